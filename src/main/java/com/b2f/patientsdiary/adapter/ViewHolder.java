package com.b2f.patientsdiary.adapter;

import android.widget.TextView;

/**
 * Plain holder of the views of one voiding-diary stats row. The date listeners use dateFromView
 * for the start date and dateToView for the end date.
 */
class ViewHolder
{
    public TextView dateFromView;
    public TextView dateToView;
    public TextView urinationView;
    public TextView forcingView;
    public TextView leakageView;
    public TextView amountView;
}
