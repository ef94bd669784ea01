package com.lorvaria.cleaner.utils;

import android.content.Context;

import com.lorvaria.cleaner.main.CleanerApplication;

/** The app's context for code that is handed none. */
public class AppContextHolder {
    public static Context getContext() {
        return CleanerApplication.getContext();
    }
}
