package ch.brivetro.digital.tracking;

import androidx.annotation.Nullable;

import java.io.IOException;

/**
 * Converts objects to json.
 */
public interface JsonConverter<F, T> {
    String convert(F value) throws IOException;

    /**
     * A factory that can provide instances of {@link JsonConverter} or null if it does not create
     * one for the type.
     */
    public static abstract class Factory {
        /**
         * The base factory returns null, meaning it offers no converter. Subclasses override it to
         * supply one.
         */
        @Nullable
        public JsonConverter<Object, String> objectToJsonConverter() {
            return null;
        }
    }
}
