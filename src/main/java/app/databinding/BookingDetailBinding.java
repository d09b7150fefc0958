/*
 * Binds the booking-detail layout to typed fields. inflate inflates the layout and hands its root
 * to bind. bind looks up each required child by ID and builds the holder only when every lookup
 * succeeds. The first missing child stops the lookup and throws a NullPointerException naming that
 * child's resource, so the layout and the list of IDs checked in bind must stay in step. getRoot
 * returns the root, which bind casts to RelativeLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.nobrokerhood.R;

public final class BookingDetailBinding implements ViewBinding {
  /**
   * This field is private and exposed only through getRoot. bind fills it by casting the view it
   * was given, so a root of another type fails at that cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public view field is final and is set once by the private constructor from a lookup that
   * bind has already checked for null. As a result, none of these fields is null on a built
   * binding.
   */
  @NonNull
  public final ImageView bannerImage;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final ImageView statusImage;

  @NonNull
  public final TextView titleText;

  /**
   * The six icons are separate required fields. Each one has its own lookup in bind, so dropping
   * any of them from the layout makes binding fail.
   */
  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final ImageView iconThree;

  @NonNull
  public final ImageView iconFour;

  @NonNull
  public final ImageView iconFive;

  @NonNull
  public final ImageView iconSix;

  @NonNull
  public final LinearLayout firstSection;

  @NonNull
  public final LinearLayout secondSection;

  @NonNull
  public final LinearLayout thirdSection;

  @NonNull
  public final LinearLayout fourthSection;

  @NonNull
  public final LinearLayout fifthSection;

  /**
   * Dividers are typed as plain View, so any view class with this ID satisfies the lookup.
   */
  @NonNull
  public final View firstDivider;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final CardView detailCard;

  @NonNull
  public final NestedScrollView contentScroll;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final TextView labelFour;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final TextView valueOne;

  @NonNull
  public final TextView valueTwo;

  @NonNull
  public final RelativeLayout summaryContainer;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final LinearLayout actionContainer;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView venueText;

  @NonNull
  public final TextView hostText;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView feeText;

  @NonNull
  public final TextView totalText;

  @NonNull
  public final TextView taxText;

  @NonNull
  public final TextView discountText;

  @NonNull
  public final TextView refundText;

  @NonNull
  public final TextView balanceText;

  @NonNull
  public final LinearLayout bottomContainer;

  /**
   * The constructor is private, so instances come only from bind, or from inflate, which calls
   * bind. It stores every argument without checks and relies on bind to have rejected nulls. Many
   * parameters share a type, so a swapped argument in bind would still compile; the order here
   * must match the call there exactly.
   */
  private BookingDetailBinding(@NonNull RelativeLayout rootView, @NonNull ImageView bannerImage,
      @NonNull Button actionButton, @NonNull ImageView headerImage, @NonNull ImageView statusImage,
      @NonNull TextView titleText, @NonNull ImageView iconOne, @NonNull ImageView iconTwo,
      @NonNull ImageView iconThree, @NonNull ImageView iconFour, @NonNull ImageView iconFive,
      @NonNull ImageView iconSix, @NonNull LinearLayout firstSection,
      @NonNull LinearLayout secondSection, @NonNull LinearLayout thirdSection,
      @NonNull LinearLayout fourthSection, @NonNull LinearLayout fifthSection,
      @NonNull View firstDivider, @NonNull View secondDivider, @NonNull CardView detailCard,
      @NonNull NestedScrollView contentScroll, @NonNull LinearLayout infoContainer,
      @NonNull TextView labelOne, @NonNull TextView labelTwo, @NonNull TextView labelThree,
      @NonNull TextView labelFour, @NonNull ProgressBar loadingBar, @NonNull TextView valueOne,
      @NonNull TextView valueTwo, @NonNull RelativeLayout summaryContainer,
      @NonNull TextView footerText, @NonNull LinearLayout actionContainer,
      @NonNull TextView amountText, @NonNull TextView dateText, @NonNull TextView timeText,
      @NonNull TextView venueText, @NonNull TextView hostText, @NonNull TextView noteText,
      @NonNull TextView priceText, @NonNull TextView feeText, @NonNull TextView totalText,
      @NonNull TextView taxText, @NonNull TextView discountText, @NonNull TextView refundText,
      @NonNull TextView balanceText, @NonNull LinearLayout bottomContainer) {
    this.rootView = rootView;
    this.bannerImage = bannerImage;
    this.actionButton = actionButton;
    this.headerImage = headerImage;
    this.statusImage = statusImage;
    this.titleText = titleText;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.iconFour = iconFour;
    this.iconFive = iconFive;
    this.iconSix = iconSix;
    this.firstSection = firstSection;
    this.secondSection = secondSection;
    this.thirdSection = thirdSection;
    this.fourthSection = fourthSection;
    this.fifthSection = fifthSection;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.detailCard = detailCard;
    this.contentScroll = contentScroll;
    this.infoContainer = infoContainer;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.loadingBar = loadingBar;
    this.valueOne = valueOne;
    this.valueTwo = valueTwo;
    this.summaryContainer = summaryContainer;
    this.footerText = footerText;
    this.actionContainer = actionContainer;
    this.amountText = amountText;
    this.dateText = dateText;
    this.timeText = timeText;
    this.venueText = venueText;
    this.hostText = hostText;
    this.noteText = noteText;
    this.priceText = priceText;
    this.feeText = feeText;
    this.totalText = totalText;
    this.taxText = taxText;
    this.discountText = discountText;
    this.refundText = refundText;
    this.balanceText = balanceText;
    this.bottomContainer = bottomContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // This is the same RelativeLayout that bind received and cast, not a copy made by this class.
    return rootView;
  }

  @NonNull
  public static BookingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false, so the inflater returns the layout's own root rather than
    // the parent. Passing parent still lets the inflater take layout parameters for that root from
    // it.
    View root = inflater.inflate(R.layout.booking_detail, parent, false);
    // When attaching, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach. If a required child is missing, the root has already been
    // added to parent by the time the exception is thrown.
    return bind(root);
  }

  /**
   * bind also works on a view inflated elsewhere, as long as that view is a RelativeLayout holding
   * every required child.
   */
  @NonNull
  public static BookingDetailBinding bind(@NonNull View rootView) {
    // Looks up every required child in order; the first one missing is reported by its ID.
    int id;
    // The labeled block gives a single exit for failures. Each failed lookup breaks out with id
    // still holding the ID just tried, and only the return at the end of the block avoids the
    // throw below.
    missingId: {
      // id is reassigned before every lookup so that, on a break, it names exactly the child that
      // was not found. For example, if bannerImage is present but actionButton is absent, the
      // second check breaks with id equal to R.id.actionButton.
      id = R.id.bannerImage;
      // findChildViewById returns null when no matching child is found. Its generic return type
      // lets the result go straight into an ImageView; a child with this ID but of another class
      // would fail with a ClassCastException rather than reach the missing-ID message.
      ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      // The Button type here means the child must be a Button or a subclass of it, not just any
      // clickable view.
      id = R.id.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.headerImage;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.statusImage;
      ImageView statusImage = ViewBindings.findChildViewById(rootView, id);
      if (statusImage == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The icons are checked in order one through six. If several are missing, only the first
      // absent one is reported.
      id = R.id.iconOne;
      ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = R.id.iconTwo;
      ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = R.id.iconThree;
      ImageView iconThree = ViewBindings.findChildViewById(rootView, id);
      if (iconThree == null) {
        break missingId;
      }

      id = R.id.iconFour;
      ImageView iconFour = ViewBindings.findChildViewById(rootView, id);
      if (iconFour == null) {
        break missingId;
      }

      id = R.id.iconFive;
      ImageView iconFive = ViewBindings.findChildViewById(rootView, id);
      if (iconFive == null) {
        break missingId;
      }

      id = R.id.iconSix;
      ImageView iconSix = ViewBindings.findChildViewById(rootView, id);
      if (iconSix == null) {
        break missingId;
      }

      // The five sections follow the same pattern: present and of type LinearLayout, or binding
      // stops at the first one that is absent.
      id = R.id.firstSection;
      LinearLayout firstSection = ViewBindings.findChildViewById(rootView, id);
      if (firstSection == null) {
        break missingId;
      }

      id = R.id.secondSection;
      LinearLayout secondSection = ViewBindings.findChildViewById(rootView, id);
      if (secondSection == null) {
        break missingId;
      }

      id = R.id.thirdSection;
      LinearLayout thirdSection = ViewBindings.findChildViewById(rootView, id);
      if (thirdSection == null) {
        break missingId;
      }

      id = R.id.fourthSection;
      LinearLayout fourthSection = ViewBindings.findChildViewById(rootView, id);
      if (fourthSection == null) {
        break missingId;
      }

      id = R.id.fifthSection;
      LinearLayout fifthSection = ViewBindings.findChildViewById(rootView, id);
      if (fifthSection == null) {
        break missingId;
      }

      id = R.id.firstDivider;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = R.id.secondDivider;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      // CardView comes from the androidx cardview library, so the layout must use a view of that
      // class, or a subclass, under this ID.
      id = R.id.detailCard;
      CardView detailCard = ViewBindings.findChildViewById(rootView, id);
      if (detailCard == null) {
        break missingId;
      }

      id = R.id.contentScroll;
      // NestedScrollView is the androidx core widget, so the child must be of that class or a
      // subclass.
      NestedScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      id = R.id.infoContainer;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      // The four labels come before loadingBar in this order. A missing label is therefore
      // reported before any problem with loadingBar or the value fields.
      id = R.id.labelOne;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.labelTwo;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.labelThree;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = R.id.labelFour;
      TextView labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      // The loading bar is required like every other child, even though it may be hidden at run
      // time; a layout that omits it fails here.
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.valueOne;
      TextView valueOne = ViewBindings.findChildViewById(rootView, id);
      if (valueOne == null) {
        break missingId;
      }

      id = R.id.valueTwo;
      TextView valueTwo = ViewBindings.findChildViewById(rootView, id);
      if (valueTwo == null) {
        break missingId;
      }

      // summaryContainer must be a RelativeLayout, a different container type from the
      // LinearLayout sections above.
      id = R.id.summaryContainer;
      RelativeLayout summaryContainer = ViewBindings.findChildViewById(rootView, id);
      if (summaryContainer == null) {
        break missingId;
      }

      id = R.id.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.actionContainer;
      LinearLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      // The run of text fields from here to balanceText is all TextView. Reordering these lookups
      // changes only which missing ID is reported first, not what a successful bind returns.
      id = R.id.amountText;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.venueText;
      TextView venueText = ViewBindings.findChildViewById(rootView, id);
      if (venueText == null) {
        break missingId;
      }

      id = R.id.hostText;
      TextView hostText = ViewBindings.findChildViewById(rootView, id);
      if (hostText == null) {
        break missingId;
      }

      id = R.id.noteText;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.feeText;
      TextView feeText = ViewBindings.findChildViewById(rootView, id);
      if (feeText == null) {
        break missingId;
      }

      id = R.id.totalText;
      TextView totalText = ViewBindings.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }

      id = R.id.taxText;
      TextView taxText = ViewBindings.findChildViewById(rootView, id);
      if (taxText == null) {
        break missingId;
      }

      id = R.id.discountText;
      TextView discountText = ViewBindings.findChildViewById(rootView, id);
      if (discountText == null) {
        break missingId;
      }

      id = R.id.refundText;
      TextView refundText = ViewBindings.findChildViewById(rootView, id);
      if (refundText == null) {
        break missingId;
      }

      id = R.id.balanceText;
      TextView balanceText = ViewBindings.findChildViewById(rootView, id);
      if (balanceText == null) {
        break missingId;
      }

      // This is the last lookup, so reaching the return below means every required child was
      // found.
      id = R.id.bottomContainer;
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all lookups. A root of the wrong type
      // with all children present therefore fails with a ClassCastException rather than the
      // missing-ID message.
      return new BookingDetailBinding((RelativeLayout) rootView, bannerImage, actionButton,
          headerImage, statusImage, titleText, iconOne, iconTwo, iconThree, iconFour, iconFive,
          iconSix, firstSection, secondSection, thirdSection, fourthSection, fifthSection,
          firstDivider, secondDivider, detailCard, contentScroll, infoContainer, labelOne,
          labelTwo, labelThree, labelFour, loadingBar, valueOne, valueTwo, summaryContainer,
          footerText, actionContainer, amountText, dateText, timeText, venueText, hostText,
          noteText, priceText, feeText, totalText, taxText, discountText, refundText, balanceText,
          bottomContainer);
    }
    // This line is reached only after a break. getResourceName turns the numeric ID into its
    // package:type/name form, and it throws Resources.NotFoundException if the resources do not
    // know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException, so a caller catching that type will also
    // catch a layout that lacks a required child.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
