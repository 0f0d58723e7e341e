/*
 * Cuts a picture into a grid of PieceViews. It scales the source to screen width, slices it, and
 * places each slice in its home cell on a board centred on screen. Then it marks the bottom-right
 * piece as the empty one and shuffles. Piece size and the scaled bitmap stay in static fields that
 * PieceView and PuzzleView read afterwards.
 */
package cn.brirovan.jigsaw;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.AbsoluteLayout;

public final class PuzzleSplitter {
	/**
	 * Full cell size in pixels; each drawn piece is 2 pixels smaller to leave a gap.
	 */
	public static int pieceWidth;
	public static int pieceHeight;
	public static Bitmap scaledBitmap;

	/**
	 * Swaps screen positions only; each piece keeps its home row and column, and the arrays are
	 * not reordered.
	 */
	public static void swapPieces(PieceView one, PieceView other) {
		int oneX = one.pieceX();
		one.setPieceX(other.pieceX());
		other.setPieceX(oneX);

		int oneY = one.pieceY();
		one.setPieceY(other.pieceY());
		other.setPieceY(oneY);
	}

	/**
	 * Swaps each cell's piece with the piece at a random cell. Only swaps to a different cell are
	 * counted. A cell can be picked more than once, and since the arrays never change, a later
	 * step may move an already moved piece again.
	 */
	private static void shuffle(PieceView[][] allPieces) {
		PieceView empty = EmptyPieceHolder.emptyPiece;
		int emptyX = empty.pieceX();
		int emptyY = empty.pieceY();
		int swaps = 0;
		for (int r = 0; r < allPieces.length; r++) {
			for (int c = 0; c < allPieces[r].length; c++) {
				int toRow = (int) (allPieces.length * Math.random());
				int toColumn = (int) (allPieces[r].length * Math.random());
				swaps += toRow != r || toColumn != c ? 1 : 0;
				swapPieces(allPieces[r][c], allPieces[toRow][toColumn]);
			}
		}
		// Sliding can solve the board only when the swaps and the empty cell's distance from home
		// are both odd or both even; else two other pieces swap too.
		if ((swaps + (emptyX - empty.pieceX()) / pieceWidth
				+ (emptyY - empty.pieceY()) / pieceHeight) % 2 != 0) {
			// E.g. 5 counted swaps with the empty piece one cell left and one cell up of home give
			// 5 + 1 + 1 = 7, which is odd, so this extra swap runs; a negative odd sum gives -1,
			// which also triggers it.
			swapPieces(allPieces[0][0], allPieces[0][1]);
		}
	}

	public static PieceView[][] split(Context context, Bitmap source,
			int rows, int columns) {
		// Screen size is read again on every split.
		ScreenMetrics.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		ScreenMetrics.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		// Height keeps the aspect ratio, e.g. a 400x300 source on a 1080-wide screen becomes
		// 1080x810; the multiply happens before the divide.
		scaledBitmap = Bitmap.createScaledBitmap(source, ScreenMetrics.screenWidth,
				source.getHeight() * ScreenMetrics.screenWidth / source.getWidth(), true);
		// createScaledBitmap returns the source itself when the size already matches, so the
		// source is recycled only when a new bitmap was made.
		if (source != scaledBitmap && source != null && !source.isRecycled()) {
			source.recycle();
		}

		PieceView[][] allPieces = new PieceView[rows][columns];
		// Integer division drops leftover pixels at the right and bottom, e.g. 810 high over 4
		// rows gives 202, leaving 2 pixel rows unused.
		int partWidth = scaledBitmap.getWidth() / columns;
		int partHeight = scaledBitmap.getHeight() / rows;

		pieceWidth = partWidth;
		pieceHeight = partHeight;

		// Horizontal offset is 0 because the width equals the screen. The vertical offset centres
		// the picture, e.g. a 1920 screen and an 810 image give 555; it is negative if the picture
		// is taller than the screen.
		ScreenMetrics.offsetX = (ScreenMetrics.screenWidth - scaledBitmap.getWidth()) / 2;
		ScreenMetrics.offsetY = (ScreenMetrics.screenHeight - scaledBitmap.getHeight()) / 2;
		for (int row = 0; row < rows; row++) {
			for (int column = 0; column < columns; column++) {
				PieceView piece = new PieceView(context);
				allPieces[row][column] = piece;
				Bitmap bitmap = Bitmap.createBitmap(scaledBitmap, column * partWidth, row
						* partHeight, partWidth, partHeight);
				// Each view is inset 1 pixel and made 2 pixels smaller than its cell, leaving a
				// 2-pixel gap between neighbours; isInPlace relies on the same +1.
				piece.setLayoutParams(new AbsoluteLayout.LayoutParams(partWidth - 2, partHeight - 2, column
						* partWidth + ScreenMetrics.offsetX + 1, row * partHeight
						+ ScreenMetrics.offsetY + 1));
				piece.setImageBitmap(bitmap);
				piece.setRow(row);
				piece.setColumn(column);
			}
		}

		// The bottom-right piece turns invisible and becomes the empty cell before shuffling,
		// because shuffle reads its home position first.
		allPieces[rows - 1][columns - 1].setAlpha(0);
		EmptyPieceHolder.emptyPiece = allPieces[rows - 1][columns - 1];
		shuffle(allPieces);

		return allPieces;
	}
}
