/*
 * Lists the paths of audio files known to the MediaStore on external storage, sorted by title
 * without regard to case. It keeps files that exist and whose names contain ".wav" or ".mp3",
 * joins them with ";", and returns an empty string when none match or the query returns null.
 */
package com.syvevia.opalib.files;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;

import com.syvevia.opalib.activity.OpalibActivity;

import java.io.File;

public class FileUtils {

    public static String getDeviceSoundsPaths() {
        Context context = OpalibActivity.mainActivity;
        StringBuilder paths = new StringBuilder();

        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection = { MediaColumns.DATA };
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null,
                "LOWER(" + MediaStore.Audio.Media.TITLE + ") ASC");
        if (cursor != null) {
            while(cursor.moveToNext()) {
                // Each row has its own try, so one failing row is skipped and the loop goes on.
                try {
                    File tempFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaColumns.DATA)));
                    // The check uses contains and is case-sensitive, so "a.mp3.bak" matches but
                    // "a.MP3" does not.
                    if (tempFile.exists() && (tempFile.getName().contains(".wav") ||
                            tempFile.getName().contains(".mp3"))) {
                        String temp = cursor.getString(cursor.getColumnIndexOrThrow(MediaColumns.DATA));
                        // The separator goes only between entries, giving "x.wav;y.mp3" with no
                        // trailing ";".
                        if(paths.length() == 0) {
                            paths.append(temp);
                        } else {
                            paths.append(";").append(temp);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        }
        return paths.toString();
    }
}
