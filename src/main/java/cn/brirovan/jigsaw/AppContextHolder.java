/*
 * Holds a static Context that JigsawActivity sets on create and clears on destroy.
 */
package cn.brirovan.jigsaw;

import android.content.Context;

public final class AppContextHolder {
	public static Context appContext;
}
