/*
 * Serializes any object to a JSON string with one reused Gson instance. A failure is logged and
 * null is returned instead of throwing, although the signature declares IOException.
 */
package ch.brivetro.digital.tracking;

import ch.brivetro.digital.utils.LogUtils;

import com.google.gson.Gson;

import java.io.IOException;

public class GsonConverter implements JsonConverter<Object, String> {

    private final Gson gson = new Gson();

    @Override
    public String convert(Object data) throws IOException {
        String jsonData = null;
        try {
            jsonData = gson.toJson(data);
        } catch (Exception ex) {
            LogUtils.log("GsonConverter", "error convert to json string", ex);
        }
        return jsonData;
    }
}
