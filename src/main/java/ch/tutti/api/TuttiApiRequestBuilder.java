/*
 * Collects the method, URL, headers, parameters, and success and error callbacks for one API call.
 * build() turns these into a TuttiRequestNew wired to a response dispatcher and an error
 * dispatcher. execute() builds the request, logs a curl rendering and enqueues it through the
 * owning TuttiApiBase. executeToObservable and toObservable do the same on subscription for RxJava
 * 1 and 2, cancelling by tag when the subscriber leaves. Default headers are put at build time, so
 * they replace any same-named header set earlier.
 */
package ch.tutti.api;

import android.text.TextUtils;

import ch.tutti.common_domain.repositories.SessionRepository;
import ch.tutti.data.api.ApiConfigProvider;
import ch.tutti.util.LogUtil;

import com.android.volley.Request;

import io.reactivex.disposables.Disposables;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Emitter;
import rx.Observable;

public class TuttiApiRequestBuilder<T> {

    public static final String TAG = "TuttiApi";

    /**
     * Both maps go to the built request without copying, so changes made after build() are seen by
     * that request.
     */
    private final HashMap<String, String> mHeaders = new HashMap<>();
    private final HashMap<String, String> mParams = new HashMap<>();

    private final Class<T> mResponseObjectClass;
    private final String mLanguage;
    private final int mMethod;
    private final String mUrl;

    private Class mEndpointErrorClass;

    /**
     * The observable methods replace these lists, discarding any callbacks added before
     * subscription.
     */
    private List<TuttiApiErrorDispatcher.ErrorProcessor> mErrorProcessors = new ArrayList<>(2);
    private List<TuttiApiResponseDispatcher.ResponseProcessor> mResponseProcessors = new ArrayList<>(2);
    private boolean mHasToCache;
    private Request.Priority mPriority = Request.Priority.NORMAL;
    private TuttiApiBase api;
    private SessionRepository sessionRepository;
    private ApiConfigProvider apiConfigProvider;
    private HandleApiError handleApiError;

    public TuttiApiRequestBuilder(TuttiApiBase api,
                                  SessionRepository sessionRepository,
                                  ApiConfigProvider apiConfigProvider,
                                  HandleApiError handleApiError,
                                  String language,
                                  int method,
                                  String url,
                                  Class<T> responseObjectClass) {
        this.api = api;
        this.sessionRepository = sessionRepository;
        this.apiConfigProvider = apiConfigProvider;
        this.handleApiError = handleApiError;
        mMethod = method;
        mUrl = url;
        this.mLanguage = language;
        mResponseObjectClass = responseObjectClass;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Runs inside build(), so the config and device info are read then, and apiConfigProvider must
     * already return a config.
     */
    private void addDefaultHeaders() {
        mHeaders.put("Accept-Language", mLanguage);
        mHeaders.put("X-Tutti-Hash", apiConfigProvider.getConfig().getDeviceInfo().getHash());
        mHeaders.put("X-Tutti-Source", apiConfigProvider.getConfig().getDeviceInfo().getSource());
        mHeaders.put("X-Tutti-Client-Identifier", apiConfigProvider.getConfig().getDeviceInfo().getIdentifier());
    }

    public TuttiApiRequestBuilder<T> param(String key, String value) {
        // Null or empty values are dropped, and a repeated key replaces the earlier value.
        if (!TextUtils.isEmpty(value)) {
            mParams.put(key, value);
        }

        return this;
    }

    public TuttiApiRequestBuilder<T> emptyRequestBodyForPost() {
        // Adds one entry with an empty key and value so the map is not empty. On a GET this would
        // append "?=" to the URL.
        mParams.put("", "");
        return this;
    }

    /**
     * Checks the map only at call time, so it must come after the other param calls for them to
     * count.
     */
    public TuttiApiRequestBuilder<T> emptyRequestBodyForPostIfParamsEmpty() {
        if (mParams.isEmpty()) {
            mParams.put("", "");
        }
        return this;
    }

    public TuttiApiRequestBuilder<T> param(Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> next : params.entrySet()) {
                param(next.getKey(), next.getValue());
            }
        }

