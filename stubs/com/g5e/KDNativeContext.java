// Stand-in for the G5 xpromo native context: adds and removes a plain main layout, with the callbacks around it.
package com.g5e;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class KDNativeContext {
    public Runnable onMainLayoutAdded;
    public Runnable onMainLayoutRemoved;
    private final Activity activity;
    private FrameLayout mainLayout;

    public KDNativeContext(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        mainLayout = new FrameLayout(activity);
        activity.addContentView(mainLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (onMainLayoutAdded != null) onMainLayoutAdded.run();
    }

    public void stop() {
        ((ViewGroup) mainLayout.getParent()).removeView(mainLayout);
        if (onMainLayoutRemoved != null) onMainLayoutRemoved.run();
    }
}
