/*
 * Narrows the base client to the versioned API. get and post insert a "/v<version>/" segment
 * between the base URL and the path, while the inherited delete does not. buildCompletePath yields
 * that same versioned URL, and the path constants are relative to it.
 */
package ch.tutti.api;

import ch.tutti.common_domain.repositories.LanguageManager;
import ch.tutti.common_domain.repositories.SessionRepository;
import ch.tutti.data.api.ApiConfigProvider;
import ch.tutti.data.environment.EnvironmentFactory;

import com.android.volley.RequestQueue;

public class TuttiApiNew extends TuttiApiBase {

    public static final String AD_PROMOTE_PATH = "item/promote.json";
    public static final String PRODUCTS_PATH = "item/promote/products.json";
    public static final String MY_SUBSCRIPTION = "subscriptions/mySubscription";
    /**
     * The version comes from the environment at class initialisation. For example, version 2 with
     * MY_SUBSCRIPTION gives BASE_URL + "/v2/subscriptions/mySubscription".
     */
    private static final String API_VERSION_PREFIX = "/v" + EnvironmentFactory.getEnvironment().getApiVersion() + "/";

    public TuttiApiNew(LanguageManager languageManager,
                       SessionRepository sessionRepository,
                       ApiConfigProvider apiConfigProvider,
                       HandleApiError handleApiError,
                       RequestQueue volleyRequestQueue) {
        super(languageManager, sessionRepository, apiConfigProvider, handleApiError, volleyRequestQueue);
    }

    /** The full URL of a versioned path, as post and get request it (for requests sent outside this client). */
    public static String buildCompletePath(String path) {
        return BASE_URL + API_VERSION_PREFIX + path;
    }

    @Override
    public <T> TuttiApiRequestBuilder<T> post(String url, Class<T> responseClass) {
        // BASE_URL is added by the base class after this prefix.
        return super.post(API_VERSION_PREFIX + url, responseClass);
    }

    @Override
    public <T> TuttiApiRequestBuilder<T> get(String url, Class<T> responseClass) {
        return super.get(API_VERSION_PREFIX + url, responseClass);
    }
}
