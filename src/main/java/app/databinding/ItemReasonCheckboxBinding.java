/*
 * Wraps one checkbox row of the call-feedback reasons. inflate creates the row, casts it to
 * LinearLayout and finds the checkbox by id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.app.nobrokerhood.R;

/**
 * View binding of a reason to tick in the call feedback (item_reason_checkbox).
 */
public final class ItemReasonCheckboxBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final CheckBox reasonCheckBox;

  private ItemReasonCheckboxBinding(LinearLayout rootView) {
    this.rootView = rootView;
    reasonCheckBox = rootView.findViewById(R.id.reasonCheckBox);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemReasonCheckboxBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and a parent given, LayoutInflater returns the parent itself. In
    // that case the parent must be a LinearLayout, and it becomes the root that is searched.
    return new ItemReasonCheckboxBinding((LinearLayout) inflater.inflate(R.layout.item_reason_checkbox, parent, attachToParent));
  }
}
