/*
 * List adapter that maps every position onto the list by modulo. Row views come from an
 * overridable createItemView, which by default returns the recycled view unchanged.
 */
package cn.brirovan.jigsaw;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class BaseListAdapter extends BaseAdapter {
	private List items;

	public BaseListAdapter(List items) {
		this.items = items;
	}

	public View createItemView(View convertView, Object item) {
		return convertView;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		// Modulo keeps any position inside the list, e.g. position 7 with 5 items reads item 2. An
		// empty list returns null instead of throwing on modulo zero.
		return items.isEmpty() ? null : items.get(position % items.size());
	}

	@Override
	public final long getItemId(int position) {
		return items.isEmpty() ? 0 : position % items.size();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		return items.isEmpty() ? convertView : createItemView(convertView, items.get(position
				% items.size()));
	}

}
