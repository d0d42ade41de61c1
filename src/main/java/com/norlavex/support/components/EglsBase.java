package com.norlavex.support.components;

import android.app.Activity;

/**
 * What the SDK knows of the game and of its build: the game activity and its display size, which
 * AGPManager.initSDK records, and the region and platform server, which ComponentInitializer loads
 * from the shipped settings.
 */
public class EglsBase {
    public static Activity gameActivity;
    public static int gameDisplayWidth;
    public static int gameDisplayHeight;
    public static int eglsPlatformServer;
    /** "KR", "CN" or any other region. */
    public static String publishment = "";

    public static boolean isKRPublishment() {
        return "KR".equals(publishment);
    }

    public static boolean isCNPublishment() {
        return "CN".equals(publishment);
    }
}
