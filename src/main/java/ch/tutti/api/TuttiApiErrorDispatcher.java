/*
 * Receives the Volley failure for one request built by TuttiApiRequestBuilder and turns it into a
 * status code and a parsed error body. onErrorResponse stores the raw response and derives the
 * status code. It then parses the body with Moshi, into the endpoint's own class for 409 and 425
 * or into ErrorBodyDto otherwise, logs it, and offers it to the shared HandleApiError. Only if
 * that handler returns false do the registered processors run, each either directly or posted to
 * the main thread. Because the class extends Throwable, the same object is handed to Rx
 * subscribers as the error.
 */
package ch.tutti.api;

import android.os.Handler;
import android.os.Looper;

import ch.tutti.api.models.errors.ErrorBodyDto;
import ch.tutti.core.logging.LoggerFunctionsKt;
import ch.tutti.network.GsonRequest;
import ch.tutti.util.LogUtil;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.moshi.Moshi;

import java.security.cert.CertificateException;
import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;
import org.slf4j.Logger;

public class TuttiApiErrorDispatcher extends Throwable implements Response.ErrorListener {

    /**
     * Negative sentinels mark failures that have no HTTP status, so they cannot clash with real
     * codes.
     */
    public static final int STATUS_CODE_CERTIFICATE_ERROR = -2;
    public static final int STATUS_CODE_CONNECTION_ERROR = -1;
    public static final int STATUS_CODE_404 = 404;

    private final List<ErrorProcessor> mErrorProcessors;

    /**
     * Starts as the connection-error sentinel and is overwritten in onErrorResponse. These public
     * fields are what processors read.
     */
    public int statusCode = STATUS_CODE_CONNECTION_ERROR;
    public NetworkResponse response;
    public ErrorBodyDto generalError;
    public Object endpointError;

    public final TuttiApiRequestBuilder request;
    private final Class mEndpointErrorClass;
    /**
     * Looked up from Koin at construction, so a Moshi instance must be registered before any
     * dispatcher is created.
     */
    private final Moshi moshi = KoinJavaComponent.get(Moshi.class);
    private final Logger logger = LoggerFunctionsKt.createLogger(this);
    private HandleApiError handleApiError;

    public TuttiApiErrorDispatcher(HandleApiError handleApiError,
                                   TuttiApiRequestBuilder request,
                                   Class endpointErrorClass,
                                   List<ErrorProcessor> errorProcessors) {
        super();

        this.handleApiError = handleApiError;
        this.request = request;
        mEndpointErrorClass = endpointErrorClass;
        mErrorProcessors = errorProcessors;
    }

    private void extractStatusCode(VolleyError error) {
        // A CertificateException anywhere in the cause chain takes precedence and gives -2.
        // Otherwise a missing network response gives -1.
        int indexOfCertificateError = ExceptionUtils.indexOfThrowable(error, CertificateException.class);
        if (indexOfCertificateError != -1) {
            statusCode = STATUS_CODE_CERTIFICATE_ERROR;
        } else {
            statusCode = error.networkResponse != null ? error.networkResponse.statusCode : STATUS_CODE_CONNECTION_ERROR;
        }
    }

    private void extractError() {
        if (response == null) {
            return;
        }

        try {
            String jsonString = new String(response.data, GsonRequest.getCharsetName(response));
            // Bodies with status 409 or 425 are read as the endpoint's class. If no class was
            // supplied, only a warning is logged and endpointError stays null.
            if (isEndpointError()) {
                if (mEndpointErrorClass == null) {
                    logger.warn("Endpoint error not defined for: " + request.getUrl());
                } else {
                    endpointError = moshi.adapter(mEndpointErrorClass).fromJson(jsonString);
                }
            } else {
                generalError = moshi.adapter(ErrorBodyDto.class).fromJson(jsonString);
            }
        } catch (Exception exception) {
            logger.error("Failed to parse network response", exception);
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // The status code must be set before extractError, because isEndpointError decides which
        // class the body is parsed into.
        response = volleyError.networkResponse;
        extractStatusCode(volleyError);
        extractError();

        logError();
        // A true result means the shared handler consumed the error, and no processor runs.
        if (!handleApiError.invoke(statusCode, generalError, request)) {
            if (mErrorProcessors != null) {
                Handler handler = null;
                for (TuttiApiErrorDispatcher.ErrorProcessor errorProcessor : mErrorProcessors) {
                    if (errorProcessor.hasToRunOnUiThread()) {
                        // One main-thread Handler is created lazily and shared by every UI
                        // processor in this dispatch.
                        if (handler == null) {
                            handler = new Handler(Looper.getMainLooper());
                        }
                        // Posted processors run later, so immediate processors further down the
                        // list can run before earlier UI ones.
                        handler.post(() -> errorProcessor.processError(TuttiApiErrorDispatcher.this));
                    } else {
                        errorProcessor.processError(TuttiApiErrorDispatcher.this);
                    }
                }
            }
        }
    }

    private void logError() {
        if (LogUtil.shouldLog()) {
            try {
                StringBuilder sb = new StringBuilder();
                sb.append("Error for request: ").append(request.getUrl()).append(", with code: ").append(statusCode);

                // The body is pretty-printed as a JSON object with an indent of 3. A body that is
                // not a JSON object throws, and because the whole block is caught, nothing is
                // logged at all.
                if (response == null || response.data == null) {
                    sb.append(" > null response or response data.");
                } else {
                    sb.append("\n");
                    sb.append(new JSONObject(new String(response.data, GsonRequest.getCharsetName(response))).toString(3));

                    if (endpointError == null) {
                        if (statusCode == 425) { // Special error code
                            sb.append("\n");
                            sb.append("Endpoint error code received, but no endpoint error class provided.");
                        } else if (generalError == null) {
                            sb.append("\n");
                            sb.append("No valid error extracted.");
                        }
                    }
                }
                logger.error(sb.toString());
            } catch (Exception ignore) {
            }
        }
    }

    public boolean isConnectionError() {
        return statusCode == TuttiApiErrorDispatcher.STATUS_CODE_CONNECTION_ERROR;
    }

    public boolean isServerFailureError() {
        // True for 500 through 599.
        return statusCode >= 500
                && statusCode < 600;
    }

    private boolean isEndpointError() {
        return statusCode == 425 ||
                statusCode == 409;
    }

    public boolean hasEndpointError() {
        // True only when the status is 409 or 425 and the body parsed into the endpoint error
        // class.
        return isEndpointError() && endpointError != null;
    }

    /**
     * Runs only for errors that HandleApiError did not consume. hasToRunOnUiThread chooses between
     * posting to the main looper and calling directly.
     */
    public interface ErrorProcessor {
        boolean hasToRunOnUiThread();

        void processError(TuttiApiErrorDispatcher error);
    }

    /**
     * Fixes the threading choice, so subclasses implement only processError; the class below does
     * the same for direct calls.
     */
    public abstract static class UiThreadErrorProcessor implements ErrorProcessor {
        @Override
        public boolean hasToRunOnUiThread() {
            return true;
        }
    }

    public abstract static class ImmediateErrorProcessor implements ErrorProcessor {
        @Override
        public boolean hasToRunOnUiThread() {
            return false;
        }
    }
}
