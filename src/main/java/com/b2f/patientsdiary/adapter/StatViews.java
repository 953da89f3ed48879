/*
 * Holds one diary row's five views, shared by that row's listeners.
 */
package com.b2f.patientsdiary.adapter;

import android.widget.EditText;
import android.widget.TextView;

class StatViews {
    public EditText amountView;
    public TextView fromView;
    public TextView urinationView;
    public TextView forcingView;
    public TextView leakageView;
}
