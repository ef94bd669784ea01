/*
 * Reports a settings change as a settings statistics event whose properties are the option, its
 * state and a comment; if building the JSON fails, the error is printed and no event is sent.
 */
package com.lorvaria.cleaner.setting;

import com.lorvaria.cleaner.utils.StatisticsUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsReporter {

	public static void reportSetting(String settingOption, String optionState, String settingComment) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("setting_option", settingOption);
			jsonObject.put("option_state", optionState);
			jsonObject.put("setting_comment", settingComment);
			StatisticsUtils.trackEventWithProperties("settings", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
