package listeners;

/**
 * Receives the value picked in a list picker (e.g. a notice type).
 */
public interface PickerListener {
    void onPickerResult(String result);
}
