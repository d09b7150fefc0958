/*
 * Binds survey details to the rating form. setSurveyDetails and setFeedbackListener store their
 * values and set dirty bits; executeBindings later copies the template's title, additional text,
 * submit label, icon and first question's description into the views, with text colors parsed from
 * the template. The rating bar gets a listener holder that leads to onRatingBarChanged. That
 * method reads the current survey and listener and forwards the rating with the first question's
 * threshold. Bits are 1 for survey details, 4 for the feedback listener and 8 for a full refresh,
 * guarded by this object's lock.
 */
package app.databinding;

import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.RatingBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.callback.RatingListenerHolder;
import app.ui.rating.RatingChangeListener;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.newnobrokerhood.nps.NPSRatingFragment;
import com.app.nobrokerhood.newnobrokerhood.nps.data.model.NPSQuestion;
import com.app.nobrokerhood.newnobrokerhood.nps.data.model.SurveyDetails;
import com.app.nobrokerhood.newnobrokerhood.nps.data.model.TemplateDetails;

import java.util.List;

public class NpsRatingFormBinding extends NpsRatingBinding implements RatingListenerHolder.Listener {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        INCLUDES = null;
        // These three views are found by id rather than binding tag and land in slots 7, 8 and 9.
        // The other slots are 0 content layout, 1 end icon, 2 title, 3 description, 4 rating bar,
        // 5 additional text and 6 submit button.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.guideline, 7);
        VIEWS_WITH_IDS.put(R.id.icon_start, 8);
        VIEWS_WITH_IDS.put(R.id.comment_input, 9);
    }

    private final RatingBar.OnRatingBarChangeListener ratingListener;
    private long dirtyFlags;

    public NpsRatingFormBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, INCLUDES, VIEWS_WITH_IDS));
    }

    private NpsRatingFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatButton) bindings[6], (AppCompatEditText) bindings[9], (AppCompatTextView) bindings[5], (Guideline) bindings[7], (AppCompatImageView) bindings[8], (AppCompatImageView) bindings[1], (ConstraintLayout) bindings[0], (RatingBar) bindings[4], (TextView) bindings[2], (TextView) bindings[3]);
        this.dirtyFlags = -1;
        this.submitButton.setTag(null);
        this.additionalTextView.setTag(null);
        this.iconEnd.setTag(null);
        this.contentLayout.setTag(null);
        this.ratingBar.setTag(null);
        this.titleText.setTag(null);
        this.descriptionText.setTag(null);
        setRootTag(root);
        // Created once here with this binding as its listener and id 1; it is attached to the
        // rating bar only during a full refresh (bit 8).
        this.ratingListener = new RatingListenerHolder(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A full refresh sets only bit 8, and both the 0x9 and 0x8 masks in executeBindings
            // include it, so every view and the rating listener are bound.
            this.dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (50 == variableId) {
            setSurveyDetails((SurveyDetails) variable);
        } else if (1 == variableId) {
            setFragment((NPSRatingFragment) variable);
        } else if (33 == variableId) {
            setFeedbackListener((RatingChangeListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void onRatingBarChanged(int index, RatingBar ratingBar, float rating, boolean fromUser) {
        // Both fields are read at callback time, so a listener set after binding takes effect
        // without a rebind. If the listener, survey, template, question list or first question is
        // missing, the change is dropped.
        SurveyDetails surveyDetails = this.surveyDetails;
        RatingChangeListener feedbackListener = this.feedbackListener;
        if (feedbackListener != null && surveyDetails != null) {
            TemplateDetails templateDetails = surveyDetails.getTemplateDetails();
            if (templateDetails != null) {
                List<NPSQuestion> questionList = templateDetails.getQuestionList();
                if (questionList != null) {
                    // getFromList yields null for an empty or too-short list, so a survey without
                    // questions sends no callback.
                    NPSQuestion question = ViewDataBinding.getFromList(questionList, 0);
                    if (question != null) {
                        feedbackListener.onRatingChanged(ratingBar, rating, question.getGoodFeedbackThreshold());
                    }
                }
            }
        }
    }

    @Override
    public void setFeedbackListener(RatingChangeListener FeedbackListener) {
        this.feedbackListener = FeedbackListener;
        synchronized (this) {
            // If only bit 4 is set, the requested rebind changes no view, since executeBindings
            // tests only masks 0x9 and 0x8; the new listener is instead picked up by
            // onRatingBarChanged when it runs.
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    public void setSurveyDetails(SurveyDetails SurveyDetails) {
        this.surveyDetails = SurveyDetails;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    /**
     * Unlike the other setters it neither marks a dirty bit nor notifies, and no binding here
     * reads the fragment; it is only stored.
     */
    public void setFragment(NPSRatingFragment Fragment) {
        this.fragment = Fragment;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SurveyDetails details = this.surveyDetails;

        String additionalValue = null;
        String templateTitle = null;
        String titleTextColorValue = null;
        String descriptionTextColorValue = null;
        String descriptionTextValue = null;
        String submitButtonValue = null;
        String iconValue = null;
        boolean titleTextColorMissing = false;
        boolean descriptionTextColorMissing = false;
        boolean iconMissing = false;
        int titleTextColor = 0;
        int descriptionColor = 0;
        // Mask 0x9 rebinds the template views when survey details change (bit 1) or on a full
        // refresh (bit 8). Example: setSurveyDetails alone leaves 1, so 1 & 0x9 rebinds the texts
        // while 1 & 0x8 is 0 and the rating listener is left as attached.
        if ((dirtyFlags & 0x9l) != 0) {
            TemplateDetails templateDetails = null;
            // Each missing link (details, template, question list, first question) leaves the
            // values taken from it null.
            if (details != null) {
                templateDetails = details.getTemplateDetails();
            }

            List<NPSQuestion> questionList = null;
            if (templateDetails != null) {
                additionalValue = templateDetails.getAdditionalText();
                templateTitle = templateDetails.getTitle();
                submitButtonValue = templateDetails.getSubmitButtonText();
                titleTextColorValue = templateDetails.getTitleTextColor();
                iconValue = templateDetails.getIcon();
                questionList = templateDetails.getQuestionList();
            }

            // A null title color falls back to "#464646" below, and the description color follows
            // the same rule.
            if (titleTextColorValue == null) {
                titleTextColorMissing = true;
            }


            if (iconValue == null) {
                iconMissing = true;
            }

            if ((dirtyFlags & 0x9l) != 0) {
                if (titleTextColorMissing) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }

            if ((dirtyFlags & 0x9l) != 0) {
                if (iconMissing) {
                    dirtyFlags |= 512;
                } else {
                    dirtyFlags |= 256;
                }
            }

            NPSQuestion mQuestion = null;
            if (questionList != null) {
                mQuestion = ViewDataBinding.getFromList(questionList, 0);
            }

            if (mQuestion != null) {
                descriptionTextValue = mQuestion.getDescription();
                descriptionTextColorValue = mQuestion.getDescriptionTextColor();
            }

            if (descriptionTextColorValue == null) {
                descriptionTextColorMissing = true;
            }
            if ((dirtyFlags & 0x9l) != 0) {
                if (descriptionTextColorMissing) {
                    dirtyFlags |= 128;
                } else {
                    dirtyFlags |= 64;
                }
            }
        }
        if ((dirtyFlags & 0x9l) != 0) {

            if (titleTextColorMissing) {
                titleTextColor = Color.parseColor("#464646");
            } else {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so a malformed template color aborts this binding pass.
                titleTextColor = Color.parseColor(titleTextColorValue);
            }

            if (descriptionTextColorMissing) {
                descriptionColor = Color.parseColor("#464646");
            } else {
                descriptionColor = Color.parseColor(descriptionTextColorValue);
            }

            if (iconMissing) {
                // A null icon becomes an empty string before it reaches the image adapter.
                iconValue = "";
            }
        }

        if ((dirtyFlags & 0x9l) != 0) {
            TextViewBindingAdapter.setText(this.submitButton, submitButtonValue);
            TextViewBindingAdapter.setText(this.additionalTextView, additionalValue);
            TemplateDetails.IconBindingAdapter.loadImage(this.iconEnd, iconValue);
            TextViewBindingAdapter.setText(this.titleText, templateTitle);
            this.titleText.setTextColor(titleTextColor);
            TextViewBindingAdapter.setText(this.descriptionText, descriptionTextValue);
            this.descriptionText.setTextColor(descriptionColor);
        }
        if ((dirtyFlags & 0x8l) != 0) {

            // Runs only on a full refresh, so the listener is set after construction and on later
            // invalidateAll calls, not after every data change.
            RatingBarBindingAdapter.setListeners(this.ratingBar, this.ratingListener, null);
        }
    }
}
