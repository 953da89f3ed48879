/*
 * Maps the day/month switch onto EpiCalendarFragment's display mode and redraws its frame for the
 * currently selected date.
 */
package com.b2f.patientsdiary.epi;

import android.widget.CompoundButton;

class DayMonthSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final EpiCalendarFragment owner;

    DayMonthSwitchListener(EpiCalendarFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked means month grid (dayMode false) and unchecked means single-day list.
        if (isChecked) {
            owner.setDayMode(false);
            owner.showCalendarView(owner.dayMode, owner.selectedDate);
        }
        else {
            owner.setDayMode(true);
            owner.showCalendarView(owner.dayMode, owner.selectedDate);
        }
    }
}
