/*
 * Shows and saves a machine schedule (start time, lap duration, break between laps, number of laps
 * and a playlist), then sets a one-shot wake-up alarm for MachineSettingsReceiver. onCreate fills
 * the form from the first stored row when macCount is nonzero. submitDetails validates the form,
 * writes the values to the shared preferences file, and then edits the stored row (macCount
 * nonzero) or adds one. Only after the user taps Ok on the success dialog does it call startMusic,
 * which parses the "HH:MM" text and sets the alarm. SelectPlaylist reloads
 * arrChildelements/arrChildelementsID through getAllPlaylists before ExpandableAdapter reads them,
 * and resetAllFields cancels the alarm by rebuilding the same PendingIntent.
 */
package com.qualevan.beta;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

public class Machines extends Activity {
	
	/**
	 * The only group label; getGroupCount returns this array's length, so the list always has one
	 * group, which is why getAllPlaylists builds child arrays with exactly one row.
	 */
	static final String[] arrGroupelements=new String[]{"Choose playlist"};
	
	/**
	 * Parallel to arrChildelementsID: row 0, position j holds a playlist's name here and its
	 * MediaStore ID there. Both stay null until getAllPlaylists runs.
	 */
	public String[][] arrChildelements=	null;
	public Integer[][] arrChildelementsID=	null;
	
	Cursor cursor;
	ExpandableAdapter expAdapter;
	
	EditText etStartMachineTime, etLapTime, etLapBreak, etTotalLaps,etPlaylistName;
	DatabaseConnections connection;
	QualeVanValues values;
	Button btnSubmitMachineDetails;
	SharedPreferences prefs;
	
