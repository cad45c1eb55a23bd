/*
 * Runs a timed jogging session that plays a saved playlist's tracks in order and records how many
 * seconds were spent jogging. onCreate reads the playlist and the start, break and end times from
 * shared preferences, loads the tracks and plays the first. That first playSound call starts the
 * countdown chain. With a break, doBreakCount runs until the break, pauses the player and hands
 * off to doBreakDuration, which hands off to doTimerTask until the end; without one,
 * doTimerTaskNoBreak runs straight to the end. The static flag, secondsValue and FINISH_WORKOUT
 * are shared by the timers, the completion listener and the Stop button, and whichever ends the
 * session adds secondsValue to today's database row.
 */
package com.qualevan.beta;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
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
import java.util.Date;
import java.util.Timer;

public class JoggingSettingsActivity extends Activity {
	/**
	 * Audio ids of the playlist members, index-aligned with aSongName, so position i locates and
	 * names the same track.
	 */
	ArrayList<Integer> mArrayList;
	ArrayList<String> aSongName;
	private MediaPlayer mMediaPlayer;
	DatabaseConnections connections;
	QualeVanValues values;
	/**
	 * Set to 1 by the end-of-session handlers so the completion listener starts no further track;
	 * static, so onCreate resets it.
	 */
	public static int FINISH_WORKOUT = 0;
	SharedPreferences prefs;
	TextView txtDisplayStartTime, txtDisplayEndTime, txtPlayListName,
			txtSongName, txtBreakTime, txtBreakDuration;
	Button btnStopMusic;
	/**
	 * Points in time read from preferences; only their differences are used, as countdown lengths,
	 * and a zero break time means no break.
	 */
	long tBreakTimeInMillis, tBreakTimeDurationInMillis, tEndTimeInMillis, tStartTimeInMillis;
	int playlistID;
	String songName,breakTIme,breakDuration;
	/**
	 * Index of the track now playing, shared by playSound, the completion listener and nextSong.
	 */
	int i;
	/**
	 * Session state: 0 after Stop, which halts counting and makes the completion listener finish
	 * the activity; 1 before the first track, 2 once the countdowns start and 3 after the break.
	 * The countdowns only test whether it is 0.
	 */
	static int flag = 1;
	Timer t = new Timer();
	int timeInSeconds = 0;
	/**
	 * Seconds of jogging counted, about one per countdown tick outside the break; this is the
	 * value saved to the database.
	 */
	static int secondsValue = 0;
	int bHour,bMinute,eHour,eMinute,bDurationHour,bDurationMinute;
	String startTime,playlistName,endTime;
	CountDownTimer  playerResumeCounter,breakDurationCounter, breakCountTimer,
			counterWithoutBreak;
	long time;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,     
                              WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.playerlayout);
		// Each session starts from its own state.
		flag = 1;
		secondsValue = 0;
		FINISH_WORKOUT = 0;
		connections = new DatabaseConnections(this);
		values = new QualeVanValues();
		
		txtDisplayStartTime = (TextView) findViewById(R.id.txtDisplayStartTime);
		txtDisplayEndTime = (TextView) findViewById(R.id.txtDisplayEndTime);
		txtPlayListName = (TextView) findViewById(R.id.txtPlayListName);
		txtSongName = (TextView) findViewById(R.id.txtSongName);
		
		// Missing keys give null strings and zero times; a zero tBreakTimeInMillis selects the
		// no-break countdown in playSound.
		prefs = getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
		playlistID = prefs.getInt("playlistID", 0);
		breakTIme = prefs.getString("breakTime", null);
		startTime = prefs.getString("startTime", null);
		breakDuration = prefs.getString("breakDuration", null);
		endTime = prefs.getString("endTime", null);
		playlistName = prefs.getString("playlistName", null);
		tBreakTimeInMillis=prefs.getLong("tBreakTimeInMillis", 0);
		tBreakTimeDurationInMillis=prefs.getLong("tBreakTimeDurationInMillis", 0);
		tEndTimeInMillis=prefs.getLong("tEndTimeInMillis", 0);
		tStartTimeInMillis=prefs.getLong("tStartTimeInMillis", 0);
		
		txtDisplayStartTime.setText(startTime);
		txtDisplayEndTime.setText(endTime);
		txtPlayListName.setText(playlistName);
		
		// Fills mArrayList and aSongName; the cursor it returns is already closed and is not used
		// here.
		getSongsFromPlaylist(playlistID);
		
		btnStopMusic = (Button) findViewById(R.id.btnStop);
		btnStopMusic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// Read before flag is cleared and the timers are cancelled, so it holds every
				// second counted so far.
				int durationInSeconds = secondsValue;
				
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		        String toDate = sdf.format(new Date());
		        // Today's date is rewritten as dd-MM-yyyy, the key format the end-of-countdown
		        // handlers also write.
		        values.workout_Date = CommonFunctions.convertTime( toDate,"yyyy-MM-dd","dd-MM-yyyy");
		        values.status_Id =1;
		        
		        // With a row for today, this session is added to the saved total, e.g. 1200 saved
		        // plus 300 counted stores 1500; otherwise a new row is inserted.
		        int count = connections.getTodaysDateForJogging(values.workout_Date);
		        if(count > 0){
		        	Cursor c = connections.getSavedJoggingTime(values.workout_Date);
		        	c.moveToFirst();
		        	int savedTime= c.getInt(0);
		        	int finalTime = savedTime + durationInSeconds;
		        	connections.updateWorkout_Details(values, finalTime);
		        	c.close();
		        }
		        else{
		        	connections.addWorkoutDetails(values, durationInSeconds);
		        }
		        // An empty playlist starts no player.
		        if (mMediaPlayer != null)
		        	mMediaPlayer.stop();
		        // Clearing flag makes any countdown still ticking stop counting, and each timer is
		        // also cancelled outright.
		        flag = 0;
		        if (breakCountTimer != null)
					breakCountTimer.cancel();
		        
		        if (breakDurationCounter != null)
					breakDurationCounter.cancel();
		        
		        if (playerResumeCounter != null)
					playerResumeCounter.cancel();
		        
		        if (counterWithoutBreak != null)
		        	counterWithoutBreak.cancel();
		        
		        Intent i = new Intent(JoggingSettingsActivity.this,Main.class);
		        startActivity(i);
			}
		});
		i = 0;
		// Each track is addressed by a playlist-member content URI ending in its audio id.
		if(mArrayList.size()>0)
		{
		playSound(
				"content://media/external/audio/playlists/" + playlistID
						+ "/members/"
						+ String.valueOf(mArrayList.get(0)),
				aSongName.get(0));
		}
		else
		{
			// With no tracks no countdown starts; confirming the dialog closes the screen.
			AlertDialog.Builder confirm = new AlertDialog.Builder(
					JoggingSettingsActivity.this);
				confirm.setTitle("QualeVan-Music Settings");
				confirm.setMessage("No Songs is Available in this Playlist");
				confirm.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								JoggingSettingsActivity.this.finish();
							}

						});
				confirm.show();
		}
	}
	
	/**
	 * Builds a new player for each track and prepares it synchronously. On IOException no track
	 * plays and no countdown starts, and the user is told.
	 */
	public void playSound(final String url, String songName) {
		// Each call replaces mMediaPlayer; the completion listener releases the finished player
		// before nextSong builds the next one.
		mMediaPlayer = new MediaPlayer();
		try {
			mMediaPlayer.setDataSource(url);
			mMediaPlayer.prepare();
			mMediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(
								final MediaPlayer mMediaPlayer) {
							// While the session runs, a finished track advances i; once i reaches
							// the list size, or FINISH_WORKOUT is set, no further track starts.
							// With flag 0 the activity is finished instead.
							if (flag != 0) {
								i++;
								mMediaPlayer.stop();
								if(FINISH_WORKOUT == 0 )
							    {
									if(i < mArrayList.size()){
										mMediaPlayer.release();
										nextSong();
									}
							    }
								}
								else {
								finish();
							}
						}
					});
			mMediaPlayer.start();
			txtSongName.setText(aSongName.get(i));
			// flag moves past 1 once the countdowns have started, so they start with the first
			// track, not again for each later one.
			if (flag == 1) {
				flag++;
				if (tBreakTimeInMillis > 0) {
					// Example: start 0, break at 600000 and end 1800000 give a 600000 ms countdown
					// to the break; with no break the full 1800000 ms runs, started only if the
					// track is playing.
					doBreakCount(tBreakTimeInMillis - tStartTimeInMillis);
				} else if (mMediaPlayer.isPlaying()) {
					doTimerTaskNoBreak(tEndTimeInMillis - tStartTimeInMillis);
				}
			}

		} catch (IOException e) {
			System.out.println("OOPS" + e);
			Toast.makeText(getApplicationContext(), "Song could not be played.", Toast.LENGTH_LONG).show();
		}
	}
	
	// Plays the song at the current index, wrapping to the first song past the end.
	private void nextSong() {
		if (i >= mArrayList.size()) {
			i = 0;
			playSound("content://media/external/audio/playlists/"
					+ playlistID + "/members/"
					+ String.valueOf(mArrayList.get(i)), aSongName.get(i));
		} else {
			playSound(
					"content://media/external/audio/playlists/" + playlistID
							+ "/members/" + String.valueOf(mArrayList.get(i)),
					aSongName.get(i));
		}
	}
	
	/**
	 * Collects each playlist member's audio id and title in query order. The inner while loop
	 * consumes every row on the outer loop's first pass, so each row is added once. A null cursor
	 * leaves both lists empty.
	 */
	private Cursor getSongsFromPlaylist(int playlistId) {
		int rowId;
		mArrayList = new ArrayList<Integer>();
		aSongName = new ArrayList<String>();
		String[] proj = { 
		        MediaStore.Audio.Playlists.Members.AUDIO_ID,
		        MediaStore.Audio.Playlists.Members.ARTIST,
		        MediaStore.Audio.Playlists.Members.TITLE,
		        MediaStore.Audio.Media._ID     
		};
		Cursor cursor = getContentResolver().query(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistID), proj, null, null, null);
		if(cursor != null){
			for(int i = 0 ;i<cursor.getCount();i++){
				while(cursor.moveToNext()){
					rowId = cursor.getInt(cursor.getColumnIndex("AUDIO_ID"));
					mArrayList.add(rowId);
					aSongName.add(cursor.getString(cursor.getColumnIndex("TITLE")));
				}
			}
			cursor.close();
		}
		return cursor;
	}
	
	/**
	 * Runs through the break without counting seconds; when it ends it raises flag and starts
	 * doTimerTask for the rest of the session.
	 */
	public void doBreakDuration(long value) {
		breakDurationCounter = new CountDownTimer(value, 1000) {
			public void onTick(long millisUntilFinished) {
				if (flag == 0) {
					cancel();
				}
			}
			public void onFinish() {
				String [] strbreakTime = endTime.split(":");
				eHour =Integer.parseInt(strbreakTime[0]);
				eMinute =Integer.parseInt(strbreakTime[1]);

				// Example: break end 900000 and session end 1800000 give a 900000 ms resume
				// countdown.
				long tValue = tEndTimeInMillis - tBreakTimeDurationInMillis;
				flag++;
				doTimerTask(tValue);
				Toast.makeText(getApplicationContext(),
						"Media player resumed.", Toast.LENGTH_LONG).show();
			}
		};
		breakDurationCounter.start();
	}
	
	/**
	 * Counts active seconds until the break starts and cancels itself once flag is 0. On finishing
	 * it pauses the player and starts doBreakDuration for the break's length.
	 */
	public void doBreakCount(long value) {
		breakCountTimer = new CountDownTimer(value,
				1000) {

			public void onTick(long millisUntilFinished) {
				if (flag != 0) {
					System.out.println("Left: "
							+ millisUntilFinished / 1000);
					secondsValue++;
				}
				if (flag == 0) {
					cancel();
				}
			}

			public void onFinish() {
				timeInSeconds = secondsValue;
				// Both strings are split on ':' and parsed as integers, so each needs at least two
				// numeric parts or this throws.
				String [] strbreakTime = breakTIme.split(":");
				bHour =Integer.parseInt(strbreakTime[0]);
				bMinute =Integer.parseInt(strbreakTime[1]);
				
				String [] strbreakDuration = breakDuration.split(":");
				bDurationHour =Integer.parseInt(strbreakDuration[0]);
				bDurationMinute =Integer.parseInt(strbreakDuration[1]);
				
				mMediaPlayer.pause();
				Toast
						.makeText(getApplicationContext(),
								"Media player Paused.", Toast.LENGTH_LONG).show();
				// tBreakTimeDurationInMillis is the break's end point, not a length: break at
				// 600000 and this value at 900000 give a 300000 ms pause.
				long tBreakDurationInMillis = tBreakTimeDurationInMillis - tBreakTimeInMillis;
				doBreakDuration(tBreakDurationInMillis);
			}
		};
		breakCountTimer.start();
	}
	
	/**
	 * Resumes play after the break and counts seconds until the session end, then saves the total
	 * and shows the finish dialog.
	 */
	public void doTimerTask(long value) {
		playerResumeCounter = new CountDownTimer(
				value, 1000) {

			public void onTick(long millisUntilFinished) {
				if (flag != 0) {
					// Starting on every tick resumes the player paused at the break; on a player
					// already playing it has no effect.
					mMediaPlayer.start();
					secondsValue++;
				} else
					cancel();
			}

			public void onFinish() {
				try {
					// An IllegalStateException or IOException from prepare is only printed, so
					// stop and the save below still run.
					mMediaPlayer.prepare();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				mMediaPlayer.stop();
				// Stops the completion listener from starting another track.
				FINISH_WORKOUT = 1;
				int durationInSeconds = secondsValue;
				
				SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		        // Stored as dd-MM-yyyy, as the Stop button, the machine player and the history do.
		        values.workout_Date = sdf.format(new Date());
		        values.status_Id =1;
		        int count = connections.getTodaysDateForJogging(values.workout_Date);
		        if(count > 0){
		        	// This session is added to the time already saved for today.
		        	Cursor c = connections.getSavedJoggingTime(values.workout_Date);
		        	c.moveToFirst();
		        	connections.updateWorkout_Details(values, c.getInt(0) + durationInSeconds);
		        	c.close();
		        }
		        else{
		        	connections.addWorkoutDetails(values, durationInSeconds);
		        }
				
				final Dialog d = new Dialog(JoggingSettingsActivity.this);
				d.setTitle("QualeVan-WorkOuts");
				// The second setTitle replaces the first.
				d.setTitle("Music Settings-QualeVan");
				d.setCancelable(true);
				d.setContentView(R.layout.finishworkout);
				
				Button btnBack = (Button) d.findViewById(R.id.btnBackToHome);
				btnBack.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i = new Intent(JoggingSettingsActivity.this,Main.class);
				        startActivity(i);
					}
				});
				d.show();
			}
		};
		playerResumeCounter.start();
	}
	/**
	 * Used when no break is set: counts seconds for the whole session, then saves and shows the
	 * same finish dialog as doTimerTask. Its ticks do not cancel on flag 0; Stop cancels it
	 * directly.
	 */
	public void doTimerTaskNoBreak(long value) {
		counterWithoutBreak = new CountDownTimer(value,
				1000) {

			public void onTick(long millisUntilFinished) {

				if (flag != 0) {
					secondsValue++;
				}
			}

			public void onFinish() {
				try {
					mMediaPlayer.prepare();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				mMediaPlayer.stop();
				FINISH_WORKOUT = 1;
				int durationInSeconds = secondsValue;
				
				SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		        values.workout_Date = sdf.format(new Date());
		        values.status_Id =1;
		        int count = connections.getTodaysDateForJogging(values.workout_Date);
		        if(count > 0){
		        	Cursor c = connections.getSavedJoggingTime(values.workout_Date);
		        	c.moveToFirst();
		        	connections.updateWorkout_Details(values, c.getInt(0) + durationInSeconds);
		        	c.close();
		        }
		        else{
		        	connections.addWorkoutDetails(values, durationInSeconds);
		        }
				
				final Dialog d = new Dialog(JoggingSettingsActivity.this);
				d.setTitle("QualeVan-WorkOuts");
				d.setTitle("Music Settings-QualeVan");
				// Unlike doTimerTask's dialog, this one cannot be dismissed with back, leaving its
				// button as the way out.
				d.setCancelable(false);
				d.setContentView(R.layout.finishworkout);
				
				Button btnBack = (Button) d.findViewById(R.id.btnBackToHome);
				btnBack.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i = new Intent(JoggingSettingsActivity.this,Main.class);
				        startActivity(i);
					}
				});
				d.show();
			}
		};
		counterWithoutBreak.start();
	}
	
	/**
	 * Cancels every countdown so none fires against a destroyed activity, then releases the last
	 * player.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (breakCountTimer != null)
			breakCountTimer.cancel();
		
		if (breakDurationCounter != null)
			breakDurationCounter.cancel();
		
		if (playerResumeCounter != null)
			playerResumeCounter.cancel();
		
		if (counterWithoutBreak != null)
			counterWithoutBreak.cancel();
		
		if (mMediaPlayer != null)
			mMediaPlayer.release();
		t.cancel();
	}
	
	@Override
	public void onPause(){
		super.onPause();
	}
	
	/**
	 * Returning false without calling super skips Activity's own handling of the back key, so back
	 * does not leave the session; other keys get the default handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}

		return super.onKeyUp(keyCode, event);
	}
}
