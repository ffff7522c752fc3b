/*
 * Hands out the same GsonConverter, created once in the constructor, in place of the base
 * factory's null default.
 */
package ch.brivetro.digital.tracking;

import androidx.annotation.Nullable;

public class GsonConverterFactory extends JsonConverter.Factory {

    private final GsonConverter gsonConverter;

    public GsonConverterFactory() {
        gsonConverter = new GsonConverter();
    }

    @Nullable
    @Override
    public JsonConverter<Object, String> objectToJsonConverter() {
        return gsonConverter;
    }
}
