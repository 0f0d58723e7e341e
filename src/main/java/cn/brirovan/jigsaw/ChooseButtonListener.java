/*
 * Handles the choose-picture button. For any mode except 4 it shows the grid of built-in pictures
 * for that mode. For mode 4 it hides the grid and asks the activity for a picture, which later
 * reaches PuzzleView.loadPicture.
 */
package cn.brirovan.jigsaw;

import android.view.View;
import android.widget.BaseAdapter;

final class ChooseButtonListener implements View.OnClickListener {
	final PuzzleView view;

	ChooseButtonListener(PuzzleView _view) {
		view = _view;
	}

	@Override
	public final void onClick(View v) {
		// Any mode other than 4 is used directly as a row index into PuzzleView.pictureIds.
		if (view.mode != 4) {
			view.gridContainer.setVisibility(View.VISIBLE);
			PuzzleView.pictureList.clear();
			for (int i : PuzzleView.pictureIds[view.mode]) {
				PuzzleView.pictureList.add(i);
			}

			// The adapter wraps the same pictureList that was just refilled, so it only needs a
			// refresh.
			BaseAdapter baseAdapter = (BaseAdapter) view.gridView.getAdapter();
			if (baseAdapter != null) {
				if (baseAdapter.getCount() > 0) {
					baseAdapter.notifyDataSetChanged();
				} else {
					baseAdapter.notifyDataSetInvalidated();
				}
			}
		} else {
			view.gridContainer.setVisibility(View.GONE);
			LocalPicGetActivity activity = (LocalPicGetActivity) view.getContext();
			activity.pickPicture(new PicChosenCallback(this));
		}
	}
}
