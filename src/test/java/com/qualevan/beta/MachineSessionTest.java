/*
 * Robolectric tests for a scheduled machine workout, using the JoggingSessionTest helpers with
 * three songs of three minutes each. workoutStarts schedules three five-minute laps with
 * two-minute breaks at 00:00, confirms the alert and fires the alarm. Each test then moves the
 * clock and checks the song, the lap and whether the newest player is playing. Today's saved
 * machine time is read back through DatabaseConnections.
 */
package com.qualevan.beta;

import static com.qualevan.beta.JoggingSessionTest.assertAbout;
import static com.qualevan.beta.JoggingSessionTest.playing;
import static com.qualevan.beta.JoggingSessionTest.run;
import static com.qualevan.beta.JoggingSessionTest.today;
import static com.qualevan.beta.ScheduleTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

/** The machine session, from the schedule that the app makes. */
@RunWith(RobolectricTestRunner.class)
public class MachineSessionTest
{
	@Before
	public void playlistOfThreeThreeMinuteSongs()
	{
		JoggingSessionTest.playlistOfThreeSongs(180);
	}

	static MachineReceiverActivity workoutStarts() throws Exception
	{
		// Sets a start of 00:00, laps of 5 minutes, breaks of 2 minutes and 3 laps.
		ScheduleTest.machine(0, 0, 5, 2, 3);
		Ui.press(DialogInterface.BUTTON_POSITIVE);
		// The alarm goes off in a process of its own, where no static field keeps the schedule.
		Machines.tLapDuration = Machines.tLapBreak = 0;
		return JoggingSessionTest.alarmGoesOff(MachineReceiverActivity.class);
	}

	static int machineTime()
	{
		return JoggingSessionTest.saved(new DatabaseConnections(RuntimeEnvironment.getApplication()).getTotalMachineTime(today(), today()));
	}

	static void at(MachineReceiverActivity player, String song, String lap, boolean playing)
	{
		assertEquals(song, text(player, R.id.txtSongName));
		assertEquals(lap, text(player, R.id.txtCurrentLap));
		assertEquals(playing, playing());
	}

	@Test
	public void lapsOfSongsShorterThanALapPlayInOrderWithBreaksAndAreSaved() throws Exception
	{
		MachineReceiverActivity player = workoutStarts();
		assertEquals("00:00", text(player, R.id.txtDisplayStartTime));
		assertEquals("3", text(player, R.id.txtTotalLaps));
		assertEquals("Run", text(player, R.id.txtPlayListName));
		run(1, 0);
		at(player, "Fast", "1", true);
		run(3, 0);
		at(player, "Steady", "1", true);
		// Lap 1 ends at 5:00 with Steady paused; the break runs to 7:00, and lap 2 carries on with
		// the same song.
		run(1, 30);
		at(player, "Steady", "1", false);
		run(2, 0);
		at(player, "Steady", "2", true);
		run(1, 30);
		at(player, "Cool", "2", true);
		run(2, 30);
		at(player, "Fast", "2", true);
		// Lap 2 runs from 7:00 to 12:00, and its break until 14:00 pauses Fast, which lap 3 then
		// resumes.
		run(1, 0);
		at(player, "Fast", "2", false);
		run(2, 0);
		at(player, "Fast", "3", true);
		run(2, 30);
		at(player, "Steady", "3", true);
		run(2, 30);
		JoggingSessionTest.finishShown();
		// 900 seconds is three five-minute laps, with the break time left out.
		assertAbout(900, machineTime());

		MachineReceiverActivity second = workoutStarts();
		run(4, 0);
		at(second, "Steady", "1", true);
		Ui.tap(second, R.id.btnStop);
		// The total is 900 from the first workout plus 240 for the four minutes of the second
		// before the stop: 900 + 240 = 1140.
		assertAbout(1140, machineTime());
	}

	@Test
	public void stopSavesTheSecondsSoFar() throws Exception
	{
		MachineReceiverActivity player = workoutStarts();
		// 8:00 falls inside lap 2, which runs from 7:00 to 12:00; the 360 saved is lap 1's 300
		// plus one minute of lap 2, so the break is not counted.
		run(8, 0);
		assertEquals("2", text(player, R.id.txtCurrentLap));
		Ui.tap(player, R.id.btnStop);
		assertFalse(playing());
		assertEquals(Main.class.getName(), Ui.started(player));
		assertAbout(360, machineTime());
	}

	@Test
	public void aWorkoutWithNoSongThatPlaysCanStillBeStopped() throws Exception
	{
		ScheduleTest.machine(0, 0, 5, 2, 3);
		Ui.press(DialogInterface.BUTTON_POSITIVE);
		// Makes the first member of the saved playlist unreadable: ShadowMediaPlayer throws an
		// IOException when a player's data source is set to the content URI built here from the
		// playlist id and that member's audio id.
		int run = ScheduleTest.prefs().getInt("playlistID", 0);
		String first = MusicTest.rows(MediaStore.Audio.Playlists.Members.getContentUri("external", run), "audio_id").get(0);
		ShadowMediaPlayer.addException(DataSource.toDataSource("content://media/external/audio/playlists/" + run + "/members/" + first), new IOException("unreadable"));
		MachineReceiverActivity player = JoggingSessionTest.alarmGoesOff(MachineReceiverActivity.class);
		assertEquals("Song could not be played.", ShadowToast.getTextOfLatestToast());
		Ui.tap(player, R.id.btnStop);
		assertEquals(Main.class.getName(), Ui.started(player));

		ScheduleTest.machine(0, 0, 5, 2, 3);
		Ui.press(DialogInterface.BUTTON_POSITIVE);
		// In the second case, the saved playlist is swapped for an empty one.
		ScheduleTest.prefs().edit().putInt("playlistID", (int) MusicTest.newPlaylist("Empty")).commit();
		player = JoggingSessionTest.alarmGoesOff(MachineReceiverActivity.class);
		assertEquals("No Songs is Available in this Playlist", ShadowToast.getTextOfLatestToast());
		Ui.tap(player, R.id.btnStop);
		assertEquals(Main.class.getName(), Ui.started(player));
	}
}
