// Stand-in for the analytics game SDK (com.umeng.analytics.game), which no registry serves.
// It sends nothing: each call is logged with its values.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

public class UMGameAgent {

	private static final String TAG = "UMGameAgent";

	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, "onEvent " + eventId);
	}

	public static void pay(double money, String item, int number, double price, int source) {
		Log.i(TAG, "pay " + money + " " + item + " " + number + " " + price + " " + source);
	}
}
