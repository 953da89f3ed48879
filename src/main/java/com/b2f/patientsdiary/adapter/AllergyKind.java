/*
 * Twenty plain constants, Yes through FreeSaleDrugs, with no fields, constructor or methods of
 * their own.
 */
package com.b2f.patientsdiary.adapter;

public enum AllergyKind
{
    Yes
    , No
    , Grass
    , Trees
    , Mites
    , Sagebrush
    , Animals
    , Bees
    , Drugs
    , Food
    , Other
    , Delete
    , Therapy
    , Immunotherapy
    , Symptomatic
    , Injections
    , Tablets
    , Drops
    , PrescriptionDrugs
    , FreeSaleDrugs
}
