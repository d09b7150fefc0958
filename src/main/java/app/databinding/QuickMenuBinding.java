/*
 * Binds the quick menu to a QuickData value: a tinted bottom layout, a main icon with its own
 * tint, and up to three more icons taken from the quick icon list. setQuickData sets dirty bit 0x1
 * and invalidateAll sets 0x2. executeBindings works only when either bit is present; it records a
 * branch bit for each conditional and then loads every image with a placeholder drawable. Null
 * data falls back to fixed colors and empty URLs, and icon slots beyond the list's size get empty
 * URLs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.adapters.FacilityBookingBindings;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.newnobrokerhood.home_menu_floating_button.QuickData;

import java.util.List;

import app.tint.ViewColorBinderKt;

@SuppressWarnings("all")
public class QuickMenuBinding extends QuickMenuBaseBinding {
    @Nullable
    private static final IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewIds;
    static {
        viewIds = null;
    }
    
    /**
     * Starts at -1, so work is pending until the constructor's invalidateAll sets the flags to 2.
     */
    private long dirtyFlags = -1L;

    @NonNull
    private final ImageView mboundView5;

    public QuickMenuBinding(@Nullable DataBindingComponent bindingComponent, View root) {
        // Six slots cover indices 0 to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewIds));
    }
    
    private QuickMenuBinding(@Nullable DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is topLayout and slot 2 is bottomLayout, while slots 1, 3 and 4 are the three
        // named icons; slot 5 is kept privately as mboundView5.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            );
        this.topLayout.setTag(null);
        this.bottomLayout.setTag(null);
        this.icon1.setTag(null);
        this.icon2.setTag(null);
        this.icon3.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default: 
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 42 is accepted; any other id returns false.
        if (42 == variableId) {
            setQuickData((com.app.nobrokerhood.newnobrokerhood.home_menu_floating_button.QuickData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setQuickData(@Nullable com.app.nobrokerhood.newnobrokerhood.home_menu_floating_button.QuickData QuickData) {
        this.quickData = QuickData;
        synchronized(this) {
            // Bit 0x1 records a data change; executeBindings treats it the same as the 0x2
            // full-invalidation bit.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    @SuppressWarnings({"unchecked", "deprecation"})
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        QuickData quickData = this.quickData;
        // Flag bits above 0x3 record which branch of each conditional expression is needed.
        boolean quickDataNotNull;
        if ((dirtyFlags & 0x3L) != 0) {
            quickDataNotNull = quickData != null;
            if ((dirtyFlags & 0x3L) != 0) {
                // Non-null data sets 164384 (0x28220), whose bits 0x20, 0x200, 0x8000 and 0x20000
                // enable the reads below. Null data sets 82192 (0x14110), the matching opposite
                // bits, so no getter runs.
                dirtyFlags |= quickDataNotNull ? 164384L : 82192L;
            }
        } else {
            quickDataNotNull = false;
        }
        // Each getter runs only when its branch bit is set and the data exists.
        java.lang.String quickDataQuickBgColor = (dirtyFlags & 0x20L) != 0 && quickData != null ? quickData.getQuickBgColor() : null;
        java.lang.String quickDataIconBgColor = (dirtyFlags & 0x200L) != 0 && quickData != null ? quickData.getIconBgColor() : null;
        java.lang.String quickDataIconUrl = (dirtyFlags & 0x20000L) != 0 && quickData != null ? quickData.getIconUrl() : null;
        List<String> quickDataQuickIcons;
        boolean quickIconsNotNull;
        // The icon list is read only when bit 0x8000 shows that data is present; quickIconsNotNull
        // then records whether the list itself exists.
        if ((dirtyFlags & 0x8000L) != 0) {
            if (quickData != null) {
                quickDataQuickIcons = quickData.getQuickIcons();
            } else {
                quickDataQuickIcons = null;
            }
            quickIconsNotNull = quickDataQuickIcons != null;
        } else {
            quickDataQuickIcons = null;
            quickIconsNotNull = false;
        }
        // Null data replaces these values with defaults: a white background, a #fd3753 icon tint,
        // no icon list and an empty main icon URL.
        if ((dirtyFlags & 0x3L) != 0) {
            if (!quickDataNotNull) {
                quickDataQuickBgColor = "#ffffff";
            }
            if (!quickDataNotNull) {
                quickDataIconBgColor = "#fd3753";
            }
            if (!quickDataNotNull) {
                quickIconsNotNull = false;
            }
            if (!quickDataNotNull) {
                quickDataIconUrl = "";
            }
            if ((dirtyFlags & 0x3L) != 0) {
                // A present list sets 0x200808 (bits 0x8, 0x800 and 0x200000), so its size is
                // checked below. A missing list sets 0x100404 and skips that read.
                if (quickIconsNotNull) {
                    dirtyFlags |= 0x200808L;
                } else {
                    dirtyFlags |= 0x100404L;
                }
            }
        } else {
            quickDataQuickBgColor = null;
            quickDataIconBgColor = null;
            quickDataIconUrl = null;
            quickIconsNotNull = false;
        }
        boolean quickIconsSizeGreaterThanOrEqual2;
        boolean quickIconsSizeGreaterThanOrEqual1;
        boolean quickIconsSizeGreaterThanOrEqual3;
        // A null list counts as size 0. Each comparison also requires its own branch bit, and
        // together these tests decide which list indices are read later.
        if ((dirtyFlags & 0x200808L) != 0) {
            if (quickData != null) {
                quickDataQuickIcons = quickData.getQuickIcons();
            }
            int quickIconsSize;
            if (quickDataQuickIcons != null) {
                quickIconsSize = quickDataQuickIcons.size();
            } else {
                quickIconsSize = 0;
            }
            quickIconsSizeGreaterThanOrEqual2 = (dirtyFlags & 0x8L) != 0 && quickIconsSize >= 2;
            quickIconsSizeGreaterThanOrEqual1 = (dirtyFlags & 0x800L) != 0 && quickIconsSize >= 1;
            quickIconsSizeGreaterThanOrEqual3 = (dirtyFlags & 0x200000L) != 0 && quickIconsSize >= 3;
        } else {
            quickIconsSizeGreaterThanOrEqual3 = false;
            quickIconsSizeGreaterThanOrEqual2 = false;
            quickIconsSizeGreaterThanOrEqual1 = false;
        }
        // A missing list forces all three size tests to false. Each test then chooses a branch
        // bit: 0x80 or 0x40 for index 1, 0x2000 or 0x1000 for index 0, and 0x80000 or 0x40000 for
        // index 2.
        if ((dirtyFlags & 0x3L) != 0) {
            if (!quickIconsNotNull) {
                quickIconsSizeGreaterThanOrEqual2 = false;
            }
            if (!quickIconsNotNull) {
                quickIconsSizeGreaterThanOrEqual1 = false;
            }
            if (!quickIconsNotNull) {
                quickIconsSizeGreaterThanOrEqual3 = false;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (quickIconsSizeGreaterThanOrEqual2) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (quickIconsSizeGreaterThanOrEqual1) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (quickIconsSizeGreaterThanOrEqual3) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
        } else {
            quickIconsSizeGreaterThanOrEqual3 = false;
            quickIconsSizeGreaterThanOrEqual2 = false;
            quickIconsSizeGreaterThanOrEqual1 = false;
        }
        java.lang.String quickDataQuickIconsIndex0;
        java.lang.String quickDataQuickIconsIndex2;
        java.lang.String quickDataQuickIconsIndex1;
        // 0x82080 combines the three true-branch bits. An index is read only when its size test
        // passed, so get never reaches past the end of the list.
        if ((dirtyFlags & 0x82080L) != 0) {
            if (quickData != null) {
                quickDataQuickIcons = quickData.getQuickIcons();
            }
            quickDataQuickIconsIndex0 = (dirtyFlags & 0x2000L) != 0 && quickDataQuickIcons != null ? quickDataQuickIcons.get(0) : null;
            quickDataQuickIconsIndex2 = (dirtyFlags & 0x80000L) != 0 && quickDataQuickIcons != null ? quickDataQuickIcons.get(2) : null;
            if ((dirtyFlags & 0x80L) != 0 && quickDataQuickIcons != null) {
                quickDataQuickIconsIndex1 = quickDataQuickIcons.get(1);
            } else {
                quickDataQuickIconsIndex1 = null;
            }
        } else {
            quickDataQuickIconsIndex0 = null;
            quickDataQuickIconsIndex2 = null;
            quickDataQuickIconsIndex1 = null;
        }
        java.lang.String icon3Url;
        java.lang.String icon2Url;
        java.lang.String mboundView5Url;
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: a two-entry list puts index 0 in icon2 and index 1 in icon3, while
            // mboundView5 gets an empty string because the size is below 3.
            icon3Url = quickIconsSizeGreaterThanOrEqual2 ? quickDataQuickIconsIndex1 : "";
            icon2Url = quickIconsSizeGreaterThanOrEqual1 ? quickDataQuickIconsIndex0 : "";
            mboundView5Url = quickIconsSizeGreaterThanOrEqual3 ? quickDataQuickIconsIndex2 : "";
        } else {
            mboundView5Url = null;
            icon3Url = null;
            icon2Url = null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Each image load pairs its URL with its own placeholder drawable; the tint calls
            // receive the same fallback colors used for null data.
            ViewColorBinderKt.applyBackgroundTint(this.bottomLayout, quickDataQuickBgColor, "#ffffff");
            ImageView icon1View = this.icon1;
            FacilityBookingBindings.loadImage(icon1View, quickDataIconUrl, AppCompatResources.getDrawable(icon1View.getContext(), R.drawable.quick_menu_placeholder_1));
            ViewColorBinderKt.applyBackgroundTint(this.icon1, quickDataIconBgColor, "#fd3753");
            ImageView icon2View = this.icon2;
            FacilityBookingBindings.loadImage(icon2View, icon2Url, AppCompatResources.getDrawable(icon2View.getContext(), R.drawable.quick_menu_placeholder_2));
            ImageView icon3View = this.icon3;
            FacilityBookingBindings.loadImage(icon3View, icon3Url, AppCompatResources.getDrawable(icon3View.getContext(), R.drawable.quick_menu_placeholder_3));
            ImageView mboundView5View = this.mboundView5;
            FacilityBookingBindings.loadImage(mboundView5View, mboundView5Url, AppCompatResources.getDrawable(mboundView5View.getContext(), R.drawable.quick_menu_placeholder_5));
        }
    }
}
