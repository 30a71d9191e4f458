// Stand-in for the sign-in and billing SDK's main callback (see com.tanwan.gamesdk.TwAPI).
package com.tanwan.game.sdk;

import com.tanwan.gamesdk.net.model.ExtensionBean;
import com.tanwan.gamesdk.net.model.TwUser;

public interface TwSDKCallBack {
	void onInitResult(int result);

	void onLoginResult(TwUser user);

	void onPayResult(int code);

	void onLogoutResult(int code);

	void onExtension(ExtensionBean extensionBean);

	void onExitResult(boolean isSuccess);

	void onDeleteAccountResult(boolean isSuccess);
}