	/**
	 * Id passed to showDialog and matched in onCreateDialog to build the start-time picker.
	 */
	static final int START_TIME_DIALOG_ID = 0;
    /**
     * Written to macStatus after a successful save once the alarm is set; resetAllFields writes 0
     * instead.
     */
    static final int GLOBAL_MACHINE_STATUS=2;
	/**
	 * tHour/tMinute seed the time picker and hold the last picked time; being static, they carry
	 * over to the next instance of this screen. macCount is the stored-row count that decides
	 * between update and add.
	 */
	public static int tHour,tMinute,tDay,macCount;
	/**
	 * Alarm trigger time in epoch milliseconds, computed by startMusic.
	 */
	public static long tStartTIme;
	public static int PLAYLIST_ID;
	public static int tLapDuration;
	public static int tLapBreak;
	AlarmManager alarmManager ;
	PendingIntent pendingIntent ;
	Boolean isSDPresent;
	/**
	 * sHour/sMinute are parsed from the start-time text by startMusic; playlistID starts from
	 * preferences and changes when a playlist is chosen.
	 */
	int sHour,sMinute,playlistID;
	String playlistName;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.machines);
        // Preferences file "USER_PREFS_FILE" is shared by every screen; keys used here are
        // playlistID, playlistName, startTime, noOfLaps, lapDuration, lapBreak and macStatus.
        prefs=getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
        // 0 is read as "no playlist chosen": the name is shown only when this is above 0.
        playlistID=prefs.getInt("playlistID", 0);
        playlistName=prefs.getString("playlistName", null);
        etStartMachineTime=(EditText)findViewById(R.id.etStartMachineTime);
        etLapTime=(EditText)findViewById(R.id.etLapTime);
        etLapBreak=(EditText)findViewById(R.id.etLapBreak);
        etTotalLaps=(EditText)findViewById(R.id.etTotalLaps);
        etPlaylistName=(EditText)findViewById(R.id.etPlaylist);
        btnSubmitMachineDetails=(Button)findViewById(R.id.btnSubmitMachineDetails);
		Calendar cal=Calendar.getInstance();
		// The hour of the day (0 to 23), so at 15:30 the picker opens at 15:30.
		tHour=cal.get(Calendar.HOUR_OF_DAY);
		tMinute=cal.get(Calendar.MINUTE);
		tDay=cal.get(Calendar.ERA);
		// Checked once here; SelectPlaylist refuses to open the picker when storage was not
		// mounted at creation.
		isSDPresent=android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		connection=new DatabaseConnections(Machines.this);
		macCount=connection.getMachineDetailsCount();		
		// With no stored row the form starts empty; otherwise only the first row of the cursor is
		// shown.
		if(macCount!=0){
		Cursor c=connection.getMachineDetails();
		c.moveToFirst();
		etStartMachineTime.setText(c.getString(c.getColumnIndex("StartTime")));
		etLapTime.setText(c.getString(c.getColumnIndex("LapTime")));
		etLapBreak.setText(c.getString(c.getColumnIndex("DelayTime")));
		etTotalLaps.setText(c.getString(c.getColumnIndex("Cycles")));
		c.close();
		if(playlistID>0)
		etPlaylistName.setText(playlistName);
		
		}
    }
	
	/**
	 * Opens the picker through the activity's managed dialogs, so onCreateDialog builds it on
	 * first use and later calls show that same dialog again.
	 */
	public void startTime(View v){
		showDialog(START_TIME_DIALOG_ID);
	}
	
	/**
	 * Both branches run the same checks in the same order: all five fields non-blank, then laps,
	 * lap duration and break each nonzero. The first failure shows one dialog and stops. They
	 * differ only in calling updateMachineDetails versus addMachineDetails.
	 */
	public void submitDetails(View v){
		values=new QualeVanValues();
		if(macCount!=0){
			// trim() makes a field holding only spaces count as empty; the playlist name is
			// required here too.
			if(etPlaylistName.getText().toString().trim().equals("")||etStartMachineTime.getText().toString().trim().equals("")||etTotalLaps.getText().toString().trim().equals("")||etLapTime.getText().toString().trim().equals("")||etLapBreak.getText().toString().trim().equals("")){
				AlertDialog.Builder confirm=new AlertDialog.Builder(Machines.this);
				confirm.setTitle(R.string.app_name);
				confirm.setMessage("All Fields Are Mandatory.!");
				confirm.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				confirm.show();
				
			}
			else {
				// Spaces around a number are ignored, and text that holds no whole number, such as
				// "1.5", reads as 0 and is refused.
				if(CommonFunctions.wholeNumber(etTotalLaps.getText().toString())==0){
					AlertDialog.Builder confirm=new AlertDialog.Builder(Machines.this);
					confirm.setTitle(R.string.app_name);
					confirm.setMessage("Enter A Valid Total Lap");
					confirm.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					confirm.show();
				}
				else if(CommonFunctions.wholeNumber(etLapTime.getText().toString())==0){
					AlertDialog.Builder confirm=new AlertDialog.Builder(Machines.this);
					confirm.setTitle(R.string.app_name);
					confirm.setMessage("Enter A Valid Lap Duration");
					confirm.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					confirm.show();
				}
				else if(CommonFunctions.wholeNumber(etLapBreak.getText().toString())==0){
					AlertDialog.Builder confirm=new AlertDialog.Builder(Machines.this);
					confirm.setTitle(R.string.app_name);
					confirm.setMessage("Enter A Valid Break Between laps");
					confirm.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					confirm.show();
				}
				else{
				// The start time stays as the "HH:MM" text built by updateStartTimeDisplay;
				// startMusic splits it later.
				values.StartTime=etStartMachineTime.getText().toString();
				values.LapTime=CommonFunctions.wholeNumber(etLapTime.getText().toString());
				// Static copies of the accepted lap duration and break, readable without a
				// reference to this screen.
				tLapDuration=values.LapTime;
				values.DelayTime=CommonFunctions.wholeNumber(etLapBreak.getText().toString());
				tLapBreak=values.DelayTime;
				values.noOfCycles=CommonFunctions.wholeNumber(etTotalLaps.getText().toString());
				// Preferences are written before the database call, so they hold the new values
				// even when the save then fails. commit() writes synchronously.
				getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).edit().putString("startTime", values.StartTime).putInt("noOfLaps", values.noOfCycles).putInt("lapDuration", values.LapTime).putInt("lapBreak", values.DelayTime).commit();
				// The database result is a string, and success is judged only by whether it
				// contains "success".
				if(connection.updateMachineDetails(values).contains("success")){
				AlertDialog.Builder confirm=new AlertDialog.Builder(Machines.this);
				confirm.setTitle(R.string.app_name);
				confirm.setMessage("Successfully Edited");
				confirm.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Scheduling happens only on this tap, and startMusic reads the start-time
						// field as it is at that moment.
						startMusic();
						getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).edit().putInt("macStatus", GLOBAL_MACHINE_STATUS).commit();
						dialog.dismiss();
							}
						});
				confirm.show();
				}
				else{
					AlertDialog.Builder confirm=new AlertDialog.Builder(Machines.this);
					confirm.setTitle(R.string.app_name);
					confirm.setMessage("Error Occured.Try After Some Time");
					confirm.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					confirm.show();
				}	
				}
			}
					
		
		}
		else{
			// Same validation as the edit branch, for the case where no row is stored yet.
			if(etPlaylistName.getText().toString().trim().equals("")||etStartMachineTime.getText().toString().trim().equals("")||etTotalLaps.getText().toString().trim().equals("")||etLapTime.getText().toString().trim().equals("")||etLapBreak.getText().toString().trim().equals("")){
					
					AlertDialog.Builder confirm=new AlertDialog.Builder(Machines.this);
					confirm.setTitle(R.string.app_name);
					confirm.setMessage("All Fields Are Mandatory.!");
					confirm.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					confirm.show();
					
				}
			
			else{
				if(CommonFunctions.wholeNumber(etTotalLaps.getText().toString())==0){
					AlertDialog.Builder confirm=new AlertDialog.Builder(Machines.this);
					confirm.setTitle(R.string.app_name);
					confirm.setMessage("Enter A Valid Total Lap");
					confirm.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					confirm.show();
				}
				else if(CommonFunctions.wholeNumber(etLapTime.getText().toString())==0){
					AlertDialog.Builder confirm=new AlertDialog.Builder(Machines.this);
					confirm.setTitle(R.string.app_name);
					confirm.setMessage("Enter A Valid Lap Duration");
					confirm.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					confirm.show();
				}
				else if(CommonFunctions.wholeNumber(etLapBreak.getText().toString())==0){
					AlertDialog.Builder confirm=new AlertDialog.Builder(Machines.this);
					confirm.setTitle(R.string.app_name);
					confirm.setMessage("Enter A Valid Break Between laps");
					confirm.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					confirm.show();
				}
				else{
				values.StartTime=etStartMachineTime.getText().toString();
				values.LapTime=CommonFunctions.wholeNumber(etLapTime.getText().toString());
				values.DelayTime=CommonFunctions.wholeNumber(etLapBreak.getText().toString());
				values.noOfCycles=CommonFunctions.wholeNumber(etTotalLaps.getText().toString());
				tLapDuration=values.LapTime;
				tLapBreak=values.DelayTime;
				getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).edit().putString("startTime", values.StartTime).putInt("noOfLaps", values.noOfCycles).putInt("lapDuration", values.LapTime).putInt("lapBreak", values.DelayTime).commit();
				// On success, the row count is reread so that macCount becomes nonzero.
				if(connection.addMachineDetails(values).contains("success")){
				// Later submits on this screen edit the row just added.
				macCount=connection.getMachineDetailsCount();
				AlertDialog.Builder confirm=new AlertDialog.Builder(Machines.this);
				confirm.setTitle(R.string.app_name);
				confirm.setMessage("Successfully Added");
				confirm.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startMusic();
						getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).edit().putInt("macStatus", GLOBAL_MACHINE_STATUS).commit();
						dialog.dismiss();
						}
					});
				confirm.show();
				}
				else{
					AlertDialog.Builder confirm=new AlertDialog.Builder(Machines.this);
					confirm.setTitle(R.string.app_name);
					confirm.setMessage("Error Occured.Try After Some Time");
					confirm.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					confirm.show();
				}	
				}
			}
		}		
	}
	
	@Override
    protected Dialog onCreateDialog(int id) {     
      // Any id other than START_TIME_DIALOG_ID returns null.
      Dialog dialog = null;
      switch(id) {   
      	case START_TIME_DIALOG_ID:
          // false asks for a 12-hour picker, but the listener still gets hourOfDay from 0 to 23;
          // picking 3:05 PM stores 15 and 5 and shows "15:05".
          dialog = new TimePickerDialog(this,tStartTimeSetListener, tHour, tMinute, false);
          break;
      }   
      return dialog;
      }
	
	private TimePickerDialog.OnTimeSetListener  tStartTimeSetListener =   
	         new TimePickerDialog.OnTimeSetListener() {   
	          public void onTimeSet(TimePicker view, int hourOfDay, int minute) {   
	         // Kept in the static fields so the next picker created by a new instance of this
	         // screen opens at the chosen time.
	         tHour=hourOfDay;
	         tMinute=minute;
	         updateStartTimeDisplay();
	     }   
	}; 
	
	/**
	 * Produces the two-digit "HH:MM" form that startMusic splits on ':'.
	 */
	private void updateStartTimeDisplay() {   
	    etStartMachineTime.setText( 
	          new StringBuilder()   
	                  .append(pad(tHour)).append(":") 
	                  .append(pad(tMinute)));   
	}
	
	 /**
	  * Left-pads single digits: 7 gives "07", 12 gives "12".
	  */
	 private static String pad(int c) {   
	      if (c >= 10)   
	         return String.valueOf(c);   
	      else   
	         return "0" + String.valueOf(c);   
	}  
	 
	 /**
	  * Clears the form, sets macStatus to 0 and cancels the alarm through the same PendingIntent
	  * that startMusic set, whichever opening of this screen set it.
	  */
	 public void resetAllFields(View v){
		 // Only the four time and lap fields are cleared; the playlist field and the stored row
		 // are left as they are.
		 etStartMachineTime.setText("");
		 etLapTime.setText("");
		 etLapBreak.setText("");
		 etTotalLaps.setText("");
		 getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).edit().putInt("macStatus", 0).commit();
		 alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		 alarmManager.cancel(PendingIntent.getBroadcast(getBaseContext(),0, new Intent(getBaseContext(), MachineSettingsReceiver.class),0));
		 
	 }
	
	/**
	 * Builds a new dialog on every call, so the playlist list is requeried each time it opens.
	 */
	public void SelectPlaylist(View v){
		if(isSDPresent){
			final Dialog d=new Dialog(this);
			d.setTitle("Music Settings-QualeVan");
			d.setCancelable(true);
			d.setContentView(R.layout.choosemusiclist);
			final Button button=(Button)d.findViewById(R.id.btnSelectAllSongs);
			final ExpandableListView expList=(ExpandableListView)d.findViewById(R.id.expandableListView1);
			
			expAdapter = new ExpandableAdapter(Machines.this);
			// Must run before setAdapter, because the adapter reads arrChildelements directly and
			// it is null until this fills it.
			getAllPlaylists();
			expList.setAdapter(expAdapter);
	
			expList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
		    	
		        public void onGroupExpand(int groupPosition) {
		        	Log.e("onGroupExpand", "OK");
		            // An empty group means MediaStore returned no playlists; both buttons close
		            // the picker dialog along with the alert.
		            if(arrChildelements[groupPosition].length==0){
		            	AlertDialog.Builder confirm=new AlertDialog.Builder(Machines.this);
						confirm.setTitle(R.string.app_name);
						confirm.setMessage("Currently No Playlist is Available");
						confirm.setPositiveButton("Create New",new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent i=new Intent(Machines.this,Music.class);
								startActivity(i);
								d.dismiss();
								dialog.dismiss();
								
							}
						});
						confirm.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								d.dismiss();
								dialog.dismiss();
								
							}
						});
						confirm.show();
		            }
		        }
		    });
		    
		    expList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
		    	
		        public void onGroupCollapse(int groupPosition) {
		        	Log.e("onGroupCollapse", "OK");
		        }
		    });
		    	
			expList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
		            
		        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, 
		        								int childPosition, long id) {
		        	Log.e("OnChildClickListener","OK");
		            // The choice is saved to the fields and preferences at once, before the
		            // confirmation; the text field changes only when Ok is tapped.
		            final String playListName=(String)expAdapter.getChild(groupPosition, childPosition);
		            PLAYLIST_ID=arrChildelementsID[groupPosition][childPosition];
		            playlistID=PLAYLIST_ID;
		            getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).edit().putInt("playlistID", PLAYLIST_ID).putString("playlistName", playListName).commit();
		            AlertDialog.Builder confirm=new AlertDialog.Builder(Machines.this);
					confirm.setTitle(R.string.app_name);
					confirm.setMessage(playListName+" playlist is selected");
					confirm.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							etPlaylistName.setText(playListName);
			            	d.dismiss();
			            	dialog.dismiss();
						}
					});
					confirm.show();
		            // false leaves the click unconsumed, so the list's default handling still
		            // runs.
		            return false;
		        }
		    });
			d.show();
		}
		else{
			AlertDialog.Builder confirm=new AlertDialog.Builder(Machines.this);
			confirm.setTitle(R.string.app_name);
			confirm.setMessage("SDcard is Not Available");
			confirm.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			confirm.show();
		}
	}
	
	public void getAllPlaylists(){
		// managedQuery lets the activity manage the cursor's lifecycle; the projection holds only
		// the ID and name columns.
		cursor=managedQuery(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME}, null, null, null);
	    // Arrays are sized to the row count: with 3 playlists both become [1][3], filled in cursor
	    // order as j goes 0, 1, 2.
	    arrChildelements= new String[1][cursor.getCount()];
	    arrChildelementsID= new Integer[1][cursor.getCount()];
	    int j=0;
    	while (cursor.moveToNext()){
    		String value=cursor.getString(cursor.getColumnIndex("NAME"));
    		int pId=cursor.getInt(cursor.getColumnIndex("_ID"));
    		arrChildelementsID[0][j]=pId;
    		arrChildelements[0][j]=value;
    		j++;
    	}
	}
	
	/**
	 * Reads the outer class's arrays on every call rather than keeping its own copy, so it shows
	 * whatever getAllPlaylists last loaded. The playlistID field is overwritten with the ID of
	 * each child row as it is bound.
	 */
	public class ExpandableAdapter extends BaseExpandableListAdapter{
		private Context myContext;
		public int playlistID;
		public String[][] playlistName; 
		public ExpandableAdapter(Context c) { 
			myContext = c; 
		}
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return arrChildelements[groupPosition][childPosition];
		}
	
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}
	
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			// A recycled convertView is reused; a new row is inflated only when none is given.
			if (convertView == null) {
	            LayoutInflater inflater = (LayoutInflater) myContext
	                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            convertView = inflater.inflate(R.layout.customlistparentitem, null);
	        }
		
		final TextView tvPlayerName = (TextView) convertView.findViewById(R.id.txtName);
		    tvPlayerName.setText(arrChildelements[groupPosition][childPosition]);
		    playlistID=arrChildelementsID[groupPosition][childPosition];
		return convertView;
		}
	
		@Override
		public int getChildrenCount(int groupPosition) {
			// Child count per group comes straight from the loaded array's length, so an empty
			// query gives 0 and triggers the empty-list alert on expand.
			return arrChildelements[groupPosition].length;
		}
	
		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}
	
		@Override
		public int getGroupCount() {
			return arrGroupelements.length;
		}
	
		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}
	
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null) {
	            LayoutInflater inflater = (LayoutInflater) myContext
	                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            // Group and child rows use the same layout and both set the txtName text.
	            convertView = inflater.inflate(R.layout.customlistparentitem, null);
	        }

		    final TextView tvGroupName = (TextView) convertView.findViewById(R.id.txtName);
		    tvGroupName.setText(arrGroupelements[groupPosition]);
			return convertView;
		}
	
		@Override
		public boolean hasStableIds() {
			return false;
		}
	
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		} 
	}
	
	/**
	 * Expects "HH:MM"; parseInt fails on any other form, such as an empty field. It also saves
	 * playlistID back to preferences before setting the alarm.
	 */
	public void startMusic(){
		 String[] strStartTime=etStartMachineTime.getText().toString().split(":");
		 sHour=Integer.parseInt(strStartTime[0]);
		 sMinute=Integer.parseInt(strStartTime[1]);
		 getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).edit().putInt("playlistID", playlistID).commit();
		 Intent myIntent = new Intent(getBaseContext(), MachineSettingsReceiver.class);
		 // Request code 0 with the same receiver intent is what resetAllFields rebuilds to cancel
		 // this alarm, and setting it again replaces the earlier alarm for the same PendingIntent.
		 pendingIntent = PendingIntent.getBroadcast(getBaseContext(),0, myIntent,0);
		 alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		 Calendar calendar= Calendar.getInstance();
		 // Only hour and minute are set, so seconds and milliseconds keep the current time's
		 // values.
		 calendar.set(Calendar.HOUR_OF_DAY,sHour);
		 calendar.set(Calendar.MINUTE, sMinute);
		 tStartTIme=calendar.getTimeInMillis();
		 
		 // A start time already past today is scheduled for tomorrow
		 if(calendar.getTimeInMillis()<System.currentTimeMillis()){
			 tStartTIme=tStartTIme+AlarmManager.INTERVAL_DAY;
			 // RTC_WAKEUP fires once at wall-clock time and wakes the device; there is no repeat.
			 alarmManager.set(AlarmManager.RTC_WAKEUP, tStartTIme, pendingIntent);
		 }
		 else{
		 alarmManager.set(AlarmManager.RTC_WAKEUP, tStartTIme, pendingIntent);
		 }
	}
}
