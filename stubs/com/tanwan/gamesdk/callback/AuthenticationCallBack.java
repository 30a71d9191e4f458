// Stand-in for the sign-in SDK's real-name callback (see TwAPI).
package com.tanwan.gamesdk.callback;

public interface AuthenticationCallBack {
	void realNameAuthenticatError(int code, String msg);

	void realNameAuthenticatSucc(int code, String msg);
}
