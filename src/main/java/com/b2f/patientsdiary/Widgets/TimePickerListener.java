package com.b2f.patientsdiary.Widgets;

public interface TimePickerListener {
	void setTime(int hour, int minute);
}
