/*
 * Binds one item layout whose root is a LinearLayout, exposing its thirty-three child views as
 * final fields. inflate creates the view tree and hands its root to bind. bind looks up every
 * required child ID and either returns a fully populated instance or throws when any child is
 * absent. Because the constructor is private, every instance comes from bind, so every field has
 * passed a null check.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.nobrokerhood.R;

/**
 * Implements ViewBinding, so generic code can reach the item's root through getRoot without
 * knowing the concrete layout.
 */
public final class GridItemBinding implements ViewBinding {
    /**
     * The view that bind was given, kept as a LinearLayout because bind casts it to that type. It
     * is exposed only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView bannerIcon;

    @NonNull
    public final LinearLayout actionLayout;

    @NonNull
    public final ImageView badgeIcon;

    @NonNull
    public final RelativeLayout bottomLayout;

    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final LinearLayout contentLayout;

    /**
     * Typed as plain View, so the layout may use any view class for this ID. The same holds for
     * separatorView and spacerView.
     */
    @NonNull
    public final View dividerView;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final ImageView helpIcon;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final LinearLayout chipLayout;

    @NonNull
    public final LinearLayout listLayout;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final RelativeLayout middleLayout;

    @NonNull
    public final TextView textThree;

    @NonNull
    public final TextView textNine;

    @NonNull
    public final TextView textFour;

    @NonNull
    public final TextView textFive;

    @NonNull
    public final TextView textEight;

    @NonNull
    public final TextView textSeven;

    @NonNull
    public final TextView textSix;

    @NonNull
    public final TextView textOne;

    @NonNull
    public final TextView textTwo;

    @NonNull
    public final RelativeLayout topLayout;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final ImageView shareIcon;

    @NonNull
    public final RelativeLayout searchLayout;

    @NonNull
    public final ImageView statusIcon;

    @NonNull
    public final View separatorView;

    @NonNull
    public final ImageView thumbnailImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final View spacerView;

