/*
 * Holds the shared Volley queue together with the session, config and error-handling
 * collaborators. For each GET, POST or DELETE it hands them to a new TuttiApiRequestBuilder,
 * prefixing the path with the environment's API URL. Built requests come back through request(),
 * which enqueues them, and the remaining methods clear the queue's cache or cancel queued
 * requests. The queue is started when the object is constructed.
 */
package ch.tutti.api;

import ch.tutti.common_domain.repositories.LanguageManager;
import ch.tutti.common_domain.repositories.SessionRepository;
import ch.tutti.data.api.ApiConfigProvider;
import ch.tutti.data.environment.EnvironmentFactory;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

@SuppressWarnings({"checkstyle:DesignForExtension", "checkstyle:LineLength"})
public class TuttiApiBase {
    // Evaluated once at class initialisation, so later environment changes do not affect it.
    static final String BASE_URL = EnvironmentFactory.getEnvironment().getApiUrl();

    private final SessionRepository sessionRepository;
    private final ApiConfigProvider apiConfigProvider;
    private final HandleApiError handleApiError;
    private final RequestQueue mRequestQueue;
    private LanguageManager mLanguageManager;

    @SuppressWarnings("checkstyle:MagicNumber")
    TuttiApiBase(LanguageManager languageManager,
                 SessionRepository sessionRepository,
                 ApiConfigProvider apiConfigProvider,
                 HandleApiError handleApiError,
                 RequestQueue volleyRequestQueue) {
        this.sessionRepository = sessionRepository;
        this.apiConfigProvider = apiConfigProvider;
        this.handleApiError = handleApiError;
        mRequestQueue = volleyRequestQueue;
        mLanguageManager = languageManager;
        // The queue is started from a new thread, so the constructor returns without waiting for
        // the start to finish.
        new Thread(mRequestQueue::start).start();
    }

    // Enqueues any Volley request; the builders call this from execute and from their observable
    // methods.
    public void request(Request request) {
        mRequestQueue.add(request);
    }

    public <T> TuttiApiRequestBuilder<T> get(String url, Class<T> responseClass) {
        // The language is read here, so each builder keeps the language current at creation time.
        // The url is appended with no separator: a base B and url "items" give "Bitems".
        return new TuttiApiRequestBuilder<>(this, sessionRepository, apiConfigProvider, handleApiError, mLanguageManager.getLanguage(), Request.Method.GET, BASE_URL + url, responseClass);
    }

    public <T> TuttiApiRequestBuilder<T> post(String url, Class<T> responseClass) {
        return new TuttiApiRequestBuilder<>(this, sessionRepository, apiConfigProvider, handleApiError, mLanguageManager.getLanguage(), Request.Method.POST, BASE_URL + url, responseClass);
    }

    public <T> TuttiApiRequestBuilder<T> delete(String url, Class<T> responseClass) {
        return new TuttiApiRequestBuilder<>(this, sessionRepository, apiConfigProvider, handleApiError, mLanguageManager.getLanguage(), Request.Method.DELETE, BASE_URL + url, responseClass);
    }

    public void clearCache() {
        mRequestQueue.getCache().clear();
    }

    public void clearRequestQueue() {
        // The filter accepts every request, so all requests are cancelled whatever their tag.
        mRequestQueue.cancelAll(request -> true);
    }

    public void cancelRequest(final Object tag) {
        // Cancels only requests whose tag equals this object. The builder's observable methods tag
        // each request with the builder itself.
        mRequestQueue.cancelAll(tag);
    }
}
