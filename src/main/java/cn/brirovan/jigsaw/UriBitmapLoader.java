package cn.brirovan.jigsaw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the picture behind a gallery Uri through the ContentResolver.
 */
public final class UriBitmapLoader {
	/**
	 * Null when the Uri can't be opened or holds no picture.
	 */
	public static Bitmap load(Context context, Uri uri) {
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
	}
}
