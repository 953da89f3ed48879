/*
 * Callback the host activity implements so the quiz dialog can report changed quiz data.
 */
package com.b2f.patientsdiary.dialogs;

public interface EpiQuizDataChangedListener {

    public void onEpiQuizDataChanged();


}
