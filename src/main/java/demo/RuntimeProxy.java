/*
 * Holds the hosting Activity in an IPluginRuntimeProxy implementation; the class keeps that
 * activity and declares no methods.
 */
package demo;

import android.app.Activity;

import layaair.game.IMarket.IPluginRuntimeProxy;

/**
 * The runtime proxy that initEngine hands to the game engine: it ties the engine to the activity
 * that hosts it.
 */
public class RuntimeProxy implements IPluginRuntimeProxy {
	private final Activity mActivity;

	public RuntimeProxy(Activity activity) {
		mActivity = activity;
	}
}
