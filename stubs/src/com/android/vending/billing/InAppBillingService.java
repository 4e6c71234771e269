// Stand-in for the Play Store's in-app billing service: there is no store here, so a purchase is answered
// unpaid (the user cancelled); only a test's own call to answerPaidForTests makes it answer paid.
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class InAppBillingService {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;

    private static boolean answerPaid;
    private static final Map<String, ArrayList<String>> owned = new HashMap<>();

    /** Tests only: true makes purchases succeed from now on; false also forgets what was bought. */
    public static synchronized void answerPaidForTests(boolean paid) {
        answerPaid = paid;
        if (!paid) {
            owned.clear();
        }
    }

    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return RESULT_OK;
    }

    /** RESPONSE_CODE and INAPP_PURCHASE_ITEM_LIST, the products of that type owned. */
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        // Only the product list is returned, while the real service also returns purchase data and
        // signature lists.
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(owned.getOrDefault(type, new ArrayList<>())));
        return bundle;
    }

    /** The store's answer to buying a product, as its purchase screen returns it. */
    public synchronized Bundle purchase(int apiVersion, String packageName, String sku, String type) {
        Bundle bundle = new Bundle();
        if (!answerPaid) {
            bundle.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
            return bundle;
        }
        owned.computeIfAbsent(type, t -> new ArrayList<>()).add(sku);
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putString("INAPP_PURCHASE_DATA", "{\"packageName\":\"" + packageName + "\",\"productId\":\"" + sku
                + "\",\"purchaseTime\":" + System.currentTimeMillis() + ",\"purchaseState\":0}");
        return bundle;
    }
}
