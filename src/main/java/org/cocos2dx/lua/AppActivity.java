/*
 * Sets up in-app purchasing for Lua: onCreate builds one handler and one listener and starts the
 * purchase SDK with them, and order stores each request's parameters on that shared listener
 * before the SDK bills on the UI thread.
 */
package org.cocos2dx.lua;

import android.os.Bundle;

import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

	private static AppActivity activity;
	private static IAPListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		IAPHandler iapHandler = new IAPHandler(this);
		listener = new IAPListener(this, iapHandler);
		Purchase.getInstance().init(this, listener);
	}

	// called from Lua through the engine's bridge, on the GL thread
	public static void order(final String type, int luaSuccessId, int luaFailId, int flag) {
		// Requires onCreate to have run first, because listener and activity are only assigned
		// there.
		listener.setType(type);
		listener.setLuaSuccessId(luaSuccessId);
		listener.setLuaFailId(luaFailId);
		listener.setFlag(flag);
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Purchase.getInstance().order(activity, type, listener);
			}

		});
	}
}
