/*
 * Adds the daily help passed in through the "bundleItem" intent extra to the current flat, with an
 * optional one-hour visiting slot. Tapping the time field opens a time picker whose callback
 * stores inTime and a derived outTime as 12-hour strings and shows them as a range. Submit sends
 * the help's id, its type and, if picked, both times in 24-hour form to the daily-help save
 * endpoint. On success, a shared filtered flag in AppState is set and the screen closes.
 */
package com.app.nobrokerhood.activities;

import ClickListeners.ApiCallback;
import ClickListeners.TimeSetListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.fragments.TimePickerFragment;
import com.app.nobrokerhood.models.DailyHelps;
import com.app.nobrokerhood.models.Response;
import com.app.nobrokerhood.models.UserDataWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.ObjectStore;

/**
 * Class Name: AddToMyFlatActivity.java
 * Adds a daily help to the current flat with an in and out time slot
 */
public class AddToMyFlatActivity extends PromotionBaseActivity implements View.OnClickListener {
	private EditText nameInput;
	private EditText addressInput;
	private TextView submitButton;

	private DailyHelps dailyHelp;
	private UserDataWrapper userData;

	private EditText timeEditText;
	/**
	 * Both hold 12-hour text such as "7:30AM". The picker callback sets them together, so a
	 * non-null inTime means outTime is set as well.
	 */
	String inTime;
	String outTime;

	private void loadDailyHelpFromIntent() {
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("bundleItem")) {
			dailyHelp = intent.getParcelableExtra("bundleItem");
		}
	}

	public void saveDailyHelp(DailyHelps dailyHelp) {
		ApiCallback<Response> apiCallback = new ApiCallback<Response>() {
			@Override
			public void onSuccess(Response response) {
				// The flag is set before finish() so that whichever screen reads AppState next
				// sees it.
				AppState.INSTANCE.setFiltered(true);
				finish();
			}

			@Override
			public void onError(VolleyError error) {

			}
		};

		HashMap params = new HashMap<>();

		// A help whose attributes carry no type is saved as "MAID".
		if(dailyHelp.getAttributes().getType()!=null) {
			params.put("type", dailyHelp.getAttributes().getType());
		} else {
			params.put("type", "MAID");
		}

		params.put("helpId", dailyHelp.getId());
		// inTime and outTime are null until a time is picked, and are sent only after that, in
		// 24-hour form, e.g. "9:05PM" becomes "21:05".
		if (inTime != null) {
			try {
				// Locale.ENGLISH keeps AM/PM parsing the same whatever the device locale. On a
				// ParseException the stack trace is printed and any time not yet added is left
				// out, but the request is still sent.
				SimpleDateFormat picked = new SimpleDateFormat("h:mma", Locale.ENGLISH);
				SimpleDateFormat sent = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
				params.put("inTime", sent.format(picked.parse(inTime)));
				params.put("outTime", sent.format(picked.parse(outTime)));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}


		ApiRequest<Response> apiRequest = new ApiRequest<>(ApiUrls.BASE_URL + "api/v1/secured/loggedin/daily-help/save",
				                                                   params, 1, apiCallback, Response.class);

		apiRequest.execute("Please wait...", getSupportFragmentManager());
	}

	@Override
	public String getActivityName() {
		return "AddToMyFlatActivity";
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.add_to_my_flat_layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loadDailyHelpFromIntent();

		userData = ObjectStore.INSTANCE.getObject(getApplicationContext(), "user_data", UserDataWrapper.class);

		submitButton = findViewById(R.id.submitButton);
		nameInput = findViewById(R.id.name_dailyHelp);
		timeEditText = findViewById(R.id.timeEditText);

		addressInput = findViewById(R.id.addressInput);

		submitButton.setOnClickListener(this);

		View deputeGuardView = findViewById(R.id.header_addToMyFlat);
		TextView headingTextView = deputeGuardView.findViewById(R.id.header_title_page);
		headingTextView.setText("Add to My Flat");

		ImageView backImageView = deputeGuardView.findViewById(R.id.back_button);
		backImageView.setOnClickListener(this);
		timeEditText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.timeEditText: {
				TimePickerFragment timePickerFragment = new TimePickerFragment();
				timePickerFragment.setTimePickerInterface(new TimeSetListener() {
					@Override
					public void setTime(int hours, int mins){}
					@Override
					public void setTime(final int hours, final int mins, String timeSet) {
						// Minutes are zero-padded but hours are not, so 7 h 5 min AM becomes
						// "7:05AM", which matches the "h:mma" pattern that saveDailyHelp parses.
						inTime = hours + ":" + (mins < 10 ? "0" + mins : mins) + timeSet;
						// End time is one hour later; 12 wraps to 1, and 11 flips AM/PM, e.g.
						// "11:30AM" ends at "12:30PM" and "12:30PM" at "1:30PM".
						int endHour = hours == 12 ? 1 : hours + 1;
						String endTOD;
						// Only hour 11 crosses noon or midnight, so only it flips the suffix:
						// "11:15PM" ends at "12:15AM".
						if (hours == 11) {
							if (timeSet.equals("PM"))
								endTOD = "AM";
							else
								endTOD = "PM";
						} else
							endTOD = timeSet;
						outTime = endHour + ":" + (mins < 10 ? "0" + mins : mins) + endTOD;
						timeEditText.setText(inTime + " - " + outTime);
					}
				});
				timePickerFragment.show(getSupportFragmentManager(), "TAG");
				break;
			}
			case R.id.back_button:
				finish();
				break;

			case R.id.submitButton:
				// Submitting without picking a time sends only type and helpId.
				saveDailyHelp(dailyHelp);
				break;
		}
	}
}
