/*
 * Robolectric tests of MainActivity's launch, lifecycle forwarding, back handling and network
 * checks, plus static helpers that JSBridgeTest imports. launch resets the static isLoad flag and
 * runs the activity through setup, which leaves the splash and the agreement dialog showing.
 * Clicking the agreement's positive button, as launchAndAccept does, is what loads the engine.
 * Engine calls are observed through log lines under the GameEngine tag, and SDK calls through the
 * TwAPI tag.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import layaair.game.config.config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	static void idle() {
		// Runs everything queued on the main looper; dialog clicks and bridge calls need this
		// before their effects can be asserted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks a button of the newest AlertDialog and runs what it posts. */
	static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	static boolean logged(String tag, String message) {
		// Requires an exact message match under the tag, so a line with extra text after the
		// expected words does not count.
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
	}

	/** Launches MainActivity as the launcher does; the agreement is not yet accepted. */
	static ActivityController<MainActivity> launch() {
		// isLoad is static and outlives each test, so it is cleared here; otherwise a loaded
		// engine from an earlier test would carry into this launch.
		MainActivity.isLoad = false;
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		return controller;
	}

	/** Launches MainActivity and accepts the agreement, as a new user does. */
	static MainActivity launchAndAccept() {
		ActivityController<MainActivity> controller = launch();
		click(AlertDialog.BUTTON_POSITIVE);
		return controller.get();
	}

	@Before
	public void setUp() {
		controller = launch();
		activity = controller.get();
	}

	@Test
	public void launchShowsSplashAndAgreementThenAcceptingLoadsTheEngine() {
		assertTrue(MainActivity.mSplashDialog.isShowing());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(MainActivity.isLoad);

		click(AlertDialog.BUTTON_POSITIVE);

		assertTrue(MainActivity.isLoad);
		// Loading must set orientation 0 through TwAPI and make the content view the engine's
		// view, whose text is "game: " followed by the gameUrl option.
		assertTrue(logged("TwAPI", "setScreenOrientation 0"));
		TextView view = (TextView) shadowOf(activity).getContentView();
		assertTrue(view.getText().toString().startsWith("game: https://cdn.game.example/index_native_xydl_lymb.js?"));
	}

	@Test
	public void launchThatIsNotTheTaskRootFinishes() {
		click(AlertDialog.BUTTON_POSITIVE);
		ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class);
		// A second instance that is not the task root must finish during create; destroying it
		// must not reach the engine, or an onDestory line would be logged.
		shadowOf(second.get()).setIsTaskRoot(false);
		second.create();
		assertTrue(second.get().isFinishing());
		second.destroy();
		assertFalse(logged("GameEngine", "onDestory"));
	}

	@Test
	public void lifecycleReachesTheEngineOnceLoadedAndTheSdkAlways() {
		// Pausing before the agreement is accepted must reach TwAPI but not the engine, which is
		// not loaded yet.
		controller.pause();
		assertTrue(logged("TwAPI", "onPause"));
		assertFalse(logged("GameEngine", "onPause"));

		click(AlertDialog.BUTTON_POSITIVE);
		// Clearing the system UI flags first lets the final assertion show that one of the
		// lifecycle calls below hid the navigation again.
		activity.getWindow().getDecorView().setSystemUiVisibility(0);
		// Runs each lifecycle callback once. TwAPI must see every one, including the onStart that
		// follows restart, while the engine only sees resume, pause and destroy.
		controller.resume().windowFocusChanged(true).pause().saveInstanceState(new Bundle()).stop().restart()
				.configurationChange(new Configuration(activity.getResources().getConfiguration()));
		activity.onRequestPermissionsResult(7, new String[] {"p"}, new int[] {0});
		activity.onActivityResult(8, 1, null);
		controller.destroy();

		for (String call : new String[] {"onResume", "onPause", "onDestory"})
			assertTrue(call, logged("GameEngine", call));
		for (String call : new String[] {"onResume", "onWindowFocusChanged true", "onSaveInstanceState", "onStop",
				"onRestart", "onStart", "onConfigurationChanged", "onRequestPermissionsResult 7 [p]",
				"onActivityResult 8 1", "onDestroy"})
			assertTrue(call, logged("TwAPI", call));
		assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION,
				activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}

	@Test
	public void backKeyAndBackPressAskTheSdkToExit() {
		click(AlertDialog.BUTTON_POSITIVE);
		MainActivity.mSplashDialog.dismissSplash();
		// onKeyDown for back must return false and open the exit question that TwAPI.exit builds;
		// its negative button must leave the activity running.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出游戏吗？", shadowOf(exit).getMessage().toString());
		click(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());

		// onBackPressed opens the same question; only its positive button finishes the activity.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		assertEquals("确定退出游戏吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void networkCheckAndSettingsDialog() {
		// The default connectivity shadow counts as open, and a null active network counts as
		// closed. With config's m_bCheckNetwork off the check passes regardless, and the finally
		// block restores it so later tests see the default.
		assertTrue(activity.isOpenNetwork(activity));
		ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(activity.isOpenNetwork(activity));
		config.GetInstance().m_bCheckNetwork = false;
		try {
			assertTrue(activity.isOpenNetwork(activity));
		} finally {
			config.GetInstance().m_bCheckNetwork = true;
		}

		// The positive button must start wireless settings for a result with the given request
		// code, 42; the negative button must finish the activity.
		activity.settingNetwork(activity, 42);
		click(AlertDialog.BUTTON_POSITIVE);
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, started.intent.getAction());
		assertEquals(42, started.requestCode);
		assertFalse(activity.isFinishing());

		activity.settingNetwork(activity, 42);
		click(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}
}
