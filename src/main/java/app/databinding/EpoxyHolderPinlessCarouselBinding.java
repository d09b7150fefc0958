/*
 * Binds the header row and footer of a carousel section held in a card. The
 * CarouselItemDomainModel supplies the left and right header labels and the content footer, each a
 * TitleData whose value becomes the text. The click handler is kept in the parent's listener field
 * and attached to the right header. Every setter marks the one dirty bit 0x1, so any change
 * redraws all three texts and the click target in one pass, while the list, divider and background
 * layout are only mapped here.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.app.nobrokerhood.models.CarouselItemDetail;
import com.app.nobrokerhood.models.CarouselItemDomainModel;
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.TitleData;
import listeners.CarouselClickHandler;

/**
 * Binding of epoxy_holder_pinless_carousel: the section's header texts and footer for the carousel
 * model; a tap on the right header goes to the click handler.
 */
public class EpoxyHolderPinlessCarouselBinding extends CarouselSectionBinding {
    @NonNull
    public final ConstraintLayout backgroundLayout;
    @Nullable
    protected CarouselItemDetail viewModel;
    @Nullable
    protected CarouselItemDomainModel model;
    @NonNull
    private final CardView mboundView0;
    private long mDirtyFlags = -1L;

    public EpoxyHolderPinlessCarouselBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 is the card root, 1 the background layout, 2 and 3 the header texts, 4
        // the list, 5 the divider and 6 the footer.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, null));
    }

    private EpoxyHolderPinlessCarouselBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[4]
                , (AppCompatTextView) bindings[2]
                , (AppCompatTextView) bindings[3]
                , (AppCompatTextView) bindings[6]
                , (View) bindings[5]);
        this.backgroundLayout = (ConstraintLayout) bindings[1];
        this.backgroundLayout.setTag(null);
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        this.leftHeaderText.setTag(null);
        this.rightHeaderText.setTag(null);
        this.footerText.setTag(null);
        this.divider.setTag(null);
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
        // Ids 60, 31 and 37 map to the view model, model and click handler; any other id returns
        // false.
        if (60 == variableId) {
            setViewModel((CarouselItemDetail) variable);
            return true;
        }
        if (31 == variableId) {
            setModel((CarouselItemDomainModel) variable);
            return true;
        }
        if (37 == variableId) {
            setOnItemClick((CarouselClickHandler) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable CarouselItemDetail viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Nullable
    public CarouselItemDetail getViewModel() {
        return viewModel;
    }

    public void setModel(@Nullable CarouselItemDomainModel model) {
        this.model = model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Nullable
    public CarouselItemDomainModel getModel() {
        return model;
    }

    public void setOnItemClick(@Nullable CarouselClickHandler onItemClick) {
        // The handler is stored in the inherited listener field, which getOnItemClick also
        // returns.
        this.listener = onItemClick;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Nullable
    public CarouselClickHandler getOnItemClick() {
        return listener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock means a setter racing with this pass sets a new
            // bit and triggers another pass.
            mDirtyFlags = 0;
        }
        if (dirtyFlags == 0) {
            return;
        }
        final CarouselItemDomainModel model = this.model;
        final CarouselClickHandler listener = this.listener;
        // A null model, or a null label within it, still calls setText with null, so text left
        // from an earlier bind is replaced rather than kept.
        this.leftHeaderText.setText(valueOf(model != null ? model.getLeftHeaderLabel() : null));
        this.rightHeaderText.setText(valueOf(model != null ? model.getRightHeaderLabel() : null));
        // Both the model and its content data are checked before the footer is read; if either is
        // null the footer text is null.
        this.footerText.setText(valueOf(model != null && model.getContentData() != null
                ? model.getContentData().getContentFooter() : null));
        // A click is wired only when both the handler and the model exist; otherwise the right
        // header's listener is cleared. The lambda passes the model captured in this pass and null
        // as the third argument.
        this.rightHeaderText.setOnClickListener(listener == null || model == null ? null
                : v -> listener.onCarouselItemClick(v, model, null));
    }

    @Nullable
    private static String valueOf(@Nullable TitleData data) {
        return data != null ? data.getValue() : null;
    }
}
