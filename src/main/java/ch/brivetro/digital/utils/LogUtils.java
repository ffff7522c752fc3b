/*
 * Sends SDK log output to Android logcat under one fixed tag and prefixes each message with the
 * caller's tag, as in "tag - message". Every output method is gated only by
 * BeagleNative.isLoggingEnabled. The bitmask set through setLogLvl is read only by canLogEvents
 * and canLogPayload, which callers must check themselves.
 */
package ch.brivetro.digital.utils;

import android.util.Log;

import androidx.annotation.NonNull;

import ch.brivetro.digital.BeagleNative;

import java.util.Locale;

public class LogUtils {

    public static final String LOG_TAG = "BeagleNative";

    public static final int LOG_LVL_BASE = 1;
    public static final int LOG_LVL_EVENTS = 2;
    public static final int LOG_LVL_PAYLOAD = 4;

    /**
     * Bit flags combined with OR; LOG_ALL is 1|2|4 = 7, which enables every category.
     */
    public static final int LOG_ALL = (LOG_LVL_BASE | LOG_LVL_EVENTS | LOG_LVL_PAYLOAD);

    private static int logLvl = LOG_ALL;

    public static void setLogLvl(int newLvl) {
        logLvl = newLvl;
    }

    public static boolean canLogEvents() {
        // True only when the events bit is set, so level 5 (base plus payload) returns false here.
        return ((logLvl & LOG_LVL_EVENTS) == LOG_LVL_EVENTS);
    }

    public static boolean canLogPayload() {
        return ((logLvl & LOG_LVL_PAYLOAD) == LOG_LVL_PAYLOAD);
    }

    public static void log(String tag, String message, Object... args) {
        if (shouldLog()) {
            // Formats with Locale.US so numbers render the same on every device locale; a format
            // specifier without a matching argument makes String.format throw.
            message = String.format(Locale.US, message, args);
            Log.d(LOG_TAG, buildMessage(tag, message));
        }
    }

    public static void log(String tag, String message) {
        if (shouldLog()) {
            Log.d(LOG_TAG, buildMessage(tag, message));
        }
    }

    public static void log(String tag, String message, Exception e) {
        if (shouldLog()) {
            Log.d(LOG_TAG, buildMessage(tag, message), e);
        }
    }

    public static void log(String tag, String message, Throwable e) {
        if (shouldLog()) {
            Log.d(LOG_TAG, buildMessage(tag, message), e);
        }
    }

    public static void error(String tag, String message) {
        if (shouldLog()) {
            Log.e(LOG_TAG, buildMessage(tag, message));
        }
    }

    public static void error(String tag, String message, Throwable tr) {
        if (shouldLog()) {
            Log.e(LOG_TAG, buildMessage(tag, message), tr);
        }
    }

    public static void info(String tag, String message) {
        if (shouldLog()) {
            // Separator lines frame the message so it stands out in logcat.
            Log.i(LOG_TAG, "+++++++++++++++++++++++++++++++++++++");
            Log.i(LOG_TAG, "+++++++++++++++++++++++++++++++++++++");
            Log.i(LOG_TAG, buildMessage(tag, message));
            Log.i(LOG_TAG, "+++++++++++++++++++++++++++++++++++++");
            Log.i(LOG_TAG, "+++++++++++++++++++++++++++++++++++++");
        }
    }

    private static boolean shouldLog() {
        return BeagleNative.isLoggingEnabled();
    }

    @NonNull
    private static String buildMessage(String tag, String message) {
        return tag + " - " + message;
    }
}
