/*
 * Tests KitRepository and CategoryRepository against the kit feed served by ServerStandIn. It
 * covers name search, the order of the profile list, locking and unlocking, the category rows, and
 * string resource lookup. Each test starts from a fresh feed load and first waits until funk1 is
 * known, because loading runs in the background. Expected names, ids and counts come from the
 * served feed, so editing that feed changes these values.
 */
package com.syvevia.kondzilla.managers;

import static com.syvevia.kondzilla.testing.ServerStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvevia.kondzilla.R;
import com.syvevia.kondzilla.core.CategoryRepository;
import com.syvevia.kondzilla.events.KitsChangedEvent;
import com.syvevia.kondzilla.model.Category;
import com.syvevia.kondzilla.model.Kit;
import com.syvevia.kondzilla.testing.ServerStandIn;
import com.syvevia.kondzilla.util.ResourceLookup;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KitStoreTest {
    private ServerStandIn server;

    /**
     * Counts KitsChangedEvent posts, which the unlock test uses to tell when its reload has
     * finished.
     */
    public static class Recorder {
        int changes;

        @Subscribe
        public void on(KitsChangedEvent e) { changes++; }
    }

    private final KitRepository kits = KitRepository.getInstance();

    @Before
    public void loadFeed() throws Exception {
        server = new ServerStandIn();
        kits.loadKits();
        waitFor(() -> kits.findById("funk1") != null);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void searchFindsKitsByNameInAnyCase() {
        // Search ignores case and keeps the repository's order. The empty query matches all 5 kits
        // in the feed.
        assertEquals(List.of("Baile Funk", "Brega Funk"), names(kits.searchKits("fUnK")));
        assertEquals(5, kits.searchKits("").size());
        assertTrue(kits.searchKits("samba").isEmpty());
    }

    @Test
    public void profileListsFavouritesNewestFirstThenOtherDownloadedKits() {
        // The flags are changed inside a Realm transaction, because Realm allows managed objects
        // to be modified only inside one.
        Realm.getDefaultInstance().executeTransaction(r -> {
            mark(kits.findById("trap1"), true, new Date(1000), false);
            mark(kits.findById("pop1"), true, new Date(2000), false);
            mark(kits.findById("rave1"), false, null, true);
            mark(kits.findById("funk1"), true, new Date(500), true);
        });
        // Favourites come first, newest favourite date first: pop (2000), then trap (1000), then
        // funk (500). Rave follows because it is downloaded but not a favourite. Funk is both a
        // favourite and downloaded, and it appears only once, among the favourites.
        assertEquals(List.of("Pop Hits", "Trap Beat", "Baile Funk", "Rave Night"), names(kits.getProfileKits()));
    }

    @Test
    public void aLockedKitStaysLockedUntilUnlockedAndAFeedReloadKeepsTheUnlock() {
        Kit rave = kits.findById("rave1");
        assertTrue(rave.isLocked());
        assertFalse(kits.findById("trap1").isLocked());

        // The unlock is set before the reload, and the recorder is registered only around the
        // reload so that its count reflects that reload alone.
        kits.setUnlocked(rave, true);
        Recorder recorder = new Recorder();
        EventBus.getDefault().register(recorder);
        kits.loadKits();
        waitFor(() -> recorder.changes > 0);
        EventBus.getDefault().unregister(recorder);
        // rave1 is looked up again after the reload and must still be unlocked.
        assertFalse(kits.findById("rave1").isLocked());
    }

    @Test
    public void feedRowsAreTheTopLevelCategoriesWithTheirSubCategoriesAndKits() {
        CategoryRepository categories = CategoryRepository.getInstance();
        List<String> rows = new ArrayList<>();
        for (Category row : categories.getCategories()) {
            rows.add(row.getId());
        }
        // Only the top-level categories become rows, in the order the feed gives them.
        assertEquals(List.of("featured", "new", "artists", "popular"), rows);

        Category artists = categories.getCategoryById("artists");
        List<String> artistNames = new ArrayList<>();
        for (Category artist : categories.getSubCategories(artists)) {
            artistNames.add(artist.getName());
        }
        assertEquals(List.of("MC Exemplo", "DJ Teste"), artistNames);
        assertEquals(List.of("Baile Funk", "Trap Beat", "Rave Night"), names(categories.getKits(categories.getCategoryById("new"))));
        // For the sub-category f2, getCategoryId returns something other than its id, while for
        // the top-level new it returns the id itself.
        assertEquals("mc_exemplo", categories.getCategoryById("f2").getCategoryId());
        assertEquals("new", categories.getCategoryById("new").getCategoryId());
    }

    @Test
    public void resourceLookupFindsNamedStringsAndGivesMinusOneOtherwise() {
        // Lookup is by resource entry name. An exact entry name resolves, a display-style name
        // gives -1, and null also gives -1 rather than throwing.
        assertEquals(R.string.category_new, ResourceLookup.getResourceId("category_new"));
        assertEquals(-1, ResourceLookup.getResourceId("Popular"));
        assertEquals(-1, ResourceLookup.getResourceId(null));
    }

    private static void mark(Kit kit, boolean favorite, Date date, boolean downloaded) {
        kit.setFavorite(favorite);
        kit.setFavoriteDate(date);
        kit.setDownloaded(downloaded);
    }

    /**
     * Maps kits to their names so that whole lists, including their order, can be compared.
     */
    private static List<String> names(List<Kit> list) {
        List<String> names = new ArrayList<>();
        for (Kit kit : list) {
            names.add(kit.getName());
        }
        return names;
    }
}
