// Stand-in for the sign-in SDK's real-name state (see TwAPI): code 1 once real-name succeeds.
package com.tanwan.gamesdk.net.model;

public class AuthenticationBean {
	private int code;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
