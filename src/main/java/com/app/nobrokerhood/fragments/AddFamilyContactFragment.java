/*
 * Lets the user confirm a contact as a new family member: it shows the Contact passed in the
 * arguments, lets the user edit the name, and on next either adds the member at once or starts OTP
 * verification. A tap on next copies the name, first phone and country code into memberModel. It
 * then asks the society settings endpoint whether the MC_CONTROLLED_FAMILY_MEMBER_ADDITION setting
 * is on; an enabled setting adds the member directly, and any other answer opens the OTP screen,
 * whose result returns through onActivityResult. Each add ends in processOTPSuccess, which hands
 * memberModel to the host MyFamilyMemberActivity. Gallery and camera results resize the photo and
 * upload it through MultipartUploader.
 */
package com.app.nobrokerhood.fragments;

import com.bumptech.glide.request.RequestOptions;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import responses.SocietySettingResponse;

import ClickListeners.ApiCallback;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.MyFamilyMemberActivity;
import com.app.nobrokerhood.activities.OTPVerificationActivity;
import com.app.nobrokerhood.models.Contact;
import com.app.nobrokerhood.models.FamilyMemberModel;
import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util2.AppLogger;
import app.util2.MultipartUploader;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.DoorUtilities;

public class AddFamilyContactFragment extends SuperFragment implements View.OnClickListener {

    private View view;
    private TextView nameTextView;
    private TextView numberTextView;
    private ImageView exclaImageView;
    private TextView exclaTextView;
    private ImageView imageViewUser;
    private Contact contact;
    /**
     * Kept for the life of the fragment and filled again on each next tap, so a value from an
     * earlier tap stays when a later tap skips its setter, such as when the phone list is empty.
     */
    final FamilyMemberModel memberModel = new FamilyMemberModel();

    /**
     * The arguments must hold a Contact under "bundleItem", the key AddFamilyMemberFragment uses
     * when it opens this screen.
     */
    private void getBundle() {
        Bundle bundle = getArguments();
        contact = bundle.getParcelable("bundleItem");
    }

