/*
 * Wraps a raw Cursor and reads the current preferences row by column name through AbstractCursor's
 * helpers, presenting it as a PreferencesModel. Columns the model marks non-null (_id and key)
 * throw NullPointerException when the stored value is null, while module and value return null
 * unchanged.
 */
package ch.brivetro.digital.provider.preferences;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.brivetro.digital.provider.base.AbstractCursor;

public class PreferencesCursor extends AbstractCursor implements PreferencesModel {

    public PreferencesCursor(Cursor cursor) {
        super(cursor);
    }

    @Override
    public long getId() {
        Long res = getLongOrNull(PreferencesColumns._ID);
        // A null _id cannot become the primitive long return, so it is reported as a model
        // violation instead of a default such as 0.
        if (res == null) {
            throw new NullPointerException(
                "The value of '_id' in the database was null, which is not allowed according to the model definition");
        }
        return res;
    }

    /**
     * The module name which uses this key-value-pair for storing app preference data.
     */
    @Override
    @Nullable
    public String getModule() {
        String res = getStringOrNull(PreferencesColumns.MODULE);
        return res;
    }

    @NonNull
    @Override
    public String getKey() {
        String res = getStringOrNull(PreferencesColumns.KEY);
        // The key is declared @NonNull, so a null here fails at once rather than reaching callers.
        if (res == null) {
            throw new NullPointerException(
                "The value of 'key' in the database was null, which is not allowed according to the model definition");
        }
        return res;
    }

    /**
     * Preference value, stored as a String.
     */
    @Override
    @Nullable
    public String getValue() {
        String res = getStringOrNull(PreferencesColumns.VALUE);
        return res;
    }
}
