/*
 * Binds a carousel card to a CarouselItemDomainModel: the card's width and corner radius, the
 * image from the content media value, the title view as a button, and the image's elevation. The
 * setters store the model or listener, set a dirty bit and request a rebind. executeBindings later
 * reads and clears the bits under the lock, derives values from the model and writes them to the
 * views. Taps on the content container and on the title go through ClickListener instances that
 * call back into _internalCallbackOnClick with source ids 1 and 2. That method then forwards the
 * current model and a click-type name to the listener.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import callback.ClickListener;
import app.carousel.HomeCarouselHelper;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.CarouselItemDomainModel;
import com.app.nobrokerhood.models.HomeGridItem;
import com.app.nobrokerhood.models.HomeScreenGridItemV2Kt;
import listeners.CarouselClickHandler;

/**
 * Dirty bits: 0x1 model, 0x2 listener, 0x4 full invalidate; 0x8 to 0x40 mark which branch of the
 * radius and elevation choices was taken.
 */
public class EpoxyHolderCarouselBlankImageBindingImpl extends TitleBaseBinding implements ClickListener.ClickHandler {

  /**
   * Both tables are null, so no included layouts are mapped and no views are looked up by id.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  /**
   * These three views come from the mapped array and are final; titleText is held by the
   * superclass.
   */
  @NonNull
  private final androidx.cardview.widget.CardView cardView;

  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout contentContainer;

  @NonNull
  private final android.widget.ImageView imageView;

  /**
   * Both are created once in the constructor and reused, so the same listener objects are attached
   * on every full rebind.
   */
  @Nullable
  private final android.view.View.OnClickListener mediaClickListener;
  @Nullable
  private final android.view.View.OnClickListener contentClickListener;

