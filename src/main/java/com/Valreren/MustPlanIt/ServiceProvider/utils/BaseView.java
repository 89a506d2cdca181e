/*
 * Static helpers that normalise possibly missing string values. Text becomes "" when it is null or
 * the literal word "null" in any case. The numeric parsers fall back to zero when the input is
 * "null", empty or unparsable.
 */
package com.Valreren.MustPlanIt.ServiceProvider.utils;

public class BaseView
{

	public static String validateString(String val)
	{

		if(val == null) {
			val = "";
		}
		else if(val.equalsIgnoreCase("null")) {
			val = "";
		}
		return val;
	}

	/**
	 * Unlike validateString, val must not be null, since equalsIgnoreCase is called on it
	 * directly. A parse failure such as "12a" is swallowed and leaves 0. validateLong,
	 * validateDouble and validateFloat follow the same flow.
	 */
	public static Integer validateInteger(String val)
	{
		Integer res = 0;
		if(val.equalsIgnoreCase("null") || val.equalsIgnoreCase(""))
		{
		}
		else
		{
			try
			{
				res = Integer.parseInt(val);
			}
			catch(Exception ex)
			{
			}
		}
		return res;
	}

	public static long validateLong(String val)
	{
		long res = 0;
		if(val.equalsIgnoreCase("null") || val.equalsIgnoreCase(""))
		{
		}
		else
		{
			try
			{
				res = Long.parseLong(val);
			}
			catch(Exception ex)
			{
			}
		}
		return res;
	}

	public static Double validateDouble(String val)
	{
		Double res = 0.0;
		if(val.equalsIgnoreCase("null") || val.equalsIgnoreCase(""))
		{
		}
		else
		{
			try
			{
				res = Double.parseDouble(val);
			}
			catch(Exception ex)
			{
			}
		}
		return res;
	}

	public static Float validateFloat(String val)
	{
		Float res = 0.0f;
		if(val.equalsIgnoreCase("null") || val.equalsIgnoreCase(""))
		{
		}
		else
		{
			try
			{
				res = Float.parseFloat(val);
			}
			catch(Exception ex)
			{
			}
		}
		return res;
	}

}