    /**
     * Private, so the only way to obtain an instance is bind, directly or through inflate. Each
     * argument is stored in the field of the same name.
     */
    private GridItemBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView bannerIcon,
            @NonNull LinearLayout actionLayout,
            @NonNull ImageView badgeIcon,
            @NonNull RelativeLayout bottomLayout,
            @NonNull ImageView closeIcon,
            @NonNull LinearLayout contentLayout,
            @NonNull View dividerView,
            @NonNull LinearLayout footerLayout,
            @NonNull LinearLayout headerLayout,
            @NonNull ImageView helpIcon,
            @NonNull LinearLayout infoLayout,
            @NonNull LinearLayout chipLayout,
            @NonNull LinearLayout listLayout,
            @NonNull ImageView leftIcon,
            @NonNull RelativeLayout middleLayout,
            @NonNull TextView textThree,
            @NonNull TextView textNine,
            @NonNull TextView textFour,
            @NonNull TextView textFive,
            @NonNull TextView textEight,
            @NonNull TextView textSeven,
            @NonNull TextView textSix,
            @NonNull TextView textOne,
            @NonNull TextView textTwo,
            @NonNull RelativeLayout topLayout,
            @NonNull ImageView rightIcon,
            @NonNull ImageView shareIcon,
            @NonNull RelativeLayout searchLayout,
            @NonNull ImageView statusIcon,
            @NonNull View separatorView,
            @NonNull ImageView thumbnailImage,
            @NonNull TextView titleText,
            @NonNull View spacerView
    ) {
        this.rootView = rootView;
        this.bannerIcon = bannerIcon;
        this.actionLayout = actionLayout;
        this.badgeIcon = badgeIcon;
        this.bottomLayout = bottomLayout;
        this.closeIcon = closeIcon;
        this.contentLayout = contentLayout;
        this.dividerView = dividerView;
        this.footerLayout = footerLayout;
        this.headerLayout = headerLayout;
        this.helpIcon = helpIcon;
        this.infoLayout = infoLayout;
        this.chipLayout = chipLayout;
        this.listLayout = listLayout;
        this.leftIcon = leftIcon;
        this.middleLayout = middleLayout;
        this.textThree = textThree;
        this.textNine = textNine;
        this.textFour = textFour;
        this.textFive = textFive;
        this.textEight = textEight;
        this.textSeven = textSeven;
        this.textSix = textSix;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.topLayout = topLayout;
        this.rightIcon = rightIcon;
        this.shareIcon = shareIcon;
        this.searchLayout = searchLayout;
        this.statusIcon = statusIcon;
        this.separatorView = separatorView;
        this.thumbnailImage = thumbnailImage;
        this.titleText = titleText;
        this.spacerView = spacerView;
    }

    /**
     * Performs thirty-three lookups in a fixed order, nesting each one inside the success of the
     * previous one. The constructor runs only when every lookup returned a view. If any lookup
     * returns null, control drops out of all the nested blocks to the throw at the end, so a
     * partial binding is never returned.
     */
    @NonNull
    public static GridItemBinding bind(@NonNull View view) {
        // Holds the ID currently being looked up, so a missing view can be reported by name.
        int id = R.id.headerLayout;
        // findChildViewById searches the descendants of view and returns null when no match
        // exists. Its generic return type is inferred from this local, so a child with the right
        // ID but a different class fails with ClassCastException, not the missing-view message.
        LinearLayout headerLayout = ViewBindings.findChildViewById(view, id);
        // A null here skips every later lookup. The rest of the method runs only once the header
        // has been found.
        if (headerLayout != null) {
            // id is updated before each lookup, so at any failure it already holds the ID that was
            // not found. For example, if footerLayout is absent, id equals R.id.footerLayout when
            // control reaches the throw.
            id = R.id.contentLayout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(view, id);
            if (contentLayout != null) {
                id = R.id.footerLayout;
                LinearLayout footerLayout = ViewBindings.findChildViewById(view, id);
                if (footerLayout != null) {
                    id = R.id.titleText;
                    // The lookup order here is not the field or constructor order. It decides
                    // which ID is reported when several are missing: if both titleText and
                    // spacerView are absent, titleText is named because it is checked fourth and
                    // spacerView last.
                    TextView titleText = ViewBindings.findChildViewById(view, id);
                    if (titleText != null) {
                        id = R.id.actionLayout;
                        LinearLayout actionLayout = ViewBindings.findChildViewById(view, id);
                        if (actionLayout != null) {
                            id = R.id.leftIcon;
                            // Each ImageView lookup follows the same pattern: assign id, search,
                            // then continue only on non-null. Removing an assignment to id would
                            // make a failure report the previous ID instead.
                            ImageView leftIcon = ViewBindings.findChildViewById(view, id);
                            if (leftIcon != null) {
                                id = R.id.rightIcon;
                                ImageView rightIcon = ViewBindings.findChildViewById(view, id);
                                if (rightIcon != null) {
                                    id = R.id.badgeIcon;
                                    ImageView badgeIcon = ViewBindings.findChildViewById(view, id);
                                    if (badgeIcon != null) {
                                        id = R.id.shareIcon;
                                        ImageView shareIcon = ViewBindings.findChildViewById(view, id);
                                        if (shareIcon != null) {
                                            id = R.id.helpIcon;
                                            ImageView helpIcon = ViewBindings.findChildViewById(view, id);
                                            if (helpIcon != null) {
                                                id = R.id.closeIcon;
                                                ImageView closeIcon = ViewBindings.findChildViewById(view, id);
                                                if (closeIcon != null) {
                                                    id = R.id.bannerIcon;
                                                    ImageView bannerIcon = ViewBindings.findChildViewById(view, id);
                                                    if (bannerIcon != null) {
                                                        id = R.id.searchLayout;
                                                        // The RelativeLayout lookups rely on the inferred
                                                        // type just as the LinearLayout ones do. A layout
                                                        // change from RelativeLayout to LinearLayout for
                                                        // this ID would surface as a ClassCastException at
                                                        // this assignment.
                                                        RelativeLayout searchLayout = ViewBindings.findChildViewById(view, id);
                                                        if (searchLayout != null) {
                                                            id = R.id.listLayout;
                                                            LinearLayout listLayout = ViewBindings.findChildViewById(view, id);
                                                            if (listLayout != null) {
                                                                id = R.id.statusIcon;
                                                                ImageView statusIcon = ViewBindings.findChildViewById(view, id);
                                                                if (statusIcon != null) {
                                                                    id = R.id.bottomLayout;
                                                                    RelativeLayout bottomLayout = ViewBindings.findChildViewById(view, id);
                                                                    if (bottomLayout != null) {
                                                                        id = R.id.topLayout;
                                                                        RelativeLayout topLayout = ViewBindings.findChildViewById(view, id);
                                                                        if (topLayout != null) {
                                                                            id = R.id.middleLayout;
                                                                            RelativeLayout middleLayout = ViewBindings.findChildViewById(view, id);
                                                                            if (middleLayout != null) {
                                                                                id = R.id.chipLayout;
                                                                                LinearLayout chipLayout = ViewBindings.findChildViewById(view, id);
                                                                                if (chipLayout != null) {
                                                                                    id = R.id.infoLayout;
                                                                                    LinearLayout infoLayout = ViewBindings.findChildViewById(view, id);
                                                                                    if (infoLayout != null) {
                                                                                        id = R.id.textOne;
                                                                                        // The nine numbered TextViews are looked up from
                                                                                        // textOne through textNine in ascending order, even
                                                                                        // though the constructor takes them in a different
                                                                                        // sequence.
                                                                                        TextView textOne = ViewBindings.findChildViewById(view, id);
                                                                                        if (textOne != null) {
                                                                                            id = R.id.textTwo;
                                                                                            TextView textTwo = ViewBindings.findChildViewById(view, id);
                                                                                            if (textTwo != null) {
                                                                                                id = R.id.textThree;
                                                                                                TextView textThree = ViewBindings.findChildViewById(view, id);
                                                                                                if (textThree != null) {
                                                                                                    id = R.id.textFour;
                                                                                                    TextView textFour = ViewBindings.findChildViewById(view, id);
                                                                                                    if (textFour != null) {
                                                                                                        id = R.id.textFive;
                                                                                                        TextView textFive = ViewBindings.findChildViewById(view, id);
                                                                                                        if (textFive != null) {
                                                                                                            id = R.id.textSix;
                                                                                                            TextView textSix = ViewBindings.findChildViewById(view, id);
                                                                                                            if (textSix != null) {
                                                                                                                id = R.id.textSeven;
                                                                                                                TextView textSeven = ViewBindings.findChildViewById(view, id);
                                                                                                                if (textSeven != null) {
                                                                                                                    id = R.id.textEight;
                                                                                                                    TextView textEight = ViewBindings.findChildViewById(view, id);
                                                                                                                    if (textEight != null) {
                                                                                                                        id = R.id.textNine;
                                                                                                                        TextView textNine = ViewBindings.findChildViewById(view, id);
                                                                                                                        if (textNine != null) {
                                                                                                                            id = R.id.thumbnailImage;
                                                                                                                            // At this point thirty lookups have succeeded. Only
                                                                                                                            // the image and the three plain View lookups remain
                                                                                                                            // before construction.
                                                                                                                            ImageView thumbnailImage = ViewBindings.findChildViewById(view, id);
                                                                                                                            if (thumbnailImage != null) {
                                                                                                                                id = R.id.dividerView;
                                                                                                                                // Declared as View, so any view class with this ID
                                                                                                                                // is accepted and no ClassCastException can arise
                                                                                                                                // from this lookup.
                                                                                                                                View dividerView = ViewBindings.findChildViewById(view, id);
                                                                                                                                if (dividerView != null) {
                                                                                                                                    id = R.id.separatorView;
                                                                                                                                    View separatorView = ViewBindings.findChildViewById(view, id);
                                                                                                                                    if (separatorView != null) {
                                                                                                                                        id = R.id.spacerView;
                                                                                                                                        View spacerView = ViewBindings.findChildViewById(view, id);
                                                                                                                                        // The last lookup. A non-null result here means all
                                                                                                                                        // thirty-three required children exist.
                                                                                                                                        if (spacerView != null) {
                                                                                                                                            // The root itself is never looked up by ID. It is
                                                                                                                                            // cast to LinearLayout here, so passing a root of
                                                                                                                                            // another type throws ClassCastException even after
                                                                                                                                            // every child was found. Arguments follow the
                                                                                                                                            // constructor's parameter order, not the lookup
                                                                                                                                            // order.
                                                                                                                                            return new GridItemBinding((LinearLayout) view, bannerIcon, actionLayout, badgeIcon, bottomLayout, closeIcon, contentLayout, dividerView, footerLayout, headerLayout, helpIcon, infoLayout, chipLayout, listLayout, leftIcon, middleLayout, textThree, textNine, textFour, textFive, textEight, textSeven, textSix, textOne, textTwo, topLayout, rightIcon, shareIcon, searchLayout, statusIcon, separatorView, thumbnailImage, titleText, spacerView);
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
        // Reached only when some lookup returned null, since the single successful path returns
        // inside the innermost block. getResourceName turns the integer ID into its
        // package:type/entry name, for example one ending in id/footerLayout.
        String missingId = view.getResources().getResourceName(id);
        // A missing child is reported as a NullPointerException carrying the resource name.
        // Callers that want to recover must catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates the item layout and binds it in one call. When attachToParent is true, parent must
     * be non-null, because addView is called on it.
     */
    @NonNull
    public static GridItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Always inflates with attachToRoot set to false so that the returned view is the item's
        // own LinearLayout root. With true, inflate would return parent, and bind would then look
        // for children under the wrong view and cast the wrong root.
        View root = inflater.inflate(R.layout.upcoming_visitor_item, parent, false);
        if (attachToParent) {
            // Attaching by hand after inflation keeps the item root in hand while still honouring
            // the caller's request, and the layout parameters from parent were already applied
            // during inflation.
            parent.addView(root);
        }
        // bind runs after any attachment. A missing child therefore throws only after the root has
        // already been added to parent.
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
