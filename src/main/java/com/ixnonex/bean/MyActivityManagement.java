package com.ixnonex.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixnonex.pages.LoginActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the open activities, so that they can all be closed at once: on exit, and when the
 * server says the session has expired.
 */
public class MyActivityManagement {
    private static final MyActivityManagement INSTANCE = new MyActivityManagement();
    private final List<Activity> activities = new ArrayList<Activity>();

    public static MyActivityManagement getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            if (it.next().isFinishing()) {
                it.remove();
            }
        }
        activities.add(activity);
    }

    /** Finishes every registered activity. */
    public void exit() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }

    /** The session has expired: close every screen and open the login screen. */
    public void autoLoginOut(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        exit();
    }
}
