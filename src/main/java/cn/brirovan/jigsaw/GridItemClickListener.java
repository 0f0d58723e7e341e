/*
 * Click handler for one grid thumbnail: loads that drawable resource as the puzzle picture, then
 * hides the picture grid.
 */
package cn.brirovan.jigsaw;

import android.view.View;

final class GridItemClickListener implements View.OnClickListener {
	private GridPicAdapter adapter;
	private final int resId;

	GridItemClickListener(GridPicAdapter _adapter, int _resId) {
		adapter = _adapter;
		resId = _resId;
	}

	@Override
	public final void onClick(View v) {
		adapter.view.loadPicture(resId);
		adapter.view.gridContainer.setVisibility(View.GONE);
	}
}
