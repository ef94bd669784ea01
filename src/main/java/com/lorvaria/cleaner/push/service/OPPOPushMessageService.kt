package com.lorvaria.cleaner.push.service

import android.content.Context
import com.coloros.mcssdk.PushService
import unnamed.LogUtils2
import unnamed.PushAppMessage
import unnamed.PushDataMessage

class OPPOPushMessageService : PushService() {

    override fun a(ctx: Context?, dataMessage: PushDataMessage?) {
        super.a(ctx!!.applicationContext, dataMessage)
        LogUtils2.debug("-- Oppo  " + dataMessage!!.content)
    }

    override fun a(
        ctx: Context,
        appMessage: PushAppMessage
    ) {
        super.a(ctx, appMessage)
        LogUtils2.debug("-- Oppo  " + appMessage.content)
    }
}
