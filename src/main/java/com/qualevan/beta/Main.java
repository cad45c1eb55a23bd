/*
 * Home screen: each button handler starts one other screen (Settings, Music or MyPage), and
 * InfoClick shows a fixed description in a dialog. Releasing the back key does not finish this
 * screen; instead it brings the Project screen forward and moves the task to the background.
 */
package com.qualevan.beta;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public class Main extends Activity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
    }
    
    public void InfoClick(View v){
    	// A new cancelable dialog is built on each tap, holding only the fixed text set below.
    	Dialog d=new Dialog(this);
    	d.setCancelable(true);
    	d.setTitle(R.string.app_name);
    	d.setContentView(R.layout.custominfopage);
    	TextView txtInfoDetails=(TextView)d.findViewById(R.id.txtInfoDetails);
    	txtInfoDetails.setText("QualeVan is the perfect companion for any person who loves work outs. In their busy schedule many people opt for work outs not only for their health but also as a part of getting a relaxation for both body and mind. Here, QualeVan is the perfect app for any such gym goers." +
    			"\n           QualeVan is an App where the user can manage his workouts. He can set and organize the timings of his workouts. The App provides a workout tracker, and thus logs in each of his workouts to the system and lets him view the history whenever he wants to. The App also has the option for calculating the users\u2019 BMI, using the BMI calculator. " +
    			"\n           The best add-on feature of the App is its entertainment part. Any user sets his time for any particular workout and get it started. Now the user can be totally entertained with the Music Player in the iPhone. The App gives the user options to choose his playlists from his phone to entertain him all the way through his workout. Work out management and entertainment together in one device \u2013 that should be totally cool right." +
    			"\n \n       QualeVan promises full on entertainment throughout each workout. ");
    	d.show();
    }
    
    public void Settings(View v){
    	Intent i=new Intent(Main.this,Settings.class);
    	startActivity(i);
    }
    
    public void Music(View v){
    	Intent i=new Intent(Main.this,Music.class);
    	startActivity(i);
    }
    
    public void MyPage(View v){
    	Intent i=new Intent(Main.this,MyPage.class);
    	startActivity(i);
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event){
        boolean val = false;

        switch(keyCode){
                case KeyEvent.KEYCODE_BACK:
                        // NO_HISTORY keeps Project off the back stack once left, CLEAR_TOP and
                        // REORDER_TO_FRONT reuse an existing instance, and NEW_TASK allows it to
                        // start in its own task.
                        Intent i=new Intent(Main.this,Project.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(i);
                        // The whole task goes to the background rather than this activity being
                        // finished.
                        moveTaskToBack(true);
                        // Returns false, so the key-up is not reported as consumed even after the
                        // switch above.
                        val = false;
                break;
                default:
                        val = super.onKeyUp(keyCode, event);
                break;
        }
        return val;
}
}
