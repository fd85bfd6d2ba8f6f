/*
 * Builds and shows an AlertDialog for MainActivity.showDialog, which posts this Runnable to the
 * shared Handler. The type chooses the button layout, and each button's listener sends a tag
 * string back to Unity. The new dialog is stored in MainActivity.dialog so HideDialog can cancel
 * it.
 */
package com.quavania.testC2DM;

import android.app.AlertDialog;
import android.view.Gravity;
import android.widget.TextView;

class DialogRunnable implements Runnable {
	DialogRunnable(int type, String message, String positiveButton, String negativeButton, String errorTagMessage, String tagMessage) {
		this.type = type;
		this.message = message;
		this.positiveButton = positiveButton;
		this.negativeButton = negativeButton;
		this.errorTagMessage = errorTagMessage;
		this.tagMessage = tagMessage;
	}
	private final int type;
	private final String message;
	private final String positiveButton;
	private final String negativeButton;
	private final String errorTagMessage;
	private final String tagMessage;

	public void run()
	{
		// Type 0 shows one button, labelled with positiveButton but placed in the negative slot,
		// and it answers with errorTagMessage.
		if(type == 0)
		{
			MainActivity.dialog = new AlertDialog.Builder(MainActivity.mainActivity).setMessage(message).setCancelable(true).setNegativeButton(positiveButton, new DialogErrorClickListener(this,errorTagMessage)).show();
			TextView messageView = MainActivity.dialog.findViewById(android.R.id.message);
			messageView.setGravity(Gravity.CENTER);
		}
		// Type 1: positive answers with tagMessage and negative with errorTagMessage; any other
		// type shows nothing and leaves MainActivity.dialog unchanged.
		if(type == 1)
		{
			MainActivity.dialog = new AlertDialog.Builder(MainActivity.mainActivity).setMessage(message).setCancelable(true).setPositiveButton(positiveButton, new DialogTagClickListener(this,tagMessage)).setNegativeButton(negativeButton, new DialogNegativeClickListener(this,errorTagMessage)).show();
			TextView messageView = MainActivity.dialog.findViewById(android.R.id.message);
			messageView.setGravity(Gravity.CENTER);
		}

	}
}
