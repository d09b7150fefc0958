/*
 * Declares the data binding for the ringtone_level_item layout: four image views and five text
 * views, plus five bindable values (two strings, two drawables and an enabled flag). Both setters
 * and getters are abstract, so a subclass decides which protected field each accessor reads or
 * writes. Instances come from the static inflate methods, which inflate the fixed layout and
 * attach the binding.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.app.nobrokerhood.R;

public abstract class IconTextBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon1;

  @NonNull
  public final TextView label1;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final ImageView icon3;

  @NonNull
  public final TextView label2;

  @NonNull
  public final ImageView icon4;

  @NonNull
  public final TextView label3;

  @NonNull
  public final TextView label4;

  @NonNull
  public final TextView label5;

  /**
   * The bindable fields are protected so the subclass accessors can store and read them; each is
   * null until set.
   */
  @Bindable
  protected String mText1;

  @Bindable
  protected String mText2;

  @Bindable
  protected Drawable mDrawable1;

  @Bindable
  protected Drawable mDrawable2;

  @Bindable
  protected Boolean mEnabled;

  protected IconTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon1, TextView label1, ImageView icon2, ImageView icon3, TextView label2,
      ImageView icon4, TextView label3, TextView label4, TextView label5) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon1 = icon1;
    this.label1 = label1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.label2 = label2;
    this.icon4 = icon4;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
  }

  public abstract void setText1(@Nullable String text1);

  public abstract void setText2(@Nullable String text2);

  public abstract void setIcon(@Nullable Drawable drawable);

  public abstract void setEnabled(@Nullable Boolean enabled);

  @Nullable
  public abstract String getText1();

  @Nullable
  public abstract String getText2();

  @Nullable
  public abstract Drawable getIcon();

  @Nullable
  public abstract Boolean getEnabled();

  /**
   * Uses the default binding component; attachToRoot decides whether the new views are added to
   * root.
   */
  @NonNull
  public static IconTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IconTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component argument may be null; inflateInternal inflates ringtone_level_item and returns
    // its binding typed as IconTextBinding.
    return ViewDataBinding.<IconTextBinding>inflateInternal(inflater, R.layout.ringtone_level_item, root, attachToRoot, component);
  }
}
