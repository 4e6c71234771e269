/*
 * Keeps the kits and the store's feed in the default Realm and hands them to the screens. loadKits
 * fetches the feed asynchronously, and store writes it in one transaction, where each kit goes
 * through saveIn so the local state of its stored copy is carried over before the row is replaced.
 * ensureDefaults adds bundled kits only where no row with that id exists. The in-memory current
 * kit is kept apart from the stored selection. init must run before getInstance, which returns
 * null until then.
 */
package com.syvevia.kondzilla.managers;

import android.content.Context;

import com.google.gson.Gson;
import com.syvevia.kondzilla.api.KitDownloader;
import com.syvevia.kondzilla.api.feed.FeedResponse;
import com.syvevia.kondzilla.core.PreferenceUtil;
import com.syvevia.kondzilla.events.FetchKitErrorEvent;
import com.syvevia.kondzilla.events.KitsChangedEvent;
import com.syvevia.kondzilla.model.Category;
import com.syvevia.kondzilla.model.Kit;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import io.realm.Case;
import io.realm.Realm;
import io.realm.Sort;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The kits and the store's feed, kept in Realm; the local state of a kit survives feed updates. */
public class KitRepository {
    /**
     * The single instance, set by init and replaced if init runs again.
     */
    private static KitRepository instance;

    /**
     * Used to open the bundled asset in ensureDefaults.
     */
    private final Context context;
    /**
     * Held in memory only, separate from the isSelected flag stored in Realm.
     */
    private Kit currentKit;

    private KitRepository(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        // Only the application context is kept, so the repository holds no reference to the
        // activity passed in.
        instance = new KitRepository(context.getApplicationContext());
        PreferenceUtil.init(context);
    }

    public static KitRepository getInstance() {
        return instance;
    }

    /** Fetches the feed from the server and stores it; KitsChangedEvent or FetchKitErrorEvent follows. */
    public void loadKits() {
        KitDownloader.getInstance().getEndPoint().fetchFeed(System.currentTimeMillis()).enqueue(new Callback<FeedResponse>() {
            @Override
            public void onResponse(Call<FeedResponse> call, Response<FeedResponse> response) {
                // Retrofit gives a null body for an unsuccessful HTTP response, so such a response
                // also posts the error event.
                if (response.body() != null) {
                    store(response.body());
                    EventBus.getDefault().post(new KitsChangedEvent());
                } else {
                    EventBus.getDefault().post(new FetchKitErrorEvent());
                }
            }

            @Override
            public void onFailure(Call<FeedResponse> call, Throwable t) {
                AppLog.log("loadKits failed: " + t);
                EventBus.getDefault().post(new FetchKitErrorEvent());
            }
        });
    }

