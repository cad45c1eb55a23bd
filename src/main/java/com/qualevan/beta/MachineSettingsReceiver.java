/*
 * Starts the machine workout screen on any broadcast it receives, adding the new-task flag because
 * the receiver's context is not an activity.
 */
package com.qualevan.beta;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MachineSettingsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent scheduledIntent=new Intent(context,MachineReceiverActivity.class);
		scheduledIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(scheduledIntent);
	}
}
