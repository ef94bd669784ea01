package com.lorvaria.cleaner.applocker.bean

/** An app in the locker's list: its package, a custom icon (a URL or image; none: the installed icon) and whether it is ticked. */
class AppLockerItem(var appPackage: String, var icon: Any? = null, var isCheck: Boolean = false)
