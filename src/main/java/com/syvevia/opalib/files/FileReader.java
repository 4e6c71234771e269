/*
 * Reads text either from the app's assets or from the file system and returns null on failure.
 * readTextFile sends paths starting with "assets/" to readTextAsset. The two paths treat line
 * breaks differently: asset reading drops them, while file reading ends every line with "\n".
 */
package com.syvevia.opalib.files;

import com.syvevia.opalib.activity.OpalibActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileReader {
    public static boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    public static String readTextAsset(String fileName) {
        // Needs OpalibActivity.mainActivity to be set; the reader uses the platform default
        // charset.
        try (InputStream is = OpalibActivity.mainActivity.getAssets().open(fileName);
             BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            StringBuilder out = new StringBuilder();

            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined with no separator, so an asset holding "a\nb" reads as "ab".
                out.append(line);
            }

            return out.toString();
        } catch(IOException e) {
            return null;
        }
    }

    public static String readTextFile(String fileName) {
        if(fileName.startsWith("assets/")) {
            // substring(7) removes the seven-character "assets/" prefix; "assets/config.json"
            // becomes "config.json".
            return readTextAsset(fileName.substring(7));
        }

        StringBuilder text = new StringBuilder();
        // Fully qualified because this class has the same simple name as java.io.FileReader.
        try (java.io.FileReader reader = new java.io.FileReader(fileName);
             BufferedReader buffer = new BufferedReader(reader)) {
            String line;
            while ((line = buffer.readLine()) != null) {
                text.append(line);
                text.append("\n");
            }
        }
        catch (Exception e) {
            // Any exception, including a missing file, prints its stack trace and returns null.
            e.printStackTrace();
            return null;
        }
        return text.toString();
    }
}
