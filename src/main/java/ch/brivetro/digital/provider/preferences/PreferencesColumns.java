/*
 * Holds the preferences table name, its column names and the content URI that addresses the table,
 * built from the provider's base URI plus "/preferences". CONTENT_URI starts from
 * PreferencesProvider's base, and initContentUri can later rebuild it from another base.
 * hasColumns tells whether a projection names any of the module, key or value columns.
 */
package ch.brivetro.digital.provider.preferences;

import android.net.Uri;
import android.provider.BaseColumns;

import ch.brivetro.digital.provider.PreferencesProvider;

public class PreferencesColumns implements BaseColumns {
    
    public static final String TABLE_NAME = "preferences";
    /**
     * Left non-final so initContentUri can replace it; code that reads it before that call gets
     * the default base.
     */
    public static Uri CONTENT_URI = Uri.parse(PreferencesProvider.CONTENT_URI_BASE + "/" + TABLE_NAME);
    
    public static final String _ID = "_id";
    public static final String MODULE = "module";
    public static final String KEY = "key";
    public static final String VALUE = "value";
    
    public static final String[] ALL_COLUMNS = new String[] {_ID, MODULE, KEY, VALUE};
    public static final String DEFAULT_ORDER = TABLE_NAME + "." + _ID;
    
    /**
     * Adjust the table content URI to a custom base content URI.
     *
     * @param content_uri_base The base content URI to use for this table
     */
    public static void initContentUri (String content_uri_base) {
        PreferencesColumns.CONTENT_URI = Uri.parse(content_uri_base + "/" + TABLE_NAME);
    }
    
    // @formatter:off
    public static boolean hasColumns (String[] projection) {
        // A null projection stands for all columns, so it counts as containing them.
        if (projection == null) return true;
        
        for (String col : projection) {
            // The "." match also accepts table-qualified names such as "preferences.module"; a
            // projection of only "_id" falls through every check and returns false.
            if (col.equals(MODULE) || col.contains("." + MODULE)) return true;
            if (col.equals(KEY) || col.contains("." + KEY)) return true;
            if (col.equals(VALUE) || col.contains("." + VALUE)) return true;
            
        }
        return false;
    }
    // @formatter:on
    
}