    /**
     * Kits missing from the new feed stay stored, but every stored category is deleted and
     * replaced by the feed's, so a category dropped from the feed disappears.
     */
    void store(FeedResponse feed) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            for (Kit kit : feed.kits) {
                saveIn(r, kit);
            }
            for (Category old : r.where(Category.class).findAll().toArray(new Category[0])) {
                old.deleteFromRealm();
            }
            for (Category category : feed.categories) {
                r.copyToRealmOrUpdate(category);
            }
        });
        // Written after the transaction has committed the kits and categories.
        PreferenceUtil.setUseAlternate(feed.useAlternate);
    }

    /** Stores the bundled kits (assets/default_kits.json) that are not stored yet. */
    public void ensureDefaults() {
        Realm realm = Realm.getDefaultInstance();
        // If the asset cannot be opened or read, the IOException is logged and nothing is stored.
        try (Reader reader = new InputStreamReader(context.getAssets().open("default_kits.json"), StandardCharsets.UTF_8)) {
            Kit[] kits = new Gson().fromJson(reader, Kit[].class);
            realm.executeTransaction(r -> {
                for (Kit kit : kits) {
                    // An already stored kit is skipped, not updated, so its download, favourite
                    // and unlock state stays as it was.
                    if (r.where(Kit.class).equalTo("id", kit.getId()).findFirst() == null) {
                        r.copyToRealmOrUpdate(kit);
                    }
                }
            });
        } catch (IOException e) {
            AppLog.logException(e);
        }
    }

    public Kit findById(String id) {
        // Returns null when no kit has that id.
        return Realm.getDefaultInstance().where(Kit.class).equalTo("id", id).findFirst();
    }

    /** Stores a kit from the server, keeping the local state of the stored copy. */
    public void save(Kit kit) {
        Realm.getDefaultInstance().executeTransaction(r -> saveIn(r, kit));
    }

    private static void saveIn(Realm realm, Kit kit) {
        // Looked up before the write because copyToRealmOrUpdate overwrites every field of the row
        // with the given object's, so the local fields must first be copied into kit.
        Kit stored = realm.where(Kit.class).equalTo("id", kit.getId()).findFirst();
        if (stored != null) {
            kit.keepLocalState(stored);
        }
        realm.copyToRealmOrUpdate(kit);
    }

    public Kit getSelected() {
        // Returns null when no kit is flagged.
        return Realm.getDefaultInstance().where(Kit.class).equalTo("isSelected", true).findFirst();
    }

    /** Makes a downloaded kit the only selected one. */
    public void select(Kit kit) {
        Realm.getDefaultInstance().executeTransaction(r -> {
            // Every flagged kit is cleared first, so after the transaction the chosen kit is the
            // only one select has flagged.
            for (Kit selected : r.where(Kit.class).equalTo("isSelected", true).findAll()) {
                selected.setSelected(false);
            }
            Kit stored = r.where(Kit.class).equalTo("id", kit.getId()).findFirst();
            // A kit not stored yet is copied in so the flags can be set on its row.
            if (stored == null) {
                stored = r.copyToRealmOrUpdate(kit);
            }
            stored.setSelected(true);
            stored.setDownloaded(true);
        });
        // The given object is updated too, so a caller holding it sees the same flags as the
        // stored row.
        kit.setSelected(true);
        kit.setDownloaded(true);
    }

    /** The kit whose sounds are loaded in the pads, or null before one is loaded. */
    public Kit getCurrentKit() {
        return currentKit;
    }

    public void setCurrentKit(Kit kit) {
        currentKit = kit;
    }

    public List<Kit> getAllKits() {
        // A plain list sorted by name, whose elements are still the Realm's objects.
        return new ArrayList<>(Realm.getDefaultInstance().where(Kit.class).sort("name", Sort.ASCENDING).findAll());
    }

    /** Kits whose name contains the text, in any case; an empty text gives every kit. */
    public List<Kit> searchKits(String text) {
        return new ArrayList<>(Realm.getDefaultInstance().where(Kit.class)
                .contains("name", text, Case.INSENSITIVE).sort("name", Sort.ASCENDING).findAll());
    }

    /** The user's kits: the favourites, newest first, then the other downloaded kits. */
    public List<Kit> getProfileKits() {
        Realm realm = Realm.getDefaultInstance();
        List<Kit> kits = new ArrayList<>(realm.where(Kit.class).equalTo("favorite", true).findAll());
        // Ordered by favourite date, newest first, with undated kits last: dates of Monday,
        // Wednesday and none give Wednesday, Monday, none.
        kits.sort(Comparator.comparing(Kit::getFavoriteDate, Comparator.nullsLast(Comparator.reverseOrder())));
        for (Kit kit : realm.where(Kit.class).equalTo("downloaded", true).sort("name", Sort.ASCENDING).findAll()) {
            // A downloaded favourite is already in the list, so it is skipped to appear only once.
            if (!kit.isFavorite()) {
                kits.add(kit);
            }
        }
        return kits;
    }

    /** Unlocks a locked kit (a rewarded ad was watched); the kit given is changed too. */
    public void setUnlocked(Kit kit, boolean unlocked) {
        update(kit, stored -> stored.setUnlocked(unlocked));
    }

    public void setTutorialUnlocked(Kit kit, boolean unlocked) {
        update(kit, stored -> stored.setTutorialUnlocked(unlocked));
    }

    private void update(Kit kit, java.util.function.Consumer<Kit> change) {
        Realm.getDefaultInstance().executeTransaction(r -> {
            Kit stored = r.where(Kit.class).equalTo("id", kit.getId()).findFirst();
            // When the given object is the stored row itself, the change is applied once, by the
            // call after the transaction; otherwise both the stored row and the given copy are
            // changed.
            if (stored != null && stored != kit) {
                change.accept(stored);
            }
        });
        change.accept(kit);
    }
}
