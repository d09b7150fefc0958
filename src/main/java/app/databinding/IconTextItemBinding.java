/*
 * Stores the values of a ringtone level row for its bound implementation and reads them back
 * through the getters that IconTextBinding declares. The constructor only forwards the nine views
 * to that base.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * The level row of ringtone_level_item as its generated implementation stores the bound values:
 * setText1 keeps its value in text2 and setText2 in text1, setIcon in drawable2 and the chevron
 * in drawable1. The getters read them back under the setters' names.
 */
public abstract class IconTextItemBinding extends IconTextBinding {
    @Nullable
    protected String text1;
    @Nullable
    protected String text2;
    @Nullable
    protected Drawable drawable1;
    @Nullable
    protected Drawable drawable2;
    /**
     * This field is boxed, so null stays distinct from false: null means no enabled value has been
     * stored.
     */
    @Nullable
    protected Boolean enabled;

    protected IconTextItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView icon1, TextView label1, ImageView icon2, ImageView icon3, TextView label2,
            ImageView icon4, TextView label3, TextView label4, TextView label5) {
        super(_bindingComponent, _root, _localFieldCount, icon1, label1, icon2, icon3, label2, icon4, label3,
                label4, label5);
    }

    @Nullable
    @Override
    public String getText1() {
        // For example, after setText1("Low") stores "Low" in text2, this returns "Low".
        return text2;
    }

    @Nullable
    @Override
    public String getText2() {
        return text1;
    }

    @Nullable
    @Override
    public Drawable getIcon() {
        return drawable2;
    }

    @Nullable
    @Override
    public Boolean getEnabled() {
        // Returns null until a value is stored, so callers must not unbox the result blindly.
        return enabled;
    }
}
