/*
 * Declares the abstract binding for the rating survey screen built from nps_rating. It exposes
 * that layout's ten views as public fields. It keeps the survey details, feedback listener and
 * owning fragment in protected fields that a concrete subclass fills and reads while binding. The
 * static inflate methods create an instance through the data-binding runtime, with an optional
 * parent and attach flag.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ui.rating.RatingChangeListener;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.newnobrokerhood.nps.NPSRatingFragment;
import com.app.nobrokerhood.newnobrokerhood.nps.data.model.SurveyDetails;

public abstract class NpsRatingBinding extends ViewDataBinding {

    public final AppCompatButton submitButton;

    public final AppCompatEditText commentInput;

    public final AppCompatTextView additionalTextView;

    public final Guideline guideline;

    public final AppCompatImageView iconStart;

    public final AppCompatImageView iconEnd;

    public final ConstraintLayout contentLayout;

    public final RatingBar ratingBar;

    public final TextView titleText;

    public final TextView descriptionText;

    /**
     * Source of the texts, colors, icon and first question shown on the screen, read by the
     * subclass during binding.
     */
    protected SurveyDetails surveyDetails;

    /**
     * Read by the subclass shown here at the moment a rating changes rather than during binding.
     */
    protected RatingChangeListener feedbackListener;

    /**
     * Has no abstract setter here; the subclass stores it through its own setFragment.
     */
    protected NPSRatingFragment fragment;

    protected NpsRatingBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               AppCompatButton submitButton, AppCompatEditText commentInput,
                               AppCompatTextView additionalTextView, Guideline guideline,
                               AppCompatImageView iconStart, AppCompatImageView iconEnd,
                               ConstraintLayout contentLayout, RatingBar ratingBar,
                               TextView titleText, TextView descriptionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.commentInput = commentInput;
        this.additionalTextView = additionalTextView;
        this.guideline = guideline;
        this.iconStart = iconStart;
        this.iconEnd = iconEnd;
        this.contentLayout = contentLayout;
        this.ratingBar = ratingBar;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
    }

    public abstract void setSurveyDetails(SurveyDetails surveyDetails);

    public SurveyDetails getSurveyDetails() {
        return this.surveyDetails;
    }

    public abstract void setFeedbackListener(RatingChangeListener feedbackListener);

    public static NpsRatingBinding inflate(LayoutInflater inflater,
                                           ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component, so callers that need no custom component
        // can use this overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static NpsRatingBinding inflate(LayoutInflater inflater,
                                           ViewGroup root, boolean attachToRoot, Object component) {
        // When attachToRoot is false, root only supplies layout parameters and the caller must add
        // the view itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.nps_rating,
                root, attachToRoot, component);
    }
}
