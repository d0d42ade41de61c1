package com.norlavex.support.base;

/**
 * The pages of the sign-in screen and the requests and responses exchanged with the passport.
 * Screens keep and compare their ordinals.
 */
public class Action {

    public enum Page {
        SIGN_IN_BASE, SIGN_IN_EGLS, SIGN_IN_REGISTER_VERIFY, SIGN_IN_REGISTER_INFO,
        SIGN_IN_PLAYER_INFO, SIGN_IN_CHANNEL_SELECT, SIGN_IN_PLAYER_LIST
    }

    /**
     * The six sign-in requests come first, in the order of the account type codes 0 to 5.
     */
    public enum Request {
        LOGIN_QUICK, LOGIN, LOGIN_THIRD_GOOGLE, LOGIN_THIRD_FACEBOOK, LOGIN_THIRD_WE_CHAT, LOGIN_THIRD_QQ,
        QUERY_ACCOUNT, SDK_PROFILE,
        SEND_MOBILE_REGISTER_AUTH_CODE, SEND_MAIL_REGISTER_AUTH_CODE, REGISTER_MOBILE, REGISTER_MAIL,
        SEND_MAIL_RETRIEVE_AUTH_CODE, RETRIEVE_PASSWORD
    }

    public enum Response {
        SUCCESS, AUTH_CODE_WRONG, AUTHENTICATION_FAIL, LOGIN_FAIL, TOKEN_FAIL, ACCOUNT_USED, ACCOUNT_UNKNOWN,
        SERVER_UNKNOWN, NETWORK_FAIL
    }
}
