/*
 * Shared reference to the blank piece; PuzzleSplitter sets it and touched pieces swap with it.
 */
package cn.brirovan.jigsaw;

public final class EmptyPieceHolder {
	public static PieceView emptyPiece;
}
