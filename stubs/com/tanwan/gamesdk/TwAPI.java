// Stand-in for the publisher's sign-in and billing SDK, which is not rebuilt here. One instance
// keeps the activity, the callbacks, the signed-in user and the real-name state; it asks through
// dialogs where a person would answer, uses no network, logs what the real SDK would send to its
// server, and never takes a payment: every order is answered unpaid.
package com.tanwan.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.tanwan.game.sdk.TWPayParams;
import com.tanwan.game.sdk.TWUserExtraData;
import com.tanwan.game.sdk.TwSDKAgreementCallBack;
import com.tanwan.game.sdk.TwSDKCallBack;
import com.tanwan.gamesdk.callback.AuthenticationCallBack;
import com.tanwan.gamesdk.net.model.AuthenticationBean;
import com.tanwan.gamesdk.net.model.TwUser;

import java.util.Arrays;
import java.util.UUID;

public class TwAPI {
	private static final String TAG = "TwAPI";
	private static final String AGREEMENT = "用户协议与隐私政策：本游戏仅在您同意后收集运行所需的账号与设备信息。";
	private static final int PAY_FAIL = 11;
	private static final TwAPI sInstance = new TwAPI();
	private Activity mActivity;
	private TwSDKCallBack mCallBack;
	private AuthenticationCallBack mAuthenticationCallBack;
	private final AuthenticationBean mAuthenticationBean = new AuthenticationBean();
	private TwUser mUser;
	private int mLastUserID = 0;

	public static TwAPI getInstance() {
		return sInstance;
	}

	private static void log(String message) {
		Log.i(TAG, message);
	}

	public void setScreenOrientation(int orientation) {
		log("setScreenOrientation " + orientation);
	}

	public void showAgreement(Activity activity, final TwSDKAgreementCallBack callBack) {
		mActivity = activity;
		new AlertDialog.Builder(activity).setTitle("用户协议").setMessage(AGREEMENT).setCancelable(false)
				.setPositiveButton("同意", (dialog, which) -> callBack.onAccept()).show();
	}

	public String getAgreement() {
		return AGREEMENT;
	}

	public void showAgreementDialog() {
		new AlertDialog.Builder(mActivity).setTitle("用户协议").setMessage(AGREEMENT)
				.setPositiveButton("确定", null).show();
	}

	public void initSDK(Activity activity, Bundle savedInstanceState, TwSDKCallBack callBack) {
		mActivity = activity;
		mCallBack = callBack;
		mCallBack.onInitResult(1);
	}

	public AuthenticationBean getAuthenticationBean() {
		return mAuthenticationBean;
	}

	public void setAuthenticationCallBack(AuthenticationCallBack callBack) {
		mAuthenticationCallBack = callBack;
	}

	public void login(Activity activity) {
		mUser = new TwUser(++mLastUserID, UUID.randomUUID().toString(), 0);
		mAuthenticationBean.setCode(0); // a new user has not passed real-name yet
		log("login " + mUser.getUserID());
		mCallBack.onLoginResult(mUser);
	}

	public void showPersonalCenter(Activity activity) {
		String who = mUser == null ? "未登录" : "用户 " + mUser.getUserID();
		new AlertDialog.Builder(activity).setTitle("个人中心").setMessage(who)
				.setPositiveButton("实名认证", (dialog, which) -> {
					mAuthenticationBean.setCode(1);
					if (mAuthenticationCallBack != null)
						mAuthenticationCallBack.realNameAuthenticatSucc(1, "实名认证成功");
				}).setNegativeButton("关闭", null).show();
	}

	public void logout(Activity activity) {
		mUser = null;
		log("logout");
		mCallBack.onLogoutResult(1);
	}

	public void deleteAccount(Activity activity) {
		mUser = null;
		log("deleteAccount");
		mCallBack.onDeleteAccountResult(true);
	}

	public void payV2(Activity activity, TWPayParams params) {
		log("payV2 " + params);
		mCallBack.onPayResult(PAY_FAIL);
	}

	public void submitExtendData(Activity activity, TWUserExtraData data) {
		log("submitExtendData " + data);
	}

	public void exit(final Activity activity) {
		new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？")
				.setPositiveButton("退出", (dialog, which) -> {
					mCallBack.onExitResult(true);
					activity.finish();
				}).setNegativeButton("取消", null).show();
	}

	public void onStart() { log("onStart"); }

	public void onResume() { log("onResume"); }

	public void onPause() { log("onPause"); }

	public void onStop() { log("onStop"); }

	public void onRestart() { log("onRestart"); }

	public void onDestroy() { log("onDestroy"); }

	public void onWindowFocusChanged(boolean hasFocus) { log("onWindowFocusChanged " + hasFocus); }

	public void onSaveInstanceState(Bundle outState) { log("onSaveInstanceState"); }

	public void onConfigurationChanged(Configuration newConfig) { log("onConfigurationChanged"); }

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		log("onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions));
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		log("onActivityResult " + requestCode + " " + resultCode);
	}
}
