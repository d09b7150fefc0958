/*
 * Shows a title-less feedback dialog whose submit button logs an analytics event and sends the
 * typed text to the Firebase Realtime Database under "feedback", together with society, user
 * phone, device and time details. An optional "httpUrl" argument both reveals the screenshot label
 * and is stored with the entry. onStart stretches the window to full width with a transparent
 * background.
 */
package com.app.nobrokerhood.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.util2.AppLogger;
import app.util2.DoorUtilities;

import com.app.nobrokerhood.R;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;

public class FeedbackDialogFragment extends DialogFragment implements View.OnClickListener {

    Button buttonSubmit;
    Button buttonCancel;
    private TextView screenShotTextView;
    private EditText feedbackEditText;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be removed here, before the dialog's content view is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        buttonSubmit = (Button) view.findViewById(R.id.buttonSubmit);
        buttonCancel = (Button) view.findViewById(R.id.buttonCancel);
        screenShotTextView = view.findViewById(R.id.screenShotTextView);
        buttonSubmit.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
        feedbackEditText = view.findViewById(R.id.feedBackEditText);
        // The label appears only when the caller passed "httpUrl"; the same key is checked again
        // on submit.
        if(getArguments()!=null && getArguments().containsKey("httpUrl")){
            screenShotTextView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonSubmit:
                // Whitespace-only text counts as empty: a toast is shown and the dialog stays
                // open.
                if (TextUtils.isEmpty(feedbackEditText.getText().toString().trim()))
                        DoorUtilities.getInstance().showToast("Feedback required",getActivity());
                else {
                    HashMap<String, String> messageMap = new HashMap<>();
                    try {
                        // The analytics event carries the untrimmed text, while the database entry
                        // stores the trimmed one.
                        messageMap.put("message", feedbackEditText.getText().toString());
                        DoorUtilities.getInstance().logEventAsync("feedback","feedback", messageMap);
                        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
                        String path = "feedback";
                        HashMap<String, Object> contentMap = new HashMap<String, Object>();
                        contentMap.put("societyId", DoorUtilities.getInstance().getSocietyId(getActivity()));
                        contentMap.put("userPhone", DoorUtilities.getInstance().getUserPhoneNumber(getActivity()));
                        contentMap.put("feedback", feedbackEditText.getText().toString().trim());
                        contentMap.put("manufacturer", Build.MANUFACTURER);
                        contentMap.put("model", Build.MODEL);
                        contentMap.put("time", System.currentTimeMillis());
                        contentMap.put("appVersion", "532");
                        if(getArguments()!=null && getArguments().containsKey("httpUrl")){
                            // Appending "" turns a null value under the key into the string
                            // "null".
                            contentMap.put("screenshot", getArguments().getString("httpUrl")+"");
                        }


                        // push() adds a child under a new unique key, so every submission is a
                        // separate entry; the write is not awaited, so the thank-you toast appears
                        // whatever its outcome.
                        ref.child(path).push().setValue(contentMap);
                        DoorUtilities.getInstance().showDedupedToast("Thank you for getting in touch!", getActivity());

                    } catch (Exception ex) {
                        AppLogger.logException(ex);
                    }
                    // Dismissed even when building or sending the entry threw; the exception is
                    // only logged.
                    dismiss();
                }
                break;
            case R.id.buttonCancel:
                dismiss();
                break;
        }


    }

    @Override
    public void onStart() {
        super.onStart();

        // safety check
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Full width and wrapped height, with a transparent window background so the default
            // dialog background does not show around the layout.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }
    }


}
