/*
 * Sends events to Analytics.track under the service name AppsFlyer. Each method sends one fixed
 * event name, and trackEventCustom sends whatever name the game passes.
 */
package com.norlavex.platform.components;

import android.content.Context;

import java.util.Map;

import standin.Analytics;

/**
 * The game's events for AppsFlyer analytics.
 */
public class AppsFlyerHelper {
    private static final String SERVICE = "AppsFlyer";

    public void trackEventOneSplashImage() {
        Analytics.track(SERVICE, "event_one_splash_image");
    }

    public void trackEventOneUpdateStart() {
        Analytics.track(SERVICE, "event_one_update_start");
    }

    public void trackEventOneUpdateComplete() {
        Analytics.track(SERVICE, "event_one_update_complete");
    }

    public void trackEventOneLoadStart() {
        Analytics.track(SERVICE, "event_one_load_start");
    }

    public void trackEventOneLoadComplete() {
        Analytics.track(SERVICE, "event_one_load_complete");
    }

    public void trackEventOneCallLogin() {
        Analytics.track(SERVICE, "event_one_call_login");
    }

    public void trackEventNewCharacter() {
        Analytics.track(SERVICE, "event_new_character");
    }

    public void trackEventTutorialStart() {
        Analytics.track(SERVICE, "event_tutorial_start");
    }

    public void trackEventTutorialComplete() {
        Analytics.track(SERVICE, "event_tutorial_complete");
    }

    /** The values, when given, follow the event name. */
    public void trackEventCustom(Context context, String eventName, Map<String, Object> values) {
        // A null map sends the bare name. Otherwise the name, a space and the map's text form are
        // sent; for a HashMap holding level 5 under the key level, the event level_up becomes
        // level_up {level=5}.
        Analytics.track(SERVICE, values == null ? eventName : eventName + " " + values);
    }
}
