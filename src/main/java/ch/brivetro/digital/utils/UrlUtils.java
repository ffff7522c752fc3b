/*
 * Rejects a configuration URL with no scheme, such as a bare host and path, by throwing
 * IllegalArgumentException that suggests the https form; any scheme passes.
 */
package ch.brivetro.digital.utils;

import android.net.Uri;

import androidx.annotation.NonNull;

public class UrlUtils {

    public static void checkConfigurationUrl(@NonNull final String configurationUrl) {
        final String scheme = Uri.parse(configurationUrl).getScheme();
        if (scheme == null || scheme.isEmpty()) {
            throw new IllegalArgumentException("TDA SDK please use url = https://" + configurationUrl + " instead");
        }
    }
}
