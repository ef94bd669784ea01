/*
 * Reports whether the device runs one of six maker ROMs by asking the utilcode library's RomUtils
 * about each. It is true as soon as one check matches. The library class has the same simple name
 * as this one, so it is written out in full.
 */
package com.lorvaria.cleaner.utils.floatwindow.rom;

/** The phone's ROM, as the float-window code sorts it. */
public class RomUtils {
    /** A maker's own ROM, with its own permission pages and its own app store. */
    public static boolean isSpecialRom() {
        return com.blankj.utilcode.util.RomUtils.isHuawei() || com.blankj.utilcode.util.RomUtils.isXiaomi()
                || com.blankj.utilcode.util.RomUtils.isOppo() || com.blankj.utilcode.util.RomUtils.isVivo()
                || com.blankj.utilcode.util.RomUtils.isMeizu() || com.blankj.utilcode.util.RomUtils.is360();
    }
}
