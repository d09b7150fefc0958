/*
 * Holds the views of one chat room row, so a list adapter can fill the profile image, name, last
 * message, time and unread count without searching the tree again. inflate inflates
 * chat_room_item, casts its root to LinearLayout and passes it to the private constructor, which
 * looks up every id once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.selrezo.chatSdk.R;

/**
 * View binding of one row of the chat room list (chat_room_item).
 */
public final class ChatRoomItemBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ImageView profileIv;
  public final TextView userName;
  public final ImageView messageDivider;
  public final TextView lastMessage;
  public final TextView time;
  public final TextView unreadCount;

  /**
   * Each lookup runs once per inflated row; an id missing from the layout leaves its field null
   * rather than failing here.
   */
  private ChatRoomItemBinding(LinearLayout rootView) {
    this.rootView = rootView;
    profileIv = rootView.findViewById(R.id.profileIv);
    userName = rootView.findViewById(R.id.userName);
    messageDivider = rootView.findViewById(R.id.messageDivider);
    lastMessage = rootView.findViewById(R.id.lastMessage);
    time = rootView.findViewById(R.id.time);
    unreadCount = rootView.findViewById(R.id.unreadCount);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ChatRoomItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return new ChatRoomItemBinding((LinearLayout) inflater.inflate(R.layout.chat_room_item, parent, attachToParent));
  }
}
