/*
 * Copies a zip bundled as a raw resource to a file, unpacks that file into the app's files dir on
 * a background thread, and then, on the main thread, looks up the default kit and selects it.
 * Success or failure is announced as an unzip event on the default EventBus; failure covers both
 * an unpack error and a default kit that cannot be found afterwards.
 */
package com.syvevia.kondzilla.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.syvevia.kondzilla.events.unzip.UnzipFileErrorEvent;
import com.syvevia.kondzilla.events.unzip.UnzipFileSuccessEvent;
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

import org.greenrobot.eventbus.EventBus;

/**
 * Unpacks the kit bundled as a raw resource into the files dir (through a copy named zipName
 * there) and stores it as the local, downloaded and selected kit.
 */
public class InitialPackTask extends AsyncTask<Void, Void, Boolean> {
    private final Context context;
    private final int rawRes;
    private final String zipName;

    public InitialPackTask(Context context, int rawRes, String zipName) {
        // The application context is kept so the running task holds no activity.
        this.context = context.getApplicationContext();
        this.rawRes = rawRes;
        this.zipName = zipName;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // zipName is appended with no separator, so it needs its own leading slash to land inside
        // the files dir.
        File zip = new File(context.getFilesDir().getAbsolutePath() + zipName);
        try {
            try (InputStream in = context.getResources().openRawResource(rawRes); OutputStream out = new FileOutputStream(zip)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            try (InputStream in = new FileInputStream(zip)) {
                FileUtils.unzip(in, context.getFilesDir());
            }
            return true;
        } catch (IOException e) {
            AppLog.logException(e);
            return false;
        } finally {
            // The copy is removed whether unpacking worked or not; only the unpacked files remain.
            zip.delete();
        }
    }

    @Override
    protected void onPostExecute(Boolean unpacked) {
        KitRepository kits = KitRepository.getInstance();
        kits.ensureDefaults();
        Kit local = kits.findById(Kit.getDefaultKitId());
        if (!unpacked || local == null) {
            EventBus.getDefault().post(new UnzipFileErrorEvent());
            return;
        }
        kits.select(local);
        EventBus.getDefault().post(new UnzipFileSuccessEvent(local));
    }
}
