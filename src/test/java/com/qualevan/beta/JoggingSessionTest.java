/*
 * Robolectric tests that schedule a jog through the settings screens, fire the alarm the app set,
 * and drive the player screen by advancing the main looper's clock. The Before method puts a
 * playlist named Run of three songs on the device and records each MediaPlayer created, so
 * playing() can look at the newest one. Totals saved per day are read back through
 * DatabaseConnections and checked within five seconds, since the clock moves in whole steps. The
 * static helpers here are also used by MachineSessionTest.
 */
package com.qualevan.beta;

import static com.qualevan.beta.Ui.press;
import static com.qualevan.beta.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Looper;

import com.qualevan.beta.device.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The jogging session, from the schedule that the app makes. */
@RunWith(RobolectricTestRunner.class)
public class JoggingSessionTest
{
	/**
	 * Cleared in playlistOfThreeSongs before the create listener is set, so it holds only the
	 * players made in the current test.
	 */
	static final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	/** The device with the playlist "Run" of three songs of that length, its players watched. */
	static void playlistOfThreeSongs(int seconds)
	{
		Device.install();
		long run = MusicTest.newPlaylist("Run");
		for (String title : new String[] {"Fast", "Steady", "Cool"})
			MusicTest.addToPlaylist(run, Device.putSong(title, "A", seconds));
		players.clear();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	@Before
	public void playlistOfThreeTenMinuteSongs()
	{
		playlistOfThreeSongs(600);
	}

	static boolean playing()
	{
		// Looks only at the latest player, and throws if no player has been created yet.
		return players.get(players.size() - 1).isPlaying();
	}

	static void run(int minutes, int seconds)
	{
		// Advances the main looper's clock and runs every task that falls due in that time; for
		// example, run(9, 50) moves the clock 590 seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes).plusSeconds(seconds));
	}

	/** The alarm sent as the device sends it: the screen that its receiver opens. */
	static <T extends Activity> ActivityController<T> alarmOpens(Class<T> screen) throws Exception
	{
		// Fires the pending intent of the next alarm the shadow alarm manager holds, as the device
		// would, then idles so the receiver can start its screen.
		ScheduleTest.alarms().getNextScheduledAlarm().operation.send();
		Ui.idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		// Builds the screen from the very intent that was started, so that intent's extras reach
		// it.
		return Robolectric.buildActivity(screen, started).setup();
	}

	static <T extends Activity> T alarmGoesOff(Class<T> screen) throws Exception
	{
		return alarmOpens(screen).get();
	}

	static String today()
	{
		// Uses the same dd-MM-yyyy form the tests use when they write workout rows.
		return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
	}

	static int saved(Cursor c)
	{
		// Reads the first column of the first row; the cursor is not closed here.
		c.moveToFirst();
		return c.getInt(0);
	}

	static int jogged(String date)
	{
		return saved(new DatabaseConnections(RuntimeEnvironment.getApplication()).getTotalJoggingTime(date, date));
	}

	static void assertAbout(int expected, int actual)
	{
		// Allows five seconds either way, so an expected 1500 accepts anything from 1495 to 1505.
		assertTrue("expected about " + expected + " but was " + actual, Math.abs(expected - actual) <= 5);
	}

	static JoggingSettingsActivity jogStarts(int breakAt) throws Exception
	{
		// Schedules 07:00 to 07:30 with a five-minute break after breakAt minutes, or no break
		// when breakAt is 0, then confirms the saved alert.
		ScheduleTest.jog(7, 0, 7, 30, breakAt, breakAt == 0 ? 0 : 5);
		press(DialogInterface.BUTTON_POSITIVE);
		// The alarm goes off in a process of its own, where no static field keeps the schedule.
		Jogging.tStartTIme = 0;
		return alarmGoesOff(JoggingSettingsActivity.class);
	}

	static void finishShown()
	{
		Dialog finish = ShadowDialog.getLatestDialog();
		// The finish dialog is recognised by its back-to-home button.
		assertTrue(finish.isShowing());
		assertTrue(finish.findViewById(R.id.btnBackToHome) != null);
	}

	@Test
	public void aJogPlaysPausesForItsBreakAndIsSaved() throws Exception
	{
		JoggingSettingsActivity player = jogStarts(10);
		assertEquals("07:00", ScheduleTest.text(player, R.id.txtDisplayStartTime));
		assertEquals("07:30", ScheduleTest.text(player, R.id.txtDisplayEndTime));
		assertEquals("Run", ScheduleTest.text(player, R.id.txtPlayListName));
		assertEquals("Fast", ScheduleTest.text(player, R.id.txtSongName));
		assertTrue(playing());
		// The first song plays up to the 10-minute break: at 9:50 it is playing, and at 10:10 it
		// is paused. It is still paused at 14:50, and at 15:10 the break is over and the next song
		// plays.
		run(9, 50);
		assertTrue(playing());
		run(0, 20);
		assertFalse(playing());
		run(4, 40);
		assertFalse(playing());
		run(0, 20);
		assertTrue(playing());
		assertEquals("Steady", ScheduleTest.text(player, R.id.txtSongName));
		run(15, 0);
		finishShown();
		// The jog spans 30 minutes of clock time, 30:10 by now, and the 5-minute break is not
		// counted: 30 − 5 = 25 minutes, or 1500 seconds.
		assertAbout(1500, jogged(today()));
		ShadowDialog.getLatestDialog().findViewById(R.id.btnBackToHome).performClick();
		assertEquals(Main.class.getName(), Ui.started(player));
	}

	@Test
	public void aJogWithoutABreakPlaysToItsEnd() throws Exception
	{
		jogStarts(0);
		// At 29:50 the song still plays just before the 30-minute end, and at 30:10 the finish
		// dialog shows; 1800 seconds is 30 minutes with no break.
		run(29, 50);
		assertTrue(playing());
		run(0, 20);
		finishShown();
		assertAbout(1800, jogged(today()));
	}

	@Test
	public void twoJogsInADayAddUpForThatDayAndKind() throws Exception
	{
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -1);
		String yesterday = new SimpleDateFormat("dd-MM-yyyy").format(day.getTime());
		// Seeded rows: status 1 rows count as jogging and status 2 rows as machine time, as the
		// asserts below expect. Only the status-1 row dated today may join today's jogging total.
		QualeVanValues other = new QualeVanValues();
		other.workout_Date = yesterday;
		other.status_Id = 1;
		DatabaseConnections db = new DatabaseConnections(RuntimeEnvironment.getApplication());
		db.addWorkoutDetails(other, 300);
		other.workout_Date = today();
		db.addWorkoutDetails(other, 300);
		other.status_Id = 2;
		db.addWorkoutDetails(other, 900);

		jogStarts(10);
		run(31, 0);
		finishShown();
		JoggingSettingsActivity second = jogStarts(10);
		run(2, 0);
		tap(second, R.id.btnStop);
		assertFalse(playing());
		assertEquals(Main.class.getName(), Ui.started(second));
		// The total is 300 seeded for today, plus 1500 from the first jog, plus 120 from the two
		// minutes of the second: 300 + 1500 + 120 = 1920.
		assertAbout(1920, jogged(today()));
		// Yesterday keeps exactly its seeded 300.
		assertEquals(300, jogged(yesterday));
		assertEquals(900, saved(db.getTotalMachineTime(today(), today())));
	}

