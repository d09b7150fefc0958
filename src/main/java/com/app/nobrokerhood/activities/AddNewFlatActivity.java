/*
 * Hosts the add-flat flow in one fragment container and swaps screens with replace transactions.
 * onCreate starts with an AddNewFlatFragment, passing it the society, area and optional apartment
 * from the launching intent, or only a title flag when those are missing. Later screens go through
 * showFragmentWithBackStack or showTenantFragment, which decide by fragment type whether back can
 * undo the swap. A contact-permission result is rebroadcast on the default EventBus for whichever
 * screen listens.
 */
package com.app.nobrokerhood.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.fragments.AddFamilyMemberFragment;
import com.app.nobrokerhood.fragments.AddNewFlatFragment;
import com.app.nobrokerhood.fragments.AddTenantListFragment;
import com.app.nobrokerhood.fragments.FamilyAddFromContactFragment;
import com.app.nobrokerhood.fragments.TenantListFragment;
import com.app.nobrokerhood.models.Apartment;
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.Area;
import com.app.nobrokerhood.models.MyEvent;
import com.app.nobrokerhood.models.Society;

import java.util.ArrayList;
import java.util.List;

import app.util2.AppLogger;

/**
 * Class Name: AddNewFlatActivity.java
 * Hosts the add-new-flat screen and its tenant and family sub-screens
 */
public class AddNewFlatActivity extends PromotionBaseActivity implements View.OnClickListener {
	public Apartment apartment;
	public String tag;
	public String title;
	public boolean titleEnabled;
	public List backStackNames = new ArrayList<String>();



	/**
	 * Only AddFamilyMemberFragment and FamilyAddFromContactFragment are pushed on the back stack,
	 * under an empty name. Any other fragment, such as the first AddNewFlatFragment, replaces the
	 * current one with no entry, so pressing back from it ends the activity.
	 */
	public void showFragmentWithBackStack(Fragment fragment){
		FragmentTransaction fragmentTransactionHelper = getSupportFragmentManager().beginTransaction();
		fragmentTransactionHelper.replace(R.id.add_new_fragment, fragment);

		if(fragment instanceof AddFamilyMemberFragment) {
			fragmentTransactionHelper.addToBackStack("");

		}  else if(fragment instanceof FamilyAddFromContactFragment){
			fragmentTransactionHelper.addToBackStack("");

		}

		fragmentTransactionHelper.commit();

	}


	/**
	 * Back stack entries are named by type for the tenant list, add-tenant list and
	 * add-family-member screens. Any other type replaces the current screen without an entry.
	 */
	public void showTenantFragment(Fragment fragment, boolean isCustomSociety){
		FragmentTransaction fragmentTransactionHelper = getSupportFragmentManager().beginTransaction();
		fragmentTransactionHelper.replace(R.id.add_new_fragment, fragment);

		if(fragment instanceof TenantListFragment) {
			fragmentTransactionHelper.addToBackStack("tenantListFragment");

		}  else if(fragment instanceof AddTenantListFragment){
			fragmentTransactionHelper.addToBackStack("addTenantListFragment");

		} else if(fragment instanceof AddFamilyMemberFragment){
			fragmentTransactionHelper.addToBackStack("AddFamilyMemberFragment");
		}

		fragmentTransactionHelper.commit();

	}


	@Override
	public void onBackPressed() {
		// When isPipVisible() is true, closeCardView() consumes the press. Otherwise each back
		// stack entry name is logged before the default handling pops the top entry or finishes.
		if(isPipVisible()){
			closeCardView();
		}else {
			getSupportFragmentManager().getBackStackEntryCount();
			for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
				getSupportFragmentManager().getBackStackEntryAt(i);
				AppLogger.debug("Alex", "onBackPressed: "+ getSupportFragmentManager().getBackStackEntryAt(i).getName());
			}
			super.onBackPressed();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// Both SOCIETY and AREA must be present. APARTMENT is optional and is passed on as null
		// when absent.
		if (intent != null && intent.hasExtra("SOCIETY")
				&& intent.hasExtra("AREA")) {

			Society society = intent.getParcelableExtra("SOCIETY");
			Area area = intent.getParcelableExtra("AREA");
			Apartment apartment = intent.getParcelableExtra("APARTMENT");

			Fragment addNewFlatFragment = new AddNewFlatFragment();
			Bundle bundle = new Bundle();
			bundle.putParcelable("SOCIETY", society);
			bundle.putParcelable("AREA", area);
			bundle.putParcelable("APARTMENT", apartment);
			addNewFlatFragment.setArguments(bundle);
			showFragmentWithBackStack(addNewFlatFragment );

		} else {


			Fragment addNewFlatFragment = new AddNewFlatFragment();
			Bundle bundle = new Bundle();
			// Without society data, the fragment receives only bundleTitleKey set to true.
			bundle.putBoolean("bundleTitleKey", true);
			addNewFlatFragment.setArguments(bundle);
			showFragmentWithBackStack(addNewFlatFragment );
		}
		backStackNames.add("");
	}

	/**
	 * Callback received when a permissions request has been completed.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Request code 101 is treated as the contacts request. A MyEvent keyed
		// "contact_permission" is posted without checking grantResults, so subscribers must check
		// the permission themselves.
		if (requestCode == 101) {
			MyEvent myEvent = new MyEvent();
			myEvent.setKey("contact_permission");
			org.greenrobot.eventbus.EventBus.getDefault().post(myEvent);
		}
	}


	@Override
	public void onClick(View v) {

	}


	@Override
	public String getActivityName() {
		return "AddNewFlatActivity";
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.add_new_flat_activity;
	}
}
