/*
 * Sends a tap on a notification tool to the same handler the desktop widgets use, passing the tool
 * code unchanged.
 */
package com.lorvaria.cleaner.notification;

import android.content.Context;

import com.lorvaria.cleaner.widget.DesktopWidgetHelper;

/** The notification bar's tool row: a tap opens its tool, by the tool codes the widgets use. */
public class NotificationViewNew {
    public static void show(Context context, int tool) {
        DesktopWidgetHelper.handleToolClick(context, tool);
    }
}
