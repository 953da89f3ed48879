/*
 * Lists the kinds of diary record the app distinguishes, one constant per kind.
 */
package com.b2f.patientsdiary.database;

/**
 * Types of diary records
 */
public enum RecordType {
    Drug,
    Vaccination,
    Allergy,
    BMI,
    Menstruation,
    EPI,
    EPIQuiz,
    MedRep,
    Log,
    URO,
    Glyco,
    Cardio,
    RS,
    RS_TECFIDERA
}
