package com.norlavex.platform.components;

/**
 * The sign-in switches. ComponentInitializer loads them from the shipped settings and the agreed
 * rules; AGPManager turns auto sign-in and the WeChat and QQ channels on and off.
 */
public class ChannelSwitches {
    public static boolean isGoogleEnabled;
    public static boolean isFacebookEnabled;
    public static boolean isGuestEnabled;
    public static boolean isWeChatEnabled;
    public static boolean isQQEnabled;
    public static boolean isRulesAgreed;
    public static boolean isKRRulesAgreed;

    static boolean loginUIEnabled;
    static boolean autoLogin;
    static boolean quickAutoLogin;
    /** "default" or "alternate". */
    static String agreement;

    public static boolean isLoginUIEnabled() {
        return loginUIEnabled;
    }

    public static boolean isAutoLogin() {
        return autoLogin;
    }

    public static boolean isQuickAutoLogin() {
        return quickAutoLogin;
    }

    public static boolean isDefaultAgreement() {
        return "default".equals(agreement);
    }

    public static boolean isAlternateAgreement() {
        return "alternate".equals(agreement);
    }
}
