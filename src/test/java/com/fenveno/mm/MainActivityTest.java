/*
 * Robolectric tests of the payment bridge that MainActivity sets up: each test builds the
 * activity, takes the PayAndroidApi it left behind, and uses reflection to swap the static
 * mPurchase billing object when it needs a paid or failing order. Results are read from the log:
 * orders appear under "Purchase", and nativePayResultToCPP appears under "game" with 0 for paid, 1
 * for unpaid or failed and 2 for cancelled. The main looper must be idled before a dialog is read,
 * and a button click finishes the purchase.
 */
package com.fenveno.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.PayAndroidApi;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity activity;
	private PayAndroidApi api;
	private Field purchaseField;

	@Before
	public void start() throws Exception {
		// The bridge is static: drop the last test's, so that this test's activity builds its own.
		PayAndroidApi.actInstance = null;
		// setup() runs create, start and resume, so onCreate has already called initInstance
		// before rtnActivity is read.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		api = (PayAndroidApi) PayAndroidApi.rtnActivity();
		// Both set calls pass a null target, so mPurchase is static; making it accessible lets a
		// test replace the billing object.
		purchaseField = PayAndroidApi.class.getDeclaredField("mPurchase");
		purchaseField.setAccessible(true);
	}

	@After
	public void restoreBilling() throws Exception {
		// Tests put anonymous Purchase subclasses into the static field, so the stub singleton
		// goes back after each test to keep them out of later tests.
		purchaseField.set(null, Purchase.getInstance());
	}

	@Test
	public void startHandsOnBridgeAndLogsBillingInit() {
		assertTrue(PayAndroidApi.rtnActivity() instanceof PayAndroidApi);
		assertTrue(logs("PayAndroidApi").get(0).startsWith("mOnPurchaseListener onInitFinish Init Result:"));
	}

	@Test
	public void showToastShowsLongToast() {
		api.showToast("Level up");
		assertEquals("Level up", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void carrierFollowsImsi() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Paired by index: 46003 gives CT, 46007 CM and 46006 CU, while a non-460 code, the
		// nine-digit "460010123" and a null ID all give unknown.
		String[] imsis = { "460030123456789", "310150123456789", "460070123456789", "460010123", "460060123456789", null };
		int[] types = { PayAndroidApi.CARRIET_TYPE_CT, PayAndroidApi.CARRIET_TYPE_UNKNOWN, PayAndroidApi.CARRIET_TYPE_CM,
				PayAndroidApi.CARRIET_TYPE_UNKNOWN, PayAndroidApi.CARRIET_TYPE_CU, PayAndroidApi.CARRIET_TYPE_UNKNOWN };
		for (int i = 0; i < imsis.length; i++) {
			shadowOf(tm).setSubscriberId(imsis[i]);
			// It is cleared before every call, so each expected type is checked against the IMSI
			// just set.
			api.mSubscriberId = null;
			// The IMSI is the failure message, so a mismatch names its input, and null prints for
			// the last case.
			assertEquals(imsis[i], types[i], api.getCarrietType());
		}
	}

	@Test
	public void payShowsItemAndOkOrdersItUnpaid() {
		api.Pay(PayAndroidApi.PAY_TYPE_SHOP2);
		click(R.id.btn_ok, dialogShowing(R.string.msg_buyshop2));
		// The stub answers "401", so OK on this order logs the pay code and reports 1.
		assertEquals(List.of("order " + PayAndroidApi.PAY_CODE_SHOP2), logs("Purchase"));
		assertEquals(List.of("nativePayResultToCPP 1"), logs("game"));
	}

	@Test
	public void paidOrderSucceedsAndThrowingOrderFails() throws Exception {
		purchaseField.set(null, new Purchase() {
			@Override
			public void order(Context context, String payCode, OnPurchaseListener listener) {
				// "1090003" is the answer that this test treats as paid, so it reports 0.
				listener.onBillingFinish("1090003", null);
			}
		});
		api.Pay(PayAndroidApi.PAY_TYPE_TIPS);
		click(R.id.btn_ok, dialogShowing(R.string.msg_tips));
		purchaseField.set(null, new Purchase() {
			@Override
			public void order(Context context, String payCode, OnPurchaseListener listener) {
				// An exception from order is reported as 1, the same value as an unpaid answer.
				throw new IllegalStateException("no network");
			}
		});
		api.Pay(PayAndroidApi.PAY_TYPE_JIHUO);
		click(R.id.btn_ok, dialogShowing(R.string.msg_jihuo));
		assertEquals(List.of("nativePayResultToCPP 0", "nativePayResultToCPP 1"), logs("game"));
	}

	@Test
	public void cancelReportsCancelAndOrdersNothing() {
		api.Pay(PayAndroidApi.PAY_TYPE_SHOP3);
		click(R.id.btn_cancel, dialogShowing(R.string.msg_buyshop3));
		// Cancel never calls order, so nothing is logged under "Purchase".
		assertEquals(List.of(), logs("Purchase"));
		assertEquals(List.of("nativePayResultToCPP 2"), logs("game"));
	}

	@Test
	public void quickBuysShop2CodeAndUnknownIdShowsShop1() {
		api.Purchase(PayAndroidApi.PAY_TYPE_QUICK);
		// The quick type shows the shop2 message but orders with PAY_CODE_QUICK.
		click(R.id.btn_ok, dialogShowing(R.string.msg_buyshop2));
		assertEquals(List.of("order " + PayAndroidApi.PAY_CODE_QUICK), logs("Purchase"));
		// An id that matches no pay type shows the shop1 dialog; no button is clicked, so no order
		// follows.
		api.Purchase(99);
		dialogShowing(R.string.msg_buyshop1);
	}

	@Test
	public void eachWaitingPayBuysItsOwnItem() {
		api.Pay(PayAndroidApi.PAY_TYPE_SHOP1);
		api.Pay(PayAndroidApi.PAY_TYPE_SHOP5);
		// Both requests are queued before one idle, so both dialogs are shown before either is
		// answered.
		shadowOf(Looper.getMainLooper()).idle();
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		assertEquals(activity.getString(R.string.msg_buyshop1), text(dialogs.get(0)));
		assertEquals(activity.getString(R.string.msg_buyshop5), text(dialogs.get(1)));
		// Answering in reverse order shows that each dialog keeps its own pay code, not the last
		// one requested.
		click(R.id.btn_ok, dialogs.get(1));
		click(R.id.btn_ok, dialogs.get(0));
		assertEquals(List.of("order " + PayAndroidApi.PAY_CODE_SHOP5, "order " + PayAndroidApi.PAY_CODE_SHOP1),
				logs("Purchase"));
	}

	private Dialog dialogShowing(int msgId) {
		// Queued main-looper work runs first, so the dialog exists before the latest one is read.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(msgId), text(dialog));
		return dialog;
	}

	private static String text(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.msg_text)).getText().toString();
	}

	private static void click(int buttonId, Dialog dialog) {
		dialog.findViewById(buttonId).performClick();
	}

	/**
	 * Messages come back in the order they were logged; the assertions compare whole lists, so an
	 * extra line makes them fail.
	 */
	private static List<String> logs(String tag) {
		List<String> msgs = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			msgs.add(item.msg);
		}
		return msgs;
	}
}
