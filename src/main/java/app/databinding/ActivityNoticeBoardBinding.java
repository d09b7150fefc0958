/*
 * Gives typed access to the notice board layout, whose root is a FrameLayout. The constructor
 * looks up every view by id once. Two nested holders group the top bar and the empty state, and
 * each searches only under its own container view. Build a binding with inflate to create the
 * layout, or with bind to wrap a root that already exists. All fields are final and fixed for the
 * life of the binding. The lookups are not checked for null, so the @NonNull marks hold only if
 * the layout contains every id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.app.nobrokerhood.R;

/**
 * View binding for the notice board screen (activity_notice_board): the top bar with search, the
 * filter row, the list, its empty state and the full-screen image.
 */
public final class ActivityNoticeBoardBinding implements ViewBinding {

    /** The top bar. */
    public static final class TopLayout {
        /**
         * Container view of the top bar; the lookups below search only within it.
         */
        @NonNull public final View root;
        @NonNull public final ImageView backImageView;
        @NonNull public final TextView titleTextView;
        @NonNull public final View searchLayout;
        @NonNull public final EditText searchEditText;
        @NonNull public final ImageView closeSearchImageView;
        @NonNull public final ImageView searchImageView;
        @NonNull public final LottieAnimationView lottieAnimationView;

        /**
         * findViewById searches this subtree, so these ids only need to be unique inside the top
         * bar.
         */
        TopLayout(View root) {
            this.root = root;
            backImageView = root.findViewById(R.id.notice_back_image);
            titleTextView = root.findViewById(R.id.notice_title_text);
            searchLayout = root.findViewById(R.id.notice_search_layout);
            searchEditText = root.findViewById(R.id.notice_search_edit);
            closeSearchImageView = root.findViewById(R.id.notice_close_search_image);
            searchImageView = root.findViewById(R.id.notice_search_image);
            lottieAnimationView = root.findViewById(R.id.notice_search_lottie);
        }
    }

    /** The empty state shown when there are no notices. */
    public static final class EmptyLayout {
        @NonNull public final View root;
        @NonNull public final ImageView iconImageView;
        @NonNull public final TextView primaryTextView;
        @NonNull public final TextView secondaryTextView;

        /**
         * Like TopLayout, searches only under the empty-state container.
         */
        EmptyLayout(View root) {
            this.root = root;
            iconImageView = root.findViewById(R.id.notice_empty_icon);
            primaryTextView = root.findViewById(R.id.notice_empty_primary);
            secondaryTextView = root.findViewById(R.id.notice_empty_secondary);
        }
    }

    /**
     * Private; it is exposed only through getRoot.
     */
    @NonNull private final FrameLayout rootView;
    @NonNull public final TopLayout topLayout;
    @NonNull public final EmptyLayout emptyLayout;
    @NonNull public final ImageView downloadImageView;
    @NonNull public final View filterLayout;
    @NonNull public final View categoryLayout;
    @NonNull public final View unreadLayout;
    @NonNull public final TextView unreadCountTextView;
    @NonNull public final View savedLayout;
    @NonNull public final TextView savedTextView;
    @NonNull public final TextView savedCountTextView;
    @NonNull public final RecyclerView noticeBoardRecyclerView;
    @NonNull public final ConstraintLayout fullScreenRelativeLayout;
    @NonNull public final ImageView fullScreenImageView;

    private ActivityNoticeBoardBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        // The nested holders receive their container views. If a container id is missing, the
        // holder's constructor throws when it searches a null root.
        topLayout = new TopLayout(rootView.findViewById(R.id.notice_top_layout));
        emptyLayout = new EmptyLayout(rootView.findViewById(R.id.notice_empty_layout));
        downloadImageView = rootView.findViewById(R.id.notice_download_image);
        filterLayout = rootView.findViewById(R.id.notice_filter_layout);
        categoryLayout = rootView.findViewById(R.id.notice_category_layout);
        unreadLayout = rootView.findViewById(R.id.notice_unread_layout);
        unreadCountTextView = rootView.findViewById(R.id.notice_unread_count);
        savedLayout = rootView.findViewById(R.id.notice_saved_layout);
        savedTextView = rootView.findViewById(R.id.notice_saved_text);
        savedCountTextView = rootView.findViewById(R.id.notice_saved_count);
        noticeBoardRecyclerView = rootView.findViewById(R.id.notice_board_recycler);
        fullScreenRelativeLayout = rootView.findViewById(R.id.notice_full_screen_layout);
        fullScreenImageView = rootView.findViewById(R.id.notice_full_screen_image);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNoticeBoardBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout attributes are not resolved against any parent and the
        // view is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNoticeBoardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates without attaching and adds the view by hand below. The parent is still
        // used to resolve the root's layout params.
        View root = inflater.inflate(R.layout.activity_notice_board, parent, false);
        // attachToParent true requires a non-null parent; otherwise addView is called on null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNoticeBoardBinding bind(@NonNull View rootView) {
        // The cast requires the layout's root to be a FrameLayout, and throws ClassCastException
        // otherwise.
        return new ActivityNoticeBoardBinding((FrameLayout) rootView);
    }
}
