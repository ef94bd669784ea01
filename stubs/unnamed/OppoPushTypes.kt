// Stand-in for OPPO's push SDK types (com.coloros.mcssdk, not served; their names were lost, so
// they stand in package unnamed): the registration callback, its adapter, and the message types.
package unnamed

interface OppoPushCallback {
    fun onRegister(responseCode: Int, registerID: String?)
}

/** Every callback does nothing until the app overrides it. */
open class OppoPushAdapter : OppoPushCallback {
    override fun onRegister(responseCode: Int, registerID: String?) {}

    open fun onUnRegister(code: Int) {}

    open fun onGetAliases(code: Int, list: List<OppoSubscribeResult>) {}

    open fun onSetAliases(code: Int, list: List<OppoSubscribeResult>) {}

    open fun onUnsetAliases(code: Int, list: List<OppoSubscribeResult>) {}

    open fun onSetTags(code: Int, list: List<OppoSubscribeResult>) {}

    open fun onUnsetTags(code: Int, list: List<OppoSubscribeResult>) {}

    open fun onGetTags(code: Int, list: List<OppoSubscribeResult>) {}

    open fun onGetPushStatus(code: Int, status: Int) {}

    open fun onGetNotificationStatus(code: Int, status: Int) {}

    open fun onSetPushTime(code: Int, message: String?) {}
}

class OppoSubscribeResult

class PushDataMessage(val content: String?)

class PushAppMessage(val content: String?)
