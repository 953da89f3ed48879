package com.b2f.patientsdiary.dialogs;

import java.util.Date;

public interface DateRangeSelectedListener {
    /**
     * date1 is the start and date2 the end. DateRangeDoneClick ensures date1 is never after date2.
     */
    void onDateRangeSelected(Date date1, Date date2);
}
