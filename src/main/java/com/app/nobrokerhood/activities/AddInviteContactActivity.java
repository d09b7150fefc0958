/*
 * Collects a name and phone number, checks them when the add button is tapped, and returns them to
 * the calling screen. The result is a selected Contact under the "bundleItem" extra with
 * RESULT_OK, after which the screen closes. While the name is typed, a text watcher rewrites the
 * button label to show the person and their role.
 */
package com.app.nobrokerhood.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.Contact;

import java.util.ArrayList;

import app.util2.DoorUtilities;

/**
 * Class Name: AddInviteContactActivity.java
 * Activity to enter a contact's name and phone and return it as the result
 */
public class AddInviteContactActivity extends PromotionBaseActivity implements View.OnClickListener {

	@Override
	public String getActivityName() {
		return "AddInviteContactActivity";
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.add_invite_contact;
	}

	private Button addButton;
	private EditText nameInput;
	private EditText phoneInput;

	/**
	 * Both fields are trimmed, and the phone becomes the only entry of the contact's phone list.
	 * setResult comes before finish() so that the caller's result handler receives this intent.
	 */
	private void returnContactResult() {
		Contact contact = new Contact();
		contact.setSelected(true);
		contact.setName(nameInput.getText().toString().trim());
		contact.setPhoneList(new ArrayList<String>() {
			{
				add(phoneInput.getText().toString().trim());
			}
		});

		Intent resultIntent = new Intent();
		resultIntent.putExtra("bundleItem", contact);
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	private void addNameTextWatcher() {
		nameInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after){

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count){

			}

			@Override
			public void afterTextChanged(Editable s) {
				String name = s.toString().trim();
				String rType;
				// The role word depends on the society kind: " Visitor" for commercial societies
				// and " Guest" otherwise. Typing "Sam" gives "Add Sam as Guest", while an empty or
				// all-space name leaves just "Add".
				if (DoorUtilities.isCommercialSociety()) {
					rType = " Visitor";
				} else {
					rType = " Guest";
				}
				if (name.length() > 0) {
					addButton.setText("Add " + name + " as" + rType);
				} else {
					addButton.setText("Add" + name);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.addButton) {
			// If either check fails, the method returns silently and the screen stays open with no
			// message.
			if (!DoorUtilities.isNonEmpty(nameInput.getText().toString())) return;

			if (!DoorUtilities.isValidPhone(phoneInput.getText().toString())) return;

			returnContactResult();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		nameInput = findViewById(R.id.nameInput);
		phoneInput = findViewById(R.id.phoneInput);

		addButton = findViewById(R.id.addButton);
		addButton.setOnClickListener(this);


		// Attached last, so addButton is already bound when the first text change arrives.
		addNameTextWatcher();
	}
}
