/*
 * Lists ten kinds of diary entry as fixed constants.
 */
package com.b2f.patientsdiary.dialogs;

enum EntryType {
    Seizure, DrugUse, OwnEvent, SideEffect, Mood, Pregnancy, Menstruation, Stimulants, Illness, Sleep
}
