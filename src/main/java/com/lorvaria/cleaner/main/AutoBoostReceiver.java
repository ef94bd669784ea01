/*
 * Runs a boost while the screen is off. A screen-off broadcast, when the setting is on, arms
 * pendingBoost and calls BoostManager.prepare. A scan-result message then reaches the handler
 * registered in the constructor, which drops invalid items and applies the rest once. A boost-done
 * message sets screenReady, which a later screen-on broadcast checks before calling onScreenOn.
 * The constructor must run before broadcasts arrive, because it is what subscribes the handler to
 * BoostManager.
 */
package com.lorvaria.cleaner.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lorvaria.cleaner.boost.BoostManager;
import com.lorvaria.cleaner.boost.BoostStateManager;
import com.lorvaria.cleaner.utils.AppSettings;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.BoostAppInfo;
import unnamed.EventTracker;

public class AutoBoostReceiver extends BroadcastReceiver {

    /**
     * Screen on and off broadcasts are only delivered to receivers registered at runtime, not to
     * ones declared in the manifest.
     */
    String screenOnAction = Intent.ACTION_SCREEN_ON;
    String screenOffAction = Intent.ACTION_SCREEN_OFF;
    private Context context;
    private Handler handler;
    /**
     * Set by screen-off and cleared once a non-null scan result is applied, so scan results that
     * arrive without a prior screen-off are ignored.
     */
    private boolean pendingBoost = false;
    /**
     * Reset on every screen-off and set again only by MSG_BOOST_DONE, so a screen-on waits for the
     * current cycle's boost to finish.
     */
    private boolean screenReady = false;
    private long boostTimestamp;

    public AutoBoostReceiver(Context c) {
        context = c;
        // A Handler built without a Looper binds to the constructing thread's looper, so the
        // receiver must be constructed on a thread that has one.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case BoostManager.MSG_SCAN_RESULT:
                        if (pendingBoost) {
                            if (msg.obj != null) {
                                ArrayList<BoostAppInfo> items = (ArrayList<BoostAppInfo>) msg.obj;
                                // Items are removed through the iterator so the list can be pruned
                                // while it is walked. For example, [a, invalid b, c] becomes [a,
                                // c] before applyItems.
                                for (Iterator<BoostAppInfo> i = items.iterator();
                                     i.hasNext(); ) {

                                    BoostAppInfo item = i.next();
                                    if (item.isInvalid()) {
                                        i.remove();
                                    }
                                }

                                BoostStateManager.getInstance(context).setCurrentType(-1);

                                BoostManager.getInstance(context).applyItems(items, false);
                                // Cleared only inside the non-null branch, so a null scan result
                                // leaves the boost armed for the next result.
                                pendingBoost = false;
                            }
                        }

                        break;
                    case BoostManager.MSG_BOOST_DONE:
                        screenReady = true;
                        break;
                    case 30202:
                        if (msg.obj != null) {
                            // The cast unboxes a Long, so any other type in obj throws
                            // ClassCastException.
                            boostTimestamp = (long) msg.obj;
                        }

                        break;
                }
            }
        };

        // One handler is subscribed to three message codes, and handleMessage dispatches them by
        // msg.what.
        BoostManager.getInstance(c).register(
                BoostManager.MSG_SCAN_RESULT,
                handler
        );

        BoostManager.getInstance(c).register(
                BoostManager.MSG_BOOST_DONE,
                handler
        );

        BoostManager.getInstance(c).register(
                30202,
                handler
        );
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Screen-on acts only when auto-boost is enabled and a boost has completed since the last
        // screen-off.
        if (action.equals(screenOnAction) && AppSettings.isAutoBoostOn(context)) {

            if (screenReady) {
                onScreenOn();
            }
        }


        if (action.equals(screenOffAction) && AppSettings.isScreenOffBoostOn(context)) {
            pendingBoost = true;
            screenReady = false;
            BoostManager.getInstance(context).prepare();
            EventTracker.trackEvent("screen_auto_boost");
        }
    }

    private void onScreenOn() {
    }


}