        return this;
    }

    /**
     * Unlike param(Map), empty strings are kept here and only null values are skipped.
     */
    public TuttiApiRequestBuilder<T> paramAllowEmptyValues(Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> next : params.entrySet()) {
                if (next.getValue() != null) {
                    mParams.put(next.getKey(), next.getValue());
                }
            }
        }
        return this;
    }

    public TuttiApiRequestBuilder<T> header(String key, String value) {
        // As with param, a null or empty value sets nothing.
        if (!TextUtils.isEmpty(value)) {
            mHeaders.put(key, value);
        }

        return this;
    }

    public TuttiApiRequestBuilder<T> addErrorProcessor(TuttiApiErrorDispatcher.ErrorProcessor errorProcessor) {
        if (errorProcessor != null) {
            mErrorProcessors.add(errorProcessor);
        }
        return this;
    }

    public TuttiApiRequestBuilder<T> addSuccessProcessor(TuttiApiResponseDispatcher.ResponseProcessor responseProcessor) {
        if (responseProcessor != null) {
            mResponseProcessors.add(responseProcessor);
        }
        return this;
    }

    public TuttiApiRequestBuilder<T> setShouldCache(boolean hasToCache) {
        mHasToCache = hasToCache;
        return this;
    }

    public TuttiRequestNew<T> build() {
        addDefaultHeaders();

        Map<String, String> params = mParams;
        String url = mUrl;
        // For GET the parameters move into the query string and params becomes null, so the
        // request has no body parameters. For example, "/s?x=1" with {q=a b} gives "/s?x=1&q=a+b",
        // because the existing "?" makes the first separator "&".
        if (mMethod == Request.Method.GET && !params.isEmpty()) {
            boolean ampersand = mUrl.contains("?");
            StringBuilder sb = new StringBuilder(url);
            try {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    sb.append(ampersand ? '&' : '?');
                    ampersand = true;
                    sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            } catch (UnsupportedEncodingException exception) {
                throw new RuntimeException("UTF-8 encoding not supported", exception);
            }
            url = sb.toString();
            params = null;
        }
        // The dispatchers keep the current processor lists, not copies, so processors added after
        // build() are still called.
        final TuttiApiErrorDispatcher errorDispatcher = new TuttiApiErrorDispatcher(handleApiError, this, mEndpointErrorClass, mErrorProcessors);
        final TuttiApiResponseDispatcher<T> postDispatcher = new TuttiApiResponseDispatcher<>(this, mResponseProcessors);

        // The cast holds because params is either mParams, which is a HashMap, or null.
        final TuttiRequestNew<T> request = new TuttiRequestNew<>(mMethod, url, mResponseObjectClass, mHeaders, (HashMap<String, String>) params, postDispatcher, errorDispatcher, sessionRepository);
        request.setShouldCache(mHasToCache);
        request.setPriority(mPriority);
        return request;
    }

    public TuttiRequestNew<T> execute() {
        final TuttiRequestNew<T> request = build();
        // Logged before enqueuing; for GET the parameters already sit in the URL.
        LogUtil.log(TAG, CurlUtil.toCurl(request));
        api.request(request);
        return request;
    }

    public Observable<T> executeToObservable() {
        // LATEST backpressure keeps only the newest value, and at most one value is emitted here.
        return Observable.<T>create(emitter -> {
            // Runs on each subscription. The fresh lists mean only the emitter pair runs, and each
            // subscriber builds and sends its own request.
            mResponseProcessors = new ArrayList<>(2);
            mErrorProcessors = new ArrayList<>(2);

            addSuccessProcessor(new TuttiApiResponseDispatcher.ImmediateResponseProcessor<T>() {
                @Override
                public void processResponse(TuttiApiResponseDispatcher<T> dispatcher) {
                    emitter.onNext(dispatcher.responseObject);
                    emitter.onCompleted();
                }
            });

            addErrorProcessor(new TuttiApiErrorDispatcher.ImmediateErrorProcessor() {
                @Override
                public void processError(TuttiApiErrorDispatcher dispatcher) {
                    emitter.onError(dispatcher);
                }
            });

            final TuttiRequestNew<T> request = build();
            LogUtil.log(TAG, CurlUtil.toCurl(request));
            // The tag lets doOnUnsubscribe cancel the request. Every request from this builder
            // shares the tag, so one unsubscribe cancels all of them.
            request.setTag(TuttiApiRequestBuilder.this);
            api.request(request);
        }, Emitter.BackpressureMode.LATEST).doOnUnsubscribe(() -> api.cancelRequest(TuttiApiRequestBuilder.this));
    }

    public io.reactivex.Observable<T> toObservable() {
        return io.reactivex.Observable.create(emitter -> {
            mResponseProcessors = new ArrayList<>(2);
            mErrorProcessors = new ArrayList<>(2);

            addSuccessProcessor(new TuttiApiResponseDispatcher.ImmediateResponseProcessor<T>() {
                @Override
                public void processResponse(TuttiApiResponseDispatcher<T> dispatcher) {
                    // Results arriving after disposal are dropped rather than passed to a finished
                    // emitter.
                    if (!emitter.isDisposed()) {
                        emitter.onNext(dispatcher.responseObject);
                        emitter.onComplete();
                    }
                }
            });

            addErrorProcessor(new TuttiApiErrorDispatcher.ImmediateErrorProcessor() {
                @Override
                public void processError(TuttiApiErrorDispatcher dispatcher) {
                    // Without this check, an error after disposal would go to RxJavaPlugins as
                    // undeliverable.
                    if (!emitter.isDisposed()) {
                        emitter.onError(dispatcher);
                    }
                }
            });

            final TuttiRequestNew<T> request = build();
            LogUtil.log(TAG, CurlUtil.toCurl(request));
            request.setTag(TuttiApiRequestBuilder.this);
            api.request(request);

            // Set after enqueuing; disposing cancels every queued request tagged with this
            // builder.
            emitter.setDisposable(Disposables.fromAction(() -> api.cancelRequest(TuttiApiRequestBuilder.this)));
        });
    }

    /**
     * Returns the live map. For GET it still holds the parameters even though build() moved them
     * into the URL.
     */
    public Map<String, String> getParams() {
        return mParams;
    }

    public String getLanguage() {
        return mLanguage;
    }
}
