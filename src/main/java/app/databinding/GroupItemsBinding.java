/*
 * Declares the data binding for the drawer_sub_item layout: two text views and an icon view, plus
 * one bindable GroupItemsModel. Its setter is left to a subclass that writes the model into those
 * views. Instances come from the static inflate methods.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.epoxy.drawer.GroupItemsModel;

public abstract class GroupItemsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final AppCompatTextView hintView;

  /**
   * Null until setModel runs; getModel returns whatever was last stored, including null.
   */
  @Bindable
  protected GroupItemsModel mModel;

  protected GroupItemsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView titleView, AppCompatImageView iconView, AppCompatTextView hintView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.iconView = iconView;
    this.hintView = hintView;
  }

  public abstract void setModel(@Nullable GroupItemsModel model);

  @Nullable
  public GroupItemsModel getModel() {
    return mModel;
  }

  @NonNull
  public static GroupItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component; attachToRoot decides whether the inflated
    // views are added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GroupItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<GroupItemsBinding>inflateInternal(inflater, R.layout.drawer_sub_item, root, attachToRoot, component);
  }
}
