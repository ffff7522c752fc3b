/*
 * Derives a client reference by MD5-hashing a device identifier. The older path tries a UUID built
 * from a build-property fingerprint and the device serial. Failing that, it uses Installation's
 * device id and finally a random UUID kept in preferences. The newer path skips the fingerprint
 * and serial step.
 */
package ch.brivetro.digital.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.brivetro.digital.managers.BeagleNativePreferenceManager;

import java.util.UUID;

public class ClientRefUtils {

    private final static String PREFERENCE_KEY = "TDA_client_ref_key";

    @Nullable
    public static String getClientRef(Context context) {
        return HashUtils.md5hash(getUniquePsuedoID(context));
    }

    public static String getClientRefNew(Context context) {
        return HashUtils.md5hash(getUniquePsuedoIDNew(context));
    }

    @NonNull
    public static String getUniquePsuedoID(Context context) {
        // Short fingerprint from the lengths of build properties; different
        // devices can produce the same value.
        String m_szDevIDShort = "35" +
                (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) +
                (Build.PRODUCT.length() % 10);

        // The device serial is combined with the fingerprint when available.
        String m_szAndroidID = "";
        try {
            // The serial is read by reflection; if the field is missing or reading it throws, the
            // exception is swallowed and the fallback below runs.
            m_szAndroidID = Build.class.getField("SERIAL")
                    .get(null).toString();
            if (!TextUtils.isEmpty(m_szAndroidID) && !"unknown".equals(m_szAndroidID)) {
                // Using the above information, we create a UUID from the two variables and
                // get the String value of the UUID.
                UUID m_deviceUuid = new UUID(
                        m_szDevIDShort.hashCode(), m_szAndroidID.hashCode());
                return m_deviceUuid.toString();
            }
        } catch (Exception e) {
            // swallow
        }

        // Reached when the serial is empty, "unknown" or unreadable.
        String id = Installation.getDeviceId(context);
        return id == null ? getIdFromPreferences() : id;
    }

    private static String getUniquePsuedoIDNew(Context context) {
        String id = Installation.getDeviceId(context);
        return id == null ? getIdFromPreferences() : id;
    }

    /**
     * The first call generates and stores a random UUID under PREFERENCE_KEY. Later calls return
     * the stored value, so it stays stable until the preference is cleared.
     */
    @NonNull
    private static String getIdFromPreferences() {
        String id;
        BeagleNativePreferenceManager preferenceManager = BeagleNativePreferenceManager.getInstance();
        id = preferenceManager.getStringValue(PREFERENCE_KEY);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            preferenceManager.setStringValue(PREFERENCE_KEY, id);
        }
        return id;
    }

}
