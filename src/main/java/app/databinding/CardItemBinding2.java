/*
 * Holds direct references to the views of a card-shaped list item, so callers can set its icons
 * and text without repeated lookups. The static bind method finds each required child by id in a
 * fixed order and stops at the first one that is absent. Otherwise it hands all of them to the
 * private constructor, which only stores them. The root must be a CardView, and that same object
 * is both the value getRoot returns and the public card field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.nobrokerhood.R;

public final class CardItemBinding2 implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same instance as rootView, because bind casts the root itself instead of looking up a child,
   * so any change made through card also changes the root.
   */
  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivIcontwo;

  @NonNull
  public final ImageView ivForwardArrow;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final TextView tertiaryText;

  @NonNull
  public final TextView textTextPrice;

  @NonNull
  public final TextView tvLabelTelePhone;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final View view1;

  /**
   * Only bind calls this, after every lookup has passed its null check, so the constructor does no
   * checks of its own.
   */
  private CardItemBinding2(@NonNull CardView rootView, @NonNull CardView card,
      @NonNull ImageView ivIcon, @NonNull ImageView ivIcontwo, @NonNull ImageView ivForwardArrow,
      @NonNull TextView primaryText, @NonNull TextView secondaryText,
      @NonNull TextView tertiaryText, @NonNull TextView textTextPrice,
      @NonNull TextView tvLabelTelePhone, @NonNull TextView tvNumber, @NonNull View view1) {
    this.rootView = rootView;
    this.card = card;
    this.ivIcon = ivIcon;
    this.ivIcontwo = ivIcontwo;
    this.ivForwardArrow = ivForwardArrow;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.tertiaryText = tertiaryText;
    this.textTextPrice = textTextPrice;
    this.tvLabelTelePhone = tvLabelTelePhone;
    this.tvNumber = tvNumber;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Throws ClassCastException before any lookup if rootView is not a CardView. Throws
   * NullPointerException naming the resource when a child id is not found under rootView. It never
   * returns a partly filled binding.
   */
  @NonNull
  public static CardItemBinding2 bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      CardView card = (CardView) rootView;

      // id is assigned before each lookup so the code after the block can report which view was
      // missing; for example, if iv_icon and iv_icontwo exist but ivForwardArrow does not, control
      // leaves the block with id equal to R.id.ivForwardArrow.
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_icontwo;
      ImageView ivIcontwo = ViewBindings.findChildViewById(rootView, id);
      if (ivIcontwo == null) {
        break missingId;
      }

      id = R.id.ivForwardArrow;
      ImageView ivForwardArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivForwardArrow == null) {
        break missingId;
      }

      id = R.id.primaryText;
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.secondaryText;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = R.id.tertiary_text;
      TextView tertiaryText = ViewBindings.findChildViewById(rootView, id);
      if (tertiaryText == null) {
        break missingId;
      }

      id = R.id.textTextPrice;
      TextView textTextPrice = ViewBindings.findChildViewById(rootView, id);
      if (textTextPrice == null) {
        break missingId;
      }

      id = R.id.tvLabelTelePhone;
      TextView tvLabelTelePhone = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelTelePhone == null) {
        break missingId;
      }

      id = R.id.tvNumber;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.view;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      return new CardItemBinding2((CardView) rootView, card, ivIcon, ivIcontwo, ivForwardArrow,
          primaryText, secondaryText, tertiaryText, textTextPrice, tvLabelTelePhone, tvNumber,
          view1);
    }
    // This line is reached only through a break, so id holds the id whose lookup returned null,
    // and getResourceName turns it into the full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
