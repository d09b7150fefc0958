/*
 * Abstract data-binding base that exposes the layout's EpoxyRecyclerView. Subclasses map the views
 * and pass the recycler, along with their count of observed fields, up to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;

public abstract class EpoxyRecyclerBinding extends ViewDataBinding {

    @NonNull
    public final EpoxyRecyclerView recyclerView;

    protected EpoxyRecyclerBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount, @NonNull EpoxyRecyclerView recyclerView) {
        super((Object) bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }

}
