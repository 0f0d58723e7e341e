/*
 * Starts JigsawActivity under Robolectric, runs its pending main-looper work, then draws the whole
 * window into a bitmap the size of the decor view. It saves that bitmap as a PNG at a path
 * relative to the working directory and prints the absolute path.
 */
package cn.brirovan.jigsaw;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: runs the game in Robolectric and writes its screen as target/jigsaw.png.
 * Its name keeps it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JigsawStart {
	@Test
	public void start() throws Exception {
		JigsawActivity activity = Robolectric.buildActivity(JigsawActivity.class).setup().get();
		// Idling runs the work posted during setup, so the window is drawn in its settled state.
		shadowOf(Looper.getMainLooper()).idle();

		View window = activity.getWindow().getDecorView();
		// The decor view has been laid out by setup(), so its width and height are the window's
		// size.
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
				Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		// The relative path resolves against the working directory, and the target directory must
		// already exist there.
		File png = new File("target/jigsaw.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(png.getAbsolutePath());
	}
}
