// Stand-in for the MoEngage SDK's Logger (not served), under the name and package the app imports: writes to the Android log.
package logging;

import android.util.Log;

import kotlin.jvm.functions.Function0;

public class Logger {

    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void log(Function0<String> message) {
        log(3, null, message);
    }

    public void log(int level, Function0<String> message) {
        log(level, null, message);
    }

    /** Level 1 is an error, 2 a warning, anything else debug. */
    public void log(int level, Throwable error, Function0<String> message) {
        String text = message.invoke();
        if (level == 1) {
            Log.e(tag, text, error);
        } else if (level == 2) {
            Log.w(tag, text, error);
        } else {
            Log.d(tag, text, error);
        }
    }
}
