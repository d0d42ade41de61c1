package com.norlavex.platform.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.norlavex.platform.components.AGPManager;
import com.norlavex.platform.components.ChannelSwitches;
import com.norlavex.platform.interfaces.AGPLoginProcessListener;

import org.robolectric.Robolectric;

import standin.Billing;
import standin.ChannelSignIn;
import standin.PassportServer;

/** A game activity after init, with the login listener a game hands in. */
public class TestGame implements AGPLoginProcessListener {
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public int logins;
    public int cancels;
    public String uid;
    public String token;
    public String type;
    public String nickName;

    public TestGame(boolean isRulesAgreed) {
        ChannelSignIn.setCancelled(false);
        Billing.setOutcome(Billing.Outcome.UNPAID);
        AGPManager.initSDK(activity, "1", (code, reason) -> { });
        ChannelSwitches.isRulesAgreed = isRulesAgreed;
        ChannelSwitches.isKRRulesAgreed = isRulesAgreed;
    }

    public AGPSignInActivity openSignIn(int autoLogin) {
        AGPManager.eglsLogin(autoLogin, this);
        // The intent is taken only after eglsLogin has started it from the game activity.
        return Robolectric.buildActivity(AGPSignInActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Runs posted work, such as toasts and login callbacks, before the caller asserts.
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An account made on the passport, as a player would have made one earlier. */
    public static String register(String mail, String password) {
        PassportServer.sendCode(mail);
        // The answer is ignored: an address that is already registered keeps its first password.
        PassportServer.register(mail, password, PassportServer.codeSentTo(mail));
        return mail;
    }

    @Override
    public void onLoginProcess(int action, String accessToken, String uid, String accountType, String nickName) {
        // Counts every login, while the fields keep only the latest call's values.
        logins++;
        this.token = accessToken;
        this.uid = uid;
        this.type = accountType;
        this.nickName = nickName;
    }

    @Override
    public void onLoginCancel() {
        cancels++;
    }

    @Override
    public void onTokenFailure() {
    }
}
