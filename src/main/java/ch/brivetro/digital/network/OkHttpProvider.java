/*
 * Builds one shared OkHttpClient lazily on the first getInstance call and hands that same client
 * to every caller. Body-level HTTP logging is added only when both the SDK logging flag and
 * LogUtils.canLogPayload allow it at build time. The header interceptor is added after the logging
 * interceptor.
 */
package ch.brivetro.digital.network;

import ch.brivetro.digital.BeagleNative;
import ch.brivetro.digital.utils.LogUtils;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class OkHttpProvider {


    private static volatile OkHttpProvider INSTANCE = null;
    private final static Object object = new Object();

    private final OkHttpClient okHttpClient;

    public static OkHttpProvider getInstance() {
        if (INSTANCE != null)
            return INSTANCE;
        synchronized (object) {
            if (INSTANCE == null) {
                INSTANCE = new OkHttpProvider();
            }
            return INSTANCE;
        }
    }

    private OkHttpProvider() {
        okHttpClient = buildOkHttpClient();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    private OkHttpClient buildOkHttpClient() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // This check runs only once, during construction, so changing the logging settings later
        // does not affect the existing client.
        if (BeagleNative.isLoggingEnabled() && LogUtils.canLogPayload()) {
            final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(loggingInterceptor);
        }
        // Because this comes after the logging interceptor, the logged request is the one from
        // before these headers were added.
        builder.addInterceptor(new HeadersInterceptor());
        return builder.build();
    }
}
