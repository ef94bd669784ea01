/*
 * Receives OPPO push messages, lets the PushService base class handle each one first, then logs
 * its content for debugging.
 */
package com.lorvaria.cleaner.push.service

import android.content.Context
import com.coloros.mcssdk.PushService
import unnamed.LogUtils2
import unnamed.PushAppMessage
import unnamed.PushDataMessage

class OPPOPushMessageService : PushService() {

    override fun processMessage(ctx: Context?, dataMessage: PushDataMessage?) {
        // A null context or data message throws here instead of being skipped.
        super.processMessage(ctx!!.applicationContext, dataMessage)
        LogUtils2.debug("-- Oppo  " + dataMessage!!.content)
    }

    override fun processMessage(
        ctx: Context,
        appMessage: PushAppMessage
    ) {
        super.processMessage(ctx, appMessage)
        LogUtils2.debug("-- Oppo  " + appMessage.content)
    }
}
