/*
 * Holds the CardView of view_all_card so a caller can reach it directly. inflate inflates the
 * layout and casts its root to LinearLayout, and the private constructor finds the card under it
 * once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.app.nobrokerhood.R;

/**
 * View binding of the card that opens all the groups (view_all_card).
 */
public final class ViewAllCardBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final CardView card;

  private ViewAllCardBinding(LinearLayout rootView) {
    this.rootView = rootView;
    card = rootView.findViewById(R.id.card);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ViewAllCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The cast needs the layout's root to be a LinearLayout; the CardView sits below it, not at
    // the root.
    return new ViewAllCardBinding((LinearLayout) inflater.inflate(R.layout.view_all_card, parent, attachToParent));
  }
}
