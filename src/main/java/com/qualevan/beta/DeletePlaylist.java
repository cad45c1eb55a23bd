/*
 * Lists the device's MediaStore playlists with a checkbox each and deletes the ticked ones.
 * onCreate builds the adapter, whose initialize queries the playlists and keeps one PlayList entry
 * per row holding its _id. getView then takes each row's name from the adapter's own cursor at the
 * same position, so the entry list and that cursor must stay in the same order. Checkbox clicks
 * flip an entry's selection and keep a running count, and DeletePlaylist uses that count to choose
 * between deleting every selected playlist and asking the user to pick one.
 */
package com.qualevan.beta;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class DeletePlaylist extends Activity
{
	/**
	 * Set to each row's _id as initialize walks the cursor, so it ends holding the last row's id.
	 */
	private long lastId;
	ListView lstPlayList;
	public DeletePlayListAdapter playListAdapter;
	Cursor cursor;	
	/**
	 * Mirrors playListCount after every checkbox click; DeletePlaylist treats zero as nothing
	 * selected.
	 */
	int totalPlayListAdded = 0;
	int playListCount = 0;
	class ViewHolder
	{
		CheckBox checkbox;
		TextView txtName;

	}
	/**
	 * One list entry per playlist: its MediaStore _id and whether its box is ticked.
	 */
	class PlayList
	{
		int selectedPlayListId;
		int selectedPlayListCount = 0;
		boolean selection;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deleteplaylist);
		
		playListAdapter = new DeletePlayListAdapter();
		// initialize must run before the list gets its adapter, because getView reads the cursor
		// that initialize opens.
		playListAdapter.initialize();
		lstPlayList = (ListView) findViewById(R.id.lstMyPlaylists);
		
		// This cursor is separate from the adapter's; getView reads only the adapter's cursor.
		cursor = managedQuery(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[]{ "_id",
			"name" }, null, null, null);
		cursor.moveToFirst();
		lstPlayList.setAdapter(playListAdapter);
		lstPlayList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) 
			{
				
				
			}
		});

	}
	public class DeletePlayListAdapter extends BaseAdapter 
	{
		public ArrayList<PlayList> adapter = new ArrayList<PlayList>();

		private LayoutInflater mInflater;
		Cursor cursor;

		public DeletePlayListAdapter() 
		{
			mInflater = (LayoutInflater) DeletePlaylist.this.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
		}
		public void initialize()
		{
			// Clearing first keeps entries from doubling if initialize runs again.
			adapter.clear();
			cursor = managedQuery(
					MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[]{ "_id",
					"name" }, null, null, null);
			if (cursor != null)
			{
				int playlist_column_index = cursor.getColumnIndex(MediaStore.Audio.Playlists._ID);
				int nos = cursor.getCount();
				for (int i = 0; i < nos; i++) 
				{
					cursor.moveToPosition(i);
					int id = cursor.getInt(playlist_column_index);
					PlayList playListItem = new PlayList();
					playListItem.selectedPlayListId = id;
					lastId =  id;
					adapter.add(playListItem);

				}
			}
			notifyDataSetChanged();
		}
		@Override
		public int getCount() 
		{
			return adapter.size();
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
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
			PlayList item = adapter.get(position);
			// The position is stored as the view ids so the click listener can find the matching
			// entry through getId.
			holder.checkbox.setId(position);
			holder.txtName.setId(position);

			holder.checkbox.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v) 
				{
					CheckBox cb = (CheckBox) v;
					int id = cb.getId();
					// Toggles from the stored selection rather than the box's own state, keeping
					// playListCount equal to the number of selected entries.
					if (adapter.get(id).selection)
					{
						playListCount--;
						
						cb.setChecked(false);
						adapter.get(id).selection = false;
						totalPlayListAdded = playListCount;
						
					}
					else 
					{
						playListCount++;
						
						cb.setChecked(true);
						adapter.get(id).selection = true;
						totalPlayListAdded = playListCount;
						
					}
					
				}
			});
			
			// The cursor row at this position matches the entry at the same index because
			// initialize added entries in cursor order.
			cursor.moveToPosition(position);
			String playListName =   cursor.getString(cursor.getColumnIndex("NAME"));
			holder.txtName.setText(playListName);
			holder.checkbox.setText("");	
			// Restores the box from the entry, since a recycled row view still shows the previous
			// row's state.
			holder.checkbox.setChecked(item.selection);
			

			return convertView;
		}


	}
	public void DeletePlaylist(View v)
	{
		String result;
		int len;
		len = playListAdapter.adapter.size();
		result = null;
		// Zero selected leaves result as "error", which leads to the prompt dialog below.
		if (totalPlayListAdded !=0)
		{
			for (int i = 0; i <len; i++) 
			{
				if (playListAdapter.adapter.get(i).selection)
				{
					// Each removal overwrites result, so the dialog reflects the outcome for the
					// last selected playlist.
					result = removePlaylist(getContentResolver(),playListAdapter.adapter.get(i).selectedPlayListId);

				}
			}
		}
		else 
		{
			result = "error";
		}
		if (result.contains("success"))
		{
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("QualeVan-Playlist");
			alert.setMessage("Successfully Deleted");
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Closes this screen and opens Music in its place.
					finish();
					Intent i = new Intent(DeletePlaylist.this,Music.class);
					startActivity(i);
				}
			});
			alert.show();
		}
		else if (result.contains("error"))
		{
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("Songs");
			alert.setMessage("Please Select Atleast One PlayList.!");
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
	public String removePlaylist(ContentResolver resolver,int playListId)
	{
		String check = "error";
		Uri playlist_uri;
		try 
		{
			playlist_uri = MediaStore.Audio.Playlists.getContentUri("external");
			// Deletes the external playlist row whose _id equals playListId; check becomes
			// "success" when delete returns without throwing.
			getContentResolver().delete(playlist_uri, "_id = " + playListId, null);
			check = "success";
		}
		catch (Exception e) 
		{
			
			
			
		}
		
		return check;

	}
}
