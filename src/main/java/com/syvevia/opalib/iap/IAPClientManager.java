package com.syvevia.opalib.iap;

import android.app.Activity;
import android.util.Log;

import com.adjust.sdk.purchase.ADJPConfig;
import com.adjust.sdk.purchase.ADJPVerificationInfo;
import com.adjust.sdk.purchase.AdjustPurchase;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.c_2;
import com.syvevia.opalib.adjust.AdjustConfig;
import com.syvevia.opalib.files.FileReader;
import com.syvevia.opalib.iap.util.ConsumptionListener;
import com.syvevia.opalib.json.JsonDeserializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import t0.d_2;
import t0.e_2;
import t0.j_2;
import t0.k_2;

/**
 * Tracks whether a billing flow is in progress so that transaction end and failure events fire
 * once per launched purchase.
 */
public class IAPClientManager extends BaseIAPClientManager implements k_2, j_2, d_2 {
    Map<String, SkuDetails> _skuDetailsMap = new HashMap<>();
    Map<String, Backend.ProductType> _skuToProductTypeMap = new HashMap<>();
    Map<String, Purchase> _purchaseTokenToPurchaseMap = new HashMap<>();
    boolean _isProcessingPurchase = false;
    boolean _queryingInAppPurchasesDetails = false;
    boolean _queryingSubscriptionDetails = false;
    boolean _serviceStarted = false;
    Set<String> _subscriptionSkus;
    private a_2 _billingClient;
    private Activity _activity;

    /**
     * Constructor.
     *
     * @param activity Activity used to launch the billing flow.
     */
    public IAPClientManager(Activity activity) {
        // Retain reference to activity.
        _activity = activity;

        // Start service from BillingClient class.
        _billingClient = a_2.d(activity)
                .b()
                .c(this)
                .a();
        // Connects asynchronously; onBillingSetupFinished reports the result, and queries made
        // before it finishes may fail.
        _billingClient.g(this);

        // Adjust.
        String adjustToken = JsonDeserializer.deserialize(FileReader.readTextAsset("config/adjust.json"), AdjustConfig.class).token;
        // The Adjust purchase SDK is set up in production mode and is later used to verify
        // unacknowledged purchases.
        ADJPConfig config = new ADJPConfig(adjustToken, "production");
        AdjustPurchase.init(config);
    }

    /**
     * Helper method to acknowledge a verified purchase.
     *
     * @param purchase Purchase to be acknowledge.
     */
    private void acknowledgePurchase(Purchase purchase, ConsumptionListener listener) {
        // Acknowledge the non-consumable purchase.
        t0.a_2 acknowledgeParams = t0.a_2.b()
                .b(purchase.e())
                .a();
        // Success is reported as a new purchase only after the acknowledgement is accepted.
        _billingClient.a(acknowledgeParams, billingResult -> {
            boolean success = checkBillingResult(billingResult);
            if (success) {
                onPurchaseSucceed(purchase, true);
            }
            if (listener != null) {
                listener.consumptionResult(success);
            }
        });
    }

    private boolean checkBillingResult(com.android.billingclient.api.d_2 billingResult) {
        // Response code 0 means OK; every other code counts as failure.
        return billingResult.b() == 0; // OK
    }

    /**
     * Helper routine that fires onServiceStarted when conditions are met.
     */
    private void checkPendingDetailQueries() {
        // Service started fires only once, after both detail queries have returned; if neither
        // query ran it never fires.
        if (_queryingSubscriptionDetails == false && _queryingInAppPurchasesDetails == false && _serviceStarted == false) {
            _serviceStarted = true;
            dispatchOnServiceStarted();
        }
    }

    /**
     * Helper routine to remove the trailing parenthesized suffix from the title.
     */
    private String clearTitle(String title) {
        String result = title;
        // The extra minus one also drops the space before the parenthesis, so "Coins (My Game)"
        // becomes "Coins"; titles without a parenthesis, or one at index 0 or 1, stay unchanged.
        int limitIndex = title.lastIndexOf("(") - 1;
        if (limitIndex > 0) {
            result = title.substring(0, limitIndex);
        }
        return result;
    }

