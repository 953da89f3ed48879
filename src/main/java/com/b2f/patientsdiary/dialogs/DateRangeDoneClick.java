/*
 * Done button of DateRangeDialog. It parses both text fields into the dialog's fromDate and
 * toDate. It then either reports the range to the host listener and closes, or keeps the dialog
 * open with the input_dates toast.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;
import android.widget.Toast;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Utils.DateTimeUtils;

class DateRangeDoneClick implements View.OnClickListener {
    final DateRangeDialog dialog;

    DateRangeDoneClick(DateRangeDialog dateRangeDialog) {
        this.dialog = dateRangeDialog;
    }

    @Override
    public void onClick(View view) {
        // Both dates are stored on the dialog before the check, so a rejected range still leaves
        // the parsed values there. Example: 6 Mar to 5 Mar fails the check below.
        this.dialog.fromDate = DateTimeUtils.parseDate(this.dialog.fromTv.getText().toString());
        this.dialog.toDate = DateTimeUtils.parseDate(this.dialog.toTv.getText().toString());
        // The range is accepted when "from" is before or equal to "to", so a single day such as 5
        // Mar to 5 Mar passes.
        if (this.dialog.fromDate.before(this.dialog.toDate) || this.dialog.fromDate.equals(this.dialog.toDate)) {
            this.dialog.listener.onDateRangeSelected(this.dialog.fromDate, this.dialog.toDate);
            this.dialog.dismiss();
            return;
        }
        // A reversed range only shows a toast; the listener is not called and dismiss() is not reached.
        Toast.makeText(this.dialog.getActivity(), R.string.input_dates, Toast.LENGTH_LONG).show();
    }
}
