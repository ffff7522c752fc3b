/*
 * Receives the parsed response of one request, stores it in responseObject, and runs each
 * registered ResponseProcessor with itself as the argument. A processor runs either on the calling
 * thread or posted to the main looper. Processors read the result through responseObject, so it is
 * set before any of them runs.
 */
package ch.tutti.api;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Response;

import java.util.List;

public final class TuttiApiResponseDispatcher<RESPONSE> implements Response.Listener<RESPONSE> {

    public final TuttiApiRequestBuilder request;
    protected final List<ResponseProcessor> mResponseProcessors;
    public RESPONSE responseObject;

    public TuttiApiResponseDispatcher(TuttiApiRequestBuilder request, List<ResponseProcessor> responseProcessors) {
        super();
        this.request = request;
        mResponseProcessors = responseProcessors;
    }

    @Override
    public void onResponse(RESPONSE response) {
        this.responseObject = response;

        // A null list means nothing runs beyond storing the response.
        if (mResponseProcessors != null) {
            for (ResponseProcessor responseProcessor : mResponseProcessors) {
                executeResponseProcessor(responseProcessor);
            }
        }
    }

    public void executeResponseProcessor(ResponseProcessor responseProcessor) {
        if (responseProcessor != null) {
            if (responseProcessor.hasToRunOnUiThread()) {
                // A new main-thread Handler is made for each UI processor. Posted work runs after
                // onResponse returns, so immediate processors listed later can run first.
                new Handler(Looper.getMainLooper()).post(() -> responseProcessor.processResponse(TuttiApiResponseDispatcher.this));
            } else {
                responseProcessor.processResponse(TuttiApiResponseDispatcher.this);
            }
        }
    }

    public interface ResponseProcessor<RESPONSE> {
        boolean hasToRunOnUiThread();

        void processResponse(TuttiApiResponseDispatcher<RESPONSE> response);
    }

    /**
     * Fixes the threading choice, so subclasses implement only processResponse; the class below
     * does the same for direct calls.
     */
    public abstract static class UiThreadResponseProcessor<RESPONSE> implements ResponseProcessor<RESPONSE> {
        @Override
        public boolean hasToRunOnUiThread() {
            return true;
        }
    }

    public abstract static class ImmediateResponseProcessor<RESPONSE> implements ResponseProcessor<RESPONSE> {
        @Override
        public boolean hasToRunOnUiThread() {
            return false;
        }
    }
}
