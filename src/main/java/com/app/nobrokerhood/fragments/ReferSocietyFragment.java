/*
 * Builds the referral screen: it places ReferSocietyFormFragment in the refer_right_part container
 * and fills the banner texts. onViewCreated wires the close and back buttons, stores this instance
 * in a static field and reads the "bundle_is_from_login" argument. It then inserts the form, logs
 * "rf_open" and applies the cached AdminReferralData. In login mode the texts come from fixed
 * resources; otherwise the text and colours come from the cached data. Back pops the stack when a
 * ReferDetailsFragment or ShowContactFragment is present; otherwise it notifies the
 * ReferNowClickListener.
 */
package com.app.nobrokerhood.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util2.DoorUtilities;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.AdminReferralData;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Objects;

import prefs.PreferenceStore;

public class ReferSocietyFragment extends SuperFragment implements View.OnClickListener {

    /**
     * This is recomputed on each back press; true means no details or contact fragment was found.
     */
    private boolean isBack = true;
    private TextView title;
    private ReferNowClickListener referNowClickListener;
    /**
     * This is set in onViewCreated to the most recently created instance and is not cleared
     * anywhere here.
     */
    public static ReferSocietyFragment referSocietyFragmentInstance;
    private boolean isFromLogin = false;
    private ImageView image_bg_reward;

    /**
     * Called when back finds no details or contact fragment. With no listener set, that back press
     * does nothing.
     */
    public interface ReferNowClickListener {
        public void onReferNowClick();
    }

    /**
     * Without arguments, isFromLogin keeps its current value, which starts as false.
     */
    private void getBundle() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            isFromLogin = bundle.getBoolean("bundle_is_from_login", false);
        }
    }

    private void initView(View view) {
        title = view.findViewById(R.id.title);
        ImageView close = view.findViewById(R.id.close);
        TextView back = view.findViewById(R.id.back);
        image_bg_reward = view.findViewById(R.id.benifits_image);
        // This is the default title; login mode replaces it in setReferralData.
        title.setText(getString(R.string.please_fill_the_form));
        close.setOnClickListener(this);
        back.setOnClickListener(this);

    }

    private void onBackPressed() {
        // The loop stops at the first match after delegating to the activity's back handling. For
        // example, with fragments [A, ReferDetailsFragment], A sets isBack true, then the match
        // triggers back and sets it false, so referNow is skipped.
        for (Fragment f : Objects.requireNonNull(getActivity()).getSupportFragmentManager().getFragments()) {
            if (f instanceof ReferDetailsFragment || f instanceof ShowContactFragment) {
                getActivity().onBackPressed();
                isBack = false;
                break;
            } else {
                isBack = true;
            }

        }

        if (isBack) {
            referNow();
        }

    }

    private void referNow() {
        if (referNowClickListener != null) {
            referNowClickListener.onReferNowClick();
        }


    }

    private void setReferralData(View view, AdminReferralData data) {
        TextView tv1 = view.findViewById(R.id.refer_details);
        TextView tv2 = view.findViewById(R.id.earn_cashback_text);
        // The arguments are read again so that the mode reflects the current bundle at this point.
        getBundle();
        if (isFromLogin) {
            tv1.setText(R.string.refer_benifit_header);
            tv2.setText(R.string.earn_cashback_text);
            image_bg_reward.setImageDrawable(getResources().getDrawable(R.drawable.ic_refer_scan_bg));
            title.setText(R.string.refer_page_title);
        } else {
            // Null data, meaning nothing is cached, keeps the layout's own texts.
            if (data != null) {
                tv1.setText(data.getReferalAdInnerBannerBigText());
                tv2.setText(data.getReferalAdInnerBannerSmallText());
                // A missing or empty color keeps the layout default; a present color must be a
                // valid hex value, such as "#FF0000".
                if (!TextUtils.isEmpty(data.getReferalAdInnerBannerBigTextColorHex())) {
                    tv1.setTextColor(Color.parseColor(data.getReferalAdInnerBannerBigTextColorHex()));
                }
                if (!TextUtils.isEmpty(data.getReferalAdInnerBannerSmallTextColorHex())) {
                    tv2.setTextColor(Color.parseColor(data.getReferalAdInnerBannerSmallTextColorHex()));
                }
            }
        }

    }

    private void setRewardForm() {
        Fragment fragment = new ReferSocietyFormFragment();
        Bundle bundle = new Bundle();
        // The person id falls back to an empty string when no user is stored.
        bundle.putString("bundle_person_id", DoorUtilities.getInstance().getStoredUser(getActivity()) != null ? DoorUtilities.getInstance().getStoredUser(getActivity()).getPerson().getId() : "");
        bundle.putString("bundle_society_id", DoorUtilities.getInstance().getSocietyId(getActivity()));
        bundle.putBoolean("bundle_is_from_login", isFromLogin);
        fragment.setArguments(bundle);
        // replace swaps out any form already in refer_right_part. A plain commit() throws if the
        // activity has already saved its state.
        Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction().replace(R.id.refer_right_part, fragment).commit();
    }

    @Override
    public String getFragmentName() {
        return ReferSocietyFragment.class.getSimpleName();
    }

    @Override
    public void onClick(View view) {
        // Close runs the activity's back handling and then logs "rf_close"; back goes through this
        // fragment's own onBackPressed instead.
        switch (view.getId()) {
            case R.id.close:
                Objects.requireNonNull(getActivity()).onBackPressed();
                DoorUtilities.getInstance().logEventAsync("AdminApp", "rf_close", new HashMap<>());
                break;
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_refer_society, container, false);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        referSocietyFragmentInstance = this;
        getBundle();
        // The form receives isFromLogin, so getBundle must run before this call.
        setRewardForm();
        DoorUtilities.getInstance().logEventAsync("AdminApp", "rf_open", new HashMap<>());
        String adminRefJSON = PreferenceStore.getInstance().getString(getContext(), "adminRefMetaData", null);
        // With no cached JSON, setReferralData is still called with null, so login mode still gets
        // its fixed texts.
        if (adminRefJSON != null) {
            AdminReferralData adminReferralData = new Gson().fromJson(adminRefJSON, AdminReferralData.class);
            setReferralData(view, adminReferralData);
        } else {
            setReferralData(view, null);
        }


    }

    /**
     * This replaces any previous listener; passing null disables the callback.
     */
    public void setReferNowClickListener(ReferNowClickListener referNowClickListener) {
        this.referNowClickListener = referNowClickListener;
    }
}