    /**
     * Helper method to consume a consumable purchase.
     *
     * @param purchase Purchase to be consumed.
     */
    private void consumePurchase(Purchase purchase, ConsumptionListener listener) {
        // Build consume params with purchase token.
        e_2 consumeParams = e_2.b()
                .b(purchase.e())
                .a();

        // Consume purchase and report the result.
        _billingClient.b(consumeParams, (billingResult, purchaseToken) -> {
            // The purchase is reported as new only after consumption succeeds, so a failed consume
            // sends no success event.
            boolean success = checkBillingResult(billingResult);
            if (success) {
                onPurchaseSucceed(purchase, true);
            }
            if (listener != null) {
                listener.consumptionResult(success);
            }
        });
    }

    /**
     * Helper method to simplify the bookkeeping of the purchase transaction. This really
     * involves consuming the flag that a purchase is being processed, and optionally
     * dispatching on failure notification (since success transaction notifications are generated
     * under a different execution path).
     *
     * @param wasSuccessful True if the current transaction involved a successful purchase, otherwise false.
     */
    private void finishPurchase(boolean wasSuccessful) {
        // Without a purchase in progress, such as restores at startup, this does nothing, so those
        // verifications send no transaction events.
        if (_isProcessingPurchase) {
            if (wasSuccessful == false)
                dispatchOnPurchaseFail();

            dispatchOnTransactionEnd();
            _isProcessingPurchase = false;
        }
    }

    /**
     * Handles a purchase.
     *
     * @param purchase Details of the purchase.
     */
    private void handlePurchase(Purchase purchase) {
        // Add purchase to map,
        _purchaseTokenToPurchaseMap.put(purchase.e(), purchase);

        // Purchase states are now: PENDING, PURCHASED.
        switch (purchase.c()) {
            case 1: // PURCHASED
                // Purchases already acknowledged are reported as not new, so they are restored
                // without being verified or consumed again.
                if (purchase.h()) {
                    // Already acknowledged item.
                    Log.d("OP-IAP", "Already acknowledged: " + purchase.g().get(0));
                    onPurchaseSucceed(purchase, false);
                } else {
                    // Not acknowledged item.
                    Log.d("OP-IAP", "Purchase not acknowledged: " + purchase.g().get(0));
                    verifyPurchase(purchase);
                }
                break;
            // Pending purchases are neither reported nor finished, so a transaction in progress
            // stays open until a later update.
            case 2: // PENDING
                Log.d("BillingClientManager", "Pending purchase state");
                break;
            default:
                Log.d("BillingClientManager", "Unspecified purchase state");
                break;
        }
    }

    /**
     * Helper method to handle a list of purchases.
     *
     * @param purchases List of purchases.
     */
    private void handlePurchases(List<Purchase> purchases) {
        if (purchases == null) {
            Log.d("BillingClientManager", "handlePurchases: no available purchases");
            return;
        }
        for (Purchase purchase : purchases) {
            handlePurchase(purchase);
        }
    }

    /**
     * Called by the Billing Library when products details are received.
     */
    private void onProductsDetailsReceived(com.android.billingclient.api.d_2 billingResult, List<SkuDetails> skuDetailsList) {
        // Cache the details and query the owned in-app purchases.
        if (onSkuDetailsResponse(billingResult, skuDetailsList)) {
            // Owned in-app purchases are queried only after details load, so the type lookup for
            // consume or acknowledge is ready.
            _billingClient.e("inapp", this);
        }
        _queryingInAppPurchasesDetails = false;
        checkPendingDetailQueries();
    }

    /**
     * Helper method to dispatch successful purchase event.
     *
     * @param purchase Details of the purchase.
     */
    private void onPurchaseSucceed(Purchase purchase, boolean newPurchase) {
        // Send notifications for all purchased items.
        for (String sku : purchase.g()) {
            // One success event is sent for each SKU in the purchase, all sharing its order id and
            // token.
            dispatchOnPurchaseSucceed(sku, purchase.a(), purchase.f(), purchase.e(), purchase.d(), newPurchase);
        }
    }

