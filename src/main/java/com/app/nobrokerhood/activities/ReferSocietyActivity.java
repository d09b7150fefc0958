/*
 * Hosts ReferSocietyFragment in the referCont container with promotion nudges turned off. It
 * starts a referral data fetch on every creation and adds the fragment only on first creation.
 */
package com.app.nobrokerhood.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.fragments.ReferSocietyFragment;

import api.ApiRepository;

import app.util2.AppLogger;

public class ReferSocietyActivity extends PromotionBaseActivity {
    @Override
    public String getActivityName(){
        return "ReferSocietyActivity";
    }

    @Override
    protected int getLayoutResourceId(){
        return R.layout.activity_refer_society;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setCallPromotionNudges(false);
        // This fetch runs on every onCreate, recreations included, and is passed a null argument.
        new ApiRepository().fetchReferralData(null);
        // After recreation the FragmentManager restores the fragment itself, so adding it again
        // would put a second copy in the container.
        if (savedInstanceState == null) {
            showReferFragment();
        }
    }
    private void showReferFragment(){
        try{
            FragmentManager fragmentManager = getSupportFragmentManager();
            ReferSocietyFragment referSocietyFragment = new ReferSocietyFragment();
            Bundle arguments = new Bundle();
            // The fragment always receives bundle_is_from_login set to true from this screen.
            arguments.putBoolean("bundle_is_from_login",true);
            referSocietyFragment.setArguments(arguments);
            fragmentManager.beginTransaction().add(R.id.referCont,referSocietyFragment).commit();
        }catch (Exception e){
            AppLogger.logError("ReferSocietyActivity",e.getMessage());
        }
    }
}
