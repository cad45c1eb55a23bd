package com.qualevan.beta;

import android.app.Activity;
import android.os.Bundle;

/**
 * Finishes as soon as it is created and never shows a layout.
 */
public class Project extends Activity {

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

finish();
    }
}
