/*
 * One callback, invoked when the user picks the remove option.
 */
package callbacks;

/**
 * The photo options dialog's "Remove Photo" choice.
 */
public interface PhotoOptionsListener {
    void onRemovePhotoClicked();
}
