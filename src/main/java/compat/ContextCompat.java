/*
 * Static helpers that fetch a color state list through AndroidX core and a drawable through the
 * AppCompat resource manager singleton, both looked up by resource id.
 */
package compat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ResourceManagerInternal;

/**
 * Silences the lint error for calling the library-restricted ResourceManagerInternal API.
 */
@SuppressLint({"RestrictedAPI"})
public final class ContextCompat {
  public static ColorStateList getColorStateList(Context context, int resId) {
    return androidx.core.content.ContextCompat.getColorStateList(context, resId);
  }

  public static Drawable getDrawable(Context context, int resId) {
    return ResourceManagerInternal.get().getDrawable(context, resId);
  }
}
