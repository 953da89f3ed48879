/*
 * Event kinds whose names fill the add-event dialog's "type" argument.
 */
package com.b2f.patientsdiary.epi;

public enum EventType {
    Seizure,
    DrugUse,
    OwnEvent,
    SideEffect,
    Mood,
    Pregnancy,
    Menstruation,
    Stimulants,
    Illness,
    Sleep
}
