package com.qualevan.beta;

public class Constants
{
	/**
	 * Shared preferences file name used for the saved playlist choice.
	 */
	public static final String PREFS_NAME = "USER_PREFS_FILE";
}
