package com.android.volley;

/**
 * Stand-in for the app's InstantDelivery (not part of Volley): a ResponseDelivery that delivers
 * responses and errors on the calling (network dispatcher) thread instead of posting them to the
 * main thread. It sits in com.android.volley to reach Request's package-private members.
 */
public class InstantDelivery implements ResponseDelivery {

    @Override
    public void postResponse(Request<?> request, Response<?> response) {
        postResponse(request, response, null);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void postResponse(Request<?> request, Response<?> response, Runnable runnable) {
        request.markDelivered();
        if (request.isCanceled()) {
            request.finish("canceled-at-delivery");
            return;
        }
        if (response.isSuccess()) {
            ((Request) request).deliverResponse(response.result);
        } else {
            request.deliverError(response.error);
        }
        if (response.intermediate) {
            request.addMarker("intermediate-response");
        } else {
            request.finish("done");
        }
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public void postError(Request<?> request, VolleyError error) {
        postResponse(request, Response.error(error), null);
    }
}
