/*
 * Holds typed references to every view of a time-slot layout whose root is a RelativeLayout. These
 * include buttons, header and hint texts, a RecyclerView, ten ImageViews, two animation views,
 * many row containers, styled description TextViews, a progress frame, a divider and two nested
 * bindings. The caller inflates the layout and passes its root to bind. bind looks up each child
 * by ID in field-declaration order and wraps the two recycler containers in their own binding
 * classes. It returns an instance only when every view is found; otherwise it throws, naming the
 * first missing ID.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.app.nobrokerhood.R;

public final class TimeSlotsBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which returns it typed as RelativeLayout
     * rather than as a plain View.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * btn1 and btn2 come from the time_slots_btn1 and time_slots_btn2 IDs. Like every field here,
     * they are non-null once bind has returned an instance.
     */
    @NonNull
    public final Button btn1;
    @NonNull
    public final Button btn2;
    /**
     * buttonLayout is a LinearLayoutCompat, while childLayout is a plain LinearLayout. A field's
     * declared type must match the class used in the layout; otherwise the lookup in bind fails
     * with ClassCastException.
     */
    @NonNull
    public final LinearLayoutCompat buttonLayout;
    @NonNull
    public final LinearLayout childLayout;
    /**
     * hdTxt and hintTxt are independent TextViews. hintTxt comes from the time_slots_hint_txt ID,
     * while hdTxt uses the plain hd_txt ID.
     */
    @NonNull
    public final TextView hdTxt;
    @NonNull
    public final TextView hintTxt;
    /**
     * mainRecyclerView is only located by ID. No adapter or layout manager is set in this class,
     * so the screen code must supply both.
     */
    @NonNull
    public final RecyclerView mainRecyclerView;
    /**
     * txt1 to txt10 are declared as ImageView, so the layout must hold image views at the
     * time_slots_txt1 to time_slots_txt10 IDs. A text widget there would fail the lookup's cast.
     */
    @NonNull
    public final ImageView txt1;
    @NonNull
    public final ImageView txt2;
    @NonNull
    public final ImageView txt3;
    @NonNull
    public final ImageView txt4;
    @NonNull
    public final ImageView txt5;
    @NonNull
    public final ImageView txt6;
    @NonNull
    public final ImageView txt7;
    @NonNull
    public final ImageView txt8;
    @NonNull
    public final ImageView txt9;
    @NonNull
    public final ImageView txt10;
    /**
     * Both arrow fields are LottieAnimationView instances. Binding only fetches them and neither
     * loads nor starts any animation.
     */
    @NonNull
    public final LottieAnimationView txtDownArrow;
    @NonNull
    public final LottieAnimationView txtDownArrowFinal;
    /**
     * The containers from txtFinalTransition down to txtLITxtTitleTxtTitleNoScaleNoWrap mix
     * LinearLayout and LinearLayoutCompat. Each field's type must match the class used at its ID
     * in the layout.
     */
    @NonNull
    public final LinearLayout txtFinalTransition;
    @NonNull
    public final LinearLayoutCompat txtIconTitledRowTv;
    @NonNull
    public final LinearLayoutCompat txtIconTv;
    @NonNull
    public final LinearLayout txtImageTextRow;
    @NonNull
    public final LinearLayout txtImageTextRowVertical;
    @NonNull
    public final LinearLayout txtLITitleTxtDesc;
    @NonNull
    public final LinearLayout txtLITitleTxtTitle;
    @NonNull
    public final LinearLayout txtLITxtTitleTxtDesc;
    @NonNull
    public final LinearLayoutCompat txtLITxtTitleTxtTitle;
    @NonNull
    public final LinearLayoutCompat txtLITxtTitleTxtTitleNoScaleNoWrap;
    /**
     * txtLabelContent, txtLeftImage and txtMultiLineHint are single leaf views, each tied to one
     * ID with no nested structure.
     */
    @NonNull
    public final TextView txtLabelContent;
    @NonNull
    public final ImageView txtLeftImage;
    @NonNull
    public final TextView txtMultiLineHint;
    /**
     * txtProgressFrame is a RelativeLayout and txtProgressMain a ProgressBar. Each comes from its
     * own ID lookup under the root rather than one being read from the other.
     */
    @NonNull
    public final RelativeLayout txtProgressFrame;
    @NonNull
    public final ProgressBar txtProgressMain;
    @NonNull
    public final TextView txtRightAction;
    /**
     * The txtRightDesc variants are separate TextViews, each with its own ID. The size and style
     * words exist only in the IDs; nothing in this class applies a text size or colour.
     */
    @NonNull
    public final TextView txtRightDesc;
    @NonNull
    public final TextView txtRightDescBigGreenTextSize10;
    @NonNull
    public final TextView txtRightDescLoose;
    @NonNull
    public final TextView txtRightDescMediumGreyTextSize12;
    @NonNull
    public final TextView txtRightDescTextSize10;
    @NonNull
    public final TextView txtRightDescTextSize11;
    @NonNull
    public final TextView txtRightDescThinTextSize11;
    @NonNull
    public final TextView txtRightDescThinTextSize12;
    @NonNull
    public final TextView txtRightDescThinTextSize13;
    @NonNull
    public final TextView txtRightDescVirtualNumber;
    @NonNull
    public final TextView txtRightDescWedding;
    /**
     * txtRightImage is typed TextView, matching the type its lookup in bind assigns.
     */
    @NonNull
    public final TextView txtRightImage;
    /**
     * txtSubTitle and txtTitle are AppCompatTextView, a TextView subclass, so they can be passed
     * anywhere a TextView is accepted.
     */
    @NonNull
    public final AppCompatTextView txtSubTitle;
    @NonNull
    public final AppCompatTextView txtTitle;
    /**
     * viewCardRecycler and viewDividerRecycler hold nested binding objects, not the raw views
     * found at their IDs.
     */
    @NonNull
    public final CardRecyclerBinding viewCardRecycler;
    /**
     * viewDivider is an untyped View, so any widget class at time_slots_view_divider satisfies its
     * lookup.
     */
    @NonNull
    public final View viewDivider;
    @NonNull
    public final CardRecyclerViewBinding viewDividerRecycler;

    /**
     * Private, so only bind builds instances. Because bind passes arguments in exactly this order,
     * adding a view means adding a parameter here and an argument in the same position there.
     */
    private TimeSlotsBinding(@NonNull RelativeLayout rootView, @NonNull Button btn1,
                             @NonNull Button btn2, @NonNull LinearLayoutCompat buttonLayout,
                             @NonNull LinearLayout childLayout, @NonNull TextView hdTxt,
                             @NonNull TextView hintTxt, @NonNull RecyclerView mainRecyclerView,
                             @NonNull ImageView txt1, @NonNull ImageView txt2, @NonNull ImageView txt3,
                             @NonNull ImageView txt4, @NonNull ImageView txt5, @NonNull ImageView txt6,
                             @NonNull ImageView txt7, @NonNull ImageView txt8, @NonNull ImageView txt9,
                             @NonNull ImageView txt10, @NonNull LottieAnimationView txtDownArrow,
                             @NonNull LottieAnimationView txtDownArrowFinal, @NonNull LinearLayout txtFinalTransition,
                             @NonNull LinearLayoutCompat txtIconTitledRowTv,
                             @NonNull LinearLayoutCompat txtIconTv, @NonNull LinearLayout txtImageTextRow,
                             @NonNull LinearLayout txtImageTextRowVertical,
                             @NonNull LinearLayout txtLITitleTxtDesc,
                             @NonNull LinearLayout txtLITitleTxtTitle,
                             @NonNull LinearLayout txtLITxtTitleTxtDesc,
                             @NonNull LinearLayoutCompat txtLITxtTitleTxtTitle,
                             @NonNull LinearLayoutCompat txtLITxtTitleTxtTitleNoScaleNoWrap,
                             @NonNull TextView txtLabelContent, @NonNull ImageView txtLeftImage,
                             @NonNull TextView txtMultiLineHint, @NonNull RelativeLayout txtProgressFrame,
                             @NonNull ProgressBar txtProgressMain, @NonNull TextView txtRightAction,
                             @NonNull TextView txtRightDesc,
                             @NonNull TextView txtRightDescBigGreenTextSize10,
                             @NonNull TextView txtRightDescLoose,
                             @NonNull TextView txtRightDescMediumGreyTextSize12,
                             @NonNull TextView txtRightDescTextSize10,
                             @NonNull TextView txtRightDescTextSize11,
                             @NonNull TextView txtRightDescThinTextSize11,
                             @NonNull TextView txtRightDescThinTextSize12,
                             @NonNull TextView txtRightDescThinTextSize13,
                             @NonNull TextView txtRightDescVirtualNumber,
                             @NonNull TextView txtRightDescWedding, @NonNull TextView txtRightImage,
                             @NonNull AppCompatTextView txtSubTitle, @NonNull AppCompatTextView txtTitle,
                             @NonNull CardRecyclerBinding viewCardRecycler, @NonNull View viewDivider,
                             @NonNull CardRecyclerViewBinding viewDividerRecycler) {
        this.rootView = rootView;
        this.btn1 = btn1;
        this.btn2 = btn2;
        this.buttonLayout = buttonLayout;
        this.childLayout = childLayout;
        this.hdTxt = hdTxt;
        this.hintTxt = hintTxt;
        this.mainRecyclerView = mainRecyclerView;
        this.txt1 = txt1;
        this.txt2 = txt2;
        this.txt3 = txt3;
        this.txt4 = txt4;
        this.txt5 = txt5;
        this.txt6 = txt6;
        this.txt7 = txt7;
        this.txt8 = txt8;
        this.txt9 = txt9;
        this.txt10 = txt10;
        this.txtDownArrow = txtDownArrow;
        this.txtDownArrowFinal = txtDownArrowFinal;
        this.txtFinalTransition = txtFinalTransition;
        this.txtIconTitledRowTv = txtIconTitledRowTv;
        this.txtIconTv = txtIconTv;
        this.txtImageTextRow = txtImageTextRow;
        this.txtImageTextRowVertical = txtImageTextRowVertical;
        this.txtLITitleTxtDesc = txtLITitleTxtDesc;
        this.txtLITitleTxtTitle = txtLITitleTxtTitle;
        this.txtLITxtTitleTxtDesc = txtLITxtTitleTxtDesc;
        this.txtLITxtTitleTxtTitle = txtLITxtTitleTxtTitle;
        this.txtLITxtTitleTxtTitleNoScaleNoWrap = txtLITxtTitleTxtTitleNoScaleNoWrap;
        this.txtLabelContent = txtLabelContent;
        this.txtLeftImage = txtLeftImage;
        this.txtMultiLineHint = txtMultiLineHint;
        this.txtProgressFrame = txtProgressFrame;
        this.txtProgressMain = txtProgressMain;
        this.txtRightAction = txtRightAction;
        this.txtRightDesc = txtRightDesc;
        this.txtRightDescBigGreenTextSize10 = txtRightDescBigGreenTextSize10;
        this.txtRightDescLoose = txtRightDescLoose;
        this.txtRightDescMediumGreyTextSize12 = txtRightDescMediumGreyTextSize12;
        this.txtRightDescTextSize10 = txtRightDescTextSize10;
        this.txtRightDescTextSize11 = txtRightDescTextSize11;
        this.txtRightDescThinTextSize11 = txtRightDescThinTextSize11;
        this.txtRightDescThinTextSize12 = txtRightDescThinTextSize12;
        this.txtRightDescThinTextSize13 = txtRightDescThinTextSize13;
        this.txtRightDescVirtualNumber = txtRightDescVirtualNumber;
        this.txtRightDescWedding = txtRightDescWedding;
        this.txtRightImage = txtRightImage;
        this.txtSubTitle = txtSubTitle;
        this.txtTitle = txtTitle;
        this.viewCardRecycler = viewCardRecycler;
        this.viewDivider = viewDivider;
        this.viewDividerRecycler = viewDividerRecycler;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the same RelativeLayout passed to bind, so it is the view to add to a hierarchy
        // or set as content.
        return rootView;
    }

    @NonNull
    public static TimeSlotsBinding bind(@NonNull View rootView) {
        // id is overwritten before each lookup. When a lookup returns null and breaks out of the
        // labelled block, id still holds the ID that failed.
        int id;
        // Any break inside this block skips the constructor call and lands on the error code after
        // it. The only normal exit is the return at the end of the block.
        missingId: {
            // Lookups start with the two buttons. If both are absent, the exception names
            // time_slots_btn1, because the search stops at the first null.
            id = R.id.time_slots_btn1;
            Button btn1 = ViewBindings.findChildViewById(rootView, id);
            if (btn1 == null) {
                break missingId;
            }

            id = R.id.time_slots_btn2;
            Button btn2 = ViewBindings.findChildViewById(rootView, id);
            if (btn2 == null) {
                break missingId;
            }

            // findChildViewById is generic, so no cast is written. A view of another class at this
            // ID throws ClassCastException on assignment instead of reaching the missing-view
            // path.
            id = R.id.button_layout;
            LinearLayoutCompat buttonLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonLayout == null) {
                break missingId;
            }

            id = R.id.child_layout;
            LinearLayout childLayout = ViewBindings.findChildViewById(rootView, id);
            if (childLayout == null) {
                break missingId;
            }

            id = R.id.hd_txt;
            TextView hdTxt = ViewBindings.findChildViewById(rootView, id);
            if (hdTxt == null) {
                break missingId;
            }

            id = R.id.time_slots_hint_txt;
            TextView hintTxt = ViewBindings.findChildViewById(rootView, id);
            if (hintTxt == null) {
                break missingId;
            }

            // A RecyclerView that is present but of the wrong class fails here with
            // ClassCastException. Only a truly absent ID takes the break.
            id = R.id.main_recycler_view;
            RecyclerView mainRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (mainRecyclerView == null) {
                break missingId;
            }

            // The ten image lookups run in numeric order. For example, with only txt4 absent, txt1
            // to txt3 are found, the checks stop at txt4, and its ID appears in the message.
            id = R.id.time_slots_txt1;
            ImageView txt1 = ViewBindings.findChildViewById(rootView, id);
            if (txt1 == null) {
                break missingId;
            }

            id = R.id.time_slots_txt2;
            ImageView txt2 = ViewBindings.findChildViewById(rootView, id);
            if (txt2 == null) {
                break missingId;
            }

            id = R.id.time_slots_txt3;
            ImageView txt3 = ViewBindings.findChildViewById(rootView, id);
            if (txt3 == null) {
                break missingId;
            }

            id = R.id.time_slots_txt4;
            ImageView txt4 = ViewBindings.findChildViewById(rootView, id);
            if (txt4 == null) {
                break missingId;
            }

            id = R.id.time_slots_txt5;
            ImageView txt5 = ViewBindings.findChildViewById(rootView, id);
            if (txt5 == null) {
                break missingId;
            }

            id = R.id.time_slots_txt6;
            ImageView txt6 = ViewBindings.findChildViewById(rootView, id);
            if (txt6 == null) {
                break missingId;
            }

            id = R.id.time_slots_txt7;
            ImageView txt7 = ViewBindings.findChildViewById(rootView, id);
            if (txt7 == null) {
                break missingId;
            }

            id = R.id.time_slots_txt8;
            ImageView txt8 = ViewBindings.findChildViewById(rootView, id);
            if (txt8 == null) {
                break missingId;
            }

            id = R.id.time_slots_txt9;
            ImageView txt9 = ViewBindings.findChildViewById(rootView, id);
            if (txt9 == null) {
                break missingId;
            }

            id = R.id.time_slots_txt10;
            ImageView txt10 = ViewBindings.findChildViewById(rootView, id);
            if (txt10 == null) {
                break missingId;
            }

            // The two animation views are fetched in turn, the plain arrow before the final one,
            // so the plain arrow is reported first when both are absent.
            id = R.id.txt_down_arrow;
            LottieAnimationView txtDownArrow = ViewBindings.findChildViewById(rootView, id);
            if (txtDownArrow == null) {
                break missingId;
            }

            id = R.id.txt_down_arrow_final;
            LottieAnimationView txtDownArrowFinal = ViewBindings.findChildViewById(rootView, id);
            if (txtDownArrowFinal == null) {
                break missingId;
            }

            // From here the container lookups follow the field order. The first absent container
            // reported is the one nearest the top of the field list.
            id = R.id.txt_final_transition;
            LinearLayout txtFinalTransition = ViewBindings.findChildViewById(rootView, id);
            if (txtFinalTransition == null) {
                break missingId;
            }

            id = R.id.txt_icon_titled_row_tv;
            LinearLayoutCompat txtIconTitledRowTv = ViewBindings.findChildViewById(rootView, id);
            if (txtIconTitledRowTv == null) {
                break missingId;
            }

            id = R.id.txt_icon_tv;
            LinearLayoutCompat txtIconTv = ViewBindings.findChildViewById(rootView, id);
            if (txtIconTv == null) {
                break missingId;
            }

            id = R.id.txt_image_text_row;
            LinearLayout txtImageTextRow = ViewBindings.findChildViewById(rootView, id);
            if (txtImageTextRow == null) {
                break missingId;
            }

            id = R.id.txt_image_text_row_vertical;
            LinearLayout txtImageTextRowVertical = ViewBindings.findChildViewById(rootView, id);
            if (txtImageTextRowVertical == null) {
                break missingId;
            }

            // The four li-prefixed IDs and the no-scale-no-wrap variant are looked up separately,
            // even though their names share prefixes. Each must exist at its own ID.
            id = R.id.txt_li_title_txt_desc;
            LinearLayout txtLITitleTxtDesc = ViewBindings.findChildViewById(rootView, id);
            if (txtLITitleTxtDesc == null) {
                break missingId;
            }

            id = R.id.txt_li_title_txt_title;
            LinearLayout txtLITitleTxtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtLITitleTxtTitle == null) {
                break missingId;
            }

            id = R.id.txt_li_txt_title_txt_desc;
            LinearLayout txtLITxtTitleTxtDesc = ViewBindings.findChildViewById(rootView, id);
            if (txtLITxtTitleTxtDesc == null) {
                break missingId;
            }

            id = R.id.txt_li_txt_title_txt_title;
            LinearLayoutCompat txtLITxtTitleTxtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtLITxtTitleTxtTitle == null) {
                break missingId;
            }

            id = R.id.txt_li_txt_title_txt_title_no_scale_no_wrap;
            LinearLayoutCompat txtLITxtTitleTxtTitleNoScaleNoWrap = ViewBindings.findChildViewById(rootView, id);
            if (txtLITxtTitleTxtTitleNoScaleNoWrap == null) {
                break missingId;
            }

            // Label, left image and multi-line hint are checked before the progress views,
            // matching their declaration order.
            id = R.id.txt_label_content;
            TextView txtLabelContent = ViewBindings.findChildViewById(rootView, id);
            if (txtLabelContent == null) {
                break missingId;
            }

            id = R.id.txt_left_image;
            ImageView txtLeftImage = ViewBindings.findChildViewById(rootView, id);
            if (txtLeftImage == null) {
                break missingId;
            }

            id = R.id.txt_multi_line_hint;
            TextView txtMultiLineHint = ViewBindings.findChildViewById(rootView, id);
            if (txtMultiLineHint == null) {
                break missingId;
            }

            // The progress frame is checked before the progress bar, so a layout lacking both
            // reports txt_progress_frame.
            id = R.id.txt_progress_frame;
            RelativeLayout txtProgressFrame = ViewBindings.findChildViewById(rootView, id);
            if (txtProgressFrame == null) {
                break missingId;
            }

            id = R.id.txt_progress_main;
            ProgressBar txtProgressMain = ViewBindings.findChildViewById(rootView, id);
            if (txtProgressMain == null) {
                break missingId;
            }

            // The right-side text views follow, ending with txtRightImage. All must be present as
            // TextViews for the method to go on.
            id = R.id.txt_right_action;
            TextView txtRightAction = ViewBindings.findChildViewById(rootView, id);
            if (txtRightAction == null) {
                break missingId;
            }

            id = R.id.txt_right_desc;
            TextView txtRightDesc = ViewBindings.findChildViewById(rootView, id);
            if (txtRightDesc == null) {
                break missingId;
            }

            // Each styled description variant is its own mandatory lookup. Deleting any one from
            // the layout makes the whole bind throw rather than leaving that field null.
            id = R.id.txt_right_desc_big_green_text_size10;
            TextView txtRightDescBigGreenTextSize10 = ViewBindings.findChildViewById(rootView, id);
            if (txtRightDescBigGreenTextSize10 == null) {
                break missingId;
            }

            id = R.id.txt_right_desc_loose;
            TextView txtRightDescLoose = ViewBindings.findChildViewById(rootView, id);
            if (txtRightDescLoose == null) {
                break missingId;
            }

            id = R.id.txt_right_desc_medium_grey_text_size12;
            TextView txtRightDescMediumGreyTextSize12 = ViewBindings.findChildViewById(rootView, id);
            if (txtRightDescMediumGreyTextSize12 == null) {
                break missingId;
            }

            id = R.id.txt_right_desc_text_size10;
            TextView txtRightDescTextSize10 = ViewBindings.findChildViewById(rootView, id);
            if (txtRightDescTextSize10 == null) {
                break missingId;
            }

            id = R.id.txt_right_desc_text_size11;
            TextView txtRightDescTextSize11 = ViewBindings.findChildViewById(rootView, id);
            if (txtRightDescTextSize11 == null) {
                break missingId;
            }

            id = R.id.txt_right_desc_thin_text_size11;
            TextView txtRightDescThinTextSize11 = ViewBindings.findChildViewById(rootView, id);
            if (txtRightDescThinTextSize11 == null) {
                break missingId;
            }

            id = R.id.txt_right_desc_thin_text_size12;
            TextView txtRightDescThinTextSize12 = ViewBindings.findChildViewById(rootView, id);
            if (txtRightDescThinTextSize12 == null) {
                break missingId;
            }

            id = R.id.txt_right_desc_thin_text_size13;
            TextView txtRightDescThinTextSize13 = ViewBindings.findChildViewById(rootView, id);
            if (txtRightDescThinTextSize13 == null) {
                break missingId;
            }

            id = R.id.txt_right_desc_virtual_number;
            TextView txtRightDescVirtualNumber = ViewBindings.findChildViewById(rootView, id);
            if (txtRightDescVirtualNumber == null) {
                break missingId;
            }

            id = R.id.txt_right_desc_wedding;
            TextView txtRightDescWedding = ViewBindings.findChildViewById(rootView, id);
            if (txtRightDescWedding == null) {
                break missingId;
            }

            id = R.id.txt_right_image;
            TextView txtRightImage = ViewBindings.findChildViewById(rootView, id);
            if (txtRightImage == null) {
                break missingId;
            }

            // txtSubTitle uses the plain txt_sub_title ID, while txtTitle uses
            // time_slots_txt_title. Both are assigned as AppCompatTextView.
            id = R.id.txt_sub_title;
            AppCompatTextView txtSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtSubTitle == null) {
                break missingId;
            }

            id = R.id.time_slots_txt_title;
            AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }

            // Found first as a plain View, so its own null check reports view_card_recycler before
            // any nested binding is attempted.
            id = R.id.view_card_recycler;
            View viewCardRecycler = ViewBindings.findChildViewById(rootView, id);
            if (viewCardRecycler == null) {
                break missingId;
            }
            // The nested bind runs at once, before the remaining lookups. Any exception it raises
            // leaves this method directly and is not turned into the missing-ID message below.
            CardRecyclerBinding binding_viewCardRecycler = CardRecyclerBinding.bind(viewCardRecycler);

            // Typed as plain View, so only absence, not the widget class, can make this lookup
            // fail.
            id = R.id.time_slots_view_divider;
            View viewDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewDivider == null) {
                break missingId;
            }

            id = R.id.view_divider_recycler;
            // Same pattern as view_card_recycler: a plain View check first, then wrapping in a
            // nested binding.
            View viewDividerRecycler = ViewBindings.findChildViewById(rootView, id);
            if (viewDividerRecycler == null) {
                break missingId;
            }
            // Wrapped with CardRecyclerViewBinding, a different binding class from the one used
            // for view_card_recycler, so the two containers expose different nested structures.
            CardRecyclerViewBinding binding_viewDividerRecycler = CardRecyclerViewBinding.bind(viewDividerRecycler);

            // Arguments follow the constructor's parameter order exactly. Swapping two arguments
            // of the same type here would still compile and silently put the wrong view in a
            // field.
            return new TimeSlotsBinding((RelativeLayout) rootView, btn1, btn2, buttonLayout, childLayout,
                    hdTxt, hintTxt, mainRecyclerView, txt1, txt2, txt3, txt4, txt5, txt6, txt7, txt8,
                    txt9, txt10, txtDownArrow, txtDownArrowFinal,
                    txtFinalTransition, txtIconTitledRowTv, txtIconTv, txtImageTextRow,
                    txtImageTextRowVertical, txtLITitleTxtDesc, txtLITitleTxtTitle, txtLITxtTitleTxtDesc,
                    txtLITxtTitleTxtTitle, txtLITxtTitleTxtTitleNoScaleNoWrap, txtLabelContent,
                    txtLeftImage, txtMultiLineHint, txtProgressFrame, txtProgressMain, txtRightAction,
                    txtRightDesc, txtRightDescBigGreenTextSize10, txtRightDescLoose,
                    txtRightDescMediumGreyTextSize12, txtRightDescTextSize10, txtRightDescTextSize11,
                    txtRightDescThinTextSize11, txtRightDescThinTextSize12, txtRightDescThinTextSize13,
                    txtRightDescVirtualNumber, txtRightDescWedding, txtRightImage,
                    txtSubTitle, txtTitle,
                    binding_viewCardRecycler, viewDivider, binding_viewDividerRecycler);
        }
        // Reached only through a break. For example, if txt_right_desc_loose is absent, every
        // earlier lookup succeeded and id equals R.id.txt_right_desc_loose. getResourceName turns
        // it into a package:id/txt_right_desc_loose string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a partly bound instance,
        // and the message points straight at the absent layout ID.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
