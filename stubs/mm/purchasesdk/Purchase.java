package mm.purchasesdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the MM billing SDK: init reports whether app info was given, and every order logs
 * its pay code and answers unpaid. It has no paid answer.
 */
public class Purchase {
	static final String INIT_OK = "100";
	static final String NO_APP_INFO = "101";
	static final String NOT_PAID = "401";

	private static Purchase sInstance = null;

	private String mAppId = null;

	public static Purchase getInstance() {
		if (sInstance == null) {
			sInstance = new Purchase();
		}
		return sInstance;
	}

	public static String getReason(String code) {
		if (INIT_OK.equals(code)) {
			return "init done";
		} else if (NO_APP_INFO.equals(code)) {
			return "no app info";
		} else if (NOT_PAID.equals(code)) {
			return "not paid";
		}
		return "unknown code " + code;
	}

	public void setAppInfo(String appId, String appKey, int mode) {
		mAppId = appId;
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(mAppId == null ? NO_APP_INFO : INIT_OK);
	}

	public void order(Context context, String payCode, OnPurchaseListener listener) {
		Log.i("Purchase", "order " + payCode);
		listener.onBillingFinish(NOT_PAID, null);
	}
}
