/*
 * Registrations happen in onCreate, once per service instance, while onStartCommand runs on every
 * start and only refreshes the widgets. The screen receiver registered in onCreate is unregistered
 * in onDestroy, so each register has one unregister. START_STICKY asks the system to recreate the
 * service after it is killed, and that brings onCreate's registrations back.
 */
package com.lorvaria.cleaner.main;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import com.lorvaria.cleaner.applocker.AppLocker;
import com.lorvaria.cleaner.lockScreen.LockScreenManager;
import com.lorvaria.cleaner.widget.DesktopWidgetHelper;

import unnamed.HomeKeyAdManager;

/**
 * The app's background service, started by the start screens: it boosts when the screen goes off
 * (AutoBoostReceiver), opens the lock page on screen events (LockScreenManager), the ad page on the Home key (HomeKeyAdManager), starts the app locker's watch once a password is set and redraws the home-screen widgets on each start.
 */
public class CleanerMainService extends Service {
    public static final String ACTION_USERBROADCAST = "com.lorvaria.cleaner.main.CleanerMainService.ACTION_USERBROADCAST";
    private AutoBoostReceiver autoBoostReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        autoBoostReceiver = new AutoBoostReceiver(this);
        IntentFilter screen = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        // One receiver hears both screen off and screen on.
        screen.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(autoBoostReceiver, screen);
        LockScreenManager.getInstance(this).startListening();
        HomeKeyAdManager.getInstance(this).register();
        if (!TextUtils.isEmpty(AppLocker.Companion.getInstance().getPassWord())) {
            AppLocker.Companion.getInstance().triggerAppOpen();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DesktopWidgetHelper.refreshWidgets(this);
        // After a kill, the system may call this with a null intent; this method does not read the
        // intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(autoBoostReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
