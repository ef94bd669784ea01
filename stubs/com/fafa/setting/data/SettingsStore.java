package com.fafa.setting.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the settings library's store (com.fafa.setting.data, not served): the A/B test
 * group and control data, kept in the app's SharedPreferences "fafa_settings"; null while unset.
 */
public class SettingsStore {
    private static final String KEY_AB_TEST_USER = "ab_test_user";
    private static final String KEY_AB_CONTROL_DATA = "ab_control_data";
    private final SharedPreferences prefs;

    private SettingsStore(Context context) {
        prefs = context.getSharedPreferences("fafa_settings", Context.MODE_PRIVATE);
    }

    public static SettingsStore getInstance(Context context) {
        return new SettingsStore(context.getApplicationContext());
    }

    public String getAbTestUser() {
        return prefs.getString(KEY_AB_TEST_USER, null);
    }

    public void setAbTestUser(String group) {
        prefs.edit().putString(KEY_AB_TEST_USER, group).apply();
    }

    public String getAbControlData() {
        return prefs.getString(KEY_AB_CONTROL_DATA, null);
    }

    public void setAbControlData(String data) {
        prefs.edit().putString(KEY_AB_CONTROL_DATA, data).apply();
    }
}
