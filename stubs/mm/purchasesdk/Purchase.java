// Stand-in for the operator billing SDK (mm.purchasesdk), which no registry serves.
// It bills nothing: every order answers unpaid unless a test's own call has set it paid.
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class Purchase {

	private static final int INIT_OK = 100;
	private static final int ORDER_OK = 102;
	private static final int NOT_PAID = 401;

	private static final Purchase instance = new Purchase();

	private boolean paid;
	private int orderCount;

	public static Purchase getInstance() {
		return instance;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public void order(Context context, String paycode, OnPurchaseListener listener) {
		if (!paid) {
			listener.onBillingFinish(NOT_PAID, null);
			return;
		}
		HashMap<String, String> details = new HashMap<String, String>();
		details.put("Paycode", paycode);
		details.put("OrderId", "stub-" + (++orderCount));
		listener.onBillingFinish(ORDER_OK, details);
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "init ok";
		case ORDER_OK:
			return "order ok";
		case NOT_PAID:
			return "not paid: billing stand-in";
		default:
			return "code " + code;
		}
	}
}
