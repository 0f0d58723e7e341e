package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the Umeng self-update service, which no registry serves: only the members the
 * game calls, and it never finds an update.
 */
public final class UmengUpdateAgent {
	public static void update(Context context) {
	}

	public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
	}
}
