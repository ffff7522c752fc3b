package ch.brivetro.digital.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.brivetro.digital.provider.preferences.PreferencesColumns;

/**
 * Content provider over the preferences table ({@link PreferencesColumns}), shared by the apps
 * that carry the SDK.
 */
public class PreferencesProvider extends ContentProvider {
    public static final String AUTHORITY = "ch.brivetro.digital.provider";
    public static final String CONTENT_URI_BASE = "content://" + AUTHORITY;

    private static final int URI_TYPE_PREFERENCES = 0;
    private static final int URI_TYPE_PREFERENCES_ID = 1;
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, PreferencesColumns.TABLE_NAME, URI_TYPE_PREFERENCES);
        URI_MATCHER.addURI(AUTHORITY, PreferencesColumns.TABLE_NAME + "/#", URI_TYPE_PREFERENCES_ID);
    }

    private PreferencesSQLiteOpenHelper mSqLiteOpenHelper;

    @Override
    public boolean onCreate() {
        mSqLiteOpenHelper = PreferencesSQLiteOpenHelper.getInstance(getContext());
        return true;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case URI_TYPE_PREFERENCES:
                return "vnd.android.cursor.dir/" + PreferencesColumns.TABLE_NAME;
            case URI_TYPE_PREFERENCES_ID:
                return "vnd.android.cursor.item/" + PreferencesColumns.TABLE_NAME;
        }
        return null;
    }

    private String selection(Uri uri, String selection) {
        if (URI_MATCHER.match(uri) != URI_TYPE_PREFERENCES_ID) return selection;
        String byId = PreferencesColumns._ID + "=" + Long.parseLong(uri.getLastPathSegment());
        return selection == null ? byId : byId + " AND (" + selection + ")";
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        Cursor res = mSqLiteOpenHelper.getReadableDatabase().query(PreferencesColumns.TABLE_NAME, projection,
                selection(uri, selection), selectionArgs, null, null,
                sortOrder == null ? PreferencesColumns.DEFAULT_ORDER : sortOrder);
        res.setNotificationUri(getContext().getContentResolver(), uri);
        return res;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        SQLiteDatabase db = mSqLiteOpenHelper.getWritableDatabase();
        long rowId = db.insertOrThrow(PreferencesColumns.TABLE_NAME, null, values);
        if (rowId == -1) return null;
        getContext().getContentResolver().notifyChange(uri, null);
        return uri.buildUpon().appendEncodedPath(String.valueOf(rowId)).build();
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        int res = mSqLiteOpenHelper.getWritableDatabase().update(PreferencesColumns.TABLE_NAME, values,
                selection(uri, selection), selectionArgs);
        if (res != 0) getContext().getContentResolver().notifyChange(uri, null);
        return res;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        int res = mSqLiteOpenHelper.getWritableDatabase().delete(PreferencesColumns.TABLE_NAME,
                selection(uri, selection), selectionArgs);
        if (res != 0) getContext().getContentResolver().notifyChange(uri, null);
        return res;
    }
}
