package com.qualevan.beta;

import static com.qualevan.beta.JoggingSessionTest.assertAbout;
import static com.qualevan.beta.JoggingSessionTest.playing;
import static com.qualevan.beta.JoggingSessionTest.run;
import static com.qualevan.beta.JoggingSessionTest.today;
import static com.qualevan.beta.ScheduleTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import com.qualevan.beta.device.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Job 14: the machine session, from the schedule that the app makes. */
@RunWith(RobolectricTestRunner.class)
public class MachineSessionTest
{
	@Before
	public void playlistOfThreeShortSongs()
	{
		Device.install();
		long run = MusicTest.newPlaylist("Run");
		for (String title : new String[] {"Fast", "Steady", "Cool"})
			MusicTest.addToPlaylist(run, Device.putSong(title, "A", 180));
		JoggingSessionTest.players.clear();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> JoggingSessionTest.players.add(player));
	}

	static MachineReceiverActivity workoutStarts() throws Exception
	{
		ScheduleTest.machine(0, 0, 5, 2, 3);
		Ui.press(DialogInterface.BUTTON_POSITIVE);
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
		run(1, 30);
		at(player, "Steady", "1", false);
		run(2, 0);
		at(player, "Steady", "2", true);
		run(1, 30);
		at(player, "Cool", "2", true);
		run(2, 30);
		at(player, "Fast", "2", true);
		run(1, 0);
		at(player, "Fast", "2", false);
		run(2, 0);
		at(player, "Fast", "3", true);
		run(2, 30);
		at(player, "Steady", "3", true);
		run(2, 30);
		JoggingSessionTest.finishShown();
		assertAbout(900, machineTime());
	}

	@Test
	public void stopSavesTheSecondsSoFar() throws Exception
	{
		MachineReceiverActivity player = workoutStarts();
		run(8, 0);
		assertEquals("2", text(player, R.id.txtCurrentLap));
		Ui.tap(player, R.id.btnStop);
		assertFalse(playing());
		assertEquals(Main.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
		assertAbout(360, machineTime());
	}
}
