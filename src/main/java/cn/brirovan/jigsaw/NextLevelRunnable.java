/*
 * Delayed task run after a solve: raises the level and rebuilds the puzzle.
 */
package cn.brirovan.jigsaw;

final class NextLevelRunnable implements Runnable {
	@Override
	public final void run() {
		PuzzleView.level++;
		PuzzleView.instance.reloadLevel();
	}
}
