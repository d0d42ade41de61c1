/*
 * A sign-in takes two passport round trips, joined by the shared lastLoginPlayer. login sends the
 * request chosen by the account type. handleResultFromPlatform turns a successful sign-in answer
 * into an account query, and a successful query into the current player. The singleton also holds
 * the game's listeners and the screen, which shows progress and gets every answer after the
 * manager's own handling.
 */
package com.norlavex.platform.components;

import android.app.Activity;
import android.provider.Settings;

import com.norlavex.platform.database.AccountDbHelper;
import com.norlavex.platform.interfaces.AGPLoginProcessListener;
import com.norlavex.platform.interfaces.AGPRegisterProcessListener;
import com.norlavex.platform.model.PlayerAccount;
import com.norlavex.platform.natives.AGPNativeHelper;
import com.norlavex.support.base.Action;
import com.norlavex.support.components.EglsBase;
import com.norlavex.support.utils.AppUtil;

import standin.ChannelSignIn;
import standin.PassportServer;

/**
 * Signs a player in: by device for guests, by account and password, or with the account of a
 * sign-in channel; then queries the account. A queried player becomes the current player, is
 * saved, and is handed to the game's login listener.
 */
public class LoginManager {
    /** Channel names by account type code. */
    private static final String[] CHANNELS = {null, null, "Google", "Facebook", "WeChat", "QQ"};
    private static final LoginManager instance = new LoginManager();

    private PlayerAccount currentPlayer;
    private PlayerAccount lastLoginPlayer;
    private AGPBaseActivity currentActivity;
    private AGPLoginProcessListener loginListener;
    private AGPRegisterProcessListener registerListener;

    public static LoginManager getInstance() {
        return instance;
    }

    public void login(Activity activity, boolean showLoginUI, boolean isThird, PlayerAccount player) {
        // Answers arrive later through handleResultFromPlatform and write into this same object,
        // so a second login before they arrive sends them to the newer player.
        lastLoginPlayer = player;
        if (showLoginUI && currentActivity != null) {
            currentActivity.showProgress();
        }
        // Codes 0 to 5 are valid. A code of 6 or more runs past CHANNELS and throws, and a null or
        // non-numeric type throws NumberFormatException.
        int type = Integer.parseInt(player.getAccountType());
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (type == 0) {
            AGPNativeHelper.requestEglsQuickLogin(deviceId);
        } else if (type == 1) {
            // The stored account and password are Base64, so they are decoded to plain text before
            // being sent; a missing one becomes an empty string.
            AGPNativeHelper.requestEglsLogin(AppUtil.deCode(player.getUserAccount()), AppUtil.deCode(player.getUserPassword()));
        } else {
            // Type 3, for example, picks CHANNELS[3] "Facebook" and Action.Request.values()[3]
            // LOGIN_THIRD_FACEBOOK, because both lists follow the account type codes. Element 0 of
            // the result is the channel uid and element 1 is its token.
            String[] channelAccount = ChannelSignIn.signIn(CHANNELS[type], deviceId);
            player.setChannelUid(channelAccount[0]);
            player.setChannelToken(channelAccount[1]);
            AGPNativeHelper.requestEglsThirdLogin(Action.Request.values()[type], CHANNELS[type], channelAccount[0], channelAccount[1]);
        }
    }

    /**
     * Takes every answer of the passport first: a signed-in player is queried, a queried one is
     * kept, saved and handed to the game; then the answer goes on to the current screen.
     */
    public void handleResultFromPlatform(int dataFrom, int request, int response, String extra, PassportServer.Answer answer) {
        boolean isSuccess = response == Action.Response.SUCCESS.ordinal();
        // Ordinals 0 to 5 are the six sign-in requests, so this branch takes any successful
        // sign-in, guest included.
        if (isSuccess && request <= Action.Request.LOGIN_THIRD_QQ.ordinal()) {
            lastLoginPlayer.setEglsUid(answer.uid);
            lastLoginPlayer.setEglsToken(answer.token);
            // true marks the passport's account as plain, so it is stored encoded like the other
            // account fields.
            lastLoginPlayer.setEglsAccount(answer.account, true);
            // Starts the second round; its answer comes back here as QUERY_ACCOUNT.
            AGPNativeHelper.requestEglsQueryAccount(answer.uid, answer.token);
        } else if (isSuccess && request == Action.Request.QUERY_ACCOUNT.ordinal()) {
            lastLoginPlayer.setNickName(answer.nickname);
            currentPlayer = lastLoginPlayer;
            new AccountDbHelper(EglsBase.gameActivity).savePlayer(currentPlayer);
            if (loginListener != null) {
                loginListener.onLoginProcess(0, currentPlayer.getEglsToken(), currentPlayer.getEglsUid(),
                        currentPlayer.getAccountType(), currentPlayer.getNickName());
            }
        } else if (!isSuccess && currentActivity != null) {
            // Only a failed answer hides the progress here; successful answers leave it shown.
            currentActivity.hideProgress();
        }
        // Runs after the branches above, so when a query succeeds the screen already sees the
        // updated current player.
        if (currentActivity != null) {
            currentActivity.handleResultFromPlatform(dataFrom, request, response, extra);
        }
    }

    public PlayerAccount getCurrentPlayer() {
        return currentPlayer;
    }

    void setCurrentPlayer(PlayerAccount currentPlayer) {
        this.currentPlayer = currentPlayer;
    }

    public PlayerAccount getLastLoginPlayer() {
        return lastLoginPlayer;
    }

    public AGPBaseActivity getCurrentActivity() {
        return currentActivity;
    }

    void setCurrentActivity(AGPBaseActivity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public AGPLoginProcessListener getLoginListener() {
        return loginListener;
    }

    void setLoginListener(AGPLoginProcessListener loginListener) {
        this.loginListener = loginListener;
    }

    public AGPRegisterProcessListener getRegisterListener() {
        return registerListener;
    }

    public void setRegisterListener(AGPRegisterProcessListener registerListener) {
        this.registerListener = registerListener;
    }

    public AppsFlyerHelper getEventTracker() {
        return AGPManager.getAppsFlyerHelper();
    }
}
