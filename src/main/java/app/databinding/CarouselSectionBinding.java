/*
 * Declares the views and variables shared by the carousel section layout. The views are left and
 * right header texts, a footer, a divider and a RecyclerView. The section model, its item list and
 * a click handler are held as protected fields so that a subclass can store and bind them.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.models.CarouselItemDomainModel;

import java.util.List;

import listeners.CarouselClickHandler;

public abstract class CarouselSectionBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView footerText;

  @NonNull
  public final AppCompatTextView leftHeaderText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView rightHeaderText;

  /**
   * These three fields are protected so the subclass setters can write them; this class provides
   * no accessors for them.
   */
  protected CarouselClickHandler listener;

  protected CarouselItemDomainModel model;

  protected List<CarouselItemDomainModel> items;

  /**
   * Only stores the view references, which the subclass takes from its mapped bindings array in a
   * fixed slot order.
   */
  protected CarouselSectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView leftHeaderText,
      @NonNull AppCompatTextView rightHeaderText, @NonNull AppCompatTextView footerText,
      @NonNull View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.leftHeaderText = leftHeaderText;
    this.rightHeaderText = rightHeaderText;
    this.footerText = footerText;
    this.divider = divider;
  }
}
