package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics service, which the served artifact no longer matches
 * (it lacks updateOnlineConfig): only the members the game calls, and they report nothing.
 */
public final class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void updateOnlineConfig(Context context) {
	}
}
