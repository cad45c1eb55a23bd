/*
 * Creates a MediaStore playlist under the name passed in the PlaylistName extra, then lists every
 * audio file on external storage with a checkbox. When AddSongs runs, it adds each checked song to
 * that playlist. createPlaylist stores the new id in the static playListId, which the static
 * addToPlaylist reads, so it must have run first. Checkbox listeners keep each row's selection
 * flag in SongSelectionListAdapter's list and keep songCount and totalSongsAdded equal to the
 * number of checked rows. Back is held on this screen, so it is left through the dialogs.
 */
package com.qualevan.beta;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class ChooseSongs extends Activity 
{
	ListView lstSelectSongs;
	Button btnAddSongs;
	ContentResolver content;
	/**
	 * Number of checked rows; each checkbox tap moves it by one and copies it into
	 * totalSongsAdded.
	 */
	int songCount=0;
	int totalSongsAdded = 0;
	/**
	 * Id of the playlist made by the latest successful createPlaylist; static so the static
	 * addToPlaylist can read it.
	 */
	static int playListId;
	static String newPlaylistId;
	int songId;
	private long lastId;
	public SongSelectionListAdapter songListAdapter;
	/**
	 * One entry per audio row: selectedSongId is the row's _ID and selection mirrors its checkbox.
	 */
	class SongList
	{
		Bitmap img;
		int selectedSongId;
		int selectedSongsCount=0;
		boolean selection;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectsongs);
		
		//Receive Playlist Name from Previous Activity
		String PlayListName= getIntent().getExtras().getString("PlaylistName");
		
		//initialize the list adapter from class SongSelectionListAdapter
		songListAdapter = new SongSelectionListAdapter();
		songListAdapter.initialize();
		
		//initialize Objects
		lstSelectSongs = (ListView)findViewById(R.id.lstSongList);
		btnAddSongs = (Button)findViewById(R.id.btnAddSongs);
		
		
		// Runs before the storage check, so the playlist is created, or the name clash reported,
		// whether or not the list is then shown.
		createPlaylist(getContentResolver(),PlayListName);
		
		//check the whether the sdcard is mounted or not
		Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		
		//If sdcard is present then show songs in the list view
		if(isSDPresent)
		{
			// Without mounted storage the adapter is never attached, and the alert's Ok opens the
			// Music screen.
			btnAddSongs.setVisibility(View.VISIBLE);
			lstSelectSongs.setAdapter(songListAdapter);
		}
		else
		{
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("QualeVan-Song Selection");
			alert.setMessage("Mount An SDcard");
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
			{
				
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					Intent i = new Intent(ChooseSongs.this, Music.class);
					startActivity(i);
				}
			});
			alert.show();
		}
		
		//Event Handler for List View Selection
		lstSelectSongs.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			
			// Row taps do nothing; selection changes only through each row's checkbox listener,
			// set in getView.
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
							
			}
		});
	}
	
	//Insert new playlist into the database through content provider
	public void createPlaylist(ContentResolver resolver, String pName) 
	{
		Cursor c;
		boolean present=false;
		c=managedQuery(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new 
				String[]{MediaStore.Audio.Playlists._ID,
				MediaStore.Audio.Playlists.NAME}, null, null, null);
							
		
		if (c != null)
        {
             // The inner while walks every row on the first outer pass; after it the cursor sits
             // past the last row, so later passes change nothing.
             for (int i = 0; i < c.getCount(); i++)
             {
                   while (c.moveToNext())
                   {
                    	  String temp = c.getString(c.getColumnIndex("NAME"));
                    	  // The match is exact and case sensitive, so "Gym" and "gym" count as
                    	  // different names.
                    	  if (temp.equals(pName))
                    	  present=true;

                   }
             }
        }
		
		if(present==true)
		{
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("QualeVan-Create Playlist");
			alert.setMessage("Playlist already present");
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
			{
				
				public void onClick(DialogInterface dialog, int which)
				{
					ChooseSongs.this.finish();
					dialog.dismiss();
				}
			});
			alert.show();
		}
		else
		{	
			Uri uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
			ContentValues values = new ContentValues();
			values.put(MediaStore.Audio.Playlists.NAME, pName);
			// insert returns the new row's URI, whose last path segment is its id; a URI ending in
			// 17 sets playListId to 17.
			Uri newPlaylistUri = resolver.insert(uri, values);
			String playlistID=newPlaylistUri.getLastPathSegment();
			playListId= Integer.parseInt(playlistID);
			Toast.makeText(this, "New PlayList Created", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Counts the playlist's current members with a count(*) projection, then inserts a member row
	 * whose play order is that count plus songId; with 3 members and songId 120 the order is 123.
	 * Returns success, or error when the insert throws; the count query sits outside the try, so
	 * its failures propagate.
	 */
	static public String addToPlaylist(ContentResolver resolver, int songId)
	{
		String[] cols = new String[] 
		{
			"count(*)"
		};
		
		Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playListId);
		Cursor cur = resolver.query(uri, cols, null, null, null);
		cur.moveToFirst();
		final int base = cur.getInt(0);
		cur.close();
		String msg = "error";
		try 
		{
			ContentValues values = new ContentValues();
			values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, base + songId);
			values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, songId);
			resolver.insert(uri, values);
			msg="success";
			
		} 
		catch (Exception e) {}
		
		return msg;
	}
	
	
	/**
	 * Has the signature a layout android:onClick needs. With no box checked it reports error at
	 * once; otherwise msg ends up holding the result of the last insert made.
	 */
	public void AddSongs(View v)
	{
		String msg = null;
		int len = songListAdapter.adapter.size();
		if(!(totalSongsAdded==0))
		{
			for(int i=0; i<len; i++)
			{
				if(songListAdapter.adapter.get(i).selection == true)
				{
					msg=addToPlaylist(getContentResolver(),songListAdapter.adapter.get(i).selectedSongId);
				}		
			}
		}
		else
		{
			msg="error";
		}
		
		if(msg.contains("success"))
		{
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("Songs");
			alert.setMessage("Total "+totalSongsAdded+" Added");
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
			{
				
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					ChooseSongs.this.finish();
					Intent i = new Intent(ChooseSongs.this, Music.class);
					startActivity(i);
				}
			});
			alert.show();
		}
		else if(msg.contains("error"))
		{
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("Songs");
			alert.setMessage("Please Select Atleast One Song.!");
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
			{
				
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
			alert.show();
		}
	}
	
	/**
	 * Back is consumed, returning true after a toast, so it never leaves this screen; every other
	 * key gets the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean ret=true;
		
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			Toast.makeText(this, "Please Select Atleast One song for this playlist", Toast.LENGTH_SHORT).show();
		}
		else
		{
			ret=super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Kept in each row view's tag so recycled rows skip findViewById.
	 */
	class ViewHolder 
	{
	    TextView txtName;
	    CheckBox checkbox;
	}
	
	public class SongSelectionListAdapter extends BaseAdapter
	{
		/**
		 * Index i holds the song at cursor position i, which getView relies on to read names.
		 */
		public ArrayList<SongList> adapter = new ArrayList<SongList>();
		private LayoutInflater mInflater;
		Cursor cursor;
		
		public SongSelectionListAdapter() 
		{
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		public void initialize()
		{
			// Cleared first, so calling initialize again rebuilds the list rather than appending
			// duplicates.
			adapter.clear();
			cursor = managedQuery(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[]{
								 MediaStore.Audio.Media._ID,
								 MediaStore.Audio.Media.DISPLAY_NAME},
								 null, null, null);
			
			if(cursor != null)
			{
				int id_column_index = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
				int count = cursor.getCount();
				
				for(int i = 0; i < count; i++)
				{
					cursor.moveToPosition(i);
					int id = cursor.getInt(id_column_index);
	
					SongList songItem = new SongList();
					songItem.selectedSongId = id;
					
					// After the loop this holds the id of the last row.
					lastId=id;
	
					songItem.img = MediaStore.Images.Thumbnails.getThumbnail(getApplicationContext().getContentResolver(), id,MediaStore.Images.Thumbnails.MICRO_KIND, null);
	
					adapter.add(songItem);
				}
			}
			notifyDataSetChanged();
		}
		
		public int getCount()
		{
			return adapter.size();
		}

		public Object getItem(int position) 
		{
			return position;
		}

		public long getItemId(int position) 
		{
			return position;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ViewHolder holder;
			
			if (convertView == null) 
			{
				holder = new ViewHolder();
				
				convertView = mInflater.inflate(R.layout.customsonglist, null);
							
				holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
		    	holder.checkbox = (CheckBox) convertView.findViewById(R.id.chbSelect);
		    
			    convertView.setTag(holder);
			} 
			else
			{
		      holder = (ViewHolder) convertView.getTag();
			}
		    
			SongList item = adapter.get(position);
		    
			// Recycled views arrive with an older position, so the ids are reset on every bind;
			// the checkbox listener uses its id to find the row.
			holder.checkbox.setId(position);
			holder.txtName.setId(position);
		    
		    holder.checkbox.setOnClickListener(new View.OnClickListener() 
		    {
		    	@Override
		    	public void onClick(View v) 
		    	{
		    		CheckBox cb = (CheckBox) v;
		    		int id = cb.getId();
		    		// The stored flag, not the checkbox, decides the toggle: tapping an unchecked
		    		// row at position 4 with songCount 0 sets its flag, checks it and makes both
		    		// counts 1.
		    		if (adapter.get(id).selection) 
		    		{
		    			songCount--;
		    			cb.setChecked(false);
		    			adapter.get(id).selection = false;
		    			totalSongsAdded = songCount;
		    			
		    		} 
		    		else
		    		{ 
		    			songCount++;
		    			cb.setChecked(true);
		    			adapter.get(id).selection = true;
		    			totalSongsAdded = songCount;
		    		}
		    	}
		    }); 
		    
		    
		    
		    // The name comes from the adapter's own cursor, moved to the same position as the list
		    // row.
		    cursor.moveToPosition(position);
		    
		    holder.txtName.setText(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME)));
		    holder.checkbox.setText("");
		    // Restores the box from the stored flag, since a recycled view keeps the previous
		    // row's checked state.
		    holder.checkbox.setChecked(item.selection);
		    
		    return convertView;
		}
	}	
}
