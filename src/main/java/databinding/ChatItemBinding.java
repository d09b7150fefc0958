/*
 * Looks up the views of a text message once, so a list holder can set them without searching
 * again. inflate inflates chat_detail_item and casts its root to LinearLayout. The private
 * constructor keeps that root and builds the Incoming and Outgoing groups from it, each searching
 * the whole tree by id. Both groups are filled for every row, whichever side the message is on.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.selrezo.chatSdk.R;

/**
 * View binding of a text message (chat_detail_item): b is the bubble of a message from another user, c the bubble
 * of one of the user's own; their views keep the one-letter names the message holder uses.
 */
public final class ChatItemBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final Incoming b;
  public final Outgoing c;

  /** A message from another user. */
  public static final class Incoming {
    /** the whole message (notch and bubble) */
    public final LinearLayout f;
    public final View b;
    /** the bubble */
    public final LinearLayout d;
    public final TextView g;
    public final TextView e;
    public final TextView c;

    /**
     * Searches from the item's root, so each incoming id has to be unique in the layout; an id
     * absent from it leaves its field null.
     */
    Incoming(View root) {
      f = root.findViewById(R.id.incomingMessage);
      b = root.findViewById(R.id.incomingNotch);
      d = root.findViewById(R.id.incomingBubble);
      g = root.findViewById(R.id.incomingName);
      e = root.findViewById(R.id.incomingText);
      c = root.findViewById(R.id.incomingTime);
    }
  }

  /** A message of the user. */
  public static final class Outgoing {
    /** the whole message (bubble and notch) */
    public final LinearLayout g;
    public final View b;
    /** the bubble */
    public final LinearLayout d;
    public final TextView f;
    public final TextView c;
    public final ImageView e;

    Outgoing(View root) {
      g = root.findViewById(R.id.outgoingMessage);
      b = root.findViewById(R.id.outgoingNotch);
      d = root.findViewById(R.id.outgoingBubble);
      f = root.findViewById(R.id.outgoingText);
      c = root.findViewById(R.id.outgoingTime);
      e = root.findViewById(R.id.outgoingStatus);
    }
  }

  /**
   * Both groups are built here from the one root, so b and c are never null once the binding
   * exists.
   */
  private ChatItemBinding(LinearLayout rootView) {
    this.rootView = rootView;
    b = new Incoming(rootView);
    c = new Outgoing(rootView);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The parent lends layout parameters to the inflated root; the view inflate returns must be a
   * LinearLayout or the cast throws ClassCastException.
   */
  public static ChatItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return new ChatItemBinding((LinearLayout) inflater.inflate(R.layout.chat_detail_item, parent, attachToParent));
  }
}
