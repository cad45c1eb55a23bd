/*
 * Runs a timed machine workout: settings come from shared preferences, the chosen playlist's songs
 * are loaded from the media store, and they play one after another in a loop. The first song
 * starts a lap countdown; each lap's end pauses the music for a break countdown, whose end resumes
 * it and starts the next lap, until the lap count reaches the total. Each lap tick adds a second
 * to secondsValue, and either the last lap or the stop button adds that total to today's workout
 * row in the database. The static flag, the lap counter and the song index i tie the player
 * callbacks and timers together.
 */
package com.qualevan.beta;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MachineReceiverActivity extends Activity {

	/**
	 * Static, so it is shared by all instances; onCreate sets it to 1, the first playSound raises
	 * it to 2 so lap timing starts only once, and a value of 0 makes both timers cancel and a
	 * finished song end the activity.
	 */
	static int flag = 1;
	/**
	 * Set to 1 when the last lap ends; while it is 1, a finished song does not advance to the next
	 * one.
	 */
	public static int FINISH_MACHINE_WORKOUT=0;

	// TextView variables for UI Components
	TextView txtDisplayStartTime, txtCurrentLap, txtTotalLap, txtPlayListName, txtSongName, 
			txtNextBreak, txtBreakDuration, txtLapDuration;
	Button btnStopMusic;

	// Declaring variables
	long time;
	private MediaPlayer mMediaPlayer;
	String startTime, endTime;
	/**
	 * lapDuration is in minutes; lapBreak is used as the minute field when the break length is
	 * worked out.
	 */
	int playlistID, totalLaps, lapDuration, lapBreak;
	String playlistName;
	/**
	 * i indexes the current song in mArrayList and aSongName; lapCounter is the lap in progress,
	 * starting at 1 with the first song.
	 */
	int i, lapCounter;
	SharedPreferences prefs;
	String breakDuration, songName;
	/**
	 * breakCountTimer times a lap and lapBreakCounter the break after it; each new countdown
	 * replaces its field, and the stop button and onDestroy cancel whichever is held.
	 */
	CountDownTimer breakCountTimer, lapBreakCounter;
	DatabaseConnections connections;
	QualeVanValues values;
	
	/**
	 * Parallel lists filled by getSongsFromPlaylist: the audio id and the title at the same index
	 * belong to one playlist member.
	 */
	ArrayList<Integer> mArrayList; 
	ArrayList<String> aSongName;
	/**
	 * secondsValue is static, and each session sets it back to 0 in onCreate.
	 */
	static int timeInSeconds = 0, secondsValue=0;
	
	String breakTIme;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.playermachinelayout);
		// Each session starts from its own state.
		flag = 1;
		secondsValue = 0;
		FINISH_MACHINE_WORKOUT = 0;
		lapCounter = 0;
		// One values object is reused by both save paths, each setting its date and status before
		// writing.
		values=new QualeVanValues();
		connections=new DatabaseConnections(this);
		txtDisplayStartTime = (TextView) findViewById(R.id.txtDisplayStartTime);
		txtCurrentLap = (TextView) findViewById(R.id.txtCurrentLap);
		txtTotalLap = (TextView) findViewById(R.id.txtTotalLaps);
		txtPlayListName = (TextView) findViewById(R.id.txtPlayListName);
		txtSongName = (TextView) findViewById(R.id.txtSongName);
		prefs = getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
		
		// Absent keys give 0 or null.
		playlistID = prefs.getInt("playlistID", 0);
		totalLaps = prefs.getInt("noOfLaps", 0);
		startTime=prefs.getString("startTime", null);
		lapDuration=prefs.getInt("lapDuration", 0);
		lapBreak=prefs.getInt("lapBreak", 0);
		playlistName=prefs.getString("playlistName", null);

		txtDisplayStartTime.setText(startTime);
		txtTotalLap.setText(String.valueOf(totalLaps));
		txtPlayListName.setText(playlistName);
		
		// This fills mArrayList and aSongName, which must happen before the first playSound
		// indexes them; an empty playlist plays nothing and says so.
		getSongsFromPlaylist(playlistID);
		btnStopMusic = (Button) findViewById(R.id.btnStop);

		// Starts at the first song; playSound shows aSongName.get(i), so i must match the index
		// passed in.
		i = 0;
		//Call to playSound
		if (mArrayList.size() > 0)
		{
		// Each song is addressed as a playlist member URI; for example, playlist 4 and audio id 17
		// give .../playlists/4/members/17.
		playSound("content://media/external/audio/playlists/" + playlistID
				+ "/members/" + String.valueOf(mArrayList.get(0)),
				aSongName.get(0));
		}
		else
		{
			Toast.makeText(getApplicationContext(), "No Songs is Available in this Playlist", Toast.LENGTH_LONG).show();
		}
		

		btnStopMusic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				
				// secondsValue holds only the seconds counted by lap ticks, so break time is not
				// included.
				int durationInSeconds=secondsValue;
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd");
				// Today's date is formatted as yyyy-MM-dd and then converted to dd-MM-yyyy, the
				// form used to find today's row.
				String toDate = sdf.format(new Date());
				values.workout_Date = CommonFunctions.convertTime(toDate, "yyyy-MM-dd", "dd-MM-yyyy");
				values.status_Id=2;
				// Check whether a row for today is already present
				int count=connections
						.getTodaysDateForMachine(values.workout_Date);
				// An existing row gets this session's seconds added to its saved total, e.g. 600
				// saved plus 300 now gives 900; otherwise a new row starts at this session's
				// seconds.
				if(count>0)
				{
					//Fetch the saved_time
					Cursor c=connections.getSavedMachineTime(values.workout_Date);
					c.moveToFirst();
					int finalTime=c.getInt(0)+durationInSeconds;
					connections.updateWorkout_Details(values, finalTime);
					c.close();
				}
				else
				{
					//Add today's workout details
					connections.addWorkoutDetails(values,durationInSeconds);	
				}
				
				// With no song played, there is no player or lap countdown to stop.
				if (mMediaPlayer != null)
					mMediaPlayer.stop();
				if (breakCountTimer != null)
					breakCountTimer.cancel();
				if (lapBreakCounter != null) {
					lapBreakCounter.cancel();
				}

				Intent i = new Intent(MachineReceiverActivity.this, Main.class);
				startActivity(i);
			}
		});

	}

	/**
	 * 
	 * playSound() Plays the sound which calls media player and plays the song
	 * Function Name : playSound
	 * 
	 * @param url
	 * @param songName
	 */
	public void playSound(String url, final String songName) {
		// A new player is made for every song; on the completion path, the previous one is stopped
		// and released before nextSong calls here.
		mMediaPlayer = new MediaPlayer();
		try {
			mMediaPlayer.setDataSource(url);
			// prepare() loads the song synchronously so start() can follow at once; a load failure
			// goes to the IOException branch, which leaves lap timing unstarted if this was the
			// first song.
			mMediaPlayer.prepare();

			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mMediaPlayer) {
					// A flag of 0 ends the activity instead of moving on.
					if (flag != 0) {
						// nextSong moves the index on to the next song.
						mMediaPlayer.stop();

						// to go to next index when total laps not done
						if (FINISH_MACHINE_WORKOUT==0 && i < mArrayList.size()) {
							// The finished player is released before nextSong replaces the
							// mMediaPlayer field with a new one.
							mMediaPlayer.release();
							nextSong();
						} 
						
						
					} 
					
					else {
						finish();
					}
				}
			});

			mMediaPlayer.start();
			// Shows the title at i rather than the songName argument; every call made here passes
			// the title at i.
			txtSongName.setText(aSongName.get(i));
			
			// The lap count and the first lap start once a session, with its first song; the
			// first lap lasts the lap duration, as the others do.
			if (flag == 1) {
				flag++;
				lapCounter = 1;
				doBreakCount(lapDuration * 60 * 1000L);
			}
		} catch (IOException e) {
			Toast.makeText(getApplicationContext(), "Song could not be played.", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Function Name : nextSong
	 */
	private void nextSong() {

		// Advances i and wraps to 0 past the last song, so the playlist repeats: with 3 songs, i
		// of 2 becomes 3 and wraps to 0.
		if (++i >= mArrayList.size()) {
			i = 0;
			playSound("content://media/external/audio/playlists/" + playlistID
					+ "/members/" + String.valueOf(mArrayList.get(i)),
					aSongName.get(i));
		} else {
			// Play song
			playSound("content://media/external/audio/playlists/" + playlistID
					+ "/members/" + String.valueOf(mArrayList.get(i)),
					aSongName.get(i));
		}
	}

	/**
	 * Function Name : getSongsFromPlaylist
	 * 
	 * @param playlistId
	 * @return
	 */
	private Cursor getSongsFromPlaylist(int playlistId) {

		// Fresh lists on each call, so earlier contents are dropped.
		mArrayList = new ArrayList<Integer>();
		aSongName = new ArrayList<String>();
		
		String[] proj = { MediaStore.Audio.Playlists.Members.AUDIO_ID,
				MediaStore.Audio.Playlists.Members.ARTIST,
				MediaStore.Audio.Playlists.Members.TITLE,
				MediaStore.Audio.Playlists.Members._ID };

		// Rows come from the external volume's member table for the playlistID field, which
		// onCreate sets before this call.
		Cursor cursor = getContentResolver().query(
				MediaStore.Audio.Playlists.Members.getContentUri(
						"external",
						playlistID), proj, null, null, null);

		if (cursor != null) {
			// The inner while drains the cursor on the outer loop's first pass, so each member is
			// added once in cursor order; an empty cursor adds nothing.
			for (int i = 0; i < cursor.getCount(); i++) {
				while (cursor.moveToNext()) {
					mArrayList
							.add(cursor.getInt(cursor
									.getColumnIndex("AUDIO_ID")));
					aSongName
							.add(cursor.getString(cursor
									.getColumnIndex("TITLE")));
				}
			}
			cursor.close();
			// onCreate ignores the returned cursor and uses only the filled lists.
			return cursor;
		} else
			return cursor;
	}

	/**
	 * Function Name : doBreakCount
	 * @param value
	 */
	public void doBreakCount(long value) {
				// Ticks once a second for value milliseconds; onFinish decides whether a break
				// follows or the workout ends.
				breakCountTimer = new CountDownTimer(value, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						if (flag != 0) {
							txtCurrentLap.setText(String.valueOf(lapCounter));
							// One tick is one lap second, so a 5-minute lap adds about 300 to
							// secondsValue.
							secondsValue=secondsValue + 1;
							 Time t=new Time();
				               int tHourS = t.hour;
				               int tMinuteS = t.minute;
				               Calendar calendar = Calendar.getInstance();
				               calendar.set(Calendar.HOUR_OF_DAY, tHourS);
				               calendar.set(Calendar.MINUTE, tMinuteS);
				               // time keeps a calendar reading built at this tick; the break
				               // length in onFinish is measured from it.
				               time=calendar.getTimeInMillis();		              
						}
						
						if (flag == 0) {
							cancel();
						}

					}

					@Override
					public void onFinish() {
						// With laps remaining, the music is paused and a break is counted; the lap
						// count is raised only when that break ends.
						if (totalLaps != lapCounter ) {
							// Put the song on Pause that is music is on pause
							mMediaPlayer.pause();
							Toast.makeText(getApplicationContext(), "Media player Paused.", Toast.LENGTH_LONG).show();
							
							Calendar calendar = Calendar.getInstance();
				            Time t=new Time();
				            int tHour = t.hour;
				             calendar.set(Calendar.HOUR_OF_DAY, tHour);
				             // The break end is computed as the current hour at minute lapBreak,
				             // minus the last tick's minute; for example, a tick at 10:07 with
				             // lapBreak 9 gives 120000 ms.
				             int tMinute=lapBreak;
				             calendar.set(Calendar.MINUTE,tMinute);
				            long tValue=calendar.getTimeInMillis()-time;
	
							doLapBreak(tValue);
							
						} else if (totalLaps==lapCounter) {
										
							// Either exception from prepare() is only printed, so stop() below
							// runs regardless.
							try {
								mMediaPlayer.prepare();
							} catch (IllegalStateException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							
							//stop media player
							mMediaPlayer.stop();
							// Marks the workout done so the completion listener stops advancing
							// songs.
							MachineReceiverActivity.FINISH_MACHINE_WORKOUT=1;

							// Same save as the stop button: the session's lap seconds are added to
							// today's row or start a new one.
							int durationInSeconds=secondsValue;
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd");
							String toDate = sdf.format(new Date());
							values.workout_Date = CommonFunctions.convertTime(toDate, "yyyy-MM-dd", "dd-MM-yyyy");
							values.status_Id=2;
							// Check whether a row for today is already present
							int count=connections
									.getTodaysDateForMachine(values.workout_Date);
							if(count>0)
							{
								//Fetch the saved_time
								Cursor c=connections.getSavedMachineTime(values.workout_Date);
								c.moveToFirst();
								int finalTime=c.getInt(0)+durationInSeconds;
								connections.updateWorkout_Details(values, finalTime);
								c.close();
							}
							else
							{
								//Add today's workout details
								connections.addWorkoutDetails(values,durationInSeconds);	
							}

							final Dialog d = new Dialog(
									MachineReceiverActivity.this);
							d.setTitle("QualeVan-WorkOuts");
							d.setTitle("Music Settings-QualeVan");
							// Not cancelable, so the back-to-home button is the only way out of
							// the dialog.
							d.setCancelable(false);

							d.setContentView(R.layout.finishworkout);

							Button btnBack = (Button) d
									.findViewById(R.id.btnBackToHome);
							btnBack.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent i = new Intent(
											MachineReceiverActivity.this,
											Main.class);
									startActivity(i);
								}
							});

							d.show();

						}
					}
				};

				breakCountTimer.start();
	}
	
	/**
	 * Function Name : doLapBreak
	 * @param value
	 */
	public void doLapBreak(long value) {

		// Counts the break; its ticks only check for a flag of 0, so the break adds nothing to
		// secondsValue.
		lapBreakCounter = new CountDownTimer(value, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				if (flag == 0) {
					cancel();
				}

			}

			@Override
			public void onFinish() {
				// The next lap begins when the break ends: the counter rises, the paused song
				// resumes where it stopped, and a new lap countdown starts.
				lapCounter = lapCounter + 1;
				mMediaPlayer.start();
			             //currentTime
			             Date d=new Date();
			             Calendar c=Calendar.getInstance();
		                 c.set(Calendar.HOUR_OF_DAY, d.getHours());
		                 // Sets the minute to now plus lapDuration, letting Calendar roll extra
		                 // minutes into the hour (10:58 with 5 gives 11:03); seconds stay as now,
		                 // so the difference is about lapDuration minutes, 300000 ms for 5.
		                 c.set(Calendar.MINUTE, d.getMinutes()+lapDuration);
							long tValue=c.getTimeInMillis()-System.currentTimeMillis();

				doBreakCount(tValue);
				Toast.makeText(getApplicationContext(), "Media player resumed.", Toast.LENGTH_LONG).show();
			}
		};
		lapBreakCounter.start();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	    // The back key's release is answered without calling the superclass, so the Activity's
	    // default back handling, which would finish it, does not run; other keys go to the
	    // default.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        return false;
	    }
	    return super.onKeyUp(keyCode, event);

	}
	
		@Override
		public void onDestroy() {
			super.onDestroy();
			// Cancelling both countdowns keeps any later onFinish from using the released player.
			if (breakCountTimer != null) {
				breakCountTimer.cancel();
			}
			if (lapBreakCounter != null) {
				lapBreakCounter.cancel();
			}
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
			}
		}

}
