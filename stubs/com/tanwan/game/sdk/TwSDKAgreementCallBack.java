// Stand-in for the sign-in SDK's agreement callback (see com.tanwan.gamesdk.TwAPI).
package com.tanwan.game.sdk;

public interface TwSDKAgreementCallBack {
	void onAccept();
}
