package ch.brivetro.digital.provider.base;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * Base cursor of the generated models: reads a column by name, null when the value is null.
 */
public abstract class AbstractCursor extends CursorWrapper {

    public AbstractCursor(Cursor cursor) {
        super(cursor);
    }

    public abstract long getId();

    public String getStringOrNull(String colName) {
        int index = getColumnIndexOrThrow(colName);
        if (isNull(index)) return null;
        return getString(index);
    }

    public Long getLongOrNull(String colName) {
        int index = getColumnIndexOrThrow(colName);
        if (isNull(index)) return null;
        return getLong(index);
    }
}
