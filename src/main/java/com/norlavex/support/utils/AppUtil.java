package com.norlavex.support.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Account values are kept encoded (Base64) in the player model and the database.
 */
public class AppUtil {

    public static String enCode(String plain) {
        return plain == null ? null : Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String deCode(String encoded) {
        return encoded == null ? "" : new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
