package com.qualevan.beta;

import static com.qualevan.beta.JoggingSessionTest.assertAbout;
import static com.qualevan.beta.JoggingSessionTest.playing;
import static com.qualevan.beta.JoggingSessionTest.run;
import static com.qualevan.beta.JoggingSessionTest.today;
import static com.qualevan.beta.ScheduleTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 14: the machine session, from the schedule that the app makes. */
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
		assertEquals(Main.class.getName(), Ui.started(player));
		assertAbout(360, machineTime());
	}
}
