/*
 * Binds one home-grid tile. Each of the four setters stores its value, marks the single dirty bit
 * 0x1 and asks for a rebind, and executeBindings then redraws the whole tile from the current
 * fields. The icon and label come from the HomeTileNames model and the badge text from
 * noticeCount, and the badge shows when either dues or notices call for it. A tap on the root
 * layout goes to the tile listener together with the model read in that same pass.
 */
package app.databinding;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import com.airbnb.lottie.LottieAnimationView;
import com.app.nobrokerhood.models.HomeTileNames;
import listeners.OnTileClickListener;

/**
 * Binding of epoxy_holder_home_griditem: a home tile with its icon and name, and the count badge
 * shown when there are notices or dues; a tap goes to the tile listener.
 */
public class EpoxyHolderHomeGriditemBinding extends HomeGridItemBinding4 {
    @Nullable
    protected HomeTileNames model;
    @Nullable
    protected OnTileClickListener onTileClick;
    @Nullable
    protected String noticeCount;
    @Nullable
    protected Boolean showDuesCount;
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Starts with every bit set, but the constructor's invalidateAll narrows it to 0x1, the only
     * bit any step uses, so every change causes a full rebind.
     */
    private long mDirtyFlags = -1L;

    public EpoxyHolderHomeGriditemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: slot 0 is the root layout and slots 1 to 8 are the four barriers, icon,
        // animation and two texts, in the order the parent constructor takes them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, null));
    }

    private EpoxyHolderHomeGriditemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Barrier) bindings[1]
                , (Barrier) bindings[2]
                , (Barrier) bindings[3]
                , (Barrier) bindings[4]
                , (ImageView) bindings[5]
                , (LottieAnimationView) bindings[6]
                , (TextView) bindings[7]
                , (TextView) bindings[8]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // The tags used to locate the views are cleared once every slot is mapped, and
        // invalidateAll runs last, after every field is assigned.
        this.mboundView0.setTag(null);
        this.topBarrier.setTag(null);
        this.bottomBarrier.setTag(null);
        this.startBarrier.setTag(null);
        this.endBarrier.setTag(null);
        this.icon.setTag(null);
        this.animation.setTag(null);
        this.primaryText.setTag(null);
        this.secondaryText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (31 == variableId) {
            setModel((HomeTileNames) variable);
            return true;
        }
        if (38 == variableId) {
            setOnTileClick((OnTileClickListener) variable);
            return true;
        }
        if (32 == variableId) {
            setNoticeCount((String) variable);
            return true;
        }
        if (44 == variableId) {
            setShowDuesCount((Boolean) variable);
            return true;
        }
        return false;
    }

    public void setModel(@Nullable HomeTileNames model) {
        // The field is written outside the lock and only the dirty bit is guarded, so
        // executeBindings reads whatever value is current when it runs.
        this.model = model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Nullable
    public HomeTileNames getModel() {
        return model;
    }

    public void setOnTileClick(@Nullable OnTileClickListener onTileClick) {
        this.onTileClick = onTileClick;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    @Nullable
    public OnTileClickListener getOnTileClick() {
        return onTileClick;
    }

    public void setNoticeCount(@Nullable String noticeCount) {
        this.noticeCount = noticeCount;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Nullable
    public String getNoticeCount() {
        return noticeCount;
    }

    public void setShowDuesCount(@Nullable Boolean showDuesCount) {
        this.showDuesCount = showDuesCount;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Nullable
    public Boolean getShowDuesCount() {
        return showDuesCount;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means a setter that runs during this pass sets a
            // fresh bit and gets its own later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if (dirtyFlags == 0) {
            return;
        }
        final HomeTileNames model = this.model;
        final OnTileClickListener onTileClick = this.onTileClick;
        // Boolean.TRUE.equals treats a null showDuesCount as false. For example, showDuesCount
        // null with noticeCount "3" shows the badge, and showDuesCount false with noticeCount ""
        // hides it.
        boolean showCount = Boolean.TRUE.equals(showDuesCount) || !TextUtils.isEmpty(noticeCount);
        // The animation view is hidden on every pass, and nothing here makes it visible.
        this.animation.setVisibility(View.GONE);
        HomeTileNames.loadImage(this.icon, model != null ? model.getIconName() : null);
        this.primaryText.setText(model != null ? model.getDisplay_name() : null);
        this.secondaryText.setText(noticeCount);
        this.secondaryText.setVisibility(showCount ? View.VISIBLE : View.GONE);
        // The lambda captures the model read at the start of this pass, and a null listener
        // removes any earlier click handler from the root.
        this.mboundView0.setOnClickListener(onTileClick == null ? null : v -> onTileClick.onTileClickNavigation(v, model));
    }
}
