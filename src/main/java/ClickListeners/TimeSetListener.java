/*
 * Two overloads; only the three-argument one carries the already formatted text alongside hour and
 * minute.
 */
package ClickListeners;

/**
 * The time a time picker returns: hour of day and minute, on 24-hour pickers also as formatted
 * text.
 */
public interface TimeSetListener {
    void setTime(int hour, int min, String format);

    void setTime(int hour, int min);
}
