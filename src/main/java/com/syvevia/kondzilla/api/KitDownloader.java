/*
 * Holds one downloader, made by init and registered on the default EventBus, whose Retrofit
 * interface and zip downloads share one OkHttpClient and base address. Zip requests arrive as
 * KitDownloadEvent or through download(Kit). Fetching, writing, unpacking and deleting the zip
 * happen on one worker thread, and every result is posted back through a main-looper Handler.
 * getInstance returns null until init has run.
 */
package com.syvevia.kondzilla.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.syvevia.kondzilla.R;
import com.syvevia.kondzilla.api.feed.KitFeedEndPoint;
import com.syvevia.kondzilla.events.KitDownloadEvent;
import com.syvevia.kondzilla.events.download.KitChangedEvent;
import com.syvevia.kondzilla.events.download.KitLoadingEvent;
import com.syvevia.kondzilla.events.download.KitProgressEvent;
import com.syvevia.kondzilla.events.download.KitReadyEvent;
import com.syvevia.kondzilla.managers.AppLog;
import com.syvevia.kondzilla.managers.KitRepository;
import com.syvevia.kondzilla.model.Kit;
import com.syvevia.kondzilla.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Talks to the app's server: the feed, a kit's details and a kit's zip. A kit asked for with
 * KitDownloadEvent is downloaded and unpacked under the files dir when it is not there yet, then
 * selected and handed on with KitReadyEvent; a failed download posts KitChangedEvent with its error.
 * The server's address is the api_base_url string, which the system property api.base.url overrides.
 */
public class KitDownloader {
    /**
     * Replaced on every init; the old one is unregistered first so only one instance answers
     * KitDownloadEvent.
     */
    private static KitDownloader instance;

    private final Context context;
    private final HttpUrl baseUrl;
    private final OkHttpClient client = new OkHttpClient();
    private final KitFeedEndPoint endPoint;
    /**
     * One worker thread, so downloads run one at a time in the order they are asked for.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    private KitDownloader(Context context) {
        this.context = context;
        // A set api.base.url system property wins over the resource string; either must parse as
        // an absolute HTTP or HTTPS URL, since HttpUrl.get throws otherwise.
        this.baseUrl = HttpUrl.get(System.getProperty("api.base.url", context.getString(R.string.api_base_url)));
        this.endPoint = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(KitFeedEndPoint.class);
    }

    public static void init(Context context) {
        if (instance != null) {
            EventBus.getDefault().unregister(instance);
        }
        // The application context is kept, so the singleton does not hold on to a short-lived
        // context such as an Activity.
        instance = new KitDownloader(context.getApplicationContext());
        EventBus.getDefault().register(instance);
    }

    public static KitDownloader getInstance() {
        return instance;
    }

    public KitFeedEndPoint getEndPoint() {
        return endPoint;
    }

    /** A URL of the server's data, which may be relative to the server's address. */
    public String resolve(String url) {
        // A relative path is resolved against the base address as a link in a page would be; a
        // string HttpUrl cannot resolve is returned unchanged.
        HttpUrl resolved = baseUrl.resolve(url);
        return resolved != null ? resolved.toString() : url;
    }

    public void fetchKit(Callback<Kit> callback, String kitId) {
        endPoint.getKit(kitId).enqueue(callback);
    }

    /** Runs after the other subscribers, which drop a stale zip at event.filePath first. */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onMessageEvent(KitDownloadEvent event) {
        if (event.kit.isDownloaded()) {
            ready(event.kit);
        } else {
            EventBus.getDefault().post(new KitLoadingEvent());
            download(event.kit, new File(event.filePath));
        }
    }

    public void download(Kit kit) {
        // The event is built only for its zip path under TEMP_DIR and is never posted, so this
        // path sends no KitLoadingEvent.
        download(kit, new File(new KitDownloadEvent(kit, false).filePath));
    }

    private void download(Kit kit, File zip) {
        // Resolved on the calling thread; a kit without a zip URL fails inside the worker and is
        // reported as a Network error.
        String url = kit.getZipUrl() == null ? null : resolve(kit.getZipUrl());
        executor.execute(() -> {
            // Stays Network for every failure except the space check, including failures while
            // unzipping.
            KitChangedEvent.Error error = KitChangedEvent.Error.Network;
            try {
                if (url == null) {
                    throw new IOException("No zip for kit " + kit.getId());
                }
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code() + " for " + url);
                    }
                    long length = body.contentLength();
                    // Checked only when the server gives a length: a 10 MB zip needs at least 30
                    // MB usable in the files dir. With no length there is no check and no
                    // progress.
                    if (length > 0 && context.getFilesDir().getUsableSpace() < length * 3) {
                        error = KitChangedEvent.Error.NoSpace;
                        throw new IOException("No space left for " + url);
                    }
                    zip.getParentFile().mkdirs();
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(zip)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (length > 0) {
                                // For example 4096 of 8192 bytes gives 0.5; a new local is
                                // captured for each chunk because the lambda runs later on the
                                // main thread.
                                float progress = (float) done / length;
                                main.post(() -> EventBus.getDefault().post(new KitProgressEvent(progress)));
                            }
                        }
                    }
                }
                // Unpacking starts only after the output stream is closed, so the whole zip is on
                // disk.
                try (InputStream in = new FileInputStream(zip)) {
                    FileUtils.unzip(in, context.getFilesDir());
                }
                zip.delete();
                main.post(() -> ready(kit));
            } catch (IOException e) {
                AppLog.logException(e);
                zip.delete();
                // Copied into an effectively final local because error is reassigned, and a lambda
                // cannot capture it.
                KitChangedEvent.Error reported = error;
                main.post(() -> EventBus.getDefault().post(new KitChangedEvent(reported)));
            }
        });
    }

    private void ready(Kit kit) {
        // Selected before KitReadyEvent is posted, so its subscribers find the kit already
        // selected in KitRepository.
        KitRepository.getInstance().select(kit);
        EventBus.getDefault().post(new KitReadyEvent(kit));
    }
}
