/*
 * Gives typed access to a screen built from the activity_notice_board layout. The screen has
 * constraint sections, a header, a square image, a horizontal scroller, a list, five text views
 * and two included layouts, each exposed as its own binding. inflate creates the view tree and
 * hands it to bind. bind looks up each required child in turn, wraps the two includes through
 * IconTwoTextBinding.bind and SummaryBinding.bind, and throws naming the first id not found. The
 * root ConstraintLayout is exposed both through getRoot and as fastReferral.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.nobrokerhood.R;

public final class ScreenMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout blocks;

  @NonNull
  public final ConstraintLayout buttons;

  @NonNull
  public final ConstraintLayout containerMain;

  /**
   * Same object as the root, because bind stores the cast root here instead of looking up a child.
   */
  @NonNull
  public final ConstraintLayout fastReferral;

  @NonNull
  public final TextView header;

  /**
   * Wraps the included layout; the views inside it are reached through this nested binding, not
   * through fields of this class.
   */
  @NonNull
  public final IconTwoTextBinding includeRef;

  @NonNull
  public final ImageView ivSquare;

  @NonNull
  public final ConstraintLayout ll;

  @NonNull
  public final HorizontalScrollView parentRojIncome;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final SummaryBinding roj;

  @NonNull
  public final AppCompatTextView t1;

  @NonNull
  public final AppCompatTextView t2;

  @NonNull
  public final AppCompatTextView t3;

  @NonNull
  public final AppCompatTextView t4;

  @NonNull
  public final AppCompatTextView t5;

  private ScreenMainBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout blocks,
      @NonNull ConstraintLayout buttons, @NonNull ConstraintLayout containerMain,
      @NonNull ConstraintLayout fastReferral, @NonNull TextView header,
      @NonNull IconTwoTextBinding includeRef, @NonNull ImageView ivSquare,
      @NonNull ConstraintLayout ll, @NonNull HorizontalScrollView parentRojIncome,
      @NonNull RecyclerView recycleView, @NonNull SummaryBinding roj,
      @NonNull AppCompatTextView t1, @NonNull AppCompatTextView t2, @NonNull AppCompatTextView t3,
      @NonNull AppCompatTextView t4, @NonNull AppCompatTextView t5) {
    this.rootView = rootView;
    this.blocks = blocks;
    this.buttons = buttons;
    this.containerMain = containerMain;
    this.fastReferral = fastReferral;
    this.header = header;
    this.includeRef = includeRef;
    this.ivSquare = ivSquare;
    this.ll = ll;
    this.parentRojIncome = parentRojIncome;
    this.recycleView = recycleView;
    this.roj = roj;
    this.t1 = t1;
    this.t2 = t2;
    this.t3 = t3;
    this.t4 = t4;
    this.t5 = t5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the XML root's layout params are not resolved against any
   * container.
   */
  @NonNull
  public static ScreenMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards makes inflate return the
    // inflated view itself, not the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.activity_notice_board, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenMainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.blocks;
      ConstraintLayout blocks = ViewBindings.findChildViewById(rootView, id);
      if (blocks == null) {
        break missingId;
      }

      id = R.id.buttons;
      ConstraintLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.containerMain;
      ConstraintLayout containerMain = ViewBindings.findChildViewById(rootView, id);
      if (containerMain == null) {
        break missingId;
      }

      // The cast sits among the lookups. When blocks, buttons or containerMain is missing, the
      // NullPointerException for that id comes first. After this point, a root that is not a
      // ConstraintLayout fails with ClassCastException before header is checked.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.include_ref;
      View includeRef = ViewBindings.findChildViewById(rootView, id);
      if (includeRef == null) {
        break missingId;
      }
      // The include is bound right after its lookup, so any exception from IconTwoTextBinding.bind
      // propagates unchanged and the lookups below it never run.
      IconTwoTextBinding binding_includeRef = IconTwoTextBinding.bind(includeRef);

      id = R.id.ivSquare;
      ImageView ivSquare = ViewBindings.findChildViewById(rootView, id);
      if (ivSquare == null) {
        break missingId;
      }

      id = R.id.ll;
      ConstraintLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.parentRojIncome;
      HorizontalScrollView parentRojIncome = ViewBindings.findChildViewById(rootView, id);
      if (parentRojIncome == null) {
        break missingId;
      }

      id = R.id.recycleView;
      RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.roj;
      View roj = ViewBindings.findChildViewById(rootView, id);
      if (roj == null) {
        break missingId;
      }
      // Same pattern as include_ref: the nested binding for roj is created before t1 to t5 are
      // looked up.
      SummaryBinding binding_roj = SummaryBinding.bind(roj);

      id = R.id.t1;
      AppCompatTextView t1 = ViewBindings.findChildViewById(rootView, id);
      if (t1 == null) {
        break missingId;
      }

      id = R.id.t2;
      AppCompatTextView t2 = ViewBindings.findChildViewById(rootView, id);
      if (t2 == null) {
        break missingId;
      }

      id = R.id.t3;
      AppCompatTextView t3 = ViewBindings.findChildViewById(rootView, id);
      if (t3 == null) {
        break missingId;
      }

      id = R.id.t4;
      AppCompatTextView t4 = ViewBindings.findChildViewById(rootView, id);
      if (t4 == null) {
        break missingId;
      }

      id = R.id.t5;
      AppCompatTextView t5 = ViewBindings.findChildViewById(rootView, id);
      if (t5 == null) {
        break missingId;
      }

      // rootLayout fills the fastReferral slot; the root is cast again for rootView, and both
      // refer to the same object.
      return new ScreenMainBinding((ConstraintLayout) rootView, blocks, buttons, containerMain,
          rootLayout, header, binding_includeRef, ivSquare, ll, parentRojIncome, recycleView,
          binding_roj, t1, t2, t3, t4, t5);
    }
    // This line is reached only through a break, so id is the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
