/*
 * Builds and runs a single HTTP request over an OkHttp client. The request is either a GET or a
 * POST whose body comes from converting a map or list payload to JSON. Static factories set the
 * method, URL, callback and payload, and callers may then add headers or a media type before
 * running. runSync builds the URL, copies the headers, creates the body and executes the call,
 * returning null instead of throwing on any failure. runAsync calls runSync on a background pool,
 * then hands the response, possibly null, to the callback on the main thread.
 */
package ch.brivetro.digital.tracking;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;

import ch.brivetro.digital.BeagleNative;
import ch.brivetro.digital.BrivetroException;
import ch.brivetro.digital.network.OkHttpProvider;
import ch.brivetro.digital.utils.LogUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Basic wrapper for an HTTP request with an optional JSON payload, executed through OkHttp
 */
public class Request {

    // Constants
    public static final MediaType MEDIA_TYPE_MARKDOWN =
            MediaType.parse("text/x-markdown; charset=utf-8");
    /**
     * Used for every POST whose payload converts to a non-null string, overriding any media type
     * set on the request.
     */
    public static final MediaType MEDIA_TYPE_APPLICATION_JSON =
            MediaType.parse("application/json; charset=utf-8");

    // Methods
    private static final String GET = "GET";
    private static final String POST = "POST";

    private static final String TAG = "BeagleNativeRequest";

    /**
     * Taken from the provider singleton when each Request is constructed.
     */
    private final OkHttpClient okHttpClient = OkHttpProvider.getInstance().getOkHttpClient();

    // Request
    public MediaType mediaType;
    private List<Object> jsonArrayPayload;
    private Map<String, Object> jsonObjectPayload;
    /**
     * Set by createRequest to the string actually sent, so getJsonPayload returns null until a
     * POST body has been built.
     */
    private String jsonPayload;

    private String url;

    // Callback - optional
    private RequestCallback callback;

    /**
     * List of headers.
     */
    public Map<String, String> headers = new ConcurrentHashMap<>();

    /**
     * Request method (GET, POST, ...).
     */
    private String requestMethod = POST;

    // Instantiations
    public static Request post(Map<String, Object> parameters,
                               RequestCallback callback, String url) {

        // Factory for a POST with an object payload; the method already defaults to POST, so only
        // the payload needs setting.
        Request request = buildRequest(callback, url);
        request.setJsonObjectPayload(parameters);

        return request;
    }

    /**
     * POST with no payload; the resulting body depends on the converter setup, as traced in
     * createRequest.
     */
    public static Request post(RequestCallback callback, String url) {

        return buildRequest(callback, url);
    }

    public static Request post(List<Object> parameters,
                               RequestCallback callback, String url) {

        Request request = buildRequest(callback, url);
        request.setJsonArrayPayload(parameters);

        return request;
    }

    private static Request buildRequest(RequestCallback callback, String url) {
        Request request = new Request();
        request.setCallback(callback);
        request.url = url;

        return request;
    }

    public static Request get(RequestCallback callback, String url) {
        Request request = new Request();
        // GET requests carry no body, because createRequest builds one only for POST.
        request.requestMethod = GET;
        request.setCallback(callback);
        request.url = url;

        return request;
    }

    final String getJsonPayload() {
        return jsonPayload;
    }

    final List<Object> getJsonArrayPayload() {
        return jsonArrayPayload;
    }

    final Map<String, Object> getJsonObjectPayload() {
        return jsonObjectPayload;
    }

    final void setJsonArrayPayload(List<Object> parameters) {
        jsonArrayPayload = parameters;
    }

    final void setJsonObjectPayload(Map<String, Object> parameters) {
        jsonObjectPayload = parameters;
    }

    final void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    // Methods
    public final Response runSync() {
        return runSync(url);
    }

