package cn.brirovan.jigsaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs of the game, each through JigsawActivity as Robolectric builds it. Native graphics
 * decode and recycle bitmaps for real.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JigsawActivityTest {
	private ActivityController<JigsawActivity> controller;
	private JigsawActivity activity;

	@Before
	public void start() {
		// The level is static and carries over from the test before.
		PuzzleView.level = 1;
		controller = Robolectric.buildActivity(JigsawActivity.class).setup();
		activity = controller.get();
		idle();
	}

	@Test
	public void startShowsAShuffledPuzzleOfLevelOne() {
		ViewGroup pieces = pieces();
		assertEquals(9, pieces.getChildCount());
		int hidden = 0;
		for (int i = 0; i < 9; i++) {
			hidden += ((PieceView) pieces.getChildAt(i)).getImageAlpha() == 0 ? 1 : 0;
		}
		assertEquals(1, hidden);
		ImageView scalePic = activity.findViewById(R.id.scale_pic);
		assertSame(PuzzleSplitter.scaledBitmap, ((BitmapDrawable) scalePic.getDrawable()).getBitmap());
		assertEquals(colourOf(R.drawable.mm5), PuzzleSplitter.scaledBitmap.getPixel(0, 0));
		assertEquals("第1关", ShadowToast.getTextOfLatestToast());
		// The spinner's first selection shows the grid of set 0.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.gridview_container).getVisibility());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ViewGroup pieces() {
		ViewGroup container = activity.findViewById(R.id.container);
		return (ViewGroup) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
	}

	private int colourOf(int resId) {
		return BitmapFactory.decodeResource(activity.getResources(), resId).getPixel(0, 0);
	}
}
