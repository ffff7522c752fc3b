/*
 * Builds a client reference as the MD5 hex of a per-install id. The id comes from the INSTALLATION
 * file, or, when that gives null, from a random UUID stored in the default SharedPreferences under
 * a fixed key.
 */
package ch.brivetro.digital.cmpsdk.internal.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import java.util.UUID;

public class ClientRefUtils {
    private static final String PREFERENCE_KEY = "CMP_SDK_client_ref_key";

    public static String getClientRef(Context context) {
        return HashUtils.md5hash(getUniquePsuedoID(context));
    }

    @NonNull
    private static String getIdFromPreferences(Context context) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        String result = preference.getString(PREFERENCE_KEY, null);
        // A missing or empty stored value is replaced by a new UUID and saved, so later calls
        // return the same id.
        if (TextUtils.isEmpty(result)) {
            result = UUID.randomUUID().toString();
            preference.edit().putString(PREFERENCE_KEY, result).apply();
        }

        return result;
    }

    public static String getUniquePsuedoID(Context context) {
        String result = Installation.getDeviceId(context);
        if (result == null) {
            result = getIdFromPreferences(context);
        }

        return result;
    }
}
