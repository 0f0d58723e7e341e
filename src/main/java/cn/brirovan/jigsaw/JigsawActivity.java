/*
 * Main activity. It puts a PuzzleView into the layout container, starts the analytics and update
 * checks, and sends key presses to the puzzle first. On destroy it tears down the shared static
 * state and ends the process.
 */
package cn.brirovan.jigsaw;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import dalvik.system.VMRuntime;

public class JigsawActivity extends LocalPicGetActivity {
	private PuzzleView puzzleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Only the first activity becomes the shared context; onDestroy clears it.
		if (AppContextHolder.appContext == null) {
			AppContextHolder.appContext = this;
		}
		// Set before PuzzleView is built, since its first loadPicture queues a toast that reads
		// this context when it runs.
		MainThreadHelper.init(this);

		ViewGroup container = findViewById(R.id.container);
		puzzleView = new PuzzleView(this);
		container.addView(puzzleView);
		MobclickAgent.onResume(this);
		MobclickAgent.updateOnlineConfig(this);
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppContextHolder.appContext = null;
		MainThreadHelper.release();
		// The scaled bitmap lives in a static field and outlives the view, so it is recycled here.
		if (PuzzleSplitter.scaledBitmap != null
				&& !PuzzleSplitter.scaledBitmap.isRecycled()) {
			PuzzleSplitter.scaledBitmap.recycle();
		}
		VMRuntime.getRuntime().gcSoftReferences();
		System.gc();
		// Ending the process discards every static field, including the level and the handler
		// nulled by release, so a later launch starts from class load again.
		System.exit(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys go to the puzzle for level changes; other keys fall through to the activity.
		boolean handled = puzzleView.onKeyDown(keyCode, event);
		if (!handled) {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}
