/*
 * Handles the source dialog: item 0 opens an image picker and item 1 opens the camera. Each is
 * started for a result whose request code equals the item index, which
 * LocalPicGetActivity.onActivityResult switches on.
 */
package cn.brirovan.jigsaw;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

final class PicSourceClickListener implements DialogInterface.OnClickListener {
	private LocalPicGetActivity activity;

	PicSourceClickListener(LocalPicGetActivity _activity) {
		activity = _activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0: {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			activity.startActivityForResult(intent, 0);
			break;
		}
		case 1: {
			Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			activity.startActivityForResult(getImageByCamera, 1);
			break;
		}
		}
	}

}