    public final void runAsync() {
        final Runnable requestRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread; any failure arrives as a null response, so callbacks must
                // handle null.
                Response jsonResponse = Request.this.runSync();
                Request.this.runCallback(jsonResponse);
            }
        };

        // Executes on the AsyncTask thread pool, so the calling thread is not blocked by the
        // network call.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(requestRunnable);
    }

    private Response executeRequest(String url) {
        // build url
        URL finalURL;
        try {
            finalURL = new URL(url);
        } catch (MalformedURLException e) {
            // Both failures are wrapped in BrivetroException, which runSync catches and turns into
            // null.
            throw new BrivetroException("could not construct URL for request", e);
        }

        okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder().url(finalURL);
        // Headers are copied in map iteration order; since map keys are unique, each header name
        // is added once.
        for (String headerName : headers.keySet()) {
            String headerValue = headers.get(headerName);
            requestBuilder.addHeader(headerName, headerValue);
        }

        okhttp3.Request request = createRequest(requestBuilder);

        Response response;
        try {
            // Blocking call; the Response is returned open, leaving reading and closing its body
            // to the caller or callback.
            response = okHttpClient.newCall(request).execute();
        } catch (IOException e) {
            throw new BrivetroException("could not construct request body", e);
        }

        return response;
    }

    private okhttp3.Request createRequest(okhttp3.Request.Builder requestBuilder) {
        // Example: a map payload with a converter gives a JSON string and application/json. If the
        // converter returns null, an empty body goes out with the request's mediaType, or markdown
        // if unset. An empty string result, as when no payload is set, still counts as JSON.
        if (requestMethod.equals(POST)) {
            jsonPayload = createPayload();
            MediaType mediaType = this.mediaType;
            if (mediaType == null) {
                mediaType = MEDIA_TYPE_MARKDOWN;
            }

            if (jsonPayload == null) {
                jsonPayload = "";
            } else {
                mediaType = MEDIA_TYPE_APPLICATION_JSON;
            }

            RequestBody body = RequestBody.create(mediaType, jsonPayload);

            return requestBuilder.post(body).build();
        } else {
            return requestBuilder.get().build();
        }
    }

    private String createPayload() {
        String result = "";
        JsonConverter.Factory converterFactory = BeagleNative.getJsonConverterFactory();
        // Without a factory the payload stays an empty string. With a factory but no converter,
        // the IllegalStateException reaches runSync, which returns null.
        if (converterFactory != null) {
            JsonConverter<Object, String> converter = converterFactory.objectToJsonConverter();
            if (converter != null) {
                try {
                    // An object payload takes precedence over an array payload when both are set.
                    if (jsonObjectPayload != null) {
                        result = converter.convert(jsonObjectPayload);
                    } else if (jsonArrayPayload != null) {
                        result = converter.convert(jsonArrayPayload);
                    }
                } catch (Exception e) {
                    // Conversion errors are logged and leave the payload empty rather than failing
                    // the request.
                    Log.e(TAG, "error during payload creation");
                }
            } else {
                throw new IllegalStateException("Please setup JsonConverter.Factory in TDA");
            }
        }
        return result;
    }

    @Nullable
    private Response runSync(String url) {
        Response response;
        try {
            response = executeRequest(url);
        } catch (Exception ex) {
            LogUtils.log(TAG, "runSyncError", ex);
            return null;
        }

        // check response protocol
        try {
            // Protocol logging sits in its own try block, so a failure there never discards a
            // successful response.
            Protocol responseProtocol = response.protocol();
            if (LogUtils.canLogEvents()) {
                LogUtils.log(TAG, "HTTP Protocol is (HTTP_1_0(\"http/1.0\"), HTTP_1_1(\"http/1.1\"), SPDY_3(\"spdy/3.1\"), HTTP_2(\"h2\")): " + responseProtocol.toString());
            }
        } catch (Exception ignored) {
        }
        return response;
    }

    @Override
    public String toString() {
        // Shows the array payload if set, otherwise the object payload or "null".
        return jsonArrayPayload != null ? jsonArrayPayload.toString() : String.valueOf(jsonObjectPayload);
    }

    void runCallback(final Response response) {
        Runnable callbackRunnable = new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        };

        // Posting to the main looper lets callbacks touch the UI; the runnable is posted even
        // without a callback, in which case it does nothing.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(callbackRunnable);
    }
}
