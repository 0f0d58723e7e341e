/*
 * Absolute layout that holds the pieces, each placed by its layout-params x and y.
 */
package cn.brirovan.jigsaw;

import android.content.Context;
import android.widget.AbsoluteLayout;

public final class PieceLayout extends AbsoluteLayout {
	public PieceLayout(Context context) {
		super(context);
	}
}
