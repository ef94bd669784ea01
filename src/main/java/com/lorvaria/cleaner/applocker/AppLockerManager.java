package com.lorvaria.cleaner.applocker;

import com.lorvaria.cleaner.utils.AppSettings;

/** The app locker's state. */
public class AppLockerManager {
    private static final AppLockerManager INSTANCE = new AppLockerManager();

    public static AppLockerManager getInstance() {
        return INSTANCE;
    }

    /** Empty or null while no lock password is set. */
    public String getPassword() {
        return AppSettings.getPassWord();
    }
}
