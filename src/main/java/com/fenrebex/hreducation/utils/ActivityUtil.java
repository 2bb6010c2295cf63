package com.fenrebex.hreducation.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * The app's stack of open activities: each base activity adds itself in onCreate and leaves in
 * onDestroy.
 */
public class ActivityUtil {
    private static Stack<Activity> activityStack = new Stack<>();
    private static ActivityUtil instance;

    public static ActivityUtil getAppManager() {
        if (instance == null) {
            instance = new ActivityUtil();
        }
        return instance;
    }

    public static void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public static void finishActivity(Activity activity) {
        activityStack.remove(activity);
    }
}
