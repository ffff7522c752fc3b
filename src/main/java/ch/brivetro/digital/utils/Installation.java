/*
 * Gives the app a stable identifier. On first use it writes a random UUID to a file named
 * INSTALLATION in the app's files directory, then reads that file back and caches the text in a
 * static field. Later calls return the cached value without touching disk, and the method is
 * synchronized so concurrent first calls cannot both create the file.
 */
package ch.brivetro.digital.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class Installation {

    private static String sId = null;
    private static final String INSTALLATION = "INSTALLATION";

    public synchronized static String getDeviceId(Context context) {
        if (sId == null) {
            File installation = new File(context.getFilesDir(), INSTALLATION);
            try {
                if (!installation.exists())
                    writeInstallationFile(installation);
                sId = readInstallationFile(installation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sId;
    }

    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile randomAccessFile = new RandomAccessFile(installation, "r");
        // The whole file is read back as one string in the default charset, matching the bytes
        // written by writeInstallationFile.
        byte[] bytes = new byte[(int) randomAccessFile.length()];
        randomAccessFile.readFully(bytes);
        randomAccessFile.close();
        return new String(bytes);
    }

    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }
}
