/*
 * Every method ends in one android.util.Log call at error, info, debug, verbose or warning level;
 * the many names are aliases of those five. Throwable calls write under the fixed tag DoorApp with
 * the throwable's text and its stack trace, while the String calls use the tag the caller passes.
 */
package app.util2;

import android.util.Log;

/**
 * The app's log: every call goes to android.util.Log under the caller's tag.
 */
public class AppLogger {
    private static final String TAG = "DoorApp";

    private AppLogger() {
    }

    public static void e(Throwable throwable) {
        // String.valueOf gives "null" for a null throwable, and the third argument adds the stack
        // trace.
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void error(Throwable throwable) {
        e(throwable);
    }

    public static void logException(Throwable throwable) {
        e(throwable);
    }

    public static void logError(Throwable throwable) {
        e(throwable);
    }

    public static void logNonFatal(Throwable throwable) {
        e(throwable);
    }

    public static void error(String tag, String message) {
        // String.valueOf turns a null message into the text "null", so every level method accepts
        // null.
        Log.e(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message) {
        error(tag, message);
    }

    /**
     * c and f write at error level, the same as error(tag, message).
     */
    public static void c(String tag, String message) {
        error(tag, message);
    }

    public static void f(String tag, String message) {
        error(tag, message);
    }

    /**
     * event writes at info level, the same as info.
     */
    public static void event(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        info(tag, message);
    }

    public static void logInfo(String tag, String message) {
        info(tag, message);
    }

    /**
     * log and debug both write at debug level.
     */
    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logMessage(String tag, String message) {
        log(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void logDebug(String tag, String message) {
        debug(tag, message);
    }

    public static void debugLog(String tag, String message) {
        debug(tag, message);
    }

    public static void verbose(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void logVerbose(String tag, String message) {
        verbose(tag, message);
    }

    public static void trace(String tag, String message) {
        verbose(tag, message);
    }

    public static void warning(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        warning(tag, message);
    }

    public static void w(String tag, String message) {
        warning(tag, message);
    }

    public static void logWarning(String tag, String message) {
        warning(tag, message);
    }
}
