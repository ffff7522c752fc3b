package ch.brivetro.digital.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ch.brivetro.digital.provider.preferences.PreferencesColumns;

/**
 * Opens the SDK's preferences database (one table, {@link PreferencesColumns#TABLE_NAME}).
 */
public class PreferencesSQLiteOpenHelper extends SQLiteOpenHelper {
    public static final String DATABASE_FILE_NAME = "brivetro_preferences.db";
    private static final int DATABASE_VERSION = 1;
    private static PreferencesSQLiteOpenHelper sInstance;
    private final Context mContext;
    private final PreferencesSQLiteOpenHelperCallbacks mOpenHelperCallbacks;

    public static final String SQL_CREATE_TABLE_PREFERENCES = "CREATE TABLE IF NOT EXISTS "
            + PreferencesColumns.TABLE_NAME + " ( "
            + PreferencesColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + PreferencesColumns.MODULE + " TEXT, "
            + PreferencesColumns.KEY + " TEXT NOT NULL, "
            + PreferencesColumns.VALUE + " TEXT "
            + ", CONSTRAINT unique_key UNIQUE (module, key) ON CONFLICT REPLACE"
            + " );";

    public static synchronized PreferencesSQLiteOpenHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PreferencesSQLiteOpenHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    private PreferencesSQLiteOpenHelper(Context context) {
        super(context, DATABASE_FILE_NAME, null, DATABASE_VERSION);
        mContext = context;
        mOpenHelperCallbacks = new PreferencesSQLiteOpenHelperCallbacks();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        mOpenHelperCallbacks.onPreCreate(mContext, db);
        db.execSQL(SQL_CREATE_TABLE_PREFERENCES);
        mOpenHelperCallbacks.onPostCreate(mContext, db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        mOpenHelperCallbacks.onOpen(mContext, db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        mOpenHelperCallbacks.onUpgrade(mContext, db, oldVersion, newVersion);
    }
}
