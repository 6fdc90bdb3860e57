package mm.purchasesdk;

import java.util.HashMap;

/**
 * Stand-in for the MM billing SDK's callbacks, with the members that the game implements.
 */
public interface OnPurchaseListener {
	void onInitFinish(String code);

	void onBillingFinish(String code, HashMap<String, Object> arg1);

	void onQueryFinish(String code, HashMap<String, Object> arg1);

	void onUnsubscribeFinish(String code);

	void onBeforeApply();

	void onBeforeDownload();

	void onAfterApply();

	void onAfterDownload();
}
