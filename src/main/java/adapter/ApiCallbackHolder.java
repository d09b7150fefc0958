package adapter;

/**
 * Hears which label of a LabelAdapter strip was tapped.
 */
public interface ApiCallbackHolder {
    void onTabSelected(int index);
}
