/*
 * Tests each game behaviour on a fresh JigsawActivity that Robolectric drives through its
 * lifecycle, reading the results from the views and from static state shared across the game
 * (PuzzleView.level and instance, PuzzleSplitter.scaledBitmap and piece size,
 * EmptyPieceHolder.emptyPiece). Pieces are found by their pixel position, so the helpers turn a
 * row and column into the coordinates a piece at that cell reports, using PuzzleSplitter's piece
 * size and ScreenMetrics' offsets. Input is fed as a single ACTION_DOWN touch or as a key down/up
 * pair, and the main looper is idled after each step that posts work.
 */
package cn.brirovan.jigsaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.Spinner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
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

	/**
	 * Runs before every test, so each test starts from level one with a newly laid-out board and
	 * any posted work already done.
	 */
	@Before
	public void start() {
		// The level is static and carries over from the test before.
		PuzzleView.level = 1;
		// setup() takes the activity through create, start, resume and becoming visible, so the
		// views exist and have been measured.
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
			// The hidden piece is the only one whose image alpha is 0.
			hidden += ((PieceView) pieces.getChildAt(i)).getImageAlpha() == 0 ? 1 : 0;
		}
		assertEquals(1, hidden);
		ImageView scalePic = activity.findViewById(R.id.scale_pic);
		// The thumbnail must show the very same bitmap object the pieces were cut from, not a
		// copy.
		assertSame(PuzzleSplitter.scaledBitmap, ((BitmapDrawable) scalePic.getDrawable()).getBitmap());
		assertEquals(colourOf(R.drawable.mm5), PuzzleSplitter.scaledBitmap.getPixel(0, 0));
		assertEquals("第1关", ShadowToast.getTextOfLatestToast());
		// The spinner's first selection shows the grid of set 0.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.gridview_container).getVisibility());

		// Every shuffle can be solved by sliding: the parity of the board's inversions equals that
		// of the hidden cell's distance from home.
		for (int load = 0; load < 20; load++) {
			PuzzleView.instance.reloadLevel();
			int[] cell = new int[9];
			for (int i = 0; i < 9; i++) {
				PieceView piece = (PieceView) pieces().getChildAt(i);
				// The cell index is row * 3 + column; subtracting x(0) and y(0) cancels the offset
				// and the +1. For example, a piece at x(2), y(1) gives 1 * 3 + 2 = 5.
				cell[i] = (piece.pieceY() - y(0)) / PuzzleSplitter.pieceHeight * 3
						+ (piece.pieceX() - x(0)) / PuzzleSplitter.pieceWidth;
			}
			// Child 8 is taken to be the hidden piece, whose home is cell 8 (row 2, column 2). So
			// its distance from home is (2 - row) + (2 - column), which is never negative. With
			// the hidden piece in cell 4 this starts the sum at 2.
			int parity = 4 - cell[8] / 3 - cell[8] % 3;
			for (int i = 0; i < 9; i++) {
				for (int j = i + 1; j < 9; j++) {
					parity += cell[i] > cell[j] ? 1 : 0;
				}
			}
			// The inversions are counted over all nine pieces, the hidden one included, so a
			// sliding move keeps the total even.
			assertEquals(0, parity % 2);
		}
	}

	@Test
	public void aTapSlidesOnlyAPieceBesideTheHiddenCell() {
		// The hidden piece is moved to the centre so that (0,0) is diagonal to it and (0,1) is
		// directly above it.
		PieceView hidden = EmptyPieceHolder.emptyPiece;
		PuzzleSplitter.swapPieces(hidden, at(1, 1));
		PieceView corner = at(0, 0);
		PieceView beside = at(0, 1);
		tap(corner);
		assertSame(corner, at(0, 0));
		assertSame(hidden, at(1, 1));
		tap(beside);
		assertSame(beside, at(1, 1));
		assertSame(hidden, at(0, 1));
	}

	@Test
	public void solvingShowsTheHiddenPieceThenLoadsTheNextLevel() {
		// The board is first put in its solved order, then pieces 7 and 8 are swapped, so a single
		// tap on piece 7 solves it.
		ViewGroup pieces = pieces();
		// Pieces were added in the order of their home cells.
		for (int i = 0; i < 9; i++) {
			PieceView piece = (PieceView) pieces.getChildAt(i);
			piece.setPieceX(x(i % 3));
			piece.setPieceY(y(i / 3));
		}
		PieceView last = (PieceView) pieces.getChildAt(7);
		PuzzleSplitter.swapPieces(last, EmptyPieceHolder.emptyPiece);
		int colour = PuzzleSplitter.scaledBitmap.getPixel(0, 0);

		tap(last);
		// On solving, the hidden piece becomes fully opaque at once, before the next level loads.
		assertEquals(255, EmptyPieceHolder.emptyPiece.getImageAlpha());
		// The next level is loaded by delayed work, so the clock is moved on two seconds for it to
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(2, PuzzleView.level);
		// Level 2 has 16 pieces in a 4-by-4 grid, against 9 at level 1.
		assertEquals(16, pieces().getChildCount());
		// The next level is cut from the same picture.
		assertEquals(colour, PuzzleSplitter.scaledBitmap.getPixel(0, 0));
		assertEquals("第2关", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void volumeKeysChangeTheLevelWithinItsLimits() {
		// Volume down raises the level and volume up lowers it, and either key reports itself as
		// handled.
		assertTrue(key(KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(2, PuzzleView.level);
		assertEquals(16, pieces().getChildCount());
		assertTrue(key(KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(1, PuzzleView.level);
		assertEquals(9, pieces().getChildCount());

		// The first child is kept to prove that a key at a limit leaves the board as it was.
		View first = pieces().getChildAt(0);
		assertTrue(key(KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(1, PuzzleView.level);
		// Level 11 is used as the top limit here: volume down leaves it unchanged and does not
		// reload the board.
		PuzzleView.level = 11;
		assertTrue(key(KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(11, PuzzleView.level);
		assertSame(first, pieces().getChildAt(0));

		key(KeyEvent.KEYCODE_BACK);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void spinnerItemsShowTheirSetOfPictures() {
		View gridContainer = activity.findViewById(R.id.gridview_container);
		Adapter pictures = ((GridViewEx) activity.findViewById(R.id.grid_view_ex)).getAdapter();
		// Set 0 goes last because selecting the position that is already selected fires no
		// selection event.
		for (int set : new int[] { 1, 2, 3, 0 }) {
			// The container is hidden before each selection, so seeing it VISIBLE afterwards shows
			// the selection opened it.
			gridContainer.setVisibility(View.GONE);
			((Spinner) activity.findViewById(R.id.mode)).setSelection(set);
			idle();
			assertEquals(View.VISIBLE, gridContainer.getVisibility());
			assertEquals(5, pictures.getCount());
			for (int i = 0; i < 5; i++) {
				assertEquals(PuzzleView.pictureIds[set][i], pictures.getItem(i));
			}
		}
		gridContainer.setVisibility(View.GONE);
		activity.findViewById(R.id.choose_pic).performClick();
		assertEquals(View.VISIBLE, gridContainer.getVisibility());
	}

	@Test
	public void aGridPictureLoadsAndTheContainerAroundItOnlyHides() {
		View gridContainer = activity.findViewById(R.id.gridview_container);
		PieceView first = (PieceView) pieces().getChildAt(0);
		int firstX = first.pieceX();
		// A click on the container itself only hides it: the board keeps the same piece objects in
		// the same places.
		gridContainer.performClick();
		assertEquals(View.GONE, gridContainer.getVisibility());
		assertSame(first, pieces().getChildAt(0));
		assertEquals(firstX, first.pieceX());

		activity.findViewById(R.id.choose_pic).performClick();
		// Idling lays out the grid so that its children exist for getChildAt.
		idle();
		Bitmap before = PuzzleSplitter.scaledBitmap;
		((GridViewEx) activity.findViewById(R.id.grid_view_ex)).getChildAt(2).performClick();
		assertEquals(View.GONE, gridContainer.getVisibility());
		assertNotSame(before, PuzzleSplitter.scaledBitmap);
		// The picture in grid cell 2 of the default set decodes to cw3, whose first pixel the new
		// bitmap must match.
		assertEquals(colourOf(R.drawable.cw3), PuzzleSplitter.scaledBitmap.getPixel(0, 0));
	}

	@Test
	public void ownPicturesComeFromTheGalleryOrTheCamera() throws Exception {
		((Spinner) activity.findViewById(R.id.mode)).setSelection(4);
		idle();
		assertEquals(View.GONE, activity.findViewById(R.id.gridview_container).getVisibility());
		assertEquals(2, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
		ShadowActivity.IntentForResult gallery = pickSource(0);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		assertEquals("image/*", gallery.intent.getType());
		// The gallery uses request code 0 and the camera uses request code 1, and the activity
		// tells the two results apart by these codes.
		assertEquals(0, gallery.requestCode);
		shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().setData(png(80, Color.RED)));
		assertEquals(Color.RED, PuzzleSplitter.scaledBitmap.getPixel(0, 0));

		activity.findViewById(R.id.choose_pic).performClick();
		ShadowActivity.IntentForResult camera = pickSource(1);
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
		assertEquals(1, camera.requestCode);
		Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", photo));
		assertEquals(Color.BLUE, PuzzleSplitter.scaledBitmap.getPixel(0, 0));

		Bitmap shown = PuzzleSplitter.scaledBitmap;
		// A cancelled result must keep the current picture object.
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
		assertSame(shown, PuzzleSplitter.scaledBitmap);

		activity.findViewById(R.id.choose_pic).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		// Pressing the negative button closes the dialog and starts no request.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void closingClearsTheSharedStateAndEndsTheProcess() throws Exception {
		Bitmap scaled = PuzzleSplitter.scaledBitmap;
		// An array lets the anonymous SecurityManager write the exit status into a local that is
		// effectively final.
		int[] exitStatus = { -1 };
		System.setSecurityManager(new SecurityManager() {
			// Every other permission is allowed, including the one needed to remove this manager
			// in the finally block.
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				exitStatus[0] = status;
				// Throwing here makes System.exit return to the test instead of stopping the JVM.
				throw new SecurityException("System.exit");
			}
		});
		try {
			// Destroying the activity runs its shutdown, which calls System.exit.
			controller.destroy();
		} catch (RuntimeException exit) {
			// System.exit, stopped by the SecurityManager.
		} finally {
			System.setSecurityManager(null);
			// release() dropped the handler that the tests after this one need.
			Field handler = MainThreadHelper.class.getDeclaredField("handler");
			handler.setAccessible(true);
			handler.set(null, new Handler(Looper.getMainLooper()));
		}
		// The exit status is 0, and the context holder and the scaled bitmap are released.
		assertEquals(0, exitStatus[0]);
		assertNull(AppContextHolder.appContext);
		assertTrue(scaled.isRecycled());
	}

	@Test
	public void atLevelElevenAPieceSlidesIntoColumnEleven() {
		PuzzleView.level = 11;
		// The board is reloaded at level 11; it must have at least 12 columns for cell (0,11) to
		// exist.
		PuzzleView.instance.reloadLevel();
		PuzzleSplitter.swapPieces(EmptyPieceHolder.emptyPiece, at(0, 11));
		PieceView left = at(0, 10);
		tap(left);
		assertSame(left, at(0, 11));
	}

	@Test
	public void aScreenWideGalleryPictureSurvivesALevelChange() throws Exception {
		((Spinner) activity.findViewById(R.id.mode)).setSelection(4);
		idle();
		// The picture is exactly as wide as the display, with a height of 3/4 of that width.
		shadowOf(activity).receiveResult(pickSource(0).intent, Activity.RESULT_OK, new Intent()
				.setData(png(activity.getResources().getDisplayMetrics().widthPixels, Color.GREEN)));
		key(KeyEvent.KEYCODE_VOLUME_DOWN);
		// After one level change the current bitmap must still be usable, which the second change
		// then relies on.
		assertFalse(PuzzleSplitter.scaledBitmap.isRecycled());
		key(KeyEvent.KEYCODE_VOLUME_DOWN);
		// Two volume-down presses from level 1 reach level 3, which has 25 pieces.
		assertEquals(25, pieces().getChildCount());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ViewGroup pieces() {
		ViewGroup container = activity.findViewById(R.id.container);
		// The board is the first child of the first child of the container view.
		return (ViewGroup) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
	}

	private static int x(int column) {
		// Gives the x that a piece in this column reports. For example, with pieceWidth 100 and
		// offsetX 20, column 2 gives 221.
		return column * PuzzleSplitter.pieceWidth + ScreenMetrics.offsetX + 1;
	}

	private static int y(int row) {
		return row * PuzzleSplitter.pieceHeight + ScreenMetrics.offsetY + 1;
	}

	/** The piece that sits at the cell now. */
	private PieceView at(int row, int column) {
		// Returns null when no piece sits exactly on that cell's coordinates.
		ViewGroup pieces = pieces();
		for (int i = 0; i < pieces.getChildCount(); i++) {
			PieceView piece = (PieceView) pieces.getChildAt(i);
			if (piece.pieceX() == x(column) && piece.pieceY() == y(row)) {
				return piece;
			}
		}
		return null;
	}

	private static void tap(View piece) {
		// Only an ACTION_DOWN at (0,0) is sent, and a piece reacts to the down event alone.
		piece.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	private boolean key(int keyCode) {
		// The up event is sent too so that each press is complete, but only the down event's
		// result is returned.
		boolean handled = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		return handled;
	}

	private int colourOf(int resId) {
		// Compares by the first pixel, the same pixel the tests read from
		// PuzzleSplitter.scaledBitmap.
		return BitmapFactory.decodeResource(activity.getResources(), resId).getPixel(0, 0);
	}

	/** Clicks an item of the open "选图" dialog and returns the request that it started. */
	private ShadowActivity.IntentForResult pickSource(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/** A 4:3 picture of one colour, as a file Uri. */
	private static Uri png(int width, int colour) throws Exception {
		// The height is width * 3 / 4, so a width of 80 gives 80 by 60.
		Bitmap picture = Bitmap.createBitmap(width, width * 3 / 4, Bitmap.Config.ARGB_8888);
		picture.eraseColor(colour);
		File file = File.createTempFile("picture", ".png");
		// The temporary file is deleted when the JVM exits.
		file.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(file);
	}
}
