/*
 * Wraps a billing service object for subscriptions: startSetup checks support and keeps the
 * service only when it is there, queryOwnedSkus lists owned product ids, and a purchase stores its
 * request code and listener, then feeds the service's answer through handleActivityResult, the
 * same path a real activity result takes. Outcomes reach listeners as an IabResult, and a purchase
 * listener is called at most once because it is cleared before use.
 */
package com.syvevia.kondzilla.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.InAppBillingService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * In-app billing through the store's billing service: setup, the subscriptions owned, and the
 * subscription purchase flow, whose result arrives as the store's activity result.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    private static final int API_VERSION = 3;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, String sku);
    }

    private final String packageName;
    private InAppBillingService service;
    /**
     * Starts at -1, so results only match once a purchase has set the code.
     */
    private int requestCode = -1;
    private OnIabPurchaseFinishedListener purchaseListener;

    public IabHelper(Context context) {
        packageName = context.getPackageName();
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        service = new InAppBillingService();
        int response = service.isBillingSupported(API_VERSION, packageName, "subs");
        if (response != BILLING_RESPONSE_RESULT_OK) {
            // With the service dropped on failure, the other methods need a setup that reported
            // success first.
            service = null;
        }
        listener.onIabSetupFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                ? "Setup successful." : "Subscriptions not available."));
    }

    /** The products of a type ("subs" or "inapp") the user owns. */
    public List<String> queryOwnedSkus(String type) throws IabException {
        Bundle owned = service.getPurchases(API_VERSION, packageName, type);
        int response = owned.getInt("RESPONSE_CODE");
        if (response != BILLING_RESPONSE_RESULT_OK) {
            throw new IabException(response, "Error refreshing inventory");
        }
        ArrayList<String> skus = owned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
        // A missing list comes back empty so callers can always iterate.
        return skus != null ? skus : new ArrayList<>();
    }

    /** Asks the store for a subscription; the store's answer is handled as its activity result. */
    public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode,
                                               OnIabPurchaseFinishedListener listener) {
        this.requestCode = requestCode;
        this.purchaseListener = listener;
        Bundle answer = service.purchase(API_VERSION, packageName, sku, "subs");
        boolean paid = answer.getInt("RESPONSE_CODE") == BILLING_RESPONSE_RESULT_OK;
        // The answer's extras go through the common result handler as an Intent, an OK code mapped
        // to RESULT_OK and anything else to RESULT_CANCELED.
        handleActivityResult(requestCode, paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED, new Intent().putExtras(answer));
    }

    /** True when the result belongs to the purchase in progress, which is then finished. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        // Cleared before the callback so a repeated or late result with the same code is ignored.
        purchaseListener = null;
        // A missing response code counts as OK; a missing intent counts as a bad response.
        int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK && purchaseData != null) {
            try {
                // The sku reported comes from the purchase data's productId, not from the launch
                // argument.
                String sku = new JSONObject(purchaseData).getString("productId");
                listener.onIabPurchaseFinished(new IabResult(response, "Success"), sku);
            } catch (JSONException e) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
            }
        } else {
            // A failure whose code still reads OK, e.g. RESULT_CANCELED with no code, is reported
            // as user-cancelled; otherwise the store's own code is passed on.
            listener.onIabPurchaseFinished(new IabResult(response == BILLING_RESPONSE_RESULT_OK
                    ? InAppBillingService.RESULT_USER_CANCELED : response, "Purchase not completed."), null);
        }
        // True for any result with the matching code, whether or not the purchase succeeded.
        return true;
    }
}
