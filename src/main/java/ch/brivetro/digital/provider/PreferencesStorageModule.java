package ch.brivetro.digital.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ch.brivetro.digital.provider.preferences.PreferencesColumns;
import ch.brivetro.digital.provider.preferences.PreferencesCursor;

/**
 * A key/value store for one module, kept in the preferences table behind {@link PreferencesProvider}.
 */
public class PreferencesStorageModule {
    private static final String WHERE = PreferencesColumns.MODULE + "=? AND " + PreferencesColumns.KEY + "=?";
    private final Context context;
    private final String module;

    public PreferencesStorageModule(Context context, String module) {
        this.context = context.getApplicationContext();
        this.module = module;
    }

    public String getString(String key, String defaultValue) {
        Cursor cursor = context.getContentResolver().query(PreferencesColumns.CONTENT_URI,
                PreferencesColumns.ALL_COLUMNS, WHERE, new String[]{module, key}, null);
        if (cursor == null) return defaultValue;
        PreferencesCursor preferences = new PreferencesCursor(cursor);
        try {
            return preferences.moveToFirst() ? preferences.getValue() : defaultValue;
        } finally {
            preferences.close();
        }
    }

    public void put(String key, String value) {
        ContentValues values = new ContentValues();
        values.put(PreferencesColumns.MODULE, module);
        values.put(PreferencesColumns.KEY, key);
        values.put(PreferencesColumns.VALUE, value);
        // the table replaces a row with the same module and key
        context.getContentResolver().insert(PreferencesColumns.CONTENT_URI, values);
    }
}
