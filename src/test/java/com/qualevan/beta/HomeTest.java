/*
 * Robolectric tests that build the home screens, click their buttons and check which screen each
 * click starts, the text the info dialog shows, and what Back does on Main. Both helpers click a
 * view by id on a screen that is already set up, then read the result of that click.
 */
package com.qualevan.beta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Main and MyPage open their screens, Info shows the app text, Back leaves the app. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest
{
	/**
	 * Clicks the view with that id and returns what Ui.started reports for the screen, which the
	 * tests compare with a screen class name.
	 */
	static String opens(Activity screen, int button)
	{
		screen.findViewById(button).performClick();
		return Ui.started(screen);
	}

	static String info(Activity screen)
	{
		screen.findViewById(R.id.btnInfo).performClick();
		// Reads from the most recent dialog, so the click above must open a dialog that holds
		// txtInfoDetails.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtInfoDetails)).getText().toString();
	}

	@Test
	public void mainAndMyPageOpenTheirScreens()
	{
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		assertEquals(Settings.class.getName(), opens(main, R.id.btnSettings));
		assertEquals(Music.class.getName(), opens(main, R.id.btnMusic));
		assertEquals(MyPage.class.getName(), opens(main, R.id.btnMyPage));
		assertTrue(info(main).startsWith("QualeVan is the perfect companion"));

		MyPage myPage = Robolectric.buildActivity(MyPage.class).setup().get();
		assertEquals(EditMyProfile.class.getName(), opens(myPage, R.id.btnEditProfile));
		assertEquals(ShowHistory.class.getName(), opens(myPage, R.id.btnHistory));
		assertEquals(BmiHistory.class.getName(), opens(myPage, R.id.btnBmiHistory));
		assertTrue(info(myPage).startsWith("QualeVan is the perfect companion"));
	}

	@Test
	public void backOnMainStartsProjectAndMovesTheTaskBack()
	{
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// Only the key-up is sent, and the test expects that alone to start Project and move the
		// task back.
		main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(Project.class.getName(), Ui.started(main));
		assertTrue(shadowOf(main).isTaskMovedToBack());
		// A fresh Project is expected to be finishing as soon as it is created.
		assertTrue(Robolectric.buildActivity(Project.class).create().get().isFinishing());
	}
}
