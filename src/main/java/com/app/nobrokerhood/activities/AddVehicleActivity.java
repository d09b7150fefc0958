/*
 * Registers a vehicle for the current apartment. The user types a number and picks two- or
 * four-wheeler with radio buttons, whose listener keeps vehicleType in step. Tapping add checks
 * the number length and posts the apartment id, number and type to the add-vehicle endpoint. The
 * server's sts field decides the outcome: either a confirmation toast is shown and the screen
 * closes, or an error toast is shown and the screen stays open.
 */
package com.app.nobrokerhood.activities;

import ClickListeners.ApiCallback;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.models.Response;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.Map;

import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.DoorUtilities;

/**
 * Class Name: AddVehicleActivity.java
 * Add Vehicle
 */
public class AddVehicleActivity extends PromotionBaseActivity implements View.OnClickListener {
	private final String className = AddVehicleActivity.class.getName();
	private EditText vehicleNumberInput;
	private TextInputLayout numberInputLayout;


	private RadioGroup vehicleTypeGroup;
	private RadioButton twoWheelerButton;
	private RadioButton fourWheelerButton;

	/**
	 * This default is used until the radio group reports a change, so an untouched group still
	 * sends a valid type.
	 */
	private String vehicleType = "TWO_WHEELER";

	private void submitVehicle() {
		ApiCallback<Response> apiCallback = new ApiCallback<Response>() {
			@Override
			public void onSuccess(Response response) {
				// An sts of 1 means success. The server's msg is preferred, and fixed text is used
				// when it is null or empty.
				if (response.getSts() == 1) {
					if (response.getMsg() != null && response.getMsg().length() > 0)
						DoorUtilities.getInstance().showDedupedToast(response.getMsg(), AddVehicleActivity.this);
					else
						DoorUtilities.getInstance().showDedupedToast("Vehicle Added Successfully", AddVehicleActivity.this);
					finish();
				} else {
					if (response.getMsg() != null && response.getMsg().length() > 0)
						DoorUtilities.getInstance().showToast(response.getMsg(), AddVehicleActivity.this);
					else
						DoorUtilities.getInstance().showToast(getResources().getString(R.string.something_went_wrong_please_try_again), AddVehicleActivity.this);
				}
			}

			@Override
			public void onError(VolleyError error) {

			}
		};

		Map params = new HashMap<>();
		// The apartmentId key is left out entirely when no current apartment is set.
		if (AppState.INSTANCE.getCurrentApartment() != null)
			params.put("apartmentId", AppState.INSTANCE.getCurrentApartment().getId());
		params.put("no", vehicleNumberInput.getText().toString());
		params.put("type", vehicleType);

		ApiRequest<Response> apiRequest = new ApiRequest<>(ApiUrls.ADD_VEHICLE, params,
				1, apiCallback, Response.class);

		apiRequest.execute("Please wait...", getSupportFragmentManager());
	}

	@Override
	public String getActivityName() {
		return "AddVehicleActivity";
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.add_vehicle;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.addVehicleButton:
				// At least six characters are needed after trimming, so a five-character "AB 12"
				// shows the invalid-number error while "KA01AB12" submits.
				if (vehicleNumberInput.getText().toString().trim().length() >= 6) {
					// Disabling the error removes a message left by an earlier failed attempt.
					numberInputLayout.setErrorEnabled(false);
					submitVehicle();
				} else {
					numberInputLayout.setErrorEnabled(true);
					numberInputLayout.setError(getResources().getString(R.string.vehicle_number_invalid));
				}
				break;
			case R.id.back_button:
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View vehicleHeader = findViewById(R.id.header_vehicle);
		TextView headingTextView = vehicleHeader.findViewById(R.id.header_title_page);
		headingTextView.setText("Add a Vehicle");

		vehicleHeader.findViewById(R.id.back_button)
				.setOnClickListener(this);
		findViewById(R.id.addVehicleButton).setOnClickListener(this);

		vehicleNumberInput = findViewById(R.id.vehicle_number_input_add_vehicle);
		numberInputLayout = findViewById(R.id.view_vehicle_number_input_layout);

		vehicleTypeGroup = findViewById(R.id.group_vehicle_type);
		twoWheelerButton  = findViewById(R.id.radio_two_wheeler);
		fourWheelerButton = findViewById(R.id.radio_four_wheeler);

		vehicleTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				// Any checked id other than the two-wheeler button, including -1 when the group is
				// cleared, selects FOUR_WHEELER.
				if(i == twoWheelerButton.getId()){
					vehicleType = "TWO_WHEELER";
				} else {
					vehicleType = "FOUR_WHEELER";
				}
			}
		});
	}
}
