/*
 * Stand-in for the parts of a phone that Robolectric lacks: a mounted SD card, the media library
 * (MediaLibrary) with songs put on the card, and a media player that knows each song's length.
 */
package com.qualevan.beta.device;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;
import java.util.Map;

public final class Device
{
	/** Length in milliseconds of each song on the card, by its audio id. */
	private static final Map<Long, Integer> lengths = new HashMap<Long, Integer>();

	private Device()
	{
	}

	/** Mounts the card, registers the media library and tells the media player the songs' lengths. */
	public static void install()
	{
		lengths.clear();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaLibrary.class, "media");
		ShadowMediaPlayer.setMediaInfoProvider(Device::mediaInfo);
	}

	/** Puts a song of the given length on the card and returns its audio id. */
	public static long putSong(String title, String artist, int seconds)
	{
		// Songs here have no duration column, unlike the device's media library; their lengths are
		// kept only in lengths, for the media player.
		ContentValues song = new ContentValues();
		song.put(MediaStore.Audio.Media.DISPLAY_NAME, title + ".mp3");
		song.put(MediaStore.Audio.Media.TITLE, title);
		song.put(MediaStore.Audio.Media.ARTIST, artist);
		long id = Long.parseLong(resolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song).getLastPathSegment());
		lengths.put(id, seconds * 1000);
		return id;
	}

	private static ContentResolver resolver()
	{
		return RuntimeEnvironment.getApplication().getContentResolver();
	}

	/** The players play .../audio/playlists/<id>/members/<audio id>: its song's length, or null. */
	private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source)
	{
		Cursor playlists = resolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[] {"_id"}, null, null, null);
		try
		{
			while (playlists.moveToNext())
				for (Map.Entry<Long, Integer> song : lengths.entrySet())
					if (DataSource.toDataSource("content://media/external/audio/playlists/" + playlists.getLong(0)
							+ "/members/" + song.getKey()).equals(source))
						return new ShadowMediaPlayer.MediaInfo(song.getValue(), 0);
			return null;
		}
		finally
		{
			playlists.close();
		}
	}
}
