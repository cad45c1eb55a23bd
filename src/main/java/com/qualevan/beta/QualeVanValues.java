/*
 * Holds public mutable int, double and String fields with no methods, plus a static
 * two-dimensional String array that every instance shares and that starts as null.
 */
package com.qualevan.beta;

public class QualeVanValues {

	static String[][] arrChildelements = null;
	public String DatedOn;
	public int LapTime;
	public int DelayTime;
	public int noOfCycles;
	public String userName;
	public int userWeight;
	public int userHeight;
	public String userDiet;
	public String StartTime;
	public String jogEndTime;
	public String workout_Date;
	public String email;
	public int workout_Time;
	public int status_Id;
	public double BmiValue;
	public int jogBreakDuration;
	public int jogBreakTime;
}
