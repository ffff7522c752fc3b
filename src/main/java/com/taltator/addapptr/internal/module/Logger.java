package com.taltator.addapptr.internal.module;

import android.util.Log;

/** The SDK's log: tagged with the caller's class, from the level set by {@link #setLogLevel}. */
public final class Logger {
    public static final int VERBOSE = Log.VERBOSE;
    public static final int DEBUG = Log.DEBUG;
    public static final int WARN = Log.WARN;
    public static final int ERROR = Log.ERROR;
    private static volatile int logLevel = Log.WARN;

    private Logger() {
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static boolean isLoggable(int level) {
        return level >= logLevel;
    }

    private static String tag(Object caller) {
        Class<?> c = caller instanceof Class ? (Class<?>) caller : caller.getClass();
        return "AATKit/" + c.getSimpleName();
    }

    public static void v(Object caller, String message) {
        if (isLoggable(VERBOSE)) Log.v(tag(caller), message);
    }

    public static void d(Object caller, String message) {
        if (isLoggable(DEBUG)) Log.d(tag(caller), message);
    }

    public static void w(Object caller, String message) {
        if (isLoggable(WARN)) Log.w(tag(caller), message);
    }

    public static void w(Object caller, String message, Throwable t) {
        if (isLoggable(WARN)) Log.w(tag(caller), message, t);
    }

    public static void e(Object caller, String message) {
        if (isLoggable(ERROR)) Log.e(tag(caller), message);
    }

    public static void e(Object caller, String message, Throwable t) {
        if (isLoggable(ERROR)) Log.e(tag(caller), message, t);
    }
}
