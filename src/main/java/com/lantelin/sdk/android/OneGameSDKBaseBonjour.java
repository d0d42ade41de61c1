/*
 * Declares the calls that a Unity game makes on a platform bridge: init, sign-in, logout and
 * account switch, pay and exchange, toolbar and person centre, share and invite, and player info.
 * It also declares the activity callbacks that the game relays to the bridge. Both static fields
 * are shared by the whole process, so a second bridge assigned to mInstance replaces the first.
 */
package com.lantelin.sdk.android;

import android.content.Context;
import android.content.Intent;

/**
 * What a Unity game calls on its platform SDK. Each platform's bridge extends this and stores
 * itself in mInstance; isInit is set once the platform's init succeeded.
 */
public abstract class OneGameSDKBaseBonjour {
	public static OneGameSDKBaseBonjour mInstance;
	/**
	 * Starts false and is never reset here.
	 */
	public static boolean isInit = false;

	public abstract void initSDK(Context context, String data);

	public abstract boolean ExitGame(Context context);

	public abstract String getUserFriends(Context context, String data);

	public abstract int LoginState(Context context);

	public abstract void onResume();

	public abstract void onPause();

	public abstract void onDestroy();

	public abstract void onNewIntent(Intent intent);

	/**
	 * Takes the same parameters as Activity's own callback, so the game can pass them on
	 * unchanged.
	 */
	public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

	public abstract void SendInfo(Context context, String data);

	public abstract void ShowShare(Context context, String data);

	public abstract void ShowInvite(Context context, String data);

	public abstract void ShowToolBar(Context context);

	public abstract void HideToolBar(Context context);

	public abstract void ShowPersonCenter(Context context);

	public abstract void HidePersonCenter(Context context);

	public abstract void ShowLogin(Context context, boolean isAutoLogin);

	public abstract void ShowLogout(Context context);

	public abstract void SwitchAccount(Context context);

	public abstract String PayItem(Context context, String data);

	public abstract String ExchangeItem(Context context, String data);

	public abstract void SetPlayerInfo(Context context, String data);
}
