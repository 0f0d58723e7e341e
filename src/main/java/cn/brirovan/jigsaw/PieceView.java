/*
 * Puzzle piece image whose position lives in its absolute layout params. It remembers its home
 * cell and derives its current cell from its position. A press next to the empty piece swaps the
 * two and then checks the board for a solve.
 */
package cn.brirovan.jigsaw;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

// puzzle piece
public final class PieceView extends ImageView {
	/**
	 * Home cell set at split time; isInPlace compares the position against it, and swaps never
	 * change it.
	 */
	private int row;
	private int column;

	public PieceView(Context context) {
		super(context);
	}

	/**
	 * Divides by the full piece width, not the inset one, e.g. with 160-pixel pieces column 2 sits
	 * at x 321, and 321/160 = 2.
	 */
	private int currentColumn() {
		return (pieceX() - ScreenMetrics.offsetX) / PuzzleSplitter.pieceWidth;
	}

	private int currentRow() {
		return (pieceY() - ScreenMetrics.offsetY) / PuzzleSplitter.pieceHeight;
	}

	public final int pieceX() {
		return ((AbsoluteLayout.LayoutParams) getLayoutParams()).x;
	}

	public final void setRow(int row) {
		this.row = row;
	}

	public final int pieceY() {
		return ((AbsoluteLayout.LayoutParams) getLayoutParams()).y;
	}

	public final void setColumn(int column) {
		this.column = column;
	}

	public final void setPieceX(int _x) {
		((AbsoluteLayout.LayoutParams) getLayoutParams()).x = _x;
		requestLayout();
	}

	/**
	 * Matches the layout set by split: home cell times piece size, plus screen offset, plus the
	 * 1-pixel inset. E.g. column 1 with 100-pixel pieces and offset 20 must sit at x 121.
	 */
	public final boolean isInPlace() {
		return pieceX() == column * PuzzleSplitter.pieceWidth + ScreenMetrics.offsetX + 1
				&& pieceY() == row * PuzzleSplitter.pieceHeight + ScreenMetrics.offsetY + 1;
	}

	public final void setPieceY(int _y) {
		((AbsoluteLayout.LayoutParams) getLayoutParams()).y = _y;
		requestLayout();
	}

	/**
	 * 如果当前正按下（DOWN）的拼图，
	 * <b>与空格</b>的row或column之差为1，则交换
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Only the press starts a move. The distance adds row and column differences, so a
		// diagonal neighbour gives 2 and does not swap.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (Math.abs(currentColumn() - EmptyPieceHolder.emptyPiece.currentColumn())
					+ Math.abs(currentRow() - EmptyPieceHolder.emptyPiece.currentRow()) == 1) {
				PuzzleSplitter.swapPieces(this, EmptyPieceHolder.emptyPiece);

				if (PuzzleView.isSolved()) {
					EmptyPieceHolder.emptyPiece.setAlpha(255); // shows hidden picture
				}
			}
		}

		return super.onTouchEvent(event);
	}
}
