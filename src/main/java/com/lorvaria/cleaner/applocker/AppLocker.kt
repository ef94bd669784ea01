/*
 * Keeps the list of protected apps, the password, its type and the when-to-lock mode, loading them
 * from AppSettings once when the singleton is built and writing every change back as JSON. When a
 * foreground package is reported through showLockIfNeeded, it puts a full-screen AppLockView
 * overlay over that app if the package is in the list and a password is set, and removes the
 * overlay when an unprotected package comes up. The flags lockShowing and lockViewAttached are
 * shared by showLockIfNeeded, the overlay callbacks and resetLockStates, which a screen-off
 * broadcast triggers to clear each app's verified flag. The overlay needs draw-over-apps
 * permission, which the two overlay permission methods check and request.
 */
package com.lorvaria.cleaner.applocker

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.text.TextUtils
import android.view.WindowManager
import com.alibaba.fastjson.JSON
import com.lorvaria.cleaner.applocker.bean.AppLockInfo
import com.lorvaria.cleaner.applocker.model.LockPasswordModel
import com.lorvaria.cleaner.utils.AppContextHolder
import com.lorvaria.cleaner.utils.AppSettings
import com.lorvaria.cleaner.utils.DeviceUtils
import com.test.rommatch.entity.AutoPermission
import com.alibaba.android.arouter.launcher.ARouter

class AppLocker: AppLockOperations {

    companion object {

        /**
         * Built once on first access, under a lock, so the init block (settings load and receiver
         * registration) runs a single time; AppContextHolder must already hold a context by then.
         */
        val instance: AppLocker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppLocker()
        }

        /**
         * 所有受保护的应用列表key
         */
        const val KEY_LOCK_LIST = "KEY_APP_INFO_LOCK_LIST"
        /**
         * 数字密码
         */
        const val PASS_WORD_TYPE_NUMBER = 1

        /**
         * 手势密码
         */
        const val PASS_WORD_TYPE_GESTURE = 2

        /**
         * 密码类型key
         */
        const val KEY_PASS_WORD_TYPE = "KEY_APP_LOCK_PASS_WORD_TYPE"

        /**
         * 密码key
         */
        const val KEY_PASS_WORD = "KEY_APP_LOCK_PASS_WORD"

        /**
         * 何时上锁 key
         */
        const val KEY_WHEN_TO_LOCK = "KEY_WHEN_TO_LOCK"

        /**
         * 何时上锁 选项 1.一直保持上锁状态
         */
        const val WHEN_TO_LOCK_ALWAYS = 1

        /**
         * 何时上锁 选项  锁屏后再次打开需要上锁
         */
        const val WHEN_TO_LOCK_SCREEN_OFF = 2

        /**
         * 保护中，每次有保护的app重启都需要密码解锁
         */
        const val LOCK_STATE_LOCKED = 1

