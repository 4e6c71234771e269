package com.syvevia.kondzilla.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers for kits: deleting folders and unpacking zips.
 */
public class FileUtils {

    /** Deletes a file, or a folder with everything in it; a missing file is left alone. */
    public static void deleteRecursive(File file) {
        // listFiles is null for a plain or missing file, so those go straight to delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        // Children go first, since File.delete fails on a folder with entries; a failed delete is
        // not reported.
        file.delete();
    }

    /** Unpacks a zip into a folder; an entry that would land outside the folder is refused. */
    public static void unzip(InputStream zip, File folder) throws IOException {
        // The separator is added so a sibling such as "files2" does not pass the prefix check for
        // "files".
        String root = folder.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(zip)) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File target = new File(folder, entry.getName());
                // Canonical paths resolve ".." and links, so an entry such as "../x" is refused.
                if (!target.getCanonicalPath().startsWith(root)) {
                    throw new IOException("Zip entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parents are made because entries may come without their folder entries.
                target.getParentFile().mkdirs();
                // An existing file at the target is overwritten.
                try (OutputStream out = new FileOutputStream(target)) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
