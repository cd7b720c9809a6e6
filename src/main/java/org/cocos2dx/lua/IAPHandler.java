/*
 * Shows the text of an INIT_FINISH message as a short toast and ignores every other message code.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class IAPHandler extends Handler {

	static final int INIT_FINISH = 10000;

	private Activity context;

	public IAPHandler(Activity context) {
		// Binding to the main looper runs handleMessage on the UI thread, where a Toast has to be
		// shown.
		super(context.getMainLooper());
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case INIT_FINISH:
			Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
