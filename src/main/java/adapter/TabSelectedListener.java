/*
 * Receives the adapter position of the tapped label, counted from 0.
 */
package adapter;

/**
 * Hears which label of a LabelAdapter strip was tapped.
 */
public interface TabSelectedListener {
    void onTabSelected(int index);
}
