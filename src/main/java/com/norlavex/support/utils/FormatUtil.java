package com.norlavex.support.utils;

import java.util.regex.Pattern;

public class FormatUtil {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /** Mainland mobile numbers: 11 digits starting with 13 to 19. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s).matches();
    }

    public static boolean isPhoneNumber(String s) {
        return s != null && PHONE.matcher(s).matches();
    }

    /** Keeps the first two characters of the name and the whole domain: "player@mail.com" gives "pl****@mail.com". */
    public static String hideEmail(String email) {
        int at = email.indexOf('@');
        return email.substring(0, Math.min(2, at)) + "****" + email.substring(at);
    }

    /** Keeps the first three and last four digits: "13812345678" gives "138****5678". */
    public static String hidePhoneNumber(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** Splits at every run of white space, keeping the empty pieces before a leading and after a trailing one. */
    public static String[] spliteWithSpace(String s) {
        return s.split("\\s+", -1);
    }
}
