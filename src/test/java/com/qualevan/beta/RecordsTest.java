/*
 * Robolectric tests for the BMI calculator, the BMI and workout history screens, and the profile
 * form. Each helper types into fields by id, taps a button and reads what the screen shows: the
 * alert text, a field's error, or the duration in the latest dialog. Workout rows are written
 * straight through DatabaseConnections with a dd-MM-yyyy date and a status id, then summed by
 * ShowHistory over a picked date range.
 */
package com.qualevan.beta;

import static com.qualevan.beta.Ui.alert;
import static com.qualevan.beta.Ui.open;
import static com.qualevan.beta.Ui.tap;
import static com.qualevan.beta.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** BMI calculator, BMI history, profile and workout history. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest
{
	static String bmi(BMICalculator screen, String height, String weight)
	{
		type(screen, R.id.etHeight, height);
		type(screen, R.id.etWeight, weight);
		tap(screen, R.id.btnCalculateBmi);
		// Returns the latest alert's text, which is either the result or a field message.
		return alert();
	}

	@Test
	public void bmiIsShownSavedAndListedInTheHistory()
	{
		Settings settings = open(Settings.class);
		tap(settings, R.id.btnBmiCalculator);
		BMICalculator calculator = Ui.follow(settings, BMICalculator.class);
		// 81 / (1.80 × 1.80) = 25.0, shown as 25 and OverWeight; 52 / (1.60 × 1.60) = 20.3, shown
		// as 20.
		assertEquals("BMI value :25\n \nStatus:OverWeight", bmi(calculator, "180", "81"));
		assertEquals("BMI value :20\n \nStatus:Normal", bmi(calculator, "160", "52"));

		MyPage myPage = open(MyPage.class);
		tap(myPage, R.id.btnBmiHistory);
		ListView history = (ListView) Ui.follow(myPage, BmiHistory.class).findViewById(R.id.lstBmiHistory);
		// There is one row for each BMI saved above, two in all.
		assertEquals(2, history.getCount());
		// Today's date in the device's short date format, with the calculator used as the context.
		String today = android.text.format.DateFormat.getDateFormat(calculator).format(new Date());
		// Row 0 holds the first BMI saved, 25.
		assertEquals("25", ((TextView) history.getChildAt(0).findViewById(R.id.txtBmiValue)).getText().toString());
		assertEquals(today, ((TextView) history.getChildAt(1).findViewById(R.id.txtBmiCreateDate)).getText().toString());
	}

	@Test
	public void bmiBandsAndFieldChecks()
	{
		BMICalculator calculator = open(BMICalculator.class);
		// 73 / 4 = 18.25 and 74 / 4 = 18.5 both show as 18, yet their bands differ: the status
		// comes from the unrounded value, and 18.5 already counts as Normal.
		assertEquals("BMI value :18\n \nStatus:Underweight", bmi(calculator, "200", "73"));
		assertEquals("BMI value :18\n \nStatus:Normal", bmi(calculator, "200", "74"));
		// With a height of 100 the BMI equals the weight: 24 is Normal, 29 is OverWeight and 30 is
		// Obese.
		assertEquals("BMI value :24\n \nStatus:Normal", bmi(calculator, "100", "24"));
		assertEquals("BMI value :29\n \nStatus:OverWeight", bmi(calculator, "100", "29"));
		assertEquals("BMI value :30\n \nStatus:Obese", bmi(calculator, "100", "30"));
		assertEquals("All Fields Are Mandatory!", bmi(calculator, " ", "70"));
		assertEquals("All Fields Are Mandatory!", bmi(calculator, "170", ""));
		// 0 and 1000 are both out of range, for height as well as weight.
		assertEquals("Enter A Valid Height", bmi(calculator, "0", "70"));
		assertEquals("Enter A Valid Height", bmi(calculator, "1000", "70"));
		assertEquals("Enter A Valid Weight", bmi(calculator, "170", "0"));
		assertEquals("Enter A Valid Weight", bmi(calculator, "170", "1000"));
		// Surrounding spaces are trimmed.
		assertEquals("BMI value :25\n \nStatus:OverWeight", bmi(calculator, " 180 ", "81 "));
		// A letter O in place of a zero, or a decimal weight, is refused.
		assertEquals("Enter A Valid Height", bmi(calculator, "18O", "70"));
		assertEquals("Enter A Valid Weight", bmi(calculator, "170", "70.5"));
	}

	static EditMyProfile saveProfile(String name, String email, String height, String weight, String diet)
	{
		EditMyProfile profile = open(EditMyProfile.class);
		type(profile, R.id.etName, name);
		type(profile, R.id.etEmail, email);
		type(profile, R.id.etHeight, height);
		type(profile, R.id.etWeight, weight);
		type(profile, R.id.etDiet, diet);
		tap(profile, R.id.btnSubmitProfile);
		return profile;
	}

	static String field(EditMyProfile profile, int id)
	{
		return ((EditText) profile.findViewById(id)).getText().toString();
	}

	@Test
	public void aSavedProfileIsShownAndAnEditedOneReadsBackEdited()
	{
		// The first save alerts Successfully Added; the second, made over an existing profile,
		// must be confirmed and then finishes the screen.
		saveProfile("Ann", "ann@example.org", "170", "60", "Vegan");
		assertEquals("Successfully Added", alert());
		EditMyProfile edited = saveProfile("Ann Lee", "lee@example.org", "171", "58", "Fish");
		Ui.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(true, edited.isFinishing());

		EditMyProfile again = open(EditMyProfile.class);
		assertEquals("Ann Lee", field(again, R.id.etName));
		assertEquals("lee@example.org", field(again, R.id.etEmail));
		assertEquals("171", field(again, R.id.etHeight));
		assertEquals("58", field(again, R.id.etWeight));
		assertEquals("Fish", field(again, R.id.etDiet));
		// Editing updates the one row instead of adding a second.
		assertEquals(1, new DatabaseConnections(again).getUserDetailsCount());
	}

	@Test
	public void blankOrNotWholeProfileFieldsAreMarkedAndNothingIsSaved()
	{
		// The blank and the space-only fields each get an error, while the filled-in name gets
		// none.
		EditMyProfile profile = saveProfile("Ann", "", "170", " ", "Vegan");
		assertNull(((EditText) profile.findViewById(R.id.etName)).getError());
		assertNotNull(((EditText) profile.findViewById(R.id.etEmail)).getError());
		assertNotNull(((EditText) profile.findViewById(R.id.etWeight)).getError());
		// A padded height is accepted and a decimal weight is not; no alert is shown while any
		// field fails.
		profile = saveProfile("Ann", "ann@example.org", " 170 ", "58.5", "Vegan");
		assertNull(((EditText) profile.findViewById(R.id.etHeight)).getError());
		assertNotNull(((EditText) profile.findViewById(R.id.etWeight)).getError());
		assertNull(alert());
		assertEquals(0, new DatabaseConnections(profile).getUserDetailsCount());
		// With the spaces trimmed, the saved height reads back as 170.
		saveProfile("Ann", "ann@example.org", " 170 ", " 58", "Vegan");
		assertEquals("170", field(open(EditMyProfile.class), R.id.etHeight));
	}

	/** Picks a date in the field's date picker: today's when year is 0. */
	static void pickDate(ShowHistory screen, int field, int year, int month, int day)
	{
		tap(screen, field);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month 11 is passed as 10 for November.
		if (year != 0)
			picker.updateDate(year, month - 1, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles so the picked date is in the field before the next step.
		Ui.idle();
	}

	static String total(ShowHistory screen)
	{
		tap(screen, R.id.btnShowHistory);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtDuration)).getText().toString();
	}

	@Test
	public void historyRangesFollowTheCalendar()
	{
		ShowHistory history = open(ShowHistory.class);
		QualeVanValues workout = new QualeVanValues();
		workout.status_Id = 1;
		for (String date : new String[] {"19-11-2026", "28-11-2026", "05-12-2026", "15-01-2027"})
		{
			workout.workout_Date = date;
			new DatabaseConnections(history).addWorkoutDetails(workout, 60);
		}
		pickDate(history, R.id.etFromDate, 2026, 11, 20);
		pickDate(history, R.id.etToDate, 2026, 12, 10);
		// Of the rows dated 19-11, 28-11, 05-12 and 15-01, only two fall between 20-11 and 10-12,
		// giving 120 seconds, shown as hours:minutes:seconds 0:2:0. The range is compared as
		// dates, not as dd-MM-yyyy text.
		assertEquals("0:2:0", total(history));
		pickDate(history, R.id.etToDate, 2027, 1, 15);
		assertEquals("0:3:0", total(history));
	}

	@Test
	public void historyBetweenTwoDatesGivesTotalJoggingAndMachineTime()
	{
		MyPage myPage = open(MyPage.class);
		QualeVanValues workout = new QualeVanValues();
		workout.workout_Date = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
		workout.status_Id = 1;
		new DatabaseConnections(myPage).addWorkoutDetails(workout, 600);
		workout.status_Id = 2;
		new DatabaseConnections(myPage).addWorkoutDetails(workout, 900);

		tap(myPage, R.id.btnHistory);
		ShowHistory history = Ui.follow(myPage, ShowHistory.class);
		tap(history, R.id.btnShowHistory);
		// Without dates, Show History only shows a toast.
		assertEquals("Select Date", ShadowToast.getTextOfLatestToast());
		// Year 0 keeps the picker's own date, today, for both ends of the range.
		pickDate(history, R.id.etFromDate, 0, 0, 0);
		pickDate(history, R.id.etToDate, 0, 0, 0);
		tap(history, R.id.btnShowHistory);
		Dialog shown = ShadowDialog.getLatestDialog();
		// 600 + 900 = 1500 seconds, shown as 0:25:0, split into 10 minutes of jogging (status 1)
		// and 15 of machine time (status 2).
		assertEquals("0:25:0", ((TextView) shown.findViewById(R.id.txtDuration)).getText().toString());
		assertEquals("0:10:0", ((TextView) shown.findViewById(R.id.txtJoggingDuration)).getText().toString());
		assertEquals("0:15:0", ((TextView) shown.findViewById(R.id.txtMachineDuration)).getText().toString());
	}
}
