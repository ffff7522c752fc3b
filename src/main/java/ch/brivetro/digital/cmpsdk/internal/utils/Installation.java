/*
 * Gives an install-wide id cached in a static field. On first use, if no file named INSTALLATION
 * exists in the app's files directory, one is created holding a random UUID. Its whole content is
 * then read back as the id. Synchronization keeps concurrent first calls from creating the file
 * twice.
 */
package ch.brivetro.digital.cmpsdk.internal.utils;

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
                if (!installation.exists()) {
                    writeInstallationFile(installation);
                }
                sId = readInstallationFile(installation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sId;
    }

    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        // The buffer is sized to the whole file length, so the id is the complete file content.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }

}
