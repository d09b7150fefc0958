/*
 * Declares the binding contract for an app bar layout. It exposes four views as final fields, set
 * once in the constructor: the app bar, the back button, a recycler list and a title label. It
 * also holds two bindable variables, a click handler and a title string. A subclass supplies the
 * setters, which store the values and schedule the views to refresh; the getters here only read
 * the stored fields.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class AppBarBinding extends ViewDataBinding {

    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBar;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView backButton;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final android.widget.TextView titleLabel;
    @Bindable
    protected viewmodel.ItemClickHandler handler;
    /**
     * Backs both getTitle and setTitle despite its name, and stays null until a title is set.
     */
    @Bindable
    protected java.lang.String text;
    protected AppBarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.AppBarLayout appBar
        , androidx.appcompat.widget.AppCompatImageView backButton
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , android.widget.TextView titleLabel
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.backButton = backButton;
        this.recyclerView = recyclerView;
        this.titleLabel = titleLabel;
    }
    public abstract void setHandler(@Nullable viewmodel.ItemClickHandler Handler);

    @Nullable
    public viewmodel.ItemClickHandler getHandler() {
        return handler;
    }

    @Nullable
    public java.lang.String getTitle() {
        return text;
    }
    public abstract void setTitle(@Nullable java.lang.String Title);

}
