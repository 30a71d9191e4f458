/*
 * Robolectric tests that call JSBridge's static methods directly once
 * MainActivityTest.launchAndAccept has launched MainActivity and accepted the agreement. Effects
 * are checked through shadows: splash views, alert dialogs, the clipboard, started intents and log
 * lines. Calls to the game are seen as log lines under the ExportJavaFunction tag. Calls into
 * TwAPI are seen under the TwAPI tag, where each line starts with the call's name and is followed
 * by its data. Checks mostly follow idle(), which runs whatever is queued on the main looper
 * before asserting.
 */
package demo;

import static demo.MainActivityTest.click;
import static demo.MainActivityTest.idle;
import static demo.MainActivityTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JSBridgeTest {
	/**
	 * A complete, valid pay order; the pay test derives each bad case from it by renaming or
	 * retyping a single key.
	 */
	private static final String ORDER = "{\"userID\":\"7\",\"extension\":\"e1\",\"price\":6,\"productId\":\"p6\","
			+ "\"productName\":\"60钻石\",\"productDesc\":\"d\",\"roleId\":\"r1\",\"roleLevel\":12,\"roleName\":\"阿星\","
			+ "\"serverId\":\"s1\",\"serverName\":\"一区\",\"vip\":\"3\"}";
	/**
	 * A complete role record; the submit test derives its bad case by deleting the power key, and
	 * expects the empty guild strings to reach TwAPI as null.
	 */
	private static final String ROLE = "{\"dataType\":2,\"userID\":7,\"serverId\":\"s1\",\"serverName\":\"一区\","
			+ "\"roleName\":\"阿星\",\"roleLevel\":\"12\",\"roleId\":\"r1\",\"moneyNum\":\"0\",\"roleCreateTime\":1700000000,"
			+ "\"guildId\":\"\",\"guildName\":\"\",\"guildLevel\":\"0\",\"guildLeader\":\"\",\"power\":900,"
			+ "\"professionid\":3,\"profession\":\"法师\",\"vip\":1,\"roleGradeDesc\":\"g\"}";
	private MainActivity activity;

	@Before
	public void setUp() {
		activity = MainActivityTest.launchAndAccept();
	}

	/** The SDK stand-in's log lines that start with the call's name, joined. */
	private static String sdkLog(String call) {
		// Filtering by prefix picks one kind of call out of everything TwAPI logged; an empty
		// result means that call never reached TwAPI.
		return ShadowLog.getLogsForTag("TwAPI").stream().map(item -> item.msg).filter(msg -> msg.startsWith(call))
				.collect(Collectors.joining("\n"));
	}

	private static void assertSdkLogHas(String call, String... values) {
		String log = sdkLog(call);
		for (String value : values)
			assertTrue(log, log.contains(value));
	}

	private static boolean sentToJS(String event, String param) {
		// Matches the exact line logged for a call into the game, e.g. event login with param a
		// must appear as JSBridge.login(a).
		return logged("ExportJavaFunction", "JSBridge." + event + "(" + param + ")");
	}

	@Test
	public void splashControls() throws Exception {
		// The splash is a static field of MainActivity, read here after the launch in setUp.
		SplashDialog splash = MainActivity.mSplashDialog;
		JSBridge.setTips(new JSONArray("[\"tip one\",\"tip two\"]"));
		// 42.9 checks truncation: the bar and label below expect 42, not 43.
		JSBridge.loading(42.9);
		JSBridge.bgColor("#336699");
		JSBridge.setFontColor("#FFEE00");
		JSBridge.showTextInfo(true);
		idle();

		TextView tips = splash.findViewById(R.id.splash_tips);
		TextView info = splash.findViewById(R.id.splash_info);
		assertEquals("tip one", tips.getText().toString());
		// Advancing three seconds, the tip interval, fires the next queued rotation, so the text
		// moves from the first tip to the second.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals("tip two", tips.getText().toString());
		assertEquals(42, ((ProgressBar) splash.findViewById(R.id.splash_progress)).getProgress());
		assertEquals("42%", ((TextView) splash.findViewById(R.id.splash_percent)).getText().toString());
		assertEquals(Color.parseColor("#336699"),
				((ColorDrawable) splash.findViewById(R.id.splash_root).getBackground()).getColor());
		assertEquals(Color.parseColor("#FFEE00"), tips.getCurrentTextColor());
		assertEquals(Color.parseColor("#FFEE00"), info.getCurrentTextColor());
		assertEquals(View.VISIBLE, info.getVisibility());
		// Only the font colour is checked afterwards: an empty colour string must leave #FFEE00 in
		// place; the short #fff background is not asserted.
		JSBridge.bgColor("#fff");
		JSBridge.setFontColor("");
		idle();
		assertEquals(Color.parseColor("#FFEE00"), tips.getCurrentTextColor());
		// Both calls are checked after a single idle: the info view must be GONE and the dialog
		// must no longer show.
		JSBridge.showTextInfo(false);
		JSBridge.hideSplash();
		idle();
		assertEquals(View.GONE, info.getVisibility());
		assertFalse(splash.isShowing());
	}

	@Test
	public void loginSendsUserAndRealNameSendsNameadd() {
		JSBridge.login();
		idle();
		assertFalse(JSBridge.userID.isEmpty());
		// The login event joins four fields with "____": userID, token, then the 0 and 5 this test
		// expects after a fresh login.
		assertTrue(sentToJS("login", JSBridge.userID + "____" + JSBridge.token + "____0____5"));

		JSBridge.showPersonalCenter();
		idle();
		// The personal-centre dialog names the signed-in user; its positive button marks real-name
		// done, which must reach the game as nameadd with 1.
		assertEquals("用户 " + JSBridge.userID, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(sentToJS("nameadd", "1"));
	}

	@Test
	public void logoutAndDeleteAccountDropTheUser() {
		JSBridge.login();
		idle();
		JSBridge.logout();
		// userID and token are cleared at once, before idle(), while the logout event to the game
		// only appears after the looper has run.
		assertEquals("", JSBridge.userID);
		assertEquals("", JSBridge.token);
		idle();
		assertTrue(sentToJS("logout", ""));

		JSBridge.deleteAccount();
		idle();
		assertTrue(logged("TwAPI", "deleteAccount"));
	}

	@Test
	public void payHandsTheOrderToTheSdkWhichAnswersUnpaid() {
		// Two bad orders, one missing the vip key and one with a non-numeric price, must both be
		// dropped before payV2, so its log stays empty.
		JSBridge.pay(ORDER.replace("\"vip\":\"3\"", "\"vipp\":\"3\""));
		JSBridge.pay(ORDER.replace("\"price\":6", "\"price\":\"six\""));
		idle();
		assertEquals("", sdkLog("payV2"));

		// A fractional price must pass through unchanged as 6.5; TwAPI.payV2 answers every order
		// with code 11, which must end in a pay fail line under tanwanLog.
		JSBridge.pay(ORDER.replace("\"price\":6", "\"price\":6.5"));
		idle();
		assertSdkLogHas("payV2", "price=6.5", "productId=p6", "roleId=r1", "serverId=s1");
		assertTrue(logged("tanwanLog", "pay fail"));
	}

	@Test
	public void submitExtendDataHandsTheRoleToTheSdkAndSkipsAMissingKey() {
		// Without power, a key the handler reads, the whole submit is expected to be skipped
		// rather than sent with part of the data.
		JSBridge.submitExtendData(ROLE.replace("\"power\":900,", ""));
		idle();
		assertEquals("", sdkLog("submitExtendData"));

		JSBridge.submitExtendData(ROLE);
		idle();
		// The JSON roleId must arrive as roleID, and the empty guild strings as null, in the
		// TWUserExtraData printout.
		assertSdkLogHas("submitExtendData", "roleID=r1", "guildId=null", "guildName=null", "guildLeader=null", "power=900", "profession=法师");
	}

	@Test
	public void agreementTextAndDialog() {
		// The same text must also be the exact message of the dialog that showAgreementDialog
		// opens.
		String agreement = JSBridge.getAgreement();
		assertTrue(agreement.startsWith("用户协议"));
		JSBridge.showAgreementDialog();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(agreement, shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void deviceLevelClipboardAndSimulator() {
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 6L << 30 is 6 GiB of total memory; getDeviceLevel is expected to report it in MiB, 6144,
		// then # and the processor count.
		memory.totalMem = 6L << 30;
		shadowOf(activity.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
		assertEquals("6144#" + Runtime.getRuntime().availableProcessors(), JSBridge.getDeviceLevel());

		JSBridge.copy("邀请码 ABC");
		assertEquals("邀请码 ABC", activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());

		// With no activity for dialling tel: links the device counts as a simulator ("1").
		// Registering such a dialer plus a non-generic fingerprint gives "0", and a fingerprint
		// starting with generic turns the answer back to "1".
		assertEquals("1", JSBridge.isSimulator());
		ShadowPackageManager packages = shadowOf(activity.getPackageManager());
		ComponentName dialer = new ComponentName("phone.app", "phone.app.Dial");
		packages.addActivityIfNotPresent(dialer);
		IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
		dial.addDataScheme("tel");
		dial.addCategory(Intent.CATEGORY_DEFAULT);
		packages.addIntentFilterForActivity(dialer, dial);
		ShadowBuild.setFingerprint("brand/phone/device:15/release:user/release-keys");
		assertEquals("0", JSBridge.isSimulator());
		ShadowBuild.setFingerprint("generic/sdk/generic:15/release:user/release-keys");
		assertEquals("1", JSBridge.isSimulator());
	}

	@Test
	public void openUrlStartsAChooserOrToastsWhenNoBrowser() {
		// With nothing registered to resolve a chooser, openURL must show a toast instead of
		// starting an activity. Once a chooser activity exists, the started intent must carry the
		// URL inside EXTRA_INTENT.
		JSBridge.openURL("https://example.org/news");
		idle();
		assertEquals("未找到可用的浏览器", ShadowToast.getTextOfLatestToast());

		ComponentName chooser = new ComponentName("android", "android.Chooser");
		ShadowPackageManager packages = shadowOf(activity.getPackageManager());
		packages.addActivityIfNotPresent(chooser);
		IntentFilter choose = new IntentFilter(Intent.ACTION_CHOOSER);
		choose.addCategory(Intent.CATEGORY_DEFAULT);
		packages.addIntentFilterForActivity(chooser, choose);
		JSBridge.openURL("https://example.org/news");
		idle();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, started.getAction());
		assertEquals("https://example.org/news",
				((Intent) started.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
	}

	@Test
	public void callBackJSReachesTheEngineOnlyOnceLoaded() {
		JSBridge.callBackJS("ready", "a");
		// The first call ran while isLoad was still true from launchAndAccept and must reach the
		// game; after clearing it, the second call must send nothing.
		MainActivity.isLoad = false;
		JSBridge.callBackJS("early", "b");
		assertTrue(sentToJS("ready", "a"));
		assertFalse(sentToJS("early", "b"));
	}
}
