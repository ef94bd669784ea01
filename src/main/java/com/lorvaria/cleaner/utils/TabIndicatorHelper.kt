/*
 * Walks every tab of a TabLayout and loads either pressUrl or normalUrl through LottieLoader. Each
 * URL goes into the icon inside the tab's custom view and into the overlay row's child at the same
 * index. Tabs and overlay children are matched only by position, so the two rows must keep the
 * same order.
 */
package com.lorvaria.cleaner.utils

import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.tabs.TabLayout
import com.lorvaria.cleaner.R
import com.lorvaria.cleaner.main.model.bean.TabDataBean

/** Gives the selected tab, in its view and in the overlay row, its selected icon; the others their normal one. */
object TabIndicatorHelper {
    fun updateSelected(tabLayout: TabLayout, overflowLayout: ViewGroup, position: Int) {
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i) ?: continue
            // A tab whose tag is not a TabDataBean is skipped, and its icons stay as they were.
            val bean = tab.tag as? TabDataBean ?: continue
            val icon = tab.customView?.findViewById<LottieAnimationView>(R.id.tab_item_icon)
            val overlay = overflowLayout.getChildAt(i) as? LottieAnimationView
            // listOfNotNull drops a missing icon or overlay child, so a tab with neither loads
            // nothing.
            for (view in listOfNotNull(icon, overlay)) {
                LottieLoader.load(tabLayout.context, view, if (i == position) bean.pressUrl else bean.normalUrl)
            }
        }
    }
}
