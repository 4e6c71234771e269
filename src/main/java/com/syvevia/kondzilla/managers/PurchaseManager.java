/*
 * Tracks the user's subscriptions through IabHelper to decide premium status. The constructor
 * starts the helper's setup and, when it succeeds, fills the set of owned subscription SKUs;
 * launchSubscription adds a newly bought SKU and announces it. Until setup finishes, isPremium is
 * false and purchases cannot start.
 */
package com.syvevia.kondzilla.managers;

import android.app.Activity;
import android.content.Context;

import com.syvevia.kondzilla.events.PadsCreatedEvent;
import com.syvevia.kondzilla.util.IabException;
import com.syvevia.kondzilla.util.IabHelper;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * The VIP subscription: a user with an active subscription is premium (no ads, every kit, skin and
 * tutorial). A finished purchase posts PadsCreatedEvent, on which the screens check it again.
 */
public class PurchaseManager {
    /**
     * Request code handed to the purchase flow.
     */
    private static final int REQUEST_SUBSCRIPTION = 10001;
    private static PurchaseManager instance;

    public final IabHelper helper;
    public boolean setupDone;
    private final Set<String> subscriptions = new HashSet<>();

    private PurchaseManager(Context context) {
        helper = new IabHelper(context);
        helper.startSetup(result -> {
            // Stays false on a failed setup, which makes launchSubscription return without doing
            // anything.
            setupDone = result.isSuccess();
            if (setupDone) {
                try {
                    // A failed query is logged and leaves the set empty, so the user counts as not
                    // premium.
                    subscriptions.addAll(helper.queryOwnedSkus("subs"));
                } catch (IabException e) {
                    AppLog.logException(e);
                }
            }
        });
    }

    public static void init(Context context) {
        instance = new PurchaseManager(context.getApplicationContext());
    }

    public static PurchaseManager getInstance() {
        return instance;
    }

    public boolean isPremium() {
        // Premium means at least one subscription SKU is known, either owned at setup or bought in
        // this run.
        return !subscriptions.isEmpty();
    }

    public void launchSubscription(String sku, Activity activity) {
        if (!setupDone) {
            return;
        }
        helper.launchSubscriptionPurchaseFlow(activity, sku, REQUEST_SUBSCRIPTION, (result, purchased) -> {
            AppLog.log("subscription " + sku + ": " + result);
            if (result.isSuccess()) {
                subscriptions.add(purchased);
                EventBus.getDefault().post(new PadsCreatedEvent());
            }
        });
    }
}
