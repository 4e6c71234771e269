/*
 * Tests of the store opened from the pads screen: tab switching, the kit feed and its carousel,
 * category grids, free and locked kits, rewarded unlocks, search and the apps carousel. Each test
 * opens the store through startPads and openStore with a ServerStandIn running. A kit is launched
 * when the store finishes with RESULT_OK and a "kitId" extra, which assertLaunched checks.
 */
package com.syvevia.kondzilla.ui;

import static com.syvevia.kondzilla.testing.Screens.click;
import static com.syvevia.kondzilla.testing.Screens.idle;
import static com.syvevia.kondzilla.testing.Screens.nextStarted;
import static com.syvevia.kondzilla.testing.Screens.openStore;
import static com.syvevia.kondzilla.testing.Screens.passTime;
import static com.syvevia.kondzilla.testing.Screens.shown;
import static com.syvevia.kondzilla.testing.Screens.startPads;
import static com.syvevia.kondzilla.testing.Screens.text;
import static com.syvevia.kondzilla.testing.ServerStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syvevia.kondzilla.R;
import com.syvevia.kondzilla.managers.KitRepository;
import com.syvevia.kondzilla.testing.ServerStandIn;
import com.syvevia.kondzilla.ui.dialogs.SimpleDialogFragment;
import com.syvevia.kondzilla.vip.VipActivity;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private ServerStandIn server;
    private MainTabActivity store;

    @Before
    public void open() throws Exception {
        server = new ServerStandIn();
        store = openStore(startPads().get());
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void theTabsSwitchWithOneIndicatorOn() {
        // The pager starts on page 0, and ib_tab_item3 moves it to index 2.
        assertEquals(0, pager().getCurrentItem());
        click(store, R.id.ib_tab_item3);
        assertEquals(2, pager().getCurrentItem());
        int[] indicators = {R.id.iv_tab_item1_selected, R.id.iv_tab_item2_selected, R.id.iv_tab_item3_selected,
                R.id.iv_tab_item4_selected, R.id.iv_tab_item5_selected};
        for (int i = 0; i < indicators.length; i++) {
            // Exactly one indicator is visible: for i == 2 it must be visible, and for all the
            // others it must not.
            assertEquals(i == 2, store.findViewById(indicators[i]).getVisibility() == View.VISIBLE);
        }
        assertTrue(shown(store.findViewById(R.id.et_search)));
        assertFalse(shown(store.findViewById(R.id.rv_kitfeed)));
    }

    @Test
    public void theKitsTabShowsTheFeedRowsAndEachFeedItemOpensWhatItsTypeSays() {
        RecyclerView feed = store.findViewById(R.id.rv_kitfeed);
        // The feed rows are ordered: row 0 is the carousel, row 1 is "New kits" and row 2 is
        // "Artists".
        assertEquals("New kits", ((TextView) feed.getChildAt(1).findViewById(R.id.tv_type2)).getText());
        assertEquals("Artists", ((TextView) feed.getChildAt(2).findViewById(R.id.tv_type3)).getText());
        DiscreteScrollView carousel = feed.getChildAt(0).findViewById(R.id.discrete_scrollview);
        assertEquals(3, carousel.getChildCount());

        // Each carousel item acts by its type: item 2 opens a web address, item 1 an artist
        // category, and item 0 launches funk1. Back and idle return to the feed between clicks.
        click(carousel.getChildAt(2));
        assertEquals("https://studio.example/kits", nextStarted(store).getDataString());

        click(carousel.getChildAt(1));
        assertEquals("MC Exemplo", categoryTitle());
        store.onBackPressed();
        idle();

        click(carousel.getChildAt(0));
        assertLaunched("funk1");
    }

    @Test
    public void seeAllOpensTheCategoryGridAndBackReturns() {
        RecyclerView feed = store.findViewById(R.id.rv_kitfeed);
        click(feed.getChildAt(1).findViewById(R.id.bt_seall));
        assertEquals("New kits", categoryTitle());
        RecyclerView grid = store.findViewById(R.id.rv_kits);
        assertEquals(3, grid.getChildCount());
        // The second grid cell starting right of 0 shows the cells sit side by side in a grid and
        // not in one column.
        assertTrue(grid.getChildAt(1).getLeft() > 0);

        store.onBackPressed();
        idle();
        assertNull(store.findViewById(R.id.rv_kits));
        assertTrue(shown(feed));
    }

    @Test
    public void aFreeKitIsLaunchedAndALockedOneOpensItsUnlockScreen() {
        RecyclerView newKits = ((ViewGroup) store.findViewById(R.id.rv_kitfeed)).getChildAt(1).findViewById(R.id.rv_type2);
        // In "New kits", position 0 is free and position 2 is locked. A locked kit opens its
        // unlock screen and the store stays open, while the free trap1 at position 1 launches with
        // showInterstitial true.
        assertFalse(shown(newKits.getChildAt(0).findViewById(R.id.iv_lock)));
        assertTrue(shown(newKits.getChildAt(2).findViewById(R.id.iv_lock)));

        click(newKits.getChildAt(2));
        assertFalse(store.isFinishing());
        assertEquals("Noite de Rave", text(store, R.id.tv_music_name));

        store.onBackPressed();
        idle();
        click(newKits.getChildAt(1));
        assertLaunched("trap1");
        assertTrue(shadowOf(store).getResultIntent().getBooleanExtra("showInterstitial", false));
    }

    @Test
    public void aRewardedVideoUnlocksAndLaunchesALockedKit() {
        KitRepository kits = KitRepository.getInstance();
        click(newKit(2));

        click(store, R.id.cl_be_vip);
        // The VIP card only starts VipActivity and leaves the unlock screen in place for the
        // reward below.
        assertEquals(VipActivity.class.getName(), nextStarted(store).getComponent().getClassName());

        passTime(1000);
        // After 1 s a video is ready, which the card shows at full alpha.
        assertEquals(1f, store.findViewById(R.id.card_rewarded).getAlpha(), 0f);
        click(store, R.id.cl_rewarded);
        passTime(2100);
        ShadowDialog.getLatestDialog().dismiss();
        idle();

        assertFalse(kits.findById("rave1").isLocked());
        assertLaunched("rave1");
        // The default passed is true, so this passes only if the store explicitly set
        // showInterstitial to false for a rewarded unlock.
        assertFalse(shadowOf(store).getResultIntent().getBooleanExtra("showInterstitial", true));
    }

    @Test
    public void withNoVideoLoadedTheUnlockScreenSaysSo() {
        MainTabActivity fresh = store;
        passTime(1000); // a video loads; watched and closed at once, none is loaded until the next one loads
        click(newKit(2));
        // The one loaded video is used up by this tap and cancelled. Reopening the kit then finds
        // no video, so the card shows at alpha 0.5 and the tap shows the simple dialog with only
        // its OK button.
        click(fresh, R.id.cl_rewarded);
        ShadowDialog.getLatestDialog().cancel();
        fresh.onBackPressed();
        idle();
        click(newKit(2));
        assertEquals(0.5f, fresh.findViewById(R.id.card_rewarded).getAlpha(), 0f);
        click(fresh, R.id.cl_rewarded);
        SimpleDialogFragment dialog = (SimpleDialogFragment) fresh.getFragmentManager().findFragmentByTag("dialog_simple");
        View content = dialog.getView();
        assertEquals("OPS !", ((TextView) content.findViewById(R.id.tv_title)).getText());
        assertEquals("Nenhum video ainda foi carregado, tente mais tarde.", ((TextView) content.findViewById(R.id.tv_description)).getText());
        assertEquals("OK", ((TextView) content.findViewById(R.id.btn_cancel)).getText());
        assertTrue(shown(content.findViewById(R.id.btn_cancel)));
        assertFalse(shown(content.findViewById(R.id.btn_destructive)));
    }

    @Test
    public void searchFiltersByNameClearsAndOpensAKit() {
        click(store, R.id.ib_tab_item3);
        View page = (View) store.findViewById(R.id.et_search).getParent().getParent();
        RecyclerView list = page.findViewById(R.id.list);
        // Six kits are listed before filtering. The text is typed one character at a time, and
        // "rave" leaves only "Rave Night".
        assertEquals(6, list.getChildCount());
        EditText box = store.findViewById(R.id.et_search);
        for (char c : "rave".toCharArray()) {
            box.append(String.valueOf(c));
        }
        idle();
        assertEquals(1, list.getChildCount());
        assertEquals("Rave Night", ((TextView) list.getChildAt(0).findViewById(R.id.tv_kit_name)).getText());
        // Replacing all 4 characters with "trap" puts "Trap Beat" first. Clearing restores all
        // six, and row 5 launches trap1.
        box.getText().replace(0, 4, "trap"); // typed over the selected word
        idle();
        assertEquals("Trap Beat", ((TextView) list.getChildAt(0).findViewById(R.id.tv_kit_name)).getText());

        click(store, R.id.iv_cleartext);
        assertEquals("", box.getText().toString());
        assertEquals(6, list.getChildCount());
        click(list.getChildAt(5));
        assertLaunched("trap1");
    }

    @Test
    public void theAppsCarouselShowsFourCardsAndItsIndicatorFollowsTheCentredOne() {
        click(store, R.id.ib_tab_item4);
        DiscreteScrollView apps = store.findViewById(R.id.discrete_scrollview);
        ViewGroup indicators = store.findViewById(R.id.ll_scrollindicator);
        assertEquals(4, apps.getChildCount());
        assertEquals(4, indicators.getChildCount());

        // After scrolling to card 2, only indicator 2 uses the "on" drawable.
        apps.scrollToPosition(2);
        idle();
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 2, shadowOf(indicators.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.bg_item_indicator_on);
        }
    }

    /**
     * Returns the child at the given position in the "New kits" row (feed row 1).
     */
    private View newKit(int position) {
        RecyclerView feed = store.findViewById(R.id.rv_kitfeed);
        return ((RecyclerView) feed.getChildAt(1).findViewById(R.id.rv_type2)).getChildAt(position);
    }

    private CharSequence categoryTitle() {
        // The category fragment's view is the first child of fl_maincontainer, and its title is
        // read from there.
        View fragmentView = ((ViewGroup) store.findViewById(R.id.fl_maincontainer)).getChildAt(0);
        return ((TextView) fragmentView.findViewById(R.id.tv_title)).getText();
    }

    private com.syvevia.kondzilla.views.CustomViewPager pager() {
        return store.findViewById(R.id.viewpager_maintab);
    }

    /**
     * Checks the store's launch result: it is finishing, the result code is RESULT_OK, and the
     * result intent carries the expected kitId.
     */
    private void assertLaunched(String kitId) {
        assertTrue(store.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
        Intent result = shadowOf(store).getResultIntent();
        assertNotNull(result);
        assertEquals(kitId, result.getStringExtra("kitId"));
    }
}
