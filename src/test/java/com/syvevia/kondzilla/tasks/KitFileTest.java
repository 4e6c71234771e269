/*
 * Tests the kit file path from start to finish. InitialPackTask unpacks the bundled archive into
 * the app's files directory. KitLoadTask.read parses a kit's text file into pad sounds, loop flags
 * and tutorial steps. SoundIds then loads the sounds and selects the kit. The test class registers
 * itself on EventBus for the success, failure and selected events, which come from background
 * executors and are collected in one list in arrival order.
 */
package com.syvevia.kondzilla.tasks;

import static com.syvevia.kondzilla.testing.ServerStandIn.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.AsyncTask;

import com.syvevia.kondzilla.R;
import com.syvevia.kondzilla.events.ReadFileKitFailEvent;
import com.syvevia.kondzilla.events.load.KitSelectedEvent;
import com.syvevia.kondzilla.events.unzip.UnzipFileSuccessEvent;
import com.syvevia.kondzilla.managers.KitRepository;
import com.syvevia.kondzilla.model.Kit;
import com.syvevia.kondzilla.pads.PadFactory;
import com.syvevia.kondzilla.sound.SoundIds;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KitFileTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void on(UnzipFileSuccessEvent e) { events.add(e); }

    @Subscribe
    public void on(ReadFileKitFailEvent e) { events.add(e); }

    @Subscribe
    public void on(KitSelectedEvent e) { events.add(e); }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void theBundledKitIsUnpackedReadAndItsSoundsGivenToThePads() {
        KitRepository.getInstance().ensureDefaults();
        // On success the task posts an UnzipFileSuccessEvent that carries the kit read from the
        // archive.
        new InitialPackTask(context, R.raw.initialpack, "/Sounds.zip").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        waitFor(() -> !events.isEmpty());
        Kit kit = ((UnzipFileSuccessEvent) events.get(0)).kit;
        assertTrue(KitRepository.getInstance().getSelected().isLocal());

        File file = new File(context.getFilesDir(), "Flautinha/Sounds/Flautinha.txt");
        // read is called directly on the unpacked text file, and the expected values come from the
        // bundled kit.
        assertTrue(KitLoadTask.read(kit, file));
        assertEquals("pad01.wav", kit.padSounds[0]);
        // Loop flags are 0-based, so indices 12 and 13 are pads 13 and 14.
        assertTrue(kit.padLoops[12] && kit.padLoops[13] && !kit.padLoops[0]);
        // Tutorial steps are time and pad pairs; the fifth step is at 1600 ms on pad 14.
        assertArrayEquals(new int[] {1600, 14}, kit.tutorialSteps[4]);

        PadFactory.create(context);
        new SoundIds(file.getParent() + "/").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, kit);
        waitFor(() -> events.size() == 2);
        assertSame(kit, ((KitSelectedEvent) events.get(1)).kit);
        assertSame(kit, KitRepository.getInstance().getCurrentKit());
        // Five distinct non-zero ids show that each listed pad got its own loaded sound, and the
        // loop set is exactly pads 13 and 14, matching the loop flags above.
        Set<Integer> ids = new HashSet<>(List.of(SoundIds.pad1, SoundIds.pad2, SoundIds.pad12, SoundIds.pad13, SoundIds.pad24));
        assertEquals(5, ids.size());
        assertFalse(ids.contains(0));
        assertEquals(Set.of(SoundIds.pad13, SoundIds.pad14), SoundIds.loops);
    }

    @Test
    public void aMissingOrBrokenKitFileIsNotRead() throws Exception {
        Kit kit = new Kit();
        kit.setName("Gone");
        // No file exists for a kit named Gone, so loading posts a ReadFileKitFailEvent.
        new KitLoadTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, kit);
        waitFor(() -> !events.isEmpty());
        assertTrue(events.get(0) instanceof ReadFileKitFailEvent);

        File file = new File(context.getFilesDir(), "kit.txt");
        // A file with no pad lines fails, a tutorial step on pad 30 fails, a step not written as
        // time:pad fails, and a single looped pad passes.
        Files.writeString(file.toPath(), "# no pads here\nname=Empty\n");
        assertFalse(KitLoadTask.read(kit, file));
        Files.writeString(file.toPath(), "pad1=a.wav\ntutorial=0:1,500:30\n");
        assertFalse(KitLoadTask.read(kit, file));
        Files.writeString(file.toPath(), "pad1=a.wav\ntutorial=0:1,x\n");
        assertFalse(KitLoadTask.read(kit, file));
        Files.writeString(file.toPath(), "pad2=b.wav loop\n");
        assertTrue(KitLoadTask.read(kit, file));
        // The same kit went through the failing reads that named pad1, yet pad 1 is null and there
        // are no steps, so a successful read replaces earlier content instead of merging with it.
        assertEquals(null, kit.padSounds[0]);
        assertTrue(kit.padLoops[1]);
        assertEquals(0, kit.tutorialSteps.length);
        // For pad 2's sound, only that it is non-null is checked.
        assertNotEquals(null, kit.padSounds[1]);
    }
}
