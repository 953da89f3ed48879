/*
 * A spinner that also reports re-selection of the item already selected. The base Spinner does not
 * pass that case on to its listener.
 */
package com.b2f.patientsdiary.Widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class NDSpinner extends Spinner {
	
    public NDSpinner(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }
    public NDSpinner(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
    public NDSpinner(final Context context) {
        super(context);
    }

    @Override
    public void setSelection(final int position, final boolean animate) {
    	// The position is compared before super changes it. The listener is then called by hand
    	// only when the position is unchanged, so a listener must be set for that case.
    	boolean sameSelected = false;
		if (position == getSelectedItemPosition())
			sameSelected = true;
		super.setSelection(position, animate);
		if (sameSelected)
			getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
    }

    @Override
    public void setSelection(final int position) {
    	// Same check as in the two-argument overload.
    	boolean sameSelected = false;
		if (position == getSelectedItemPosition())
			sameSelected = true;
		super.setSelection(position);
		if (sameSelected)
			getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
    }
}
