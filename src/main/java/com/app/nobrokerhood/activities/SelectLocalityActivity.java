/*
 * Runs a screen where the user picks a society, block and apartment, chooses the owner or tenant
 * role and an occupancy or move-in option, then proceeds. The pickers run in
 * SocietySearchActivity, and their results come back through onActivityResult, which fills
 * requestParams and starts loading the society's feature flags. Taps on the options set the shared
 * selection flags, movementType and the "occupancy" entry in requestParams. On proceed, onClick
 * does one of three things: it posts the relationship through saveRelationship, opens the move-in
 * web view, or asks HomeViewModel whether to redirect. That answer comes back through the LiveData
 * observer into onMoveInConfigLoaded, which then either saves or opens the web view with the
 * server flags. The move-in URL starts as a default and is replaced by the value read from the
 * realtime database when onCreate runs.
 */
package com.app.nobrokerhood.activities;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import network.ResponseCallback;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.AppLogger;
import app.util2.DoorUtilities;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.fragments.SaveUserDataHelper;
import com.app.nobrokerhood.models.Apartment;
import com.app.nobrokerhood.models.MovementHybridModel;
import com.app.nobrokerhood.models.Response;
import com.app.nobrokerhood.models.Society;
import com.app.nobrokerhood.models.SocietyBlock;
import com.app.nobrokerhood.models.SocietyFeature;
import com.app.nobrokerhood.models.SocietyFeatureWrapper;
import com.app.nobrokerhood.newnobrokerhood.selectlocality.models.MoveInConfigurationResponseData;
import com.app.nobrokerhood.viewmodels.HomeViewModel;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectLocalityActivity extends PromotionBaseActivity implements View.OnClickListener {
    private TextView hintLabel;
    private TextView titleLabel;
    private TextView subtitleLabel;
    private TextView footerLabel;
    private TextView infoLabel;
    private TextView selfLabel;
    private TextView vacantLabel;
    private TextView letOutLabel;
    private TextView tenantMovingInLabel;
    private TextView tenantResidingLabel;
    private TextView ownerMovingInLabel;

    private LinearLayout apartmentLayout;
    private LinearLayout selfLayout;
    private LinearLayout vacantLayout;
    private LinearLayout letOutLayout;
    private LinearLayout ownerSection;
    private LinearLayout tenantSection;
    private LinearLayout tenantMovingInLayout;
    private LinearLayout tenantResidingLayout;
    private LinearLayout ownerMovingInLayout;

    private ImageView tenantMovingInIcon;
    private ImageView tenantResidingIcon;
    private ImageView ownerMovingInIcon;
    private ImageView selfIcon;
    private ImageView vacantIcon;
    private ImageView letOutIcon;

    private LinearLayout referLayout;
    private RadioGroup roleRadioGroup;
    private RadioButton ownerRadio;
    private RadioButton tenantRadio;

    private EditText societyField;
    private EditText blockField;
    private EditText apartmentField;

    private RelativeLayout proceedLayout;
    private RelativeLayout progressOverlay;
    private Button proceedButton;

    HomeViewModel homeViewModel;
    /**
     * Body of the add-owner or add-tenant request. "apartmentId" is set when an apartment comes
     * back from the picker. "occupancy" is written by setOccupancy and removed when the tenant
     * role is picked.
     */
    public Map<String, String> requestParams = new HashMap<>();
    private Society society;
    private SocietyBlock block;
    private Apartment apartment;

    /**
     * Chooses the owner or tenant endpoint in saveRelationship and the "OWNER"/"TENANT" role
     * string sent to the web view. It starts false, so proceeding with no role tapped takes the
     * tenant branch.
     */
    private boolean ownerSelected;
    private ArrayList<Apartment> apartments = new ArrayList<>();
    private ArrayList<SocietyBlock> blocks = new ArrayList<>();

    /**
     * Read from the "fromLogin" intent extra and passed on to every SocietySearchActivity launch.
     */
    private boolean cameFromLogin =false;
    /**
     * The three move-in and residing flags are set by option taps and all reset to false in
     * onUserTypeChanged. onClick reads them to choose the proceed path.
     */
    private boolean tenantMovingIn = false;
    private boolean tenantResiding = false;
    private boolean ownerMovingIn = false;

    /**
     * Default move-in address, replaced by fetchMovementConfig when the database holds a URL. It
     * already carries a query string, so onMoveInConfigLoaded adds its flags with "&".
     */
    private String moveInUrl = "https://www.portal.example/webview/move-out?openInHybrid=true&initialLoader=false";

    /**
     * Set true only by an enabled ENABLE_MOVE_IN_OUT_CONFIG feature. When false, the tenant
     * section stays hidden and a tenant's proceed goes straight to saveRelationship.
     */
    private boolean moveInOutEnabled = false;
    /**
     * Defaults to showing the "currently residing" options. It becomes false when the society
     * enables DISABLE_CURRENTLY_RESIDING_OPTION.
     */
    private boolean residingOptionEnabled = true;
    /**
     * Empty until an owner occupancy option or the tenant residing option is tapped. While it is
     * empty, onMoveInConfigLoaded will not open the web view.
     */
    private String movementType = "";


    /**
     * The observer is bound to this activity's lifecycle, so answers to shouldRedirectToMyFlats
     * only reach onMoveInConfigLoaded while the screen is alive. It must run after homeViewModel
     * is created in onCreate.
     */
    private void initObserver() {
        homeViewModel.getMoveInLive().observe(this, moveInConfigurationResponseData -> {
            onMoveInConfigLoaded(moveInConfigurationResponseData);
        });
    }

    private void fetchMovementConfig() {
        // Reads the movement configuration node once. keepSynced keeps that node mirrored in the
        // local database cache, so later reads can be served offline.
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().child("/configuration/movement");

        databaseReference.keepSynced(true);
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On cancellation the error is only logged, and moveInUrl keeps its previous
                // value.
                AppLogger.error("MOVEMENT", databaseError.toString());
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() != null) {
                    // getValue returns generic maps and lists, so the value is turned into JSON
                    // and parsed again to get a typed MovementHybridModel.
                    Gson gson = new GsonBuilder().create();
                    String json = gson.toJson(dataSnapshot.getValue());
                    MovementHybridModel config = gson.fromJson(json, MovementHybridModel.class);
                    // A missing config or a null URL leaves the default address in place.
                    if (config != null && config.getMoveinUrl() != null) {
                        moveInUrl = config.getMoveinUrl();
                    }
                }
            }
        });
    }

    private void setOccupancy(String type){
        // Uses a single key, so the last tapped owner option replaces any earlier choice.
        requestParams.put("occupancy", type);
    }

    private void onMoveInConfigLoaded(MoveInConfigurationResponseData moveInConfigurationResponseData){
        // The overlay is hidden before any check, so the spinner shown on proceed clears even when
        // the answer is null or incomplete.
        progressOverlay.setVisibility(View.GONE);
        if (moveInConfigurationResponseData == null) return;

        // All three server flags must be present. If any is null, nothing happens after the
        // overlay is hidden.
        if(moveInConfigurationResponseData.getRedirectToMyFlats() != null &&
                moveInConfigurationResponseData.isDocumentConfigured() != null &&
                moveInConfigurationResponseData.isTermsConfigured() != null){

            // A true redirect flag skips the web view and registers the relationship directly
            // through saveRelationship.
            if(moveInConfigurationResponseData.getRedirectToMyFlats()){
                saveRelationship();
            } else {
                if(!movementType.isEmpty() && apartment != null){
                    // Example: with redirect false, document true, terms true and movementType
                    // "HOUSE_VACANT", the URL gains
                    // "&redirectToMyFlats=false&isDocumentConfigured=true&isTermsConfigured=true&movementType=HOUSE_VACANT".
                    HybridGenericActivity.openWithParams(
                            SelectLocalityActivity.this,
                            moveInUrl + "&redirectToMyFlats=" + moveInConfigurationResponseData.getRedirectToMyFlats() + "&isDocumentConfigured=" + moveInConfigurationResponseData.isDocumentConfigured() + "&isTermsConfigured="
                                    + moveInConfigurationResponseData.isTermsConfigured() + "&movementType="+movementType,
                            apartment.getId(),
                            "MOVE_IN",
                            ownerSelected ? "OWNER" : "TENANT",
                            society.getId()
                    );
                }
            }
        }
    }

    /**
     * Opens the move-in web view with the plain URL, without the server flags used in
     * onMoveInConfigLoaded; it returns when the URL is null or empty or no society or apartment is
     * chosen.
     */
    private void openMoveInWebview(){
        if(moveInUrl == null || moveInUrl.isEmpty()) return;

        if(society != null && apartment != null) {
            HybridGenericActivity.openWithParams(
                    SelectLocalityActivity.this,
                    moveInUrl,
                    apartment.getId(),
                    "MOVE_IN",
                    ownerSelected ? "OWNER" : "TENANT",
                    society.getId()
            );
        }
    }

    /**
     * Returns the self, vacant and let-out options to their unselected look, with a white fill,
     * grey border and black text and icons. The owner move-in option is not touched here. It is
     * called when the tenant role is picked.
     */
    private void resetOptionColors(){
        // A single drawable instance is built and set as the background of all three layouts.
        GradientDrawable dr = DoorUtilities.getInstance().createBorderedDrawable(
                this,
                R.color.color_white,
                R.color.grey_border);
        vacantLayout.setBackgroundDrawable(dr);
        selfLayout.setBackgroundDrawable(dr);
        letOutLayout.setBackgroundDrawable(dr);

        vacantLabel.setTextColor(getResources().getColor(R.color.color_black));
        vacantIcon.setColorFilter(ContextCompat.getColor(this, R.color.color_black));
        letOutLabel.setTextColor(getResources().getColor(R.color.color_black));
        letOutIcon.setColorFilter(ContextCompat.getColor(this, R.color.color_black));
        selfLabel.setTextColor(getResources().getColor(R.color.color_black));
        selfIcon.setColorFilter(ContextCompat.getColor(this, R.color.color_black));
    }

    /**
     * Posts requestParams to the owner or tenant endpoint and, on status 1, refreshes stored user
     * data before moving to HomeActivity.
     */
    private void saveRelationship(){
        AppLogger.debug("alex","saveRelationship params "+requestParams.toString());
        ResponseCallback<Response> responseResponseCallback=new ResponseCallback<Response>() {
            @Override
            public void onSuccess(Response result) {
                AppLogger.debug("sam", "onSuccess: ");
                // These cached lists are cleared on every successful response, whatever its
                // status. After that, the block and apartment pickers in onClick stay closed until
                // the cache is filled again.
                AppState.INSTANCE.getApartments().clear();
                AppState.INSTANCE.getSocieties().clear();
                AppState.INSTANCE.getSocietyBlocks().clear();
                // A status of 1 counts as success; any other status shows the server's message as
                // a toast.
                if(result.getSts()==1){

                    final SaveUserDataHelper saveUserDataHelper = new SaveUserDataHelper() {
                        @Override
                        public void codeToExecute() {
                            Intent home = new Intent(SelectLocalityActivity.this, HomeActivity.class);
                            home.putExtra("bundleTitleKey", true);
                            SelectLocalityActivity.this.startActivity(home);
                            SelectLocalityActivity.this.finish();
                        }
                    };
                    // saveUserData runs codeToExecute when it is done, so HomeActivity starts and
                    // this screen finishes only after the user data is saved.
                    DoorUtilities.getInstance().saveUserData(SelectLocalityActivity.this, saveUserDataHelper);
                }else {
                    DoorUtilities.getInstance().showDedupedToast(result.getMsg(), SelectLocalityActivity.this);
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        };
        ApiRequest<Response> request;
        // ownerSelected alone picks the endpoint, and both endpoints take the same requestParams
        // map.
        if (ownerSelected) {
            request = new ApiRequest<>(ApiUrls.BASE_URL+"api/v1/user/secured/add/owner",requestParams,1,responseResponseCallback, Response.class);

        } else {
            request = new ApiRequest<>(ApiUrls.BASE_URL+"api/v1/user/secured/add/tenant",requestParams,1,responseResponseCallback, Response.class);
        }
        // Shows a "Please wait..." loader through the fragment manager while the request runs.
        request.executeWithLoader("Please wait...", getSupportFragmentManager());
    }

    // Shows the options that belong to the chosen role and clears earlier selections.
    private void onUserTypeChanged(int selectedId){
        // selectedId comes from roleRadioGroup. After clearCheck it matches neither case, so no
        // state changes.
        switch (selectedId){
            case R.id.owner:
                ownerSelected = true;
                tenantResiding = false;
                tenantMovingIn = false;
                ownerMovingIn = false;

                proceedButton.setText(getResources().getString(R.string.proceed));
                ownerSection.setVisibility(View.VISIBLE);
                tenantSection.setVisibility(View.GONE);

                // Tenant option visuals are reset so a later switch to the tenant role shows
                // neither tenant option chosen. The owner branch leaves the "occupancy" entry and
                // the owner option highlights as they were.
                tenantMovingInLabel.setTextColor(getResources().getColor(R.color.color_black));
                tenantMovingInIcon.setColorFilter(ContextCompat.getColor(this, R.color.color_black));
                tenantMovingInLayout.setBackgroundDrawable(DoorUtilities.getInstance().createBorderedDrawable(this, R.color.color_white, R.color.grey_border));
                tenantResidingLabel.setTextColor(getResources().getColor(R.color.color_black));
                tenantResidingIcon.setColorFilter(ContextCompat.getColor(this, R.color.color_black));
                tenantResidingLayout.setBackgroundDrawable(DoorUtilities.getInstance().createBorderedDrawable(this, R.color.color_white, R.color.grey_border));

                // The self option is hidden when the society disables the currently residing
                // option.
                if(residingOptionEnabled)
                    selfLayout.setVisibility(View.VISIBLE);
                else
                    selfLayout.setVisibility(View.GONE);



                break;
            case R.id.tenant:
                ownerSelected = false;
                tenantResiding = false;
                tenantMovingIn = false;
                ownerMovingIn = false;

                ownerSection.setVisibility(View.GONE);
                // The tenant move-in and residing choices appear only when the society has move-in
                // enabled. Otherwise the tenant proceeds with no extra choice.
                if(moveInOutEnabled)
                    tenantSection.setVisibility(View.VISIBLE);
                else
                    tenantSection.setVisibility(View.GONE);

                ownerMovingInLabel.setTextColor(getResources().getColor(R.color.color_black));
                ownerMovingInIcon.setColorFilter(ContextCompat.getColor(this, R.color.color_black));
                ownerMovingInLayout.setBackgroundDrawable(DoorUtilities.getInstance().createBorderedDrawable(this, R.color.color_white, R.color.grey_border));
                if(residingOptionEnabled)
                    tenantResidingLayout.setVisibility(View.VISIBLE);
                else
                    tenantResidingLayout.setVisibility(View.GONE);

                // Drops the owner occupancy so it is not sent with the tenant request.
                requestParams.remove("occupancy");
                resetOptionColors();
                break;
        }
    }

    // Loads the society's feature flags that toggle the move-in and currently-residing options.
    private void fetchSocietyFeatures() {
        // Flags go back to their defaults before the request, so values from a previously chosen
        // society never carry over. Because the response is asynchronous, the section visibilities
        // in onUserTypeChanged use the new values only for role taps made after it arrives.
        moveInOutEnabled = false;
        residingOptionEnabled = true;

        ownerMovingInLayout.setVisibility(View.GONE);

        ResponseCallback<SocietyFeatureWrapper> callback = new ResponseCallback<SocietyFeatureWrapper>() {
            @Override
            public void onSuccess(SocietyFeatureWrapper result) {
                // Null or empty data ends processing, leaving the defaults set above.
                if (result == null || result.getData() == null || result.getData().size() <= 0){ return; }
                if(result.getData() == null || result.getData().isEmpty()) return;

                for(SocietyFeature feature : result.getData()){
                    if(feature == null || feature.getFeatureType() == null){ continue; }

                    // Feature types are matched without regard to case. An enabled entry switches
                    // move-in on, but a disabled one never switches it back off.
                    if("ENABLE_MOVE_IN_OUT_CONFIG".equalsIgnoreCase(feature.getFeatureType())){
                        if(feature.isEnable()){
                            moveInOutEnabled = true;
                            ownerMovingInLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    if("DISABLE_CURRENTLY_RESIDING_OPTION"
                            .equalsIgnoreCase(feature.getFeatureType())){
                        // The flag is inverted. For example, isEnable true gives
                        // residingOptionEnabled false, which hides the self and tenant residing
                        // options. If the type appears more than once, the last entry wins.
                        residingOptionEnabled = !feature.isEnable();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // On failure the move-in views are hidden, and the flags keep the defaults set at
                // the start of this method.
                ownerMovingInLayout.setVisibility(View.GONE);
                tenantSection.setVisibility(View.GONE);
                AppLogger.error("MOVEMENT", error.toString());
            }
        };

        Map<String, Object> queryParams = new HashMap<>();
        // society is non-null here because the only caller runs this after checking it.
        queryParams.put("societyId", society.getId());
        final String url = ApiUrls.GET_SOC_FEATURES
                + DoorUtilities.getInstance().buildQueryString(queryParams);

        new ApiRequest<>(url, new HashMap<>(), Request.Method.GET, callback, SocietyFeatureWrapper.class)
                .execute();
    }

    @Override
    public String getActivityName() {
        return "SelectLocalityActivity";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.select_locality_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.windowbg_color));
        // The extra is read only when present, so cameFromLogin otherwise stays false.
        if(getIntent() != null && getIntent().hasExtra("fromLogin")){
            cameFromLogin = getIntent().getBooleanExtra("fromLogin", false);
        }

        societyField = findViewById(R.id.societyInputField);
        blockField = findViewById(R.id.blockInputField);
        apartmentField = findViewById(R.id.apartmentInputField);

        hintLabel = findViewById(R.id.filledValue);
        titleLabel = findViewById(R.id.title);
        subtitleLabel = findViewById(R.id.subtitle);
        footerLabel = findViewById(R.id.footer);
        infoLabel = findViewById(R.id.info);

        selfLabel = findViewById(R.id.self);
        vacantLabel = findViewById(R.id.vacant);
        letOutLabel = findViewById(R.id.letOut);

        letOutIcon = findViewById(R.id.letOutIcon);
        vacantIcon = findViewById(R.id.vacantIcon);
        selfIcon = findViewById(R.id.selfIcon);

        referLayout = findViewById(R.id.refer);
        roleRadioGroup = findViewById(R.id.roleRadioGroup);
        ownerRadio = findViewById(R.id.owner);
        tenantRadio = findViewById(R.id.tenant);

        proceedLayout = findViewById(R.id.proceedLayout);
        progressOverlay = findViewById(R.id.progressOverlay);
        apartmentLayout = findViewById(R.id.apartmentLayout);
        selfLayout = findViewById(R.id.self_layout);
        vacantLayout = findViewById(R.id.vacant_layout);
        letOutLayout = findViewById(R.id.letOut_layout);

        ownerSection = findViewById(R.id.ownerSection);
        tenantSection = findViewById(R.id.tenantSection);

        tenantMovingInLayout = findViewById(R.id.tenantMovingInLayout);
        ownerMovingInLayout = findViewById(R.id.ownerMovingInLayout);
        tenantResidingLayout = findViewById(R.id.tenantResidingLayout);

        ownerMovingInLabel = findViewById(R.id.ownerMovingInLabel);
        tenantMovingInLabel = findViewById(R.id.tenantMovingInLabel);
        tenantResidingLabel = findViewById(R.id.tenantResidingLabel);

        tenantResidingIcon = findViewById(R.id.tenantResidingIcon);
        tenantMovingInIcon = findViewById(R.id.tenantMovingInIcon);
        ownerMovingInIcon = findViewById(R.id.ownerMovingInIcon);

        proceedButton = findViewById(R.id.proceedButton);
        proceedButton.setOnClickListener(this);
        // The refer layout is shown when there is no stored user, the stored country code is null,
        // or the code equals "91" (compared ignoring case). Every other code hides it.
        if (DoorUtilities.getInstance().getStoredUser(this) == null || DoorUtilities.getInstance().getStoredUser(this).getPerson().getCountryCode() == null || DoorUtilities
                .getInstance()
                .getStoredUser(this)
                .getPerson()
                .getCountryCode()
                .equalsIgnoreCase("91")) {
            referLayout.setVisibility(View.VISIBLE);
        } else {
            referLayout.setVisibility(View.GONE);
        }
        referLayout.setOnClickListener(this);
        ownerRadio.setOnClickListener(this);
        tenantRadio.setOnClickListener(this);

        societyField.setOnClickListener(this);
        blockField.setOnClickListener(this);
        apartmentField.setOnClickListener(this);
        proceedLayout.setOnClickListener(this);
        selfLayout.setOnClickListener(this);
        vacantLayout.setOnClickListener(this);
        letOutLayout.setOnClickListener(this);
        tenantMovingInLayout.setOnClickListener(this);
        ownerMovingInLayout.setOnClickListener(this);
        tenantResidingLayout.setOnClickListener(this);

        // Started early so the configured URL is likely loaded before the user proceeds. Until it
        // loads, the default address is used.
        fetchMovementConfig();

        homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        // The device token is given to the view model once and then blanked in AppState, so it is
        // not handed over again.
        if(!TextUtils.isEmpty(AppState.INSTANCE.getDeviceToken()) && homeViewModel != null){
            homeViewModel.setDeviceToken(AppState.INSTANCE.getDeviceToken());
            AppState.INSTANCE.setDeviceToken("");
        }

        initObserver();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode and resultCode are ignored, so any returned intent with data replaces the
        // selection. Each extra may be null on its own.
        if(data != null){
            society = data.getParcelableExtra("society");
            block = data.getParcelableExtra("block");
            apartment = data.getParcelableExtra("apartment");

            // Block and apartment fields are shown after the first pick, even if those values are
            // still null.
            blockField.setVisibility(View.VISIBLE);
            apartmentField.setVisibility(View.VISIBLE);

            if(society != null) {
                societyField.setText(society.getName());
                fetchSocietyFeatures();
            }
            if(block != null) { blockField.setText(block.getName()); }
            if(apartment != null) {
                apartmentField.setText(apartment.getName());
                apartmentLayout.setVisibility(View.VISIBLE);
                // Only the apartment id is copied into the request body; society and block stay in
                // fields.
                requestParams.put("apartmentId", apartment.getId());
            }

            // The role is cleared so the user has to pick it again. clearCheck does not go through
            // onClick, so ownerSelected and the move-in flags keep their old values until a role
            // is tapped.
            referLayout.setVisibility(View.GONE);
            roleRadioGroup.clearCheck();
        }
    }

    @Override
    public void onClick(View view) {
        // A single dispatcher for every clickable view registered in onCreate, selected by view
        // id.
        switch (view.getId()){
            case R.id.societyInputField:
                // Every picker launch uses request code 0, which onActivityResult does not check.
                Intent intent = new Intent(this, SocietySearchActivity.class);
                intent.putExtra("oldValue", "valueYouWantToChange");
                intent.putExtra("SOCIETY", "SOCIETY");
                intent.putExtra("society",society);
                intent.putExtra("fromLogin", cameFromLogin);
                this.startActivityForResult(intent, 0);
                break;
            case R.id.blockInputField:
                // The block and apartment pickers open only while AppState holds societies.
                // Otherwise the tap does nothing.
                if(AppState.INSTANCE.getSocieties() != null && !AppState.INSTANCE.getSocieties().isEmpty()){
                    Intent intent1 = new Intent(this, SocietySearchActivity.class);
                    intent1.putExtra("BLOCK", "BLOCK");
                    intent1.putExtra("society",society);
                    intent1.putExtra("block",block);
                    intent1.putExtra("apartment",apartment);
                    intent1.putExtra("fromLogin", cameFromLogin);
                    this.startActivityForResult(intent1, 0);
                }
                break;
            case R.id.apartmentInputField:
                if(AppState.INSTANCE.getSocieties() != null && !AppState.INSTANCE.getSocieties().isEmpty()){
                    Intent intent2=new Intent(this, SocietySearchActivity.class);
                    intent2.putExtra("APARTMENT", "APARTMENT");
                    intent2.putExtra("society",society);
                    intent2.putExtra("block",block);
                    intent2.putExtra("apartment",apartment);
                    intent2.putExtra("fromLogin", cameFromLogin);
                    this.startActivityForResult(intent2, 0);
                }
                break;
            case R.id.refer:
                Intent referral = new Intent(this, ReferSocietyActivity.class);
                startActivity(referral);
                break;
            case R.id.proceedButton: case R.id.proceedLayout:
                // The society text must be non-empty; block and apartment are not checked at this
                // point.
                if(TextUtils.isEmpty(societyField.getText().toString())){
                    DoorUtilities.getInstance().showToast(getString(R.string.validation_society_name), this);
                } else{
                    if(ownerSelected){
                        // Owner move-in goes straight to the plain web view and skips the
                        // occupancy check.
                        if(ownerMovingIn){
                            DoorUtilities.getInstance().logEventName("OwnerMovingIn selected");
                            openMoveInWebview();
                        } else {
                            // Proceeding without a tapped occupancy option shows a toast instead
                            // of calling the view model.
                            if(requestParams != null && !requestParams.containsKey("occupancy") && requestParams.get("occupancy") == null){
                                DoorUtilities.getInstance().showToast("Please select occupancy status", this);
                            } else {
                                // The overlay stays up until onMoveInConfigLoaded hides it when
                                // the view model answers.
                                progressOverlay.setVisibility(View.VISIBLE);
                                homeViewModel.shouldRedirectToMyFlats(society.getId(), "OWNER", requestParams.get("occupancy"));
                            }
                        }
                    } else {
                        // With move-in enabled, the tenant must choose moving in or residing.
                        // Moving in is checked first, so it wins if both flags are set.
                        if(moveInOutEnabled){
                            if(tenantResiding || tenantMovingIn){
                                if(tenantMovingIn){
                                    DoorUtilities.getInstance().logEventName("TenantMovingIn selected");
                                    openMoveInWebview();
                                } else {
                                    DoorUtilities.getInstance().logEventName("TenantCurrentlyResiding selected");
                                    progressOverlay.setVisibility(View.VISIBLE);
                                    // A residing tenant is always sent with occupancy "SELF".
                                    homeViewModel.shouldRedirectToMyFlats(society.getId(), "TENANT", "SELF");
                                }
                            } else {
                                DoorUtilities.getInstance().showToast("Please select occupancy status", this);
                            }
                        } else {
                            saveRelationship();
                        }
                    }
                }
                break;
            case R.id.owner: case R.id.tenant:
                // Both radio buttons defer to the group's checked id rather than the tapped view.
                onUserTypeChanged(roleRadioGroup.getCheckedRadioButtonId());
                break;
            // Each owner occupancy tap highlights its own option, un-highlights the other three
            // owner options, turns off owner move-in, and records its occupancy and movement type.
            case R.id.self_layout:
                selfLabel.setTextColor(getResources().getColor(R.color.app_blue));
                selfIcon.setColorFilter(ContextCompat.getColor(this, R.color.app_blue));
                vacantLabel.setTextColor(getResources().getColor(R.color.color_black));
                vacantIcon.setColorFilter(ContextCompat.getColor(this, R.color.color_black));
                letOutLabel.setTextColor(getResources().getColor(R.color.color_black));
                letOutIcon.setColorFilter(ContextCompat.getColor(this, R.color.color_black));
                ownerMovingInLabel.setTextColor(getResources().getColor(R.color.color_black));
                ownerMovingInIcon.setColorFilter(ContextCompat.getColor(this, R.color.color_black));

                selfLayout.setBackgroundDrawable(DoorUtilities.getInstance().createBorderedDrawable(this, R.color.light_blue, R.color.app_blue));
                vacantLayout.setBackgroundDrawable(DoorUtilities.getInstance().createBorderedDrawable(this, R.color.color_white, R.color.grey_border));
                letOutLayout.setBackgroundDrawable(DoorUtilities.getInstance().createBorderedDrawable(this, R.color.color_white, R.color.grey_border));
                ownerMovingInLayout.setBackgroundDrawable(DoorUtilities.getInstance().createBorderedDrawable(this, R.color.color_white, R.color.grey_border));

                ownerSelected = true;
                ownerMovingIn = false;
                // Owner living in the flat maps to occupancy "SELF" and movement type
                // "CURRENTLY_RESIDING".
                setOccupancy("SELF");
                movementType = "CURRENTLY_RESIDING";
                break;
            case R.id.vacant_layout:
                vacantLabel.setTextColor(getResources().getColor(R.color.app_blue));
                vacantIcon.setColorFilter(ContextCompat.getColor(this, R.color.app_blue));
                selfLabel.setTextColor(getResources().getColor(R.color.color_black));
                selfIcon.setColorFilter(ContextCompat.getColor(this, R.color.color_black));
                letOutLabel.setTextColor(getResources().getColor(R.color.color_black));
                letOutIcon.setColorFilter(ContextCompat.getColor(this, R.color.color_black));
                ownerMovingInLabel.setTextColor(getResources().getColor(R.color.color_black));
                ownerMovingInIcon.setColorFilter(ContextCompat.getColor(this, R.color.color_black));

                vacantLayout.setBackgroundDrawable(DoorUtilities.getInstance().createBorderedDrawable(this, R.color.light_blue, R.color.app_blue));
                selfLayout.setBackgroundDrawable(DoorUtilities.getInstance().createBorderedDrawable(this, R.color.color_white, R.color.grey_border));
                letOutLayout.setBackgroundDrawable(DoorUtilities.getInstance().createBorderedDrawable(this, R.color.color_white, R.color.grey_border));
                ownerMovingInLayout.setBackgroundDrawable(DoorUtilities.getInstance().createBorderedDrawable(this, R.color.color_white, R.color.grey_border));

                ownerSelected = true;
                ownerMovingIn = false;
                // Vacant maps to occupancy "VACANT" and movement type "HOUSE_VACANT".
                setOccupancy("VACANT");
                movementType = "HOUSE_VACANT";
                break;
            case R.id.letOut_layout:
                letOutLabel.setTextColor(getResources().getColor(R.color.app_blue));
                letOutIcon.setColorFilter(ContextCompat.getColor(this, R.color.app_blue));
                vacantLabel.setTextColor(getResources().getColor(R.color.color_black));
                vacantIcon.setColorFilter(ContextCompat.getColor(this, R.color.color_black));
                selfLabel.setTextColor(getResources().getColor(R.color.color_black));
                selfIcon.setColorFilter(ContextCompat.getColor(this, R.color.color_black));
                ownerMovingInLabel.setTextColor(getResources().getColor(R.color.color_black));
                ownerMovingInIcon.setColorFilter(ContextCompat.getColor(this, R.color.color_black));

                letOutLayout.setBackgroundDrawable(DoorUtilities.getInstance().createBorderedDrawable(this, R.color.light_blue, R.color.app_blue));
                vacantLayout.setBackgroundDrawable(DoorUtilities.getInstance().createBorderedDrawable(this, R.color.color_white, R.color.grey_border));
                selfLayout.setBackgroundDrawable(DoorUtilities.getInstance().createBorderedDrawable(this, R.color.color_white, R.color.grey_border));
                ownerMovingInLayout.setBackgroundDrawable(DoorUtilities.getInstance().createBorderedDrawable(this, R.color.color_white, R.color.grey_border));

                ownerSelected = true;
                ownerMovingIn = false;
                // Let out maps to occupancy "LETOUT" but movement type "TENANT_RESIDING", so the
                // two values differ for this option.
                setOccupancy("LETOUT");
                movementType = "TENANT_RESIDING";
                break;
            case R.id.tenantMovingInLayout: 
                tenantMovingInLabel.setTextColor(getResources().getColor(R.color.app_blue));
                tenantMovingInIcon.setColorFilter(ContextCompat.getColor(this, R.color.app_blue));
                tenantResidingLabel.setTextColor(getResources().getColor(R.color.color_black));
                tenantResidingIcon.setColorFilter(ContextCompat.getColor(this, R.color.color_black));

                tenantMovingInLayout.setBackgroundDrawable(DoorUtilities.getInstance().createBorderedDrawable(this, R.color.light_blue, R.color.app_blue));
                tenantResidingLayout.setBackgroundDrawable(DoorUtilities.getInstance().createBorderedDrawable(this, R.color.color_white, R.color.grey_border));

                // tenantResiding and movementType are left as they were, but proceed tests
                // tenantMovingIn first, so the move-in path runs.
                tenantMovingIn = true;
                ownerSelected = false;
                break;
            case R.id.ownerMovingInLayout
                    : {
                ownerMovingInLabel.setTextColor(getResources().getColor(R.color.app_blue));
                ownerMovingInIcon.setColorFilter(ContextCompat.getColor(this, R.color.app_blue));
                vacantLabel.setTextColor(getResources().getColor(R.color.color_black));
                vacantIcon.setColorFilter(ContextCompat.getColor(this, R.color.color_black));
                selfLabel.setTextColor(getResources().getColor(R.color.color_black));
                selfIcon.setColorFilter(ContextCompat.getColor(this, R.color.color_black));
                letOutLabel.setTextColor(getResources().getColor(R.color.color_black));
                letOutIcon.setColorFilter(ContextCompat.getColor(this, R.color.color_black));

                ownerMovingInLayout.setBackgroundDrawable(DoorUtilities.getInstance().createBorderedDrawable(this, R.color.light_blue, R.color.app_blue));
                vacantLayout.setBackgroundDrawable(DoorUtilities.getInstance().createBorderedDrawable(this, R.color.color_white, R.color.grey_border));
                selfLayout.setBackgroundDrawable(DoorUtilities.getInstance().createBorderedDrawable(this, R.color.color_white, R.color.grey_border));
                letOutLayout.setBackgroundDrawable(DoorUtilities.getInstance().createBorderedDrawable(this, R.color.color_white, R.color.grey_border));

                // Any occupancy already in requestParams stays, but proceed tests ownerMovingIn
                // first and opens the web view.
                ownerMovingIn = true;
                ownerSelected = true;
                break;
            }
            case R.id.tenantResidingLayout:
                tenantResidingLabel.setTextColor(getResources().getColor(R.color.app_blue));
                tenantResidingIcon.setColorFilter(ContextCompat.getColor(this, R.color.app_blue));
                tenantMovingInLabel.setTextColor(getResources().getColor(R.color.color_black));
                tenantMovingInIcon.setColorFilter(ContextCompat.getColor(this, R.color.color_black));

                tenantResidingLayout.setBackgroundDrawable(DoorUtilities.getInstance().createBorderedDrawable(this, R.color.light_blue, R.color.app_blue));
                tenantMovingInLayout.setBackgroundDrawable(DoorUtilities.getInstance().createBorderedDrawable(this, R.color.color_white, R.color.grey_border));

                // Clearing tenantMovingIn makes proceed take the residing path. The movement type
                // is the same one the owner's self option uses.
                tenantMovingIn = false;
                tenantResiding = true;
                ownerSelected = false;
                movementType = "CURRENTLY_RESIDING";
                break;

            default:
                break;
        }
    }
}
