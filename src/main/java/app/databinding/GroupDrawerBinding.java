/*
 * Binds a drawer group row in which the model's group supplies the icon, title and subtitle, and
 * row clicks go to a listener. Each of the three setters stores its value, sets its own dirty bit
 * and requests a rebind. executeBindings then snapshots and clears the bits and updates only the
 * views whose inputs changed. A full invalidation sets a fourth bit that also installs the click
 * listener. onClick reads the model and listener at the moment of the click.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.nobrokerhood.epoxy.drawer.GroupModel;
import com.app.nobrokerhood.models.DrawerModel;
import com.app.nobrokerhood.models.DrawerModelKt;

import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.ClickListener;
import listeners.DrawerActionListener;

public class GroupDrawerBinding extends ItemDrawerBinding implements ClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    private final View.OnClickListener clickListener;
    
    
    public GroupDrawerBinding(
            @NonNull DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    /**
     * Slot 0 is the root ConstraintLayout, and slots 3, 2 and 1 go to the superclass as one image
     * and two text views. Their tags are then cleared.
     */
    private GroupDrawerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[3], (AppCompatTextView) bindings[2],
                (AppCompatTextView) bindings[1]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.iconView.setTag(null);
        this.subtitleView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        this.clickListener = new ClickListener(this, 1);
        invalidateAll();
    }
    
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return (dirtyFlags != 0);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 marks everything stale. Only this bit makes executeBindings reinstall the
            // click listener, and it is included in both the 0xb and 0x9 masks.
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Routes the numeric variable ids that the setters pass to notifyPropertyChanged back to those
     * setters. Any other id is ignored and reported with false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (31 == variableId) {
            setDrawerModel((DrawerModel) variable);
        }
        else if (51 == variableId) {
            setTitle((String) variable);
        }
        else if (35 == variableId) {
            setGroup((DrawerActionListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void onClick(int __internalCloneId, android.view.View callbackArg_0) {
        DrawerActionListener group = this.group;
        DrawerModel drawerModelName = this.drawerModel;
        // group != null
        boolean groupJavaLangObjectNull = false;

        // With no listener set, a click does nothing. Otherwise the listener gets the clicked view
        // and the current model, which may be null.
        groupJavaLangObjectNull = (group) != (null);
        if (groupJavaLangObjectNull) {




            group.onItemClick(callbackArg_0, drawerModelName);
        }
    }

    @Override
    public void setDrawerModel(@Nullable DrawerModel drawerModel) {
        this.drawerModel = drawerModel;
        synchronized (this) {
            // Model changes set bit 1, title changes bit 2 and listener changes bit 4. Bit 4
            // matches no mask in executeBindings, so a new listener updates no view.
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    @Override
    public void setGroup(@Nullable DrawerActionListener group) {
        this.group = group;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable String title) {
        this.title = title;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected void executeBindings()  {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and zeroed under the lock, so a setter that runs during this pass
            // marks fresh bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // field declaration : drawerModel
        DrawerModel drawerModel = this.drawerModel;
        // field declaration : title
        String title = this.title;
        String groupTitle = null;
        GroupModel drawerModelGroup = null;
        String groupIconUrl = null;
        String stringValueOfGroupSubTitleStringGroupWithOutJoinedTitle = null;
        String groupSubTitle = null;

        // 0xb covers bits 8, 2 and 1. For example, setTitle alone gives 0x2, which passes this
        // mask and refreshes the subtitle but fails 0x9, so the icon and title are left untouched.
        if ((dirtyFlags & 0xbL) != 0) {
            if (drawerModel != null) {
                drawerModelGroup = drawerModel.getGroup();
            }
            if ((dirtyFlags & 0x9L) != 0 && drawerModelGroup != null) {
                groupTitle = drawerModelGroup.getTitle();
                groupIconUrl = drawerModelGroup.getIconUrl();
            }
            if (drawerModelGroup != null) {
                groupSubTitle = drawerModelGroup.getSubTitle();
            }
            if (groupSubTitle != null) {
                // the group's subtitle is a format pattern filled in with the title
                stringValueOfGroupSubTitleStringGroupWithOutJoinedTitle = String.format(groupSubTitle, title);
            }
        }

        if ((dirtyFlags & 0x8L) != 0) {
            this.rootLayout.setOnClickListener(this.clickListener);
        }

        if ((dirtyFlags & 0x9L) != 0) {
            DrawerModelKt.loadBannerImage(this.iconView, groupIconUrl);
            TextViewBindingAdapter.setText(this.titleView, groupTitle);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // The subtitle still comes from the model's group when only the title changed, because
            // drawerModelGroup is reloaded whenever 0xb matches. A null group or null subtitle
            // passes null to setText.
            TextViewBindingAdapter.setText(this.subtitleView, stringValueOfGroupSubTitleStringGroupWithOutJoinedTitle);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
