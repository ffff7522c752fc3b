/*
 * Callback base class with empty hooks, so subclasses override only the completion steps they
 * need.
 */
package ch.brivetro.digital.tracking;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class RequestCallback {
    public void onCompleted(Response result) {}
    public void onCompleteUnmarshallJSONArray(JSONArray jsonArray) {}
    public void onCompleteUnmarshallJSONObject(JSONObject jsonObject) {}
}
