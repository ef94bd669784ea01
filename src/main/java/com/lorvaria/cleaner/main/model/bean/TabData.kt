package com.lorvaria.cleaner.main.model.bean

import androidx.fragment.app.Fragment

/** The home screen's tabs and their pages, in the same order. */
class TabData(val tabArray: ArrayList<TabDataBean>, val fragmentArray: List<Fragment>)
