/*
 * Robolectric tests for creating, choosing, deleting and filling playlists, run against the media
 * store content provider after Device.install has added three songs. Static helpers insert
 * playlists and members directly through the content resolver and read rows back by column; other
 * test classes reuse them to prepare their own playlists. The UI tests drive Music, ChooseSongs,
 * ChoosePlaylist and DeletePlaylist through taps and alerts, then check the media store and the
 * USER_PREFS_FILE preferences.
 */
package com.qualevan.beta;

import static com.qualevan.beta.Ui.alert;
import static com.qualevan.beta.Ui.follow;
import static com.qualevan.beta.Ui.open;
import static com.qualevan.beta.Ui.press;
import static com.qualevan.beta.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.qualevan.beta.device.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Playlists in the device's media library. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest
{
	/**
	 * Audio ids of the three songs, set before each test.
	 */
	long fast, steady, cool;

	@Before
	public void cardWithThreeSongs()
	{
		Device.install();
		fast = Device.putSong("Fast", "A", 180);
		steady = Device.putSong("Steady", "B", 180);
		cool = Device.putSong("Cool", "C", 180);
	}

	static long newPlaylist(String name)
	{
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Playlists.NAME, name);
		Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
		// The new playlist's id is the last path segment of the URI that the insert returns.
		return Long.parseLong(uri.getLastPathSegment());
	}

	static void addToPlaylist(long playlist, long song)
	{
		ContentValues member = new ContentValues();
		member.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, song);
		// The song's own audio id serves as its play order, so play order rises with the audio id.
		member.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, song);
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Playlists.Members.getContentUri("external", playlist), member);
	}

	static List<String> rows(Uri uri, String column)
	{
		List<String> found = new ArrayList<String>();
		// With no selection and no sort order, rows come in the provider's default order, which
		// the list comparisons below depend on.
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[] {column}, null, null, null);
		// Every value is read as a string, so numeric ids such as audio_id come back as text.
		while (c.moveToNext())
			found.add(c.getString(0));
		c.close();
		return found;
	}

	static List<String> playlists()
	{
		return rows(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, "name");
	}

	static List<String> titles(long playlist)
	{
		return rows(MediaStore.Audio.Playlists.Members.getContentUri("external", playlist), "title");
	}

	static SharedPreferences prefs()
	{
		// Mode 0 is Context.MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences("USER_PREFS_FILE", 0);
	}

	/** Music, Create playlist, the name typed: ChooseSongs opens with the card's songs. */
	static ChooseSongs createPlaylist(String name)
	{
		Music music = open(Music.class);
		tap(music, R.id.btnCreatePlaylist);
		Dialog named = ShadowDialog.getLatestDialog();
		((EditText) named.findViewById(R.id.etPlaylistName)).setText(name);
		named.findViewById(R.id.btnCreatePlaylist).performClick();
		// The create button in the dialog is expected to start ChooseSongs from Music.
		return follow(music, ChooseSongs.class);
	}

	static void check(ChooseSongs screen, int row)
	{
		ListView list = (ListView) screen.findViewById(R.id.lstSongList);
		// Each row's checkbox is looked up by an id equal to its row index, so the box in row 2
		// has id 2.
		list.getChildAt(row).findViewById(row).performClick();
	}

	@Test
	public void newPlaylistHoldsTheCheckedSongs()
	{
		ChooseSongs songs = createPlaylist("Run");
		// All three songs on the device are listed.
		assertEquals(3, ((ListView) songs.findViewById(R.id.lstSongList)).getCount());
		check(songs, 0);
		check(songs, 2);
		tap(songs, R.id.btnAddSongs);
		assertEquals("Total 2 Added", alert());
		assertEquals(List.of("Run"), playlists());
		// Rows 0 and 2 are Fast and Cool, and ChooseSongs.playListId is read as the id of the
		// playlist just made.
		assertEquals(List.of("Fast", "Cool"), titles(ChooseSongs.playListId));
	}

	@Test
	public void anExistingNameOrNoCheckedSongGetsItsMessage()
	{
		newPlaylist("Run");
		ChooseSongs again = createPlaylist("Run");
		assertEquals("Playlist already present", alert());
		press(DialogInterface.BUTTON_POSITIVE);
		// Confirming the duplicate-name alert finishes ChooseSongs, and no second Run is added.
		assertTrue(again.isFinishing());
		assertEquals(List.of("Run"), playlists());

		ChooseSongs none = createPlaylist("Walk");
		tap(none, R.id.btnAddSongs);
		assertEquals("Please Select Atleast One Song.!", alert());
		// Checking the same row twice unchecks it, so the same alert comes back.
		check(none, 1);
		check(none, 1);
		tap(none, R.id.btnAddSongs);
		assertEquals("Please Select Atleast One Song.!", alert());
	}

	@Test
	public void theTappedPlaylistIsSaved()
	{
		newPlaylist("Walk");
		long run = newPlaylist("Run");
		Music music = open(Music.class);
		tap(music, R.id.btnChoosePlaylist);
		ChoosePlaylist choose = follow(music, ChoosePlaylist.class);
		ListView list = (ListView) choose.findViewById(R.id.lstMyPlaylists);
		// Clicks row 1, which is Run, the second playlist inserted.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("Playlist Run Selected", alert());
		press(DialogInterface.BUTTON_POSITIVE);
		// The id is stored as an int and widened to long for the comparison.
		assertEquals(run, prefs().getInt("playlistID", 0));
		assertEquals("Run", prefs().getString("playlistName", null));
	}

	@Test
	public void noPlaylistToChoose()
	{
		open(ChoosePlaylist.class);
		assertEquals("No Playlist Available", alert());
	}

	@Test
	public void deletesExactlyTheCheckedPlaylists()
	{
		newPlaylist("Walk");
		newPlaylist("Run");
		newPlaylist("Swim");
		ChoosePlaylist choose = open(ChoosePlaylist.class);
		tap(choose, R.id.btnDeletePlaylist);
		DeletePlaylist delete = follow(choose, DeletePlaylist.class);
		tap(delete, R.id.btnDeletePlaylist);
		assertEquals("Please Select Atleast One PlayList.!", alert());
		ListView list = (ListView) delete.findViewById(R.id.lstMyPlaylists);
		// Of Walk, Run and Swim, row 1 is Run, so only Run is deleted.
		list.getChildAt(1).findViewById(1).performClick();
		tap(delete, R.id.btnDeletePlaylist);
		assertEquals("Successfully Deleted", alert());
		assertEquals(List.of("Walk", "Swim"), playlists());
	}

	@Test
	public void playAllPutsEverySongInTheAllSongsPlaylistAndSavesItsId() throws Exception
	{
		newPlaylist("Walk");
		Music music = open(Music.class);
		tap(music, R.id.btnPlayAll);
		// Uses awaitAlert rather than alert, so the test waits for the result of Play All.
		Ui.awaitAlert("All Songs are Selected!");
		press(DialogInterface.BUTTON_POSITIVE);
		int saved = prefs().getInt("playlistID", 0);
		// Play All made a playlist named QualeVan-AllSongs that holds every song.
		assertEquals(List.of("Walk", "QualeVan-AllSongs"), playlists());
		assertEquals(List.of("Fast", "Steady", "Cool"), titles(saved));

		// With the preferences cleared, a second Play All finds the existing QualeVan-AllSongs,
		// shows a different message and saves the same id again instead of making another
		// playlist.
		prefs().edit().clear().commit();
		tap(open(Music.class), R.id.btnPlayAll);
		Ui.awaitAlert("All Songs Selected");
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(saved, prefs().getInt("playlistID", 0));
		assertEquals(List.of("Fast", "Steady", "Cool"), titles(saved));
	}
}
