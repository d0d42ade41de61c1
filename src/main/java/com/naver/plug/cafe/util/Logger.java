/*
 * Writes throwables to the Android log at warning level under a fixed tag. Each getLogger call
 * makes a new instance.
 */
package com.naver.plug.cafe.util;

import android.util.Log;

/**
 * A logger under one tag.
 */
public class Logger {
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }

    public void warn(Throwable throwable) {
        Log.w(tag, throwable);
    }
}
