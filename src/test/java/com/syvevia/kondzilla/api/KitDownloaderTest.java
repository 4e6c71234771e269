/*
 * Runs a kit download from start to finish against the local server from ServerStandIn. The kit
 * list is loaded, a download request is posted on the default EventBus, and a Recorder subscriber
 * collects the download events in the order they arrive. The test then checks the event sequence,
 * the unpacked files under the app's files directory, the removal of the request's file, and that
 * the kit became the selected, downloaded one. Order matters in setup: the server is created
 * before loadKits, and the recorder is registered only once trap1 is known.
 */
package com.syvevia.kondzilla.api;

import static com.syvevia.kondzilla.testing.ServerStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvevia.kondzilla.events.KitDownloadEvent;
import com.syvevia.kondzilla.events.download.KitChangedEvent;
import com.syvevia.kondzilla.events.download.KitLoadingEvent;
import com.syvevia.kondzilla.events.download.KitProgressEvent;
import com.syvevia.kondzilla.events.download.KitReadyEvent;
import com.syvevia.kondzilla.managers.KitRepository;
import com.syvevia.kondzilla.model.Kit;
import com.syvevia.kondzilla.testing.ServerStandIn;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KitDownloaderTest {
    private ServerStandIn server;
    private final Recorder recorder = new Recorder();

    /**
     * Puts all four download event types into one list, so their relative order can be asserted.
     */
    public static class Recorder {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(KitLoadingEvent e) { events.add(e); }

        @Subscribe
        public void on(KitProgressEvent e) { events.add(e); }

        @Subscribe
        public void on(KitReadyEvent e) { events.add(e); }

        @Subscribe
        public void on(KitChangedEvent e) { events.add(e); }
    }

    @Before
    public void start() throws Exception {
        server = new ServerStandIn();
        // loadKits finishes in the background, so setup polls until trap1 can be found before the
        // test uses it.
        KitRepository.getInstance().loadKits();
        waitFor(() -> KitRepository.getInstance().findById("trap1") != null);
        EventBus.getDefault().register(recorder);
    }

    @After
    public void stop() throws Exception {
        EventBus.getDefault().unregister(recorder);
        server.shutdown();
    }

    @Test
    public void downloadsUnpacksAndSelectsTheKit() {
        Kit trap = KitRepository.getInstance().findById("trap1");
        KitDownloadEvent request = new KitDownloadEvent(trap, false);
        EventBus.getDefault().post(request);
        // Stops waiting on either a ready or a changed event as the latest one; the next
        // assertions then require that the first was loading and the last was ready.
        waitFor(() -> last() instanceof KitReadyEvent || last() instanceof KitChangedEvent);

        assertTrue(recorder.events.get(0) instanceof KitLoadingEvent);
        assertTrue(last() instanceof KitReadyEvent);
        // The event just before ready must be a progress event at exactly 1, so the final progress
        // report reaches full.
        KitProgressEvent progress = (KitProgressEvent) recorder.events.get(recorder.events.size() - 2);
        assertEquals(1f, progress.progress, 0f);
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        assertTrue(new File(files, "Trap Beat/Sounds/Trap Beat.txt").exists());
        assertTrue(new File(files, "Trap Beat/Sounds/pad01.wav").exists());
        // The file named by the request's filePath must no longer exist once the download has
        // completed.
        assertFalse(new File(request.filePath).exists());
        Kit selected = KitRepository.getInstance().getSelected();
        assertEquals("trap1", selected.getId());
        assertTrue(selected.isDownloaded());
    }

    /**
     * Returns null on an empty list so waitFor can poll before any event has arrived.
     */
    private Object last() {
        return recorder.events.isEmpty() ? null : recorder.events.get(recorder.events.size() - 1);
    }
}
