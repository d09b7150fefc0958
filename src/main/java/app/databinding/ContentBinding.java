/*
 * Abstract data-binding base that holds fourteen view references for a layout bound by a subclass:
 * six images, seven texts and a RecyclerView. It stores nothing else; the views are passed in once
 * through the constructor and kept in final fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ContentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView fifthImage;

  @NonNull
  public final TextView fifthText;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final ImageView fourthImage;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView seventhText;

  @NonNull
  public final ImageView sixthImage;

  @NonNull
  public final TextView sixthText;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final TextView thirdText;

  /**
   * Images come first, then the RecyclerView, then the texts, an order unlike the field
   * declarations. Because neighbouring parameters share a type, a misplaced argument still
   * compiles. There is a seventhText but no seventh image.
   */
  protected ContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView fifthImage, ImageView firstImage, ImageView fourthImage,
      ImageView secondImage, ImageView sixthImage, ImageView thirdImage, RecyclerView recyclerList,
      TextView fifthText, TextView firstText, TextView fourthText, TextView secondText,
      TextView seventhText, TextView sixthText, TextView thirdText) {
    // The first three arguments go straight to ViewDataBinding, which keeps the binding state.
    super(_bindingComponent, _root, _localFieldCount);
    this.fifthImage = fifthImage;
    this.firstImage = firstImage;
    this.fourthImage = fourthImage;
    this.recyclerList = recyclerList;
    this.secondImage = secondImage;
    this.sixthImage = sixthImage;
    this.thirdImage = thirdImage;
    this.fifthText = fifthText;
    this.firstText = firstText;
    this.fourthText = fourthText;
    this.secondText = secondText;
    this.seventhText = seventhText;
    this.sixthText = sixthText;
    this.thirdText = thirdText;
  }
}
