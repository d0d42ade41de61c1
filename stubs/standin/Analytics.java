package standin;

import android.util.Log;

/**
 * Stand-in for the IGAW and AppsFlyer analytics services (ad services, not rebuilt here): each
 * event is logged under the name of the service that takes it.
 */
public final class Analytics {

    public static void track(String service, String event) {
        Log.i(service, event);
    }
}
