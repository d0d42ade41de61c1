package com.norlavex.platform.account;

import static com.norlavex.platform.account.TestGame.click;
import static com.norlavex.platform.account.TestGame.idle;
import static com.norlavex.platform.account.TestGame.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlavex.agp.R;
import com.norlavex.platform.components.AGPManager;
import com.norlavex.platform.components.ChannelSwitches;
import com.norlavex.platform.components.LoginManager;
import com.norlavex.platform.model.PlayerAccount;
import com.norlavex.platform.components.ComponentInitializer;
import com.norlavex.platform.natives.AGPNativeHelper;
import com.norlavex.support.base.Action;
import com.norlavex.support.components.EglsBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ChannelSignIn;
import standin.PassportServer;

@RunWith(RobolectricTestRunner.class)
public class AGPSignInActivityTest {

    private static int visibility(AGPSignInActivity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    private static String text(AGPSignInActivity screen, int id) {
        // EditText is a TextView, so this also reads the form's input fields.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(AGPSignInActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Robolectric's shadow records the resource id a drawable was loaded from, so images are
     * compared by resource id.
     */
    private static int imageOf(AGPSignInActivity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Opens the screen without auto sign-in and switches to the account page with the channel
     * button. Input1 takes the mail and input3 the password; on the register page input2 holds the
     * verify code.
     */
    private static void signInWithForm(TestGame game, String mail, String password) {
        AGPSignInActivity screen = game.openSignIn(0);
        click(screen, R.id.btn_signin_channel);
        type(screen, R.id.et_signin_input1, mail);
        type(screen, R.id.et_signin_input3, password);
        click(screen, R.id.btn_signin_confirm);
    }

    @Test
    public void opensTheRulesUntilAgreedThenThePageOfTheRegion() {
        TestGame game = new TestGame(false);
        AGPSignInActivity first = game.openSignIn(0);
        // With the rules not agreed, the screen finishes at once and starts the rules activity
        // instead.
        assertTrue(first.isFinishing());
        AGPCheckRulesActivity rules = Robolectric.buildActivity(AGPCheckRulesActivity.class,
                shadowOf(first).getNextStartedActivity()).setup().get();
        // The agree button is found by position: the second child of the first view under the
        // content root.
        View agree = ((android.view.ViewGroup) rules.findViewById(android.R.id.content)).getChildAt(0);
        ((android.view.ViewGroup) agree).getChildAt(1).performClick();
        assertTrue(rules.getSharedPreferences(ComponentInitializer.RULES_PREFERENCES, Context.MODE_PRIVATE).getBoolean("isRulesAgreed", false));
        // Agreeing stores "isRulesAgreed" in the rules preferences but leaves the KR flag false.
        assertFalse(ChannelSwitches.isKRRulesAgreed);
        Intent back = shadowOf(rules).getNextStartedActivity();
        assertEquals(AGPSignInActivity.class.getName(), back.getComponent().getClassName());

        AGPSignInActivity global = Robolectric.buildActivity(AGPSignInActivity.class, back).setup().get();
        assertEquals(View.VISIBLE, visibility(global, R.id.btn_signin_channel));
        // Outside KR, the channel button shows the general text, the guest text is visible and the
        // KR guest button is gone.
        assertEquals(global.getString(R.string.egls_agp_index_text_2), text(global, R.id.btn_signin_channel));
        assertEquals(View.VISIBLE, visibility(global, R.id.tv_signin_guest));
        assertEquals(View.GONE, visibility(global, R.id.btn_signin_guest_kr));

        EglsBase.publishment = "KR";
        AGPSignInActivity kr = game.openSignIn(0);
        // With publishment "KR" and the KR flag still false, the screen finishes again.
        assertTrue(kr.isFinishing());
        ChannelSwitches.isKRRulesAgreed = true;
        kr = game.openSignIn(0);
        // Once the KR rules are agreed, the KR guest button and warning show and the channel
        // button is hidden.
        assertEquals(View.VISIBLE, visibility(kr, R.id.btn_signin_guest_kr));
        assertEquals(View.VISIBLE, visibility(kr, R.id.tv_signin_warning_kr));
        assertEquals(View.GONE, visibility(kr, R.id.btn_signin_channel));
    }

    @Test
    public void guestSignInHandsTheGameItsUidAndToken() {
        TestGame game = new TestGame(true);
        AGPSignInActivity screen = game.openSignIn(0);
        // On a fresh game, confirm on the first page signs in as a guest.
        click(screen, R.id.btn_signin_confirm);
        assertEquals(1, game.logins);
        assertEquals("0", game.type);
        assertNotNull(game.uid);
        assertNotNull(game.token);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void accountFormChecksItsFieldsAndComesBackOnAWrongPassword() {
        TestGame game = new TestGame(true);
        // The account exists on the passport before the screen opens.
        register("form@mail.com", "secret");
        AGPSignInActivity screen = game.openSignIn(0);
        click(screen, R.id.btn_signin_channel);
        // An empty form is refused with tip 1.
        click(screen, R.id.btn_signin_confirm);
        assertEquals(screen.getString(R.string.egls_agp_sys_tip_1), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_signin_input1, " form@mail .com ");
        click(screen, R.id.btn_signin_confirm);
        assertEquals(screen.getString(R.string.egls_agp_sys_tip_2), ShadowToast.getTextOfLatestToast());
        assertEquals("form@mail.com", text(screen, R.id.et_signin_input1));

        type(screen, R.id.et_signin_input3, "wrong");
        click(screen, R.id.btn_signin_confirm);
        // The passport's AUTHENTICATION_FAIL message reaches the toast unchanged; the mail is
        // kept, the password is cleared, and no login reaches the game.
        assertEquals("The account or the password is wrong", ShadowToast.getTextOfLatestToast());
        assertEquals("form@mail.com", text(screen, R.id.et_signin_input1));
        assertEquals("", text(screen, R.id.et_signin_input3));
        assertEquals(0, game.logins);

        type(screen, R.id.et_signin_input3, "secret");
        click(screen, R.id.btn_signin_confirm);
        assertEquals("1", game.type);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void registerSendsACodeKeepsTheFormOnAWrongCodeAndSignsIn() {
        TestGame game = new TestGame(true);
        AGPSignInActivity screen = game.openSignIn(0);
        click(screen, R.id.btn_signin_register);
        type(screen, R.id.et_signin_input1, "new@mail.com");
        // Sending the code shows the passport's message and makes the code button unclickable.
        click(screen, R.id.asmstv_signin_getverifycode);
        assertEquals("A verify code was sent to new@mail.com", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.findViewById(R.id.asmstv_signin_getverifycode).isClickable());

        type(screen, R.id.et_signin_input2, "wrong");
        type(screen, R.id.et_signin_input3, "pw");
        click(screen, R.id.btn_signin_confirm);
        // A wrong code clears only the code field; the mail and password stay.
        assertEquals("", text(screen, R.id.et_signin_input2));
        assertEquals("new@mail.com", text(screen, R.id.et_signin_input1));
        assertEquals("pw", text(screen, R.id.et_signin_input3));

        type(screen, R.id.et_signin_input2, PassportServer.codeSentTo("new@mail.com"));
        click(screen, R.id.btn_signin_confirm);
        assertEquals(1, game.logins);
        assertEquals("1", game.type);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void channelSignInSignsInAndAFailedOneShowsTheScreenAgain() {
        TestGame game = new TestGame(true);
        AGPSignInActivity screen = game.openSignIn(0);
        click(screen, R.id.btn_signin_google);
        assertEquals("2", game.type);
        assertTrue(game.nickName.startsWith("google"));

        // The cancelled channel returns a null uid and token, which the passport answers with
        // LOGIN_FAIL; the login count stays 1 and the screen stays open and visible.
        ChannelSignIn.setCancelled(true);
        screen = game.openSignIn(0);
        click(screen, R.id.ib_signin_facebook);
        assertEquals(1, game.logins);
        assertFalse(screen.isFinishing());
        assertEquals(View.VISIBLE, visibility(screen, R.id.ll_signin_root));
    }

    @Test
    public void savedAccountsAreListedAndATappedOneSignsIn() {
        TestGame game = new TestGame(true);
        // A guest sign-in and then a Google sign-in leave two saved accounts.
        click(game.openSignIn(0), R.id.btn_signin_confirm);
        String guestUid = game.uid;
        click(game.openSignIn(0), R.id.ib_signin_google);

        AGPSignInActivity screen = game.openSignIn(0);
        click(screen, R.id.btn_signin_channel);
        click(screen, R.id.ib_signin_egls);
        ListView list = screen.findViewById(R.id.lv_signin_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The list shows both saved accounts, and position 1 holds the guest signed in first,
        // after the newer Google one.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        // performItemClick does not go through TestGame.click, so the looper is idled here.
        idle();
        assertEquals(3, game.logins);
        assertEquals(guestUid, game.uid);
    }

    @Test
    public void playerInfoShowsTheHeadAndMaskedNameAndSignsInAgain() {
        TestGame game = new TestGame(true);
        // register returns the mail, so it can be passed straight on.
        signInWithForm(game, register("player@mail.com", "pw"), "pw");
        AGPSignInActivity screen = game.openSignIn(0);
        // After a form sign-in, the reopened screen shows the saved player's head image and a name
        // masked as FormatUtil.hideEmail does.
        assertEquals(R.drawable.kr_75, imageOf(screen, R.id.iv_signin_head));
        assertEquals("pl****@mail.com", text(screen, R.id.tv_signin_nickname));

        click(screen, R.id.btn_signin_channel);
        assertEquals(View.VISIBLE, visibility(screen, R.id.ib_signin_egls));
        // For a player with a saved account, the channel page shows the account button and hides
        // the guest button.
        assertEquals(View.GONE, visibility(screen, R.id.ib_signin_guest));
        // Back returns to the player-info page, where confirm signs the saved player in again.
        screen.onBackPressed();
        assertEquals(View.VISIBLE, visibility(screen, R.id.tv_signin_nickname));
        click(screen, R.id.btn_signin_confirm);
        assertEquals(2, game.logins);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void autoSignInStaysHiddenAndCloses() {
        TestGame game = new TestGame(true);
        click(game.openSignIn(0), R.id.btn_signin_confirm);
        AGPSignInActivity screen = game.openSignIn(1);
        // With autoLogin 1 and a saved guest, the root view stays hidden; the sign-in happens once
        // the looper runs, and then the screen closes.
        assertEquals(View.GONE, visibility(screen, R.id.ll_signin_root));
        idle();
        assertEquals(2, game.logins);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void navigationPopsPagesOpensLinksAndCancelsOnTheLastPage() {
        TestGame game = new TestGame(true);
        AGPSignInActivity screen = game.openSignIn(0);
        click(screen, R.id.btn_signin_register);
        click(screen, R.id.ib_signin_check);
        // Each click on the check button swaps its image between kr_39 and kr_40.
        assertEquals(R.drawable.kr_39, imageOf(screen, R.id.ib_signin_check));
        click(screen, R.id.ib_signin_check);
        assertEquals(R.drawable.kr_40, imageOf(screen, R.id.ib_signin_check));
        click(screen, R.id.tv_signin_agreement2);
        Intent agreement = shadowOf(screen).getNextStartedActivity();
        assertEquals(AGPAgreementActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement link starts the agreement activity with isHideRootBG set to true.
        assertTrue(agreement.getBooleanExtra("isHideRootBG", false));

        screen.onBackPressed();
        click(screen, R.id.btn_signin_channel);
        click(screen, R.id.btn_signin_forget);
        assertEquals(AGPRetrieveActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        click(screen, R.id.ib_signin_close);
        // Close on an inner page goes back to SIGN_IN_BASE; close on that page cancels, calling
        // onLoginCancel once and finishing the screen.
        assertEquals(Action.Page.SIGN_IN_BASE.ordinal(), screen.getAction());
        click(screen, R.id.ib_signin_close);
        assertEquals(1, game.cancels);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void retrievedPasswordSignsIn() {
        TestGame game = new TestGame(true);
        register("lost@mail.com", "old");
        AGPRetrieveActivity retrieve = Robolectric.buildActivity(AGPRetrieveActivity.class).setup().get();
        // The retrieve form's fields are found by index: 0 mail, 1 send-code button, 2 code, 3 new
        // password, 4 confirm.
        android.view.ViewGroup form = (android.view.ViewGroup) ((android.view.ViewGroup) retrieve.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("lost@mail.com");
        form.getChildAt(1).performClick();
        // performClick here bypasses TestGame.click, so the looper is idled by hand.
        idle();
        ((EditText) form.getChildAt(2)).setText(PassportServer.codeSentTo("lost@mail.com"));
        ((EditText) form.getChildAt(3)).setText("new");
        form.getChildAt(4).performClick();
        idle();
        assertTrue(retrieve.isFinishing());
        signInWithForm(game, "lost@mail.com", "new");
        assertEquals(1, game.logins);
    }

    @Test
    public void platformResultsFollowTheirBranches() {
        TestGame game = new TestGame(true);
        AGPSignInActivity screen = game.openSignIn(0);
        // a code that could not be sent gives the button back at once
        click(screen, R.id.btn_signin_register);
        type(screen, R.id.et_signin_input1, "code@mail.com");
        click(screen, R.id.asmstv_signin_getverifycode);
        // The platform result is passed in directly, with the enum ordinals of the send-code
        // request and a NETWORK_FAIL response.
        screen.handleResultFromPlatform(1, Action.Request.SEND_MAIL_REGISTER_AUTH_CODE.ordinal(), Action.Response.NETWORK_FAIL.ordinal(), "down");
        assertTrue(screen.findViewById(R.id.asmstv_signin_getverifycode).isClickable());
        assertEquals(screen.getString(R.string.egls_agp_newaccount_text_3), text(screen, R.id.asmstv_signin_getverifycode));

        // a used e-mail is refused and the form stays
        register("used@mail.com", "pw");
        type(screen, R.id.et_signin_input1, "used@mail.com");
        click(screen, R.id.asmstv_signin_getverifycode);
        type(screen, R.id.et_signin_input2, PassportServer.codeSentTo("used@mail.com"));
        type(screen, R.id.et_signin_input3, "pw");
        click(screen, R.id.btn_signin_confirm);
        assertEquals("used@mail.com is registered already", ShadowToast.getTextOfLatestToast());
        assertEquals(0, game.logins);

        // a wrong password from another page lands on the account form
        screen.onBackPressed();
        PlayerAccount wrong = new PlayerAccount();
        wrong.setAccountType("1");
        wrong.setUserAccount("used@mail.com", true);
        wrong.setUserPassword("bad", true);
        // LoginManager is called directly with a type-"1" account and a wrong password, while the
        // screen shows another page.
        LoginManager.getInstance().login(screen, false, false, wrong);
        idle();
        assertEquals(Action.Page.SIGN_IN_EGLS.ordinal(), screen.getAction());
        assertEquals(screen.getString(R.string.egls_agp_sys_tip_9), ShadowToast.getTextOfLatestToast());
        assertEquals("used@mail.com", text(screen, R.id.et_signin_input1));

        // with no passport host the profile is fetched again, and auto sign-in closes
        AGPNativeHelper.requestEglsSdkProfile("0");
        screen.onBackPressed();
        click(screen, R.id.btn_signin_confirm);
        // Confirm with no host fetches the profile again, which gives passport1.localhost,
        // matching the "1" TestGame passes to initSDK; no sign-in reaches the game.
        assertEquals("passport1.localhost", AGPNativeHelper.getPassportHost());
        assertEquals(0, game.logins);
        assertFalse(screen.isFinishing());
        AGPManager.eglsLogin(1, game);
        // After auto sign-in is switched on, a TOKEN_FAIL for the account query closes the screen.
        screen.handleResultFromPlatform(1, Action.Request.QUERY_ACCOUNT.ordinal(), Action.Response.TOKEN_FAIL.ordinal(), null);
        assertTrue(screen.isFinishing());
    }
}
