/*
 * Menu screen that opens the jogging, machine and BMI screens and shows help dialogs. It reads two
 * integer flags from the app's private shared preferences in onCreate and again in every onResume.
 * A nonzero machine flag stops direct entry to the jogging screen, and a nonzero jogging flag
 * stops entry to the machine screen. Each block shows an alert whose Reset button opens the screen
 * that matches the flag that is set. Every help method builds a cancelable dialog from the same
 * info layout and fills its single text view with fixed text.
 */
package com.qualevan.beta;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class Settings extends Activity {
	/**
	 * Reassigned in both onCreate and onResume, so it always points at the same named preference
	 * file opened in private mode.
	 */
	SharedPreferences prefs;
	/**
	 * Static, so every Settings instance shares one value; it is loaded from the "jogStatus" key,
	 * and 0 (the default when the key is absent) lets the machine screen open directly.
	 */
	static int jogStatus;
	/**
	 * Loaded from the "macStatus" key with default 0; any nonzero value makes JoggingClick show
	 * the conflict alert instead of opening the jogging screen.
	 */
	static int macStatus;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		prefs=getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
		// The keys read here must match the ones read in onResume and MachinesClick/JoggingClick
		// test them against 0, so any writer must use the same spelling.
		jogStatus = prefs.getInt("jogStatus", 0);
		macStatus = prefs.getInt("macStatus", 0);
	}

	/**
	 * Goes straight to the jogging screen only when macStatus is 0, using the value cached by the
	 * last onCreate or onResume rather than rereading preferences here.
	 */
	public void JoggingClick(View v) {
		if(macStatus!=0)
		{
			final AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(R.string.app_name);
			alert.setMessage("Currently Machine Workout is Scheduled.");
			// Ok only closes the alert and leaves the user on this menu with nothing changed.
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			// Reset opens the machine screen, where the machine schedule held by the nonzero flag
			// lives, instead of the jogging screen that was asked for.
			alert.setNegativeButton("Reset", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					// Settings.this is needed because inside the anonymous listener plain this is
					// the listener, not a Context.
					Intent i = new Intent(Settings.this, Machines.class);
					startActivity(i);
				}
			});
			alert.show();
		}
		else
		{
			Intent i = new Intent(this, Jogging.class);
			startActivity(i);
		}
	}

	/**
	 * Mirror of JoggingClick with the flags swapped: a nonzero jogStatus blocks the machine
	 * screen, and Reset opens the jogging screen.
	 */
	public void MachinesClick(View v) {
		if(jogStatus!=0)
		{
			final AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(R.string.app_name);
			alert.setMessage("Currently Jogging Workout is Scheduled.");
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alert.setNegativeButton("Reset", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					// Opens the jogging screen that matches the nonzero jogStatus flag, not the
					// machine screen that was requested.
					Intent i = new Intent(Settings.this, Jogging.class);
					startActivity(i);
				}
			});
			alert.show();
		}
		else
		{
			Intent i = new Intent(this, Machines.class);
			startActivity(i);
		}
	}

	/**
	 * Opens the BMI screen with no flag check, since the BMI screen is not one of the two blocked
	 * workout screens.
	 */
	public void BMICalculatorClick(View v) {
		Intent i = new Intent(this, BMICalculator.class);
		startActivity(i);
	}

	/**
	 * Help text for jogging; each call creates a new Dialog, so repeated taps stack separate
	 * dialogs that each close on back or outside touch.
	 */
	public void JoggingInfo(View v) {
		Dialog d = new Dialog(this);
		d.setTitle("How to Use Jogging-Help");
		d.setCancelable(true);
		d.setContentView(R.layout.custominfopage);
		// The lookup runs on the dialog, not the activity, and must follow setContentView so the
		// custom layout's text view already exists.
		TextView tv = (TextView) d
				.findViewById(R.id.txtInfoDetails);
		tv
				.setText("Using this application the user can manage his jogging time. He can set the timing in the given fields and thus even record the time that he had spent on jogging. The user also gets an exciting feature within the app. By selecting the music player option in the homepage he can set the music for the timing he has set for jogging. He gets 3 options to play his music:\n \u2022" +
						" He can choose the music from the device and create his own playlist for the App.\n   \u2022 He can choose the playlist from the his device.\n   \u2022 He can also choose to play all the songs in his device.\n" +
						" During the break time the music from the music player changes to a default music and it resumes when the break time is over.\n Start Time \u2013" +
						" Enter the time at which you wish to start your jogging.\n" +
						" End Time \u2013 Enter the time at which you wish to end the jogging.\n" +
						" Break Time \u2013 Enter the time period at which you would need the break time. (Minutes with respect to from the start time)\n" +
						" Break Duration \u2013 Enter the time period for how long you wish to have the break.\n" + "\n" +
						"Once you fill in all the four fields, Use submit to Set the timings. Now with respect to your start time you can enjoy your jogging.");
		d.show();
	}

	/**
	 * Same dialog pattern as JoggingInfo with the machine help text; only the title and text
	 * differ.
	 */
	public void MachineInfo(View v) {
		Dialog d = new Dialog(this);
		d.setTitle("How To Use Machine-Help");
		d.setCancelable(true);
		d.setContentView(R.layout.custominfopage);
		TextView tv = (TextView) d
				.findViewById(R.id.txtInfoDetails);
		tv
				.setText("Any User can use this application to manage his timings while working out using any machine like treadmill, cycle, etc. The user can set the timings as his wish in the fields given. Thus he can also record the hours of workout. The user also gets an exciting feature within the app. By selecting the music player option in the homepage he can set the music for the timing he has set for his workout. He gets 3 options to play his music:\n" +
						" \u2022 He can choose the music from the device and create his own playlist for the App.\n   \u2022 He can choose the playlist from the his device.\n" +
						"   \u2022 He can also choose to play all the songs in his device.\n" + "\n" +
						" During the delay time the music from the music player changes to a default music and it resumes when the delay time is over. This happens in each cycle.\n" +
						"\n" +
						"Start Time \u2013 Enter the time at which you wish to start your workout.\n" +
						" Lap Time \u2013 Enter the time period for one Lap (In Minutes duration). \n" +
						" Delay Time \u2013 Enter the time period for a delay (In Minutes duration \u2013 where you can relax).\n" +
						" Cycles \u2013 Enter the number of cycles (One Lap \u2013 One Delay = One cycle; so the no. of cycles with respect to this).\n" + "\n" +
						" Once you fill in all the four fields, Use submit to Set the timings. Now with respect to your start time you can enjoy your workout.");
		d.show();
	}

	/**
	 * BMI help dialog using the same shared layout and text view id as the other help methods.
	 */
	public void BmiInfo(View v) {
		Dialog d = new Dialog(this);
		d.setTitle("BMI calculator-Help");
		d.setCancelable(true);
		d.setContentView(R.layout.custominfopage);
		TextView tv = (TextView) d
				.findViewById(R.id.txtInfoDetails);
		tv.setText("The Body Mass Index is a measure of the body weight relative to height which can be used to determine if you are underweight, at a normal weight, overweight or obese. BMI indicates you are:\n" +
				"\n" +
				" \u2022  Underweight for BMI less than 18.5\n" +
				"\u2022  Normal for BMI 18.5 - 22.9*\n" +
				"\u2022  Overweight for BMI 23.0 - 24.9*\n" +
				"\u2022  Obese for BMI 25.0 and above.\n" +
				"Enter Weight \u2013 Enter your weight in kg.\n" +
				"Enter Height \u2013 Enter your height in cm.\n" + "\n" + "\n" +
				" Once you fill in the fields, Use Calculate to Calculate you BMI.");
		d.show();
	}

	/**
	 * General app description shown with the app name resource as the dialog title.
	 */
	public void InfoClick(View v) {
		Dialog d = new Dialog(this);
		d.setTitle(R.string.app_name);
		d.setCancelable(true);
		d.setContentView(R.layout.custominfopage);
		TextView tv = (TextView) d.findViewById(R.id.txtInfoDetails);
		tv
				.setText("QualeVan is the perfect companion for any person who loves work outs. In their busy schedule many people opt for work outs not only for their health but also as a part of getting a relaxation for both body and mind. Here, QualeVan is the perfect app for any such gym goers.\n" +
						"           QualeVan is an App where the user can manage his workouts. He can set and organize the timings of his workouts. The App provides a workout tracker, and thus logs in each of his workouts to the system and lets him view the history whenever he wants to. The App also has the option for calculating the users\u2019 BMI, using the BMI calculator. \n" +
						"           The best add-on feature of the App is its entertainment part. Any user sets his time for any particular workout and get it started. Now the user can be totally entertained with the Music Player in the iPhone. The App gives the user options to choose his playlists from his phone to entertain him all the way through his workout. Work out management and entertainment together in one device \u2013 that should be totally cool right.\n" +
						" \n" +
						"       QualeVan promises full on entertainment throughout each workout. ");
		d.show();
	}
	/**
	 * Rereads both flags each time the menu returns to the front, so a change stored while another
	 * screen was open affects the next click. Without this, only the values from onCreate would be
	 * used.
	 */
	@Override 
	 protected void onResume() { 
	  super.onResume(); 
	  prefs=getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
	  jogStatus = prefs.getInt("jogStatus", 0);
	  macStatus = prefs.getInt("macStatus", 0);
	 } 
	 
	 @Override 
	 protected void onDestroy() { 
	  super.onDestroy(); 
	 }
}
