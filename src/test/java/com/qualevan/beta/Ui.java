package com.qualevan.beta;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** What a user does on a screen, and what he sees of it. */
final class Ui
{
	private Ui()
	{
	}

	static <T extends Activity> T open(Class<T> screen)
	{
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** Opens the screen that the last startActivity of from asked for. */
	static <T extends Activity> T follow(Activity from, Class<T> screen)
	{
		// This takes the intent off the list, so calling started and then follow on one activity
		// gives follow a later intent, or null.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (!next.getComponent().getClassName().equals(screen.getName()))
			throw new AssertionError("started " + next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** The class name of the screen that the last startActivity of from asked for. */
	static String started(Activity from)
	{
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	static void tap(Activity screen, int id)
	{
		screen.findViewById(id).performClick();
		// Runs what the click posted to the main looper before returning.
		idle();
	}

	static void type(Activity screen, int id, String text)
	{
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** The message of the last alert shown. */
	static String alert()
	{
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		// Null while no alert has been shown.
		return latest == null ? null : shadowOf(latest).getMessage().toString();
	}

	/** Waits a few seconds at most for an alert that work in the background shows. */
	static void awaitAlert(String message) throws InterruptedException
	{
		// Up to 250 rounds of 20 ms, about 5 seconds; each round runs the main looper so that an
		// alert posted from the background gets shown.
		for (int i = 0; i < 250 && !message.equals(alert()); i++)
		{
			Thread.sleep(20);
			idle();
		}
		if (!message.equals(alert()))
			throw new AssertionError("no alert \"" + message + "\" but " + alert());
	}

	/** Presses a button (DialogInterface.BUTTON_POSITIVE, ...) of the last alert shown. */
	static void press(int which)
	{
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}
}
