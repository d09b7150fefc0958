/*
 * Wraps the free-text row of the call-feedback reasons. inflate creates the row, casts it to
 * LinearLayout and finds the EditText by id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.app.nobrokerhood.R;

/**
 * View binding of the reason typed in the call feedback (item_reason_edit_text).
 */
public final class ItemReasonEditTextBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final EditText reasonEditText;

  private ItemReasonEditTextBinding(LinearLayout rootView) {
    this.rootView = rootView;
    reasonEditText = rootView.findViewById(R.id.reasonEditText);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemReasonEditTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and a parent given, LayoutInflater returns the parent itself. In
    // that case the parent must be a LinearLayout, and it becomes the root that is searched.
    return new ItemReasonEditTextBinding((LinearLayout) inflater.inflate(R.layout.item_reason_edit_text, parent, attachToParent));
  }
}
