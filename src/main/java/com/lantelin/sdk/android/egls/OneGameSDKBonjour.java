/*
 * Adapts the game-facing SDK base class to the AGPManager platform SDK. Lifecycle, login, logout,
 * exit and permission callbacks are forwarded to AGPManager, and analytics events are raised
 * through its two tracking helpers. initSDK must run first with an Activity context, because it
 * stores appActivity, which the payment, permission-result and custom-event paths use later.
 * Login, logout and payment requests are posted to the main looper and return at once. Their
 * outcomes arrive through the two listener fields: a successful login sends the token to
 * OneGameSDKNotify_EGLS, and each payment outcome becomes a NotifyPayResult event sent through
 * OneGameSDKEventManager.
 */
package com.lantelin.sdk.android.egls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.norlavex.platform.components.AGPManager;
import com.norlavex.platform.interfaces.AGPClientPayProcessListener;
import com.norlavex.platform.interfaces.AGPExitProcessListener;
import com.norlavex.platform.interfaces.AGPInitProcessListener;
import com.norlavex.platform.interfaces.AGPLoginProcessListener;
import com.lantelin.sdk.android.OneGameSDKBaseBonjour;
import com.lantelin.sdk.android.OneGameSDKData;
import com.lantelin.sdk.android.OneGameSDKEventManager;
import com.lantelin.sdk.android.OneGameSDKLogger;
import com.lantelin.sdk.android.OneGameSDKTool;

public class OneGameSDKBonjour extends OneGameSDKBaseBonjour {
	/**
	 * Stores this object in the inherited mInstance field as soon as it is constructed.
	 */
	public OneGameSDKBonjour() {
		mInstance = this;
	}
	public Context appContext;
	public Activity appActivity;
	private int i = 0;
	/**
	 * Becomes true on the first successful login callback; nothing in this class sets it back to
	 * false.
	 */
	public boolean isLoginFinished = false;
	/**
	 * Set as soon as initSDK begins setup, before the platform's init callback has reported
	 * success or failure.
	 */
	public boolean isInitFinished = false;
	/**
	 * Static, so one flag covers every instance; while it is false, PayItemByData shows a toast
	 * and returns without starting a payment or calling payCallback.
	 */
	protected static boolean isAccessTokenValid = true;
	/**
	 * Set only by a login callback with action 0, and then passed together with the uid to
	 * sendToken.
	 */
	protected String mAccessToken = null;
	@Override
	public void initSDK(Context context, String data) {
		AGPManager.getIgawHelper().eventIgawSplashImage();
		// isInit is set to true by the success branch in eglsSdkInit; once it is set, a repeat
		// call only re-sends the init notification and does not initialise the platform again.
		if (isInit) {
			OneGameSDKLogger.i("error init do again");
			OneGameSDKNotify_EGLS notify = new OneGameSDKNotify_EGLS();
			notify.Init();
			return;
		}
		OneGameSDKLogger.d("initSDK");
		appContext = context;
		// The cast throws ClassCastException unless the caller passes an Activity, and the init,
		// payment and permission-result calls rely on this Activity.
		appActivity = (Activity) appContext;
		isInitFinished = true;
		eglsSdkInit();
	}

