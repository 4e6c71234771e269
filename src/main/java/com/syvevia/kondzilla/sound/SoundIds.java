package com.syvevia.kondzilla.sound;

import android.os.AsyncTask;

import com.syvevia.kondzilla.events.load.KitClearedEvent;
import com.syvevia.kondzilla.events.load.KitSelectedEvent;
import com.syvevia.kondzilla.managers.AppLog;
import com.syvevia.kondzilla.managers.KitRepository;
import com.syvevia.kondzilla.model.Kit;
import com.syvevia.kondzilla.pads.PadManager;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Loads the sounds of a kit whose file was read into the engine, from the given folder. SOUND_1 to
 * SOUND_24 are the engine's sound slots; pad1 to pad24 the sound ids loaded for pads 1 to 24
 * (0 for a pad without a sound). The end posts the "kit loaded" event, or "kit cleared" when no
 * sound could be loaded.
 */
public class SoundIds extends AsyncTask<Kit, Void, Kit> {
    public static final int SOUND_1 = 1, SOUND_2 = 2, SOUND_3 = 3, SOUND_4 = 4, SOUND_5 = 5, SOUND_6 = 6,
            SOUND_7 = 7, SOUND_8 = 8, SOUND_9 = 9, SOUND_10 = 10, SOUND_11 = 11, SOUND_12 = 12,
            SOUND_13 = 13, SOUND_14 = 14, SOUND_15 = 15, SOUND_16 = 16, SOUND_17 = 17, SOUND_18 = 18,
            SOUND_19 = 19, SOUND_20 = 20, SOUND_21 = 21, SOUND_22 = 22, SOUND_23 = 23, SOUND_24 = 24;

    /**
     * Written by setPad by name through reflection, so renaming a field only logs an error instead
     * of failing to build. Static, so the last kit loaded wins.
     */
    public static int pad1, pad2, pad3, pad4, pad5, pad6, pad7, pad8, pad9, pad10, pad11, pad12,
            pad13, pad14, pad15, pad16, pad17, pad18, pad19, pad20, pad21, pad22, pad23, pad24;

    /** The sound ids that loop until their pad is pressed again. */
    public static final Set<Integer> loops = new HashSet<>();

    /** Wait before loading, in ms. */
    public long delay = 0L;
    /**
     * Joined straight to each file name, so it must end with a slash.
     */
    protected String prefix;

    public SoundIds(String prefix) {
        this.prefix = prefix;
    }

    @Override
    protected Kit doInBackground(Kit... kits) {
        // Only the first kit passed is loaded.
        Kit kit = kits[0];
        try {
            // An interrupt during the wait ends the task as if nothing loaded, which posts
            // KitClearedEvent.
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            return null;
        }
        // A kit whose file was never read has no sounds and is cleared.
        if (kit.padSounds == null) {
            return null;
        }
        boolean loaded = false;
        // Locked on the class because loops and pad1 to pad24 are static and shared by every task.
        synchronized (SoundIds.class) {
            // Cleared first, so loops of the previous kit never carry over.
            loops.clear();
            for (int pad = 1; pad <= Kit.PADS; pad++) {
                String file = kit.padSounds[pad - 1];
                // A pad without a file gets id 0; an id above 0 counts as loaded.
                int id = file == null ? 0 : PadManager.getInstance().getAudioEngine().load(prefix + file, 1);
                setPad(pad, id);
                // Only a sound that loaded can loop.
                if (id > 0 && kit.padLoops[pad - 1]) {
                    loops.add(id);
                }
                loaded |= id > 0;
            }
        }
        // One loaded sound is enough for the kit to count as loaded.
        return loaded ? kit : null;
    }

    @Override
    protected void onPostExecute(Kit kit) {
        if (kit != null) {
            // Made current before the event is posted, so handlers already see the new kit.
            KitRepository.getInstance().setCurrentKit(kit);
            EventBus.getDefault().post(new KitSelectedEvent(kit));
        } else {
            EventBus.getDefault().post(new KitClearedEvent());
        }
    }

    private static void setPad(int pad, int id) {
        try {
            // Static field, so no target object; pad must be 1 to 24 to name a field.
            SoundIds.class.getField("pad" + pad).setInt(null, id);
        } catch (ReflectiveOperationException e) {
            AppLog.logException(e);
        }
    }
}
