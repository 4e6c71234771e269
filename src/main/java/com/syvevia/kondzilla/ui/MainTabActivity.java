/*
 * Hosts a five-tab screen: a pager with swiping turned off shows one page per tab, and detail
 * fragments are stacked over it in a container that is cleared whenever a tab is tapped. Most
 * behaviour is driven by EventBus events received on the main thread. These open category,
 * record-list or unlock screens, write kit state in Realm transactions, and finally hand a chosen
 * kit back to the caller through setResult and finish. The selected tab is tracked in currentTab,
 * kept in step by selectTab and carried across recreation in the saved-state bundle. Banner ads
 * are loaded only for non-premium users and torn down once premium is detected.
 */
package com.syvevia.kondzilla.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mopub.mobileads.MoPubView;
import com.syvevia.kondzilla.R;
import com.syvevia.kondzilla.category.CategoryFragment;
import com.syvevia.kondzilla.events.KitsChangedEvent;
import com.syvevia.kondzilla.events.ModelUpdatedEvent;
import com.syvevia.kondzilla.events.PadsCreatedEvent;
import com.syvevia.kondzilla.events.feed.FeedItemClickEvent;
import com.syvevia.kondzilla.events.kit.KitActionEvent;
import com.syvevia.kondzilla.events.kit.KitFavoriteEvent;
import com.syvevia.kondzilla.events.kit.KitUninstallEvent;
import com.syvevia.kondzilla.events.record.ShowRecordsEvent;
import com.syvevia.kondzilla.helpers.KitActions;
import com.syvevia.kondzilla.kit.KitDownloadEvent;
import com.syvevia.kondzilla.kit.KitLaunchEvent;
import com.syvevia.kondzilla.kit.KitSelectedEvent;
import com.syvevia.kondzilla.kit.unlock.UnlockKitFragment;
import com.syvevia.kondzilla.managers.AnalyticsManager;
import com.syvevia.kondzilla.managers.PurchaseManager;
import com.syvevia.kondzilla.managers.ads.AdManager;
import com.syvevia.kondzilla.managers.ads.BaseAdActivity;
import com.syvevia.kondzilla.model.Kit;
import com.syvevia.kondzilla.ui.adapters.MainTabPagerAdapter;
import com.syvevia.kondzilla.ui.dialogs.SimpleDialogFragment;
import com.syvevia.kondzilla.ui.recordui.ListRecordFragment;
import com.syvevia.kondzilla.util.FileUtils;
import com.syvevia.kondzilla.views.CustomViewPager;

import io.realm.Realm;

import java.io.File;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The bound views below are assigned by ButterKnife.bind in onCreate and cleared by
 * unbinder.unbind in onDestroy, so they are null outside that span.
 */
public class MainTabActivity extends BaseAdActivity {
    /**
     * Selection indicators, one per tab in Tab order; selectTab hides all of them and then shows
     * exactly one.
     */
    @BindView(R.id.iv_tab_item1_selected) ImageView item1SelectedImageView;
    @BindView(R.id.iv_tab_item2_selected) ImageView item2SelectedImageView;
    @BindView(R.id.iv_tab_item3_selected) ImageView item3SelectedImageView;
    @BindView(R.id.iv_tab_item4_selected) ImageView item4SelectedImageView;
    @BindView(R.id.iv_tab_item5_selected) ImageView item5SelectedImageView;

    @BindView(R.id.fl_maincontainer) FrameLayout mainContainer;

    /**
     * Paging is disabled in setupViewPager, so pages change only through the itemClick handlers.
     */
    @BindView(R.id.viewpager_maintab) CustomViewPager viewPager;

    @BindView(R.id.ad_banner_kits) MoPubView bannerView;
    @BindView(R.id.rl_banner_kits) RelativeLayout rlBannerKits;

    private Unbinder unbinder;

    /** The uninstall dialog holds its listener weakly: this keeps it until the user answers. */
    private SimpleDialogFragment.DestructiveListener uninstallListener;

    /**
     * Starts as KITS. A fresh start also calls itemClick1, and after recreation
     * onRestoreInstanceState overwrites this value from the bundle.
     */
    private Tab currentTab = Tab.KITS;

    /**
     * Constant order matches the pager indexes 0 to 4 used by itemClick1 through itemClick5.
     */
    public enum Tab {
        KITS, PROFILE, SEARCH, APPS, CONFIG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_tab);
        // Binding must come before setupViewPager and the banner code, because both use the bound
        // fields.
        unbinder = ButterKnife.bind(this);
        setupViewPager();

        // Premium users never get a banner loaded: the whole banner row is collapsed instead.
        if (PurchaseManager.getInstance().isPremium()) {
            rlBannerKits.setVisibility(View.GONE);
        } else {
            AdManager.getInstance().loadBanner(bannerView);
        }

        // Registered here and unregistered in onDestroy, so events keep arriving while the
        // activity is paused or stopped.
        EventBus.getDefault().register(this);

