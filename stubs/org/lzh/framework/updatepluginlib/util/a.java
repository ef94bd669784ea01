package org.lzh.framework.updatepluginlib.util;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * Stand-in for the update library's application holder (org.lzh.framework.updatepluginlib, not
 * served; its callers name it {@code a} with {@code a().c()}): the application's context, which
 * utilcode keeps.
 */
public class a {
    private static final a INSTANCE = new a();

    public static a a() {
        return INSTANCE;
    }

    public Context c() {
        return Utils.getApp();
    }
}
