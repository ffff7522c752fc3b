/*
 * Renders a Volley request as a curl command line for logging. The output is the quoted URL,
 * verbose and method flags, one --data-urlencode per body parameter, one -H per header, and -k.
 * The two single-argument overloads read the parameters from the request itself and delegate to
 * the general method.
 */
package ch.tutti.api;

import ch.tutti.network.response.TuttiRequest;
import ch.tutti.network.response.TuttiResponse;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import java.util.Map;

public class CurlUtil {

    private CurlUtil() {
    }

    public static <T extends TuttiResponse> String toCurl(TuttiRequest<T> request) {
        return toCurl(request, request.getParams());
    }

    /**
     * Package-private overload for builder-made requests. For GET their params are null, so no
     * --data-urlencode flags appear.
     */
    static <T> String toCurl(TuttiRequestNew<T> request) {
        return toCurl(request, request.getParams());
    }

    public static <T> String toCurl(Request<T> request, Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        builder.append("curl ").append('\'').append(request.getUrl()).append('\'');
        builder.append(" -v");
        builder.append(" -X");
        // For DEPRECATED_GET_OR_POST, or any method value not listed here, nothing follows the -X
        // flag.
        switch (request.getMethod()) {
            case Request.Method.DEPRECATED_GET_OR_POST:
                break;
            case Request.Method.GET:
                builder.append(" GET");
                break;
            case Request.Method.POST:
                builder.append(" POST");
                break;
            case Request.Method.PUT:
                builder.append(" PUT");
                break;
            case Request.Method.DELETE:
                builder.append(" DELETE");
                break;
            case Request.Method.HEAD:
                builder.append(" HEAD");
                break;
            case Request.Method.OPTIONS:
                builder.append(" OPTIONS");
                break;
            case Request.Method.TRACE:
                builder.append(" TRACE");
                break;
            case Request.Method.PATCH:
                builder.append(" PATCH");
                break;
        }

        // A null map adds nothing. For example {q=shoe} becomes --data-urlencode 'q=shoe'.
        appendKeyValue(builder, "--data-urlencode", "=", params);

        try {
            // If getHeaders throws AuthFailureError, no -H flags are added, but the command built
            // so far is still returned.
            appendKeyValue(builder, "-H", ":", request.getHeaders());
        } catch (AuthFailureError ignored) {
        }

        builder.append(" -k");

        return builder.toString();
    }

    /**
     * Adds one flag per map entry, joining key and value with the separator inside single quotes.
     * The map's iteration order decides the order of the flags.
     */
    private static void appendKeyValue(StringBuilder builder, String headerKey, String separator, Map<String, String> keyValue) {
        if (keyValue != null) {
            for (Map.Entry<String, String> next : keyValue.entrySet()) {
                builder.append(" ").append(headerKey).append(" '")
                        .append(next.getKey()).append(separator)
                        .append(next.getValue()).append("'");
            }
        }
    }
}
