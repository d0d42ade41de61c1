package com.lantelin.sdk.android;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's data as a JSON object: what it sends in and what is sent back to it.
 */
public class OneGameSDKData {

	public static class BaseData {
		protected JSONObject data = new JSONObject();

		/** Text that is not a JSON object leaves the data empty. */
		public void StringToData(String text) {
			try {
				data = new JSONObject(text);
			} catch (JSONException | NullPointerException e) {
				data = new JSONObject();
			}
		}

		public String DataToString() {
			return data.toString();
		}

		/** The value as text, "" when the key is missing. */
		public String GetData(String key) {
			return data.optString(key, "");
		}

		/** The value as a whole number, 0 when the key is missing or not a number. */
		public int GetInt(String key) {
			return data.optInt(key, 0);
		}

		public void SetData(String key, String value) {
			try {
				data.put(key, value);
			} catch (JSONException e) {
				OneGameSDKLogger.d("SetData " + key + ": " + e);
			}
		}
	}

	public static class PayInfoData extends BaseData {
	}

	public static class PayResultData extends BaseData {
	}
}
