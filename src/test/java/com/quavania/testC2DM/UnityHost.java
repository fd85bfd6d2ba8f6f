/*
 * Starts the app's launcher activity, then replays the calls given in the "calls" system property
 * one by one, printing each result and any dialog a call brought up. Text arguments are turned
 * into the parameter types of the matched method. The main looper is idled after every call, so
 * posted answers and dialogs appear before the next call.
 */
package com.quavania.testC2DM;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start example: Android launches MainActivity from the launcher, then this plays the game's part.
 * mvn -q test -Dtest=UnityHost -Dcalls="showDialog Hello|OK|Cancel|1|yes|no;press positive;buyItem gold"
 * Each call is a public static method of MainActivity and its arguments ('|' between them, ',' inside a String[]);
 * "press positive" or "press negative" clicks that button of the dialog on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    @Test
    public void run() throws Exception {
        // Sends every Log call, including those of the library classes under stubs, to standard
        // output.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when the manifest names no launcher activity, and
        // the next line then throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        showDialogOnScreen(null);
        for (String call : System.getProperty("calls", "").split(";")) {
            if (call.isEmpty()) continue;
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            String name = call.split(" ", 2)[0];
            // The limit 2 keeps spaces inside the arguments, and -1 keeps trailing empty strings:
            // "x a|" gives ["a", ""].
            String[] args = call.contains(" ") ? call.split(" ", 2)[1].split("\\|", -1) : new String[0];
            Object result;
            if (name.equals("press")) {
                // Presses a button on the dialog that was newest before this call. Any word other
                // than positive presses the negative button.
                result = before.getButton(args[0].equals("positive") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
            } else {
                // Takes the first public method with this name and argument count.
                Method method = find(name, args.length);
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    // Example: "showDialog Hello|OK|Cancel|1|yes|no" gives six Strings, and the
                    // fourth becomes the Integer 1 where the parameter is int. Other parameter
                    // types get the raw String.
                    values[i] = types[i] == int.class ? Integer.valueOf(args[i]) : types[i] == String[].class ? args[i].split(",") : args[i];
                }
                // The null receiver works only for static methods.
                result = method.invoke(null, values);
            }
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println(call + " -> " + result);
            showDialogOnScreen(before);
        }
        controller.pause().stop().destroy();
    }

    private static Method find(String name, int parameterCount) {
        for (Method method : MainActivity.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == parameterCount) return method;
        }
        throw new IllegalArgumentException("MainActivity has no public static " + name + " with " + parameterCount + " arguments");
    }

    private static void showDialogOnScreen(AlertDialog before) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog != before && dialog.isShowing()) {
            System.out.println("dialog on screen: " + shadowOf(dialog).getMessage());
        }
    }
}
