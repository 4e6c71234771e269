/*
 * Performs one-time setup for the whole process when the application starts. In LeakCanary's
 * heap-analysis process it returns right after the base call, so nothing else is set up there.
 * Otherwise it installs the leak watcher that getRefWatcher hands out and stores internal storage
 * paths in AppPaths. It then makes a Realm configuration the default and opens it, and initializes
 * the kit, downloader, skin and purchase managers. Last, it loads a native library and installs
 * default font and image-loading settings.
 */
package com.syvevia.kondzilla;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.facebook.ads.AudienceNetworkAds;
import com.syvevia.kondzilla.api.KitDownloader;
import com.syvevia.kondzilla.managers.KitRepository;
import com.syvevia.kondzilla.managers.PurchaseManager;
import com.syvevia.kondzilla.managers.SkinManager;
import com.syvevia.kondzilla.managers.AppPaths;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class SuperApplication extends MultiDexApplication {

    /**
     * Assigned only in onCreate, so it stays null in the analyzer process.
     */
    private RefWatcher refWatcher;

    public static RefWatcher getRefWatcher(Context context) {
        // The cast requires the application object to be this class. The result is null when
        // onCreate returned early.
        SuperApplication application = (SuperApplication) context.getApplicationContext();
        return application.refWatcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return; // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
        }

        refWatcher = LeakCanary.install(this);

        AudienceNetworkAds.isInAdsProcess(this);

        AppPaths.filesPath = getFilesDir().getAbsolutePath();
        AppPaths.TEMP_DIR = getFilesDir().getAbsolutePath() + "/temp";
        // Realm.init has to run before any Realm configuration is built or opened.
        Realm.init(this);

        //TODO where is the data migration
        RealmConfiguration realmConfig = new RealmConfiguration.Builder()
                .name("kondzilla")
                .schemaVersion(1)
                .build();
        Realm.setDefaultConfiguration(realmConfig);
        // Opens the database named "kondzilla" with schema version 1 during startup.
        Realm.getInstance(realmConfig);

        KitRepository.init(this);
        KitDownloader.init(this);
        SkinManager.init(this);
        PurchaseManager.init(this);

        // recursively() makes ReLinker also load the native libraries this one depends on.
        com.getkeepsafe.relinker.ReLinker.recursively().loadLibrary(this, "jni-soundpool-wrapper");


        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/eau-sans-book.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        Picasso.Builder builder = new Picasso.Builder( this );
        // Sets the disk cache limit for downloaded images to Integer.MAX_VALUE bytes.
        builder.downloader( new com.jakewharton.picasso.OkHttp3Downloader( this, Integer.MAX_VALUE ) );
        Picasso built = builder.build();
        built.setIndicatorsEnabled( false );
        // Picasso accepts a singleton only once and only before first use, so this must run before
        // any other Picasso call.
        Picasso.setSingletonInstance( built );

    }

}
