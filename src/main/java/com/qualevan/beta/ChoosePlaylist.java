/*
 * Lets the user pick one of the device's playlists, read from the external MediaStore playlists
 * table and shown by id and name. With no playlists it shows an alert whose Ok closes the screen.
 * Tapping a row asks for confirmation; Ok saves the playlist's id and name to the shared
 * preferences file, closes this screen and opens Main.
 */
package com.qualevan.beta;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

public class ChoosePlaylist extends Activity
{
	ListView lstPlayList;
	SimpleCursorAdapter simple;
	Cursor cursor;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playlist);
		lstPlayList = (ListView)findViewById(R.id.lstMyPlaylists);
		
		// managedQuery ties the cursor to this activity's lifecycle, so it is not closed here.
		cursor = managedQuery(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, 
				new String[]{MediaStore.Audio.Playlists._ID,
							 MediaStore.Audio.Playlists.NAME}, null, null, null);
		cursor.moveToFirst();
		 // moveToFirst returns false for an empty result, which picks the alert branch and leaves
		 // simple unset.
		 if(cursor.moveToFirst())
         {
			 simple = new SimpleCursorAdapter(this, R.layout.chooseplaylist, cursor,
             		new String[] { MediaStore.Audio.Playlists._ID,
                 	MediaStore.Audio.Playlists.NAME },
                 	new int[] {R.id.txtNumber, R.id.txtName});
             lstPlayList.setAdapter(simple);
         }
		 else
		 {
			 AlertDialog.Builder alert = new AlertDialog.Builder(this);
			 alert.setTitle(" Playlist");
			 alert.setMessage("No Playlist Available");
			 alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
			 {
				
				
				public void onClick(DialogInterface dialog, int which) 
				{
					ChoosePlaylist.this.finish();
					dialog.dismiss();
					
				}
			});
			 alert.show();
		 }
		 
		 lstPlayList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		 {

			
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
			{
				 
			     Cursor cursor = simple.getCursor();
			     cursor.moveToPosition(position);
			     // Copied into finals so the dialog's listener below can still use them after this
			     // method returns.
			     final int playlistId = cursor.getInt(cursor.getColumnIndex("_ID"));
			     final String playlistName = cursor.getString(cursor.getColumnIndex("NAME"));
			     AlertDialog.Builder alert = new AlertDialog.Builder(ChoosePlaylist.this);
			     alert.setTitle("Choose Playlist");
			     alert.setMessage("Playlist "+playlistName+" Selected");
			     alert.setPositiveButton("Ok", new DialogInterface.OnClickListener()
			     {
			    	public void onClick(DialogInterface dialog, int which) 
			    	{
			    		SharedPreferences playlist_prefs = getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
			    		// Stored under the keys playlistID and playlistName in the file named by
			    		// Constants.PREFS_NAME; commit writes them before returning.
			    		playlist_prefs.edit().putInt("playlistID", playlistId).putString("playlistName",playlistName).commit();
			    		dialog.dismiss();
			    		ChoosePlaylist.this.finish();
			    		// Because this screen has been finished, Back from Main does not return to
			    		// it.
			    		Intent i = new Intent(ChoosePlaylist.this, Main.class);
			    		startActivity(i);
			    	}
			     });
			     alert.show();
			}
		});
	}
	
	/**
	 * Has the public View-taking signature that a layout's android:onClick attribute requires; it
	 * opens the DeletePlaylist screen.
	 */
	public void DeletePlaylist(View v)
	{
		Intent i = new Intent(this, DeletePlaylist.class);
		startActivity(i);
	}

}
