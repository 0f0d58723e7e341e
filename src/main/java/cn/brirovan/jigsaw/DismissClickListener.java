/*
 * Negative-button handler for the picture-source dialog; it closes the dialog, so no picker
 * activity is started.
 */
package cn.brirovan.jigsaw;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	private LocalPicGetActivity activity;

	DismissClickListener(LocalPicGetActivity _activity) {
		activity = _activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
