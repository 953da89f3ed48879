/*
 * Ten constants, Start through AddAllergy, with no fields or methods of their own.
 */
package com.b2f.patientsdiary.adapter;

public enum ScreenMode
{
    Start
    , Allergy
    , NoAllergy
    , Allergen
    , TherapyLabel
    , Therapy
    , Immunotherapy
    , Symptomatic
    , AddReminder
    , AddAllergy
}
