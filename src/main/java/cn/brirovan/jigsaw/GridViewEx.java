/*
 * GridView subclass with no behaviour of its own; PuzzleView casts the layout's grid view to this
 * type.
 */
package cn.brirovan.jigsaw;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewEx extends GridView {
    public GridViewEx(Context context, AttributeSet attrSet, int defStyle) {
        super(context, attrSet, defStyle);
    }

    public GridViewEx(Context context, AttributeSet attrSet) {
        super(context, attrSet);
    }
}
