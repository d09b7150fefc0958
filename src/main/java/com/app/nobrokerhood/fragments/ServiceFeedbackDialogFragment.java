/*
 * Builds a feedback dialog in code: a five-star bar with whole-star steps and a comment field
 * below it, titled with the visitor's name. Submit reads both and passes them, with the visitor
 * from the arguments, to sendFeedback. sendFeedback posts them to the visit feedback endpoint and
 * toasts the server's message. The visitor is the Parcelable under "bundleTitleKey". Without it
 * the dialog still opens, but Submit sends nothing.
 */
package com.app.nobrokerhood.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.models.Response;
import com.app.nobrokerhood.models.Visitor;

import java.util.HashMap;
import java.util.Map;

import ClickListeners.ApiCallback;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.DoorUtilities;

/**
 * Asks for a rating and a comment on a past visit (a plumber, a delivery...) and sends them.
 */
public class ServiceFeedbackDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Visitor visitor = getArguments() != null ? getArguments().getParcelable("bundleTitleKey") : null;
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        RatingBar ratingBar = new RatingBar(requireContext());
        ratingBar.setNumStars(5);
        // Step 1 keeps ratings whole, so the int cast at Submit loses nothing: 4.0 gives 4.
        ratingBar.setStepSize(1);
        EditText comment = new EditText(requireContext());
        comment.setHint("Comment");
        layout.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(comment);
        // Visitor name comes first, then company. With no visitor, name is "" and the title reads
        // "Feedback for ". Only a visitor with neither field gives a null name and the plain title
        // "Feedback".
        String name = visitor == null ? "" : visitor.getVisitorName() != null ? visitor.getVisitorName() : visitor.getCompany();
        return new AlertDialog.Builder(requireContext())
                .setTitle("Feedback" + (name == null ? "" : " for " + name))
                .setView(layout)
                .setPositiveButton("Submit", (dialog, which) -> sendFeedback(visitor, (int) ratingBar.getRating(), comment.getText().toString()))
                .setNegativeButton("Cancel", null)
                .create();
    }

    private void sendFeedback(Visitor visitor, int rating, String comment) {
        if (visitor == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("visitId", visitor.getId());
        params.put("rating", String.valueOf(rating));
        params.put("comment", comment);
        // The application context is taken now, while the dialog is still attached, because the
        // reply comes after the dialog has closed.
        android.content.Context context = getContext() != null ? getContext().getApplicationContext() : null;
        new ApiRequest<>(ApiUrls.BASE_URL + "api/v1/secured/visit/feedback", params, Request.Method.POST, new ApiCallback<Response>() {
            @Override
            public void onSuccess(Response response) {
                if (context != null) {
                    DoorUtilities.getInstance().showToast(response.getMsg(), context);
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        }, Response.class).execute();
    }
}
