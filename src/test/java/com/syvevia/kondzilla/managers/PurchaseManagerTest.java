/*
 * Checks PurchaseManager against InAppBillingService, whose answer is switched with
 * answerPaidForTests. An unpaid answer keeps the user non-premium. A paid answer makes the user
 * premium, posts exactly one PadsCreatedEvent, and still holds after a fresh init. The After
 * method sets the answer back to unpaid, since it is set through a static call and would otherwise
 * carry over into later tests.
 */
package com.syvevia.kondzilla.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.vending.billing.InAppBillingService;
import com.syvevia.kondzilla.events.PadsCreatedEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseManagerTest {
    public static class Recorder {
        final List<PadsCreatedEvent> events = new ArrayList<>();

        @Subscribe
        public void on(PadsCreatedEvent e) { events.add(e); }
    }

    @After
    public void storeAnswersUnpaidAgain() {
        InAppBillingService.answerPaidForTests(false);
    }

    @Test
    public void theStoreAnswersUnpaidSoTheUserStaysNonPremium() {
        // An activity is built and set up before getInstance is called, and setupDone must already
        // be true at that point.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PurchaseManager purchases = PurchaseManager.getInstance();
        assertTrue(purchases.setupDone);
        assertFalse(purchases.isPremium());

        purchases.launchSubscription("month", activity);

        assertFalse(purchases.isPremium());
        // With an unpaid answer, handleActivityResult for request code 10001 returns false.
        assertFalse(purchases.helper.handleActivityResult(10001, Activity.RESULT_OK, null));
    }

    @Test
    public void aPaidSubscriptionMakesTheUserPremiumAndIsKeptAtTheNextStart() {
        Recorder recorder = new Recorder();
        EventBus.getDefault().register(recorder);
        InAppBillingService.answerPaidForTests(true);

        PurchaseManager.getInstance().launchSubscription("month", Robolectric.buildActivity(Activity.class).setup().get());

        assertTrue(PurchaseManager.getInstance().isPremium());
        assertEquals(1, recorder.events.size());
        // Calling init again plays the part of the next app start, and premium must survive it.
        PurchaseManager.init(RuntimeEnvironment.getApplication());
        assertTrue(PurchaseManager.getInstance().isPremium());
        EventBus.getDefault().unregister(recorder);
    }
}
