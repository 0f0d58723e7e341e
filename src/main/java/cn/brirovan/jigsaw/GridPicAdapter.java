/*
 * Adapter over PuzzleView.pictureList that shows each drawable resource id as a thumbnail. Each
 * thumbnail gets a click handler that loads its picture into the puzzle.
 */
package cn.brirovan.jigsaw;

import android.view.View;
import android.widget.ImageView;

import java.util.List;

final class GridPicAdapter extends BaseListAdapter {
	final PuzzleView view;

	GridPicAdapter(PuzzleView _view, List pictureList) {
		super(pictureList);
		view = _view;
	}

	@Override
	public final View createItemView(View convertView, Object item) {
		// Inflates only when no recycled view is passed; the image and listener are rebound on
		// every call.
		if (convertView == null) {
			convertView = View.inflate(view.getContext(), R.layout.grid_item_pics, null);
		}
		final int resId = (Integer) item;

		ImageView imageView = convertView.findViewById(R.id.pic);
		if (view.mode != 4) {
			imageView.setImageResource(resId);
		}
		convertView.setOnClickListener(new GridItemClickListener(this, resId));

		return super.createItemView(convertView, item);
	}

}
