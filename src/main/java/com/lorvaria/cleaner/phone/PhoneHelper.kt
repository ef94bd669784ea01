/*
 * Wraps phone actions for the rest of the app: dialing and texting are handed to FeatureLauncher,
 * hanging up goes through the system TelecomManager, and caller lookup scans the device contacts.
 * Lookup uses the application context from AppContextHolder, so it works without an Activity, and
 * returns a found flag paired with a ContactInfo that is blank when nothing matched.
 */
package com.lorvaria.cleaner.phone

import android.content.Context
import android.os.IBinder
import android.provider.ContactsContract
import android.telecom.TelecomManager
import android.telephony.PhoneNumberUtils
import com.lorvaria.cleaner.utils.AppContextHolder
import com.lorvaria.cleaner.utils.FeatureLauncher
import unnamed.ContactInfo

object PhoneHelper {

    /**
     * 拨打电话
     * @param context Context
     * @param phoneNum String
     */
    fun dialNumber(context: Context, phoneNum: String) {
        FeatureLauncher.dial(context, phoneNum)
    }

    /**
     * 发送短信
     * @param context Context
     * @param phoneNum String
     */
    fun sendSms(context: Context, phoneNum: String) {
        FeatureLauncher.sendSms(context, phoneNum)
    }

    /**
     * 挂断电话
     */
    fun endCall() {
        // Any failure here, including a refused permission, is printed and swallowed, so callers
        // get no signal that the call was not ended.
        try {
            //利用反射回去ServiceManager类的字节码文件对象
            val serviceManager = Class.forName("android.os.ServiceManager")
            val method = serviceManager.getMethod("getService", String::class.java)
            val binder = method.invoke(null, "phone") as IBinder

            (AppContextHolder.getContext().getSystemService(Context.TELECOM_SERVICE) as TelecomManager).endCall()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 根据电话号码查找联系人
     * @param phoneNum String
     * @return Pair<Boolean,ContactInfo> 是否存在且联系人对象
     */
    fun lookupContact(phoneNum: String): Pair<Boolean, ContactInfo> {
        return findContactInfo(AppContextHolder.getContext(), phoneNum)
    }


    /**
     * 查找联系人的姓名
     * @param ctx Context
     * @param phoneNum String
     * @return Pair<Boolean,ContactInfo> 是否存在且联系人对象
     */
    private fun findContactInfo(
        ctx: Context,
        phoneNum: String
    ): Pair<Boolean, ContactInfo> {
        val contentUri = ContactsContract.Contacts.CONTENT_URI
        val projection = arrayOf(
            ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME
        )
        // Walks every contact and queries each one's phone numbers, so cost grows with the whole
        // address book; the first matching number wins, and both cursors are closed before that
        // early return.
        val cur = ctx.contentResolver.query(contentUri, projection, null, null, null)
        if (cur?.moveToFirst() == true) {
            do {
                try {
                    val contactId = cur.getLong(0)
                    val name = cur.getString(1)

                    val phoneCur = ctx.contentResolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER),
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId,
                        null,
                        null
                    )
                    if (phoneCur?.moveToFirst() == true) {
                        do {
                            val itPhone = phoneCur.getString(0)
                            // The comparison ignores separators, so a stored "650-555-1234"
                            // matches an incoming "6505551234"; the returned ContactInfo keeps the
                            // stored form.
                            if (PhoneNumberUtils.compare(itPhone, phoneNum)) {
                                phoneCur.close()
                                cur.close()
                                return true to ContactInfo(itPhone, name)
                            }
                        } while (phoneCur.moveToNext())
                    }
                    phoneCur?.close()
                } catch (e: Exception) {
                    // A failure on one contact is logged and the scan moves on to the next
                    // contact.
                    e.printStackTrace()
                }
            } while (cur.moveToNext())
        }
        cur?.close()
        // Reached when the contacts query returns null or no rows, or no number matches; callers
        // must check the flag, not the blank fields.
        return false to ContactInfo("", "")
    }
}
