/*
 * Root game view. It holds the piece layout, loads a drawable id or a Bitmap into a square board
 * of side level plus 2, and wires the mode spinner, choose button and picture grid found in the
 * activity's layout. Board state lives in static fields, so pieces, listeners and delayed tasks
 * reach it through instance, pieces and level. Solving posts a next-level reload, and volume keys
 * change the level directly.
 */
package cn.brirovan.jigsaw;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

public final class PuzzleView extends RelativeLayout {
	/**
	 * Spinner position: any value but 4 selects a row of pictureIds, and 4 asks for a picture from
	 * the device.
	 */
	int mode;
	private PieceLayout pieceLayout;
	/**
	 * Static so that PieceView can test for a solve through isSolved; replaced on each load.
	 */
	private static PieceView[][] pieces;
	private Object currentSource; // Integer or Bitmap

	/**
	 * Board side is level plus 2, e.g. level 1 is 3x3 and level 3 is 5x5.
	 */
	public static int level = 1;

	private ImageView scalePic;

	public static int[][] pictureIds = new int[][] {
			{ R.drawable.cw1, R.drawable.cw2, R.drawable.cw3, R.drawable.cw4, R.drawable.cw5 },
			{ R.drawable.mm1, R.drawable.mm2, R.drawable.mm3, R.drawable.mm4, R.drawable.mm5 },
			{ R.drawable.sg1, R.drawable.sg2, R.drawable.sg3, R.drawable.sg4, R.drawable.sg5 },
			{ R.drawable.kt1, R.drawable.kt2, R.drawable.kt3, R.drawable.kt4, R.drawable.kt5 } };

	GridViewEx gridView;
	View gridContainer;
	/**
	 * Backing list shared with GridPicAdapter; ChooseButtonListener refills it in place.
	 */
	static List pictureList = new ArrayList();
	/**
	 * Latest constructed view; NextLevelRunnable reloads through it.
	 */
	static PuzzleView instance;

	public PuzzleView(Context context) {
		super(context);
		instance = this;

		pieceLayout = new PieceLayout(context);
		addView(pieceLayout);
		// The activity's content view must already be set, since loadPicture looks up scale_pic
		// through the activity.
		loadPicture(R.drawable.mm5);

		// Controls come from the activity's content view, not from this view's children.
		Spinner modeSpinner = (Spinner) findView(R.id.mode);
		Button chooseButton = (Button) findView(R.id.choose_pic);

		modeSpinner.setOnItemSelectedListener(new ModeSpinnerListener(this, chooseButton));
		chooseButton.setOnClickListener(new ChooseButtonListener(this));

		gridContainer = (View) findView(R.id.gridview_container);
		gridContainer.setOnClickListener(new HideGridListener(this));

		gridView = (GridViewEx) findView(R.id.grid_view_ex);
		gridView.setAdapter(new GridPicAdapter(this, pictureList));
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setCacheColorHint(Color.TRANSPARENT);
	}

	private Object findView(int id) {
		return ((Activity) getContext()).findViewById(id);
	}

	/**
	 * Rebuilds the board: frees the old pieces' bitmaps, splits the new picture at the current
	 * level and adds the pieces. It then shows the whole scaled picture in scale_pic and keeps
	 * that scaled bitmap as the source for later reloads.
	 */
	void loadPicture(Object source) {
		currentSource = source;

		// recycles previous bitmaps
		if (pieces != null) {
			for (PieceView[] ps : pieces) {
				if (ps != null) {
					for (PieceView p : ps) {
						Drawable d = p.getDrawable();
						if (d instanceof BitmapDrawable) {
							Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
							if (bitmap != null && !bitmap.isRecycled()) {
								bitmap.recycle();
							}
						}
					}
				}
			}
		}

		pieceLayout.removeAllViews();
		// The toast is queued on the handler, so it appears after this load returns.
		MainThreadHelper.showToast(String.format("第%d关", level));

		// On reload the source is this same bitmap: split may already recycle it, or hand it back
		// as the new scaled bitmap, which must stay.
		Bitmap oldBitmap = PuzzleSplitter.scaledBitmap; // save for recycle
		if (source instanceof Integer) {
			Context context = getContext();
			int resId = (Integer) source;
			// The decoded bitmap goes straight to split, which scales it and may recycle it.
			pieces = PuzzleSplitter.split(context, BitmapFactory.decodeResource(
					context.getResources(), resId), level + 2, level + 2);
		} else {
			pieces = PuzzleSplitter.split(getContext(), (Bitmap) source, level + 2, level + 2);
		}

		for (int row = 0; row < pieces.length; row++) {
			for (int column = 0; column < pieces[row].length; column++) {
				pieceLayout.addView(pieces[row][column]);
			}
		}

		if (PuzzleSplitter.scaledBitmap != null) {
			scalePic = (ImageView) findView(R.id.scale_pic);
			scalePic.setImageBitmap(PuzzleSplitter.scaledBitmap);
			// Reloads at a new level split this scaled picture again instead of decoding the
			// resource.
			currentSource = PuzzleSplitter.scaledBitmap;
			if (oldBitmap != null && oldBitmap != PuzzleSplitter.scaledBitmap
					&& !oldBitmap.isRecycled()) {
				oldBitmap.recycle();
			}
		}
	}

	/**
	 * Checks every piece against its home cell. On success it also schedules the next level 2
	 * seconds later, so each call that returns true queues one level-up.
	 */
	public static boolean isSolved() {
		for (int row = 0; row < pieces.length; row++) {
			for (int column = 0; column < pieces[row].length; column++) {
				if (!pieces[row][column].isInPlace()) {
					return false;
				}
			}
		}
		MainThreadHelper.postDelayed(new NextLevelRunnable());
		return true;
	}

	/**
	 * Splits the current source again at the current level; callers change the level first.
	 */
	final void reloadLevel() {
		loadPicture(currentSource);
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// Volume up lowers the level but not below 1.
			if (level >= 2) {
				level--;
				reloadLevel();
			}
			// Both volume keys count as handled even when the level does not change, so the
			// activity never receives them.
			handled = true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			// Volume down can raise the level from 10 to 11, a 13x13 board; above 10 the key does
			// nothing.
			if (level <= 10) {
				level++;
				reloadLevel();
			}
			handled = true;
		}

		return handled;
	}

}
