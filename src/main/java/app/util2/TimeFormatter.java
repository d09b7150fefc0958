/*
 * Formats numbers with the English locale, so the decimal separator is always a dot.
 */
package app.util2;

import java.util.Locale;

/**
 * Audio lengths and file sizes as short texts.
 */
public final class TimeFormatter {

    private TimeFormatter() {
    }

    /** Milliseconds as "mm:ss". */
    public static String formatDuration(long millis) {
        // Integer division drops the sub-second remainder, and minutes are not capped at 59. For
        // example, 125500 gives "02:05" and 3700000 gives "61:40".
        long seconds = millis / 1000;
        return String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Bytes as "512 B", "12.3 KB" or "4.5 MB". */
    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        if (bytes < 1024 * 1024) {
            // Example: 1536 bytes gives "1.5 KB". From 1048576 bytes on, the MB branch below is
            // used instead.
            return String.format(Locale.ENGLISH, "%.1f KB", bytes / 1024f);
        }
        return String.format(Locale.ENGLISH, "%.1f MB", bytes / (1024f * 1024f));
    }
}
