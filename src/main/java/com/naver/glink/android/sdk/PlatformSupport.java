package com.naver.glink.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.naver.plug.cafe.configure.PlugConfig;

/**
 * What the plug asks of the platform it runs on, and its theme.
 */
public class PlatformSupport {
    private static final PlugConfig theme = new PlugConfig();

    /** Whether this Android level can hand input on to another window (4.2 and up). */
    public static boolean canForwardInput() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /** Whether handed-on input reaches the activity's window without refreshing its focus (4.4 and up inject it). */
    public static boolean injectsInput() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** Whether the activity shares the screen in multi-window mode. */
    public static boolean isInMultiWindowMode(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && ((Activity) context).isInMultiWindowMode();
    }

    /** The plug's theme, which tints its widgets. */
    public static PlugConfig getTheme() {
        return theme;
    }
}
