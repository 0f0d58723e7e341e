/*
 * Static helper that queues toasts and delayed tasks on one Handler. init supplies the context
 * that toasts use, and release clears both the context and the handler.
 */
package cn.brirovan.jigsaw;

import android.content.Context;
import android.os.Handler;

public final class MainThreadHelper {
	/**
	 * Bound to the Looper of the thread that first loads this class.
	 */
	private static Handler handler = new Handler();
	static Context context;

	public static void release() {
		handler.removeMessages(0);
		context = null;
		handler = null;
	}

	public static void init(Context c) {
		context = c;
	}

	public static void postDelayed(Runnable r) {
		// Every delayed task waits 2000 milliseconds.
		handler.postDelayed(r, 2000);
	}

	public static void showToast(String message) {
		handler.post(new ToastRunnable(message));
	}
}
