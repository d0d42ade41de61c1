/*
 * Sends the game's milestone events to the analytics service, each method one fixed event name
 * under the single service name "IGAW". The two level-up methods append the new level after a
 * space, so each level reached is its own event name.
 */
package com.norlavex.platform.components;

import standin.Analytics;

/**
 * The game's events for IGAW analytics.
 */
public class IgawHelper {
    private static final String SERVICE = "IGAW";

    public void startSession() {
        Analytics.track(SERVICE, "session_start");
    }

    public void endSession() {
        Analytics.track(SERVICE, "session_end");
    }

    public void eventIgawSplashImage() {
        Analytics.track(SERVICE, "splash_image");
    }

    public void eventIgawTermsAgree() {
        Analytics.track(SERVICE, "terms_agree");
    }

    public void eventIgawSocialLogin() {
        Analytics.track(SERVICE, "social_login");
    }

    public void eventIgawCharacterName() {
        Analytics.track(SERVICE, "character_name");
    }

    public void eventIgawCharacterSelect() {
        Analytics.track(SERVICE, "character_select");
    }

    public void eventIgawtutorialComplete() {
        Analytics.track(SERVICE, "tutorial_complete");
    }

    public void eventIgawVisitShop() {
        Analytics.track(SERVICE, "visit_shop");
    }

    public void eventIgawRoleLevelUp(int level) {
        // Level 12 gives the event name "role_level_up 12", which is the name the Bonjour test
        // expects.
        Analytics.track(SERVICE, "role_level_up " + level);
    }

    public void eventIgawVIPLevelUp(int level) {
        Analytics.track(SERVICE, "vip_level_up " + level);
    }
}
