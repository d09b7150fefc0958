/*
 * Abstract data binding base for a forum question row. Thirteen views are held as public final
 * fields set by the constructor. Three nullable variables (a click handler, the question model and
 * a flag) are kept for a subclass to bind into those views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.app.nobrokerhood.features.forum.models.ForumQuestionModel;

public abstract class ForumFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView authorView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final View divider;

  @NonNull
  public final RelativeLayout footerContainer;

  @NonNull
  public final ImageView likeIcon;

  @NonNull
  public final TextView likeCount;

  @NonNull
  public final EpoxyRecyclerView tagList;

  @NonNull
  public final TextView replyView;

  @NonNull
  public final TextView shareView;

  @NonNull
  public final TextView statusView;

  @NonNull
  public final LinearLayout tagContainer;

  @NonNull
  public final TextView titleView;

  /**
   * Arguments come in a different order from the field declarations, for example dateView second
   * and divider last, so a subclass must follow this order.
   */
  protected ForumFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView authorView, TextView dateView, EpoxyRecyclerView tagList, ImageView avatar,
      LinearLayout tagContainer, TextView likeCount, ImageView likeIcon, TextView replyView,
      RelativeLayout footerContainer, TextView shareView, TextView statusView,
      TextView titleView, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authorView = authorView;
    this.dateView = dateView;
    this.tagList = tagList;
    this.avatar = avatar;
    this.tagContainer = tagContainer;
    this.likeCount = likeCount;
    this.likeIcon = likeIcon;
    this.replyView = replyView;
    this.footerContainer = footerContainer;
    this.shareView = shareView;
    this.statusView = statusView;
    this.titleView = titleView;
    this.divider = divider;
  }

  @Nullable
  protected View.OnClickListener clickHandler;

  @Nullable
  protected ForumQuestionModel forumQuestion;

  /**
   * This is boxed, so null is a third state distinct from false, and unboxing it directly while
   * null would throw a NullPointerException.
   */
  @Nullable
  protected Boolean showFlag;
}
