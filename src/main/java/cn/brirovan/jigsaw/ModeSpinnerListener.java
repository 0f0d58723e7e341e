/*
 * Stores the spinner position as PuzzleView.mode, then clicks the choose button so the grid or
 * picker for that mode opens at once.
 */
package cn.brirovan.jigsaw;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

final class ModeSpinnerListener implements AdapterView.OnItemSelectedListener {
	private PuzzleView view;
	private final Button chooseButton;

	ModeSpinnerListener(PuzzleView _view, Button button) {
		view = _view;
		chooseButton = button;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		// Position doubles as mode, so the spinner's entries must follow pictureIds row order,
		// with index 4 for a picture from the device.
		this.view.mode = position;
		chooseButton.performClick();
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
	}

}
