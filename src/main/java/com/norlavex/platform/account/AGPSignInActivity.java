/*
 * Runs a multi-page sign-in screen. The page on show is the top of pageActionStack, which holds
 * Action.Page ordinals. initData picks the first page from whether LoginManager already has a
 * current player and which publishment build is running; if the rules are not agreed, it opens the
 * rules activity instead. initViews inflates the layout and binds every clickable view to onClick,
 * and onCreate may start an automatic login. onClick pushes pages or starts logins and
 * registration through LoginManager and AGPNativeHelper, and close pops the stack. changeUI
 * redraws the top page, and handleResultFromPlatform reacts to platform replies by setting failure
 * flags that force the screen visible, or by closing the activity.
 */
package com.norlavex.platform.account;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlavex.platform.adapter.PlayerListAdapter;
import com.norlavex.platform.components.AGPBaseActivity;
import com.norlavex.platform.components.ChannelSwitches;
import com.norlavex.platform.components.ComponentInitializer;
import com.norlavex.platform.components.LoginManager;
import com.norlavex.platform.database.AccountDbHelper;
import com.norlavex.platform.model.PlayerAccount;
import com.norlavex.platform.natives.AGPNativeHelper;
import com.norlavex.platform.utils.AGPDebugUtil;
import com.norlavex.support.R;
import com.norlavex.support.base.Action;
import com.norlavex.support.components.EglsBase;
import com.norlavex.support.utils.AppUtil;
import com.norlavex.support.utils.FormatUtil;
import com.norlavex.support.utils.LogUtil;
import com.norlavex.support.views.EglsAutoScaleMinSizeTextView;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The activity is its own click listener: each view bound in initViews reports to onClick, which
 * compares the clicked view against the fields one by one.
 */
public class AGPSignInActivity extends AGPBaseActivity implements View.OnClickListener {

    /**
     * Pushes a page and redraws at once, so the given page stays on show until the close button
     * pops it. A value that matches no Action.Page ordinal in changeUI leaves every view as it
     * was.
     */
    public void setAction(int action) {
        pageActionStack.push(action);
        changeUI(null);
    }

    /**
     * Does not redraw by itself. The flag is read on the next changeUI, where it keeps the root
     * visible, and in setSignInUI4Egls, where it prefills the account field.
     */
    public void setPasswordChanged(boolean isPasswordChanged) {
        this.isPasswordChanged = isPasswordChanged;
    }

    /**
     * Clears the three flags that changeUI checks before the activity finishes.
     */
    private void closeSelf() {
        isPasswordChanged = false;
        isTokenFailed = false;

        isSwitchAccount = false;

        finish();
    }

    /**
     * Chooses the avatar from the current player's account type string, using the same codes as
     * getLoginRequestAction. Any other code, or no current player, leaves the image as it was.
     */
    private void setHeadImage() {
        if (LoginManager.getInstance().getCurrentPlayer() != null) {
            String loginType = LoginManager.getInstance().getCurrentPlayer().getAccountType();
            if ("0".equals(loginType)) {
                ivSignInHead.setImageResource(R.drawable.kr_76);
            } else if ("1".equals(loginType)) {
                ivSignInHead.setImageResource(R.drawable.kr_75);
            } else if ("4".equals(loginType)) {
                ivSignInHead.setImageResource(R.drawable.kr_111);
            } else if ("5".equals(loginType)) {
                ivSignInHead.setImageResource(R.drawable.kr_102);
            } else if ("2".equals(loginType)) {
                ivSignInHead.setImageResource(R.drawable.kr_70_1);
            } else if ("3".equals(loginType)) {
                ivSignInHead.setImageResource(R.drawable.kr_69);
            }
        }
    }

    /**
     * Builds the displayed name and masks it when it looks like an e-mail or a phone number. It
     * does nothing when there is no current player.
     */
    private void setNickName() {
        if (LoginManager.getInstance().getCurrentPlayer() != null) {
            String nickName = LoginManager.getInstance().getCurrentPlayer().getNickName();

            // An empty nickname falls back to the player's user account, passed through
            // AppUtil.deCode.
            if (FormatUtil.isEmpty(nickName)) {
                nickName = AppUtil.deCode(LoginManager.getInstance().getCurrentPlayer().getUserAccount());
            }

            // The e-mail test runs first, so a string that passes both tests is masked as an
            // e-mail.
            if (FormatUtil.isEmail(nickName)) {
                nickName = FormatUtil.hideEmail(nickName);
            } else if (FormatUtil.isPhoneNumber(nickName)) {
                nickName = FormatUtil.hidePhoneNumber(nickName);
            }

            tvSignInNickName.setText(nickName);
        }
    }

    /**
     * Shows or hides the first page, with one layout per build: KR, CN, and the default. A channel
     * switched off is skipped, so its view keeps whatever visibility it already had.
     */
    private void setSignInUI4Base(int visibility) {
        if (EglsBase.isKRPublishment()) {
            if (ChannelSwitches.isGoogleEnabled) {
                btnSignInGoogle.setVisibility(visibility);
            }
            if (ChannelSwitches.isFacebookEnabled) {
                btnSignInFacebook.setVisibility(visibility);
            }

            // When guest login is switched off, the KR guest button becomes INVISIBLE rather than
            // GONE, so it still takes up its space in the layout.
            if (ChannelSwitches.isGuestEnabled) {
                btnSignInGuestKR.setVisibility(visibility);
            } else {
                btnSignInGuestKR.setVisibility(View.INVISIBLE);
            }

            ivSignInLineKR.setVisibility(visibility);
            tvSignInWarningKR.setVisibility(visibility);
        } else if (EglsBase.isCNPublishment()) {
            tvSignInTip.setVisibility(visibility);
            ibSignInEgls.setVisibility(visibility);

            if (ChannelSwitches.isWeChatEnabled) {
                ibSignInWeChat.setVisibility(visibility);
            }
            if (ChannelSwitches.isQQEnabled) {
                ibSignInQQ.setVisibility(visibility);
            }

            ivSignInLineLeft.setVisibility(visibility);
            ivSignInLineRight.setVisibility(visibility);
            tvSignInOR.setVisibility(visibility);

            btnSignInConfirm.setVisibility(visibility);
            // The shared confirm button has its text cleared on this page; the other pages set
            // their own label on it.
            btnSignInConfirm.setText("");

            ivSignInGuest.setVisibility(visibility);
            tvSignInGuest.setVisibility(visibility);
        } else {
            if (ChannelSwitches.isGoogleEnabled) {
                btnSignInGoogle.setVisibility(visibility);
            }
            if (ChannelSwitches.isFacebookEnabled) {
                btnSignInFacebook.setVisibility(visibility);
            }

            btnSignInConfirm.setVisibility(visibility);
            btnSignInConfirm.setText("");

            ivSignInGuest.setVisibility(visibility);
            tvSignInGuest.setVisibility(visibility);

            btnSignInChannel.setVisibility(visibility);
            btnSignInChannel.setText(getString(com.norlavex.agp.R.string.egls_agp_index_text_2));

            tvSignInHyphen1.setVisibility(visibility);
            btnSignInRegister.setVisibility(visibility);

            // In the default build, the second hyphen and the forget button stay GONE on this page
            // even when visibility is VISIBLE.
            tvSignInHyphen2.setVisibility(View.GONE);
            btnSignInForget.setVisibility(View.GONE);
        }

        // In KR and CN builds, the whole channel, register and forget row is hidden after the
        // per-build block, whatever visibility was passed.
        if (EglsBase.isKRPublishment() || EglsBase.isCNPublishment()) {
            btnSignInChannel.setVisibility(View.GONE);
            tvSignInHyphen1.setVisibility(View.GONE);
            btnSignInRegister.setVisibility(View.GONE);
            tvSignInHyphen2.setVisibility(View.GONE);
            btnSignInForget.setVisibility(View.GONE);
        }
    }

