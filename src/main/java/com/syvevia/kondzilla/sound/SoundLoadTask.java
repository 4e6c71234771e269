package com.syvevia.kondzilla.sound;

import com.syvevia.kondzilla.model.Kit;
import com.syvevia.kondzilla.tasks.KitLoadTask;

import java.io.File;

/** Reads a kit's file at the given path and loads the sounds it lists, from the file's folder. */
public class SoundLoadTask extends SoundIds {
    private final File file;

    public SoundLoadTask(String path) {
        // The file's folder with a slash, e.g. /x/Sounds/kit.txt gives /x/Sounds/.
        super(new File(path).getParent() + "/");
        this.file = new File(path);
    }

    @Override
    protected Kit doInBackground(Kit... kits) {
        // A file that cannot be read ends as "kit cleared" at once, without waiting the delay.
        return KitLoadTask.read(kits[0], file) ? super.doInBackground(kits) : null;
    }
}
