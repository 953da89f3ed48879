/*
 * Receives a chosen date; the month is zero-based, with January being 0.
 */
package com.b2f.patientsdiary.Widgets;

public interface DatePickerListener {
	void setDate(int year, int month, int day);
}
