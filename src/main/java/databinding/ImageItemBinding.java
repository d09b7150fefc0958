/*
 * Holds the views of an image message row: hisLayout with hisImgMsg, and myLayout with myImgMsg.
 * inflate inflates chat_image_item and casts its root to LinearLayout. The private constructor
 * then looks up all four ids once, so both pairs are bound on every row.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.selrezo.chatSdk.R;

/**
 * View binding of an image message (chat_image_item).
 */
public final class ImageItemBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final LinearLayout hisLayout;
  public final ImageView hisImgMsg;
  public final LinearLayout myLayout;
  public final ImageView myImgMsg;

  /**
   * Lookups start at the row's root, so an id absent from the layout leaves its field null.
   */
  private ImageItemBinding(LinearLayout rootView) {
    this.rootView = rootView;
    hisLayout = rootView.findViewById(R.id.hisLayout);
    hisImgMsg = rootView.findViewById(R.id.hisImgMsg);
    myLayout = rootView.findViewById(R.id.myLayout);
    myImgMsg = rootView.findViewById(R.id.myImgMsg);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ImageItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return new ImageItemBinding((LinearLayout) inflater.inflate(R.layout.chat_image_item, parent, attachToParent));
  }
}
