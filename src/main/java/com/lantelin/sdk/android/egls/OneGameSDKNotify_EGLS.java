package com.lantelin.sdk.android.egls;

import com.lantelin.sdk.android.OneGameSDKData;
import com.lantelin.sdk.android.OneGameSDKEventManager;

/**
 * The notices that the game receives from the platform: init done, and the signed-in player.
 */
public class OneGameSDKNotify_EGLS {

	public void Init() {
		OneGameSDKEventManager.Instance().SendUintyEvent("NotifyInit", new OneGameSDKData.BaseData().DataToString());
	}

	public void sendToken(String uid, String token) {
		OneGameSDKData.BaseData data = new OneGameSDKData.BaseData();
		data.SetData("uid", uid);
		data.SetData("token", token);
		OneGameSDKEventManager.Instance().SendUintyEvent("NotifyLogin", data.DataToString());
	}
}
