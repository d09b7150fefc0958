package listeners;

/**
 * The date a date picker returns; month is zero-based as in Calendar.
 */
public interface DateSetListener {
    void setDate(int dayOfMonth, int month, int year);
}
