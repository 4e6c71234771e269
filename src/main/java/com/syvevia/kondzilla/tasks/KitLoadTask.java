/*
 * Parses a kit's text file as Java properties into the kit's pad sounds, loop flags and tutorial
 * steps. The task finds the file from the kit's folder or name in the files dir, parses it in the
 * background and posts a success or failure event on the main thread; read also works alone on any
 * file.
 */
package com.syvevia.kondzilla.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.syvevia.kondzilla.events.ReadFileKitFailEvent;
import com.syvevia.kondzilla.events.ReadFileKitSuccessEvent;
import com.syvevia.kondzilla.managers.AppLog;
import com.syvevia.kondzilla.model.Kit;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.greenrobot.eventbus.EventBus;

/**
 * Reads a kit's file, <files>/<kit>/Sounds/<kit>.txt, a list of "padN=file.wav" lines (" loop"
 * after the file makes a pad loop) and an optional "tutorial=ms:pad,ms:pad,..." line.
 */
public class KitLoadTask extends AsyncTask<Kit, Void, Kit> {
    private final Context context;

    public KitLoadTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected Kit doInBackground(Kit... kits) {
        Kit kit = kits[0];
        // Shareable kits use their folder name, others their plain name; the same value names both
        // the folder and the file.
        String folder = kit.isShareable() ? kit.getFolderName() : kit.getName();
        File file = new File(context.getFilesDir(), folder + "/Sounds/" + folder + ".txt");
        return read(kit, file) ? kit : null;
    }

    @Override
    protected void onPostExecute(Kit kit) {
        EventBus.getDefault().post(kit != null ? new ReadFileKitSuccessEvent(kit) : new ReadFileKitFailEvent());
    }

    /** Fills the kit's pad sounds and tutorial from its file; false when it is missing, broken or lists no pad. */
    public static boolean read(Kit kit, File file) {
        Properties lines = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            lines.load(in);
        } catch (IOException | IllegalArgumentException e) {
            AppLog.log("Kit file not read: " + file + " " + e);
            return false;
        }
        String[] sounds = new String[Kit.PADS];
        boolean[] loops = new boolean[Kit.PADS];
        boolean any = false;
        for (int pad = 1; pad <= Kit.PADS; pad++) {
            String value = lines.getProperty("pad" + pad);
            if (value == null || value.trim().isEmpty()) {
                continue;
            }
            // "kick.wav loop" gives sound kick.wav and a looping pad; "kick.wav" alone, or any
            // other second word, does not loop. Missing or blank keys leave the pad null.
            String[] parts = value.trim().split("\\s+");
            sounds[pad - 1] = parts[0];
            loops[pad - 1] = parts.length > 1 && parts[1].equals("loop");
            any = true;
        }
        int[][] steps;
        try {
            String tutorial = lines.getProperty("tutorial", "").trim();
            // An absent or blank tutorial yields zero steps. "500:3, 1000:7" gives {{500, 3},
            // {1000, 7}}; an item without a colon or with a non-number fails.
            String[] items = tutorial.isEmpty() ? new String[0] : tutorial.split(",");
            steps = new int[items.length][];
            for (int i = 0; i < items.length; i++) {
                String[] step = items[i].trim().split(":");
                steps[i] = new int[] {Integer.parseInt(step[0].trim()), Integer.parseInt(step[1].trim())};
                if (steps[i][1] < 1 || steps[i][1] > Kit.PADS) {
                    // Thrown as a number error so an out-of-range pad takes the same
                    // broken-tutorial path, rejecting the file even when its pad lines are fine.
                    throw new NumberFormatException("no pad " + steps[i][1]);
                }
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            AppLog.log("Kit file has a broken tutorial: " + file + " " + e);
            return false;
        }
        if (!any) {
            return false;
        }
        // The kit changes only after every check passes, so a false result leaves it as it was.
        kit.padSounds = sounds;
        kit.padLoops = loops;
        kit.tutorialSteps = steps;
        return true;
    }
}
