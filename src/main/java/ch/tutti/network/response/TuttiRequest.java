package ch.tutti.network.response;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Map;

/**
 * Legacy Volley request for a TuttiResponse; its form parameters are readable for logging.
 */
public abstract class TuttiRequest<T extends TuttiResponse> extends Request<T> {

    public TuttiRequest(int method, String url, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
    }

    /**
     * No form parameters unless a subclass supplies them.
     */
    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
