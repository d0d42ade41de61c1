/*
 * Each request goes through request, which checks passportHost before calling the server. Each
 * answer goes through deliver and post, which record the server's message and queue
 * LoginManager.handleResultFromPlatform on the main looper. requestEglsSdkProfile alone skips the
 * host check and alone sets passportHost, so it has to run before any other request is sent.
 * Server calls run on the caller's thread; only the result handling moves to the main thread.
 */
package com.norlavex.platform.natives;

import android.os.Handler;
import android.os.Looper;

import com.norlavex.platform.components.LoginManager;
import com.norlavex.support.base.Action;
import com.norlavex.support.utils.FormatUtil;

import java.util.function.Supplier;

import standin.PassportServer;

/**
 * The platform's requests to its passport server. Each answer, with its Action.Request and
 * Action.Response, reaches LoginManager and through it the current screen on the main thread:
 * dataFrom 1 for an answer, 0 for a request that could not be sent as no passport host is known.
 */
public class AGPNativeHelper {
    /**
     * Stays null until a profile answer arrives. A profile answer without a host leaves it empty
     * again, and requests keep failing.
     */
    private static String passportHost;
    private static String passportMessage;

    public static String getPassportHost() {
        return passportHost;
    }

    public static String getPassportMessage() {
        return passportMessage;
    }

    /** Asks the platform server for the SDK profile, which names the passport host. */
    public static void requestEglsSdkProfile(String server) {
        PassportServer.Answer answer = PassportServer.profile(server);
        // Set before delivery, so code reacting to the profile answer can already send requests.
        passportHost = answer.host;
        deliver(Action.Request.SDK_PROFILE, answer);
    }

    public static void requestEglsMobileVerifyForRegister(String mobile) {
        request(Action.Request.SEND_MOBILE_REGISTER_AUTH_CODE, () -> PassportServer.sendCode(mobile));
    }

    public static void requestEglsMailVerifyForRegister(String mail) {
        request(Action.Request.SEND_MAIL_REGISTER_AUTH_CODE, () -> PassportServer.sendCode(mail));
    }

    public static void requestEglsMobileRegister(String mobile, String password, String verifyCode) {
        request(Action.Request.REGISTER_MOBILE, () -> PassportServer.register(mobile, password, verifyCode));
    }

    public static void requestEglsMailRegister(String mail, String password, String verifyCode) {
        request(Action.Request.REGISTER_MAIL, () -> PassportServer.register(mail, password, verifyCode));
    }

    public static void requestEglsMailVerifyForRetrieve(String mail) {
        request(Action.Request.SEND_MAIL_RETRIEVE_AUTH_CODE, () -> PassportServer.sendCode(mail));
    }

    public static void requestEglsRetrievePassword(String mail, String password, String verifyCode) {
        request(Action.Request.RETRIEVE_PASSWORD, () -> PassportServer.resetPassword(mail, password, verifyCode));
    }

    public static void requestEglsQuickLogin(String deviceId) {
        request(Action.Request.LOGIN_QUICK, () -> PassportServer.loginDevice(deviceId));
    }

    public static void requestEglsLogin(String account, String password) {
        request(Action.Request.LOGIN, () -> PassportServer.login(account, password));
    }

    public static void requestEglsThirdLogin(Action.Request request, String channel, String channelUid, String channelToken) {
        // The caller picks the Request. LoginManager passes Action.Request.values()[type], so the
        // answer comes back as that channel's sign-in.
        request(request, () -> PassportServer.loginChannel(channel, channelUid, channelToken));
    }

    public static void requestEglsQueryAccount(String uid, String token) {
        request(Action.Request.QUERY_ACCOUNT, () -> PassportServer.queryAccount(uid, token));
    }

    /** Sends the request once a passport host is known; without one, answers that it could not be sent. */
    private static void request(Action.Request request, Supplier<PassportServer.Answer> call) {
        if (FormatUtil.isEmpty(passportHost)) {
            passportMessage = "The passport server is not known yet";
            // No answer object is passed. NETWORK_FAIL is not SUCCESS, so LoginManager skips its
            // success branches, which are the ones that read the answer.
            post(0, request, Action.Response.NETWORK_FAIL, null);
        } else {
            deliver(request, call.get());
        }
    }

    private static void deliver(Action.Request request, PassportServer.Answer answer) {
        passportMessage = answer.message;
        // answer.code must be exactly a Response name such as "SUCCESS"; any other string makes
        // valueOf throw IllegalArgumentException.
        post(1, request, Action.Response.valueOf(answer.code), answer);
    }

    private static void post(final int dataFrom, final Action.Request request, final Action.Response response,
                             final PassportServer.Answer answer) {
        // Copied now so the queued task carries this answer's message, even if another request
        // rewrites the field before the task runs.
        final String message = passportMessage;
        // Posting to the main looper always defers the handling, even for a caller already on the
        // main thread; the tests run it by idling that looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LoginManager.getInstance().handleResultFromPlatform(dataFrom, request.ordinal(), response.ordinal(), message, answer);
            }
        });
    }
}
