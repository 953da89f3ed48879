/*
 * Tabs that showTab can select; the click listeners pass Alarm and Settings.
 */
package com.b2f.patientsdiary;

public enum Section {
    MyData,
    MyDrugs,
    MyMeasure,
    MyInfo,
    MedRep,
    Settings,
    Alarm
}
