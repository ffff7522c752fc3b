/*
 * Keeps SDK settings and state in one private SharedPreferences file, reached through a lazily
 * created singleton that takes its Context from BeagleNative on first use. Generic getters and
 * setters work on any key. Named accessors wrap fixed keys for the debug and dev flags, GPS timing
 * and request count, opt-out state, opted-out cookies, and a JSON-serialized map of neighbour
 * applications. Writes use apply, which returns before the data reaches disk;
 * setLongValueWithCommit is the one exception and writes synchronously.
 */
package ch.brivetro.digital.managers;

import android.content.Context;
import android.content.SharedPreferences;

import ch.brivetro.digital.BeagleNative;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class BeagleNativePreferenceManager {

    private static final String PREFERENCE_NAME = "TDA_SDK_preference";
    private static final String KEY_IS_DEBUG_SETTINGS_ACTIVATED = "TDA_SDK_KEY_IS_DEBUG_SETTINGS_ACTIVATED";
    private static final String KEY_IS_DEV_CONFIGURATION_ACTIVATED = "TDA_SDK_KEY_IS_DEV_CONFIGURATION_ACTIVATED";
    private static final String KEY_GPS_LAST_UPDATE_TIME = "TDA_SDK_KEY_GPS_LAST_UPDATE_TIME";
    private static final String KEY_GPS_REQUEST_DATE = "TDA_SDK_KEY_GPS_REQUEST_DATE";
    private static final String KEY_GPS_REQUEST_COUNT = "TDA_SDK_KEY_GPS_REQUEST_COUNT";
    private static final String KEY_IS_OPTED_OUT = "KEY_IS_OPTED_OUT";
    private static final String KEY_COOKIES_OPTED_OUT = "KEY_COOKIES_OPTED_OUT";
    private static final String KEY_NEIGHBOUR_APPLICATIONS = "KEY_NEIGHBOUR_APPLICATIONS";

    /**
     * Volatile so that the unlocked first check in getInstance sees a fully constructed instance
     * published by another thread.
     */
    private static volatile BeagleNativePreferenceManager INSTANCE = null;
    private final SharedPreferences sharedPreferences;
    private final static Object object = new Object();

    public static BeagleNativePreferenceManager getInstance() {
        if (INSTANCE != null)
            return INSTANCE;
        // The second null check inside the lock stops two threads that both saw null from building
        // two instances.
        synchronized (object) {
            if (INSTANCE == null) {
                // BeagleNative.getContext() must return a usable Context before the first call,
                // because the constructor dereferences it.
                INSTANCE = new BeagleNativePreferenceManager(BeagleNative.getContext());
            }
            return INSTANCE;
        }
    }

    private BeagleNativePreferenceManager(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public String getStringValue(String key) {
        // A missing key yields the empty string rather than null.
        return sharedPreferences.getString(key, "");
    }

    public void setStringValue(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public void setLongValue(String key, long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }

    public void setLongValueWithCommit(String key, long value) {
        // commit blocks the calling thread until the write finishes and returns a success flag,
        // which is ignored here.
        sharedPreferences.edit().putLong(key, value).commit();
    }

    public long getLongValue(String key, long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }

    public void setBooleanValue(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public void setIsDebugSettingsActivated(boolean value) {
        sharedPreferences.edit().putBoolean(KEY_IS_DEBUG_SETTINGS_ACTIVATED, value).apply();
    }

    public boolean isDebugSettingsActivated() {
        return sharedPreferences.getBoolean(KEY_IS_DEBUG_SETTINGS_ACTIVATED, false);
    }

    public void setIsDevConfigurationActivated(boolean value) {
        sharedPreferences.edit().putBoolean(KEY_IS_DEV_CONFIGURATION_ACTIVATED, value).apply();
    }

    public boolean isDevConfigurationActivated() {
        return sharedPreferences.getBoolean(KEY_IS_DEV_CONFIGURATION_ACTIVATED, false);
    }

    public void setGpsUpdateLastTime(long value) {
        sharedPreferences.edit().putLong(KEY_GPS_LAST_UPDATE_TIME, value).apply();
    }

    public long getGpsUpdateLastTime() {
        // If no time has been stored, the default is the current time, so a first read reports
        // that the last update happened just now.
        return sharedPreferences.getLong(KEY_GPS_LAST_UPDATE_TIME, System.currentTimeMillis());
    }

    public void setGpsRequestDate(String value) {
        sharedPreferences.edit().putString(KEY_GPS_REQUEST_DATE, value).apply();
    }

    public String getGpsRequestDate() {
        return sharedPreferences.getString(KEY_GPS_REQUEST_DATE, "");
    }

    public void setGpsRequestCount(int count) {
        sharedPreferences.edit().putInt(KEY_GPS_REQUEST_COUNT, count).apply();
    }

    public void saveNeighbourApps(Object object) {
        Gson gson = new Gson();
        // Any object is serialized, but getNeighbourApps reads the value back as a
        // String-to-String map, so only a value that serializes to a JSON object of string values
        // reads back intact.
        String json = gson.toJson(object);
        sharedPreferences.edit().putString(KEY_NEIGHBOUR_APPLICATIONS, json).apply();
    }

    public HashMap<String, String> getNeighbourApps() {
        Gson gson = new Gson();
        String json = sharedPreferences.getString(KEY_NEIGHBOUR_APPLICATIONS, "");
        Type type = new TypeToken<HashMap<String, String>>(){}.getType();
        // If nothing was saved, the stored value is the empty string, and Gson returns null for
        // empty input, so callers must handle a null map.
        return gson.fromJson(json, type);
    }

    public int getGpsRequestCount() {
        // Returns 0 when no count has been stored.
        return sharedPreferences.getInt(KEY_GPS_REQUEST_COUNT, 0);
    }

    public void setIsOptedOut(boolean value) {
        sharedPreferences.edit().putBoolean(KEY_IS_OPTED_OUT, value).apply();
    }

    public boolean isOptedOut() {
        return sharedPreferences.getBoolean(KEY_IS_OPTED_OUT, false);
    }

    public void saveOptedOutCookies(String value) {
        sharedPreferences.edit().putString(KEY_COOKIES_OPTED_OUT, value).apply();
    }

    public String getOptedOutCookies() {
        return sharedPreferences.getString(KEY_COOKIES_OPTED_OUT, "");
    }

}
