/*
 * Adds a fixed set of headers to every request that passes through this OkHttp interceptor, then
 * sends it on down the chain. The headers are a user agent, the device locale, the platform, the
 * application id, an SDK version and the app version.
 */
package ch.brivetro.digital.network;

import androidx.annotation.NonNull;

import ch.brivetro.digital.BeagleNative;
import ch.brivetro.digital.utils.Utils;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class HeadersInterceptor implements Interceptor {

    private static final String HEADER_USER_AGENT = "User-Agent";
    private static final String HEADER_ACCEPT_LANGUAGE = "Accept-Language";
    private static final String HEADER_PLATFORM = "platform";
    private static final String HEADER_SDK_VERSION = "sdk-version";
    private static final String HEADER_APP_VERSION = "appVersion";
    private static final String HEADER_APP_ID = "appId";

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {

        // OkHttp requests are immutable, so the headers go onto a builder copy, and the rebuilt
        // request is the one that proceeds.
        final Request.Builder requestBuilder = chain.request().newBuilder();
        // addHeader appends rather than replaces, so any value the request already carries for one
        // of these names is kept alongside the new one.
        requestBuilder
                .addHeader(HEADER_USER_AGENT, "Brivetro Connect")
                .addHeader(HEADER_ACCEPT_LANGUAGE, Locale.getDefault().toString())
                .addHeader(HEADER_PLATFORM, "android")
                .addHeader(HEADER_APP_ID, BeagleNative.getApplicationIdAndroid())
                .addHeader(HEADER_SDK_VERSION, "null")
                .addHeader(HEADER_APP_VERSION, Utils.getAppVersion())
        ;
        return chain.proceed(requestBuilder.build());
    }
}
