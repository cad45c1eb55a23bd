/*
 * Stand-in for the device's media library: the MediaStore provider of authority "media", which
 * Robolectric lacks. It keeps the songs on the card, the playlists and their members in a small
 * database of its own and serves the URIs that the app uses. Its cursors look up column names
 * ignoring case, as a device's cursors from another process do.
 */
package com.qualevan.beta.device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

public class MediaLibrary extends ContentProvider
{
	private SQLiteDatabase db;

	@Override
	public boolean onCreate()
	{
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE songs(_id INTEGER PRIMARY KEY, _display_name TEXT, title TEXT, artist TEXT)");
		db.execSQL("CREATE TABLE playlists(_id INTEGER PRIMARY KEY, name TEXT)");
		db.execSQL("CREATE TABLE members(_id INTEGER PRIMARY KEY, playlist_id INTEGER, audio_id INTEGER, play_order INTEGER)");
		db.execSQL("CREATE VIEW playlist_members AS SELECT m._id AS _id, m.playlist_id AS playlist_id, m.audio_id AS audio_id,"
				+ " m.play_order AS play_order, s.title AS title, s.artist AS artist FROM members m JOIN songs s ON s._id = m.audio_id");
		return true;
	}

	/**
	 * .../audio/media is the songs, .../audio/playlists the playlists and
	 * .../audio/playlists/<id>/members the members of one playlist.
	 */
	private static String table(Uri uri)
	{
		List<String> path = uri.getPathSegments();
		if (path.size() == 3 && path.get(2).equals("media"))
			return "songs";
		if (path.size() == 3 && path.get(2).equals("playlists"))
			return "playlists";
		if (path.size() == 5 && path.get(4).equals("members"))
			return "playlist_members";
		throw new IllegalArgumentException("Unknown URI " + uri);
	}

	private static long playlistOf(Uri uri)
	{
		return Long.parseLong(uri.getPathSegments().get(3));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder)
	{
		String table = table(uri);
		if (table.equals("playlist_members"))
		{
			selection = "playlist_id = " + playlistOf(uri) + (selection == null ? "" : " AND (" + selection + ")");
			sortOrder = sortOrder == null ? "play_order" : sortOrder;
		}
		Cursor c = db.query(table, projection, selection, args, null, null, sortOrder);
		MatrixCursor rows = new MatrixCursor(c.getColumnNames());
		while (c.moveToNext())
		{
			Object[] row = new Object[c.getColumnCount()];
			for (int i = 0; i < row.length; i++)
				row[i] = c.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) c.getLong(i) : c.getString(i);
			rows.addRow(row);
		}
		c.close();
		return rows;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		String table = table(uri);
		if (table.equals("playlist_members"))
		{
			values = new ContentValues(values);
			values.put("playlist_id", playlistOf(uri));
			table = "members";
		}
		return ContentUris.withAppendedId(uri, db.insertOrThrow(table, null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] args)
	{
		int deleted = db.delete(table(uri), selection, args);
		db.execSQL("DELETE FROM members WHERE playlist_id NOT IN (SELECT _id FROM playlists)");
		return deleted;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args)
	{
		// Every update throws here, whereas the device's media library updates its songs and
		// playlists.
		throw new UnsupportedOperationException("The app updates nothing in the media library");
	}

	@Override
	public String getType(Uri uri)
	{
		// Every URI gives a null type here, whereas the device's media library gives a MIME type
		// for its URIs.
		return null;
	}
}
