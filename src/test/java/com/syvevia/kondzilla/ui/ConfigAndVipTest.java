/*
 * Tests the store's config tab. Each button should start an intent with the expected data, social
 * buttons should prefer an installed app, missing apps should lead to an error toast or a web
 * page, and the VIP screen should react to paid and unpaid billing answers. Setup starts the pads
 * screen, opens the store, makes Robolectric check that started activities resolve, and registers
 * handler apps through ShadowPackageManager before clicking the fifth tab. started clicks a button
 * and returns the intent it launched.
 */
package com.syvevia.kondzilla.ui;

import static com.syvevia.kondzilla.testing.Screens.click;
import static com.syvevia.kondzilla.testing.Screens.nextStarted;
import static com.syvevia.kondzilla.testing.Screens.openStore;
import static com.syvevia.kondzilla.testing.Screens.startPads;
import static com.syvevia.kondzilla.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.vending.billing.InAppBillingService;
import com.syvevia.kondzilla.R;
import com.syvevia.kondzilla.managers.PurchaseManager;
import com.syvevia.kondzilla.testing.ServerStandIn;
import com.syvevia.kondzilla.vip.VipActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConfigAndVipTest {
    private ServerStandIn server;
    private MainTabActivity store;

    @Before
    public void openConfig() throws Exception {
        server = new ServerStandIn();
        store = openStore(startPads().get());
        // With checkActivities on, starting an intent that no registered activity handles throws
        // instead of being recorded, so the handlers registered below decide which branch the app
        // takes.
        shadowOf(store.getApplication()).checkActivities(true);
        ShadowPackageManager apps = shadowOf(store.getPackageManager());
        handle(apps, "browser", Intent.ACTION_VIEW, "http", "https");
        handle(apps, "store", Intent.ACTION_VIEW, "market");
        handle(apps, "mail", Intent.ACTION_SENDTO, "mailto");
        handle(apps, "share", Intent.ACTION_SEND);
        // The fifth tab holds the buttons under test, so every test starts on it.
        click(store, R.id.ib_tab_item5);
    }

    @After
    public void stop() throws Exception {
        // Billing is set back to unpaid and the server stopped after each test, since both outlive
        // the test otherwise.
        InAppBillingService.answerPaidForTests(false);
        server.shutdown();
    }

    @Test
    public void eachConfigButtonStartsItsIntent() {
        assertEquals("Super Pads Artist 1.0.1", text(store, R.id.tv_version));
        // Each started call clicks once and takes the next started intent, so the calls stay
        // paired one click to one intent.
        assertEquals("market://details?id=com.example.pads", started(R.id.cl_rate_app).getDataString());
        assertEquals("mailto:contact@studio.example", started(R.id.cl_talk_us).getDataString());
        assertEquals("http://studio.example/", started(R.id.cl_more_info).getDataString());
        Intent share = started(R.id.cl_share_app);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.example.pads"));
        assertEquals("http://www.youtube.com/channel/UCexamplechannel?sub_confirmation=1", started(R.id.i_youtube).getDataString());
        assertEquals(VipActivity.class.getName(), started(R.id.rl_be_vip).getComponent().getClassName());
    }

    @Test
    public void socialLinksOpenTheAppWhenThereIsOneAndTheWebPageOtherwise() {
        // With no app registered for the social schemes, each of these buttons opens a web
        // address.
        assertEquals("https://www.facebook.com/1234567890", started(R.id.i_facebook).getDataString());
        assertEquals("http://www.instagram.com/exampleapp", started(R.id.i_instagram).getDataString());
        assertEquals("http://twitter.com/ExampleApp", started(R.id.i_twitter).getDataString());

        // After a handler for the fb scheme is added, the same button switches to the app link.
        handle(shadowOf(store.getPackageManager()), "facebook", Intent.ACTION_VIEW, "fb");
        assertEquals("fb://page/1234567890", started(R.id.i_facebook).getDataString());
    }

    @Test
    public void withNoMailAppTalkToUsSaysItFailedAndWithNoStoreRateOpensTheStoresWebPage() {
        ShadowPackageManager apps = shadowOf(store.getPackageManager());
        // Removing the mail and store handlers leaves the send-to and market intents with nothing
        // to resolve them.
        apps.removeActivity(new ComponentName("com.example.mail", "com.example.mail.Main"));
        apps.removeActivity(new ComponentName("com.example.store", "com.example.store.Main"));

        click(store, R.id.cl_talk_us);
        // Talk to us then shows the error string instead of starting anything, and rate falls back
        // to an https page.
        assertEquals(store.getString(R.string.app_messages_error), ShadowToast.getTextOfLatestToast());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.pads", started(R.id.cl_rate_app).getDataString());
    }

    @Test
    public void tryingVipWithTheStoreUnpaidKeepsTheUserNonPremiumAndAPaidOneClosesTheScreen() {
        // The VIP screen is built from the intent that the be-VIP button started.
        VipActivity vip = Robolectric.buildActivity(VipActivity.class, started(R.id.rl_be_vip)).setup().get();
        click(vip, R.id.btn_try);
        assertFalse(PurchaseManager.getInstance().isPremium());
        // An unpaid answer leaves the VIP screen open and the user non-premium.
        assertFalse(vip.isFinishing());

        InAppBillingService.answerPaidForTests(true);
        click(vip, R.id.btn_try);
        assertTrue(PurchaseManager.getInstance().isPremium());
        assertTrue(vip.isFinishing());
    }

    private Intent started(int button) {
        click(store, button);
        return nextStarted(store);
    }

    /**
     * Registers an activity under a package built from name, with a filter for the action in the
     * DEFAULT category, since implicit intents passed to startActivity only match filters in that
     * category. Each scheme is added as a data scheme; with no schemes the filter takes any MIME
     * type instead, which lets it match typed share intents. addActivityIfNotPresent makes a
     * repeat registration of the same name harmless.
     */
    private static void handle(ShadowPackageManager apps, String name, String action, String... schemes) {
        ComponentName app = new ComponentName("com.example." + name, "com.example." + name + ".Main");
        apps.addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (String scheme : schemes) {
            filter.addDataScheme(scheme);
        }
        if (schemes.length == 0) {
            try {
                filter.addDataType("*/*");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new AssertionError(e);
            }
        }
        apps.addIntentFilterForActivity(app, filter);
    }
}