        // Only a fresh start selects the first tab here; after recreation the saved tab is applied
        // in onRestoreInstanceState.
        if (savedInstanceState == null) {
            itemClick1();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Tab is an enum and therefore Serializable; the key must match the one read in
        // onRestoreInstanceState.
        outState.putSerializable("tabItem", currentTab);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This restores only the indicator and currentTab; it does not call setCurrentItem on the
        // pager.
        currentTab = (Tab)savedInstanceState.getSerializable("tabItem");
        selectTab(currentTab);
    }

    private void setupViewPager(){
        MainTabPagerAdapter adapter = new MainTabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setPagingEnabled(false);
    }

    /**
     * Stores categoryId as the CATEGORY_ID argument, then stacks the fragment the same way
     * replaceFragment does.
     */
    public void showCategoryFragment(Fragment fragment, String categoryId){
        Bundle bundle = new Bundle();
        bundle.putString("CATEGORY_ID", categoryId);
        fragment.setArguments(bundle);
        replaceFragment(fragment);
    }

    /**
     * Adds the fragment over whatever the container already holds instead of replacing it, so
     * earlier fragments stay underneath until the back stack is popped.
     */
    public void replaceFragment(Fragment fragment){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment slides in from the right on enter and out to the right on pop; the exit and
        // pop-enter slots are 0, meaning no animation.
        transaction.setCustomAnimations(R.anim.enter_right, 0, 0, R.anim.exit_right);
        transaction.add(mainContainer.getId(), fragment);
        // getTag is null here because no tag is passed to add, so the entry has no name. The tab
        // handlers pop with a null name and POP_BACK_STACK_INCLUSIVE, which clears every entry
        // anyway.
        transaction.addToBackStack(fragment.getTag());
        transaction.commit();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log.d("MainTabActivity", "onDestroy() called");
        super.onDestroy();
        // Unregistering matches the register call in onCreate; unbind runs last because
        // destroyBanner still needs the bound bannerView.
        AdManager.getInstance().destroyBanner(bannerView);
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    /**
     * Each tab handler moves the indicator, jumps the pager to the matching index without
     * animation and pops every stacked fragment, so a tap always lands on that tab's root page.
     */
    @OnClick(R.id.ib_tab_item1) void itemClick1(){
        selectTab(Tab.KITS);
        viewPager.setCurrentItem(0, false);
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @OnClick(R.id.ib_tab_item2) void itemClick2(){
        selectTab(Tab.PROFILE);
        viewPager.setCurrentItem(1, false);
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @OnClick(R.id.ib_tab_item3) void itemClick3(){
        selectTab(Tab.SEARCH);
        viewPager.setCurrentItem(2, false);
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @OnClick(R.id.ib_tab_item4) void itemClick4(){
        selectTab(Tab.APPS);
        viewPager.setCurrentItem(3, false);
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @OnClick(R.id.ib_tab_item5) void itemClick5(){
        selectTab(Tab.CONFIG);
        viewPager.setCurrentItem(4, false);
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * All five indicators are hidden first, so exactly one is visible afterwards; for example,
     * selectTab(SEARCH) leaves only item3 shown and sets currentTab to SEARCH.
     */
    private void selectTab(Tab tab){
        item1SelectedImageView.setVisibility(View.GONE);
        item2SelectedImageView.setVisibility(View.GONE);
        item3SelectedImageView.setVisibility(View.GONE);
        item4SelectedImageView.setVisibility(View.GONE);
        item5SelectedImageView.setVisibility(View.GONE);

        switch(tab){
            case KITS:
                item1SelectedImageView.setVisibility(View.VISIBLE);
                break;
            case PROFILE:
                item2SelectedImageView.setVisibility(View.VISIBLE);
                break;
            case SEARCH:
                item3SelectedImageView.setVisibility(View.VISIBLE);
                break;
            case APPS:
                item4SelectedImageView.setVisibility(View.VISIBLE);
                break;
            case CONFIG:
                item5SelectedImageView.setVisibility(View.VISIBLE);
                break;
        }

        currentTab = tab;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font settings apply to views inflated in
        // this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FeedItemClickEvent event) {
        // A feed item click opens its category as a stacked fragment over the current tab.
        CategoryFragment fragment = new CategoryFragment();
        showCategoryFragment(fragment, event.item.getCategoryId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowRecordsEvent event) {
        replaceFragment(new ListRecordFragment());
    }

    // ---------------------- KITS

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KitFavoriteEvent event) {
        // The Realm opened here is closed right after the transaction. A kit id that is not found
        // is ignored. A found kit has its favourite flag flipped, and favoriteDate is stamped
        // whether the kit is being added or removed.
        final Realm favoriteRealm = Realm.getDefaultInstance();
        favoriteRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Kit kit = realm.where(Kit.class).equalTo("id", event.kit.getId()).findFirst();
                if (kit != null) {
                    kit.setFavorite(!kit.isFavorite());
                    kit.setFavoriteDate(new Date());

                    // Posted from the main thread, so MAIN-mode subscribers run synchronously
                    // inside this post call, before the transaction commits.
                    EventBus.getDefault().post(new ModelUpdatedEvent(kit));
                }
            }
        });
        favoriteRealm.close();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KitUninstallEvent event) {
        // Borrar archivos del kit
        String folder = event.kit.isCustom() ? event.kit.getCustomFolder() : event.kit.getFolderName();
        // The path is the app's private files directory plus the kit's custom folder for custom
        // kits, or its folder name for the rest.
        String kitsFolder = getFilesDir().getAbsolutePath() + "/" + folder;
        // The kit files are deleted before the Realm record is updated.
        FileUtils.deleteRecursive(new File(kitsFolder));

        final Realm realm = Realm.getDefaultInstance();

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm transactionRealm) {
                Kit kit = transactionRealm.where(Kit.class).equalTo("id", event.kit.getId()).findFirst();

                // Read before the flag is cleared on the next line, otherwise it would always be
                // false.
                boolean wasSelected = kit.isSelected();

                kit.setSelected(false);
                kit.setDownloaded(false);

                // Si el kit desinstalado estaba seleccionado, seleccionar el kit local.
                if (wasSelected) {
                    // Requires at least one kit with isLocal true; that kit becomes the selected
                    // one, and kitLoadPending is raised in MainActivity.
                    realm.where(Kit.class).equalTo("isLocal", true).findFirst().setSelected(true);
                    MainActivity.kitLoadPending = true;
                }

                // Custom kits are deleted from Realm entirely; other kits stay stored with
                // downloaded set to false.
                if (kit.isCustom()) {
                    kit.deleteFromRealm();
                }

                // Posts the event's own kit rather than the managed one, which may have just been
                // deleted.
                EventBus.getDefault().post(new ModelUpdatedEvent(event.kit));
            }
        });
        realm.close();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KitActionEvent event) {
        Kit kit = event.kit;

        // Passes the base context, not the activity, to KitActions.
        KitActions.perform(getBaseContext(), kit);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KitDownloadEvent event) {
        // Confirming the dialog posts a KitUninstallEvent for the same kit, which the uninstall
        // handler above then processes.
        SimpleDialogFragment dialog = new SimpleDialogFragment();
        dialog.show(getFragmentManager(), "dialog_simple");
        dialog.setDestructiveListener(uninstallListener = new SimpleDialogFragment.DestructiveListener() {
            @Override
            public void onDestructiveConfirmed() {
                EventBus.getDefault().post(new KitUninstallEvent(event.kit));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KitSelectedEvent event) {
        // Si el kit es bloqueado y no lo tengo comprado, lanzar fragmento UnlockKit para ver opciones
        if (event.kit.isLocked() && !event.kit.isPurchased() && !PurchaseManager.getInstance().isPremium()) {
            UnlockKitFragment fragment = new UnlockKitFragment();
            Bundle args = new Bundle();
            args.putString("KIT_ID", event.kit.getId());
            args.putSerializable("origin", event.origin);
            args.putString("category", event.category);
            fragment.setArguments(args);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Added to R.id.container rather than mainContainer, under the tag that the
            // PadsCreatedEvent handler looks up to remove it.
            transaction.add(R.id.container, fragment, "UnlockKitFragment");
            transaction.addToBackStack(fragment.getTag());
            transaction.commit();

        } else {
            // Lanzar inmediatamente
            EventBus.getDefault().post(new KitLaunchEvent(event.kit, event.origin, event.category, true));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PadsCreatedEvent event) {
        // Si se compró el kit bloqueado, esconder fragmento UnlockKit
        if (PurchaseManager.getInstance().isPremium()) {
            // The unlock fragment is removed only when premium is now active and the fragment is
            // still attached.
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag("UnlockKitFragment");
            if (fragment != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(fragment);
                transaction.commit();
            }
        }

        // Rebroadcast on every PadsCreatedEvent, premium or not, so kit lists can refresh.
        EventBus.getDefault().post(new KitsChangedEvent());

        // Matches the premium check in onCreate: the banner row is hidden and the ad view
        // released.
        if (PurchaseManager.getInstance().isPremium()) {
            rlBannerKits.setVisibility(View.GONE);
            AdManager.getInstance().destroyBanner(bannerView);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KitLaunchEvent event) {
        // event.origin must be non-null here because toString is called on it.
        AnalyticsManager.getInstance().trackKitLaunch(event.kit, event.origin.toString(), event.category);

        Intent intent = new Intent();
        intent.putExtra("kitId", event.kit.getId());
        intent.putExtra("showInterstitial", event.showInterstitial);
        // Returns kitId and showInterstitial to the activity that started this one, then closes
        // this screen.
        setResult(RESULT_OK, intent);
        finish();
    }
}
