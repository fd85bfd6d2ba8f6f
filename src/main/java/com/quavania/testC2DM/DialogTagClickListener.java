/*
 * Positive-button handler for two-button dialogs: a press sends the success tag string to the
 * Unity receiver named by MainActivity's static fields at click time.
 */
package com.quavania.testC2DM;

import android.content.DialogInterface;

import com.unity3d.player.UnityPlayer;

class DialogTagClickListener implements DialogInterface.OnClickListener {

	DialogTagClickListener(DialogRunnable owner, String tagMessage)
	{
		this.owner = owner;
		this.tagMessage = tagMessage;
	}

	final private String tagMessage;
	final DialogRunnable owner;

	public void onClick(DialogInterface dialog, int which) {
		UnityPlayer.UnitySendMessage(MainActivity.recieverObject, MainActivity.recieverMethod, tagMessage);
	}
}
