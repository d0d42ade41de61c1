package com.naver.plug.cafe.util;

import android.app.Activity;
import android.content.Context;

public class x {

    /** Whether the context is an activity. */
    public static boolean f(Context context) {
        return context instanceof Activity;
    }
}
