package standin;

import java.util.UUID;

/**
 * Stand-in for the Google, Facebook, WeChat and QQ sign-in services (sign-in services, not rebuilt
 * here): each hands back this device's account on that channel, unless a test's own call has the
 * player cancel.
 */
public final class ChannelSignIn {
    private static boolean cancelled;

    /** For tests only: the player closes the channel's sign-in. */
    public static void setCancelled(boolean isCancelled) {
        cancelled = isCancelled;
    }

    /** {uid, token} of the device's account on the channel; both null when the player cancelled. */
    public static String[] signIn(String channel, String deviceId) {
        if (cancelled) {
            return new String[2];
        }
        return new String[]{channel + "-" + deviceId, UUID.randomUUID().toString()};
    }
}
