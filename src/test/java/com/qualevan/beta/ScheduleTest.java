/*
 * Robolectric tests for the Settings screen and the Jogging and Machines schedule forms, plus the
 * helpers the session tests use to make a schedule. jog and machine open Settings, follow to the
 * form, pick times in the time picker, type the numbers, pick the Run playlist and submit. The
 * tests then read the alert, the USER_PREFS_FILE preferences and the single alarm in the shadow
 * AlarmManager. submitJog and submitMachine type straight into the fields instead, to reach each
 * validation message. The Before method puts two playlists, Walk and Run, on the device.
 */
package com.qualevan.beta;

import static com.qualevan.beta.Ui.alert;
import static com.qualevan.beta.Ui.follow;
import static com.qualevan.beta.Ui.open;
import static com.qualevan.beta.Ui.press;
import static com.qualevan.beta.Ui.tap;
import static com.qualevan.beta.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.qualevan.beta.device.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** Settings and the two workout schedules. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest
{
	/**
	 * One minute in milliseconds, used for alarm times and for the millisecond values kept in
	 * preferences.
	 */
	static final long MINUTE = 60 * 1000;

	@Before
	public void cardWithAPlaylist()
	{
		Device.install();
		MusicTest.newPlaylist("Walk");
		MusicTest.newPlaylist("Run");
	}

	static void pickTime(Activity screen, int field, int hour, int minute)
	{
		tap(screen, field);
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles so the picked time is written to the field before the next step.
		Ui.idle();
	}

	static void pickPlaylist(Activity screen, String name)
	{
		tap(screen, R.id.etPlaylist);
		ExpandableListView list = (ExpandableListView) ShadowDialog.getLatestDialog().findViewById(R.id.expandableListView1);
		// The playlists are the children of group 0, which has to be opened first.
		list.expandGroup(0);
		for (int i = 0; i < list.getExpandableListAdapter().getChildrenCount(0); i++)
			if (name.equals(list.getExpandableListAdapter().getChild(0, i)))
				list.performItemClick(null, 1 + i, 0);
		press(DialogInterface.BUTTON_POSITIVE);
	}

	/** Settings, Jogging: the schedule filled in and submitted. */
	static Jogging jog(int hour, int minute, int endHour, int endMinute, int breakAt, int breakFor)
	{
		Settings settings = open(Settings.class);
		tap(settings, R.id.btnJogging);
		Jogging jogging = follow(settings, Jogging.class);
		pickTime(jogging, R.id.etStartJoggingTime, hour, minute);
		pickTime(jogging, R.id.etEndJoggingTime, endHour, endMinute);
		type(jogging, R.id.etBreakTime, String.valueOf(breakAt));
		type(jogging, R.id.etBreakDuration, String.valueOf(breakFor));
		pickPlaylist(jogging, "Run");
		tap(jogging, R.id.btnSubmitJog);
		return jogging;
	}

	/** Settings, Machines: the schedule filled in and submitted. */
	static Machines machine(int hour, int minute, int lap, int lapBreak, int laps)
	{
		Settings settings = open(Settings.class);
		tap(settings, R.id.btnMachines);
		Machines machines = follow(settings, Machines.class);
		pickTime(machines, R.id.etStartMachineTime, hour, minute);
		type(machines, R.id.etLapTime, String.valueOf(lap));
		type(machines, R.id.etLapBreak, String.valueOf(lapBreak));
		type(machines, R.id.etTotalLaps, String.valueOf(laps));
		pickPlaylist(machines, "Run");
		tap(machines, R.id.btnSubmitMachineDetails);
		return machines;
	}

	static ShadowAlarmManager alarms()
	{
		// The shadow of the application's AlarmManager, which records every alarm that is set.
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	/** Checks that the one alarm set is for the receiver at the next hour:minute, and returns it. */
	static ShadowAlarmManager.ScheduledAlarm alarmAt(Class<?> receiver, int hour, int minute)
	{
		// Exactly one alarm must be set.
		assertEquals(1, alarms().getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		// The alarm's pending intent must target the receiver class.
		assertEquals(receiver.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(minute, at.get(Calendar.MINUTE));
		// The alarm must fall between one minute in the past and one day ahead, so a start time
		// that has already passed today is set for tomorrow.
		long ahead = alarm.triggerAtTime - System.currentTimeMillis();
		assertTrue(ahead > -MINUTE && ahead <= 24 * 60 * MINUTE);
		return alarm;
	}

	static SharedPreferences prefs()
	{
		return MusicTest.prefs();
	}

	static String text(Activity screen, int id)
	{
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void settingsOpensItsScreensAndHelp()
	{
		Settings settings = open(Settings.class);
		// Each button must start its own screen.
		assertEquals(Jogging.class.getName(), HomeTest.opens(settings, R.id.btnJogging));
		assertEquals(Machines.class.getName(), HomeTest.opens(settings, R.id.btnMachines));
		assertEquals(BMICalculator.class.getName(), HomeTest.opens(settings, R.id.btnBmiCalculator));
		for (int help : new int[] {R.id.btnJogInfo, R.id.btnMachineInfo, R.id.btnBmiInfo})
		{
			tap(settings, help);
			// Each help dialog must show more than 100 characters.
			assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtInfoDetails)).getText().length() > 100);
		}
	}

	@Test
	public void aScheduledWorkoutBlocksTheOther()
	{
		// macStatus 2 marks a machine workout as scheduled, so Jogging is refused, and the
		// negative button leads to Machines instead.
		prefs().edit().putInt("macStatus", 2).commit();
		Settings settings = open(Settings.class);
		tap(settings, R.id.btnJogging);
		assertEquals("Currently Machine Workout is Scheduled.", alert());
		press(DialogInterface.BUTTON_NEGATIVE);
		follow(settings, Machines.class);

		// jogStatus 1 with macStatus 0 blocks Machines in the same way.
		prefs().edit().putInt("macStatus", 0).putInt("jogStatus", 1).commit();
		settings = open(Settings.class);
		tap(settings, R.id.btnMachines);
		assertEquals("Currently Jogging Workout is Scheduled.", alert());
		press(DialogInterface.BUTTON_NEGATIVE);
		follow(settings, Jogging.class);
	}

	@Test
	public void aJogIsSavedEditedAndArmed()
	{
		jog(7, 0, 8, 30, 20, 5);
		assertEquals("Successfully Added", alert());
		press(DialogInterface.BUTTON_POSITIVE);
		// The start alarm goes to MyReciever at 07:00.
		long start = alarmAt(MyReciever.class, 7, 0).triggerAtTime;
		assertEquals(1, prefs().getInt("jogStatus", 0));
		assertEquals("07:00", prefs().getString("startTime", null));
		assertEquals("08:30", prefs().getString("endTime", null));
		// The break, the end of the break and the end of the workout are stored as milliseconds
		// counted from that same alarm time: 20, 20 + 5 = 25, and 90 minutes for 07:00 to 08:30.
		assertEquals(start + 20 * MINUTE, prefs().getLong("tBreakTimeInMillis", 0));
		assertEquals(start + 25 * MINUTE, prefs().getLong("tBreakTimeDurationInMillis", 0));
		assertEquals(start + 90 * MINUTE, prefs().getLong("tEndTimeInMillis", 0));
		tap(open(Settings.class), R.id.btnMachines);
		assertEquals("Currently Jogging Workout is Scheduled.", alert());

		// Submitting again edits the saved jog and moves the alarm to 07:10.
		jog(7, 10, 8, 30, 20, 5);
		assertEquals("Successfully Edited", alert());
		press(DialogInterface.BUTTON_POSITIVE);
		alarmAt(MyReciever.class, 7, 10);
		assertEquals("07:10", text(open(Jogging.class), R.id.etStartJoggingTime));
		assertEquals("Run", text(open(Jogging.class), R.id.etPlaylist));

		Jogging later = open(Jogging.class);
		tap(later, R.id.btnReset);
		// Reset empties the form, clears every preference and cancels the alarm.
		assertEquals("", text(later, R.id.etStartJoggingTime));
		assertEquals(0, prefs().getAll().size());
		assertEquals(0, alarms().getScheduledAlarms().size());
	}

	@Test
	public void aStartThatHasPassedMovesTheBreakAndEndToTomorrow()
	{
		jog(0, 0, 0, 30, 10, 5);
		press(DialogInterface.BUTTON_POSITIVE);
		// The break and the end are offsets from the alarm's own start, even when 00:00 has passed
		// and that start is tomorrow.
		long start = alarmAt(MyReciever.class, 0, 0).triggerAtTime;
		assertEquals(start + 10 * MINUTE, prefs().getLong("tBreakTimeInMillis", 0));
		assertEquals(start + 15 * MINUTE, prefs().getLong("tBreakTimeDurationInMillis", 0));
		assertEquals(start + 30 * MINUTE, prefs().getLong("tEndTimeInMillis", 0));
	}

	static String submitJog(Jogging jogging, String start, String end, String breakAt, String breakFor)
	{
		// Times are typed as text rather than picked, and the playlist is typed too, so no dialog
		// is used.
		type(jogging, R.id.etStartJoggingTime, start);
		type(jogging, R.id.etEndJoggingTime, end);
		type(jogging, R.id.etBreakTime, breakAt);
		type(jogging, R.id.etBreakDuration, breakFor);
		type(jogging, R.id.etPlaylist, "Run");
		tap(jogging, R.id.btnSubmitJog);
		return alert();
	}

	@Test
	public void aJogIsCheckedBeforeItIsSaved()
	{
		Jogging first = open(Jogging.class);
		assertEquals("All Fields Are Mandatory.!", submitJog(first, "07:00", "", "20", "5"));
		// 40 break minutes do not fit in 30 minutes, and an end earlier than the start is refused
		// with the same message.
		assertEquals("Break time greater than total time", submitJog(first, "07:00", "07:30", "40", "5"));
		assertEquals("Break time greater than total time", submitJog(first, "07:00", "06:30", "10", "5"));
		// A break duration of 25 is refused because it is greater than the break time of 20.
		assertEquals("Break Duration greater than Break time", submitJog(first, "07:00", "08:30", "20", "25"));
		// No row is saved while the form fails.
		assertEquals(0, new DatabaseConnections(first).getJoggingDetailsCount());
		assertEquals("Successfully Added", submitJog(first, "07:00", "08:30", "20", "5"));
		// A padded number is trimmed, and the jog saves as an edit of the one row.
		assertEquals("Successfully Edited", submitJog(first, "07:00", "08:30", " 20 ", "5"));
		assertEquals(1, new DatabaseConnections(first).getJoggingDetailsCount());

		Jogging again = open(Jogging.class);
		// A break time above 60 minutes is refused even inside a two-hour jog.
		assertEquals("BreakTime is greater than 60 min", submitJog(again, "07:00", "09:00", "61", "5"));
		assertEquals("Both Start Time and End Time are  Same.Please correct it.", submitJog(again, "07:00", "07:00", "20", "5"));
		assertEquals("Break time greater than total time", submitJog(again, "07:00", "07:15", "20", "5"));
		// A zero break duration is refused while a break time is set; with both at 0 below, the
		// jog saves with no break.
		assertEquals("Enter A Valid Break Duration", submitJog(again, "07:00", "08:30", "20", "0"));
		assertEquals("Successfully Edited", submitJog(again, "06:00", "08:30", "60", "5"));
		// 60 minutes after 06:00 is stored as 7:0 and 5 more as 7:5, with hour and minute
		// unpadded.
		assertEquals("7:0", prefs().getString("breakTime", null));
		assertEquals("7:5", prefs().getString("breakDuration", null));
		// No alarm is set until the success alert is confirmed.
		assertNull(alarms().peekNextScheduledAlarm());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Successfully Edited", submitJog(again, "06:00", "08:30", "0", "0"));
		press(DialogInterface.BUTTON_POSITIVE);
		// With no break, the break time in milliseconds is stored as 0 rather than left out, which
		// the default of -1 would reveal.
		assertEquals(0, prefs().getLong("tBreakTimeInMillis", -1));
	}

	@Test
	public void noPlaylistOffersMusic()
	{
		// Deletes every playlist so the list dialog has nothing to offer.
		RuntimeEnvironment.getApplication().getContentResolver().delete(android.provider.MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null, null);
		Jogging jogging = open(Jogging.class);
		tap(jogging, R.id.etPlaylist);
		((ExpandableListView) ShadowDialog.getLatestDialog().findViewById(R.id.expandableListView1)).expandGroup(0);
		// Opening the empty group brings up the alert, whose positive button leads to Music.
		assertEquals("Currently No Playlist is Available", alert());
		press(DialogInterface.BUTTON_POSITIVE);
		follow(jogging, Music.class);
	}

	@Test
	public void aMachineWorkoutIsSavedArmedAndReset()
	{
		machine(7, 0, 5, 2, 3);
		assertEquals("Successfully Added", alert());
		press(DialogInterface.BUTTON_POSITIVE);
		// The machine alarm goes to MachineSettingsReceiver.
		alarmAt(MachineSettingsReceiver.class, 7, 0);
		assertEquals(2, prefs().getInt("macStatus", 0));
		assertEquals("07:00", prefs().getString("startTime", null));
		assertEquals(3, prefs().getInt("noOfLaps", 0));
		assertEquals(5, prefs().getInt("lapDuration", 0));
		assertEquals("Run", prefs().getString("playlistName", null));

		Settings settings = open(Settings.class);
		tap(settings, R.id.btnJogging);
		assertEquals("Currently Machine Workout is Scheduled.", alert());
		press(DialogInterface.BUTTON_NEGATIVE);
		tap(follow(settings, Machines.class), R.id.btnReset);
		// Reset stores macStatus as 0 rather than removing it, which the default of -1 would
		// reveal, and cancels the alarm.
		assertEquals(0, prefs().getInt("macStatus", -1));
		assertEquals(0, alarms().getScheduledAlarms().size());
	}

	static String submitMachine(Machines machines, String lap, String lapBreak, String laps)
	{
		// The start time and the playlist stay fixed, so only the lap numbers vary.
		type(machines, R.id.etStartMachineTime, "07:00");
		type(machines, R.id.etPlaylist, "Run");
		type(machines, R.id.etLapTime, lap);
		type(machines, R.id.etLapBreak, lapBreak);
		type(machines, R.id.etTotalLaps, laps);
		tap(machines, R.id.btnSubmitMachineDetails);
		return alert();
	}

	@Test
	public void aMachineWorkoutIsCheckedBeforeItIsSaved()
	{
		Machines first = open(Machines.class);
		// A space-only break counts as empty.
		assertEquals("All Fields Are Mandatory.!", submitMachine(first, "5", " ", "3"));
		assertEquals("Enter A Valid Total Lap", submitMachine(first, "5", "2", "0"));
		assertEquals("Enter A Valid Lap Duration", submitMachine(first, "0", "2", "3"));
		assertEquals("Enter A Valid Break Between laps", submitMachine(first, "5", "0", "3"));
		assertEquals(0, new DatabaseConnections(first).getMachineDetailsCount());
		assertEquals("Successfully Added", submitMachine(first, "5", "2", "3"));
		assertEquals("Successfully Edited", submitMachine(first, "5", "2", "3"));
		// A decimal lap duration is refused even after a schedule has been saved.
		assertEquals("Enter A Valid Lap Duration", submitMachine(first, "5.5", "2", "3"));

		Machines again = open(Machines.class);
		// Reopening fills the form from the saved schedule.
		assertEquals("3", ((EditText) again.findViewById(R.id.etTotalLaps)).getText().toString());
		assertEquals("Enter A Valid Total Lap", submitMachine(again, "5", "2", "0"));
		assertEquals("Successfully Edited", submitMachine(again, "6", "2", "4"));
		// Padded numbers are trimmed, and there is still just one row.
		assertEquals("Successfully Edited", submitMachine(again, " 6", "2 ", " 4 "));
		assertEquals(1, new DatabaseConnections(again).getMachineDetailsCount());
	}
}
