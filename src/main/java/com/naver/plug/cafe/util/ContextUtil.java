package com.naver.plug.cafe.util;

import android.app.Activity;
import android.content.Context;

public class ContextUtil {

    /** Whether the context is an activity. */
    public static boolean isActivity(Context context) {
        return context instanceof Activity;
    }
}
