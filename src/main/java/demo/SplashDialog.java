/*
 * A non-cancelable full-screen dialog whose views are looked up once in the constructor and then
 * changed by the public setters. Tip rotation runs on a Handler bound to the main looper.
 * showSplash and setTips restart it, and mNextTip re-posts itself every TIP_INTERVAL_MS. It stops
 * by itself once the dialog no longer shows, or when dismissSplash removes the pending post.
 * Progress, colours and the info line are plain view setters that keep no state of their own.
 */
package demo;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The full-screen splash shown from onCreate until the game calls hideSplash. It shows the
 * loading tips one at a time, in turn, the progress in percent and an optional info text.
 */
public class SplashDialog extends Dialog {
	private static final long TIP_INTERVAL_MS = 3000;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final View mRoot;
	private final TextView mTips;
	private final ProgressBar mProgress;
	private final TextView mPercent;
	private final TextView mInfo;
	private String[] mTipList = new String[0];
	/**
	 * Only ever counts up; the modulo in mNextTip maps it onto the current list, and setTips
	 * resets it to 0.
	 */
	private int mTipIndex = 0;

	// Shows the next tip and comes back after TIP_INTERVAL_MS while the splash shows.
	private final Runnable mNextTip = new Runnable() {
		@Override
		public void run() {
			if (!isShowing() || mTipList.length == 0)
				return;
			// With two tips, index 0 shows the first now, the post 3000 ms later shows the second
			// (1 % 2), and the next wraps to the first (2 % 2).
			mTips.setText(mTipList[mTipIndex++ % mTipList.length]);
			mHandler.postDelayed(this, TIP_INTERVAL_MS);
		}
	};

	public SplashDialog(Context context) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		setContentView(R.layout.splash_dialog);
		setCancelable(false);
		mRoot = findViewById(R.id.splash_root);
		mTips = findViewById(R.id.splash_tips);
		mProgress = findViewById(R.id.splash_progress);
		mPercent = findViewById(R.id.splash_percent);
		mInfo = findViewById(R.id.splash_info);
	}

	public void showSplash() {
		show();
		restartTips();
	}

	// Shows the first tip now and drops any rotation already waiting.
	private void restartTips() {
		// Removing first keeps a single chain of posts; without it each restart would add another
		// chain and the tips would change faster.
		mHandler.removeCallbacks(mNextTip);
		mNextTip.run();
	}

	public void dismissSplash() {
		mHandler.removeCallbacks(mNextTip);
		dismiss();
	}

	public void setTips(String[] tips) {
		mTipList = tips;
		mTipIndex = 0;
		restartTips();
	}

	/**
	 * The label prints the int as given, so 42 shows "42%", while the ProgressBar keeps the value
	 * within its own range.
	 */
	public void setPercent(int percent) {
		mProgress.setProgress(percent);
		mPercent.setText(percent + "%");
	}

	public void setBackgroundColor(int color) {
		mRoot.setBackgroundColor(color);
	}

	public void setFontColor(int color) {
		mTips.setTextColor(color);
		mPercent.setTextColor(color);
		mInfo.setTextColor(color);
	}

	public void showTextInfo(boolean show) {
		mInfo.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
