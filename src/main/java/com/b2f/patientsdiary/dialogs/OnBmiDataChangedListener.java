package com.b2f.patientsdiary.dialogs;

/**
* OnBmiDataChangedListener notifies the host activity
* when a BMI record is added or edited.
*
*/
public interface OnBmiDataChangedListener {
    /**
     * Called after a BMI record has been inserted or updated in the database.
     */
    void onBmiDataChanged();
}
