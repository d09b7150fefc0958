/*
 * Maps a status string to an ARGB colour int through a switch over its upper-cased form. resolve
 * and getStatusColor return exactly what resolveColor returns.
 */
package app.util2;

import android.content.Context;
import android.graphics.Color;

/**
 * The text colour of a payment or recharge status: green for done, red for failed, amber for the
 * rest (initiated, pending).
 */
public final class StatusColorResolver {
    private StatusColorResolver() {
    }

    public static int resolveColor(Context context, String status) {
        if (status == null) {
            return Color.parseColor("#F5A623");
        }
        // Upper-casing makes the match ignore case, so "paid" and "Success" both give green. Any
        // value not listed, such as "PENDING", falls through to amber, just as null does above.
        switch (status.toUpperCase()) {
            case "SUCCESS":
            case "PAID":
            case "PAYMENT_SUCCESSFULL":
                return Color.parseColor("#1E9E5A");
            case "FAILED":
            case "FAILURE":
            case "CANCELLED":
            case "REJECTED":
                return Color.parseColor("#D0312D");
            default:
                return Color.parseColor("#F5A623");
        }
    }

    public static int resolve(Context context, String status) {
        return resolveColor(context, status);
    }

    public static int getStatusColor(Context context, String status) {
        return resolveColor(context, status);
    }
}
