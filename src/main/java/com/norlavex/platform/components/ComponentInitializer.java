/*
 * Runs from AGPManager.initSDK, so EglsBase.gameActivity must already be set. It reads the
 * publishment, the platform server and the sign-in switches from resources into EglsBase and
 * ChannelSwitches. It reads the rules flags from RULES_PREFERENCES. It then gives LoginManager the
 * player that AccountDbHelper saved last.
 */
package com.norlavex.platform.components;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.norlavex.agp.R;
import com.norlavex.platform.database.AccountDbHelper;
import com.norlavex.support.components.EglsBase;

/**
 * Loads the shipped settings (res/values/egls_agp_settings.xml), the agreed rules and the player
 * saved last, once for the game's application.
 */
public class ComponentInitializer {
    public static final String RULES_PREFERENCES = "egls_agp_rules";
    private static final ComponentInitializer instance = new ComponentInitializer();
    private Context loadedFor;

    public static ComponentInitializer getInstance() {
        return instance;
    }

    public void initialize() {
        Context context = EglsBase.gameActivity.getApplicationContext();
        // A repeated init in the same application returns here. Switches changed since the first
        // run through AGPManager, such as the QQ and WeChat channels, therefore keep their values.
        if (context == loadedFor) {
            return;
        }
        // Set before anything is read, so if a read throws, later calls skip the load rather than
        // retry it.
        loadedFor = context;
        Resources res = context.getResources();
        EglsBase.publishment = res.getString(R.string.egls_agp_region);
        EglsBase.eglsPlatformServer = res.getInteger(R.integer.egls_agp_platform_server);
        ChannelSwitches.isGoogleEnabled = res.getBoolean(R.bool.egls_agp_google_enabled);
        ChannelSwitches.isFacebookEnabled = res.getBoolean(R.bool.egls_agp_facebook_enabled);
        ChannelSwitches.isGuestEnabled = res.getBoolean(R.bool.egls_agp_guest_enabled);
        ChannelSwitches.isWeChatEnabled = res.getBoolean(R.bool.egls_agp_wechat_enabled);
        ChannelSwitches.isQQEnabled = res.getBoolean(R.bool.egls_agp_qq_enabled);
        ChannelSwitches.loginUIEnabled = res.getBoolean(R.bool.egls_agp_login_ui_enabled);
        ChannelSwitches.quickAutoLogin = res.getBoolean(R.bool.egls_agp_quick_auto_login);
        ChannelSwitches.agreement = res.getString(R.string.egls_agp_agreement);

        SharedPreferences rules = context.getSharedPreferences(RULES_PREFERENCES, Context.MODE_PRIVATE);
        // Both flags default to false until the rules screen has stored them.
        ChannelSwitches.isRulesAgreed = rules.getBoolean("isRulesAgreed", false);
        ChannelSwitches.isKRRulesAgreed = rules.getBoolean("isKRRulesAgreed", false);

        LoginManager.getInstance().setCurrentPlayer(new AccountDbHelper(context).queryLastPlayer());
    }
}
