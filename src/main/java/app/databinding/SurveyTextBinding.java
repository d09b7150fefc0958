/*
 * Binds a title, a subtitle and a flag, all stored in fields of ItemTextBinding, to three text
 * views. The subtitle goes to firstText, the flag decides secondText's visibility, and the title
 * is formatted into a string resource for thirdText. Each setter sets a dirty bit (1 title, 2
 * subtitle, 4 flag) and requests a rebind, and invalidateAll sets 8. executeBindings tests masks
 * 0x9, 0xa and 0xc, so each view updates only when its own input changes or a full refresh is
 * pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.app.nobrokerhood.R;

public class SurveyTextBinding extends ItemTextBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        // Slots 4 and 5 are found by id rather than tag; slots 0 to 3 are the root layout and the
        // first, second and third text views.
        VIEWS_WITH_IDS.put(R.id.guideline2, 4);
        VIEWS_WITH_IDS.put(R.id.space_lineHorizontal, 5);
    }

    private final ConstraintLayout rootLayout;
    /**
     * -1 keeps the binding pending until the constructor's invalidateAll sets it to 8.
     */
    private long dirtyFlags = -1;

    public SurveyTextBinding(DataBindingComponent bindingComponent,
                             View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_WITH_IDS));
    }

    private SurveyTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2],
                (TextView) bindings[3], (Guideline) bindings[4], (View) bindings[5]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.thirdText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (5 == variableId) {
            setTitleValue((String) variable);

        } else if (40 == variableId) {
            setSubtitleValue((String) variable);
        } else if (16 == variableId) {
            // A null Boolean here fails when it is unboxed into setFlagged's boolean parameter.
            setFlagged((java.lang.Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTitleValue(String TitleValue) {
        this.titleValue = TitleValue;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setFlagged(boolean Flagged) {
        this.flagged = Flagged;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setSubtitleValue(String SubtitleValue) {
        this.subtitleValue = SubtitleValue;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String titleValue = this.titleValue;
        String subtitleValue = this.subtitleValue;
        boolean flagged = this.flagged;

        String titleString = null;
        String titleText = null;
        boolean isTitlePresent = false;
        String subtitlePresentTvGone = null;
        boolean isSubtitlePresent = false;
        int secondTextVisibility = 0;
        // Example: setTitleValue("A") leaves bit 1, and 1 & 0x9 is nonzero, so the title is
        // rebound. 1 & 0xa and 1 & 0xc are zero, so the subtitle and visibility keep their last
        // values.
        if ((dirtyFlags & 0x9l) != 0) {
            isTitlePresent = titleValue != null;
            if ((dirtyFlags & 0x9l) != 0) {
                if (isTitlePresent) {
                    // Bit 0x200 records a non-null title and gates the string lookup below, so a
                    // null title never reaches the resource format.
                    dirtyFlags |= 0x200;
                } else {
                    dirtyFlags |= 0x100;
                }
            }
        }
        if ((dirtyFlags & 0xal) != 0) {
            isSubtitlePresent = subtitleValue != null;
            if ((dirtyFlags & 0xal) != 0) {
                if (isSubtitlePresent) {
                    dirtyFlags |= 0x20;
                } else {
                    dirtyFlags |= 0x10;
                }
            }
        }
        // Visibility defaults to 0, which is View.VISIBLE, so a flagged item shows the second
        // text.
        if ((dirtyFlags & 0xcl) != 0) {
            if ((dirtyFlags & 0xcl) != 0) {
                if (flagged) {
                    dirtyFlags |= 0x80;
                } else {
                    dirtyFlags |= 0x40;
                }
            }
            // hide the second text unless the item is flagged
            if (!flagged) {
                secondTextVisibility = View.GONE;
            }
        }
        if ((dirtyFlags & 0xal) != 0) {
            // A null subtitle becomes an empty string, so firstText is cleared rather than keeping
            // old text.
            subtitlePresentTvGone = isSubtitlePresent ? subtitleValue : "";
        }


        if ((dirtyFlags & 0x200l) != 0) {
            // Formats the title into the rate_app_from_play_store_title_value resource using
            // thirdText's resources.
            titleString = thirdText.getResources().getString(R.string.rate_app_from_play_store_title_value, titleValue);
        }
        if ((dirtyFlags & 0x9l) != 0) {
            // Without a title, thirdText gets an empty string instead of the formatted resource.
            titleText = isTitlePresent ? titleString : "";
        }

        if ((dirtyFlags & 0xal) != 0) {
            TextViewBindingAdapter.setText(this.firstText, subtitlePresentTvGone);
        }
        if ((dirtyFlags & 0xcl) != 0) {
            this.secondText.setVisibility(secondTextVisibility);
        }
        if ((dirtyFlags & 0x9l) != 0) {
            TextViewBindingAdapter.setText(this.thirdText, titleText);
        }
    }
}
