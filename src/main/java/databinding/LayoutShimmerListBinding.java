/*
 * Binds a list screen that shows a shimmer while it loads: a toolbar with a back control and a
 * title, the shimmer layout and the list. inflate takes only an inflater and inflates with no
 * parent, so the root gets no layout parameters from a container. The private constructor then
 * builds the Toolbar group and looks up the shimmer and the list from the same root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.app.nobrokerhood.R;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * View binding of layout_shimmer_list: a toolbar (back, title), the loading shimmer and the list.
 */
public final class LayoutShimmerListBinding implements ViewBinding {

    /** The toolbar row of the layout. */
    public static final class Toolbar {
        @NonNull
        public final TextView backButton;
        @NonNull
        public final TextView toolbarTitle;

        /**
         * Searches from the screen's root rather than a toolbar sub-view, so these ids must be
         * unique across the whole layout; the back control is a TextView, not an ImageView.
         */
        Toolbar(View root) {
            backButton = root.findViewById(R.id.shimmer_list_back);
            toolbarTitle = root.findViewById(R.id.shimmer_list_title);
        }
    }

    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ShimmerFrameLayout shimmerLayout;
    @NonNull
    public final RecyclerView recyclerView;

    private LayoutShimmerListBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.toolbar = new Toolbar(rootView);
        this.shimmerLayout = rootView.findViewById(R.id.shimmer_list_loading);
        this.recyclerView = rootView.findViewById(R.id.shimmer_list_recycler);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutShimmerListBinding inflate(@NonNull LayoutInflater inflater) {
        return new LayoutShimmerListBinding((LinearLayout) inflater.inflate(R.layout.layout_shimmer_list, null, false));
    }
}