    /**
     * Called after a purchase is verified.
     *
     * @param purchase Verified purchase.
     */
    private void onPurchaseVerified(Purchase purchase, ConsumptionListener listener) {
        // Verify if item is consumable.
        Backend.ProductType type = _skuToProductTypeMap.get(purchase.g().get(0));
        if (type == Backend.ProductType.Consumable) {
            // Consume purchase.
            consumePurchase(purchase, listener);
        } else {
            // Acknowledge purchase.
            acknowledgePurchase(purchase, listener);
        }
    }

    private void onSubscriptionDetailsReceived(com.android.billingclient.api.d_2 billingResult, List<SkuDetails> skuDetailsList) {
        // Cache the subscription SKUs and query the owned subscriptions.
        if (onSkuDetailsResponse(billingResult, skuDetailsList)) {
            // Replaced on each successful response, so only SKUs from the latest response are
            // checked for subscription state.
            _subscriptionSkus = new HashSet<>();
            for (SkuDetails details : skuDetailsList) {
                _subscriptionSkus.add(details.e());
            }
            _billingClient.e("subs", (billingResult12, purchasesList1) -> onSubscriptionPurchasesReceived(billingResult12, purchasesList1));
        }
        _queryingSubscriptionDetails = false;
        checkPendingDetailQueries();
    }

    private void onSubscriptionPurchasesReceived(com.android.billingclient.api.d_2 billingResult, List<Purchase> purchasesList) {
        // Owned subscriptions go through the normal purchase handling first, so unacknowledged
        // ones are verified as well.
        onPurchasesUpdated(billingResult, purchasesList);

        // On a null list no verification events are sent, so subscription state stays unreported.
        if (purchasesList == null) {

            return;
        }

        // Mark subscription that are present in purchasesList as subscribed.
        for (String sku : _subscriptionSkus) {
            boolean subscribed = false;
            for (Purchase purchase : purchasesList) {
                if (purchase.g().contains(sku)) {
                    subscribed = true;
                    break;
                }
            }
            dispatchOnSubscriptionVerified(sku, subscribed);
        }
    }

    /**
     * Method to verify if a purchase is valid with the Google Play servers.
     *
     * @param purchase Purchase to be verified.
     */
    private void verifyPurchase(Purchase purchase) {
        // Process every item on the purchase.
        for (String productId : purchase.g()) {
            Log.d("OP-IAP", "Verifying purchase of product: " + productId);
            // Verification runs once per product, so a purchase with several products can be
            // consumed or acknowledged once per product.
            AdjustPurchase.verifyPurchase(productId, purchase.e(), "", (ADJPVerificationInfo adjustPurchaseVerificationResult) -> {
                Log.d("OP-IAP", "Purchase verified, status: " + adjustPurchaseVerificationResult.getStatusCode() + " - Message: " + adjustPurchaseVerificationResult.getMessage());
                switch (adjustPurchaseVerificationResult.getVerificationState()) {
                    case ADJPVerificationStatePassed: {
                        // The transaction ends with the result of the consume or acknowledge step,
                        // not of verification.
                        ConsumptionListener listener = success -> finishPurchase(success);
                        onPurchaseVerified(purchase, listener);
                        break;
                    }
                    case ADJPVerificationStateNotVerified:
                    case ADJPVerificationStateFailed:
                    case ADJPVerificationStateUnknown: {
                        finishPurchase(false);
                        break;
                    }
                    default:
                        break;
                }
            });
        }
    }

    public boolean checkIfCanceled(com.android.billingclient.api.d_2 billingResult) {
        // Response code 1 means the user cancelled.
        return billingResult.b() == 1; // USER_CANCELED
    }

    //#region BillingClientStateListener.

    @Override
    public void onBillingServiceDisconnected() {

    }

    @Override
    public void onBillingSetupFinished(com.android.billingclient.api.d_2 billingResult) {
        // If setup fails, the initialized event is never sent, and the disconnect handler does not
        // try to reconnect.
        if (billingResult.b() == 0) /* OK */ {
            dispatchOnInitialized();
        }
    }

    //#endregion

