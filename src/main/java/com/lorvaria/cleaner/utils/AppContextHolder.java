package com.lorvaria.cleaner.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvaria.cleaner.main.CleanerApplication;

import java.util.List;

/** The app's context for code that is handed none. */
public class AppContextHolder {
    public static Context getContext() {
        return CleanerApplication.getContext();
    }

    /** What a screen asked to be done once its feature has run: back to the home screen. */
    public static void runCompletionAction() {
        ARouter.getInstance().build("/main/HomeActivity").navigation();
    }

    /** The class name of the activity on top of the device's front task; null when none is known. */
    public static String getTopActivityName(Context context) {
        List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        return tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null ? null : tasks.get(0).topActivity.getClassName();
    }
}
