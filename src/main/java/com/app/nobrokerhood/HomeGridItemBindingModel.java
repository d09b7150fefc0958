/*
 * Describes one tile cell in an Epoxy list, binding a HomeTileNames value, an OnTileClickListener,
 * a notice count string and a Boolean dues flag into a data-binding layout as four variables. Each
 * chained setter calls onMutation() before writing. handlePreBind and handlePostBind check that
 * the hashed state has not changed since addTo. equals and hashCode compare the count and the flag
 * by value, but the tile and the listener only by nullness. The two-argument
 * setDataBindingVariables follows the same split, so a new count or flag rewrites its variable
 * while a different non-null tile does not.
 */
package com.app.nobrokerhood;

import listeners.OnTileClickListener;

import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.app.nobrokerhood.models.HomeTileNames;

public class HomeGridItemBindingModel extends DataBindingEpoxyModel
    implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder> {
  /**
   * Called from handlePostBind after each bind; counts in equals and hashCode only as set or null.
   */
  private OnModelBoundListener<HomeGridItemBindingModel, DataBindingEpoxyModel.DataBindingHolder> postBindListener;

  private OnModelVisibilityStateChangedListener<HomeGridItemBindingModel, DataBindingEpoxyModel.DataBindingHolder> visibilityStateChangedListener;

  /**
   * Compared only by nullness in equals, hashCode and the partial rebind, so a different non-null
   * tile neither changes equality nor triggers setVariable for it.
   */
  private HomeTileNames model;

  /**
   * Click listener passed to the layout; it too is compared only as set or null.
   */
  private OnTileClickListener onTileClick;

  /**
   * Compared by value: a change from "2" to "5" makes the models unequal and rewrites only this
   * variable on a partial rebind; null is passed to the layout unchanged.
   */
  private String noticeCount;

  /**
   * Boxed, so null is a third state besides true and false; reset leaves it null, and that null is
   * what gets bound.
   */
  private Boolean showDuesCount;

  /**
   * Mutation check first, then assignment; like every setter here it returns this for chaining.
   */
  public HomeGridItemBindingModel setOnTileClick(OnTileClickListener onTileClick) {
    onMutation();
    this.onTileClick = onTileClick;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, DataBindingEpoxyModel.DataBindingHolder holder) {
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, DataBindingEpoxyModel.DataBindingHolder holder) {
    if (visibilityStateChangedListener != null) {
      visibilityStateChangedListener.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public HomeGridItemBindingModel reset() {
    // All four own fields are nulled before the superclass reset, including the count and the
    // flag.
    postBindListener = null;
    visibilityStateChangedListener = null;
    this.model = null;
    this.onTileClick = null;
    this.noticeCount = null;
    this.showDuesCount = null;
    super.reset();
    return this;
  }

  @Override
  public HomeGridItemBindingModel show() {
    super.show();
    return this;
  }

  @Override
  public HomeGridItemBindingModel show(boolean show) {
    super.show(show);
    return this;
  }

  /**
   * Accepts null as well as true and false; the value is bound as given.
   */
  public HomeGridItemBindingModel setShowDuesCount(Boolean showDuesCount) {
    onMutation();
    this.showDuesCount = showDuesCount;
    return this;
  }

  @Override
  public HomeGridItemBindingModel spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the hash at add time for the later bind checks.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof HomeGridItemBindingModel)) return false;
    if (!super.equals(o)) return false;
    HomeGridItemBindingModel that = (HomeGridItemBindingModel) o;
    if ((postBindListener == null) != (that.postBindListener == null)) {
      return false;
    }
    if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
      return false;
    }
    if ((model == null) != (that.model == null)) {
      return false;
    }
    if ((onTileClick == null) != (that.onTileClick == null)) {
      return false;
    }
    if (noticeCount != null ? !noticeCount.equals(that.noticeCount) : that.noticeCount != null) {
      return false;
    }
    if (showDuesCount != null ? !showDuesCount.equals(that.showDuesCount) : that.showDuesCount != null) {
      return false;
    }
    return true;
  }

  @Override
  protected int getDefaultLayout() {
    // Default layout; it must declare all four variables set below.
    return 2131558722;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (postBindListener != null ? 1 : 0);
    result = 961 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 961 * result + (model != null ? 1 : 0);
    result = 31 * result + (onTileClick != null ? 1 : 0);
    // The count and the flag hash by value to match the value comparisons in equals, while the
    // tile and the listener add only 1 or 0.
    result = 31 * result + (noticeCount != null ? noticeCount.hashCode() : 0);
    result = 31 * result + (showDuesCount != null ? showDuesCount.hashCode() : 0);
    return result;
  }

  @Override
  protected void setDataBindingVariables(ViewDataBinding dataBinding) {
    // Variables are set in order, and the first one missing from the layout throws, leaving the
    // later ones unset.
    if (!dataBinding.setVariable(31, model)) {
      throw new IllegalStateException("The attribute model was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!dataBinding.setVariable(38, onTileClick)) {
      throw new IllegalStateException("The attribute onTileClick was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!dataBinding.setVariable(32, noticeCount)) {
      throw new IllegalStateException("The attribute noticeCount was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!dataBinding.setVariable(44, showDuesCount)) {
      throw new IllegalStateException("The attribute showDuesCount was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }

  }

  @Override
  protected void setDataBindingVariables(ViewDataBinding dataBinding, EpoxyModel previousModel) {
    // Without a previous model of this class, all four variables are written.
    if (!(previousModel instanceof HomeGridItemBindingModel)) {
      setDataBindingVariables(dataBinding);
      return;
    }
    HomeGridItemBindingModel that = (HomeGridItemBindingModel) previousModel;
    // The tile and the listener are rewritten only when they switch between null and set.
    if ((model == null) != (that.model == null)) {
      dataBinding.setVariable(31, model);
    }
    if ((onTileClick == null) != (that.onTileClick == null)) {
      dataBinding.setVariable(38, onTileClick);
    }
    // Example: previous count "2", new count "5", flag unchanged at true. Only the count variable
    // is written; the flag check finds equal values and skips it.
    if (noticeCount != null ? !noticeCount.equals(that.noticeCount) : that.noticeCount != null) {
      dataBinding.setVariable(32, noticeCount);
    }
    if (showDuesCount != null ? !showDuesCount.equals(that.showDuesCount) : that.showDuesCount != null) {
      dataBinding.setVariable(44, showDuesCount);
    }
  }

  @Override
  public void unbind(DataBindingEpoxyModel.DataBindingHolder holder) {
    super.unbind(holder);
  }

  @Override
  public void handlePostBind(DataBindingEpoxyModel.DataBindingHolder holder, int position) {
    // The listener runs before the check, so a setter called from it makes the check throw.
    if (postBindListener != null) {
      postBindListener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder, DataBindingEpoxyModel.DataBindingHolder holder,
      int position) {
    // Throws if any setter changed the hashed state after addTo, such as setNoticeCount called
    // after the model was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public HomeGridItemBindingModel hide() {
    super.hide();
    return this;
  }

  @Override
  public HomeGridItemBindingModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public HomeGridItemBindingModel id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public HomeGridItemBindingModel id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public String toString() {
    return "HomeGriditemBindingModel_{"
        + "model=" + model
        + ", onTileClick=" + onTileClick
        + ", noticeCount=" + noticeCount
        + ", showDuesCount=" + showDuesCount
        + "}"
        + super.toString();
  }

  @Override
  public HomeGridItemBindingModel id(CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public HomeGridItemBindingModel id(CharSequence key1, CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public HomeGridItemBindingModel id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public HomeGridItemBindingModel layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  public HomeGridItemBindingModel setModel(HomeTileNames model) {
    // The mutation check precedes the assignment, so a model that may no longer change is rejected
    // before the field changes.
    onMutation();
    this.model = model;
    return this;
  }

  public HomeGridItemBindingModel setNoticeCount(String noticeCount) {
    // Null is accepted; it binds as null and compares equal only to another null count.
    onMutation();
    this.noticeCount = noticeCount;
    return this;
  }

}