    /**
     * Channel-select page, drawn only when a current player exists. The guest icon appears only if
     * that player is not marked guest-hidden. CN builds offer WeChat and QQ; the other builds
     * offer Google and Facebook, each gated by its ChannelSwitches flag.
     */
    private void setSignInUI4ChannelSelect(int visibility) {
        if (LoginManager.getInstance().getCurrentPlayer() != null) {
            tvSignInTip.setVisibility(visibility);
            if (!LoginManager.getInstance().getCurrentPlayer().isGuestHidden()) {
                ibSignInGuest.setVisibility(visibility);
            }
            ibSignInEgls.setVisibility(visibility);

            if (EglsBase.isCNPublishment()) {
                if (ChannelSwitches.isWeChatEnabled) {
                    ibSignInWeChat.setVisibility(visibility);
                }
                if (ChannelSwitches.isQQEnabled) {
                    ibSignInQQ.setVisibility(visibility);
                }
            } else {
                if (ChannelSwitches.isGoogleEnabled) {
                    ibSignInGoogle.setVisibility(visibility);
                }
                if (ChannelSwitches.isFacebookEnabled) {
                    ibSignInFacebook.setVisibility(visibility);
                }
            }
        }
    }

    /**
     * Account and password form. It runs on every changeUI, even with GONE, so both text fields
     * are reset whenever any page is drawn.
     */
    private void setSignInUI4Egls(int visibility) {
        ivSignInInput1.setVisibility(visibility);
        etSignInInput1.setVisibility(visibility);
        // After a failed password login, the account field is refilled from the last login player,
        // focused, and given a caret at the end so the user only has to retype the password.
        if (isPasswordChanged) {
            etSignInInput1.setText(AppUtil.deCode(LoginManager.getInstance().getLastLoginPlayer().getUserAccount()));
            etSignInInput1.setFocusable(true);
            etSignInInput1.requestFocus();
            etSignInInput1.setSelection(etSignInInput1.getText().toString().length());
        } else {
            etSignInInput1.setText("");
        }
        // The verification-code row belongs to registration and is always hidden on this page.
        ivSignInInput2.setVisibility(View.GONE);
        etSignInInput2.setVisibility(View.GONE);
        asmstvSignInGetVerifyCode.setVisibility(View.GONE);
        ivSignInInput3.setVisibility(visibility);
        etSignInInput3.setVisibility(visibility);
        etSignInInput3.setText("");

        btnSignInConfirm.setVisibility(visibility);
        btnSignInConfirm.setText(getString(com.norlavex.agp.R.string.egls_agp_accountLogin_text_1));

        btnSignInChannel.setVisibility(View.GONE);
        tvSignInHyphen1.setVisibility(View.GONE);
        btnSignInRegister.setVisibility(visibility);
        tvSignInHyphen2.setVisibility(visibility);
        btnSignInForget.setVisibility(visibility);
    }

    /**
     * Page for a player who is already known. Head image and nickname are refreshed before being
     * shown, and the shared confirm and channel buttons get this page's labels.
     */
    private void setSignInUI4PlayerInfo(int visibility) {
        setHeadImage();
        ivSignInHead.setVisibility(visibility);
        setNickName();
        tvSignInNickName.setVisibility(visibility);

        btnSignInConfirm.setVisibility(visibility);
        btnSignInConfirm.setText(getString(com.norlavex.agp.R.string.egls_agp_newaccount_text_7));
        btnSignInChannel.setVisibility(visibility);
        btnSignInChannel.setText(com.norlavex.agp.R.string.egls_agp_loggedin_text_2);

        tvSignInHyphen1.setVisibility(visibility);
        btnSignInRegister.setVisibility(visibility);
    }

