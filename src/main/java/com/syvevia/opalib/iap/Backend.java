package com.syvevia.opalib.iap;

import android.util.Log;

import com.syvevia.opalib.activity.OpalibActivity;
import com.syvevia.opalib.files.FileReader;
import com.syvevia.opalib.json.JsonDeserializer;

import java.util.HashMap;
import java.util.Map;

/**
 * IAP integration.
 * Proxy methods will call the IAPClientManager methods on the current thread,
 * and callbacks will run on the GL thread.
 */
public class Backend {

    // Private.
    private static BaseIAPClientManager _iapClientManager;
    /**
     * SKUs collected here are sent in one batch by startItemDataRequest; a repeated SKU keeps only
     * its last product type.
     */
    private static Map<String, ProductType> pendingItemData = new HashMap<String, ProductType>();
    /**
     * Counts item data callbacks; it is never reset, so readiness stays true once any product
     * detail arrives.
     */
    private static int itemDataReturned = 0;

    /**
     * Must be called before startItemDataRequest, since the map is handed to the client manager at
     * that point.
     */
    public static void addItemDataRequest(String sku, boolean consumable) {
        pendingItemData.put(sku, consumable ? ProductType.Consumable : ProductType.NonConsumable);
    }

    public static void addSubscriptionItemDataRequest(String sku) {
        pendingItemData.put(sku, ProductType.Subscription);
    }

    /**
     * Runs on the GL thread through the dispatcher, so the counter is only touched from that
     * thread.
     */
    public static void delegateOnItemData(String sku, String title, String description, String localizedPriceString, float priceAmount, String currencyCode, String price) {
        itemDataReturned += 1;
        onItemData(sku, title, description, localizedPriceString, priceAmount, currencyCode, price);
    }

    /**
     * Initializes the Backend class, if needed.
     */
    public static void initialize() {
        // Repeated calls return early, so only one billing client is ever created.
        if (isInitialized())
            return;

        // Config IAP manager.
        IAPConfig configIAP = JsonDeserializer.deserialize(FileReader.readTextAsset("config/iap.json"), IAPConfig.class);
        // The key is passed to setPublicKey, which has an empty body.
        setPublicKey(configIAP.general.get("androidGoogleBase64EncodedPublicKey"));

        // Start IAP client.
        Log.d("IAP", "Initializing google IAP client");
        // Needs OpalibActivity.mainActivity to be set before initialize is called, because the
        // billing client and flow use it.
        _iapClientManager = new IAPClientManager(OpalibActivity.mainActivity);
    }

    public static boolean isInitialized() {
        return _iapClientManager != null;
    }

    /**
     * Purchases should wait until at least one product has returned details, since purchase
     * ignores SKUs without cached details.
     */
    public static boolean isPurchaseReady() {
        return isInitialized() && itemDataReturned > 0;
    }

    /**
     * Starts the purchase flow for a given product SKU.
     *
     * @param sku SKU of the product to be purchased.
     */
    public static void purchase(String sku, boolean consumable) {
        // Throws a NullPointerException if initialize has not been called; the consumable flag is
        // not used here because the type comes from the map passed at query time.
        _iapClientManager.purchase(sku);
    }

    /**
     * Starts the purchase flow for a given subscription SKU.
     *
     * @param sku SKU of the subscription to be purchased.
     */
    public static void purchaseSubscription(String sku) {
        _iapClientManager.purchase(sku);
    }

    /**
     * Shutdown IAP integration. (nothing to do here)
     */
    public static void shutdown() {

    }

    public static void setPublicKey(String str) {

    }

    public static void startItemDataRequest() {
        // Hands over the map itself; items added afterwards appear in the manager's type lookup
        // but are not queried.
        _iapClientManager.querySkuDetails(pendingItemData);
    }

    /**
     * Config.
     */
    class IAPConfig {
        Map<String, String> general;
    }

    /**
     * Events.
     */
    public native static void onInitialized();

    public native static void delegateOnPurchaseSucceed(String sku, String orderId,
                                                        String packageName,
                                                        String purchaseToken,
                                                        long purchaseTime,
                                                        boolean acknowledged);

    public enum ProductType {
        NonConsumable,
        Subscription,
        Consumable
    }

    public native static void delegateOnPurchaseFail();

    public native static void onItemData(String sku, String title, String description, String localizedPriceString, float priceAmount, String currencyCode, String price);

    public native static void delegateOnTransactionStart();

    public native static void delegateOnTransactionEnd();

    public native static void onSubscriptionVerified(String sku, boolean verified);

    public native static void delegateOnServiceStarted();
}
