// Stand-in for the sign-in SDK's extension data (see TwAPI); the app reads nothing of it.
package com.tanwan.gamesdk.net.model;

public class ExtensionBean {
}