    /**
     * The header close button, name row, next button, warning icon and warning text all route to
     * this fragment's onClick.
     */
    private void initUI() {

        View headerView = view.findViewById(R.id.header_layout);
        TextView title = headerView.findViewById(R.id.heading_text_view);
        title.setText("Add Family Member");

        headerView.findViewById(R.id.close_image_view).setOnClickListener(this);

        imageViewUser = view.findViewById(R.id.imageViewUser);

        imageViewUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        view.findViewById(R.id.frame_layout_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        view.findViewById(R.id.name_layout).setOnClickListener(this);
        view.findViewById(R.id.next_image_view).setOnClickListener(this);
        nameTextView = view.findViewById(R.id.name_text_view);
        numberTextView = view.findViewById(R.id.phoneNumberTextView);
        exclaImageView = view.findViewById(R.id.excal_image_view);
        exclaImageView.setOnClickListener(this);
        exclaTextView = view.findViewById(R.id.number_alert_text_view);
        exclaTextView.setOnClickListener(this);
        view.findViewById(R.id.back_layout_top).setOnClickListener(this);
    }

    /**
     * Copies the contact's photo URL into the member only when one is set, so any earlier picture
     * on memberModel is kept otherwise, then passes the member to the host activity; the cast
     * needs a MyFamilyMemberActivity host.
     */
    private void processOTPSuccess() {
        if (contact != null && contact.getPhotoUrl() != null) {
            memberModel.setPic(contact.getPhotoUrl());
        }
        ((MyFamilyMemberActivity) getActivity()).addFamilyMember(memberModel);
    }

    /**
     * Fills the labels from the contact; nothing changes when the contact or its name is null. The
     * phone is shown only if the first entry is non-empty, formatted with the contact's country
     * code, and the warnings are then hidden.
     */
    private void setBundleValues() {
        if (contact != null && contact.getName() != null) {
            nameTextView.setText("" + contact.getName());
            if (contact.getPhoneList() != null &&
                    contact.getPhoneList().size() > 0 &&
                    contact.getPhoneList().get(0).length() > 0) {
                String phone = contact.getPhoneList().get(0);
                phone = DoorUtilities.getInstance().formatPhoneWithCode(phone, contact.getCountryCode());

                numberTextView.setText(phone);
                numberTextView.setTextColor(getResources().getColor(R.color.colorMountainMeadow));
                numberTextView.setOnClickListener(null);
                exclaImageView.setVisibility(View.GONE);
                exclaTextView.setVisibility(View.GONE);
            } else {
                // With no usable first phone the label reads "Add Number" in red and becomes
                // clickable; onClick sends that tap, and taps on the warning icon and text, back
                // to the previous screen.
                numberTextView.setText("Add Number");
                numberTextView.setTextColor(getResources().getColor(R.color.colorRedStar));
                numberTextView.setOnClickListener(this);
                exclaImageView.setVisibility(View.VISIBLE);
                exclaTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens a dialog prefilled with the current name, so contact must be non-null here.
     */
    private void updateName() {
        View rootView = getLayoutInflater().inflate(R.layout.dialog_update_name, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(rootView);
        EditText editTextName = rootView.findViewById(R.id.name_edit_text);
        editTextName.setText(contact.getName());
        TextInputLayout nameWrapper = rootView.findViewById(R.id.name_wrapper);
        builder.setPositiveButton(android.R.string.ok, null);
        builder.setNegativeButton(android.R.string.cancel, null);
        final AlertDialog alertDialog = builder.create();

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                // Buttons are wired here so that an invalid name keeps the dialog open
                Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The pattern allows only letters and whitespace in the trimmed text, e.g.
                        // "Anu Rao" passes and "Anu 2" fails; an empty string also matches, which
                        // is why the empty check runs first.
                        Matcher matcher = Pattern.compile(new String("^[a-zA-Z\\s]*$")).matcher(editTextName.getText().toString().trim());

                        if (TextUtils.isEmpty(editTextName.getText().toString().trim())) {
                            nameWrapper.setError("Enter Name");

                        } else if (!matcher.matches()) {
                            nameWrapper.setError("Please enter alphabets only");

                        } else {
                            // Only the contact and the label change here; memberModel takes the
                            // new name on the next tap of the next button.
                            contact.setName(editTextName.getText().toString().trim());
                            nameTextView.setText(contact.getName());

                            alertDialog.dismiss();
                        }

                    }
                });


                // The cancel button is rewired as well, and it only dismisses.
                Button Button2 = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                Button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });

            }
        });

        alertDialog.show();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views must exist before setBundleValues writes into them, and getBundle must load
        // contact before that, so these three calls run in this order.
        view = inflater.inflate(R.layout.fragment_add_family_contact, container, false);
        getBundle();
        initUI();
        setBundleValues();
        return view;
    }

    @Override
    public String getFragmentName() {
        return AddFamilyContactFragment.class.getSimpleName();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.name_layout:
                updateName();

                break;

            case R.id.next_image_view:

                // Nothing happens when the name is null or empty.
                if (contact.getName() != null && contact.getName().length() > 0) {
                    memberModel.setName(contact.getName());
                    if (contact.getPhoneList() != null && contact.getPhoneList().size() > 0 && contact.getPhoneList().get(0).length() > 0) {
                        memberModel.setPhoneNumber(contact.getPhoneList().get(0));
                    }

                    if (!TextUtils.isEmpty(contact.getCountryCode())) {
                        memberModel.setCountryCode(contact.getCountryCode());
                    }


                    // The member's phone is compared with the user's own number after every "+91"
                    // and space is removed, e.g. "+91 98765 43210" becomes "9876543210"; a match
                    // stops the add with a toast.
                    if (memberModel.getPhoneNumber() != null && memberModel.getPhoneNumber().
                            replaceAll("\\+91", "").replaceAll(" ", "").
                            equalsIgnoreCase(DoorUtilities.getInstance().getUserPhoneNumber(getActivity()))) {
                        DoorUtilities.getInstance().showToast("You can't use your phone number as family number.", getActivity());
                        return;
                    }


                    // A contact with no phone list, or an empty one, is added right away and skips
                    // the settings request and OTP.
                    if (contact.getPhoneList() == null || contact.getPhoneList().isEmpty()) {
                        processOTPSuccess();
                        break;
                    }
                    // Only the first phone is used.
                    String phoneNumber = DoorUtilities.getInstance().formatPhoneNumber(contact.getPhoneList().get(0), contact.getCountryCode());


                    // When the society setting is enabled the member is added without OTP verification
                    ApiCallback listener = new ApiCallback<SocietySettingResponse>() {
                        @Override
                        public void onError(VolleyError error) {

                        }

                        @Override
                        public void onSuccess(SocietySettingResponse response) {
                            // Only the first data element is read. The member is added directly
                            // when its "enable" value prints as the text true. A missing list, a
                            // missing key or any other value opens OTP verification for
                            // phoneNumber with 20001 as the request code.
                            if (response.getData() != null && response.getData().size() > 0) {
                                if (response.getData().get(0).getAsJsonObject().get("enable") != null) {
                                    if (response.getData().get(0).getAsJsonObject().get("enable").toString().equals("true")) {
                                        AppLogger.log("TAG", "is MC Controlled: true\n");
                                        processOTPSuccess();
                                    } else {
                                        OTPVerificationActivity.startForResult(AddFamilyContactFragment.this, OTPVerificationActivity.RequestOtpType.FAMILY_MEMBER_ADDITION, phoneNumber, 20001);
                                        AppLogger.log("TAG", "is MC Controlled: false");
                                    }
                                } else {
                                    OTPVerificationActivity.startForResult(AddFamilyContactFragment.this, OTPVerificationActivity.RequestOtpType.FAMILY_MEMBER_ADDITION, phoneNumber, 20001);
                                    AppLogger.log("TAG", "is MC Controlled: false");
                                }
                            } else {
                                OTPVerificationActivity.startForResult(AddFamilyContactFragment.this, OTPVerificationActivity.RequestOtpType.FAMILY_MEMBER_ADDITION, phoneNumber, 20001);
                                AppLogger.log("TAG", "MC Controlled: false");

                            }

                        }
                    };

                    // The query string carries the society id from DoorUtilities and the setting
                    // name; executeWithProgress shows "Please wait..." on the child fragment
                    // manager while the request runs.
                    String societyId = DoorUtilities.getInstance().getSocietyId(getContext());

                    AppLogger.log("TAG", "onClick: " + societyId);
                    String url = ApiUrls.BASE_URL + "api/v1/secured/admin/society-settings/get/settings-byname?societyId="
                            + societyId + "&settingName=MC_CONTROLLED_FAMILY_MEMBER_ADDITION";
                    ApiRequest request = new ApiRequest<SocietySettingResponse>(url, null, Request.Method.GET, listener, SocietySettingResponse.class);
                    request.executeWithProgress("Please wait...", getChildFragmentManager());
                }
                break;

            // All four of these views leave the screen by going back.
            case R.id.close_image_view:
            case R.id.phoneNumberTextView:
            case R.id.excal_image_view:
            case R.id.number_alert_text_view:
                getActivity().onBackPressed();
                break;

        }
    }

    /**
     * A null intent is ignored. The picked image is resized with 1200 as the size argument and
     * stored on the contact before upload; an exception before uploadFile is printed and the
     * upload is skipped.
     */
    public void onSelectFromGalleryResult(Intent intent) {
        Uri uri;
        if (intent != null) {
            try {
                uri = DoorUtilities.resizeImageUri(intent.getData(), 1200, getActivity());
                contact.setPhotoUri(uri);
                uploadFile(contact);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works only when the host activity holds a capture file URI. Only the file name is taken from
     * it, e.g. ".../IMG_1.jpg" gives "IMG_1.jpg", and that file is looked up in the "Android File
     * Upload" folder under the app's external pictures directory.
     */
    public void onCaptureImageResult(Intent data) {
        Uri uri;
        if (((MyFamilyMemberActivity) getActivity()).getFileUri() != null) {
            String path = ((MyFamilyMemberActivity) getActivity()).getFileUri().getPath();
            String[] array = path.split("/");
            if (array.length > 0) {
                path = array[array.length - 1];
                File mediaStorageDir = new File(getActivity().getExternalFilesDir(
                        Environment.DIRECTORY_PICTURES), "Android File Upload");
                File mediaFile = new File(mediaStorageDir.getPath() + File.separator + path);
                Uri uriTemp = Uri.fromFile(mediaFile);

                uri = DoorUtilities.resizeImageUri(uriTemp, 1200, getActivity());
                // A null resize result falls back to the unresized file.
                if (uri == null) {
                    uri = Uri.fromFile(mediaFile);
                }
                contact.setPhotoUri(uri);
                // Orientation is corrected from the file path and the result becomes a new URI; if
                // any step throws, the URI set above is kept and the upload still runs.
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), contact.getPhotoUri());
                    Bitmap correctedBitmap = DoorUtilities.getInstance().correctImageOrientation(bitmap, mediaFile.getPath());
                    uri = DoorUtilities.getInstance().bitmapToUri(getActivity(), correctedBitmap);
                    contact.setPhotoUri(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                uploadFile(contact);
            }
        }
    }

    /**
     * The photo URL is loaded as stored. Nothing is drawn without a URL.
     */
    public void refreshPhoto() {
        if (contact != null && contact.getPhotoUrl() != null) {
            // Shows the progress drawable while loading and the default user icon on error,
            // cropped to a circle.
            Glide.with(getActivity())
                    .applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.progress_drawable).error(getResources().getDrawable(R.drawable.ic_default_user)))
                    .load(contact.getPhotoUrl()).apply(RequestOptions.circleCropTransform()).into(imageViewUser);
        }
    }

    public void failedPhoto() {
        // Skips the toast once the fragment is detached, because getActivity then returns null.
        if (getActivity() != null) {
            DoorUtilities.getInstance().showToast(getString(R.string.failed_update_photo), getActivity());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The member is added when the OTP screen returns result code 20001, the same number that
        // was passed as the request code; the request code itself is not checked.
        if (resultCode == 20001) {
            processOTPSuccess();
        }
    }

    /**
     * Posts the contact to the fileupload endpoint through MultipartUploader with the host
     * activity; the cast needs a MyFamilyMemberActivity host.
     */
    private void uploadFile(Contact contact) {
        MultipartUploader uploader = new MultipartUploader((MyFamilyMemberActivity) getActivity(),
                ApiUrls.BASE_URL + "api/v1/fileupload/add", contact);
        uploader.upload();
    }

}
