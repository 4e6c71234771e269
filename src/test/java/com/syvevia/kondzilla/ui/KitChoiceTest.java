package com.syvevia.kondzilla.ui;

import static com.syvevia.kondzilla.testing.Screens.click;
import static com.syvevia.kondzilla.testing.Screens.idle;
import static com.syvevia.kondzilla.testing.Screens.openStore;
import static com.syvevia.kondzilla.testing.Screens.passTime;
import static com.syvevia.kondzilla.testing.Screens.shown;
import static com.syvevia.kondzilla.testing.Screens.startPads;
import static com.syvevia.kondzilla.testing.Screens.text;
import static com.syvevia.kondzilla.testing.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.syvevia.kondzilla.R;
import com.syvevia.kondzilla.managers.KitRepository;
import com.syvevia.kondzilla.managers.PurchaseManager;
import com.syvevia.kondzilla.testing.ServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KitChoiceTest {
    private ServerStandIn server;
    private ActivityController<MainActivity> pads;

    @Before
    public void start() throws Exception {
        server = new ServerStandIn();
        pads = startPads();
        // findById returns null until "pop1" is in the repository, so each test starts only once
        // the kit catalogue has arrived; lookups made before that could miss it.
        ServerStandIn.waitFor(() -> KitRepository.getInstance().findById("pop1") != null);
        // Clearing toasts here means waitForToast in a test only sees toasts raised after setup,
        // not ones left from the first kit load.
        ShadowToast.reset();
    }

    @After
    public void stop() throws Exception {
        // Undoes answerPaidForTests(true) from the banner test, so later tests run as a non-paying
        // user.
        InAppBillingService.answerPaidForTests(false);
        server.shutdown();
    }

    @Test
    public void aNewKitChosenInTheStoreIsDownloadedLoadedAndAnAdShownOverThePads() {
        // Time must pass before the store opens so that the Ad dialog checked at the end is
        // available to show.
        passTime(1000);
        MainTabActivity store = openStore(pads.get());
        // Row 1 of the feed is the "New kits" row; its child 1 is the free kit whose title, "Trap
        // Beat", is asserted below.
        ViewGroup newKits = ((ViewGroup) store.findViewById(R.id.rv_kitfeed)).getChildAt(1).findViewById(R.id.rv_type2);
        click(newKits.getChildAt(1));
        // The store's finish result is handed to the pads activity by hand, reusing the store's
        // own result intent; idle() then runs the queued download and load.
        shadowOf(pads.get()).receiveResult(store.getIntent(), Activity.RESULT_OK, shadowOf(store).getResultIntent());
        idle();
        waitForToast("Kit loaded");
        assertEquals("Trap Beat", text(pads.get(), R.id.tv_title));
        assertFalse(shown(pads.get().findViewById(R.id.load_animation)));
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ad", shadowOf(ad).getTitle().toString());
        assertTrue(ad.isShowing());
        // The Ad dialog must belong to the pads activity and not to the finishing store, so the
        // dialog context's base is compared by identity.
        assertSame(pads.get(), ((ContextWrapper) ad.getContext()).getBaseContext());
    }

    @Test
    public void withoutNetworkTheDownloadFailsWithTheCheckNetworkToast() throws Exception {
        // With the server down the download cannot succeed. The title staying "Flautinha" shows
        // the bundled kit loaded at start stays in place.
        server.shutdown();
        choose("pop1");
        waitForToast("Check your network connection");
        assertEquals("Flautinha", text(pads.get(), R.id.tv_title));
    }

    @Test
    public void aKitLinkOpensItsPreviewFetchingAnUnknownKitFirstAndPlayLoadsIt() {
        // funk1 opens its preview at once. "nope" ends in the not-found toast. exclusive1's
        // preview only appears after a wait, which is why waitFor is used there.
        open("superpads://sp/funk1");
        assertEquals("Baile da Favela", text(pads.get(), R.id.tv_music_name));
        click(pads.get(), R.id.ib_quit);
        // ib_quit must close the preview, so that no fragment with that tag remains.
        assertNull(pads.get().getSupportFragmentManager().findFragmentByTag("PreviewKitFragment"));

        open("superpads://sp/nope");
        waitForToast("KIT não encontrado");

        open("superpads://sp/exclusive1");
        ServerStandIn.waitFor(() -> pads.get().getSupportFragmentManager().findFragmentByTag("PreviewKitFragment") != null);
        assertEquals("Studio Exemplo", text(pads.get(), R.id.tv_author));
        click(pads.get(), R.id.cl_play);
        waitForToast("Kit loaded");
        assertEquals("Exclusive Kit", text(pads.get(), R.id.tv_title));
    }

    @Test
    public void aKitLinkToALockedKitOpensTheUnlockScreenAndAnEarnedRewardLoadsIt() {
        // Time passes first so that a rewarded video is ready when cl_rewarded is tapped below.
        passTime(1000);
        open("superpads://sp/rave1");
        click(pads.get(), R.id.cl_play);
        // rave1 is locked, so play opens the unlock screen instead of loading it, and the pads
        // title still shows the previous kit.
        assertNotNull(pads.get().getSupportFragmentManager().findFragmentByTag("UnlockKitFragment"));
        assertEquals("Noite de Rave", text(pads.get(), R.id.tv_music_name));
        assertEquals("Flautinha", text(pads.get(), R.id.tv_title));

        click(pads.get(), R.id.cl_rewarded);
        passTime(2500);
        // After 2.5 seconds of the rewarded dialog, cancelling it counts as an earned reward. The
        // kit then loads and the unlock fragment is removed.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle();
        waitForToast("Kit loaded");
        assertEquals("Rave Night", text(pads.get(), R.id.tv_title));
        assertNull(pads.get().getSupportFragmentManager().findFragmentByTag("UnlockKitFragment"));
    }

    @Test
    public void theBannerShowsUnlessTheUserIsPremium() {
        View banner = pads.get().findViewById(R.id.adView);
        assertEquals("Ad", ((TextView) ((ViewGroup) banner).getChildAt(0)).getText());
        assertTrue(shown(pads.get().findViewById(R.id.rl_banner)));

        // With billing answering paid, launchSubscription makes the user premium: the banner hides
        // and the ads-removed view shows in its place.
        InAppBillingService.answerPaidForTests(true);
        PurchaseManager.getInstance().launchSubscription("month", pads.get());
        idle();
        assertFalse(shown(pads.get().findViewById(R.id.rl_banner)));
        assertTrue(shown(pads.get().findViewById(R.id.rl_ads_removed)));
    }

    /**
     * Simulates the store answering the menu button. The started intent is peeked rather than
     * consumed and is answered with the same extras the store sets, including showInterstitial.
     */
    private void choose(String kitId) {
        click(pads.get(), R.id.ib_menu);
        Intent store = shadowOf(pads.get()).peekNextStartedActivity();
        Intent result = new Intent().putExtra("kitId", kitId).putExtra("showInterstitial", true);
        shadowOf(pads.get()).receiveResult(store, Activity.RESULT_OK, result);
        idle();
    }

    private void open(String link) {
        // newIntent delivers the link to the activity that is already running, and idle()
        // processes it before the test asserts.
        pads.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        idle();
    }
}
