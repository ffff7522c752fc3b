package ch.brivetro.digital.provider;

/**
 * Optional hook methods of {@link PreferencesSQLiteOpenHelper}. These are invoked on the relevant
 * {@code SQLiteOpenHelper} methods.
 */
public class PreferencesSQLiteOpenHelperCallbacks {
	private static final String TAG = "PreferencesSQLiteOpenHelperCallbacks";

	public void onPreCreate(android.content.Context context, android.database.sqlite.SQLiteDatabase db) {

	}

	/**
	 * Called after all tables have been created. At this point seed data can be inserted.
	 */
	public void onPostCreate(android.content.Context context, android.database.sqlite.SQLiteDatabase db) {

	}


	/**
	 * Receives the old and new schema versions; no migration happens unless overridden.
	 */
	public void onUpgrade(android.content.Context context, android.database.sqlite.SQLiteDatabase db, int oldVersion,
	                      int newVersion) {

	}


	/**
	 * Empty hook; subclasses may override any of these, which all do nothing here.
	 */
	public void onOpen(android.content.Context context, android.database.sqlite.SQLiteDatabase db) {

	}
}
