/*
 * Runs AppActivity under Robolectric and checks what purchase results produce: the startup toast,
 * the log lines for an unpaid and a paid order, and the printed text for query and unsubscribe
 * results.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	/**
	 * Returns the logged message texts for a tag in log order, so a test can compare the whole
	 * sequence of calls.
	 */
	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * Purchase is one process-wide instance, so the paid flag is reset after each test to keep a
	 * paid state from carrying into the next one.
	 */
	@After
	public void unpay() {
		Purchase.getInstance().setPaid(false);
	}

	@Test
	public void startShowsInitResult() {
		Robolectric.setupActivity(AppActivity.class);
		assertEquals("初始化结果：init ok", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unpaidBuyCallsLuaFailFunction() {
		Robolectric.setupActivity(AppActivity.class);
		// When unpaid, expects one analytics event and fail id 12 called with the paycode and then
		// released; success id 11 does not appear.
		AppActivity.order("105005501", 11, 12, 0);
		assertEquals(Arrays.asList("onEvent 0103"), logs("UMGameAgent"));
		assertEquals(Arrays.asList("call 12 105005501", "release 12"), logs("Cocos2dxLuaJavaBridge"));
	}

	@Test
	public void paidBuyRecordsPayAndCallsLuaSuccessFunction() {
		Robolectric.setupActivity(AppActivity.class);
		Purchase.getInstance().setPaid(true);
		// When paid, success id 21 gets the paycode, and the pay entry records 12.0 as money and
		// as price, count 1 and source 5.
		AppActivity.order("105005502", 21, 22, 3);
		assertEquals(Arrays.asList("onEvent 1502", "pay 12.0 105005502 1 12.0 5"), logs("UMGameAgent"));
		assertEquals(Arrays.asList("call 21 105005502", "release 21"), logs("Cocos2dxLuaJavaBridge"));
	}

	@Test
	public void queryAndUnsubscribeResultsArePrinted() {
		AppActivity activity = Robolectric.setupActivity(AppActivity.class);
		// Builds a separate listener and calls its result methods directly instead of going
		// through an order.
		IAPListener listener = new IAPListener(activity, new IAPHandler(activity));
		HashMap<String, String> details = new HashMap<String, String>();
		details.put("LeftDay", " ");
		details.put("OrderId", "o1");
		details.put("Paycode", "105005503");
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// Sends System.out to a UTF-8 buffer so the printed Chinese lines can be compared; the
		// finally block restores it even if a call throws.
		System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
		try {
			listener.onQueryFinish(101, details);
			// Code 401 with null details must not throw, and the printed line ends with
			// Purchase.getReason(401).
			listener.onQueryFinish(401, null);
			listener.onUnsubscribeFinish(401);
		} finally {
			System.setOut(out);
		}
		assertEquals(Arrays.asList("查询成功,该商品已购买,OrderID ： o1,Paycode:105005503",
				"查询结果：" + Purchase.getReason(401), "退订结果：" + Purchase.getReason(401)),
				Arrays.asList(printed.toString(StandardCharsets.UTF_8).split(System.lineSeparator())));
	}
}
