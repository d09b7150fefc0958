package glide;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The app's entry point to Glide.
 */
public final class GlideApp {
  private GlideApp() {
  }

  public static RequestManager with(FragmentActivity activity) {
    return Glide.with(activity);
  }
}
