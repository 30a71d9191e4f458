// Stand-in for the sign-in SDK's signed-in user (see TwAPI).
package com.tanwan.gamesdk.net.model;

public class TwUser {
	private final int userID;
	private final String token;
	private final int channelID;

	public TwUser(int userID, String token, int channelID) {
		this.userID = userID;
		this.token = token;
		this.channelID = channelID;
	}

	public int getUserID() {
		return userID;
	}

	public String getToken() {
		return token;
	}

	public int getChannelID() {
		return channelID;
	}
}
