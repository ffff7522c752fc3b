/*
 * Static debug-logging helpers that send every message through the shouldLog gate before writing
 * to Android's debug log. Because shouldLog returns false, none of the overloads writes anything
 * at present. The tag comes from an explicit string, from the calling class found on the stack, or
 * from an object's simple class name. rxLog wraps an Observable so that its subscribe, item,
 * error, completion and unsubscribe events are logged under the "RxLog" tag.
 */
package ch.tutti.util;

import android.util.Log;

import androidx.annotation.NonNull;

import rx.Observable;

@Deprecated
public class LogUtil {

    private LogUtil() { }

    public static void log(String tag, String msg) {
        if (shouldLog() && msg != null) {
            Log.d(tag, msg);
        }
    }

    public static void log(String tag, Throwable error) {
        if (shouldLog()) {
            log(tag, error.getMessage());
            error.printStackTrace();
        }
    }

    public static void log(String tag, String msg, Throwable error) {
        if (shouldLog()) {
            log(tag, msg);
            log(tag, error);
        }
    }

    public static void log(String msg) {
        // Depth 2 skips getCallerTag (frame 0) and this method (frame 1), so the tag is the class
        // that called log(String). The stack is still walked even while logging is off.
        log(getCallerTag(2), msg);
    }

    public static void log(String msg, @NonNull Object object) {
        log(object.getClass().getSimpleName(), msg);
    }

    /**
     * Returns fully qualified class name used in the calling stackframe
     *
     * @param depth How many calling layers of stackframes
     * @return Fully qualified class name using the specified depth
     */
    static String getCallerTag(int depth) {
        StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
        // The depth must be a valid index into the current stack; a depth equal to or above its
        // length throws.
        if (stackTraceElements.length <= depth) {
            throw new IllegalStateException("Requested stacktrace depth too big: " + depth);
        }

        return stackTraceElements[depth].getClassName();
    }

    public static <T> Observable.Transformer<T, T> rxLog(final String tag) {
        // Meant for compose(); every event message is built from the given tag plus the event, and
        // onNext includes the item's toString.
        return observable -> observable
                .doOnNext(v -> log("RxLog", tag + " > onNext : " + v))
                .doOnError(e -> log("RxLog", tag + " > onError : " + e))
                .doOnCompleted(() -> log("RxLog", tag + " > onCompleted"))
                .doOnSubscribe(() -> log("RxLog", tag + " > onSubscribed"))
                .doOnUnsubscribe(() -> log("RxLog", tag + " > onUnSubscribed"));
    }

    /**
     * Logging is always disabled.
     */
    public static boolean shouldLog() {
        return false;
    }
}
