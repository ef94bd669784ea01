/*
 * Sends one of two fixed command codes through the inherited sendCommand, each time with the same
 * Handler bound to the main looper.
 */
package com.lorvaria.cleaner.setting;

import android.os.Handler;
import android.os.Looper;

import unnamed.CommandSender;

public class SettingsCommandSender extends CommandSender {

	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public void sendStartCommand() {
		super.sendCommand(40001, mainHandler);
	}

	public void sendStopCommand() {
		super.sendCommand(40002, mainHandler);
	}

}
