package com.qualevan.beta;

public class Constants
{
	/**
	 * Shared preferences file name that every screen uses for its saved choices and schedule.
	 */
	public static final String PREFS_NAME = "USER_PREFS_FILE";
}
