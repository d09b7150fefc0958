/*
 * Gives the chat room list screen typed access to its back button, empty-state text, progress
 * spinner, list and new-chat button. Only bind is offered: the caller supplies a root it has
 * already inflated, which must be a LinearLayout, and the private constructor looks up each id
 * once.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selrezo.chatSdk.R;

/**
 * View binding of the chat room list (chat_room_fragment).
 */
public final class FragmentChatRoomBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ImageView backButton;
  public final TextView emptyChatView;
  public final ProgressBar progressCircular;
  public final RecyclerView chatRoomRv;
  public final FloatingActionButton newChatButton;

  private FragmentChatRoomBinding(LinearLayout rootView) {
    this.rootView = rootView;
    backButton = rootView.findViewById(R.id.backButton);
    emptyChatView = rootView.findViewById(R.id.emptyChatView);
    progressCircular = rootView.findViewById(R.id.progressCircular);
    chatRoomRv = rootView.findViewById(R.id.chatRoomRv);
    newChatButton = rootView.findViewById(R.id.newChatButton);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Nothing is inflated or attached here. A LinearLayout from another layout still passes the
   * cast, and the ids it lacks leave their fields null.
   */
  public static FragmentChatRoomBinding bind(View rootView) {
    return new FragmentChatRoomBinding((LinearLayout) rootView);
  }
}
