package com.lorvaria.cleaner.applocker

/**
 * Settings and the protected-package list that AppLocker keeps in AppSettings.
 */
interface AppLockOperations {

    /**
     * @param whenToLock [AppLocker.WHEN_TO_LOCK_ALWAYS]一直保持上锁状态
     *                   [AppLocker.WHEN_TO_LOCK_SCREEN_OFF]锁屏后再次打开需要上锁
     */
    fun setWhenToLock(whenToLock: Int)

    /**
     * 设置密码
     * @param passWordType 密码类型
     * @param passWord 密码
     */
    fun setPassword(passWordType: Int, passWord: String)

    /**
     * @param packageName 包名
     */
    fun lockApp(packageName: String)
    /**
     * @param packageName 包名
     */
    fun unlockApp(packageName: String)

}
