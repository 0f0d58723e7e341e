/*
 * Shows a short toast with the message, using MainThreadHelper's stored context, when the handler
 * runs it.
 */
package cn.brirovan.jigsaw;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
	private final String message;

	ToastRunnable(String _message) {
		message = _message;
	}

	@Override
	public final void run() {
		Toast.makeText(MainThreadHelper.context, message, Toast.LENGTH_SHORT).show();
	}
}
