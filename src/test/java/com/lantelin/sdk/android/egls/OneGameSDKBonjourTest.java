/*
 * Drives OneGameSDKBonjour on a plain Robolectric activity and checks what reaches Android's log:
 * game messages under "Unity" and analytics names under "AppsFlyer" and "IGAW". It also checks the
 * orders Billing records. Before each test, initGame resets the static init flag and the billing
 * outcome, then runs initSDK. Work posted to the main looper runs only when a test calls idle.
 */
package com.lantelin.sdk.android.egls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;

import com.lantelin.sdk.android.OneGameSDKBaseBonjour;
import com.norlavex.agp.R;
import com.norlavex.platform.account.AGPSignInActivity;
import com.norlavex.platform.components.ChannelSwitches;
import com.norlavex.support.components.EglsBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import standin.Billing;

@RunWith(RobolectricTestRunner.class)
public class OneGameSDKBonjourTest {
    private Activity game;
    private OneGameSDKBonjour sdk;

    /**
     * Returns the messages logged under a tag, in the order they were written.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Throws if nothing was logged under "Unity", since index -1 is out of range.
     */
    private static String lastUnityMessage() {
        List<String> messages = logs("Unity");
        return messages.get(messages.size() - 1);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void initGame() {
        // Without this reset, a flag left true by an earlier test would carry into this test's
        // initSDK.
        OneGameSDKBaseBonjour.isInit = false;
        Billing.setOutcome(Billing.Outcome.UNPAID);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = new OneGameSDKBonjour();
        sdk.initSDK(game, "");
    }

    @Test
    public void initNotifiesTheGameAndAgainOnALaterCall() {
        assertEquals("OneGameSDK.NotifyInit {}", lastUnityMessage());
        assertTrue(OneGameSDKBaseBonjour.isInit);
        assertFalse(ChannelSwitches.isQQEnabled);
        sdk.initSDK(game, "");
        // The second initSDK adds a second Unity message, one per call.
        assertEquals(2, logs("Unity").size());
    }

    @Test
    public void loginHandsTheGameUidAndToken() {
        ChannelSwitches.isRulesAgreed = true;
        sdk.ShowLogin(game, false);
        idle();
        // Robolectric does not start the activity the game requested, so the test builds it from
        // that intent.
        AGPSignInActivity screen = Robolectric.buildActivity(AGPSignInActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        screen.findViewById(R.id.btn_signin_confirm).performClick();
        // Handling the sign-in answer sends the account query, whose answer is queued in turn;
        // idle runs both.
        idle();
        assertTrue(lastUnityMessage().matches("OneGameSDK\\.NotifyLogin \\{\"uid\":\"\\d+\",\"token\":\"[-0-9a-f]{36}\"\\}"));
        assertTrue(sdk.isLoginFinished);
    }

    @Test
    public void payReachesBillingWithTheRoleAndAnswersEachOutcome() {
        // amount 1234 arrives as price "12.34". platform_id 2002 selects MYCARD_WEB, while 1001
        // selects GOOGLE_PLAY.
        String order = "{\"amount\":1234,\"platform_id\":\"2002\",\"sellId\":\"gem\",\"productName\":\"Gems\","
                + "\"cpOrderId\":\"cp1\",\"server_id\":\"s1\",\"role_level\":30,\"vip_level\":2}";
        sdk.PayItem(game, order);
        idle();
        Bundle sent = Billing.getLastOrder();
        assertEquals(Billing.MYCARD_WEB, sent.getString("store"));
        assertEquals("12.34", sent.getString("price"));
        assertEquals("s1", sent.getString("serverId"));
        assertEquals(30, sent.getInt("roleLevel"));
        // Each outcome maps to a result: UNPAID gives "0" with PAY_FAIL, PAID gives "1" with the
        // billing order id, and CANCELLED gives "-1" with PAY_CANCEL.
        assertEquals("OneGameSDK.NotifyPayResult {\"pay_result\":\"0\",\"pay_result_reason\":\"PAY_FAIL\"}", lastUnityMessage());

        Billing.setOutcome(Billing.Outcome.PAID);
        sdk.ExchangeItem(game, order.replace("2002", "1001"));
        idle();
        assertEquals(Billing.GOOGLE_PLAY, Billing.getLastOrder().getString("store"));
        assertEquals("OneGameSDK.NotifyPayResult {\"pay_result\":\"1\",\"pay_result_reason\":\""
                + Billing.getLastOrder().getString("order_id") + "\"}", lastUnityMessage());

        Billing.setOutcome(Billing.Outcome.CANCELLED);
        sdk.PayItem(game, order);
        idle();
        assertEquals("OneGameSDK.NotifyPayResult {\"pay_result\":\"-1\",\"pay_result_reason\":\"PAY_CANCEL\"}", lastUnityMessage());
    }

    @Test
    public void exitAsksAndCancelKeepsTheGame() {
        sdk.ExitGame(game);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button closes the dialog without finishing the game activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
    }

    @Test
    public void gameEventsReachTheAnalytics() {
        sdk.onCustomEvent(game, "{\"event_name\":\"eventCharacterName\"}");
        sdk.onCustomEvent(game, "{\"event_name\":\"eventOneChapter1Map\"}");
        sdk.SetPlayerInfo(game, "{\"data_type\":\"levelUp\",\"role_level\":\"12\"}");
        sdk.SetPlayerInfo(game, "{\"data_type\":\"vipLvUp\",\"vip_level\":3}");
        sdk.OnOpenPayStore(game, "");
        // Event names arrive in snake case. role_level as the string "12" and vip_level as the
        // number 3 both end up in the IGAW names.
        assertEquals(List.of("event_new_character", "event_one_chapter1_map"), logs("AppsFlyer"));
        // initSDK logs the first two IGAW names; the three between them and role_level_up come
        // from the two onCustomEvent calls.
        assertEquals(List.of("splash_image", "terms_agree", "character_name", "character_select", "tutorial_complete",
                "role_level_up 12", "vip_level_up 3", "visit_shop"), logs("IGAW"));
    }

    @Test
    public void lifecycleOpensAndClosesTheSessionAndForgetsTheGame() {
        sdk.onResume();
        sdk.onPause();
        // subList(2, 4) skips the two IGAW names that initSDK logged in initGame.
        assertEquals(List.of("session_start", "session_end"), logs("IGAW").subList(2, 4));
        sdk.onDestroy();
        assertNull(EglsBase.gameActivity);
    }
}
