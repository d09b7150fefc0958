/*
 * Confirmation dialog for switching to the society of a resident apartment. The apartment is
 * looked up by the apartmentId argument first, then the societyId argument, and otherwise by the
 * phone number in AppState. Its apartment and society names are shown. Continue passes a display
 * label and the society id to HomeActivity.onSocietySelected; Not now only closes the dialog.
 */
package com.app.nobrokerhood.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.HomeActivity;
import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.models.ResidentApartment;

import app.util2.DoorUtilities;

public class ChangeSocietyDialog extends SuperDialogFragment implements View.OnClickListener {

    private TextView notNowTextView;
    private TextView continueTextView;

    private View rootView;
    private ResidentApartment residentApartment;
    private TextView societyNameTextView;
    private String apartmentId;
    /**
     * Both ids come from optional arguments read by getBundle and stay null when absent.
     */
    private String societyId;

    public ChangeSocietyDialog() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.dialog_change_society, container, false);
        societyNameTextView = rootView.findViewById(R.id.societyNameTextView);

        getBundle();
        // apartmentId takes precedence, so when both arguments are present the societyId is
        // ignored.
        if(apartmentId != null){
            residentApartment = DoorUtilities.getInstance().findApartmentById(getContext(), apartmentId);
        }else if(societyId != null){
            residentApartment = DoorUtilities.getInstance().getResidentApartment(getContext(),societyId);
        }else {
            residentApartment = DoorUtilities.getInstance().getResidentApartment(getContext(), AppState.INSTANCE.getPhoneNumber());
        }

        // When no apartment is found the label keeps its layout text, and Continue later just
        // closes the dialog.
        if (residentApartment != null)
            societyNameTextView.setText(residentApartment.getApartment().getName() + ", " + residentApartment.getSociety().getName());

        notNowTextView = (TextView) rootView.findViewById(R.id.notNowTextView);
        continueTextView = rootView.findViewById(R.id.continueTextView);

        notNowTextView.setOnClickListener(this);
        continueTextView.setOnClickListener(this);
        return rootView;
    }

    private void getBundle() {
        Bundle bundle = getArguments();
        if(bundle != null) {
            if(bundle.containsKey("societyId"))
                societyId = bundle.getString("societyId");
            if(bundle.containsKey("apartmentId"))
                apartmentId = bundle.getString("apartmentId");
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            // Widened here because the dialog window exists only once the dialog has started.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removing the title must happen before any content is set, so it is done while the dialog
        // is created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.notNowTextView:
                dismiss();
                break;

            case R.id.continueTextView:
                // The dialog is dismissed before the host is notified. The change is passed on
                // only when the host activity is HomeActivity and an apartment was resolved.
                dismiss();
                if(getActivity()!= null && getActivity() instanceof HomeActivity) {
                    if (residentApartment != null) {
                        // Commercial residents get "<apartment>, <society>", and other residents
                        // get "<apartment>, <area>, <society>". Both forms pass the same society
                        // id.
                        if (DoorUtilities.isCommercialResident(residentApartment)) {
                            ((HomeActivity) getActivity()).onSocietySelected(residentApartment.getApartment().getName() + ", " + residentApartment.getSociety().getName(), residentApartment.getSociety().getId());
                        } else {
                            ((HomeActivity) getActivity()).onSocietySelected(residentApartment.getApartment().getName() + ", " + residentApartment.getArea().getName() + ", " + residentApartment.getSociety().getName(), residentApartment.getSociety().getId());
                        }
                    }
                }
                break;
        }
    }

}
