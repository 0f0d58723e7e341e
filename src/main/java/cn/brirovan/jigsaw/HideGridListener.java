/*
 * Hides the picture grid when its container is tapped, closing it without choosing a picture.
 */
package cn.brirovan.jigsaw;

import android.view.View;

final class HideGridListener implements View.OnClickListener {
	private PuzzleView view;

	HideGridListener(PuzzleView _view) {
		view = _view;
	}

	@Override
	public final void onClick(View v) {
		view.gridContainer.setVisibility(View.GONE);
	}

}
