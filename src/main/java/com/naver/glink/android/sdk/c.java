package com.naver.glink.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

/**
 * What the plug asks of the platform it runs on, and its theme.
 */
public class c {
    private static final com.naver.plug.cafe.configure.c theme = new com.naver.plug.cafe.configure.c();

    /** Whether this Android level can hand input on to another window (4.2 and up). */
    public static boolean g() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /** Whether handed-on input reaches the activity's window without refreshing its focus (4.4 and up inject it). */
    public static boolean h() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** Whether the activity shares the screen in multi-window mode. */
    public static boolean i(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && ((Activity) context).isInMultiWindowMode();
    }

    /** The plug's theme, which tints its widgets. */
    public static com.naver.plug.cafe.configure.c e() {
        return theme;
    }
}
