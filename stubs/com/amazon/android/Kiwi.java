// Stand-in for Amazon's DRM (Kiwi), a licence check that always refuses: its dialog says so, and its button closes the app.
package com.amazon.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

public class Kiwi {
    public static final int LICENSE_DIALOG_ID = 0x4b697769;

    public static void onCreate(Activity activity, boolean checkLicense) {
        if (checkLicense) activity.showDialog(LICENSE_DIALOG_ID);
    }

    public static Dialog onCreateDialog(final Activity activity, int id) {
        if (id != LICENSE_DIALOG_ID) return null;
        return new AlertDialog.Builder(activity).setMessage("The licence of this app could not be verified.")
                .setCancelable(false).setPositiveButton("Close", (dialog, which) -> activity.finish()).create();
    }

    public static boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }
}
