package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for Unity's player (the host engine, not rebuilt here): it logs, under the tag "Unity",
 * each message that the game's object would receive.
 */
public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + " " + message);
    }
}