	@Override
	public boolean ExitGame(Context context) {
		// Returns true at once; the process is killed only if the platform's exit flow later
		// reports that the app should close.
		AGPManager.eglsExit(new AGPExitProcessListener() {
			@Override
			public void onExitProcess(boolean isExitApp) {
				if (isExitApp) {
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
			}
		});
		return true;
	}

	@Override
	public String getUserFriends(Context context, String data) {
		return "";
	}

	@Override
	public int LoginState(Context context) {
		return 0;
	}

	/**
	 * Tells the platform that the player entered the game and logs a character-select event; the
	 * data argument is only written to the log.
	 */
	public String OnEnterGame(Context context, String data) {
		AGPManager.onEnterGame();
		AGPManager.getIgawHelper().eventIgawCharacterSelect();
		Log.v("OneGameSDK", "OnEnterGame  " + data);
		return "success";
	}

	public String OnOpenPayStore(Context context, String data) {
		AGPManager.getIgawHelper().eventIgawVisitShop();
		return "success";
	}

	/**
	 * Maps the event_name field of the encoded data to tracking calls; a name that is not listed
	 * falls through to the log line alone, and the method returns success either way.
	 */
	public String onCustomEvent(Context context, String data) {
		OneGameSDKData.BaseData baseData = new OneGameSDKData.BaseData();
		baseData.StringToData(data);
		if (baseData.GetData("event_name").equals("eventOneSplashImage")) {
			AGPManager.getAppsFlyerHelper().trackEventOneSplashImage();
		} else if (baseData.GetData("event_name").equals("eventTutorialStart")) {
			AGPManager.getAppsFlyerHelper().trackEventTutorialStart();
		} else if (baseData.GetData("event_name").equals("eventTutorialComplete")) {
			AGPManager.getAppsFlyerHelper().trackEventTutorialComplete();
		} else if (baseData.GetData("event_name").equals("eventOneLoadStart")) {
			AGPManager.getAppsFlyerHelper().trackEventOneLoadStart();
		} else if (baseData.GetData("event_name").equals("eventOneLoadComplete")) {
			AGPManager.getAppsFlyerHelper().trackEventOneLoadComplete();
		} else if (baseData.GetData("event_name").equals("eventCharacterName")) {
			// eventCharacterName raises three events: a new-character event on one helper and two
			// events on the other.
			AGPManager.getAppsFlyerHelper().trackEventNewCharacter();
			AGPManager.getIgawHelper().eventIgawCharacterName();
			AGPManager.getIgawHelper().eventIgawCharacterSelect();
		} else if (baseData.GetData("event_name").equals("eventOneCallLogin")) {
			AGPManager.getAppsFlyerHelper().trackEventOneCallLogin();
		} else if (baseData.GetData("event_name").equals("eventOneUpdateStart")) {
			AGPManager.getAppsFlyerHelper().trackEventOneUpdateStart();
		} else if (baseData.GetData("event_name").equals("eventOneUpdateComplete")) {
			AGPManager.getAppsFlyerHelper().trackEventOneUpdateComplete();
		} else if (baseData.GetData("event_name").equals("eventOneChapter1Map")) {
			// Sent as a generic custom event named event_one_chapter1_map, which needs appActivity
			// to have been set by initSDK.
			AGPManager.getAppsFlyerHelper().trackEventCustom(appActivity, "event_one_chapter1_map", null);
			AGPManager.getIgawHelper().eventIgawtutorialComplete();
		}
		Log.v("OneGameSDK", "onCustomEvent  " + baseData.GetData("event_name"));
		return "success";
	}
	/**
	 * Empty here; eglsSdkLogout calls it on the main thread, so a subclass can override it to
	 * perform the logout.
	 */
	protected void doSdkLogout() {
	}
	/**
	 * The hooks from here to onActivityResult forward straight to AGPManager;
	 * onRequestPermissionsResult also passes appActivity, which initSDK sets.
	 */
	@Override
	public void onResume() {
		OneGameSDKLogger.d("onResume");
		AGPManager.onResume();
	}

	@Override
	public void onPause() {
		OneGameSDKLogger.d("onPause");
		AGPManager.onPause();
	}

	@Override
	public void onDestroy() {
		OneGameSDKLogger.d("destory");
		AGPManager.onDestroy();
	}
	@Override
	public void onNewIntent(Intent intent) {
		AGPManager.onNewIntent(intent);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		AGPManager.onRequestPermissionsResult(appActivity, requestCode,
				permissions, grantResults);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		AGPManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Share, invite, toolbar, person-center and account-switch calls are accepted and ignored in
	 * this class.
	 */
	@Override
	public void SendInfo(Context context, String data) {
	}

	@Override
	public void ShowShare(Context context, String data) {
	}

	@Override
	public void ShowInvite(Context context, String data) {
	}

	@Override
	public void ShowToolBar(Context context) {
	}

	@Override
	public void HideToolBar(Context context) {
	}

	@Override
	public void ShowPersonCenter(Context context) {
	}

	@Override
	public void HidePersonCenter(Context context) {
	}

	/**
	 * Reads landscape from the current resource configuration; a null context counts as not
	 * landscape.
	 */
	protected boolean getLandscape(Context context) {
		if (context == null) {
			return false;
		}

		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
	@Override
	public void ShowLogin(Context context, final boolean isAutoLogin) {
		AGPManager.getIgawHelper().eventIgawSocialLogin();
		OneGameSDKLogger.d("ShowLogin" + isAutoLogin);
		// Login starts on the main looper with isAutoLogin turned into 1 or 0, and its result
		// arrives later in mLoginCallback; exceptions thrown while starting login are only printed
		// here.
		Handler mainThread = new Handler(Looper.getMainLooper());
		mainThread.post(new Runnable() {
			@Override
			public void run() {
				try {
					AGPManager.eglsLogin(isAutoLogin ? 1 : 0, mLoginCallback);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void ShowLogout(Context context) {
		OneGameSDKLogger.d("ShowLogout");
		eglsSdkLogout();
	}

	@Override
	public void SwitchAccount(Context context) {

	}

	/**
	 * Posts doSdkLogout to the main looper, so ShowLogout returns before the logout runs.
	 */
	private void eglsSdkLogout() {
		Handler mainThread = new Handler(Looper.getMainLooper());
		mainThread.post(new Runnable() {
			@Override
			public void run() {
				OneGameSDKBonjour.this.doSdkLogout();
				OneGameSDKLogger.d("sdk_logout");
			}
		});
	}

	private void eglsSdkInit() {
		// Defaults to "1" when the package lookup fails; otherwise the installed versionCode is
		// used, so 42 becomes "42".
		String versionCode = "1";
		try {
			PackageInfo info = appActivity.getPackageManager().getPackageInfo(
					appActivity.getPackageName(), 0);
			versionCode = "" + info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		OneGameSDKLogger.d("initSDK start");
		AGPManager.initSDK(appActivity, versionCode,
				new AGPInitProcessListener() {
					@Override
					public void onInitProcess(int code, String reason) {
						// Code 0 means success: the game is notified, the shared isInit flag is
						// set so that later initSDK calls short-circuit, and two social sign-in
						// options are switched off. Any other code is only logged and does not set
						// isInit.
						if (code == 0) {
							OneGameSDKNotify_EGLS notify = new OneGameSDKNotify_EGLS();
							notify.Init();
							OneGameSDKLogger.d("initSDK success");
							OneGameSDKBaseBonjour.isInit = true;
							AGPManager.setEnableQQSignIn(false);
							AGPManager.setEnableWeChatSignIn(false);
							AGPManager.getIgawHelper().eventIgawTermsAgree();
						} else {
							OneGameSDKLogger
							.d("initSDK Exception fail code="
									+ code + " msg=" + reason);
						}
						OneGameSDKLogger.d("initSDK_end");
					}
				});
		// Hands the launch intent to the platform right after init has been requested, just as a
		// later onNewIntent would.
		onNewIntent(appActivity.getIntent());
	}

	/**
	 * Turns each payment outcome into one NotifyPayResult event: success gives pay_result 1 with
	 * the paid order id as the reason, an error gives 0 with PAY_FAIL, and a cancel gives -1 with
	 * PAY_CANCEL. PayItem also calls onClientPayError directly when preparing a payment throws.
	 */
	private AGPClientPayProcessListener payCallback = new AGPClientPayProcessListener() {
		@Override
		public void onClientPayFinish(String paidOrderId) {
			OneGameSDKData.PayResultData data = new OneGameSDKData.PayResultData();
			OneGameSDKLogger.d("支付结果回调成功");
			data.SetData("pay_result", "1");
			data.SetData("pay_result_reason", paidOrderId);
			OneGameSDKEventManager.Instance().SendUintyEvent("NotifyPayResult",
					data.DataToString());
		}

		@Override
		public void onClientPayError() {
			OneGameSDKData.PayResultData data = new OneGameSDKData.PayResultData();
			OneGameSDKLogger.d("支付失败");
			data.SetData("pay_result", "0");
			data.SetData("pay_result_reason", "PAY_FAIL");
			OneGameSDKEventManager.Instance().SendUintyEvent("NotifyPayResult",
					data.DataToString());
		}

		@Override
		public void onClientPayCancel() {
			OneGameSDKData.PayResultData data = new OneGameSDKData.PayResultData();
			OneGameSDKLogger.d("支付取消");
			data.SetData("pay_result", "-1");
			data.SetData("pay_result_reason", "PAY_CANCEL");
			OneGameSDKEventManager.Instance().SendUintyEvent("NotifyPayResult",
					data.DataToString());
		}
	};

	public void PayItemByData(Context context, final OneGameSDKData.PayInfoData payinfo) {
		OneGameSDKLogger.d("receive pay data: " + payinfo.DataToString());
		// amount arrives in hundredths and is divided as a float, so amount 499 gives "4.99" and
		// amount 100 gives "1.0".
		String price = payinfo.GetInt("amount")/100.0f + "";
		String platform_id = payinfo.GetData("platform_id");
		String sellId = payinfo.GetData("sellId");
		String productName = payinfo.GetData("productName");
		String cpOrderId = payinfo.GetData("cpOrderId");
		if(!isAccessTokenValid) {
			Toast.makeText(appActivity, "AccessToken已失效，请重新登录", Toast.LENGTH_SHORT).show();
			return;
		}

		OneGameSDKLogger
				.d("_in_pay_USER_ID:" + payinfo.GetData("user_id"));
		
		// When isPayDebug is set, this value replaces the converted price, so every purchase is
		// sent at "1" whatever its amount.
		String testPrice = "1";
		
		// 测试期间价格写死
		if (OneGameSDKTool.isPayDebug)
			price = testPrice;
		
		// platform_id 2002 selects the TYPE_FLAG_MYCARD_WEB pay flag, and every other id sends an
		// empty flag; both paths report back through payCallback.
		if (platform_id.equals("2002")) {
			AGPManager.eglsPay(price, sellId,
					productName, cpOrderId, "TYPE_FLAG_MYCARD_WEB", payCallback);
		} else {
			AGPManager.eglsPay(price, sellId,
					productName, cpOrderId, "", payCallback);
		}

	}

	@Override
	public String PayItem(final Context context, String data) {
		final OneGameSDKData.PayInfoData payinfo = new OneGameSDKData.PayInfoData();
		payinfo.StringToData(data);
		// PayItem returns success as soon as the work is posted, and the real result comes later
		// as a NotifyPayResult event. On the main thread, role info is set first, with roleId
		// always "0", and then the payment starts; an exception in either step is printed and
		// reported as a pay error.
		Handler mainThread = new Handler(Looper.getMainLooper());
		mainThread.post(new Runnable() {
			@Override
			public void run() {
				try {
					Bundle bundle = new Bundle();
					bundle.putString("serverId", payinfo.GetData("server_id"));
					bundle.putString("roleId", "0");
					bundle.putInt("roleLevel", payinfo.GetInt("role_level"));
					bundle.putInt("vipLevel", payinfo.GetInt("vip_level"));
					Log.i("======== SDK =========","server_idserver_id");
					Log.i("======== SDK =========","server_idrole_id");
					Log.i("======== SDK =========","server_idrole_level");
					Log.i("======== SDK =========","server_idvip_level");
					AGPManager.setRoleInfo(bundle);
					PayItemByData(context, payinfo);
				} catch (Exception e) {
					e.printStackTrace();
					payCallback.onClientPayError();
				}
			}
		});
		return "success";
	}

	@Override
	public String ExchangeItem(Context context, String data) {
		// Exchanges follow exactly the same path as purchases.
		return PayItem(context, data);
	}

	@Override
	public void SetPlayerInfo(Context context, String data) {
		OneGameSDKData.BaseData baseData = new OneGameSDKData.BaseData();
		baseData.StringToData(data);
		
		// Only the data_type values levelUp and vipLvUp raise an event, reading role_level or
		// vip_level, which must parse as decimal integers; any other type is ignored.
		if(baseData.GetData("data_type").equals("levelUp")){
			AGPManager.getIgawHelper().eventIgawRoleLevelUp(Integer.parseInt(baseData.GetData("role_level")));
		} else if (baseData.GetData("data_type").equals("vipLvUp")) {
			AGPManager.getIgawHelper().eventIgawVIPLevelUp(Integer.parseInt(baseData.GetData("vip_level")));
		}
	}

	/**
	 * Only action 0 is acted on: it marks the login finished, keeps the access token and sends it
	 * with the uid to the game. Every callback is logged, but other actions, cancellation and
	 * token failure have no further effect.
	 */
	private AGPLoginProcessListener mLoginCallback = new AGPLoginProcessListener() {

		@Override
		public void onLoginProcess(int action, String accessToken,
				String uid, String accountType, String nickName) {
			OneGameSDKLogger.d("login callback data: action="
					+ action + " uid=" + uid
					+ " accountType=" + accountType + "nickName=" + nickName);
			if (action == 0) {
				isLoginFinished = true;
				mAccessToken = accessToken;
				OneGameSDKNotify_EGLS notify = new OneGameSDKNotify_EGLS();
				notify.sendToken(uid,mAccessToken);
			}
		}

		@Override
		public void onLoginCancel() {
		}

		@Override
		public void onTokenFailure() {
		}
	};
}