    /**
     * List of saved players. Nothing happens while eglsAgpPlayerList is null. A new adapter and
     * item listener are installed on every call, including calls that hide the list.
     */
    private void setSignInUI4PlayerList(int visibility) {
        if (eglsAgpPlayerList != null) {
            lvSignInList.setVisibility(visibility);
            lvSignInList.setAdapter(new PlayerListAdapter(this, eglsAgpPlayerList));
            lvSignInList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (eglsAgpPlayerList != null) {
                        // The tapped entry becomes mAGPPlayer, so getLoginRequestAction later maps
                        // that player's account type.
                        mAGPPlayer = eglsAgpPlayerList.get(position);
                        if (mAGPPlayer != null) {
                            LoginManager.getInstance().login(LoginManager.getInstance().getCurrentActivity(), ChannelSwitches.isLoginUIEnabled(), false, mAGPPlayer);
                        }
                    }
                }
            });

            btnSignInAdd.setVisibility(visibility);
            ivSignInAdd.setVisibility(visibility);
        }
    }

    /**
     * Password-only page: both input rows above are hidden, and the password field is cleared.
     */
    private void setSignInUI4RegisterInfo(int visibility) {
        ivSignInInput1.setVisibility(View.GONE);
        etSignInInput1.setVisibility(View.GONE);
        ivSignInInput2.setVisibility(View.GONE);
        etSignInInput2.setVisibility(View.GONE);
        asmstvSignInGetVerifyCode.setVisibility(View.GONE);
        ivSignInInput3.setVisibility(visibility);
        etSignInInput3.setVisibility(visibility);
        etSignInInput3.setText("");

        btnSignInConfirm.setVisibility(visibility);
        btnSignInConfirm.setText(getString(com.norlavex.agp.R.string.egls_agp_newaccount_text_7));
    }

    /**
     * Registration form with account, code and password fields, the get-code view and the
     * agreement row.
     */
    private void setSignInUI4RegisterVerify(int visibility) {
        ivSignInInput1.setVisibility(visibility);
        etSignInInput1.setVisibility(visibility);
        etSignInInput1.setText("");
        ivSignInInput2.setVisibility(visibility);
        etSignInInput2.setVisibility(visibility);
        etSignInInput2.setText("");
        asmstvSignInGetVerifyCode.setVisibility(visibility);
        ivSignInInput3.setVisibility(visibility);
        etSignInInput3.setVisibility(visibility);

        btnSignInConfirm.setVisibility(visibility);
        btnSignInConfirm.setText(getString(com.norlavex.agp.R.string.egls_agp_register_text_4));

        llSignInAgreement.setVisibility(visibility);
        // When neither agreement switch is set, the agreement text keeps its layout value.
        if (ChannelSwitches.isDefaultAgreement()) {
            tvSignInAgreement2.setText(getString(com.norlavex.agp.R.string.egls_agp_newaccount_text_5));
        } else if (ChannelSwitches.isAlternateAgreement()) {
            tvSignInAgreement2.setText(getString(com.norlavex.agp.R.string.egls_agp_newaccount_text_11));
        }
        // Resets the agreement box to checked. Because changeUI calls this setter on every redraw,
        // even with GONE, each redraw re-checks the box.
        isAgreementChecked = true;
        ibSignInCheck.setImageResource(com.norlavex.agp.R.drawable.kr_40);
    }

    /**
     * Redraws the screen from the top of pageActionStack. When none of the three flags is set and
     * an automatic login applies, the root is hidden and no page is drawn. When any flag is set,
     * the root is forced visible; otherwise its visibility is left alone.
     */
    @Override
    protected void changeUI(View v) {
        if (!(isSwitchAccount || isPasswordChanged || isTokenFailed)) {
            if (ChannelSwitches.isQuickAutoLogin() || (ChannelSwitches.isAutoLogin() && LoginManager.getInstance().getCurrentPlayer() != null)) {
                llSigninRoot.setVisibility(View.GONE);
                return;
            }
        } else {
            llSigninRoot.setVisibility(View.VISIBLE);
        }

        // An empty stack draws nothing. This happens when initData redirected to the rules
        // activity without pushing a page.
        if (pageActionStack.size() > 0) {
            // In each branch, the six other page setters run with GONE and the chosen one runs
            // last with VISIBLE. Several views, such as the confirm, channel and register buttons
            // and the input fields, belong to more than one page, so the last call wins. For
            // example, on SIGN_IN_EGLS, setSignInUI4Base(GONE) hides the confirm button, and
            // setSignInUI4Egls(VISIBLE) then shows it again with the login label.
            if (pageActionStack.peek() == Action.Page.SIGN_IN_BASE.ordinal()) {
                setSignInUI4Egls(View.GONE);
                setSignInUI4RegisterVerify(View.GONE);
                setSignInUI4RegisterInfo(View.GONE);
                setSignInUI4PlayerInfo(View.GONE);
                setSignInUI4ChannelSelect(View.GONE);
                setSignInUI4PlayerList(View.GONE);
                setSignInUI4Base(View.VISIBLE);
            } else if (pageActionStack.peek() == Action.Page.SIGN_IN_EGLS.ordinal()) {
                setSignInUI4Base(View.GONE);
                setSignInUI4RegisterVerify(View.GONE);
                setSignInUI4RegisterInfo(View.GONE);
                setSignInUI4PlayerInfo(View.GONE);
                setSignInUI4ChannelSelect(View.GONE);
                setSignInUI4PlayerList(View.GONE);
                setSignInUI4Egls(View.VISIBLE);
            } else if (pageActionStack.peek() == Action.Page.SIGN_IN_REGISTER_VERIFY.ordinal()) {

                setSignInUI4Base(View.GONE);
                setSignInUI4Egls(View.GONE);
                setSignInUI4RegisterInfo(View.GONE);
                setSignInUI4PlayerInfo(View.GONE);
                setSignInUI4ChannelSelect(View.GONE);
                setSignInUI4PlayerList(View.GONE);
                setSignInUI4RegisterVerify(View.VISIBLE);
            } else if (pageActionStack.peek() == Action.Page.SIGN_IN_REGISTER_INFO.ordinal()) {
                setSignInUI4Base(View.GONE);
                setSignInUI4Egls(View.GONE);
                setSignInUI4RegisterVerify(View.GONE);
                setSignInUI4PlayerInfo(View.GONE);
                setSignInUI4ChannelSelect(View.GONE);
                setSignInUI4PlayerList(View.GONE);
                setSignInUI4RegisterInfo(View.VISIBLE);
            } else if (pageActionStack.peek() == Action.Page.SIGN_IN_PLAYER_INFO.ordinal()) {
                setSignInUI4Egls(View.GONE);
                setSignInUI4RegisterVerify(View.GONE);
                setSignInUI4RegisterInfo(View.GONE);
                setSignInUI4Base(View.GONE);
                setSignInUI4ChannelSelect(View.GONE);
                setSignInUI4PlayerList(View.GONE);
                setSignInUI4PlayerInfo(View.VISIBLE);
            } else if (pageActionStack.peek() == Action.Page.SIGN_IN_CHANNEL_SELECT.ordinal()) {
                setSignInUI4Egls(View.GONE);
                setSignInUI4RegisterVerify(View.GONE);
                setSignInUI4RegisterInfo(View.GONE);
                setSignInUI4Base(View.GONE);
                setSignInUI4PlayerInfo(View.GONE);
                setSignInUI4PlayerList(View.GONE);
                setSignInUI4ChannelSelect(View.VISIBLE);
            } else if (pageActionStack.peek() == Action.Page.SIGN_IN_PLAYER_LIST.ordinal()) {
                setSignInUI4Egls(View.GONE);
                setSignInUI4RegisterVerify(View.GONE);
                setSignInUI4RegisterInfo(View.GONE);
                setSignInUI4Base(View.GONE);
                setSignInUI4PlayerInfo(View.GONE);
                setSignInUI4ChannelSelect(View.GONE);
                setSignInUI4PlayerList(View.VISIBLE);
            }
        }

    }

    /**
     * Returns the page on show. java.util.Stack.peek throws EmptyStackException when the stack is
     * empty, so callers need at least one page pushed.
     */
    public int getAction() {
        return pageActionStack.peek();
    }

    /**
     * Maps mAGPPlayer's account type string to an Action.Request ordinal. For example, "3" parses
     * to 3 and yields LOGIN_THIRD_FACEBOOK.ordinal(). A numeric code outside 0 to 5 returns 0, and
     * a non-numeric code makes Integer.parseInt throw NumberFormatException.
     */
    public int getLoginRequestAction() {
        Action.Request request;
        // account type codes: 0 quick, 1 egls, 2 google, 3 facebook, 4 wechat, 5 qq
        int loginType = Integer.parseInt(mAGPPlayer.getAccountType());
        if (loginType == 0) {
            request = Action.Request.LOGIN_QUICK;
        } else if (loginType == 1) {
            request = Action.Request.LOGIN;
        } else if (loginType == 2) {
            request = Action.Request.LOGIN_THIRD_GOOGLE;
        } else if (loginType == 3) {
            request = Action.Request.LOGIN_THIRD_FACEBOOK;
        } else if (loginType == 4) {
            request = Action.Request.LOGIN_THIRD_WE_CHAT;
        } else if (loginType == 5) {
            request = Action.Request.LOGIN_THIRD_QQ;
        } else {
            return 0;
        }
        return request.ordinal();
    }

    /**
     * Receives replies from the platform. dataFrom values 0 and 2 are handled together, and for
     * them the request is never looked at. All other replies are dispatched on the request
     * ordinal.
     */
    @Override
    protected void handleResultFromPlatform(int dataFrom, int request, int response, String extra) {
        if (dataFrom == 0 || dataFrom == 2) {
            // An empty passport host makes it ask for the SDK profile for the configured platform
            // server before anything else.
            if (FormatUtil.isEmpty(AGPNativeHelper.getPassportHost())) {
                AGPNativeHelper.requestEglsSdkProfile(EglsBase.eglsPlatformServer + "");
            }

            if (ChannelSwitches.isAutoLogin() || ChannelSwitches.isQuickAutoLogin()) {
                closeSelf();
            }
            return;
        }

        // On a failed code send, onFinish is called by hand to make the get-code view clickable
        // again, and cancel then stops the ticks that would lock it again. The toast with extra is
        // shown on success and failure alike.
        if (request == Action.Request.SEND_MOBILE_REGISTER_AUTH_CODE.ordinal()) {
            if (response != Action.Response.SUCCESS.ordinal()) {
                mVerifyViewCDT.onFinish();
                mVerifyViewCDT.cancel();
            } else {
                AGPDebugUtil.printInfo(getString(com.norlavex.agp.R.string.egls_agp_sys_tip_16));
            }

            LogUtil.toast(this, extra);
        } else if (request == Action.Request.SEND_MAIL_REGISTER_AUTH_CODE.ordinal()) {
            if (response != Action.Response.SUCCESS.ordinal()) {
                mVerifyViewCDT.onFinish();
                mVerifyViewCDT.cancel();
            } else {
                AGPDebugUtil.printInfo(getString(com.norlavex.agp.R.string.egls_agp_sys_tip_12));
            }

            LogUtil.toast(this, extra);
        } else if (request == Action.Request.REGISTER_MOBILE.ordinal()) {
            if (response == Action.Response.SUCCESS.ordinal()) {
                AGPDebugUtil.printInfo(getString(com.norlavex.agp.R.string.egls_agp_sys_tip_28));

                mAGPPlayer.setMobile(mAGPPlayer.getUserAccount(), true);
                mAGPPlayer.setAccountType("1");
                LoginManager.getInstance().login(this, false, false, mAGPPlayer);
            } else {
                // A wrong code clears and focuses only the code field, so the account and password
                // the user typed stay in place.
                if (response == Action.Response.AUTH_CODE_WRONG.ordinal()) {
                    hideProgress();

                    etSignInInput2.setFocusable(true);
                    etSignInInput2.requestFocus();
                    etSignInInput2.setText("");
                    etSignInInput2.setSelection(0);
                } else {
                    hideProgress();
                }

                LogUtil.toast(this, extra);
            }

            // The register listener is told about success and failure alike, after the screen has
            // been updated. With no listener, nothing more happens.
            if (LoginManager.getInstance().getRegisterListener() == null) {
                return;
            }
            LoginManager.getInstance().getRegisterListener().onRegisterProcess(response, AGPNativeHelper.getPassportMessage());
        } else if (request == Action.Request.REGISTER_MAIL.ordinal()) {
            if (response == Action.Response.SUCCESS.ordinal()) {
                AGPDebugUtil.printInfo(getString(com.norlavex.agp.R.string.egls_agp_sys_tip_28));

                mAGPPlayer.setMail(mAGPPlayer.getUserAccount(), true);
                mAGPPlayer.setAccountType("1");
                LoginManager.getInstance().login(this, false, false, mAGPPlayer);
            } else {
                if (response == Action.Response.AUTH_CODE_WRONG.ordinal()) {
                    hideProgress();

                    etSignInInput2.setFocusable(true);
                    etSignInInput2.requestFocus();
                    etSignInInput2.setText("");
                    etSignInInput2.setSelection(0);
                } else {
                    hideProgress();
                }

                LogUtil.toast(this, extra);
            }

            if (LoginManager.getInstance().getRegisterListener() == null) {
                return;
            }
            LoginManager.getInstance().getRegisterListener().onRegisterProcess(response, AGPNativeHelper.getPassportMessage());
        } else if (request == Action.Request.LOGIN.ordinal()) {
            if (response == Action.Response.AUTHENTICATION_FAIL.ordinal()) {
                if (pageActionStack.peek() == Action.Page.SIGN_IN_EGLS.ordinal()) {
                    LogUtil.toast(this, extra);
                } else {
                    LogUtil.toast(this, getString(com.norlavex.agp.R.string.egls_agp_sys_tip_9));
                    pageActionStack.push(Action.Page.SIGN_IN_EGLS.ordinal());
                }
                isPasswordChanged = true;
                changeUI(null);
            } else if (response == Action.Response.LOGIN_FAIL.ordinal()) {
                isTokenFailed = true;
                changeUI(null);
            }
        } else if (request == Action.Request.LOGIN_THIRD_WE_CHAT.ordinal()) {
            if (response == Action.Response.LOGIN_FAIL.ordinal()) {
                isTokenFailed = true;
                changeUI(null);
            }
        } else if (request == Action.Request.LOGIN_THIRD_QQ.ordinal()) {
            if (response == Action.Response.LOGIN_FAIL.ordinal()) {
                isTokenFailed = true;
                changeUI(null);
            }
        } else if (request == Action.Request.LOGIN_THIRD_GOOGLE.ordinal()) {
            if (response == Action.Response.LOGIN_FAIL.ordinal()) {
                isTokenFailed = true;
                changeUI(null);
            }
        } else if (request == Action.Request.LOGIN_THIRD_FACEBOOK.ordinal()) {
            if (response == Action.Response.LOGIN_FAIL.ordinal()) {
                isTokenFailed = true;
                changeUI(null);
            }
        } else if (request == Action.Request.QUERY_ACCOUNT.ordinal()) {
            hideProgress();
            if (response == Action.Response.SUCCESS.ordinal()) {
                closeSelf();
            } else if (response == Action.Response.TOKEN_FAIL.ordinal()) {
                if (ChannelSwitches.isAutoLogin() || ChannelSwitches.isQuickAutoLogin()) {
                    closeSelf();
                }
            }
        }
    }

    /**
     * Saved players read from the account database. It is filled only in initData, for a non-KR
     * build with a current player and at least one stored row. While it stays null, the image
     * button opens the account form instead of the list.
     */
    private ArrayList<PlayerAccount> eglsAgpPlayerList = null;
    private TextView tvSignInTip;
    private TextView tvSignInGuest;
    private TextView tvSignInHyphen1;
    private TextView tvSignInHyphen2;
    private TextView tvSignInNickName;
    private TextView tvSignInOR;
    private ConstraintLayout clSignInFrame;
    private Button btnSignInConfirm;
    private Button btnSignInChannel;
    private Button btnSignInRegister;
    private Button btnSignInForget;
    private Button btnSignInFacebook;
    private Button btnSignInGoogle;
    private Button btnSignInAdd;
    private Button btnSignInGuestKR;
    private ImageButton ibSignInEgls;
    private ImageButton ibSignInGuest;
    private ImageButton ibSignInClose;
    private ImageButton ibSignInFacebook;
    private ImageButton ibSignInGoogle;
    private ImageButton ibSignInWeChat;
    private ImageButton ibSignInQQ;
    private ImageButton ibSignInCheck;
    private EditText etSignInInput1;
    private EditText etSignInInput2;
    private EditText etSignInInput3;
    private EglsAutoScaleMinSizeTextView asmstvSignInGetVerifyCode;
    private ImageView ivSignInAdd;
    private ImageView ivSignInGuest;
    private ImageView ivSignInInput1;
    private ImageView ivSignInInput2;
    private ImageView ivSignInInput3;
    private ImageView ivSignInHead;
    private ImageView ivSignInLineLeft;
    private ImageView ivSignInLineRight;
    private ImageView ivSignInLineKR;
    private TextView tvSignInAgreement2;
    private ListView lvSignInList;
    private LinearLayout llSignInAgreement;
    private LinearLayout llSigninRoot;

    private TextView tvSignInWarningKR;

    /**
     * The account the next login or registration uses. Click handlers change its type in place,
     * the list click replaces it, and the register branch replaces it with a fresh object.
     */
    private PlayerAccount mAGPPlayer = null;
    private Intent checkRulesIntent = null;
    /**
     * Read from the launching intent in initData. When set, onCreate makes no automatic login, and
     * changeUI keeps the root visible.
     */
    private boolean isSwitchAccount = false;
    /**
     * Set after a failed password authentication; it changes both the visibility gate in changeUI
     * and how the account field is filled.
     */
    private boolean isPasswordChanged = false;
    /**
     * Set after a LOGIN_FAIL reply so the page is shown even when auto-login would hide it.
     */
    private boolean isTokenFailed = false;
    /**
     * Must be true for the register confirm to go ahead. The check-box click toggles it, and each
     * redraw resets it to true.
     */
    private boolean isAgreementChecked = true;

    /**
     * Countdown that locks the get-code view while a code request is pending. It is created in
     * initViews.
     */
    private VerifyViewCDT mVerifyViewCDT = null;

    /**
     * Starts an automatic login when the conditions allow it. With a current player, it logs that
     * player in again. Without one, it makes a quick guest login, but only if the rules are
     * agreed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (LoginManager.getInstance().getCurrentPlayer() != null) {
            // Returns when switching accounts, or when neither quick auto-login nor auto-login is
            // enabled. Only otherwise is the current player logged in.
            if ((!ChannelSwitches.isQuickAutoLogin() || isSwitchAccount) && (!ChannelSwitches.isAutoLogin() || isSwitchAccount)) {
                return;
            }
            LoginManager.getInstance().login(this, ChannelSwitches.isLoginUIEnabled(), false, LoginManager.getInstance().getCurrentPlayer());
        } else {
            if (EglsBase.isKRPublishment()) {
                // KR builds need both rule flags; the other builds need only isRulesAgreed.
                if (!ChannelSwitches.isRulesAgreed || !ChannelSwitches.isKRRulesAgreed) {
                    return;
                }
            } else if (!ChannelSwitches.isRulesAgreed) {
                return;
            }

            // The one-call login event is tracked as soon as the rules are agreed, before the
            // quick auto-login check, so it is sent even when no login follows.
            LoginManager.getInstance().getEventTracker().trackEventOneCallLogin();
            if (!ChannelSwitches.isQuickAutoLogin() || isSwitchAccount) {
                return;
            }
            // Type "0" makes this a guest login.
            mAGPPlayer.setAccountType("0");
            LoginManager.getInstance().login(this, ChannelSwitches.isLoginUIEnabled(), false, mAGPPlayer);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The close button goes back one page. With only the first page left, it tells the login
     * listener the login was cancelled and finishes. The stack must hold at least one page, since
     * Stack.pop on an empty stack throws EmptyStackException.
     */
    @Override
    protected void onPressCross() {
        if (pageActionStack.size() == 1) {
            if (EglsBase.isKRPublishment()) {
                if (LoginManager.getInstance().getLoginListener() != null) {
                    LoginManager.getInstance().getLoginListener().onLoginCancel();
                }
            } else {
                if (LoginManager.getInstance().getLoginListener() != null) {
                    LoginManager.getInstance().getLoginListener().onLoginCancel();
                }
            }

            closeSelf();
            return;
        }
        pageActionStack.pop();
        changeUI(ibSignInClose);
    }

    /**
     * Page history as Action.Page ordinals. The top is the page on show, and the bottom is the
     * first page pushed by initData.
     */
    private Stack<Integer> pageActionStack = new Stack<Integer>();

    /**
     * Branches that only change the page push onto the stack and fall through to the changeUI call
     * at the end. Branches that start a login, a request or another activity return before that
     * call.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(ibSignInClose)) {
            onPressCross();
            return;
        } else if (v.equals(ibSignInEgls)) {
            // Saved players lead to the list page; with none loaded, the user goes straight to the
            // account form.
            if (eglsAgpPlayerList != null) {
                pageActionStack.push(Action.Page.SIGN_IN_PLAYER_LIST.ordinal());
            } else {
                pageActionStack.push(Action.Page.SIGN_IN_EGLS.ordinal());
            }
        } else if (v.equals(btnSignInChannel)) {
            // On any page other than the first page or the player-info page, this button pushes
            // nothing, but the screen is still redrawn.
            if (pageActionStack.peek() == Action.Page.SIGN_IN_BASE.ordinal()) {
                pageActionStack.push(Action.Page.SIGN_IN_EGLS.ordinal());
            } else if (pageActionStack.peek() == Action.Page.SIGN_IN_PLAYER_INFO.ordinal()) {
                pageActionStack.push(Action.Page.SIGN_IN_CHANNEL_SELECT.ordinal());
            }
        } else if (v.equals(btnSignInRegister)) {
            pageActionStack.push(Action.Page.SIGN_IN_REGISTER_VERIFY.ordinal());
        } else if (v.equals(btnSignInForget)) {

            Intent intent = new Intent(this, AGPRetrieveActivity.class);
            startActivity(intent);
            return;
        } else if (v.equals(ibSignInCheck)) {
            if (isAgreementChecked) {
                isAgreementChecked = false;
                ibSignInCheck.setImageResource(com.norlavex.agp.R.drawable.kr_39);
            } else {
                isAgreementChecked = true;
                ibSignInCheck.setImageResource(com.norlavex.agp.R.drawable.kr_40);
            }
            return;
        } else if (v.equals(tvSignInAgreement2)) {

            Intent intent = new Intent(this, AGPAgreementActivity.class);
            intent.putExtra("isHideRootBG", true);
            startActivity(intent);
            return;
        } else if (v.equals(asmstvSignInGetVerifyCode)) {
            if (mVerifyViewCDT.isStarted()) {
                return;
            }

            String mobile = etSignInInput1.getText().toString();
            String toastString = "";
            if (!TextUtils.isEmpty(mobile)) {
                boolean isPhone = FormatUtil.isPhoneNumber(mobile);
                boolean isEmail = FormatUtil.isEmail(mobile);
                if (EglsBase.isCNPublishment()) {
                    if (isPhone || isEmail) {
                        mVerifyViewCDT.start();
                        // The phone test comes first, so input that passes both tests is sent as a
                        // mobile request.
                        if (isPhone) {
                            AGPNativeHelper.requestEglsMobileVerifyForRegister(mobile);
                        } else if (isEmail) {
                            AGPNativeHelper.requestEglsMailVerifyForRegister(mobile);
                        } else {
                            return;
                        }
                    } else {
                        toastString = getString(com.norlavex.agp.R.string.egls_agp_sys_tip_74);
                        LogUtil.toast(this, toastString);
                    }
                } else {
                    if (isEmail) {
                        mVerifyViewCDT.start();

                        AGPNativeHelper.requestEglsMailVerifyForRegister(mobile);
                    } else {
                        toastString = getString(com.norlavex.agp.R.string.egls_agp_sys_tip_22);
                        LogUtil.toast(this, toastString);
                    }
                }
                return;
            } else {
                if (EglsBase.isCNPublishment()) {
                    toastString = getString(com.norlavex.agp.R.string.egls_agp_sys_tip_73);
                } else {
                    toastString = getString(com.norlavex.agp.R.string.egls_agp_sys_tip_18);
                }
                LogUtil.toast(this, toastString);
                return;
            }
        } else if (v.equals(btnSignInAdd)) {
            pageActionStack.push(Action.Page.SIGN_IN_EGLS.ordinal());
        } else if (v.equals(btnSignInConfirm)) {
            if (pageActionStack.peek() == Action.Page.SIGN_IN_BASE.ordinal()) {
                mAGPPlayer.setAccountType("0");
                LoginManager.getInstance().login(this, ChannelSwitches.isLoginUIEnabled(), false, mAGPPlayer);
                return;
            } else if (pageActionStack.peek() == Action.Page.SIGN_IN_PLAYER_INFO.ordinal()) {
                LoginManager.getInstance().login(this, ChannelSwitches.isLoginUIEnabled(), false, LoginManager.getInstance().getCurrentPlayer());
                return;
            } else if (pageActionStack.peek() == Action.Page.SIGN_IN_EGLS.ordinal()) {
                String acInput = etSignInInput1.getText().toString();
                String pwInput = etSignInInput3.getText().toString();
                if (FormatUtil.isEmpty(acInput)) {
                    LogUtil.toast(this, getString(com.norlavex.agp.R.string.egls_agp_sys_tip_1));
                    return;
                }

                // strip spaces from the account input
                String[] inputs = FormatUtil.spliteWithSpace(acInput);
                if (inputs.length > 1) {
                    String reInput = "";
                    for (int i = 0; i < inputs.length; i++) {
                        reInput = reInput + inputs[i];
                    }
                    acInput = reInput.trim();

                    etSignInInput1.setText(acInput);
                }

                // The password is checked after the account is cleaned up, so the field may
                // already show the joined account when this toast appears.
                if (pwInput == null || pwInput.equals("")) {
                    LogUtil.toast(this, getString(com.norlavex.agp.R.string.egls_agp_sys_tip_2));
                    return;
                }
                // The same mAGPPlayer object is changed in place, so any other fields it took from
                // earlier clicks stay set.
                mAGPPlayer.setUserAccount(acInput, true);
                mAGPPlayer.setUserPassword(pwInput, true);
                mAGPPlayer.setAccountType("1");
                LoginManager.getInstance().login(this, ChannelSwitches.isLoginUIEnabled(), false, mAGPPlayer);
                return;
            } else if (pageActionStack.peek() == Action.Page.SIGN_IN_REGISTER_VERIFY.ordinal()) {

                // Checks run in this order: account present, account format, code present,
                // password present, agreement checked. The first failure shows a toast and stops.
                String acInput = etSignInInput1.getText().toString();
                String verifyInput = etSignInInput2.getText().toString();
                String pwInput = etSignInInput3.getText().toString();

                String toastString = "";
                if (TextUtils.isEmpty(acInput)) {
                    if (EglsBase.isCNPublishment()) {
                        toastString = getString(com.norlavex.agp.R.string.egls_agp_sys_tip_73);
                    } else {
                        toastString = getString(com.norlavex.agp.R.string.egls_agp_sys_tip_18);
                    }
                    LogUtil.toast(this, toastString);
                    return;
                } else {
                    boolean isPhone = FormatUtil.isPhoneNumber(acInput);
                    boolean isEmail = FormatUtil.isEmail(acInput);
                    if (EglsBase.isCNPublishment()) {
                        if (!isPhone && !isEmail) {
                            toastString = getString(com.norlavex.agp.R.string.egls_agp_sys_tip_74);
                            LogUtil.toast(this, toastString);
                            return;
                        }
                    } else {
                        if (!isEmail) {
                            toastString = getString(com.norlavex.agp.R.string.egls_agp_sys_tip_22);
                            LogUtil.toast(this, toastString);
                            return;
                        }
                    }
                }

                if (TextUtils.isEmpty(verifyInput)) {
                    toastString = getString(com.norlavex.agp.R.string.egls_agp_sys_tip_11);
                    LogUtil.toast(this, toastString);
                    return;
                }

                if (TextUtils.isEmpty(pwInput)) {
                    toastString = getString(com.norlavex.agp.R.string.egls_agp_sys_tip_2);
                    LogUtil.toast(this, toastString);
                    return;
                }

                if (!isAgreementChecked) {
                    toastString = getString(com.norlavex.agp.R.string.egls_agp_sys_tip_27);
                    LogUtil.toast(this, toastString);
                    return;
                }

                // The progress indicator appears only once every check has passed; a failed
                // register reply hides it again in handleResultFromPlatform.
                showProgress();

                // A fresh object holds only the typed account and password. The register reply
                // later sets its mobile or mail flag and type "1" before logging in.
                mAGPPlayer = new PlayerAccount();
                mAGPPlayer.setUserAccount(acInput, true);
                mAGPPlayer.setUserPassword(pwInput, true);

                // The phone test comes first here too. So in non-CN builds, an input that passed
                // the e-mail check but also looks like a phone number is registered as mobile.
                boolean isPhone = FormatUtil.isPhoneNumber(acInput);
                boolean isEmail = FormatUtil.isEmail(acInput);
                if (isPhone) {
                    AGPNativeHelper.requestEglsMobileRegister(acInput, pwInput, verifyInput);
                    return;
                } else if (isEmail) {
                    AGPNativeHelper.requestEglsMailRegister(acInput, pwInput, verifyInput);
                    return;
                } else {

                    return;
                }

            } else {
                return;
            }
        } else if (v.equals(ibSignInGuest)) {
            mAGPPlayer.setAccountType("0");
            LoginManager.getInstance().login(this, ChannelSwitches.isLoginUIEnabled(), false, mAGPPlayer);
            return;
        } else if (v.equals(btnSignInGuestKR)) {
            mAGPPlayer.setAccountType("0");
            LoginManager.getInstance().login(this, ChannelSwitches.isLoginUIEnabled(), false, mAGPPlayer);
            return;
        } else if (v.equals(ibSignInWeChat)) {
            mAGPPlayer.setAccountType("4");
            if (LoginManager.getInstance().getCurrentPlayer() != null) {
                LoginManager.getInstance().login(this, true, false, mAGPPlayer);
            } else {
                LoginManager.getInstance().login(this, ChannelSwitches.isLoginUIEnabled(), false, mAGPPlayer);
            }
            return;
        } else if (v.equals(ibSignInQQ)) {
            mAGPPlayer.setAccountType("5");
            if (LoginManager.getInstance().getCurrentPlayer() != null) {
                LoginManager.getInstance().login(this, true, false, mAGPPlayer);
            } else {
                LoginManager.getInstance().login(this, ChannelSwitches.isLoginUIEnabled(), false, mAGPPlayer);
            }
            return;
        } else if (v.equals(btnSignInGoogle) || v.equals(ibSignInGoogle)) {
            mAGPPlayer.setAccountType("2");
            if (LoginManager.getInstance().getCurrentPlayer() != null) {
                LoginManager.getInstance().login(this, true, false, mAGPPlayer);
            } else {
                LoginManager.getInstance().login(this, ChannelSwitches.isLoginUIEnabled(), false, mAGPPlayer);
            }
            return;
        } else if (v.equals(btnSignInFacebook) || v.equals(ibSignInFacebook)) {
            mAGPPlayer.setAccountType("3");
            if (LoginManager.getInstance().getCurrentPlayer() != null) {
                LoginManager.getInstance().login(this, true, false, mAGPPlayer);
            } else {
                LoginManager.getInstance().login(this, ChannelSwitches.isLoginUIEnabled(), false, mAGPPlayer);
            }
            return;
        } else {
            return;
        }

        // Reached only by branches that may have pushed a page; the new top is drawn here.
        changeUI(v);
    }

    /**
     * Picks the first page and loads the data it needs. With a current player, KR builds start on
     * the first page and the others start on the player-info page with the saved players loaded.
     * Without one, each build needs the rules agreed before pushing the first page.
     */
    @Override
    protected void initData() {

        isSwitchAccount = getIntent().getBooleanExtra("isSwitchAccount", false);
        mAGPPlayer = new PlayerAccount();

        if (LoginManager.getInstance().getCurrentPlayer() != null) {
            if (EglsBase.isKRPublishment()) {
                pageActionStack.push(Action.Page.SIGN_IN_BASE.ordinal());
            } else {
                pageActionStack.push(Action.Page.SIGN_IN_PLAYER_INFO.ordinal());

                // Each row of the account database becomes a PlayerAccount, built column by column
                // from the named columns.
                AccountDbHelper accountDbHelper = new AccountDbHelper(EglsBase.gameActivity);
                Cursor cursor = accountDbHelper.queryAllPlayers();
                // The list exists only when the cursor has at least one row. An empty result
                // leaves it null, so the image button opens the account form.
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        eglsAgpPlayerList = new ArrayList<PlayerAccount>();
                        do {
                            PlayerAccount player = new PlayerAccount();
                            player.setAccountType(cursor.getString(cursor.getColumnIndex("account_type")));
                            player.setLoginType(cursor.getString(cursor.getColumnIndex("login_type")));
                            // Stored account and password values are passed with false, unlike the
                            // true used for values the user typed.
                            player.setUserAccount(cursor.getString(cursor.getColumnIndex("user_account")), false);
                            player.setEglsAccount(cursor.getString(cursor.getColumnIndex("egls_account")), false);
                            player.setUserPassword(cursor.getString(cursor.getColumnIndex("user_password")), false);
                            player.setEglsUid(cursor.getString(cursor.getColumnIndex("egls_uid")));
                            player.setChannelUid(cursor.getString(cursor.getColumnIndex("channel_uid")));
                            player.setEglsToken(cursor.getString(cursor.getColumnIndex("egls_token")));
                            player.setChannelToken(cursor.getString(cursor.getColumnIndex("channel_token")));
                            player.setExtra3(cursor.getString(cursor.getColumnIndex("extra_3")));

                            eglsAgpPlayerList.add(player);
                        } while (cursor.moveToNext());
                    }
                }

                // The cursor is closed whether or not it had rows.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            // If the rules are not agreed, the rules activity is started and this one finishes
            // without pushing a page. The stack stays empty, and changeUI then draws nothing. KR
            // builds need both rule flags to continue.
            if (EglsBase.isKRPublishment()) {
                if (!ChannelSwitches.isRulesAgreed) {
                    checkRulesIntent = new Intent(this, AGPCheckRulesActivity.class);
                    startActivity(checkRulesIntent);
                    finish();
                    return;
                } else {

                    if (!ChannelSwitches.isKRRulesAgreed) {
                        checkRulesIntent = new Intent(this, AGPCheckRulesActivity.class);
                        startActivity(checkRulesIntent);
                        finish();
                        return;
                    }
                }
                pageActionStack.push(Action.Page.SIGN_IN_BASE.ordinal());
            } else if (EglsBase.isCNPublishment()) {
                if (!ChannelSwitches.isRulesAgreed) {
                    checkRulesIntent = new Intent(this, AGPCheckRulesActivity.class);
                    startActivity(checkRulesIntent);
                    finish();
                    return;
                }

                pageActionStack.push(Action.Page.SIGN_IN_BASE.ordinal());
            } else {
                if (!ChannelSwitches.isRulesAgreed) {
                    checkRulesIntent = new Intent(this, AGPCheckRulesActivity.class);
                    startActivity(checkRulesIntent);
                    finish();
                    return;
                }
                pageActionStack.push(Action.Page.SIGN_IN_BASE.ordinal());
            }
        }
    }

    /**
     * Components are initialised before the layout is inflated, and CN builds use their own
     * layout. Every view the page setters touch is looked up here, so initViews must run before
     * changeUI.
     */
    @Override
    protected void initViews() {
        ComponentInitializer.getInstance().initialize();

        setContentView(EglsBase.isCNPublishment() ? com.norlavex.agp.R.layout.egls_agp_signin_cn_layout : com.norlavex.agp.R.layout.egls_agp_signin_layout);

        llSigninRoot = findViewById(com.norlavex.agp.R.id.ll_signin_root);
        clSignInFrame = findViewById(com.norlavex.agp.R.id.cl_signin_frame);

        ibSignInClose = findViewById(com.norlavex.agp.R.id.ib_signin_close);
        ibSignInClose.setOnClickListener(this);

        btnSignInConfirm = findViewById(com.norlavex.agp.R.id.btn_signin_confirm);
        btnSignInConfirm.setOnClickListener(this);

        ivSignInGuest = findViewById(com.norlavex.agp.R.id.iv_signin_guest);
        tvSignInGuest = findViewById(com.norlavex.agp.R.id.tv_signin_guest);

        btnSignInChannel = findViewById(com.norlavex.agp.R.id.btn_signin_channel);
        btnSignInChannel.setOnClickListener(this);

        tvSignInHyphen1 = findViewById(com.norlavex.agp.R.id.tv_signin_hyphen1);
        btnSignInRegister = findViewById(com.norlavex.agp.R.id.btn_signin_register);
        btnSignInRegister.setOnClickListener(this);

        tvSignInHyphen2 = findViewById(com.norlavex.agp.R.id.tv_signin_hyphen2);
        btnSignInForget = findViewById(com.norlavex.agp.R.id.btn_signin_forget);
        btnSignInForget.setOnClickListener(this);

        btnSignInGoogle = findViewById(com.norlavex.agp.R.id.btn_signin_google);
        btnSignInGoogle.setOnClickListener(this);
        btnSignInFacebook = findViewById(com.norlavex.agp.R.id.btn_signin_facebook);
        btnSignInFacebook.setOnClickListener(this);

        tvSignInTip = findViewById(com.norlavex.agp.R.id.tv_signin_tip);
        ibSignInGuest = findViewById(com.norlavex.agp.R.id.ib_signin_guest);
        ibSignInGuest.setOnClickListener(this);
        ibSignInEgls = findViewById(com.norlavex.agp.R.id.ib_signin_egls);
        ibSignInEgls.setOnClickListener(this);

        ibSignInGoogle = findViewById(com.norlavex.agp.R.id.ib_signin_google);
        ibSignInGoogle.setOnClickListener(this);
        ibSignInFacebook = findViewById(com.norlavex.agp.R.id.ib_signin_facebook);
        ibSignInFacebook.setOnClickListener(this);

        lvSignInList = findViewById(com.norlavex.agp.R.id.lv_signin_list);
        btnSignInAdd = findViewById(com.norlavex.agp.R.id.btn_signin_add);
        btnSignInAdd.setOnClickListener(this);
        ivSignInAdd = findViewById(com.norlavex.agp.R.id.iv_signin_add);

        ivSignInInput1 = findViewById(com.norlavex.agp.R.id.iv_signin_input1);
        etSignInInput1 = findViewById(com.norlavex.agp.R.id.et_signin_input1);
        // Only CN builds watch the account field and change the input icons between phone-style
        // and e-mail-style as the user types.
        if (EglsBase.isCNPublishment()) {
            // switch the input icons depending on whether a phone number or an e-mail is typed
            etSignInInput1.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // ivSignInInput2 is assigned further down, after this watcher is registered,
                    // so the null check covers text changes that come before that assignment.
                    if (s != null && ivSignInInput2 != null) {
                        if (FormatUtil.isPhoneNumber(s.toString())) {
                            ivSignInInput1.setImageResource(com.norlavex.agp.R.drawable.kr_117_1);
                            ivSignInInput2.setImageResource(com.norlavex.agp.R.drawable.kr_112_1);
                        } else if (FormatUtil.isEmail(s.toString())) {
                            ivSignInInput1.setImageResource(com.norlavex.agp.R.drawable.kr_114_1);
                            ivSignInInput2.setImageResource(com.norlavex.agp.R.drawable.kr_118_1);
                        } else {
                            // Input that is neither a phone number nor an e-mail changes only the
                            // first icon; the code icon keeps its last value.
                            ivSignInInput1.setImageResource(com.norlavex.agp.R.drawable.kr_115_1);
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        ivSignInInput2 = findViewById(com.norlavex.agp.R.id.iv_signin_input2);
        etSignInInput2 = findViewById(com.norlavex.agp.R.id.et_signin_input2);
        asmstvSignInGetVerifyCode = findViewById(com.norlavex.agp.R.id.asmstv_signin_getverifycode);
        asmstvSignInGetVerifyCode.setOnClickListener(this);
        // Counts down 60000 ms in 1000 ms steps. Each tick shows the whole seconds left, for
        // example 45300 ms left shows 45, because the integer division drops the fraction.
        mVerifyViewCDT = new VerifyViewCDT(60000, 1000, asmstvSignInGetVerifyCode);
        ivSignInInput3 = findViewById(com.norlavex.agp.R.id.iv_signin_input3);
        etSignInInput3 = findViewById(com.norlavex.agp.R.id.et_signin_input3);
        llSignInAgreement = findViewById(com.norlavex.agp.R.id.ll_signin_agreement);
        ibSignInCheck = findViewById(com.norlavex.agp.R.id.ib_signin_check);
        ibSignInCheck.setOnClickListener(this);
        tvSignInAgreement2 = findViewById(com.norlavex.agp.R.id.tv_signin_agreement2);
        tvSignInAgreement2.setOnClickListener(this);

        ivSignInHead = findViewById(com.norlavex.agp.R.id.iv_signin_head);
        tvSignInNickName = findViewById(com.norlavex.agp.R.id.tv_signin_nickname);

        ibSignInWeChat = findViewById(com.norlavex.agp.R.id.ib_signin_wechat);
        ibSignInWeChat.setOnClickListener(this);
        ibSignInQQ = findViewById(com.norlavex.agp.R.id.ib_signin_qq);
        ibSignInQQ.setOnClickListener(this);
        ivSignInLineLeft = findViewById(com.norlavex.agp.R.id.iv_signin_line_left);
        ivSignInLineRight = findViewById(com.norlavex.agp.R.id.iv_signin_line_right);
        tvSignInOR = findViewById(com.norlavex.agp.R.id.tv_signin_or);

        btnSignInGuestKR = findViewById(com.norlavex.agp.R.id.btn_signin_guest_kr);
        btnSignInGuestKR.setOnClickListener(this);
        ivSignInLineKR = findViewById(com.norlavex.agp.R.id.iv_signin_line_kr);
        tvSignInWarningKR = findViewById(com.norlavex.agp.R.id.tv_signin_warning_kr);
    }

    /**
     * Countdown tied to the get-code view. While it runs, the view is unclickable, greyed, and
     * shows the seconds left; when it ends, the view is restored.
     */
    private class VerifyViewCDT extends CountDownTimer {

        /**
         * Set by onTick rather than by start(), so it reads true only after the first tick has
         * run.
         */
        private boolean isStarted = false;
        private EglsAutoScaleMinSizeTextView verifyView = null;

        public VerifyViewCDT(long millisInFuture, long countDownInterval, EglsAutoScaleMinSizeTextView view) {
            super(millisInFuture, countDownInterval);

            verifyView = view;
        }

        public boolean isStarted() {
            return isStarted;
        }

        /**
         * Restores the clickable state, the background and the label, and clears the flag.
         * handleResultFromPlatform also calls it by hand when a code send fails.
         */
        @Override
        public void onFinish() {
            verifyView.setClickable(true);
            verifyView.setBackgroundResource(R.drawable.egls_support_selector_common_button_r12);
            verifyView.setText(getString(com.norlavex.agp.R.string.egls_agp_newaccount_text_3));
            isStarted = false;
        }

        /**
         * Each tick locks the view again and rebuilds its text from two string resources placed
         * around the whole seconds left.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            if (verifyView != null) {
                isStarted = true;
                verifyView.setClickable(false);
                verifyView.setBackgroundResource(R.drawable.egls_support_shape_r12_666666);
                verifyView.setText(getString(com.norlavex.agp.R.string.egls_agp_sys_tip_34) + (millisUntilFinished / 1000) + getString(com.norlavex.agp.R.string.egls_agp_sys_tip_35));
            }
        }
    }
}
