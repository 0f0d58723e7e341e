/*
 * Screen size and board offsets shared by the splitter and the pieces; each split sets them.
 */
package cn.brirovan.jigsaw;

public final class ScreenMetrics {
	public static int screenWidth;
	public static int screenHeight;
	public static int offsetX;
	public static int offsetY;
}
