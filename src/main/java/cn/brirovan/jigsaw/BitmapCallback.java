/*
 * Callback through which a picked or captured picture's Bitmap is delivered.
 */
package cn.brirovan.jigsaw;

import android.graphics.Bitmap;

public interface BitmapCallback {
	void onBitmap(Bitmap bitmap);
}
