/*
 * Provides a random identifier for each install. The first call writes a UUID string to an
 * INSTALLATION file in the app's files directory, and every call after that returns the cached
 * value read from that file.
 */
package com.callevo.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallationId {
    private static String installationId;

    /**
     * Synchronized, so concurrent first calls cannot both create the file; any I/O failure
     * surfaces as a RuntimeException.
     */
    public synchronized static String getInstallationId(Context context) {


        if (installationId == null) {
            File installation = new File(context.getFilesDir(), "INSTALLATION");
            try {
                if (!installation.exists())
                    writeInstallationFile(installation);
                installationId = readInstallationFile(installation);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return installationId;
    }

    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();
        // The bytes use the platform default charset, which matches the new String call in
        // readInstallationFile.
        out.write(id.getBytes());
        out.close();
    }

    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }
}
