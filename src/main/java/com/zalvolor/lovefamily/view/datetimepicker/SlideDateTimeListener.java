package com.zalvolor.lovefamily.view.datetimepicker;

import java.util.Date;

/**
 * Hears the result of a SlideDateTimePicker: the chosen date and time, or that the picker was
 * closed without a choice.
 */
public abstract class SlideDateTimeListener {

	public abstract void onDateTimeSet(Date date);

	/** Called when the picker is cancelled; does nothing unless overridden. */
	public void onDateTimeCancel() {
	}
}
