/*
 * Base activity that lets a subclass request a picture. pickPicture stores a callback and shows a
 * gallery-or-camera dialog. onActivityResult turns the returned data into a Bitmap and passes it
 * to that callback.
 */
package cn.brirovan.jigsaw;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;

public class LocalPicGetActivity extends Activity {
	private String[] sourceOptions = new String[] { "选择本地图片", "拍照" };
	/**
	 * Only the most recent pickPicture caller is kept.
	 */
	private BitmapCallback callback;

	public final void pickPicture(BitmapCallback callback) {
		this.callback = callback;

		new AlertDialog.Builder(this).setTitle("选图")
				.setItems(sourceOptions, new PicSourceClickListener(this))
				.setNegativeButton("取消", new DismissClickListener(this)).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			// Request code 0 is the gallery pick started by PicSourceClickListener;
			// UriBitmapLoader decodes the returned content URI.
			case 0: {
				if (callback != null) {
					callback.onBitmap(UriBitmapLoader.load(this, data.getData()));
				}
				break;
			}
			// Request code 1 is the camera; its Bitmap comes from the result extras under the key
			// data.
			case 1: {
				if (callback != null) {
					callback.onBitmap((Bitmap) data.getExtras().get("data"));
				}
				break;
			}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
