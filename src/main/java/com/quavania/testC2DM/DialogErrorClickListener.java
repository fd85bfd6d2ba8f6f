/*
 * Sends the stored error tag string to Unity when its dialog button is pressed, using the receiver
 * object and method currently set in MainActivity.
 */
package com.quavania.testC2DM;

import android.content.DialogInterface;

import com.unity3d.player.UnityPlayer;

class DialogErrorClickListener implements DialogInterface.OnClickListener
{
	private final String errorTagMessage;
	DialogErrorClickListener(DialogRunnable owner, String errorTagMessage)
	{
		this.owner = owner;
		this.errorTagMessage = errorTagMessage;
	}

	final DialogRunnable owner;

	public void onClick(DialogInterface dialog, int which)
	{
		// The receiver fields are read at click time, so a later registerMessageReciever call also
		// redirects dialogs already on screen.
		UnityPlayer.UnitySendMessage(MainActivity.recieverObject, MainActivity.recieverMethod, errorTagMessage);
	}
}
