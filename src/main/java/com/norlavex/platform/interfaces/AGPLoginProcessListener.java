/*
 * LoginManager calls onLoginProcess with action 0 after a successful account query.
 */
package com.norlavex.platform.interfaces;

public interface AGPLoginProcessListener {
    /** Action 0 is a finished sign-in. */
    void onLoginProcess(int action, String accessToken, String uid, String accountType, String nickName);

    void onLoginCancel();

    void onTokenFailure();
}
