// Stand-in for LeakCanary's RefWatcher: weakly tracks objects and logs those still reachable 5 s later
package com.squareup.leakcanary;

import android.util.Log;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RefWatcher {

    private static final String TAG = "LeakCanary";
    private static final long WATCH_DELAY_MS = 5000;

    private static final ScheduledExecutorService CHECKER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "LeakCanary-RefWatcher");
        thread.setDaemon(true);
        return thread;
    });

    private final ReferenceQueue<Object> queue = new ReferenceQueue<>();
    private final Map<String, KeyedReference> retained = new ConcurrentHashMap<>();

    RefWatcher() {
    }

    public void watch(Object watchedReference) {
        Objects.requireNonNull(watchedReference, "watchedReference");
        String key = UUID.randomUUID().toString();
        retained.put(key, new KeyedReference(watchedReference, key, queue));
        CHECKER.schedule(() -> check(key), WATCH_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    private void check(String key) {
        removeCollected();
        KeyedReference pending = retained.get(key);
        if (pending == null || pending.get() == null) {
            retained.remove(key);
            return;
        }
        System.gc();
        removeCollected();
        KeyedReference reference = retained.remove(key);
        if (reference != null && reference.get() != null) {
            // LeakCanary would dump the heap and analyse the reference path to the retained object
            // at this point. This stub only logs a warning.
            Log.w(TAG, "Possible leak: " + reference.className + " (key " + key
                    + ") is still reachable " + WATCH_DELAY_MS + " ms after watch() and a GC");
        }
    }

    private void removeCollected() {
        KeyedReference reference;
        while ((reference = (KeyedReference) queue.poll()) != null) {
            retained.remove(reference.key);
        }
    }

    private static final class KeyedReference extends WeakReference<Object> {
        final String key;
        final String className;

        KeyedReference(Object referent, String key, ReferenceQueue<Object> queue) {
            super(referent, queue);
            this.key = key;
            this.className = referent.getClass().getName();
        }
    }
}
