/*
 * Acts as a hub screen whose public View handlers, the signature a layout's android:onClick needs,
 * each open one place: EditMyProfile for editing, ShowHistory for history, BmiHistory for BMI
 * records, or a cancelable info dialog. None passes extras or waits for a result, so each target
 * starts fresh and this screen stays beneath it on the back stack.
 */
package com.qualevan.beta;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class MyPage extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypage);
	}
	public void Edit(View v)
	{
		Intent i=new Intent(MyPage.this,EditMyProfile.class);
		startActivity(i);
	}
	public void History(View v)
	{
		Intent i=new Intent(MyPage.this,ShowHistory.class);
		startActivity(i);
		
	}
	public void BMIHistory(View v)
	{
		Intent i=new Intent(MyPage.this,BmiHistory.class);
		startActivity(i);
	}
	public void InfoClick(View v)
	{
		// The description is fixed in code and placed in the custominfopage text view;
		// setContentView must come first, or findViewById finds nothing.
		Dialog d=new Dialog(MyPage.this);
		d.setTitle(R.string.app_name);
		d.setCancelable(true);
		d.setContentView(R.layout.custominfopage);		
		TextView details=(TextView)d.findViewById(R.id.txtInfoDetails);
		details.setText("QualeVan is the perfect companion for any person who loves work outs. In their busy schedule many people opt for work outs not only for their health but also as a part of getting a relaxation for both body and mind. Here, QualeVan is the perfect app for any such gym goers.\n           QualeVan is an App where the user can manage his workouts. He can set and organize the timings of his workouts. The App provides a workout tracker, and thus logs in each of his workouts to the system and lets him view the history whenever he wants to. The App also has the option for calculating the users\u2019 BMI, using the BMI calculator. \n           The best add-on feature of the App is its entertainment part. Any user sets his time for any particular workout and get it started. Now the user can be totally entertained with the Music Player in the iPhone. The App gives the user options to choose his playlists from his phone to entertain him all the way through his workout. Work out management and entertainment together in one device \u2013 that should be totally cool right.\n \n       QualeVan promises full on entertainment throughout each workout. ");
		d.show();	
	}

}