    //#region PurchasesUpdatedListener.

    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.d_2 billingResult, List<Purchase> purchases) {
        if (checkBillingResult(billingResult)) {
            handlePurchases(purchases);
        } else if (checkIfCanceled(billingResult)) {
            // A cancelled flow ends the transaction without sending a purchase fail event.
            dispatchOnTransactionEnd();
            _isProcessingPurchase = false;
        } else {
            finishPurchase(false);
        }
    }

    //#endregion

    //#region PurchasesResponseListener.
    @Override
    public void onQueryPurchasesResponse(com.android.billingclient.api.d_2 billingResult, List<Purchase> purchases) {
        boolean result = checkBillingResult(billingResult);
        // On an error code the query result is ignored and no event is sent.
        if (!result) {
            return;
        }
        handlePurchases(purchases);
    }
    //#endregion

    /**
     * Stores the skuDetails objects collected from the Google Play Billing Library SKU details request.
     */
    public boolean onSkuDetailsResponse(com.android.billingclient.api.d_2 billingResult, List<SkuDetails> skuDetailsList) {
        if (checkBillingResult(billingResult) && skuDetailsList != null) {
            for (SkuDetails details : skuDetailsList) {
                // Cache purchase object.
                _skuDetailsMap.put(details.e(), details);

                // Notify back.
                dispatchSkuDetails(details.e(), clearTitle(details.f()), details.a(), details.b(), details.c(), details.d(), String.valueOf(details.c()));
            }
            return true;
        }
        return false;
    }

    /**
     * Launches the billing flow to process a purchase of a product or subscription.
     *
     * @param sku SKU of the product or subscription.
     */
    public void purchase(String sku) {
        SkuDetails skuDetails = _skuDetailsMap.get(sku);
        // SKUs without cached details are ignored silently, so no transaction events are sent.
        if (skuDetails == null) {
            return;
        }

        // Call the launchBillingFlow method to launch the purchase flow for the subscription
        // referenced in skuDetails.

        com.android.billingclient.api.c_2 flowParams = c_2.a()
                .b(skuDetails)
                .a();
        com.android.billingclient.api.d_2 result = _billingClient.c(_activity, flowParams);
        if (checkBillingResult(result)) {
            dispatchOnTransactionStart();
            // The flag is set only when the flow launches successfully; a failed launch sends no
            // events.
            _isProcessingPurchase = true;
        }
    }

    public void querySkuDetails(Map<String, Backend.ProductType> products) {
        // Cache produtcs.
        _skuToProductTypeMap = products;

        // Process all consumable and no consumable products.
        List<String> subscriptionSkuList = new ArrayList<String>();
        List<String> inAppSkuList = new ArrayList<String>();
        Iterator<Map.Entry<String, Backend.ProductType>> iter = products.entrySet().iterator();
        while (iter.hasNext()) {
            // Get product.
            Map.Entry<String, Backend.ProductType> product = iter.next();
            String id = product.getKey();
            Backend.ProductType type = product.getValue();

            // Add to sub list.
            if (type == Backend.ProductType.Subscription) {
                subscriptionSkuList.add(id);
                continue;
            }

            // Add to 'in app purchase' list.
            inAppSkuList.add(id);
        }

        // Any subscriptions?
        if (subscriptionSkuList.size() > 0) {
            com.android.billingclient.api.e_2.a_2 subscriptionParams = com.android.billingclient.api.e_2.c();
            subscriptionParams.b(subscriptionSkuList)
                    .c("subs");
            _billingClient.f(subscriptionParams.a(),
                    (billingResult, list) -> {
                        onSubscriptionDetailsReceived(billingResult, list);
                    });
            // The flag is set after the async call is made; a callback arriving before that line
            // would have its clearing undone.
            _queryingSubscriptionDetails = true;
        }

        // Any regular IAPs?
        if (inAppSkuList.size() > 0) {
            com.android.billingclient.api.e_2.a_2 purchaseParams = com.android.billingclient.api.e_2.c();
            purchaseParams.b(inAppSkuList)
                    .c("inapp");
            _billingClient.f(purchaseParams.a(),
                    (billingResult, list) -> {
                        onProductsDetailsReceived(billingResult, list);
                    });
            _queryingInAppPurchasesDetails = true;
        }
    }
}
