/*
 * Contract for an item whose checked flag can be read and set.
 */
package suggestions;

public interface Checkable {
    boolean isChecked();

    void setChecked(boolean checked);
}
