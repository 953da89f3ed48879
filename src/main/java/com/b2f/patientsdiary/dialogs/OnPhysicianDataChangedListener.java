/*
 * Callback that the host activity of AddPhysicianDialog must implement; onAttach checks this.
 */
package com.b2f.patientsdiary.dialogs;

public interface OnPhysicianDataChangedListener {
    void onPhysicianDataChanged();
}
