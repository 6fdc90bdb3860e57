/*
 * Connects the game's native code to an in-app purchase SDK. initInstance builds one shared
 * instance that initializes the SDK, Pay posts an item type to the handler thread, Purchase maps
 * that type to a pay code and prompt, and showDialog asks the user to confirm before ordering.
 * Results reach native code through nativePayResultToCPP: cancel comes from the dialog, failure
 * from a throwing order call, and success or failure from onBillingFinish. Static fields hold the
 * context, handler and SDK object shared by all calls, so the constructor must run first. The
 * class also reads the SIM subscriber id to classify the carrier.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.chinaMobile.MobileAgent;
import com.fenveno.mm.R;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class PayAndroidApi {

	// ===========================================================
	// Constants
	// ===========================================================
	public static final String PAY_CODE_SHOP1 = "30000831268811";
	public static final String PAY_CODE_SHOP2 = "30000831268812";
	public static final String PAY_CODE_SHOP3 = "30000831268813";
	public static final String PAY_CODE_SHOP4 = "30000831268814";
	public static final String PAY_CODE_SHOP5 = "30000831268815";
	public static final String PAY_CODE_JIHUO = "30000831268816";
	public static final String PAY_CODE_TIPS = "30000831268817";
	public static final String PAY_CODE_QUICK = "30000831268812";

	/**
	 * Item types passed to Pay; each one selects a pay code and a prompt string in Purchase.
	 */
	public static final int PAY_TYPE_SHOP1 = 0;
	public static final int PAY_TYPE_SHOP2 = 1;
	public static final int PAY_TYPE_SHOP3 = 2;
	public static final int PAY_TYPE_SHOP4 = 3;
	public static final int PAY_TYPE_SHOP5 = 4;
	public static final int PAY_TYPE_JIHUO = 5;
	public static final int PAY_TYPE_TIPS = 6;
	public static final int PAY_TYPE_QUICK = 7;

	private static final String LOG_TAG = "PayAndroidApi";

	private static final String APPID = "YOUR_MM_APP_ID";
	private static final String APPKEY = "YOUR_MM_APP_KEY";

	// ===========================================================
	// Fields
	// ===========================================================
	public static PayAndroidApi actInstance = null;
	public static Context mContext = null;

	private static boolean mbDebug = true;
	private static Purchase mPurchase = null;

	protected static Handler sMainThreadHandler = null;

	/**
	 * Codes passed to nativePayResultToCPP.
	 */
	private static final int PAY_RESULT_SUCCESS = 0;
	private static final int PAY_RESULT_FAILED = 1;
	private static final int PAY_RESULT_CANCEL = 2;
	private static final int PAY_RESULT_TIMEOUT = 3;

	/**
	 * Set by getCarrietType to one of the CARRIET_TYPE values.
	 */
	public static int mCarrietType;

	public static int CARRIET_TYPE_UNKNOWN = 0;
	public static int CARRIET_TYPE_CM = 1;
	public static int CARRIET_TYPE_CU = 2;
	public static int CARRIET_TYPE_CT = 3;

	Cocos2dxActivity mActivity = null;

	// Callbacks for billing initialization and orders
	protected OnPurchaseListener mOnPurchaseListener = new OnPurchaseListener() {
		@Override
		public void onInitFinish(String code) {
			String result = "Init Result:" + Purchase.getReason(code);
			LogD("mOnPurchaseListener onInitFinish " + result);
		}

		@Override
		public void onBillingFinish(String code,
				HashMap<String, Object> arg1) {
			String result = "PayResult: code = " + code;
			// Only these three SDK codes count as success. The extras map is read only to enrich
			// the log line, and any other code is reported as a failure.
			if ("1030000".equalsIgnoreCase(code)
					|| "1020000".equalsIgnoreCase(code)
					|| "1090003".equalsIgnoreCase(code)) {
				if (arg1 != null) {
					String leftday = (String) arg1.get("LeftDay");
					if (leftday != null && leftday.trim().length() != 0) {
						result += ",Remain Time: " + leftday;
					}
					String orderID = (String) arg1.get("OrderId");
					if (orderID != null && orderID.trim().length() != 0) {
						result += ",OrderID : " + orderID;
					}
					String paycode = (String) arg1.get("Paycode");
					if (paycode != null && paycode.trim().length() != 0) {
						result += ",Paycode:" + paycode;
					}
					String tradeID = (String) arg1.get("TradeID");
					if (tradeID != null && tradeID.trim().length() != 0) {
						result += ",tradeID:" + tradeID;
					}

					String ordertype = (String) arg1.get("OrderType");
					if (ordertype != null && ordertype.trim().length() != 0) {
						result += ",ORDERTYPE:" + ordertype;
					}
				}
				nativePayResultToCPP(PAY_RESULT_SUCCESS);
			} else {
				result = "PayResult:" + Purchase.getReason(code) + " ,code = "
						+ code;
				nativePayResultToCPP(PAY_RESULT_FAILED);
			}
			LogD(result);
		}

		@Override
		public void onQueryFinish(String code, HashMap<String, Object> arg1) {

		}

		@Override
		public void onUnsubscribeFinish(String code) {

		}

		@Override
		public void onBeforeApply() {

		}

		@Override
		public void onBeforeDownload() {

		}

		@Override
		public void onAfterApply() {

		}

		@Override
		public void onAfterDownload() {

		}
	};

	// ===========================================================
	// Constructors
	// ===========================================================

	public PayAndroidApi(Context context) {
		// The context must be a Cocos2dxActivity, or this cast throws.
		mContext = context;
		mActivity = (Cocos2dxActivity) mContext;
		if (sMainThreadHandler == null) {
			// Handler() binds to the looper of the constructing thread, so runOnMainThread posts
			// to whichever thread first built an instance.
			sMainThreadHandler = new Handler();
		}

		try {
			// mPurchase is created once and shared, but setAppInfo and init run again on each
			// construction; any exception from them is only logged.
			if (mPurchase == null) {
				mPurchase = Purchase.getInstance();
			}

			mPurchase.setAppInfo(APPID, APPKEY, 1);
			mPurchase.init(mContext, mOnPurchaseListener);

		} catch (Exception e) {
			LogE("Developer info is wrong!e = " + e.getLocalizedMessage());
		}
	}

	public static Object rtnActivity() {
		return actInstance;
	}

	/**
	 * Creates the shared instance once; later calls with another context are ignored.
	 */
	public static void initInstance(Context context) {
		if (actInstance == null) {
			actInstance = new PayAndroidApi(context);
		}

	}

	// ===========================================================
	// Methods

	public void showDialog(int msgId) {
		CustomDig dig = new CustomDig(mContext);
		dig.setCancelable(false);
		// Captures the pay code now, so a later Purchase call that changes payCode does not alter
		// the order this dialog places.
		final String code = payCode;
		dig.setOnCallbackListener(new OnCallbackListener() {
			@Override
			public void onClick(int id) {
				if (id == R.id.btn_cancel) {
					nativePayResultToCPP(PAY_RESULT_CANCEL);
				} else {
					try {
						mPurchase.order(mContext, code,
								mOnPurchaseListener);
					} catch (Exception e) {
						nativePayResultToCPP(PAY_RESULT_FAILED);
					}
				}
			}
		});
		dig.show();
		// Must follow show(): the dialog's message view is looked up only in onCreate, which
		// show() triggers.
		dig.setMsg(msgId);
	}

	String payCode = PAY_CODE_SHOP1;
	int payId = PAY_TYPE_SHOP1;

	public void Purchase(int id) {
		LogD("Purchase paycode is:" + id);
		int msgId = R.string.msg_buyshop1;
		// Example: id 2 gives PAY_CODE_SHOP3 and msg_buyshop3; an unknown id keeps the previous
		// payCode and shows msg_buyshop1.
		switch (id) {
		case PAY_TYPE_SHOP1:
			payCode = PAY_CODE_SHOP1;
			break;
		case PAY_TYPE_SHOP2:
			payCode = PAY_CODE_SHOP2;
			msgId = R.string.msg_buyshop2;
			break;
		case PAY_TYPE_SHOP3:
			payCode = PAY_CODE_SHOP3;
			msgId = R.string.msg_buyshop3;
			break;
		case PAY_TYPE_SHOP4:
			payCode = PAY_CODE_SHOP4;
			msgId = R.string.msg_buyshop4;
			break;
		case PAY_TYPE_SHOP5:
			payCode = PAY_CODE_SHOP5;
			msgId = R.string.msg_buyshop5;
			break;
		case PAY_TYPE_JIHUO:
			payCode = PAY_CODE_JIHUO;
			msgId = R.string.msg_jihuo;
			break;
		case PAY_TYPE_TIPS:
			payCode = PAY_CODE_TIPS;
			msgId = R.string.msg_tips;
			break;
		case PAY_TYPE_QUICK:
			payCode = PAY_CODE_QUICK;
			msgId = R.string.msg_buyshop2;
			break;
		default:
			break;
		}

		showDialog(msgId);

	}

	private void exitGame() {
		MobileAgent.onPause(mContext);
	}

	public void Pay(final int id) {
		// Dialog creation is posted to sMainThreadHandler's thread; if the handler is still null,
		// the request is dropped and no result reaches native code.
		payId = id;

		runOnMainThread(new Runnable() {
			@Override
			public void run() {

				Purchase(id);
			}
		});
	}

	public void showToast(String hint) {
		Toast.makeText(mContext, hint, Toast.LENGTH_LONG).show();
	}

	/**
	 * Implemented in native code; receives one of the PAY_RESULT codes.
	 */
	private native void nativePayResultToCPP(int resultCode);

	public String mSubscriberId = null;

	public void getSubscriberId() {
		try {
			TelephonyManager tm = (TelephonyManager) mContext
					.getApplicationContext().getSystemService(
							Context.TELEPHONY_SERVICE);
			mSubscriberId = tm.getSubscriberId();
			Log.i("IAPMMPay", "getSubscriberId mSubscriberId = "
					+ mSubscriberId);
			// A null id becomes empty so that the length check in getCarrietType does not throw.
			if (mSubscriberId == null) {
				mSubscriberId = "";
			}

			// mSubscriberId is non-null by now, so getCarrietType does not call back into this
			// method.
			getCarrietType();
		} catch (Exception e) {
			mSubscriberId = "";
			Log.e("IAPMMPay", "getSubscriberId Exception e = "
					+ e.getLocalizedMessage());
			mCarrietType = CARRIET_TYPE_UNKNOWN;
		}
	}

	public int getCarrietType() {
		if (mSubscriberId == null) {
			getSubscriberId();
		}
		// Example: an id starting "46001" with at least ten characters gives mcc "460" and mnc
		// "01", parsed as 1, so the type becomes CARRIET_TYPE_CU. Shorter ids or another mcc give
		// CARRIET_TYPE_UNKNOWN, and an mnc outside the listed values leaves mCarrietType
		// unchanged.
		if (mSubscriberId.length() == 0) {
			mCarrietType = CARRIET_TYPE_UNKNOWN;
		} else {
			if (mSubscriberId != null && mSubscriberId.length() >= 10) {
				// Splits off the three-digit country code and the two-digit network code that
				// begin an IMSI.
				String mcc = mSubscriberId.substring(0, 3);
				String mnc = mSubscriberId.substring(3, 5);
				if (mcc.equals("460")) {
					try {
						int nMNC = Integer.parseInt(mnc);
						if (nMNC == 0 || nMNC == 2 || nMNC == 7) {
							mCarrietType = CARRIET_TYPE_CM;
						} else if (nMNC == 1 || nMNC == 6) {
							mCarrietType = CARRIET_TYPE_CU;
						} else if (nMNC == 3 || nMNC == 5) {
							mCarrietType = CARRIET_TYPE_CT;
						}
					} catch (Exception e) {
						mCarrietType = CARRIET_TYPE_UNKNOWN;
					}
				} else {
					mCarrietType = CARRIET_TYPE_UNKNOWN;
				}
			} else {
				mCarrietType = CARRIET_TYPE_UNKNOWN;
			}
		}

		return mCarrietType;
	}

	public static void runOnMainThread(Runnable r) {
		if (sMainThreadHandler != null) {
			sMainThreadHandler.post(r);
		}
	}

	protected static void LogD(String msg) {
		// Both log helpers write only while mbDebug is set.
		if (mbDebug) {
			Log.d(LOG_TAG, msg);
		}
	}

	protected void LogE(String msg) {
		if (mbDebug) {
			Log.e(LOG_TAG, msg);
		}
	}

}
