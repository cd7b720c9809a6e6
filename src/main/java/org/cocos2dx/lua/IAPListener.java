/*
 * Receives results from the mm.purchasesdk billing SDK and passes them on to the Lua game layer
 * and to Umeng analytics. Before a purchase, the caller sets type, flag and the two Lua function
 * handles, and onBillingFinish reads those fields when the SDK reports back. Init results go to
 * the IAPHandler as an INIT_FINISH message. Billing results reach Lua through runOnGLThread. Query
 * and unsubscribe results are only logged.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class IAPListener implements OnPurchaseListener {

	private final String TAG = "IAPListener";
	/**
	 * Lua function handle called with type after a successful order and then released, so it must
	 * be set again before the next purchase.
	 */
	private int luaSuccessId;
	/**
	 * Lua function handle called with type after a failed order and then released, like
	 * luaSuccessId.
	 */
	private int luaFailId;

	/**
	 * Item code of the current purchase. It picks the analytics event and pay amount, and it is
	 * the string passed to the Lua callback.
	 */
	private String type;

	public int getLuaFailId() {
		return luaFailId;
	}

	public void setLuaFailId(int luaFailId) {
		this.luaFailId = luaFailId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getLuaSuccessId() {
		return luaSuccessId;
	}

	public void setLuaSuccessId(int luaSuccessId) {
		this.luaSuccessId = luaSuccessId;
	}

	/**
	 * Used to send analytics events and to post Lua callbacks with runOnGLThread.
	 */
	private AppActivity context;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	/**
	 * Read only for types 105005502 and 105005514, where it picks between event ids. For 502, 1
	 * and 3 have their own ids and any other value uses the fallback id. For 514, 1 has its own id
	 * and any other value uses the fallback.
	 */
	private int flag;

	/**
	 * The cast throws ClassCastException unless context is an AppActivity.
	 */
	public IAPListener(Context context, IAPHandler handler) {
		this.context = (AppActivity) context;
		this.iapHandler = handler;
	}

	private IAPHandler iapHandler;

	@Override
	public void onAfterApply() {

	}

	@Override
	public void onAfterDownload() {

	}

	@Override
	public void onBeforeApply() {

	}

	@Override
	public void onBeforeDownload() {

	}

	@Override
	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);
		// The handler receives the SDK's reason text for the code, instead of the listener acting
		// on it here.
		Message msg = iapHandler.obtainMessage(IAPHandler.INIT_FINISH);
		msg.obj = "初始化结果：" + Purchase.getReason(code);
		msg.sendToTarget();

	}

	@Override
	public void onBillingFinish(int code, HashMap details) {

		Log.d(TAG, "billing finish, status code = " + code);
		// Starts as the success text. On success, each non-blank detail field is appended to it;
		// for example, OrderId "abc" adds ",OrderID ： abc". The failure branch replaces it.
		String result = "订购结果：" + "订购成功";
		// 102, 104 and 1001 report a successful order
		if (code == 102 || code == 104 || code == 1001) {
		// With null details, the order still counts as successful, but no analytics event and no
		// Lua callback are sent.
		if (details != null) {
			String leftday = (String) details.get("LeftDay");
			 if (!(leftday == null || leftday.trim().length() == 0)) {
				result += ",剩余时间 ： " + leftday;
				}
			String orderID = (String) details.get("OrderId");
			if (!(orderID == null || orderID.trim().length() == 0)) {
				result += ",OrderID ： " + orderID;
			}
			String paycode = (String) details.get("Paycode");
			if (!(paycode == null || paycode.trim().length() == 0)) {
				result += ",Paycode:" + paycode;
			}
			String tradeID = (String) details.get("TradeID");
			if (!(tradeID == null || tradeID.trim().length() == 0)) {
				result += ",tradeID:" + tradeID;
			}

			String ordertype = (String) details.get("OrderType");
			if (!(ordertype == null || ordertype.trim().length() == 0)) {
				result += ",ORDERTYPE:" + ordertype;
			}
			
			// Each known type logs its own success event id and a pay record with a fixed amount;
			// for example, 105005503 logs 0402 and pays 2.0. An unknown type logs nothing but
			// still gets the Lua success callback.
			if ("105005501".equals(type)) {
				UMGameAgent.onEvent(this.context, "0102");
				UMGameAgent.pay(6.0, type, 1, 6.0, 5);
			} else if ("105005502".equals(type)) {
				if (flag == 1) {
					UMGameAgent.onEvent(this.context, "0202");
				} else if (flag == 3)
					UMGameAgent.onEvent(this.context, "1502");
				else{
					UMGameAgent.onEvent(this.context, "0302");
				}
				UMGameAgent.pay(12.0, type, 1, 12.0, 5);
			} else if ("105005503".equals(type)) {
				UMGameAgent.onEvent(this.context, "0402");
				UMGameAgent.pay(2.0, type, 1, 2.0, 5);
			} else if ("105005504".equals(type)) {
				UMGameAgent.onEvent(this.context, "0404");
				UMGameAgent.pay(5.0, type, 1, 5.0, 5);
			} else if ("105005505".equals(type)) {
				UMGameAgent.onEvent(this.context, "0406");
				UMGameAgent.pay(8.0, type, 1, 8.0, 5);
			} else if ("105005506".equals(type)) {
				UMGameAgent.onEvent(this.context, "0702");
				UMGameAgent.pay(6.0, type, 1, 6.0, 5);
			} else if ("105005507".equals(type)) {
				UMGameAgent.onEvent(this.context, "0802");
				UMGameAgent.pay(6.0, type, 1, 6.0, 5);
			} else if ("105005508".equals(type)) {
				UMGameAgent.onEvent(this.context, "0902");
				UMGameAgent.pay(8.0, type, 1, 8.0, 5);
			} else if ("105005509".equals(type )) {
				UMGameAgent.onEvent(this.context, "1002");
				UMGameAgent.pay(6.0, type, 1, 6.0, 5);
			}else if ("105005510".equals(type )) {
				UMGameAgent.onEvent(this.context, "0502");
				UMGameAgent.pay(10.0, type, 1, 10.0, 5);
			}else if ("105005511".equals(type )) {
				UMGameAgent.onEvent(this.context, "0602");
				UMGameAgent.pay(10.0, type, 1, 10.0, 5);
			}else if ("105005512".equals(type )) {
				UMGameAgent.onEvent(this.context, "1202");
				UMGameAgent.pay(10.0, type, 1, 10.0, 5);
			}else if ("105005513".equals(type )) {
				UMGameAgent.onEvent(this.context, "1013");
				UMGameAgent.pay(10.0, type, 1, 10.0, 5);
			}else if ("105005514".equals(type )) {
				if(flag==1)
					UMGameAgent.onEvent(this.context, "1303");
				else{
					UMGameAgent.onEvent(this.context, "1802");
				}
				UMGameAgent.pay(2.0, type, 1, 2.0, 5);
			}else if ("105005515".equals(type )) {
				UMGameAgent.onEvent(this.context, "1403");
				UMGameAgent.pay(10.0, type, 1, 10.0, 5);
			}

			// The Lua call is posted to the GL thread, where the Cocos2d-x Lua state runs. The
			// handle is released right after its single use.
			context.runOnGLThread(new Runnable() {
				
				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaSuccessId, type);
					Cocos2dxLuaJavaBridge.releaseLuaFunction(luaSuccessId);
				}
				
			});
			
		}

		}

		else {
			// Any code outside the success set is treated as a failure, and the text becomes the
			// SDK's reason for that code.
			result = "订购结果：" + Purchase.getReason(code);
			Log.v("PayTrace", result);
			
			// Failure events mirror the success table with their own ids, but no pay record is
			// sent. An unknown type sends no event.
			if ("105005501".equals(type)) {
				UMGameAgent.onEvent(this.context, "0103");
				
			} else if ("105005502".equals(type)) {
				if (flag == 1) {
					UMGameAgent.onEvent(this.context, "0203");
				} else if (flag == 3)
					UMGameAgent.onEvent(this.context, "1503");
				else
					UMGameAgent.onEvent(this.context, "0303");
			} else if ("105005503".equals(type)) {
				UMGameAgent.onEvent(this.context, "0403");
				
			} else if ("105005504".equals(type)) {
				UMGameAgent.onEvent(this.context, "0405");
			} else if ("105005505".equals(type)) {
				UMGameAgent.onEvent(this.context, "0407");
			} else if ("105005506".equals(type )) {
				UMGameAgent.onEvent(this.context, "0703");
			} else if ("105005507".equals(type )) {
				UMGameAgent.onEvent(this.context, "0803");
			} else if ("105005508".equals(type)) {
				UMGameAgent.onEvent(this.context, "0903");
			} else if ("105005509".equals(type)) {
				UMGameAgent.onEvent(this.context, "1003");
			}else if ("105005510".equals(type )) {
				UMGameAgent.onEvent(this.context, "0503");
			}else if ("105005511".equals(type )) {
				UMGameAgent.onEvent(this.context, "0603");
			}else if ("105005512".equals(type )) {
				UMGameAgent.onEvent(this.context, "1203");
			}else if ("105005513".equals(type )) {
				UMGameAgent.onEvent(this.context, "1014");
			}else if ("105005514".equals(type )) {
				if(flag==1)
					UMGameAgent.onEvent(this.context, "1304");
				else{
					UMGameAgent.onEvent(this.context, "1803");
				}
			}else if ("105005515".equals(type )) {
				UMGameAgent.onEvent(this.context, "1404");
			}
			
			// The failure callback gets the same type string and releases luaFailId after its
			// single use.
			context.runOnGLThread(new Runnable() {
				
				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFailId, type);
					Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFailId);
				}
				
			});
		}
		System.out.println(result);
	}

	@Override
	public void onQueryFinish(int code, HashMap details) {
		Log.d(TAG, "license finish, status code = " + code);
		iapHandler.obtainMessage(10002);
		String result = "查询成功,该商品已购买";
		// Only code 101 is reported as already purchased, with non-blank detail fields appended as
		// in onBillingFinish. Any other code is replaced by the SDK's reason text.
		if (code == 101) {
		if (details != null) {
			String leftday = (String) details.get("LeftDay");
			if (!(leftday == null || leftday.trim().length() == 0)) {
				result += ",剩余时间 ： " + leftday;
			}
			String orderID = (String) details.get("OrderId");
			if (!(orderID == null || orderID.trim().length() == 0)) {
				result += ",OrderID ： " + orderID;
			}
			String paycode = (String) details.get("Paycode");
			if (!(paycode == null || paycode.trim().length() == 0)) {
				result += ",Paycode:" + paycode;
			}
		} }else {
			result = "查询结果："+ Purchase.getReason(code);
		}
		System.out.println(result);
	}

	@Override
	public void onUnsubscribeFinish(int code) {
		// The unsubscribe result is only printed. It does not reach Lua or analytics.
		String result = "退订结果：" + Purchase.getReason(code);
		System.out.println(result);
	}

}
