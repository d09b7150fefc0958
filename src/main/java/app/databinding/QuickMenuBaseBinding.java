/*
 * Declares the quick menu layout's views and its QuickData variable for a subclass that binds
 * them; setQuickData is left abstract for that subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.app.nobrokerhood.newnobrokerhood.home_menu_floating_button.QuickData;

public abstract class QuickMenuBaseBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final ImageView icon3;

  @NonNull
  public final ConstraintLayout topLayout;

  /**
   * The row of menu actions; it has no binding expression and is found by id.
   */
  @NonNull
  public final View menuLayout;

  protected QuickData quickData;

  protected QuickMenuBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull ConstraintLayout topLayout, @NonNull ConstraintLayout bottomLayout,
      @NonNull ImageView icon1, @NonNull ImageView icon2, @NonNull ImageView icon3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topLayout = topLayout;
    this.bottomLayout = bottomLayout;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    // menuLayout is found with findViewById on the root during construction rather than passed in,
    // so subclass constructors do not supply it.
    this.menuLayout = _root.findViewById(com.app.nobrokerhood.R.id.menu_layout);
  }

  public abstract void setQuickData(QuickData quickData);

  /**
   * Returns the value last stored by the subclass setter, or null if none has been set.
   */
  public QuickData getQuickData() {
    return quickData;
  }
}
