package com.b2f.patientsdiary.adapter;

import android.widget.TextView;

/**
 * Plain holder of row views. The date listeners use nameView for the start date and
 * medicationsView for the end date.
 */
class ViewHolder
{
    public TextView nameView;
    public TextView medicationsView;
    public TextView dateStartView;
    public TextView nextDosageView;
    public TextView noteView;
    public TextView extraView;
}
