/*
 * Gives a music screen whose public View handlers let the user name a new playlist for
 * ChooseSongs, open ChoosePlaylist, read an info dialog, or build the all-songs playlist. Each
 * handler except InfoClick first checks isSDPresent, which is set once in onCreate, and when
 * storage is missing shows an alert whose Ok finishes the screen. Building runs in
 * LoadingAllSongs. There, getAllSongs fills songList with media ids, and createPlaylist finds or
 * creates the playlist and sets isAvailable, selectAllSongs and the static playlistIdAllSongs.
 * addToPlaylist then inserts each id, so it must run after createPlaylist, since it reads only the
 * static id. The chosen id and name end up in shared preferences under playlistID and
 * playlistName.
 */
package com.qualevan.beta;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Screen for picking music: create a playlist, choose an existing one, or gather every song on
 * external storage into the playlist "QualeVan-AllSongs".
 */
public class Music extends Activity {
	EditText etPlaylistName;
	Button btnPlayAll;
	/**
	 * Id of the all-songs playlist, whether found or created; this is the value written to
	 * preferences as playlistID.
	 */
	int selectAllSongs;
	/**
	 * Set by createPlaylist when the playlist already exists; doInBackground reads it to skip
	 * adding songs.
	 */
	boolean isAvailable;
	Boolean isSDPresent;
	/**
	 * Media ids gathered by getAllSongs, one per row of the external audio table.
	 */
	ArrayList<Integer> songList;
	/**
	 * Static so that the static addToPlaylist can reach it; only createPlaylist's insert branch
	 * assigns it.
	 */
	static int playlistIdAllSongs;
	/**
	 * Holds the managed query made by getAllSongs.
	 */
	static Cursor cursor;
	/**
	 * Created in onPreExecute and cancelled in onPostExecute.
	 */
	ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music);
		// Read only here, so storage mounted or removed after the screen is created is not seen by
		// the handlers.
		isSDPresent= android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	}
	public void CreatePlaylistClick(View v)
	{
		if(isSDPresent)
		{
			final Dialog dialog=new Dialog(Music.this);
			dialog.setContentView(R.layout.createplaylist);
			dialog.setTitle("QualeVan");
			dialog.setCancelable(true);

			etPlaylistName=(EditText)dialog.findViewById(R.id.etPlaylistName);

			Button btnCreate=(Button)dialog.findViewById(R.id.btnCreatePlaylist);
			btnCreate.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					// A name of only spaces counts as empty: the field is marked with an error and
					// the dialog stays open.
					if(etPlaylistName.getText().toString().trim().equals(""))
					{
						etPlaylistName.setError("Enter Playlist Name");
					}
					else
					{
						// The untrimmed text is sent, so " Legs " reaches ChooseSongs with its
						// spaces.
						String PlaylistName=etPlaylistName.getText().toString();
						Bundle b=new Bundle();
						b.putString("PlaylistName",PlaylistName);
						Intent i=new Intent(Music.this,ChooseSongs.class);
						i.putExtras(b);
						startActivity(i);
					}
				}
			});
			dialog.show();
		}
		else
		{
			AlertDialog.Builder alert=new AlertDialog.Builder(Music.this);
			alert.setTitle(R.string.app_name);
			alert.setMessage("SDcard is Not Available.");
			// Ok closes this whole screen, not just the alert.
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
					dialog.dismiss();
				}
			});
			alert.show();
		}

	}

	public void ChoosePlaylist(View v)
	{
		if(isSDPresent)
		{
			Intent i=new Intent(Music.this,ChoosePlaylist.class);
			startActivity(i);
		}
		else
		{
			AlertDialog.Builder alert=new AlertDialog.Builder(Music.this);
			alert.setTitle(R.string.app_name);
			alert.setMessage("SDcard is Not Available.");
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
					dialog.dismiss();
				}
			});
			alert.show();
		}

	}

	public void InfoClick(View v)
	{
		Dialog d=new Dialog(Music.this);
		d.setTitle(R.string.app_name);
		d.setCancelable(true);
		d.setContentView(R.layout.custominfopage);		
		// Looked up after setContentView on the dialog, since the text view only exists once that
		// layout is set.
		TextView details=(TextView)d.findViewById(R.id.txtInfoDetails);
		details.setText("QualeVan is the perfect companion for any person who loves work outs. In their busy schedule many people opt for work outs not only for their health but also as a part of getting a relaxation for both body and mind. Here, QualeVan is the perfect app for any such gym goers.\n           QualeVan is an App where the user can manage his workouts. He can set and organize the timings of his workouts. The App provides a workout tracker, and thus logs in each of his workouts to the system and lets him view the history whenever he wants to. The App also has the option for calculating the users\u2019 BMI, using the BMI calculator. \n           The best add-on feature of the App is its entertainment part. Any user sets his time for any particular workout and get it started. Now the user can be totally entertained with the Music Player in the iPhone. The App gives the user options to choose his playlists from his phone to entertain him all the way through his workout. Work out management and entertainment together in one device \u2013 that should be totally cool right.\n \n       QualeVan promises full on entertainment throughout each workout. ");
		d.show();
	}
	public void PlayAllSongs(View v)
	{
		if(isSDPresent)
		{
			// A new task object on each tap, because an AsyncTask instance can be executed only
			// once.
			LoadingAllSongs allSongs=new LoadingAllSongs();
			allSongs.execute();
		}
		else
		{
			AlertDialog.Builder alert=new AlertDialog.Builder(Music.this);
			alert.setTitle(R.string.app_name);
			alert.setMessage("SDcard is Not Available.");
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
					dialog.dismiss();
				}
			});
			alert.show();
		}

	}    
	/**
	 * Finds the "QualeVan-AllSongs" playlist or creates it. When found, selectAllSongs holds its id
	 * and isAvailable is true; when created, both playlistIdAllSongs and selectAllSongs hold the new
	 * id.
	 */
	public  void createPlaylist(ContentResolver contentRes){
		isAvailable = false;
		// Reads only the id and name of every playlist on external storage.
		Cursor cur2 = managedQuery(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[] { "_id", "name" }, null, null, null);
		if (cur2 != null) {
			for (int i = 0; i < cur2.getCount(); i++) {
				// This while walks all rows on the first pass of the for loop; later passes find
				// the cursor past the end and do nothing.
				while (cur2.moveToNext()) {
					String playListName = cur2.getString(cur2.getColumnIndex("NAME"));
					// If several playlists carry this name, the last one read wins.
					if (playListName.equals("QualeVan-AllSongs")) {
						selectAllSongs=cur2.getInt(cur2.getColumnIndex("_ID"));
						isAvailable = true;
					}
				}
			}  
		}
		// An existing playlist shows its own alert here, on the UI thread, as this runs in the
		// background; its Ok saves it as the workout playlist and finishes the screen.
		if(isAvailable)
		{
			final AlertDialog.Builder alert=new AlertDialog.Builder(Music.this);
			alert.setTitle(R.string.app_name);
			alert.setMessage("All Songs Selected");
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).edit().putInt("playlistID",selectAllSongs).putString("playlistName","QualeVan-AllSongs").commit();
					finish();
					dialog.dismiss();
				}
			});
			runOnUiThread(new Runnable() {
				public void run() {
					alert.show();
				}
			});
		}
		else
		{
			Uri uri =MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
			ContentValues cv =new ContentValues();
			cv.put(MediaStore.Audio.Playlists.NAME,"QualeVan-AllSongs");
			// insert returns the URI of the new row, and its last segment is the new id, so
			// ".../playlists/42" gives 42.
			Uri newPlaylistUri=contentRes.insert(uri, cv);
			String playlistID=newPlaylistUri.getLastPathSegment();
			selectAllSongs=playlistIdAllSongs=Integer.parseInt(playlistID);
		}

	}

	public static String addToPlaylist(ContentResolver resolver, int audioId) {

		String[] cols = new String[] {"count(*)"};
		// The member URI is built from the static id, so inserts go to the playlist that
		// createPlaylist just made.
		Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistIdAllSongs);
		Cursor cur = resolver.query(uri, cols, null, null, null);
		cur.moveToFirst();
		final int base = cur.getInt(0);
		cur.close();
		String msg="error";
		try {
			ContentValues values = new ContentValues();
			// The play order is the audio id itself, so song 57 gets play order 57 rather than its
			// place in the loop.
			values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, audioId);
			values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, audioId);
			resolver.insert(uri, values);
			msg="success";
		} catch (Exception e) {
			msg="error";
		}
		return msg;
	}
	public String getAllSongs()
	{
		songList=new ArrayList<Integer>();
		// Every row of the external audio table is read with no filter, so all audio there counts
		// as a song.
		cursor = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id","_display_name"}, null, null, null);
		if(cursor!=null){
			for(int i=0;i<cursor.getCount();i++){
				while(cursor.moveToNext()){
					int id=cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
					songList.add(id);
				}
			}

		}

		// Always returns null; the real result is left in songList.
		return null;
	}



	/**
	 * Collects songs, finds or creates the playlist and adds the songs to a created one off the UI
	 * thread, then tells the user in onPostExecute on the UI thread.
	 */
	private class LoadingAllSongs extends AsyncTask<String,Void,String>
	{
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground starts.
			progressDialog=new ProgressDialog(Music.this);
			progressDialog.setTitle(R.string.app_name);
			progressDialog.setMessage("Loading..Please Wait..");
			progressDialog.setIcon(R.drawable.icon);
			progressDialog.show();
		}
		@Override
		protected String doInBackground(String... urls) {

			// Stays "" when an exception is caught, and onPostExecute then reports the error.
			String response="";
			try
			{
				if(isSDPresent)
				{
					// songList must be filled here before the branches below test its size.
					getAllSongs();
					createPlaylist(getContentResolver());
					// A playlist found is kept as it is, and createPlaylist has told the user.
					if(isAvailable)
					{
						response="Found";
					}
					else if(songList.size()>0)
					{
						// One insert per song, off the UI thread.
						for(int i=0;i<songList.size();i++)
						{
							// A failed insert does not stop the loop; the remaining songs are
							// still added.
							addToPlaylist(getContentResolver(),songList.get(i));
						}
						response="Yes";

					}
					else
					{
						// With no songs, the newly created playlist stays empty, but onPostExecute
						// still saves it as the choice.
						response="No";
					}

				}
				else
				{
					AlertDialog.Builder alert=new AlertDialog.Builder(Music.this);
					alert.setTitle(R.string.app_name);
					alert.setMessage("SDcard is Not Available.");
					alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
							dialog.dismiss();
						}
					});
					alert.show();
				}

			}catch(Exception e)
			{
				e.printStackTrace();
			}

			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			// "Found" matches neither contains test, so in that case only the progress dialog is
			// cancelled, and createPlaylist's own alert saves the choice.
			if(result.contains("Yes"))
			{

				AlertDialog.Builder confirm=new AlertDialog.Builder(Music.this);
				confirm.setTitle(R.string.app_name);
				confirm.setMessage("All Songs are Selected!");
				confirm.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
					    SharedPreferences preferences=getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
					    Editor ed=preferences.edit();
					    // Saves selectAllSongs, the id of the playlist found or created.
					    ed.putInt("playlistID",selectAllSongs);
					    ed.putString("playlistName","QualeVan-AllSongs");
					    ed.commit();
						dialog.dismiss();
						finish();
					}
				});
				confirm.show();
			}
			else if(result.contains("No"))
			{
				// The empty-playlist case saves the same id and name as the filled case, with a
				// slightly different message.
				AlertDialog.Builder confirm=new AlertDialog.Builder(Music.this);
				confirm.setTitle(R.string.app_name);
				confirm.setMessage("All Songs Selected");
				confirm.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						SharedPreferences preferences=getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
						Editor ed=preferences.edit();
						ed.putInt("playlistID",selectAllSongs);
						ed.putString("playlistName","QualeVan-AllSongs");
						ed.commit();
						dialog.dismiss();
						finish();
					}
				});
				confirm.show();
			}
			else if(result.equals(""))
			{
				// Reached when an exception left response empty.
				Toast.makeText(Music.this, "Error Occured.Try After Some Time", Toast.LENGTH_SHORT).show();
			}
			// Called once the songs are inserted and the confirm dialog is shown.
			progressDialog.cancel();

		}

	}

}
