/*
 * Acts as a Unity game driving OneGameSDKBonjour: init with empty data, then ShowLogin without
 * auto sign-in. The test walks each screen by building it from the intent that the previous screen
 * started: sign-in, rules, then sign-in again. It then agrees to the rules, confirms sign-in, pays
 * with a JSON order, and prints every message logged under the tag Unity.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.lantelin.sdk.android.egls.OneGameSDKBonjour;
import com.norlavex.platform.account.AGPCheckRulesActivity;
import com.norlavex.platform.account.AGPSignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Plays a Unity game's part: init, sign-in as a guest and a purchase; prints what the game receives. */
@RunWith(RobolectricTestRunner.class)
public class GameHostExample {

    /**
     * Builds the screen from the intent that from started most recently, so from must have started
     * an activity before this is called.
     */
    private static <T extends Activity> T open(Class<T> screen, Activity from) {
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void playTheGame() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        OneGameSDKBonjour sdk = new OneGameSDKBonjour();
        sdk.initSDK(game, "");
        sdk.ShowLogin(game, false);
        shadowOf(Looper.getMainLooper()).idle();

        // The first sign-in shows the rules; the player agrees, then signs in as a guest.
        AGPSignInActivity first = open(AGPSignInActivity.class, game);
        // The agree button is the second child of the rules screen's root, after the rules text;
        // the unnumbered click line below depends on that order.
        AGPCheckRulesActivity rules = open(AGPCheckRulesActivity.class, first);
        ((ViewGroup) ((ViewGroup) rules.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        open(AGPSignInActivity.class, rules).findViewById(com.norlavex.agp.R.id.btn_signin_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Carries the order fields as one JSON string; amount, role_level and vip_level are
        // numbers, the rest text.
        sdk.PayItem(game, "{\"amount\":1234,\"platform_id\":\"2002\",\"sellId\":\"gem_100\",\"productName\":\"100 gems\","
                + "\"cpOrderId\":\"cp-1\",\"server_id\":\"s1\",\"role_level\":30,\"vip_level\":2}");
        shadowOf(Looper.getMainLooper()).idle();

        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("game received: " + item.msg);
        }
    }
}
