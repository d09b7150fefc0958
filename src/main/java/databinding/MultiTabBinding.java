/*
 * Gives the tabbed home card typed access to its content container, image, title, subtitle and
 * subtitle icon, content button, divider and footer text and icon. inflate always inflates
 * detached, attaches the root to parent only when asked and then delegates to bind. bind casts the
 * root to LinearLayout, and the private constructor searches once per id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import com.app.nobrokerhood.R;

/**
 * View binding of multi_tab, the tabbed home card: the tab labels above the selected tab's icon,
 * title, subtitle, button, divider and footer.
 */
public final class MultiTabBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout contentContainer;
    @NonNull
    public final AppCompatImageView imageHolder;
    @NonNull
    public final AppCompatTextView title;
    @NonNull
    public final AppCompatTextView subTitle;
    @NonNull
    public final AppCompatImageView subTitleIcon;
    @NonNull
    public final AppCompatTextView contentButton;
    /**
     * Typed as a plain View, so only View methods such as visibility are available on it without a
     * cast.
     */
    @NonNull
    public final View divider;
    @NonNull
    public final AppCompatTextView footerText;
    @NonNull
    public final AppCompatImageView footerIcon;

    private MultiTabBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.contentContainer = rootView.findViewById(R.id.content_container);
        this.imageHolder = rootView.findViewById(R.id.image_holder);
        this.title = rootView.findViewById(R.id.title);
        this.subTitle = rootView.findViewById(R.id.sub_title);
        this.subTitleIcon = rootView.findViewById(R.id.sub_title_icon);
        this.contentButton = rootView.findViewById(R.id.content_button);
        this.divider = rootView.findViewById(R.id.divider);
        this.footerText = rootView.findViewById(R.id.footer_text);
        this.footerIcon = rootView.findViewById(R.id.footer_icon);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MultiTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With false the inflater returns the new root instead of parent, so bind gets the card
        // itself; the later addView needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.multi_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MultiTabBinding bind(@NonNull View rootView) {
        return new MultiTabBinding((LinearLayout) rootView);
    }
}
