/*
 * Abstract data-binding base for the drawer layout that holds eight view references, a set of
 * nullable binding variables with abstract setters and concrete getters, and static factories that
 * inflate R.layout.drawer. Every inflate overload ends in ViewDataBinding.inflateInternal. The two
 * non-deprecated overloads supply DataBindingUtil's default component, while the deprecated ones
 * take an explicit component. Getters only read the protected fields and never trigger a rebind,
 * so what they return depends on what a subclass has stored.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.DrawerModel;
import com.app.nobrokerhood.models.User;

import listeners.DrawerActionListener;

public abstract class DrawerBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView badgeView;

  @NonNull
  public final AppCompatTextView captionView;

  @NonNull
  public final AppCompatTextView countView;

  @NonNull
  public final AppCompatImageView leftIcon;

  @NonNull
  public final AppCompatImageView rightIcon;

  @NonNull
  public final AppCompatTextView subtitleView;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final AppCompatTextView valueView;

  /**
   * No code here assigns these variable fields, so each stays null until a subclass writes it.
   */
  protected User user;

  protected DrawerModel drawerModel;

  protected Boolean visible;

  protected String title;

  protected Drawable icon;

  protected DrawerActionListener listener;

  /**
   * The generated subclass keeps the name in subtitle, the subtitle in iconUrl and showBadge in
   * enabled; the getters read them back under the setters' names.
   */
  protected String subtitle;

  protected String iconUrl;

  protected String photoUrl;

  protected Boolean enabled;

  /**
   * Parameter order differs from field order, with the two image views last. Six parameters are
   * AppCompatTextView, so subclasses must keep positions exactly or views bind to the wrong fields
   * without a compile error.
   */
  protected DrawerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView badgeView, AppCompatTextView captionView, AppCompatTextView countView,
      AppCompatTextView subtitleView, AppCompatTextView titleView, AppCompatTextView valueView,
      AppCompatImageView leftIcon, AppCompatImageView rightIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.badgeView = badgeView;
    this.captionView = captionView;
    this.countView = countView;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
    this.valueView = valueView;
  }

  /**
   * Each setter is abstract. A value passed here shows up in the paired getter only if the
   * implementation stores it in the field that getter reads.
   */
  public abstract void setUser(@Nullable User user);

  public abstract void setModel(@Nullable DrawerModel drawerModel);

  public abstract void setVisible(@Nullable Boolean visible);

  public abstract void setTitle(@Nullable String title);

  public abstract void setIcon(@Nullable Drawable icon);

  public abstract void setListener(@Nullable DrawerActionListener listener);

  public abstract void setName(@Nullable String name);

  public abstract void setSubtitle(@Nullable String subtitle);

  public abstract void setPhotoUrl(@Nullable String photoUrl);

  public abstract void setShowBadge(@Nullable Boolean showBadge);

  @Nullable
  public User getUser() {
    return user;
  }

  @Nullable
  public DrawerModel getModel() {
    return drawerModel;
  }

  @Nullable
  public Boolean getVisible() {
    return visible;
  }

  @Nullable
  public String getTitle() {
    return title;
  }

  @Nullable
  public Drawable getIcon() {
    return icon;
  }

  @Nullable
  public DrawerActionListener getListener() {
    return listener;
  }

  @Nullable
  public String getName() {
    return subtitle;
  }

  @Nullable
  public String getSubtitle() {
    return iconUrl;
  }

  @Nullable
  public String getPhotoUrl() {
    return photoUrl;
  }

  @Nullable
  public Boolean getShowBadge() {
    return enabled;
  }

  /**
   * Inflates with no parent and no attachment, delegating to the deprecated overload with the
   * default component.
   */
  @NonNull
  public static DrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal inflates the layout and returns the binding created for it. The cast throws
    // if that binding is not a DrawerBinding.
    return (DrawerBinding)ViewDataBinding.<ViewDataBinding>inflateInternal(inflater, R.layout.drawer, root, attachToRoot, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static DrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Same as above but with a null root and no attachment, so the view gets no parent layout
    // params.
    return (DrawerBinding)ViewDataBinding.<ViewDataBinding>inflateInternal(inflater, R.layout.drawer, null, false, bindingComponent);
  }
}
