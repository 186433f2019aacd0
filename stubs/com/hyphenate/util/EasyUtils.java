/*
 * Stand-in for the Hyphenate IM SDK's EasyUtils (no IM server here): whether the calling activity
 * is the only one left in the app's task.
 */
package com.hyphenate.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class EasyUtils {
    private EasyUtils() {
    }

    public static boolean isSingleActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager == null ? null : manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ActivityManager.RunningTaskInfo task = tasks.get(0);
        return task.numActivities == 1 && task.topActivity != null
                && context.getPackageName().equals(task.topActivity.getPackageName());
    }
}
