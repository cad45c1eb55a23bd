/*
 * The app's start on its host, Robolectric: it does what a phone's launcher does and no more. It
 * puts the device stand-ins in place with a few songs on the card, asks the package manager for the
 * activity of the manifest's MAIN/LAUNCHER filter, creates and shows it, and prints what its
 * screen shows. Run: mvn -q test -Dtest=AppStart
 */
package com.qualevan.beta.device;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStart
{
	@Test
	public void start() throws Exception
	{
		Device.install();
		Device.putSong("Morning Run", "The Joggers", 180);
		Device.putSong("Steady Pace", "The Joggers", 240);
		Device.putSong("Cool Down", "Slow Hands", 300);

		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo found = pm.resolveActivity(launcher, 0);
		launcher.setClassName(found.activityInfo.packageName, found.activityInfo.name)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Class<? extends Activity> cls = Class.forName(found.activityInfo.name).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(cls, launcher).setup().get();

		System.out.println("Started " + cls.getSimpleName() + ": " + screen.getTitle());
		print(screen.getWindow().getDecorView());
	}

	private static void print(View view)
	{
		if (view instanceof Button && view.isShown())
			System.out.println("  [" + ((Button) view).getText() + "]");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
