/*
 * Handles the negative button of two-button dialogs: a press sends the error tag string to Unity's
 * registered receiver, the same message DialogErrorClickListener delivers.
 */
package com.quavania.testC2DM;

import android.content.DialogInterface;

import com.unity3d.player.UnityPlayer;

class DialogNegativeClickListener implements DialogInterface.OnClickListener {

	DialogNegativeClickListener(DialogRunnable owner, String errorTagMessage)
	{
		this.owner = owner;
		this.errorTagMessage = errorTagMessage;
	}

	final private String errorTagMessage;
	final DialogRunnable owner;

	public void onClick(DialogInterface dialog, int which) {
		UnityPlayer.UnitySendMessage(MainActivity.recieverObject, MainActivity.recieverMethod, errorTagMessage);
	}
}
