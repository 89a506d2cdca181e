package com.Valreren.MustPlanIt.ServiceProvider.model;

import java.util.Calendar;

/**
 * Formats dates and times for display.
 */
public interface DateTimeInterpreter {

	/**
	 * Text shown for the given hour. interpretDate gives the text for a day.
	 */
	String interpretTime(int hour);

	String interpretDate(Calendar date);
}
