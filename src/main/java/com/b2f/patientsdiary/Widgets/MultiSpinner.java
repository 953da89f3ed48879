/*
 * A spinner that lets the user tick several items in a multi-choice dialog and shows the ticked
 * ones as one comma-separated line. setItems must run first: it supplies the item list, the text
 * shown when nothing is ticked and the callback, and it sizes the selections array that the other
 * methods read. Dialog clicks write into selections. Closing the dialog, by OK or by cancelling,
 * ends in updateDisplayText, which rebuilds the single-entry adapter and reports the array to the
 * listener.
 */
package com.b2f.patientsdiary.Widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

public class MultiSpinner extends Spinner implements DialogInterface.OnCancelListener, DialogInterface.OnMultiChoiceClickListener{
  private List<?> items;
  private boolean[] selections;
  private MultiSpinnerListener listener;
  private String emptyText;

  public MultiSpinner(final Context context) {
    super(context);
  }

  public MultiSpinner(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  public MultiSpinner(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Mirrors each tick or untick into selections, at the same index as in items.
   */
  public void onClick(final DialogInterface dialog, final int which, final boolean isChecked) {
	  if (isChecked)
		  selections[which] = true;
	  else
		  selections[which] = false;
  }

  public void onCancel(final DialogInterface dialog) {
	  updateDisplayText();
  }

  @Override
  public boolean performClick() {
    final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    // The items must be CharSequence instances for the array copy to succeed, and selections
    // supplies the initial ticks.
    builder.setMultiChoiceItems(items.toArray(new CharSequence[items.size()]), selections, this);
    // OK cancels the dialog, so it ends in onCancel just like a back press.
    builder.setPositiveButton(android.R.string.ok, new MultiSpinnerCancelListener(this));
    builder.setOnCancelListener(this);
    builder.show();
    return true;
  }

  public void setItems(final List items, final String emptyText, final MultiSpinnerListener listener) {
    this.items = items;
    this.emptyText = emptyText;
    this.listener = listener;

    // all selections are initially set to false
    selections = new boolean[items.size()];
    for (int i = 0; i < selections.length; i++) {
      selections[i] = false;
    }

    // show the emptyText
    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, new String[]{emptyText});
    setAdapter(adapter);
  }

  public void setSelectedAtPosition(final int position) {
	// A position at or beyond the item count is ignored, but the text is still refreshed and the
	// listener is still called.
	if (position<selections.length)
		selections[position] = true;
	updateDisplayText();
  }

  public List getSelectedItemsIds() {
	final List selected_idx = new ArrayList();
	// Before setItems has run, this returns an empty list.
	if (selections != null) {
		for (int i = 0; i < selections.length; i++) {
    		if (selections[i]) {
    			selected_idx.add(i);
    		}
    	}
	}
    return selected_idx;
  }
  
  public String getItemText(final int idx) {
	return (String) items.get(idx);
  }

  public void updateDisplayText() {
    final StringBuffer buffer = new StringBuffer();
    boolean isSelected = false;
    for (int i = 0; i < items.size(); i++) {
    	if (selections[i]) {
    		buffer.append((String) items.get(i));
    		buffer.append(", ");
    		isSelected = true;
    	}
    }
    // Example: items A, B and C with A and C ticked build "A, C, ", and the last two characters
    // are then cut to give "A, C".
    String display_text = isSelected ? buffer.toString() : emptyText;
    // cut last separator
    if (isSelected && display_text.length() > 2) {
    	display_text = display_text.substring(0, display_text.length() - 2);
    }
    // set the adapter with display_text to visualize it
    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, new String[]{display_text});
    // The adapter holds only this one string, so the spinner shows it as its only row.
    setAdapter(adapter);

    // The listener receives the array itself, so later ticks change what it holds.
    listener.onSelectionChanged(selections);
  }

/**
 * Returns the text from items rather than from the one-entry adapter.
 */
@Override
public Object getItemAtPosition(final int idx) {
	return getItemText(idx);
}

}
