// Stand-in for the Facebook SDK's Session (a sign-in service): nobody signs in, so a session never opens.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Session {
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    static final String SAVED_STATE_KEY = "com.facebook.Session.state";
    private static Session activeSession;
    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private SessionState state = SessionState.CREATED;

    public Session(Context context) {
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    public static void saveSession(Session session, Bundle bundle) {
        bundle.putSerializable(SAVED_STATE_KEY, session.state);
    }

    public static Session restoreSession(Context context, Object tokenCache, StatusCallback callback, Bundle bundle) {
        SessionState saved = (SessionState) bundle.getSerializable(SAVED_STATE_KEY);
        if (saved == null) return null;
        Session session = new Session(context);
        session.state = saved;
        session.addCallback(callback);
        return session;
    }

    /**
     * Callbacks are only stored and never called, unlike the SDK, which calls them whenever the
     * session's state changes.
     */
    public void addCallback(StatusCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Always false, unlike the SDK, which handles login results here.
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