  /**
   * Starts with all bits set; the constructor's invalidateAll narrows it to 4 before any binding
   * runs.
   */
  private long mDirtyFlags = -1L;
  public EpoxyHolderCarouselBlankImageBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Four views are mapped: card 0, content container 1, title text 2, image 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    
  }
  private EpoxyHolderCarouselBlankImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observable local fields are passed, which is why onFieldChange has nothing to do;
    // bindings[2] becomes the superclass's titleText.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        );
    this.cardView = (androidx.cardview.widget.CardView) bindings[0];
    // Clearing the tags stops the framework from treating these views as unbound on a later pass.
    this.cardView.setTag(null);
    this.contentContainer = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    this.contentContainer.setTag(null);
    this.imageView = (android.widget.ImageView) bindings[3];
    this.imageView.setTag(null);
    this.titleText.setTag(null);
    setRootTag(root);
    // Source ids 1 and 2 must match the checks in _internalCallbackOnClick.
    mediaClickListener = new ClickListener(this, 1);
    contentClickListener = new ClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    // Reads under the same lock the setters use, so a bit set by a setter on another thread is
    // seen here.
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0x4 is set, yet executeBindings also rebinds values because it tests masks 0x5
        // and 0x4.
        mDirtyFlags = 4L;
    }
    requestRebind();
  }

  // Source 1 is the content container (media click), source 2 the button.
  @Override
  public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
    final HomeCarouselHelper.CarouselClickType type;
    if (sourceId == 1) {
      type = HomeCarouselHelper.CarouselClickType.CONTENT_MEDIA_CLICK;
    }
    else if (sourceId == 2) {
      type = HomeCarouselHelper.CarouselClickType.CONTENT_BUTTON_CLICK;
    }
    else {
      // Any other source id is ignored, so no click reaches the listener.
      return;
    }
    // localize variables for thread safety
    final CarouselItemDomainModel model = this.model;
    final CarouselClickHandler listener = this.listener;

    // Without a listener the click is dropped; a null model is passed on as it is.
    if (listener != null) {
      if (type != null) {
        type.name();
        // The click type goes out as its enum name string, so renaming a constant changes what the
        // handler receives.
        listener.onCarouselClick(callbackArg_0, (model), ((type).name()));
      }
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Any other id returns false, telling the caller that this binding does not hold that
    // variable.
    boolean variableSet = true;
    // 31 and 37 are the variable ids also passed to notifyPropertyChanged in the setters; keep
    // them the same.
    if (31 == variableId) {
      setModel((CarouselItemDomainModel) variable);
    }
    else if (37 == variableId) {
      setListener((CarouselClickHandler) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

    /**
     * The field is written before the dirty bit, so the rebind that follows reads the new model.
     */
    public void setModel(@Nullable CarouselItemDomainModel Model) {
      this.model = Model;
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      notifyPropertyChanged(31);
      super.requestRebind();
    }

    /**
     * Only bit 0x2 is set, and executeBindings takes no action on it alone; the click callback
     * reads this.listener at click time, so a new listener still takes effect.
     */
    public void setListener(@Nullable CarouselClickHandler Listener) {
      this.listener = Listener;
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      notifyPropertyChanged(37);
      super.requestRebind();
    }

  /**
   * No observable fields are registered, so no field change ever triggers a rebind here.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Flags are read and cleared under the lock, so a set made during binding triggers another
      // pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The model is read once into a local, so every view in this pass sees the same model even if
    // setModel runs meanwhile.
    com.app.nobrokerhood.models.CarouselItemDomainModel model = this.model;
    com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.ContentButton contentDataContentButton = null;
    java.lang.String contentDataContentMediaValue = null;
    float cardImageViewResourcesGetDimensionBooleanTrue1008dp1007 = 0;
    java.lang.Integer cardUiDataWidth = null;
    com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.ContentMedia contentDataContentMedia = null;
    float cardViewResourcesGetDimensionBooleanTrue1010dp1009 = 0;
    int cardUiDataCardElevation = 0;
    int cardUiDataCardRadius = 0;
    boolean contentDataContentButtonValueIsEmpty = false;
    boolean cardUiDataCardElevationGt0 = false;
    com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.CardUiData cardUiData = null;
    java.lang.String contentDataContentButtonValue = null;
    com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.Prop contentData = null;
    boolean cardUiDataCardRadiusGt0 = false;

    // Mask 0x5 runs on a model change or a full invalidate; a listener change alone (0x2)
    // recomputes nothing here.
    if ((dirtyFlags & 0x5L) != 0) {



        // With a null model every derived value keeps its default: elevation and radius 0, width
        // and texts null. The card then gets the none dimensions and an empty button value.
        if (model != null) {
          // read model.cardUiData
          cardUiData = model.getCardUiData();
          // read model.contentData
          contentData = model.getContentData();
        }



        if (cardUiData != null) {
          // read cardUiData.cardElevation
          cardUiDataCardElevation = cardUiData.getCardElevation();
          // read cardUiData.cardRadius
          cardUiDataCardRadius = cardUiData.getCardRadius();
          // read cardUiData.width
          cardUiDataWidth = cardUiData.getWidth();
        }
        if (contentData != null) {
          // read contentData.contentButton
          contentDataContentButton = contentData.getContentButton();
          // read contentData.contentMedia
          contentDataContentMedia = contentData.getContentMedia();
        }


        // read cardUiData.cardElevation > 0
        cardUiDataCardElevationGt0 = (cardUiDataCardElevation) > (0);
        // read cardUiData.cardRadius > 0
        cardUiDataCardRadiusGt0 = (cardUiDataCardRadius) > (0);
      // Example: cardElevation 6 sets 0x40 and later picks card_elevation_default; cardElevation 0
      // or -2 sets 0x20 and picks card_elevation_none.
      if((dirtyFlags & 0x5L) != 0) {
        if(cardUiDataCardElevationGt0) {
            dirtyFlags |= 0x40L;
        }
        else {
            dirtyFlags |= 0x20L;
        }
      }
      // Likewise, cardRadius 12 sets 0x10 and uses card_radius_default, while 0 sets 0x8 and uses
      // card_radius_none.
      if((dirtyFlags & 0x5L) != 0) {
        if(cardUiDataCardRadiusGt0) {
            dirtyFlags |= 0x10L;
        }
        else {
            dirtyFlags |= 0x8L;
        }
      }

        if (contentDataContentButton != null) {
          // read contentData.contentButton.value
          contentDataContentButtonValue = contentDataContentButton.getValue();
        }
        if (contentDataContentMedia != null) {
          // read contentData.contentMedia.value
          contentDataContentMediaValue = contentDataContentMedia.getValue();
        }

        // A positive elevation picks one dimension resource, zero or negative picks the other; the
        // model's number itself is never applied.
        cardImageViewResourcesGetDimensionBooleanTrue1008dp1007 = ((cardUiDataCardElevationGt0) ? (imageView.getResources().getDimension(R.dimen.card_elevation_default)) : (imageView.getResources().getDimension(R.dimen.card_elevation_none)));
        cardViewResourcesGetDimensionBooleanTrue1010dp1009 = ((cardUiDataCardRadiusGt0) ? (cardView.getResources().getDimension(R.dimen.card_radius_default)) : (cardView.getResources().getDimension(R.dimen.card_radius_none)));


        // read TextUtils.isEmpty(contentData.contentButton.value)
        contentDataContentButtonValueIsEmpty = TextUtils.isEmpty(contentDataContentButtonValue);
    }
    if ((dirtyFlags & 0x5L) != 0) {

        // The width is passed as a possibly null Integer, and setWidthOfView decides what a null
        // width does.
        HomeGridItem.IconBindingAdapter.setWidthOfView(this.cardView, cardUiDataWidth);
        this.cardView.setRadius(cardViewResourcesGetDimensionBooleanTrue1010dp1009);
        HomeGridItem.IconBindingAdapter.bindImage(this.imageView, contentDataContentMediaValue);
        // The title view gets both the whole button object and the empty flag computed above.
        HomeScreenGridItemV2Kt.setButtonProperty(this.titleText, contentDataContentButton, contentDataContentButtonValueIsEmpty);
      // setElevation exists only from API 21, so older devices skip it.
      if(getBuildSdkInt() >= 21) {

            this.imageView.setElevation(cardImageViewResourcesGetDimensionBooleanTrue1008dp1007);
      }
    }
    // Click listeners are attached only on a full invalidate, since they never change after
    // construction.
    if ((dirtyFlags & 0x4L) != 0) {

        // The media listener goes on the container and the button listener on the title, matching
        // source ids 1 and 2.
        this.contentContainer.setOnClickListener(mediaClickListener);
        this.titleText.setOnClickListener(contentClickListener);
    }
  }
}
