/*
 * Runs a screen where the user sets a jog's start and end clock times, a break offset and a break
 * length in minutes, and picks a playlist from the device's media store. On submit, the fields are
 * checked and saved through DatabaseConnections: added when no row exists yet, otherwise updated.
 * The display times are also written to shared preferences. Confirming the success dialog calls
 * startMusic, which sets a wake-up alarm that broadcasts to MyReciever at the start time and
 * stores the start, break, resume and end instants. submitDetails must parse the times into sHour,
 * sMinute, eHour and eMinute and fill values before startMusic reads them.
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
import android.text.format.DateUtils;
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

public class Jogging extends Activity {
	
	//Variables
	DatabaseConnections connection;
	/**
	 * The two time fields get "HH:mm" text from the pickers. The break fields hold the minutes as
	 * typed, and the playlist field shows the chosen name.
	 */
	EditText etStartJoggingTime,etEndJoggingTime,etBreakTime,etBreakDuration,etPlaylistName;
	Button btnSubmit;
	/**
	 * Parallel arrays filled by getAllPlaylists, each with one row to match the single group in
	 * arrGroupelements. The playlist at child position j has its name in arrChildelements[0][j]
	 * and its media-store ID in arrChildelementsID[0][j].
	 */
	public String[][] arrChildelements=null;
	public Integer[][] arrChildelementsID=null;
	/**
	 * Replaced by a new instance on every submit. startMusic later reads jogBreakTime and
	 * jogBreakDuration from it. startMusic is only called from dialogs created inside
	 * submitDetails, after this is set.
	 */
	QualeVanValues values; 
	Cursor cursor;
	/**
	 * Set from the tapped child's ID in the playlist dialog, together with the instance field
	 * playlistID.
	 */
	public static int PLAYLIST_ID;
	/**
	 * Parsed from the time fields by submitDetails and again by getPlayerDisplayDetails.
	 * startMusic reads them to build the alarm instants.
	 */
	int sHour,sMinute,eHour,eMinute;
	/**
	 * Loaded from preferences with a default of 0, which onCreate treats as no playlist chosen.
	 * startMusic writes it back to preferences.
	 */
	int playlistID;
	String playlistName;	
	/**
	 * tHour and tMinute start as the clock time at onCreate and are then replaced by the start
	 * picker. tEHour and tEminute come from the end picker. tBreakTime and tBreakDuration hold the
	 * minutes from the latest submit that passed the empty-field check.
	 */
	public static int tHour,tMinute,tDay, tBreakTime, tBreakDuration,tEHour,tEminute;
	/**
	 * Copy of the end-time text, refreshed on each submit that gets past the empty-field check,
	 * even if a later check rejects it.
	 */
	public static String jogStopTIme;
	SharedPreferences prefs;
	//IDS
	static final int START_TIME_DIALOG_ID = 0;
	static final int END_TIME_DIALOG_ID = 1;
	/**
	 * The single group label, so getGroupCount returns 1 and only row 0 of the child arrays is
	 * used.
	 */
	static final String[] arrGroupelements={"Choose playlist"};
	/**
	 * Rebuilt on every SelectPlaylist call.
	 */
	ExpandableAdapter expAdapter;
	/**
	 * Read once in onCreate. SelectPlaylist uses this saved value, not the storage state at the
	 * time of the tap.
	 */
	Boolean isSDPresent;
	/**
	 * Count of stored jogging rows. 0 makes submitDetails add a row; any other value makes it
	 * update.
	 */
	public static int jogCount;
	/**
	 * Written to preferences under "jogStatus" only after a save succeeds and the user taps OK in
	 * the success dialog.
	 */
	public static int GLOBAL_JOGGING_STATUS=1;
	
	@Override
	  public void onCreate(Bundle savedInstanceState) {
		
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.jogging);
	 
	    // playlistName is null here when nothing was chosen or after resetAllFields cleared the
	    // file.
	    prefs=getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
	    playlistID=prefs.getInt("playlistID", 0);
	    playlistName=prefs.getString("playlistName", null);
	    
	    
	    etStartJoggingTime=(EditText)findViewById(R.id.etStartJoggingTime);
	    etEndJoggingTime=(EditText)findViewById(R.id.etEndJoggingTime);
	    etBreakTime=(EditText)findViewById(R.id.etBreakTime);
	    etBreakDuration=(EditText)findViewById(R.id.etBreakDuration);
	    btnSubmit=(Button)findViewById(R.id.btnSubmitJog);
	    etPlaylistName=(EditText) findViewById(R.id.etPlaylist);
	    // get the current time
	    final Calendar cal = Calendar.getInstance();
	    // The hour of the day (0 to 23) seeds both pickers.
	    tHour = cal.get(Calendar.HOUR_OF_DAY);
	    tMinute = cal.get(Calendar.MINUTE);
	    tDay=cal.get(Calendar.ERA);
	    
	    //Check If sdcard is available
	    this.isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	 	   // The connection opened here is reused by every later submitDetails call. The row count
	 	   // is read once here and read again only after a successful add.
	 	   connection=new DatabaseConnections(Jogging.this);
		    jogCount=connection.getJoggingDetailsCount();		 
	    
		
		// Fields are refilled only when a stored row exists. With no row, the screen opens blank
		// and keeps blank break fields too.
		if(jogCount != 0)
		{
			Cursor c=connection.getJoggingDetails();
			// The cursor starts before its first row, so this move is needed before any getString
			// call. Only the first row's values are shown.
			c.moveToFirst();
		    etStartJoggingTime.setText(c.getString(c.getColumnIndex("StartTime")));
			
		    etEndJoggingTime.setText(c.getString(c.getColumnIndex("EndTime")));
			
		    etBreakTime.setText(c.getString(c.getColumnIndex("BreakTime")));
			
		    etBreakDuration.setText(c.getString(c.getColumnIndex("BreakDuration")));
		    // Closed right after reading, because only these four values are needed from it.
		    c.close();
		    
		    // The saved playlist name is shown only when a row exists and the saved ID is above 0.
		    // On a first visit the playlist field stays empty even if preferences hold a choice.
		    if(playlistID>0)
		    {
		    	etPlaylistName.setText(playlistName);
		    }

		    
		}
	    
	    
	}
	
	//////////////////////////// ////Start Time Picker///////////////////////////////////////////
	public void startTime(View v)
	{
		// The Activity keeps the dialog it creates for each ID. onCreateDialog therefore runs on
		// the first call only, and later calls reopen that same picker.
		showDialog(START_TIME_DIALOG_ID);
		
	}
	/**
	 * Stores the chosen 24-hour time in the shared statics, then writes it into the start field.
	 * For example, 7 and 5 become "07:05".
	 */
	private TimePickerDialog.OnTimeSetListener tStartTimeSetListener =
	        new TimePickerDialog.OnTimeSetListener() {
	            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
	            	tHour = hourOfDay;
	                tMinute = minute;
	                updateStartTimeDisplay();
	            }
	        };
	/////////////////////////////////////////////////////////////////////////////////////////////
	
	
	
	//////////////////////////////////END Time Picker////////////////////////////////////////////
	public void endTime(View v)
	{
		showDialog(END_TIME_DIALOG_ID);
	}
	/**
	 * Stores the end time separately from the start time, so the two pickers don't overwrite each
	 * other's values.
	 */
	private TimePickerDialog.OnTimeSetListener tEndTimeSetListener =
	        new TimePickerDialog.OnTimeSetListener() {
	            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
	            	tEHour = hourOfDay;
	                tEminute = minute;
	                updateEndTimeDisplay();
	            }
	        };
	        @Override
	    protected Dialog onCreateDialog(int id) {
	    // Both pickers open at tHour and tMinute, the start time known when the dialog is first
	    // built, and both use 12-hour mode (false). Any other ID gives null.
	    switch (id) {
	    case START_TIME_DIALOG_ID:
	        return new TimePickerDialog(this,
	                tStartTimeSetListener, tHour, tMinute, false);
	    case END_TIME_DIALOG_ID:
	        return new TimePickerDialog(this,
	                tEndTimeSetListener, tHour, tMinute, false);
	    }
	    return null;
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
		
	public void submitDetails(View v)
	{
		// A fresh object per call, so fields left from an earlier submit are not carried into a
		// failed or new save.
		values=new QualeVanValues();
		// Edit path, used when a row already exists. Unlike the add path below, it also rejects
		// equal start and end text and a break time above 60.
		if(jogCount != 0)
		{
			// A field counts as empty when it is blank after trimming. The playlist name is
			// required along with the four time fields.
			if(etStartJoggingTime.getText().toString().trim().equals("") || (etEndJoggingTime.getText().toString().trim().equals("")) || (etBreakDuration.getText().toString().trim().equals("")) || (etBreakTime.getText().toString().trim().equals("")) || (etPlaylistName.getText().toString().trim().equals("")))
			{
				AlertDialog.Builder confirm = new AlertDialog.Builder(Jogging.this);
		          //Setting Dialog Title
		          confirm.setTitle(R.string.app_name);
		          //Setting Dialog Message
		          confirm.setMessage("All Fields Are Mandatory.!");
		          //Setting Positive Button
		          confirm.setPositiveButton("Ok", new DialogInterface.OnClickListener() {                              
		              public void onClick(DialogInterface dialog, int which) {
		              	dialog.dismiss();
		              }
		          });
		          confirm.show();
	        }else if((etStartJoggingTime.getText().toString()).equals(etEndJoggingTime.getText().toString()))
			{
				AlertDialog.Builder confirm = new AlertDialog.Builder(Jogging.this);
		          //Setting Dialog Title
		          confirm.setTitle(R.string.app_name);
		          //Setting Dialog Message
		          confirm.setMessage("Both Start Time and End Time are  Same.Please correct it.");
		          //Setting Positive Button
		          confirm.setPositiveButton("Ok", new DialogInterface.OnClickListener() {                              
		              public void onClick(DialogInterface dialog, int which) {
		              	dialog.dismiss();
		              }
		          });
		          confirm.show();
			}
	        else
	        {	
	           // Spaces around the break time are ignored; text that holds no whole number reads
	           // as 0.
	           if(CommonFunctions.wholeNumber(etBreakTime.getText().toString())>60)
	    		{
	    		    AlertDialog.Builder confirm = new AlertDialog.Builder(Jogging.this);
		    		  //Setting Dialog Title
		    		  confirm.setTitle(R.string.app_name);
		    		  //Setting Dialog Message
		    		  confirm.setMessage("BreakTime is greater than 60 min");
		    		  //Setting Positive Button
		    		  confirm.setPositiveButton("Ok", new DialogInterface.OnClickListener() {                              
		    		      public void onClick(DialogInterface dialog, int which) {
		    		    	 dialog.dismiss();
		    		      }
		    		  });
		    		  confirm.show();
		    		  }else{
			   // values and the statics are filled before the remaining checks. A submit rejected
			   // below still leaves jogStopTIme, tBreakTime and tBreakDuration set to the new
			   // input.
			   values.StartTime=etStartJoggingTime.getText().toString();
			   values.jogEndTime=etEndJoggingTime.getText().toString();
			   jogStopTIme=etEndJoggingTime.getText().toString();
			   values.jogBreakTime=CommonFunctions.wholeNumber(etBreakTime.getText().toString());
			   tBreakTime=CommonFunctions.wholeNumber(etBreakTime.getText().toString());
			   values.jogBreakDuration=CommonFunctions.wholeNumber(etBreakDuration.getText().toString());
			   tBreakDuration=CommonFunctions.wholeNumber(etBreakDuration.getText().toString()); 
			  			   
			   String strEndTime=etEndJoggingTime.getText().toString();
			   // Both time fields must hold "H:mm" text with a colon, as updateStartTimeDisplay and
			   // updateEndTimeDisplay write it. Otherwise the split or parseInt throws.
			   String[] strEndTimeArray=strEndTime.split(":");
			   eHour=Integer.parseInt(strEndTimeArray[0]);
			   eMinute=Integer.parseInt(strEndTimeArray[1]);
			   String strStartTime=etStartJoggingTime.getText().toString();
			   String[] strStartTimeArray=strStartTime.split(":");
			   sHour=Integer.parseInt(strStartTimeArray[0]);
			   sMinute=Integer.parseInt(strStartTimeArray[1]);  
			   // The break time in minutes is compared with the jog's length in minutes.
			   long timeDiff=(eHour-sHour)*60+eMinute-sMinute;
			   if((etStartJoggingTime.getText().toString()).equals(etEndJoggingTime.getText().toString()))
		       {		    		    
		    		  AlertDialog.Builder confirm = new AlertDialog.Builder(Jogging.this);
		    		  //Setting Dialog Title
		    		  confirm.setTitle(R.string.app_name);
		    		  //Setting Dialog Message
		    		  confirm.setMessage("Both Start Time and End Time are  Same.Please correct it.");
		    		  //Setting Positive Button
		    		  confirm.setPositiveButton("Ok", new DialogInterface.OnClickListener() {                              
		    		      public void onClick(DialogInterface dialog, int which) {
		    		    	 dialog.dismiss();
		    		      }
		    		  });
		    		  confirm.show();
		       }else if(tBreakTime>timeDiff)
		    		{
		    		    AlertDialog.Builder confirm = new AlertDialog.Builder(Jogging.this);
			    		  //Setting Dialog Title
			    		  confirm.setTitle(R.string.app_name);
			    		  //Setting Dialog Message
			    		  confirm.setMessage("Break time greater than total time");
			    		  //Setting Positive Button
			    		  confirm.setPositiveButton("Ok", new DialogInterface.OnClickListener() {                              
			    		      public void onClick(DialogInterface dialog, int which) {
			    		    	 dialog.dismiss();
			    		      }
			    		  });
			    		  confirm.show();
			    		  }else if(values.jogBreakDuration>tBreakTime)
			    		  {
			    			  AlertDialog.Builder confirm = new AlertDialog.Builder(Jogging.this);
				    		  //Setting Dialog Title
				    		  confirm.setTitle(R.string.app_name);
				    		  //Setting Dialog Message
				    		  confirm.setMessage("Break Duration greater than Break time");
				    		  //Setting Positive Button
				    		  confirm.setPositiveButton("Ok", new DialogInterface.OnClickListener() {                              
				    		      public void onClick(DialogInterface dialog, int which) {
				    		    	 dialog.dismiss();
				    		      }
				    		  });
				    		  confirm.show();
			    		  }
			   else if(values.jogBreakDuration>tBreakTime)
		       {
				   AlertDialog.Builder confirm = new AlertDialog.Builder(Jogging.this);
			    		  //Setting Dialog Title
			    		  confirm.setTitle(R.string.app_name);
			    		  //Setting Dialog Message
			    		  confirm.setMessage("Break Duration greater than Break time");
			    		  //Setting Positive Button
			    		  confirm.setPositiveButton("Ok", new DialogInterface.OnClickListener() {                              
			    		      public void onClick(DialogInterface dialog, int which) {
			    		    	 dialog.dismiss();
			    		      }
			    		  });
			    		  confirm.show();
		    		  }
	    	else if(tBreakTime>0)
	    		  {
				   if(values.jogBreakDuration==0)
				   {
			   AlertDialog.Builder confirm = new AlertDialog.Builder(Jogging.this);
	    		  //Setting Dialog Title
	    		  confirm.setTitle(R.string.app_name);
	    		  //Setting Dialog Message
	    		  confirm.setMessage("Enter A Valid Break Duration");
	    		  //Setting Positive Button
	    		  confirm.setPositiveButton("Ok", new DialogInterface.OnClickListener() {                              
	    		      public void onClick(DialogInterface dialog, int which) {
	    		    	 dialog.dismiss();
	    		      }
	    		  });
	    		  confirm.show();
				   }
				   else
				   {
					   // The display times and the start and end text reach preferences before the
					   // database call, so they stay stored even if the update fails.
					   getPlayerDisplayDetails(tBreakTime,tBreakDuration);
					   getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).edit().putString("startTime",values.StartTime).putString("endTime",values.jogEndTime).commit();
					    // A save counts as successful when the returned string contains "success".
					    // Any other text shows the error dialog instead.
					    if(connection.updateJoggingDetails(values).contains("success"))
						{
							AlertDialog.Builder confirm = new AlertDialog.Builder(Jogging.this);
							  //Setting Dialog Title
							  confirm.setTitle(R.string.app_name);
							  //Setting Dialog Message
							  confirm.setMessage("Successfully Edited");
							  //Setting Positive Button
							  confirm.setPositiveButton("Ok", new DialogInterface.OnClickListener() {                              
							      public void onClick(DialogInterface dialog, int which) {

							    	  	// The alarm is set only when OK is tapped. If the dialog
							    	  	// is cancelled with Back, no alarm is scheduled and
							    	  	// jogStatus is not written.
							    	  	startMusic();
						    		    getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).edit().putInt("jogStatus", GLOBAL_JOGGING_STATUS).commit();

							      		  dialog.dismiss();
							      }
							  });
							  confirm.show();
							
						}
						else
						{
							AlertDialog.Builder confirm = new AlertDialog.Builder(Jogging.this);
							  //Setting Dialog Title
							  confirm.setTitle(R.string.app_name);
							  //Setting Dialog Message
							  confirm.setMessage("Error Occured.Try After Some Time");
							  //Setting Positive Button
							  confirm.setPositiveButton("Ok", new DialogInterface.OnClickListener() {                              
							      public void onClick(DialogInterface dialog, int which) {
							      	dialog.dismiss();
							      }
							  });
							  confirm.show();
						}
					    }
		    		  }
	           else
	           {
				    getPlayerDisplayDetails(tBreakTime,tBreakDuration);
					getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).edit().putString("startTime",values.StartTime).putString("endTime",values.jogEndTime).commit();
					if(connection.updateJoggingDetails(values).contains("success"))
					{
						AlertDialog.Builder confirm = new AlertDialog.Builder(Jogging.this);
						  //Setting Dialog Title
						  confirm.setTitle(R.string.app_name);
						  //Setting Dialog Message
						  confirm.setMessage("Successfully Edited");
						  //Setting Positive Button
						  confirm.setPositiveButton("Ok", new DialogInterface.OnClickListener() {                              
						      public void onClick(DialogInterface dialog, int which) {
						    	  startMusic();
					    		    getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).edit().putInt("jogStatus", GLOBAL_JOGGING_STATUS).commit();
						      	  dialog.dismiss();
						      }
						  });
						  confirm.show();
						
					}
					else
					{
						AlertDialog.Builder confirm = new AlertDialog.Builder(Jogging.this);
						  //Setting Dialog Title
						  confirm.setTitle(R.string.app_name);
						  //Setting Dialog Message
						  confirm.setMessage("Error Occured.Try After Some Time");
						  //Setting Positive Button
						  confirm.setPositiveButton("Ok", new DialogInterface.OnClickListener() {                              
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
		else
		{
			// Add path, used when no row exists. It checks for empty fields, then for break time
			// against the jog's length and break duration against break time, and has no 60-minute
			// or equal-time check.
			if(etStartJoggingTime.getText().toString().trim().equals("") || (etEndJoggingTime.getText().toString().trim().equals("")) || (etBreakDuration.getText().toString().trim().equals("")) || (etBreakTime.getText().toString().trim().equals("")) || (etPlaylistName.getText().toString().trim().equals("")))
			{
				AlertDialog.Builder confirm = new AlertDialog.Builder(Jogging.this);
		          //Setting Dialog Title
		          confirm.setTitle(R.string.app_name);
		          //Setting Dialog Message
		          confirm.setMessage("All Fields Are Mandatory.!");
		          //Setting Positive Button
		          confirm.setPositiveButton("Ok", new DialogInterface.OnClickListener() {                              
		              public void onClick(DialogInterface dialog, int which) {
		              	dialog.dismiss();
		              }
		          });
		          confirm.show();
			}
			else
	        {
			   values.StartTime=etStartJoggingTime.getText().toString();
			   values.jogEndTime=etEndJoggingTime.getText().toString();
			   jogStopTIme=etEndJoggingTime.getText().toString();
			   values.jogBreakTime=CommonFunctions.wholeNumber(etBreakTime.getText().toString());
			   tBreakTime=CommonFunctions.wholeNumber(etBreakTime.getText().toString());
			   values.jogBreakDuration=CommonFunctions.wholeNumber(etBreakDuration.getText().toString());
			   tBreakDuration=CommonFunctions.wholeNumber(etBreakDuration.getText().toString());
			   String strEndTime=etEndJoggingTime.getText().toString();
			   String[] strEndTimeArray=strEndTime.split(":");
			   eHour=Integer.parseInt(strEndTimeArray[0]);
			   eMinute=Integer.parseInt(strEndTimeArray[1]);
			   String strStartTime=etStartJoggingTime.getText().toString();
			   String[] strStartTimeArray=strStartTime.split(":");
			   sHour=Integer.parseInt(strStartTimeArray[0]);
			   sMinute=Integer.parseInt(strStartTimeArray[1]);  
	           // Same minute arithmetic as the edit path. For example, 06:00 to 06:40 gives 40.
	           long timeDiff=(eHour-sHour)*60+eMinute-sMinute;
	           if(tBreakTime>timeDiff)
	    		{
    		    AlertDialog.Builder confirm = new AlertDialog.Builder(Jogging.this);
	    		  //Setting Dialog Title
	    		  confirm.setTitle(R.string.app_name);
	    		  //Setting Dialog Message
	    		  confirm.setMessage("Break time greater than total time");
	    		  //Setting Positive Button
	    		  confirm.setPositiveButton("Ok", new DialogInterface.OnClickListener() {                              
	    		      public void onClick(DialogInterface dialog, int which) {
	    		    	 dialog.dismiss();
	    		      }
	    		  });
	    		  confirm.show();
	    		  }
	    		  else if(values.jogBreakDuration>tBreakTime)
	    		  {
	    			  AlertDialog.Builder confirm = new AlertDialog.Builder(Jogging.this);
		    		  //Setting Dialog Title
		    		  confirm.setTitle(R.string.app_name);
		    		  //Setting Dialog Message
		    		  confirm.setMessage("Break Duration greater than Break time");
		    		  //Setting Positive Button
		    		  confirm.setPositiveButton("Ok", new DialogInterface.OnClickListener() {                              
		    		      public void onClick(DialogInterface dialog, int which) {
		    		    	 dialog.dismiss();
		    		      }
		    		  });
		    		  confirm.show();
	    		  }
	    		  else
	    		  {
	    		   // Here the preferences are written before getPlayerDisplayDetails runs, the
	    		   // reverse of the edit path's order. In both paths this happens before the
	    		   // database call.
	    		   getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).edit().putString("startTime",values.StartTime).putString("endTime",values.jogEndTime).commit();
	    		   getPlayerDisplayDetails(tBreakTime,tBreakDuration);
	    		   // On success the count is read again, so jogCount becomes nonzero for the rest
	    		   // of this screen's life.
	    		   if(connection.addJoggingDetails(values).contains("success"))
	    		   {
	    			// Later submits on this screen edit the row just added.
	    			jogCount=connection.getJoggingDetailsCount();
					AlertDialog.Builder confirm = new AlertDialog.Builder(Jogging.this);
					  //Setting Dialog Title
					  confirm.setTitle(R.string.app_name);
					  //Setting Dialog Message
					  confirm.setMessage("Successfully Added");
					  //Setting Positive Button
					  confirm.setPositiveButton("Ok", new DialogInterface.OnClickListener() {                              
					      public void onClick(DialogInterface dialog, int which) {
					    	 
					    	  startMusic();
				    		  getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).edit().putInt("jogStatus", GLOBAL_JOGGING_STATUS).commit();
					    	  dialog.dismiss();
					      }
					  });
					  confirm.show();
				}
				else
				{
					AlertDialog.Builder confirm = new AlertDialog.Builder(Jogging.this);
					  //Setting Dialog Title
					  confirm.setTitle(R.string.app_name);
					  //Setting Dialog Message
					  confirm.setMessage("Error Occured.Try After Some Time");
					  //Setting Positive Button
					  confirm.setPositiveButton("Ok", new DialogInterface.OnClickListener() {                              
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
	/////////////////////Setting Dialog Values/////////////////////////////////////////////////////
	private static String pad(int c) {
	    // Numbers 0 to 9 get one leading zero, so 5 becomes "05", and 10 and above are written as
	    // they are. This keeps the "HH:mm" text that submitDetails splits on the colon.
	    if (c >= 10)
	        return String.valueOf(c);
	    else
	        return "0" + String.valueOf(c);
	}
	/**
	 * Writes the 24-hour value even though the picker shows 12-hour mode. For example, 2 PM and 5
	 * minutes become "14:05".
	 */
	private void updateStartTimeDisplay() {
		etStartJoggingTime.setText(
            new StringBuilder()
                    .append(pad(tHour)).append(":")
                    .append(pad(tMinute)));
		
	
	 }
	/**
	 * Uses the end-picker statics, so a later start pick does not change this text.
	 */
	private void updateEndTimeDisplay() {
		etEndJoggingTime.setText(
	            new StringBuilder()
	                    .append(pad(tEHour)).append(":")
	                    .append(pad(tEminute)));
			
		}
	/**
	 * The alarm instant in milliseconds from the latest startMusic call.
	 */
	public static long tStartTIme;
	/**
	 * Rebuilt on each startMusic call. resetAllFields builds its own matching PendingIntent
	 * instead of using this one.
	 */
	PendingIntent pendingIntent;
	AlarmManager alarmManager;
	
	
	/**
	 * Derives four instants from one Calendar, each step building on the one before: start, then
	 * break, then resume, then end. A day moved forward for the start carries into the others.
	 */
	public void startMusic()
	{
		
   		// Saves the ID held in memory: the one loaded at onCreate, or the latest child tapped in
   		// the playlist dialog.
   		getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).edit().putInt("playlistID",playlistID).commit();

		
		//Compute the time diff & Set alarm accordly
		Intent myIntent = new Intent(getBaseContext(),MyReciever.class);
	    // The same target, request code 0 and flags 0 give a matching PendingIntent on every call.
	    // AlarmManager.set with a matching PendingIntent replaces the earlier alarm instead of
	    // adding a second one.
	    pendingIntent = PendingIntent.getBroadcast(getBaseContext(), 0, myIntent,0);
	    alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		
	    // Only the hour and minute are set, so the seconds and milliseconds of the current moment
	    // stay. For example, a tap at 09:00:42.318 with a 10:00 start gives 10:00:42.318.
	    Calendar calendar = Calendar.getInstance();
	       calendar.set(Calendar.HOUR_OF_DAY,sHour);
	       calendar.set(Calendar.MINUTE,sMinute);
	       tStartTIme=calendar.getTimeInMillis();
	        
	        // If the chosen start has already passed today, the alarm goes off at that time
	        // tomorrow, and the break and end below move with it. For example, picking 07:30 at
	        // 09:00 fires the next day at 07:30.
	        if(calendar.getTimeInMillis()<System.currentTimeMillis())
	        {
	        	calendar.add(Calendar.DATE,1);
	        	tStartTIme=calendar.getTimeInMillis();
				//Set the alarm here.
				alarmManager.set(AlarmManager.RTC_WAKEUP,tStartTIme,pendingIntent);
	        	
	        } 
	        else
	        {
	        	 alarmManager.set(AlarmManager.RTC_WAKEUP,tStartTIme,pendingIntent);
	        }
	        
	        // With no break time, the break and break-resume instants are stored as 0, also when an
	        // earlier submit on this screen had a break.
	        if(values.jogBreakTime==0)
	        {
	        	tBreakTimeInMillis=tBreakTimeDurationInMillis=0;
	        }
	        else
	        {
	        	// For example, a 07:30 start with a 20-minute break and a 5-minute duration gives
	        	// a break at 07:50 and a resume at 07:55, on whichever day the start fell.
	        	calendar.add(Calendar.MINUTE,values.jogBreakTime);
	        	tBreakTimeInMillis=calendar.getTimeInMillis();
	 		    
	 		    calendar.add(Calendar.MINUTE,values.jogBreakDuration);
	        	tBreakTimeDurationInMillis=calendar.getTimeInMillis();
	        	
	        }
	        
        
	        // Only the hour and minute change, so the end keeps the calendar's current date. For
	        // example, a start moved to tomorrow at 07:30 with an 08:15 end gives 08:15 tomorrow.
	        calendar.set(Calendar.HOUR_OF_DAY,eHour);
		    calendar.set(Calendar.MINUTE,eMinute);
		    
		    tEndTimeInMillis=calendar.getTimeInMillis();
	       
		    // These three instants and the start's are saved in the shared preferences file alongside
		    // startTime and endTime.
		    getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).edit().putLong("tStartTimeInMillis",tStartTIme).putLong("tBreakTimeInMillis",tBreakTimeInMillis).putLong("tBreakTimeDurationInMillis",tBreakTimeDurationInMillis).putLong("tEndTimeInMillis",tEndTimeInMillis).commit();

	           
	}
	long tBreakTimeInMillis;
	long tBreakTimeDurationInMillis;
	long tEndTimeInMillis;
	
	/**
	 * Empties the four time fields but leaves the playlist field's text. The stored database row
	 * is kept, so jogCount and the next submit's edit path stay as they were.
	 */
	public void resetAllFields(View v)
	{
	  etStartJoggingTime.setText("");
	  etEndJoggingTime.setText("");
	  etBreakTime.setText("");
	  etBreakDuration.setText("");
	  // clear() removes every key in the file, including playlistID, playlistName, the display
	  // times, the instants and jogStatus, not just the ones for these fields.
	  getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
	  // The alarm is cancelled through the same PendingIntent that startMusic set, whichever
	  // opening of this screen set it.
	  alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
	  alarmManager.cancel(PendingIntent.getBroadcast(getBaseContext(), 0, new Intent(getBaseContext(),MyReciever.class),0));
	}

	
	
	//////////////////////////Select Playlist//////////////////////////////////////////////////////////////
	public void SelectPlaylist(View v)
	 { 
		// When storage is not mounted, only a notice is shown and no playlist query runs.
		if(this.isSDPresent)
		{
			// A new dialog and adapter are built on each call, and the child arrays are reloaded
			// before the adapter is attached, so the child counts match the latest query.
			final Dialog d = new Dialog(this);
		    d.setTitle("Music Settings-QualeVan");
			d.setCancelable(true);
			d.setContentView(R.layout.choosemusiclist);
			
			ExpandableListView expList=(ExpandableListView)d.findViewById(R.id.expandableListView1);
			expAdapter = new ExpandableAdapter(Jogging.this);
			getAllPlaylists();
			
			expList.setAdapter(expAdapter);
					 
			expList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() { 
						 
						@Override
						public void onGroupExpand(int groupPosition) { 
							Log.e("onGroupExpand", "OK");
							// Expanding the group with no playlists offers to open the Music
							// screen. Both answers close this picker dialog as well as the prompt.
							if(arrChildelements[groupPosition].length==0)
							{
								AlertDialog.Builder confirm = new AlertDialog.Builder(Jogging.this);
				  		        //Setting Dialog Title
				  		        confirm.setTitle(R.string.app_name);
				  		        //Setting Dialog Message
				  		        confirm.setMessage("Currently No Playlist is Available");
				  		        //Setting Positive Button
				  		        confirm.setPositiveButton("Create New", new DialogInterface.OnClickListener() {                              
				  		            public void onClick(DialogInterface dialog, int which) {
				  		              
				  		            	Intent i=new Intent(Jogging.this,Music.class);
				  		            	startActivity(i);
				  		            	d.dismiss();
				  		            	dialog.dismiss();
				  		            }
				  		        });
				  		        
				  		        confirm.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {                         		            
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
						 
						@Override
						public void onGroupCollapse(int groupPosition) {
							Log.e("onGroupCollapse", "OK");
						} 
					}); 
					
					
					expList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
						
						@Override
						public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,int childPosition, long id) {
							
							
							Log.e("OnChildClickListener", "OK");
							// The ID is read from the parallel array at the same group and child
							// position as the name.
							final String playListName=(String)expAdapter.getChild(groupPosition, childPosition);
							PLAYLIST_ID=arrChildelementsID[groupPosition][childPosition];
							playlistID=PLAYLIST_ID;
							// The choice is saved as soon as the child is tapped. The playlist
							// field is filled only when OK is tapped in the confirmation.
							getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).edit().putInt("playlistID",PLAYLIST_ID).putString("playlistName", playListName).commit();

							AlertDialog.Builder confirm = new AlertDialog.Builder(Jogging.this);
							  //Setting Dialog Title
							  confirm.setTitle(R.string.app_name);
							  //Setting Dialog Message
							  confirm.setMessage(playListName+" playlist is selected");
							  //Setting Positive Button
							  confirm.setPositiveButton("Ok", new DialogInterface.OnClickListener() {                              
							      public void onClick(DialogInterface dialog, int which) {
							          etPlaylistName.setText(playListName);		
							    	  d.dismiss();
									  dialog.dismiss();
							      }
							  });
							  confirm.show();
							// Returning false tells the list the click was not consumed, so its
							// default click handling still runs.
							return false;
						}
					});
					 
					d.show();
		    
		}
		else
		{
			AlertDialog.Builder confirm = new AlertDialog.Builder(Jogging.this);
			  //Setting Dialog Title
			  confirm.setTitle(R.string.app_name);
			  //Setting Dialog Message
			  confirm.setMessage("SDcard is Not Available");
			  //Setting Positive Button
			  confirm.setPositiveButton("Ok", new DialogInterface.OnClickListener() {                              
			      public void onClick(DialogInterface dialog, int which) {
			      	dialog.dismiss();
			      }
			  });
			  confirm.show();
		}
	} 
	/////////////////////////ENDSelect Playlist//////////////////////////////////////////////////////////////	
	
	
	
////////////////////////Expandable List View Adapter/////////////////////////////////////////////////////////	  
	 public class ExpandableAdapter extends BaseExpandableListAdapter {
		  	
		
		  	/**
		  	 * myContext is used only to get the layout inflater. playlistID is overwritten with
		  	 * each child's ID as its row is bound, so it holds the last row drawn, not the one
		  	 * tapped.
		  	 */
		  	private Context myContext;
			public int playlistID;
			public String[][] playlistName;
			
		  	
		  	public ExpandableAdapter(Context c){
		  		myContext = c;
		  		
		  	}
		  	
		  	
			
				@Override
				public Object getChild(int groupPosition, int childPosition) {
					// Reads the Activity's arrays directly, so getAllPlaylists must have filled
					// them before the list asks for rows.
					return arrChildelements[groupPosition][childPosition];
				}
	

	  		@Override
	  		public long getChildId(int groupPosition, int childPosition) {	
	  			// Every child and group ID is 0, and hasStableIds returns false, so the list does
	  			// not use IDs to track rows.
	  			return 0;
	  		}
	  	
	  		
	
	  		@Override
	  		public View getChildView(int groupPosition, int childPosition,
	  				boolean isLastChild, View convertView, ViewGroup parent) {
	  			
	  			 // A recycled view is reused when one is given. A new one is inflated only when it
	  			 // is null. Child rows use the same layout as the group row.
	  			 if(convertView == null)
	  			 {
	  				LayoutInflater inf = (LayoutInflater) myContext
	  						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	  				convertView = inf.inflate(R.layout.customlistparentitem, null);
	  			}

	  			TextView tvPlayerName = (TextView)convertView
	  					.findViewById(R.id.txtName);
	  			
	  			tvPlayerName.setText(arrChildelements[groupPosition][childPosition]);
	  			playlistID=arrChildelementsID[groupPosition][childPosition];

	  			
	  			return convertView;
	  		}
	  		

	  	
			@Override
			public int getChildrenCount(int groupPosition) {
				// Equals the cursor count from the latest getAllPlaylists. 0 triggers the
				// no-playlist prompt when the group expands.
				return arrChildelements[groupPosition].length;
			}
	
			
	
	  		@Override
	  		public Object getGroup(int groupPosition) {
	  			return null;
	  		}
	  	
	  		
	
			@Override
	  		public int getGroupCount() {
	  			// Always 1, from the single label in arrGroupelements.
	  			return arrGroupelements.length;
	  		}
	
	  		@Override
	  		public long getGroupId(int groupPosition) {
	  			return 0;
	  		}
	  	
	  	
	
	  		@Override
	  		public View getGroupView(int groupPosition, boolean isExpanded,
	  				View convertView, ViewGroup parent) {
	  			
	  			 if(convertView == null)
	  			 {
	  				LayoutInflater inf = (LayoutInflater) myContext
	  						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	  				convertView = inf.inflate(R.layout.customlistparentitem, null);
	  			}

	  			TextView tvGroupName = (TextView)convertView
	  					.findViewById(R.id.txtName);
	  			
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
////////////////////////End of Expandable List View Adapter/////////////////////////////////////////////////////////	 
	 
    
	public void getAllPlaylists()
	 { 
		
		     // managedQuery hands the cursor to the Activity to manage. The projection holds only
		     // the ID and name columns of the external playlists table, with no filter or sort.
		     cursor= managedQuery(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,new String[]{MediaStore.Audio.Playlists._ID,MediaStore.Audio.Playlists.NAME}, null,null,null);
		      int j=0;
		      String value;
			  int pId;
		      // Both arrays are sized once from the row count, so index j always stays within
		      // bounds while the loop runs.
		      arrChildelements= new String[1][cursor.getCount()];
		      arrChildelementsID= new Integer[1][cursor.getCount()];
		      
		      // The cursor starts before the first row, so moveToNext visits every row in query
		      // order. With no rows, both arrays stay empty.
		      while (cursor.moveToNext()) {
		    	   value =cursor.getString(cursor.getColumnIndex("NAME"));
		    	   pId=cursor.getInt(cursor.getColumnIndex("_ID"));
		    	   arrChildelementsID[0][j]=pId;
		    	   arrChildelements[0][j]=value;
		    	   j++;   
		      }  
		      
	} 
	
    
	/**
	 * For example, 1 hour 30 minutes gives (3600 + 1800) * 1000 = 5,400,000. The arithmetic is
	 * int, so results fit only up to 596 hours.
	 */
	public static int ConvertToMilliseconds(int hours, int minutes) {
       return ((((hours * 3600) + (minutes * 60)) * 1000));
	}
	
	/**
	 * Parses the time fields again, overwriting sHour, sMinute, eHour and eMinute before
	 * startMusic reads them. It then stores the break and resume clock times as display text.
	 */
	public void getPlayerDisplayDetails(int time,int duration)
	{
		   String strEndTime=etEndJoggingTime.getText().toString();
		   String[] strEndTimeArray=strEndTime.split(":");
		   eHour=Integer.parseInt(strEndTimeArray[0]);
		   eMinute=Integer.parseInt(strEndTimeArray[1]);
		   String strStartTime=etStartJoggingTime.getText().toString();
		   String[] strStartTimeArray=strStartTime.split(":");
		   sHour=Integer.parseInt(strStartTimeArray[0]);
		   sMinute=Integer.parseInt(strStartTimeArray[1]);
		   
		   // Minutes are added to the start minute, carrying whole hours, and both parts are written
		   // unpadded. For example, a 7:10 start with 20 and 5 gives "7:30" and "7:35", and a 7:50
		   // start with 20 and 5 gives "8:10" and "8:15".
		   int displayBreakTIme=sMinute+time;
		   StringBuilder b=new StringBuilder();
		    // The hour wraps with % 24. For example, a 23:50 start with a 20-minute break gives
		    // (23 + 70/60) % 24 = 0 and 70 % 60 = 10, so "0:10".
		    b.append((sHour+displayBreakTIme/60)%24).append(":").append(displayBreakTIme%60);
		    String bTime=String.valueOf(b);
		    
		    int displayDuration=displayBreakTIme+duration;
		    StringBuilder du=new StringBuilder();
		    du.append((sHour+displayDuration/60)%24).append(":").append(displayDuration%60);
		    String bDuration=String.valueOf(du);
		    
		    
		    // The keys breakTime and breakDuration hold clock-time text, not minute counts.
		    getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).edit().putString("breakTime",bTime).putString("breakDuration",bDuration).commit();
	}
	
	 
	 /**
	  * Returns the elapsed time from then to now as clock text, or "error" when now is not later.
	  * For example, 3,725,000 ms becomes 3725 seconds, formatted as "1:02:05". The division drops
	  * any part of a second.
	  */
	 String	getDateDifference(long now, long then)
	    {

	    	String result = "error";
	    	
	    	if(now>then)
	    	{
	    		long diff=(now-then)/1000;
	    	    result = DateUtils.formatElapsedTime(diff);  
	    	}
	    	return result;
	    }
	 
	@Override
	public void onDestroy()
	{
	    // Only the base class's teardown runs. The connection and cursor fields are not released
	    // here.
	    super.onDestroy();
	}
}
