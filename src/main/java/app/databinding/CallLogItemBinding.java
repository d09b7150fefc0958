/*
 * Holds the avatar, name, user type, info, call type icon and time views of one call-log entry.
 * Only inflate creates it; there is no bind for an existing root, and the constructor finds the
 * six views once by id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.app.nobrokerhood.R;

/**
 * View binding of one call of the call log (call_log_item).
 */
public final class CallLogItemBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ImageView ivAvatar;
  public final TextView tvName;
  public final TextView tvUserType;
  public final TextView tvInfo;
  public final ImageView ivCallType;
  public final TextView tvTime;

  private CallLogItemBinding(LinearLayout rootView) {
    this.rootView = rootView;
    ivAvatar = rootView.findViewById(R.id.ivAvatar);
    tvName = rootView.findViewById(R.id.tvName);
    tvUserType = rootView.findViewById(R.id.tvUserType);
    tvInfo = rootView.findViewById(R.id.tvInfo);
    ivCallType = rootView.findViewById(R.id.ivCallType);
    tvTime = rootView.findViewById(R.id.tvTime);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static CallLogItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Unlike the sibling bindings, the attach flag goes straight to the inflater instead of a
    // separate addView call, and the result is cast to LinearLayout before the lookups run.
    return new CallLogItemBinding((LinearLayout) inflater.inflate(R.layout.call_log_item, parent, attachToParent));
  }
}
