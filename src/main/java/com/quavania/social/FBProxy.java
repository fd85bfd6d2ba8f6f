/*
 * Ties the app's Facebook session to the host activity's life cycle through static calls. The
 * constructor rebuilds the session from the saved state when there is one, otherwise creates a new
 * one, and makes it the active session. The static methods then act on that active session and the
 * stored activity, so the constructor must run before any of them.
 */
package com.quavania.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.facebook.Session;
import com.facebook.SessionState;

// Keeps the app's Facebook session through the activity's life.
public class FBProxy {
	private static Activity activity;
	/**
	 * One shared instance, so onStop removes exactly the callback that onStart added.
	 */
	private static final Session.StatusCallback callback = new Session.StatusCallback() {
		public void call(Session session, SessionState state, Exception exception) {
			Log.i("FBProxy", "Facebook session: " + state);
		}
	};

	public FBProxy(Activity a, Bundle savedInstanceState, Handler handler) {
		activity = a;
		Session session = savedInstanceState == null ? null : Session.restoreSession(a, null, callback, savedInstanceState);
		Session.setActiveSession(session != null ? session : new Session(a));
	}

	public static void onStart() {
		Session.getActiveSession().addCallback(callback);
	}

	public static void onStop() {
		Session.getActiveSession().removeCallback(callback);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Session.getActiveSession().onActivityResult(activity, requestCode, resultCode, data);
	}

	public static void onSaveInstanceState(Bundle outState) {
		Session.saveSession(Session.getActiveSession(), outState);
	}
}
