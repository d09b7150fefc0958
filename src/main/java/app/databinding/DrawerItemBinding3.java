/*
 * Concrete data binding for one drawer list row. Each of its ten setters stores a value, sets one
 * dirty bit and schedules a rebind, and executeBindings later reads the stored values and updates
 * only the views whose bits are set. A non-null photoUrl is parsed as a color for five text colors
 * and two icon tints. The user's person supplies a caption and an image, two Booleans drive
 * visibility, and the icon becomes the row background. Clicks on the row and on the right icon
 * come back through onClick to the listener current at click time.
 */
package app.databinding;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.DrawerModel;
import com.app.nobrokerhood.models.Person;
import app.binding.ViewBindingsKt;
import com.app.nobrokerhood.models.User;

import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import callback.ClickListener;
import listeners.DrawerActionListener;

public class DrawerItemBinding3 extends DrawerBinding implements ClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // Each bit marks a variable whose views must be rebound; 0x400 forces a full rebind.
    private long dirtyFlags = -1L;

    private final ConstraintLayout rootLayout;
    private final AppCompatImageView iconView;
    private final View.OnClickListener actionClickListener;
    private final View.OnClickListener secondaryClickListener;

    public DrawerItemBinding3(DataBindingComponent bindingComponent, View view) {
        // Ten slots hold the root at index 0 and nine child views; no id map is passed.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, sIncludes, sViewsWithIds));
    }

    private DrawerItemBinding3(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Superclass arguments are positional; bindings[5] is not passed on and is kept here as
        // iconView.
        super(bindingComponent, view, 0,
                (AppCompatTextView) bindings[6],
                (AppCompatTextView) bindings[7],
                (AppCompatTextView) bindings[8],
                (AppCompatTextView) bindings[9],
                (AppCompatTextView) bindings[2],
                (AppCompatTextView) bindings[4],
                (AppCompatImageView) bindings[1],
                (AppCompatImageView) bindings[3]);
        // Each located view's tag is cleared so the layout's binding markers do not stay on the
        // views.
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.countView.setTag(null);
        this.badgeView.setTag(null);
        this.valueView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.iconView = (AppCompatImageView) bindings[5];
        this.iconView.setTag(null);
        this.captionView.setTag(null);
        this.leftIcon.setTag(null);
        this.rightIcon.setTag(null);
        setRootTag(view);
        // Both listeners call back into onClick with a type, 1 for the row and 2 for the right
        // icon; they are attached during a full rebind.
        this.actionClickListener = new ClickListener(this, 1);
        this.secondaryClickListener = new ClickListener(this, 2);
        // Replaces the initial -1 with only the full-rebind bit, so the first executeBindings
        // updates every view.
        invalidateAll();
    }

    @Override
    public void setModel(DrawerModel model) {
        // Bit 0x1 is tested by no mask in executeBindings; the model is only read when the row is
        // clicked.
        this.drawerModel = model;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        // 31 is the variable id that setVariable routes back to this setter.
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    public void setListener(DrawerActionListener listener) {
        // Bit 0x200 is likewise never tested; onClick reads the listener field directly, so a new
        // listener takes effect without a rebind.
        this.listener = listener;
        synchronized (this) {
            dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    public void setIcon(Drawable icon) {
        // Under bit 0x10 the drawable becomes the root layout's background.
        this.icon = icon;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setVisible(Boolean visible) {
        // Under bit 0x100 a null value unboxes to false, which hides countView and badgeView.
        this.visible = visible;
        synchronized (this) {
            dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public void setShowBadge(Boolean showBadge) {
        // Stored in the enabled field; bit 0x80 decides whether rightIcon is VISIBLE or GONE.
        this.enabled = showBadge;
        synchronized (this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void setName(String name) {
        // Stored in the subtitle field and shown as badgeView's text under bit 0x40.
        this.subtitle = name;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    public void setPhotoUrl(String photoUrl) {
        // Bit 0x2 drives every color choice in executeBindings.
        this.photoUrl = photoUrl;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    public void setSubtitle(String subtitle) {
        // Stored in the iconUrl field and shown as valueView's text under bit 0x4.
        this.iconUrl = subtitle;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setTitle(String title) {
        // Under bit 0x8 the title text goes to subtitleView.
        this.title = title;
        synchronized (this) {
            dirtyFlags |= 8L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setUser(User user) {
        // Under bit 0x20 the user's person supplies captionView's text and leftIcon's image.
        this.user = user;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1024 is 0x400, a bit that every mask in executeBindings includes, so plain
            // assignment loses nothing already pending.
            dirtyFlags = 1024L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Routes a generic variable id to its typed setter; a value of the wrong type throws
        // ClassCastException, and an unknown id returns false so the caller can report it.
        if (31 == variableId) {
            setModel((DrawerModel) value);
        } else if (56 == variableId) {
            setPhotoUrl((String) value);
        } else if (7 == variableId) {
            setSubtitle((String) value);
        } else if (6 == variableId) {
            setTitle((String) value);
        } else if (9 == variableId) {
            setIcon((Drawable) value);
        } else if (58 == variableId) {
            setUser((User) value);
        } else if (39 == variableId) {
            setName((String) value);
        } else if (61 == variableId) {
            setShowBadge((Boolean) value);
        } else if (45 == variableId) {
            setVisible((Boolean) value);
        } else if (35 == variableId) {
            setListener((DrawerActionListener) value);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public final void onClick(int type, View view) {
        // Type 1 is the row click and passes the current model along with the view; type 2 is the
        // right icon and passes only the view. A null listener drops the click.
        if (type == 1) {
            DrawerModel model = this.drawerModel;
            DrawerActionListener listener = this.listener;
            if (listener != null) {
                listener.onDrawerItemClick(view, model);
            }
        } else if (type == 2) {
            DrawerActionListener listener = this.listener;
            if (listener != null) {
                listener.onActionIconClick(view);
            }
        }
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // Snapshot and clear under the lock, so a setter that runs during this pass re-marks
            // its bit for the next pass instead of being lost.
            flags = dirtyFlags;
            dirtyFlags = 0;
        }

        // Copying fields to locals makes the whole pass use one consistent set of values.
        String photoUrlValue = this.photoUrl;
        String subtitleValue = this.iconUrl;
        String titleValue = this.title;
        Drawable iconValue = this.icon;
        User userValue = this.user;
        String nameValue = this.subtitle;
        Boolean showBadgeValue = this.enabled;
        Boolean visibleValue = this.visible;

        int photoVisibility = 0;
        boolean hasPhoto = false;
        // 0x402 means photoUrl changed or a full rebind is due; either way the branch bits set
        // here record whether a color string exists.
        if ((flags & 0x402L) != 0) {
            hasPhoto = photoUrlValue != null;
            if ((flags & 0x402L) != 0) {
                if (hasPhoto) {
                    // These high bits overlap none of the bits set for the other variables, so
                    // testing them later is the same as testing hasPhoto within this pass.
                    flags |= 0x45541000L;
                } else {
                    flags |= 0x22aa0800L;
                }
            }
        }

        boolean hasName = false;
        String captionValue = null;
        String imageUrl = null;
        // A null user or a null person leaves both the caption and the image URL null.
        if ((flags & 0x420L) != 0) {
            Person person = null;
            if (userValue != null) {
                person = userValue.getPerson();
            }
            if (person != null) {
                imageUrl = person.getPhoto();
                captionValue = person.getName();
            }
            if (captionValue != null) {
                // hasName is true only for an empty, non-null name; a null name keeps it false.
                hasName = captionValue.isEmpty();
            }
            if ((flags & 0x420L) != 0) {
                flags |= hasName ? 268435456L : 134217728L;
            }
        }

        int showBadgeVisibility = 0;
        if ((flags & 0x480L) != 0) {
            // safeUnbox turns null into false.
            boolean showBadge = ViewDataBinding.safeUnbox(showBadgeValue);
            if ((flags & 0x480L) != 0) {
                flags |= showBadge ? 65536L : 32768L;
            }
            // 0 is View.VISIBLE and 8 is View.GONE; for example setShowBadge(null) yields 8 and
            // hides rightIcon.
            showBadgeVisibility = showBadge ? 0 : 8;
        }

        if ((flags & 0x500L) != 0) {
            boolean visible = ViewDataBinding.safeUnbox(visibleValue);
            if ((flags & 0x500L) != 0) {
                flags |= visible ? 16384L : 8192L;
            }
            // The visible flag is stored in photoVisibility and applied to countView and badgeView
            // below.
            photoVisibility = visible ? 0 : 8;
        }

        int photoUrlColor = 0;
        if ((flags & 0x45541000L) != 0) {
            // parseColor throws IllegalArgumentException for a string it cannot read as a color,
            // so photoUrl must be a color string such as #FF0000, which then colors all five texts
            // and both tints.
            photoUrlColor = Color.parseColor(photoUrlValue);
        }

        if ((flags & 0x420L) != 0) {
            // An empty name stays an empty string and a null name stays null, so captionView is
            // cleared in both cases.
            captionValue = hasName ? "" : captionValue;
        }

        // A non-null color string replaces the default color of every text and tint.
        int colorAccent = 0;
        int titleTextColor = 0;
        int textColor = 0;
        int accentColor = 0;
        int cardColor = 0;
        int rightIconTint = 0;
        int iconTint = 0;
        // Without a color string each view falls back to the white color resource, resolved
        // against that view's own context.
        if ((flags & 0x402L) != 0) {
            if (hasPhoto) {
                accentColor = photoUrlColor;
            } else {
                accentColor = ViewDataBinding.getColorFromResource(this.captionView, R.color.white);
            }
            if (hasPhoto) {
                cardColor = photoUrlColor;
            } else {
                cardColor = ViewDataBinding.getColorFromResource(this.countView, R.color.white);
            }
            if (hasPhoto) {
                colorAccent = photoUrlColor;
            } else {
                colorAccent = ViewDataBinding.getColorFromResource(this.badgeView, R.color.white);
            }
            if (hasPhoto) {
                rightIconTint = photoUrlColor;
            } else {
                rightIconTint = ViewDataBinding.getColorFromResource(this.rightIcon, R.color.white);
            }
            if (!hasPhoto) {
                titleTextColor = ViewDataBinding.getColorFromResource(this.subtitleView, R.color.white);
            } else {
                titleTextColor = photoUrlColor;
            }
            if (hasPhoto) {
                iconTint = photoUrlColor;
            } else {
                iconTint = ViewDataBinding.getColorFromResource(this.iconView, R.color.white);
            }
            if (!hasPhoto) {
                textColor = ViewDataBinding.getColorFromResource(this.titleView, R.color.white);
            } else {
                textColor = photoUrlColor;
            }
        }

        if ((flags & 0x402L) != 0) {
            this.titleView.setTextColor(textColor);
            this.subtitleView.setTextColor(titleTextColor);
            this.countView.setTextColor(cardColor);
            this.badgeView.setTextColor(colorAccent);
            this.captionView.setTextColor(accentColor);
            // setImageTintList exists only from API 21, so older devices keep their default icon
            // tint.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.iconView.setImageTintList(Converters.convertColorToColorStateList(iconTint));
                this.rightIcon.setImageTintList(Converters.convertColorToColorStateList(rightIconTint));
            }
        }

        if ((flags & 0x408L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, titleValue);
        }
        if ((flags & 0x500L) != 0) {
            this.countView.setVisibility(photoVisibility);
            this.badgeView.setVisibility(photoVisibility);
        }
        if ((flags & 0x440L) != 0) {
            TextViewBindingAdapter.setText(this.badgeView, nameValue);
        }
        if ((flags & 0x404L) != 0) {
            TextViewBindingAdapter.setText(this.valueView, subtitleValue);
        }
        // Only a full rebind reaches here, so the click listeners are attached after invalidateAll
        // and not on every variable change.
        if ((flags & 0x400L) != 0) {
            this.rootLayout.setOnClickListener(this.actionClickListener);
            this.rightIcon.setOnClickListener(this.secondaryClickListener);
        }
        if ((flags & 0x410L) != 0) {
            ViewBindingAdapter.setBackground(this.rootLayout, iconValue);
        }
        if ((flags & 0x420L) != 0) {
            TextViewBindingAdapter.setText(this.captionView, captionValue);
            // loadImage receives a null URL when the user or the person is missing.
            ViewBindingsKt.loadImage(this.leftIcon, imageUrl);
        }
        if ((flags & 0x480L) != 0) {
            this.rightIcon.setVisibility(showBadgeVisibility);
        }
    }
}
