/*
 * Callback the hosting activity must implement; the dialog casts its host to this type in
 * onAttach.
 */
package com.b2f.patientsdiary.dialogs;

public interface OnRSTecfideraDataChangedListener {
    void onTecfideraDataChanged();
}
