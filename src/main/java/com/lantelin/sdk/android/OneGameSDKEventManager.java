/*
 * Passes each event to UnityPlayer.UnitySendMessage on the game object OneGameSDK. The event name
 * is the method called there, and the data string is its one argument. A single shared instance
 * serves every caller.
 */
package com.lantelin.sdk.android;

import com.unity3d.player.UnityPlayer;

/**
 * Hands the SDK's events to the game's Unity object.
 */
public class OneGameSDKEventManager {
	public static final String GAME_OBJECT = "OneGameSDK";
	private static final OneGameSDKEventManager instance = new OneGameSDKEventManager();

	public static OneGameSDKEventManager Instance() {
		return instance;
	}

	public void SendUintyEvent(String eventName, String data) {
		UnityPlayer.UnitySendMessage(GAME_OBJECT, eventName, data);
	}
}
