/*
 * A GsonRequest that serves the builder's fixed parameters and headers, plus a priority that can
 * be set before enqueuing. On every call, getHeaders copies the builder's headers into a fresh
 * map. It adds X-Tutti-Auth when the current session is authenticated, so the token reflects the
 * session at the moment headers are read.
 */
package ch.tutti.api;

import ch.tutti.common_domain.entities.session.Session;
import ch.tutti.common_domain.repositories.SessionRepository;
import ch.tutti.network.GsonRequest;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class TuttiRequestNew<RESPONSE> extends GsonRequest<RESPONSE> {

    private final HashMap<String, String> mParams;
    private Request.Priority mPriority = Request.Priority.NORMAL;
    private final Map<String, String> mHeaders;
    private final SessionRepository sessionRepository;

    public TuttiRequestNew(int method,
                           String url,
                           Class<RESPONSE> clazz,
                           Map<String, String> headers,
                           HashMap<String, String> params,
                           Response.Listener<RESPONSE> listener,
                           Response.ErrorListener errorListener,
                           SessionRepository sessionRepository) {
        super(method, url, clazz, listener, errorListener);

        mParams = params;
        mHeaders = headers;
        this.sessionRepository = sessionRepository;
    }

    /**
     * Null for GET requests, whose parameters the builder moved into the URL.
     */
    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    public void setPriority(Request.Priority priority) {
        mPriority = priority;
    }

    @Override
    public Request.Priority getPriority() {
        return mPriority;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new map on each call keeps the builder's header map free of the token.
        Map<String, String> allHeaders = new HashMap<>(8);

        if (mHeaders != null) {
            allHeaders.putAll(mHeaders);
        }
        Session session = sessionRepository.getSession();
        // Other session types send no auth header. This put replaces any X-Tutti-Auth that came
        // from the builder.
        if (session instanceof Session.AuthenticatedSession) {
            allHeaders.put("X-Tutti-Auth", ((Session.AuthenticatedSession) session).getApiToken());
        }

        return allHeaders;
    }
}
