/*
 * On construction, starts a MockWebServer that answers each request with the file at the same path
 * under the stubs directory, or with 404 when that file cannot be read. It then sets the
 * api.base.url property to the server's address and calls KitDownloader.init. waitFor is the
 * shared polling loop the tests use to wait for background work.
 */
package com.syvevia.kondzilla.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syvevia.kondzilla.api.KitDownloader;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.robolectric.RuntimeEnvironment;

/** Serves the content server stand-in's files (stubs/server) on this machine and points the app at it. */
public class ServerStandIn {
    private final MockWebServer server = new MockWebServer();

    public ServerStandIn() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // substring(1) drops the leading slash so the request path resolves relative to
                // the stubs directory.
                File file = new File("stubs/server", request.getRequestUrl().encodedPath().substring(1));
                try {
                    return new MockResponse().setBody(new Buffer().write(Files.readAllBytes(file.toPath())));
                } catch (IOException e) {
                    return new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start();
        System.setProperty("api.base.url", server.url("/").toString());
        KitDownloader.init(RuntimeEnvironment.getApplication());
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** Lets the main thread and background work run until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline uses wall-clock time, 10 s ahead. Each round runs queued main-thread work,
        // then sleeps 5 ms to let background threads progress.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
