/*
 * Screens that the host activity's showEpiScreen() can be asked to show.
 */
package com.b2f.patientsdiary.epi;

public enum ScreenType {
    Calendar,
    DayCalendar,
    Quiz,
    EpiStop
}
