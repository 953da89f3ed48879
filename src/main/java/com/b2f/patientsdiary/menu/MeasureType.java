/*
 * Measures and measure screens the submenu can report; only nine have a case in selectMeasure.
 */
package com.b2f.patientsdiary.menu;

public enum MeasureType {
    BMI,
    MenstrCal,
    URO,
    EPI,
    EPIQuiz,
    Reminders,
    Glyco,
    Cardio,
    RS,
    RSRecord,
    RSPlotMenu,
    RSReport,
    RSTecfideraCal;
}
