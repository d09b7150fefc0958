/*
 * Holds the single date label of the day divider row. inflate inflates message_divider_item and
 * casts its root to LinearLayout, and the private constructor finds dividerDate under it once for
 * DividerMessageViewHolder to set.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.selrezo.chatSdk.R;

/**
 * View binding of the date line between the days of a chat (message_divider_item).
 */
public final class DividerItemBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView dividerDate;

  private DividerItemBinding(LinearLayout rootView) {
    this.rootView = rootView;
    dividerDate = rootView.findViewById(R.id.dividerDate);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DividerItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // A root that is not a LinearLayout makes the cast throw ClassCastException.
    return new DividerItemBinding((LinearLayout) inflater.inflate(R.layout.message_divider_item, parent, attachToParent));
  }
}
