/*
 * Abstract data-binding base for epoxy_holder_shimmer that exposes its ShimmerFrameLayout as a
 * public field. It declares no bindable variables, so the concrete binding only passes the
 * container up.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Data-binding base of epoxy_holder_shimmer, the loading card: its shimmer container.
 */
public abstract class ShimmerCardBinding extends ViewDataBinding {
    @NonNull
    public final ShimmerFrameLayout shimmerContainer;

    protected ShimmerCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ShimmerFrameLayout shimmerContainer) {
        // _localFieldCount tells ViewDataBinding how many observable slots to reserve for this
        // layout.
        super(_bindingComponent, _root, _localFieldCount);
        this.shimmerContainer = shimmerContainer;
    }
}
