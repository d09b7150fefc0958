/*
 * View binding for a carousel layout that is inflated straight into a caller's container. It finds
 * eleven child views by id, and nine of them are also exposed under a second field name. inflate
 * attaches the layout to the parent and then binds against the parent, so the binding's root is
 * that parent. bind checks the views in a fixed order and throws a NullPointerException naming the
 * first id it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;

import com.app.nobrokerhood.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemCardBinding implements ViewBinding {

    /**
     * For a binding made by inflate this is the parent container, not a view the layout created.
     */
    private final View rootView;

    /**
     * The card's views under the names the carousel card view uses.
     */
    public final AppCompatImageView imgProfile;
    public final AppCompatImageView imgProfile2;
    public final AppCompatImageView imgProfile3;
    public final TextView txtTitle;
    public final TextView txtDescription;
    public final TextView txtType;
    public final TextView txtMorePeople;
    public final View viewOnline;
    public final View viewOffline;
    public final FrameLayout container;
    public final AppCompatImageView firstImage;
    public final AppCompatImageView secondImage;
    public final AppCompatImageView thirdImage;
    /**
     * A Barrier is a virtual helper that positions other views and draws nothing.
     */
    public final Barrier barrier;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView captionText;
    public final TextView valueText;
    public final View dividerView;
    public final View footerView;

    private ItemCardBinding(View rootView, FrameLayout container, AppCompatImageView firstImage,
            AppCompatImageView secondImage, AppCompatImageView thirdImage, Barrier barrier,
            TextView titleText, TextView subtitleText, TextView captionText,
            TextView valueText, View dividerView, View footerView) {
        this.rootView = rootView;
        this.container = container;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.barrier = barrier;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
        this.valueText = valueText;
        this.dividerView = dividerView;
        this.footerView = footerView;
        // The second names are plain aliases: imgProfile and firstImage, txtTitle and titleText
        // and the rest point at the same view objects, so a change through one name is visible
        // through the other.
        this.imgProfile = firstImage;
        this.imgProfile2 = secondImage;
        this.imgProfile3 = thirdImage;
        this.txtTitle = titleText;
        this.txtDescription = subtitleText;
        this.txtType = captionText;
        this.txtMorePeople = valueText;
        this.viewOnline = dividerView;
        this.viewOffline = footerView;
    }

    public static ItemCardBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // A parent is required because the layout is attached to it directly and the parent
        // becomes the root.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches to the non-null parent and returns the parent, so the
        // result is not kept and the parent is bound instead.
        inflater.inflate(R.layout.layout_carousel_view, parent);
        // Binding the parent means the lookups cover every view inside it, including any it held
        // before this inflate.
        return bind(parent);
    }

    public static ItemCardBinding bind(View rootView) {
        // id tracks the current lookup so the failure message can name it; this order is also the
        // order in which missing views are reported.
        int id = R.id.container;
        FrameLayout container = ViewBindings.findChildViewById(rootView, R.id.container);
        if (container != null) {
            id = R.id.firstImage;
            AppCompatImageView firstImage = ViewBindings.findChildViewById(rootView, R.id.firstImage);
            if (firstImage != null) {
                id = R.id.secondImage;
                AppCompatImageView secondImage = ViewBindings.findChildViewById(rootView, R.id.secondImage);
                if (secondImage != null) {
                    id = R.id.thirdImage;
                    AppCompatImageView thirdImage = ViewBindings.findChildViewById(rootView, R.id.thirdImage);
                    if (thirdImage != null) {
                        id = R.id.bar;
                        // Ids and field names differ here and below: bar becomes barrier,
                        // carousel_title_text becomes titleText, and view and view2 become
                        // dividerView and footerView.
                        Barrier barrier = ViewBindings.findChildViewById(rootView, R.id.bar);
                        if (barrier != null) {
                            id = R.id.carousel_title_text;
                            TextView titleText = ViewBindings.findChildViewById(rootView, R.id.carousel_title_text);
                            if (titleText != null) {
                                id = R.id.subtitleText;
                                TextView subtitleText = ViewBindings.findChildViewById(rootView, R.id.subtitleText);
                                if (subtitleText != null) {
                                    id = R.id.captionText;
                                    TextView captionText = ViewBindings.findChildViewById(rootView, R.id.captionText);
                                    if (captionText != null) {
                                        id = R.id.valueText;
                                        TextView valueText = ViewBindings.findChildViewById(rootView, R.id.valueText);
                                        if (valueText != null) {
                                            id = R.id.view;
                                            View dividerView = ViewBindings.findChildViewById(rootView, R.id.view);
                                            if (dividerView != null) {
                                                id = R.id.view2;
                                                View footerView = ViewBindings.findChildViewById(rootView, R.id.view2);
                                                if (footerView != null) {
                                                    // Reached only when all eleven lookups succeed;
                                                    // container and barrier are the two views with no
                                                    // second name.
                                                    return new ItemCardBinding(rootView, container, firstImage,
                                                            secondImage, thirdImage, barrier, titleText,
                                                            subtitleText, captionText, valueText, dividerView, footerView);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full resource name of the id that failed, for example a name
        // ending in id/captionText when captionText is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