        /**
         * 已验证，本次打开无需验证
         */
        const val LOCK_STATE_UNLOCKED = 2

    }

    /**
     * Taken from the application context in init and used for every add and remove of the lock
     * overlay.
     */
    private var windowManager: WindowManager? = null

    /**
     * The overlay currently or last shown; a new AppLockView replaces it each time the lock is put
     * up.
     */
    private var lockView: AppLockView? = null

    /**
     * True from the moment an overlay is put up until it is dismissed, the forgot-password path
     * runs, an unprotected package arrives or the lock states reset.
     */
    private var lockShowing = false

    /**
     * Set after addView in showLockIfNeeded and cleared by the hide path, which removes a view
     * only while this is set.
     */
    private var lockViewAttached = false

    /**
     * 存储所有受保护的应用信息
     */
    private var lockedApps: MutableSet<AppLockInfo> = mutableSetOf()

    /**
     * The service is created only on the first triggerAppOpen call.
     */
    private val appOpenServiceLazy = lazy {AppOpenService()}

    fun getPassWordType(): Int?{
        return passWordType
    }

    //存储包密码
    private var passWord: String? = null

    fun getPassWord(): String? {
        return passWord
    }

    //密码类型
    private var passWordType: Int? = null

    //何时需要上锁
    private var whenToLock: Int? = null

    fun getWhenToLock(): Int? {
        return whenToLock
    }

    /**
     * Replaces the whole set, so this app's own package and the second package added in init are
     * dropped unless the caller's set contains them.
     */
    fun setIgnoredPackages(ignoredPackages: MutableSet<String>){
        this.ignoredPackages = ignoredPackages
    }

    /**
     * 无需锁定的包的合集
     */
    private var ignoredPackages: MutableSet<String> = mutableSetOf()

    fun getIgnoredPackages(): MutableSet<String> {
        return ignoredPackages
    }

    /**
     * Reacts only to ACTION_SCREEN_OFF; an empty or any other action is ignored.
     */
    private class ScreenOffReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (TextUtils.isEmpty(action)) return
            when (action) {
                Intent.ACTION_SCREEN_OFF -> {
                    instance.resetLockStates()
                }
            }
        }
    }

    init {
        windowManager = AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager

        // A null result, when nothing is stored or nothing parses, leaves lockedApps empty.
        val lockAppInfoList: MutableList<AppLockInfo>? = JSON.parseArray(AppSettings.getLockListJson(), AppLockInfo::class.java)

        //清除老旧的列表
        if(lockAppInfoList != null){
            lockedApps.clear()
            lockedApps.addAll(lockAppInfoList)
        }

        passWord = AppSettings.getPassWord()

        // Passes an empty string when no password is stored.
        LockPasswordModel.getInstance().setPassWord(passWord?: "")

        passWordType = AppSettings.getPassWordType()
        whenToLock = AppSettings.getWhenToLock()
        //注册屏幕关闭event
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF)
        val screenOffReceiver = ScreenOffReceiver()
        // Each screen-off broadcast then calls resetLockStates, which clears every verified flag.
        AppContextHolder.getContext().registerReceiver(screenOffReceiver, intentFilter)

        //将主包与我们的包添加进去
        ignoredPackages.add(AppContextHolder.getContext().packageName)
        // Second fixed package placed in the ignore set at start-up next to this app's own
        // package.
        ignoredPackages.add("com.starbaba.cleanball")

    }



    /**
     * Persists first, then resets lock states so verified flags from the previous mode do not
     * carry over into the new one.
     */
    override fun setWhenToLock(whenToLock: Int) {
        AppSettings.saveWhenToLock(whenToLock)
        this.whenToLock = whenToLock

        resetLockStates()
    }

    /**
     * Saves to settings and updates both the in-memory copy read by showLockIfNeeded and
     * LockPasswordModel, so all three hold the same password.
     */
    override fun setPassword(passWordType: Int, passWord: String) {
        AppSettings.savePassWord(passWordType, passWord)
        this.passWord = passWord
        this.passWordType = passWordType

        LockPasswordModel.getInstance().setPassWord(passWord)
    }

    /**
     * Reloads the stored list before adding so the in-memory set mirrors storage, then writes the
     * whole set back.
     */
    override fun lockApp(packageName: String) {
        val appLockInfo = AppLockInfo()
        appLockInfo.packageName = packageName

        val storedApps = JSON.parseArray(AppSettings.getLockListJson(), AppLockInfo::class.java)?: mutableListOf()

        lockedApps.clear()
        lockedApps.addAll(storedApps)

        lockedApps.add(appLockInfo)

        AppSettings.saveLockListJson(JSON.toJSONString(lockedApps))

    }

    /**
     * Removes the first stored entry whose packageName matches and returns at once, which also
     * stops the loop before it steps over the changed list; with no match or no stored list,
     * neither memory nor storage changes.
     */
    override fun unlockApp(packageName: String) {

        // 根据packageName移除
        val storedApps = JSON.parseArray(AppSettings.getLockListJson(), AppLockInfo::class.java)
        storedApps?.let { apps ->
            for (app in apps) {
                if (app.packageName == packageName) {
                    apps.remove(app)

                    lockedApps.clear()
                    lockedApps.addAll(apps)
                    AppSettings.saveLockListJson(JSON.toJSONString(lockedApps))
                    return
                }
            }
        }
    }

    /**
     * Reloads from storage, clears every isLocked flag and saves, so in the screen-off mode each
     * protected app asks for the password again on its next open; also clears lockShowing.
     */
    private fun resetLockStates(){
        val lockInfo = JSON.parseArray(AppSettings.getLockListJson(), AppLockInfo::class.java)?: mutableListOf()

        lockedApps.clear()
        lockedApps.addAll(lockInfo)

        for(appInfo in lockedApps){
            appInfo.isLocked = false
        }
        AppSettings.saveLockListJson(JSON.toJSONString(lockedApps))
        lockShowing = false
    }

    /**
     * 申请权限
     *
     * @param activity
     * @param requestCode
     */
    fun requestOverlayPermission(activity: Activity, requestCode: Int) {
        // The passed request code is used only by the custom flow; the float-window request in the
        // first branch passes 0.
        when {
            !AppContextHolder.needsCustomPermissionFlow() || AppContextHolder.isCustomPermissionGranted() -> {
                if (!DeviceUtils.hasFloatWindowPermission(activity)) {
                    // Asks only when the float-window permission is missing.
                    com.test.rommatch.util.PermissionUtil.getInstance().requestPermission(activity, 0, AutoPermission.TYPE_FLOAT_WINDOW)
                }
            }
            else -> {
                AppContextHolder.requestCustomPermission(activity, requestCode)
            }
        }
    }

    /**
     * True only if the custom flow is not needed or already granted and the float-window
     * permission is present.
     */
    fun hasOverlayPermission(): Boolean {
        return when {
            !AppContextHolder.needsCustomPermissionFlow() || AppContextHolder.isCustomPermissionGranted() -> {
                when {
                    !DeviceUtils.hasFloatWindowPermission(AppContextHolder.getContext()) -> {
                        false
                    }
                    else -> {
                        true
                    }
                }
            }
            else -> {
                false
            }
        }

    }

    /**
     * 检查并显示窗口
     *
     * @param packageName
     */
    fun showLockIfNeeded(packageName: String?) {

        // A null package neither shows nor hides the overlay.
        if (packageName == null) return

        //判断此次切换的包名是否上锁，如果上锁则展示上锁布局
        for (appLockInfo in lockedApps) {
            // With no stored password or a type of -1, every entry is skipped, so the loop ends
            // and the hide path below runs.
            if(passWord == null || (passWordType != null && passWordType == -1)) continue
            when (appLockInfo.packageName) {
                // Only the entry whose packageName equals the reported one is acted on; a null
                // whenToLock is handled like WHEN_TO_LOCK_ALWAYS.
                packageName -> when {
                    (whenToLock == null || whenToLock == WHEN_TO_LOCK_ALWAYS) -> {//实时上锁，第一次保护后，后续持续保护
                        // Stops a second overlay while one is up. The flag is cleared wherever
                        // the overlay is removed, by resetLockStates, or when an unprotected
                        // package is passed in.
                        if (lockShowing) return

                        lockShowing = true

                        // Detaches an earlier overlay still on screen before the field is
                        // replaced; removal errors are swallowed.
                        if (lockView != null && lockView!!.isAttachedToWindow)
                            try {
                                windowManager?.removeView(lockView)
                            } catch (e: Exception) {
                            }
                        lockView = AppLockView(AppContextHolder.getContext())
                        // The forgot-password path closes the overlay without changing the list
                        // and opens the security screen with entryType 1.
                        lockView?.setForgetPasswordBlock {
                            lockShowing = false
                            try {
                                windowManager?.removeView(lockView)
                            } catch (e: Exception) {
                            }

                            ARouter.getInstance().build("/locker/AppLockerSecurityActivity")
                                .withInt("entryType", 1)
                                .navigation()
                        }

                        windowManager?.addView(lockView, createLayoutParams())

                        // Result 2 removes the package from protection through unlockApp; any
                        // other result only closes the overlay, so in this mode the next report of
                        // the package locks it again.
                        lockView?.show(packageName, passWordType, passWord) { result ->
                            lockShowing = false
                            try {
                                windowManager?.removeView(lockView)

                                //解除保护
                                if (result == 2) {
                                    unlockApp(packageName)
                                }
                            } catch (e: Exception) {
                            }
                        }
                        lockViewAttached = true
                        return
                    }
                    //相对现实时锁，对于只要未锁定，二次打开当次直接免密
                    !(appLockInfo.isLocked) -> {

                        // In the screen-off mode isLocked marks an app already verified since the
                        // last screen-off, so the overlay is shown only while it is false.
                        if (lockShowing) return

                        lockShowing = true

                        if (lockView != null && lockView!!.isAttachedToWindow)
                            try {
                                windowManager?.removeView(lockView)
                            } catch (e: Exception) {
                            }
                        lockView = AppLockView(AppContextHolder.getContext())
                        lockView?.setForgetPasswordBlock {
                            lockShowing = false
                            try {
                                windowManager?.removeView(lockView)
                            } catch (e: Exception) {
                            }

                            ARouter.getInstance().build("/locker/AppLockerSecurityActivity")
                                .withInt("entryType", 1)
                                .navigation()
                        }

                        windowManager?.addView(lockView, createLayoutParams())
                        lockView?.show(packageName, passWordType, passWord) { result ->
                            lockShowing = false
                            try {
                                windowManager?.removeView(lockView)

                                //解除保护，否则标记本次已验证
                                if (result == 2) {
                                    unlockApp(packageName)
                                } else {
                                    // On any result other than 2, each matching entry is marked
                                    // verified and the list saved. Example: open, verify, switch
                                    // away and back gives no overlay; screen off, then open, shows
                                    // it again.
                                    lockedApps.forEach {lockedApp->
                                        if(lockedApp.packageName == packageName)lockedApp.isLocked = true
                                    }
                                    AppSettings.saveLockListJson(JSON.toJSONString(lockedApps))
                                }
                            } catch (e: Exception) {
                            }
                        }
                        lockViewAttached = true
                        return
                    }
                    // Already verified: returns without touching the overlay state or running the
                    // hide path.
                    appLockInfo.isLocked -> { return }
                }
                else -> { }
            }
        }

        // Reached when no entry matched or no password is set, so any overlay this class attached
        // is removed.
        lockShowing = false
        //hide lock view
        if (lockViewAttached && lockView != null && lockView!!.isAttachedToWindow)
            try {
                windowManager?.removeView(lockView)
            } catch (e: Exception) {
            }
            finally { lockViewAttached = false }
    }


    /**
     * 设置参数
     *
     * @return layoutParams
     */
    private fun createLayoutParams(): WindowManager.LayoutParams {
        val layoutParams = WindowManager.LayoutParams()
        // Picks the overlay window type by API level: TYPE_APPLICATION_OVERLAY from 26, TYPE_PHONE
        // for 23 to 25, TYPE_TOAST below 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0

            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//Android 6.0

            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE
        }
        else {

            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST
        }

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        // Full screen in screen coordinates; FLAG_NOT_FOCUSABLE keeps key focus off the overlay
        // window and FLAG_NOT_TOUCH_MODAL lets touches outside it reach the windows behind.
        layoutParams.flags = (WindowManager.LayoutParams.FLAG_FULLSCREEN
                or (WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE))

        return layoutParams
    }

    fun triggerAppOpen(){
        // Each call runs start on the same lazily created service.
        getAppOpenService().start()
    }

    /**
     * @param pkg
     * 当次pkg是否被过滤掉
     */
    fun isIgnoredPackage(pkg: String): Boolean {
        // Exact string match against the current ignore set.
        return if (ignoredPackages.contains(pkg)) {
            true
        } else false
    }

    private fun getAppOpenService(): AppOpenService {
        return appOpenServiceLazy.value
    }
}
