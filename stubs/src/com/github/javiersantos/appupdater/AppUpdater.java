// Stand-in for AppUpdater: checks a JSON update descriptor with OkHttp and offers the update in an AlertDialog
package com.github.javiersantos.appupdater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.Duration;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class AppUpdater {

    private static final String TAG = "AppUpdater";
    private static final String PREFS = "AppUpdater";
    private static final String KEY_DO_NOT_SHOW = "do_not_show_again";

    private final Context context;
    private Display display = Display.DIALOG;
    private Duration duration = Duration.NORMAL;
    private UpdateFrom updateFrom = UpdateFrom.GOOGLE_PLAY;
    private String doNotShowAgainText = "Don't show again";
    private String jsonUrl;

    public AppUpdater(Context context) {
        this.context = context;
    }

    public AppUpdater setDisplay(Display display) {
        this.display = display;
        return this;
    }

    public AppUpdater setDuration(Duration duration) {
        this.duration = duration;
        return this;
    }

    public AppUpdater setUpdateFrom(UpdateFrom updateFrom) {
        this.updateFrom = updateFrom;
        return this;
    }

    public AppUpdater setButtonDoNotShowAgain(String text) {
        this.doNotShowAgainText = text;
        return this;
    }

    public AppUpdater setUpdateJSON(String url) {
        this.jsonUrl = url;
        return this;
    }

    public void start() {
        // Unlike the AppUpdater library, which can also look up the latest version from other
        // sources such as Google Play or GitHub, this stub handles only UpdateFrom.JSON. Any other
        // source just logs a warning, and no check is made.
        if (updateFrom != UpdateFrom.JSON) {
            Log.w(TAG, "Updates from " + updateFrom + " are not supported by this stand-in");
            return;
        }
        if (jsonUrl == null) {
            Log.w(TAG, "No update JSON URL was set");
            return;
        }
        if (prefs().getBoolean(KEY_DO_NOT_SHOW, false)) {
            return;
        }
        // The library fetches the configured URL as given. Only this stub may swap the URL's
        // scheme, host and port through effectiveUrl before the request.
        final String url = effectiveUrl(jsonUrl);
        Thread worker = new Thread(() -> check(url), "AppUpdater");
        worker.setDaemon(true);
        worker.start();
    }

    private void check(String url) {
        try {
            JsonObject update = fetch(url);
            String latest = string(update, "latestVersion");
            String downloadUrl = string(update, "url");
            if (latest == null || downloadUrl == null) {
                Log.w(TAG, "Update JSON lacks latestVersion or url");
                return;
            }
            String installed = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            if (installed != null && compareVersions(latest, installed) <= 0) {
                return;
            }
            String notes = releaseNotes(update.get("releaseNotes"));
            new Handler(Looper.getMainLooper()).post(() -> show(latest, downloadUrl, notes));
        } catch (IOException | RuntimeException | PackageManager.NameNotFoundException e) {
            Log.w(TAG, "Update check failed for " + url, e);
        }
    }

    private static JsonObject fetch(String url) throws IOException {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            return JsonParser.parseString(body.string()).getAsJsonObject();
        }
    }

    /**
     * When the system property "api.base.url" is set, the scheme, host and port of the update URL
     * are taken from it, so that running on a host machine points the app's server at the local
     * machine.
     */
    private static String effectiveUrl(String url) {
        String base = System.getProperty("api.base.url");
        if (base == null || base.isEmpty()) {
            return url;
        }
        HttpUrl original = HttpUrl.parse(url);
        HttpUrl baseUrl = HttpUrl.parse(base);
        if (original == null || baseUrl == null) {
            return url;
        }
        return original.newBuilder()
                .scheme(baseUrl.scheme())
                .host(baseUrl.host())
                .port(baseUrl.port())
                .build()
                .toString();
    }

    private static String string(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }

    private static String releaseNotes(JsonElement notes) {
        if (notes == null || notes.isJsonNull()) {
            return null;
        }
        if (notes.isJsonArray()) {
            StringBuilder text = new StringBuilder();
            for (JsonElement line : notes.getAsJsonArray()) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append("- ").append(line.getAsString());
            }
            return text.toString();
        }
        return notes.getAsString();
    }

    /** Compares dotted versions part by part as numbers; missing parts count as 0. */
    private static int compareVersions(String a, String b) {
        String[] left = a.trim().split("\\.");
        String[] right = b.trim().split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            long l = i < left.length ? leadingNumber(left[i]) : 0;
            long r = i < right.length ? leadingNumber(right[i]) : 0;
            if (l != r) {
                return Long.compare(l, r);
            }
        }
        return 0;
    }

    private static long leadingNumber(String part) {
        int end = 0;
        while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
    }

    private void show(String version, String downloadUrl, String notes) {
        // The library can also show an update as a Snackbar or a notification. This stub only
        // builds a dialog, and for any other Display it logs the update and drops it, so duration
        // appears only in that log line.
        if (display != Display.DIALOG) {
            Log.w(TAG, "Display " + display + " (" + duration + ") is not supported; update "
                    + version + " not shown");
            return;
        }
        StringBuilder message = new StringBuilder("Version ").append(version)
                .append(" is available to download.");
        if (notes != null && !notes.isEmpty()) {
            message.append("\n\n").append(notes);
        }
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle("New update available!")
                    .setMessage(message.toString())
                    .setPositiveButton("Update", (dialog, which) -> openUrl(downloadUrl))
                    .setNegativeButton("Dismiss", (dialog, which) -> dialog.dismiss());
            if (doNotShowAgainText != null) {
                builder.setNeutralButton(doNotShowAgainText, (dialog, which) ->
                        prefs().edit().putBoolean(KEY_DO_NOT_SHOW, true).apply());
            }
            builder.show();
        } catch (RuntimeException e) {
            Log.w(TAG, "Could not show the update dialog", e);
        }
    }

    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Log.w(TAG, "Could not open " + url, e);
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
