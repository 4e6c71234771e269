/*
 * Defines the contract for billing clients: subclasses implement purchase and querySkuDetails and
 * report outcomes through the protected dispatch methods. Each dispatch method posts the matching
 * Backend native callback with Cocos2dxHelper.runOnGLThread, so native code receives billing
 * events only on the GL thread, whichever thread the billing library used.
 */
package com.syvevia.opalib.iap;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;

public abstract class BaseIAPClientManager {

    public abstract void purchase(String sku);

    public abstract void querySkuDetails(Map<String, Backend.ProductType> products);

    protected void dispatchOnInitialized() {
        Cocos2dxHelper.runOnGLThread(() -> {
            Backend.onInitialized();
        });
    }

    protected void dispatchOnPurchaseFail() {
        Cocos2dxHelper.runOnGLThread(() -> {
            Backend.delegateOnPurchaseFail();
        });
    }

    protected void dispatchOnPurchaseSucceed(String sku, String orderId, String packageName, String purchaseToken, long purchaseTime, boolean acknowledged) {
        // The lambda captures the arguments, so the values reported are those passed in at
        // dispatch time, even though they are delivered later on the GL thread.
        Cocos2dxHelper.runOnGLThread(() -> {
            Backend.delegateOnPurchaseSucceed(sku, orderId, packageName, purchaseToken, purchaseTime, acknowledged);
        });
    }

    protected void dispatchOnServiceStarted() {
        Cocos2dxHelper.runOnGLThread(() -> {
            Backend.delegateOnServiceStarted();
        });
    }

    protected void dispatchOnSubscriptionVerified(String sku, boolean verified) {
        Cocos2dxHelper.runOnGLThread(() -> {
            Backend.onSubscriptionVerified(sku, verified);
        });
    }

    protected void dispatchOnTransactionEnd() {
        Cocos2dxHelper.runOnGLThread(() -> {
            Backend.delegateOnTransactionEnd();
        });
    }

    protected void dispatchOnTransactionStart() {
        Cocos2dxHelper.runOnGLThread(() -> {
            Backend.delegateOnTransactionStart();
        });
    }

    protected void dispatchSkuDetails(String sku, String title, String description, String localizedPriceString, long priceAmount, String currencyCode, String price) {
        Cocos2dxHelper.runOnGLThread(() -> {
            // Divides the integer price by one million; for example, 1990000 becomes 1.99f. Very
            // large amounts can lose precision in the float.
            float amount = (float) priceAmount / 1.0E6f;
            // delegateOnItemData also increments Backend.itemDataReturned, which isPurchaseReady
            // reads, so that counter is updated on the GL thread.
            Backend.delegateOnItemData(sku, title, description, localizedPriceString, amount, currencyCode, price);
        });
    }
}
