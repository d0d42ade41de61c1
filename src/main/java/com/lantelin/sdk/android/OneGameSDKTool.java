package com.lantelin.sdk.android;

public class OneGameSDKTool {
	/** While true, every payment asks for the test price. */
	public static boolean isPayDebug = false;
}
