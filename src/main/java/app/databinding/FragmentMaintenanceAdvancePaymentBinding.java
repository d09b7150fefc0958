/*
 * Abstract holder for the views of an advance-payment form layout: groups, guidelines, a spinner,
 * a text input with its layout, several text views, dividers, a logo and a post button. A subclass
 * passes every view into the protected constructor, which stores each one in a public final field
 * so callers use the views directly. This class declares no binding behaviour of its own.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

public abstract class FragmentMaintenanceAdvancePaymentBinding extends ViewDataBinding {
    /**
     * ConstraintLayout Group views switch the visibility of all the views they reference together.
     * Changing spinnerGroup, inputGroup or errorGroup affects every member at once.
     */
    @NonNull
    public final Group spinnerGroup;
    @NonNull
    public final Button postBtn;
    @NonNull
    public final Group inputGroup;
    @NonNull
    public final EditText inputText;
    /**
     * The three Guidelines draw nothing; they are only anchors that other views in the layout
     * constrain to.
     */
    @NonNull
    public final Guideline startGuide;
    @NonNull
    public final Guideline centerGuide;
    @NonNull
    public final Guideline endGuide;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final Group errorGroup;
    @NonNull
    public final Spinner spinner;
    /**
     * inputLayout and inputText are separate fields, so the TextInputLayout wrapper and the
     * EditText it may contain are reached independently.
     */
    @NonNull
    public final TextInputLayout inputLayout;
    @NonNull
    public final TextView errorText;
    @NonNull
    public final TextView hintTxt;
    @NonNull
    public final TextView progressTxt;
    @NonNull
    public final TextView spinnerText;
    /**
     * The dividers are typed as plain View, so any widget class in the layout satisfies these
     * fields.
     */
    @NonNull
    public final View topDivider;
    @NonNull
    public final View bottomDivider;

    protected FragmentMaintenanceAdvancePaymentBinding(Object _bindingComponent, View _root, int _localFieldCount, Group spinnerGroup, Button postBtn, Group inputGroup, EditText inputText, Guideline startGuide, Guideline centerGuide, Guideline endGuide, ImageView logoImage, Group errorGroup, Spinner spinner, TextInputLayout inputLayout, TextView errorText, TextView hintTxt, TextView progressTxt, TextView spinnerText, View topDivider, View bottomDivider) {
        // _localFieldCount tells ViewDataBinding how many observable fields the subclass tracks.
        // This constructor passes it through unchanged.
        super(_bindingComponent, _root, _localFieldCount);
        this.spinnerGroup = spinnerGroup;
        this.postBtn = postBtn;
        this.inputGroup = inputGroup;
        this.inputText = inputText;
        this.startGuide = startGuide;
        this.centerGuide = centerGuide;
        this.endGuide = endGuide;
        this.logoImage = logoImage;
        this.errorGroup = errorGroup;
        this.spinner = spinner;
        this.inputLayout = inputLayout;
        this.errorText = errorText;
        this.hintTxt = hintTxt;
        this.progressTxt = progressTxt;
        this.spinnerText = spinnerText;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
    }
}
