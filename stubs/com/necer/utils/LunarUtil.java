package com.necer.utils;

import com.necer.entity.Lunar;
import com.nlf.calendar.Solar;

/**
 * Stand-in for the calendar library's lunar conversion (com.necer, not served): hands on to the
 * served lunar calendar (cn.6tail:lunar).
 */
public class LunarUtil {

    /** {@code month} counts from 1; gives e.g. "正月" and "初一", a leap month as "闰二月". */
    public static Lunar getLunar(int year, int month, int day) {
        com.nlf.calendar.Lunar date = Solar.fromYmd(year, month, day).getLunar();
        Lunar lunar = new Lunar();
        lunar.lunarMonthStr = date.getMonthInChinese() + "月";
        lunar.lunarDayStr = date.getDayInChinese();
        return lunar;
    }
}
