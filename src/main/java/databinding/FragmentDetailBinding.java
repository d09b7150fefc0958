/*
 * Gives one chat's screen typed access to its header text, profile image, back button, message
 * list, input field and send button. bind takes a root the caller has already inflated and casts
 * it to LinearLayout, and the private constructor looks up each id once.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.selrezo.chatSdk.R;

/**
 * View binding of one chat's screen (fragment_chat_detail).
 */
public final class FragmentDetailBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView headerTv;
  public final ImageView profileIv;
  public final ImageView backBtn;
  public final RecyclerView messagesRv;
  public final EditText messageEt;
  public final ImageView sendBtn;

  /**
   * The lookups run once per bind call, so a screen that binds again after its view is recreated
   * gets fresh references.
   */
  private FragmentDetailBinding(LinearLayout rootView) {
    this.rootView = rootView;
    headerTv = rootView.findViewById(R.id.headerTv);
    profileIv = rootView.findViewById(R.id.profileIv);
    backBtn = rootView.findViewById(R.id.backBtn);
    messagesRv = rootView.findViewById(R.id.messagesRv);
    messageEt = rootView.findViewById(R.id.messageEt);
    sendBtn = rootView.findViewById(R.id.sendBtn);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentDetailBinding bind(View rootView) {
    return new FragmentDetailBinding((LinearLayout) rootView);
  }
}
