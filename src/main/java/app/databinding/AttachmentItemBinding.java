/*
 * Holds the preview image and remove button of one attachment tile, whose root is a FrameLayout.
 * It follows the same path as the other bindings: inflate, then bind, then the constructor, which
 * finds both children once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.app.nobrokerhood.R;

/**
 * View binding of attachment_item: an attached image or document and the button that removes it.
 */
public final class AttachmentItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ImageView attachmentImage;
    @NonNull
    public final TextView removeButton;

    private AttachmentItemBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        // Both lookups search the FrameLayout's subtree, and they are done only at construction.
        this.attachmentImage = rootView.findViewById(R.id.attachment_image);
        this.removeButton = rootView.findViewById(R.id.remove_button);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AttachmentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The addView below attaches the tile when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.attachment_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AttachmentItemBinding bind(@NonNull View rootView) {
        // The root must be a FrameLayout or the cast throws.
        return new AttachmentItemBinding((FrameLayout) rootView);
    }
}
