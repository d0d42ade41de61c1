package com.norlavex.platform.components;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.norlavex.agp.R;
import com.norlavex.platform.account.AGPSignInActivity;
import com.norlavex.platform.interfaces.AGPClientPayProcessListener;
import com.norlavex.platform.interfaces.AGPExitProcessListener;
import com.norlavex.platform.interfaces.AGPInitProcessListener;
import com.norlavex.platform.interfaces.AGPLoginProcessListener;
import com.norlavex.platform.natives.AGPNativeHelper;
import com.norlavex.platform.utils.AGPDebugUtil;
import com.norlavex.support.components.EglsBase;
import com.norlavex.support.utils.FormatUtil;

import standin.Billing;

/**
 * What a game calls: init, sign-in, pay, exit, role info, the sign-in channel switches, the
 * activity lifecycle and the analytics helpers.
 */
public class AGPManager {
    private static final IgawHelper igawHelper = new IgawHelper();
    private static final AppsFlyerHelper appsFlyerHelper = new AppsFlyerHelper();
    private static Bundle roleInfo = new Bundle();

    /**
     * Records the game activity and its display size, loads the settings and fetches the SDK
     * profile; answers 0 once the passport host is known, 1 with the reason otherwise.
     */
    public static void initSDK(Activity activity, String versionCode, AGPInitProcessListener listener) {
        AGPDebugUtil.printInfo("initSDK version " + versionCode);
        EglsBase.gameActivity = activity;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        EglsBase.gameDisplayWidth = metrics.widthPixels;
        EglsBase.gameDisplayHeight = metrics.heightPixels;
        ComponentInitializer.getInstance().initialize();
        AGPNativeHelper.requestEglsSdkProfile(EglsBase.eglsPlatformServer + "");
        listener.onInitProcess(FormatUtil.isEmpty(AGPNativeHelper.getPassportHost()) ? 1 : 0, AGPNativeHelper.getPassportMessage());
    }

    /** Opens the sign-in screen on the game activity; autoLogin 1 signs the saved player in by itself. */
    public static void eglsLogin(int autoLogin, AGPLoginProcessListener listener) {
        ChannelSwitches.autoLogin = autoLogin == 1;
        LoginManager.getInstance().setLoginListener(listener);
        EglsBase.gameActivity.startActivity(new Intent(EglsBase.gameActivity, AGPSignInActivity.class));
    }

    /**
     * Sends the order with the role info to Google Play billing, or to MyCard web billing for the
     * pay type TYPE_FLAG_MYCARD_WEB, and answers the listener with the outcome.
     */
    public static void eglsPay(String price, String sellId, String productName, String cpOrderId, String payType,
                               AGPClientPayProcessListener listener) {
        Bundle order = new Bundle(roleInfo);
        order.putString("price", price);
        order.putString("sellId", sellId);
        order.putString("productName", productName);
        order.putString("cpOrderId", cpOrderId);
        Billing.Outcome outcome = Billing.pay("TYPE_FLAG_MYCARD_WEB".equals(payType) ? Billing.MYCARD_WEB : Billing.GOOGLE_PLAY, order);
        if (outcome == Billing.Outcome.PAID) {
            listener.onClientPayFinish(order.getString("order_id"));
        } else if (outcome == Billing.Outcome.CANCELLED) {
            listener.onClientPayCancel();
        } else {
            listener.onClientPayError();
        }
    }

    /** Asks on the game activity whether to leave the game. */
    public static void eglsExit(final AGPExitProcessListener listener) {
        new AlertDialog.Builder(EglsBase.gameActivity)
                .setMessage(R.string.egls_agp_exit_message)
                .setPositiveButton(R.string.egls_agp_exit_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExitProcess(true);
                    }
                })
                .setNegativeButton(R.string.egls_agp_exit_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExitProcess(false);
                    }
                })
                .show();
    }

    /** serverId, roleId, roleLevel and vipLevel of the game's role; they go with each order. */
    public static void setRoleInfo(Bundle bundle) {
        roleInfo = bundle;
    }

    public static void setEnableQQSignIn(boolean isEnabled) {
        ChannelSwitches.isQQEnabled = isEnabled;
    }

    public static void setEnableWeChatSignIn(boolean isEnabled) {
        ChannelSwitches.isWeChatEnabled = isEnabled;
    }

    public static IgawHelper getIgawHelper() {
        return igawHelper;
    }

    public static AppsFlyerHelper getAppsFlyerHelper() {
        return appsFlyerHelper;
    }

    public static void onEnterGame() {
        AGPDebugUtil.printInfo("onEnterGame");
    }

    public static void onResume() {
        igawHelper.startSession();
    }

    public static void onPause() {
        igawHelper.endSession();
    }

    public static void onDestroy() {
        EglsBase.gameActivity = null;
    }

    public static void onNewIntent(Intent intent) {
        AGPDebugUtil.printInfo("onNewIntent " + intent);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        AGPDebugUtil.printInfo("onRequestPermissionsResult " + requestCode);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        AGPDebugUtil.printInfo("onActivityResult " + requestCode + " " + resultCode);
    }
}
