/*
 * Holds one tab's title, icons, type and parameters, and picks the image for each tab state. It
 * uses the local icon when one is set, otherwise the matching URL field, and otherwise an empty
 * string.
 */
package com.lorvaria.cleaner.main.model.bean

data class TabDataBean(
    var tabName: String? = null,
    var tabNormalIcon: Any? = null,
    var tabSelectIcon: Any? = null,
    var tabNormalIconUrl: Any? = null,
    var tabSelectIconUrl: Any? = null,
    var tabIconType: Int? = null,
    var tabType: String? = null,
    var params: String? = null,
    var tabId: Int = 0
) {
    /** The app's own tabs (HomeViewModel) name the fields so: a local tab is a normal tab. */
    constructor(title: String, defaultIcon: Int, selectedIcon: Int, defaultIconInAb: Int, selectedIconInAb: Int,
                badgeCount: Int, tabType: String, params: String) :
            this(tabName = title, tabNormalIcon = defaultIcon, tabSelectIcon = selectedIcon, tabNormalIconUrl = defaultIconInAb,
                tabSelectIconUrl = selectedIconInAb, tabIconType = NORMAL_TAB, tabType = tabType, params = params)

    /**
     * For example, with tabNormalIcon null and tabNormalIconUrl set, this returns the URL. With
     * both null it returns "", so callers always get a non-null value; pressUrl does the same for
     * the selected state.
     */
    val normalUrl: Any
        get() = if (tabNormalIcon == null) tabNormalIconUrl ?: "" else tabNormalIcon ?: ""

    val pressUrl: Any
        get() = if (tabSelectIcon == null) tabSelectIconUrl ?: "" else tabSelectIcon ?: ""

    companion object {
        /**
         * This is the tabIconType that the secondary constructor gives every tab built through it.
         */
        const val NORMAL_TAB = 0

        const val BIG_TAB = 1

        const val PHONE_SPEED_TASK_PAGE = 3
    }

}