	@Test
	public void aJogStoppedEarlyIsSavedOnceAndTheNextIsCountedAfresh() throws Exception
	{
		JoggingSettingsActivity first = jogStarts(0);
		run(2, 0);
		tap(first, R.id.btnStop);
		// Thirty more minutes pass after the stop, and the total staying at about 120 shows that
		// nothing more is saved when the scheduled end goes by.
		run(30, 0);
		assertAbout(120, jogged(today()));
		jogStarts(0);
		run(30, 10);
		finishShown();
		// The total is 120 from the stopped jog plus 1800 from the full one, 1920 in all, so the
		// second jog counts from zero.
		assertAbout(1920, jogged(today()));
	}

	@Test
	public void aJogWhoseScreenIsDestroyedSavesNothingLater() throws Exception
	{
		ScheduleTest.jog(7, 0, 7, 30, 0, 0);
		press(DialogInterface.BUTTON_POSITIVE);
		ActivityController<JoggingSettingsActivity> player = alarmOpens(JoggingSettingsActivity.class);
		run(2, 0);
		// Pauses, stops and destroys the player screen two minutes in; the total of 0 below
		// expects nothing saved at all, not even those two minutes.
		player.pause().stop().destroy();
		run(30, 0);
		assertEquals(0, jogged(today()));
	}

	@Test
	public void anEmptyPlaylistCanStillBeStopped() throws Exception
	{
		ScheduleTest.jog(7, 0, 7, 30, 10, 5);
		press(DialogInterface.BUTTON_POSITIVE);
		// Points the saved playlist at a new playlist with no members before the alarm opens the
		// player.
		ScheduleTest.prefs().edit().putInt("playlistID", (int) MusicTest.newPlaylist("Empty")).commit();
		JoggingSettingsActivity player = alarmGoesOff(JoggingSettingsActivity.class);
		assertEquals("No Songs is Available in this Playlist", Ui.alert());
		// Dismisses the alert with Back, so the stop button can then be tapped.
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		tap(player, R.id.btnStop);
		assertEquals(Main.class.getName(), Ui.started(player));
	}
}
