/*
 * Passes a picked or captured Bitmap from the activity back to the PuzzleView that owns the choose
 * button.
 */
package cn.brirovan.jigsaw;

import android.graphics.Bitmap;

final class PicChosenCallback implements BitmapCallback {
	private ChooseButtonListener listener;

	PicChosenCallback(ChooseButtonListener _listener) {
		listener = _listener;
	}

	@Override
	public final void onBitmap(Bitmap bitmap) {
		listener.view.loadPicture(bitmap);
	}
}
