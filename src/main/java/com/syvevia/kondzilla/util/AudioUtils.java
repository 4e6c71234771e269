/*
 * Walks a WAV file's RIFF chunks to find its byte rate and data size and turns them into
 * milliseconds; also formats seconds for display.
 */
package com.syvevia.kondzilla.util;

import android.content.Context;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

/** Lengths of takes, which are 16-bit PCM WAV files. */
public class AudioUtils {

    /** The length of a WAV file in ms, or 0 when it cannot be read. */
    public static long getDuration(String path, Context context) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            byte[] header = new byte[12];
            file.readFully(header);
            if (!new String(header, 0, 4, "US-ASCII").equals("RIFF") || !new String(header, 8, 4, "US-ASCII").equals("WAVE")) {
                return 0;
            }
            int byteRate = 0;
            byte[] chunk = new byte[8];
            while (file.getFilePointer() + 8 <= file.length()) {
                file.readFully(chunk);
                String id = new String(chunk, 0, 4, "US-ASCII");
                // Little-endian 32-bit size; the top byte is widened to long so large sizes don't
                // turn negative.
                long size = (chunk[4] & 0xff) | (chunk[5] & 0xff) << 8 | (chunk[6] & 0xff) << 16 | (long) (chunk[7] & 0xff) << 24;
                if (id.equals("fmt ")) {
                    byte[] fmt = new byte[16];
                    file.readFully(fmt);
                    // Bytes 8 to 11 of the fmt body hold the byte rate, e.g. 176400 for 44.1 kHz
                    // stereo 16-bit.
                    byteRate = (fmt[8] & 0xff) | (fmt[9] & 0xff) << 8 | (fmt[10] & 0xff) << 16 | (fmt[11] & 0xff) << 24;
                    // Skips the rest of the fmt chunk after its first 16 bytes.
                    file.seek(file.getFilePointer() + size - 16);
                } else if (id.equals("data")) {
                    // Clamped to the bytes really in the file. Example: 1764000 bytes at 176400 a
                    // second gives 10000 ms.
                    long bytes = Math.min(size, file.length() - file.getFilePointer());
                    return byteRate > 0 ? bytes * 1000 / byteRate : 0;
                } else {
                    // RIFF pads odd-sized chunks with one byte, so the skip rounds up to even.
                    file.seek(file.getFilePointer() + size + (size & 1));
                }
            }
        } catch (IOException e) {
            return 0;
        }
        // Reached when no data chunk is found.
        return 0;
    }

    /** Formats seconds as m:ss, e.g. 90 as 1:30. */
    public static String formatDuration(long seconds) {
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
