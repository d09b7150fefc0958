/*
 * format turns a number into display text. It splits off the sign, lets group write the absolute
 * value with two decimals or none and insert the commas, then puts the sign before the currency
 * symbol that DoorUtilities.getCurrencySymbol gives for the selected flat. A null amount reads as
 * zero.
 */
package app.util2;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Money as the app shows it: Indian digit grouping ("1,23,456"), two decimals only when there are
 * paise, and the society's currency sign in front when asked.
 */
public class AmountFormatter {

    private AmountFormatter() {
    }

    public static String format(Number amount, boolean withSymbol) {
        double value = amount != null ? amount.doubleValue() : 0;
        // Whole only when the double has no fraction, so 12.5 prints "12.50" and 12.0 prints "12".
        boolean whole = value == Math.rint(value);
        String text = group(Math.abs(value), whole);
        String sign = value < 0 ? "-" : "";
        return sign + (withSymbol ? DoorUtilities.getCurrencySymbol(com.app.nobrokerhood.app.DoorAppController.getAppContext()) : "") + text;
    }

    public static String formatAmount(Number amount, boolean withSymbol) {
        return format(amount, withSymbol);
    }

    /** The last three digits form one group, every two digits before them another. */
    private static String group(double value, boolean whole) {
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.ENGLISH);
        String plain = new DecimalFormat(whole ? "0" : "0.00", symbols).format(value);
        int dot = plain.indexOf('.');
        String integer = dot >= 0 ? plain.substring(0, dot) : plain;
        String fraction = dot >= 0 ? plain.substring(dot) : "";
        if (integer.length() <= 3) {
            return integer + fraction;
        }
        StringBuilder out = new StringBuilder(integer.substring(integer.length() - 3));
        String rest = integer.substring(0, integer.length() - 3);
        // Example 1234567.5: plain is "1234567.50", the tail is "567", rest "1234" yields "34,"
        // and then "12,", giving "12,34,567.50".
        while (rest.length() > 2) {
            out.insert(0, rest.substring(rest.length() - 2) + ",");
            rest = rest.substring(0, rest.length() - 2);
        }
        out.insert(0, rest + ",");
        return out + fraction;
    }
}
