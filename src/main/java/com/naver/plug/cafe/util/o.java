package com.naver.plug.cafe.util;

import android.util.Log;

/**
 * A logger under one tag.
 */
public class o {
    private final String tag;

    private o(String tag) {
        this.tag = tag;
    }

    public static o a(String tag) {
        return new o(tag);
    }

    public void a(Throwable throwable) {
        Log.w(tag, throwable);
    }
}
