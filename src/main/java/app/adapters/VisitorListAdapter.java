/*
 * Binds visitor records to RecyclerView rows in one of four row layouts, chosen for the whole list
 * by the listType given at construction: 0 upcoming check-ins, 1 past visits, 2 visitors still
 * inside, 3 denied entries. onCreateViewHolder inflates the layout for that type, and
 * onBindViewHolder wires the row menus and hands each Visitor to bindCheckIn, bindCurrentVisitor
 * or bindPastVisitor. Past and denied rows share one holder class and one bind method, told apart
 * by a viewType argument of 1 or 3. Row actions either start other screens or post to the visit
 * update endpoint, after which the list is reloaded through the hosting VisitorsActivity.
 */
package app.adapters;

import ClickListeners.ApiCallback;
import ClickListeners.ExpectedVisitorCallListener;
import ClickListeners.UpcomingVisitorFragmentHelper;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.BaseActivity;
import com.app.nobrokerhood.activities.GatePassActivity;
import com.app.nobrokerhood.activities.NotifyGateOptionActivity;
import com.app.nobrokerhood.activities.SharePasscodeActivity;
import com.app.nobrokerhood.activities.VisitorsActivity;
import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.fragments.CurrentVisitorsFragment;
import com.app.nobrokerhood.fragments.InviteGuestFragment;
import com.app.nobrokerhood.fragments.ServiceFeedbackDialogFragment;
import com.app.nobrokerhood.fragments.SuperFragment;
import com.app.nobrokerhood.models.Attributes;
import com.app.nobrokerhood.models.Contact;
import com.app.nobrokerhood.models.DailyHelps;
import com.app.nobrokerhood.models.GatePass;
import com.app.nobrokerhood.models.NotifyGateRemoteConfig;
import com.app.nobrokerhood.models.Person;
import com.app.nobrokerhood.models.Response;
import com.app.nobrokerhood.models.Visitor;
import com.app.nobrokerhood.models.VisitorApprovalTypesEnum;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.request.RequestOptions;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.AppLogger;
import app.util2.DoorUtilities;
import app.util2.StatusColors;

/**
 * Uses the base ViewHolder type so one adapter can return three holder classes; each bind path
 * casts the holder back to the class its view type was created with, so getItemViewType and
 * onCreateViewHolder must stay in step with those casts.
 */
public class VisitorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values are final and initialised with constants, which makes them compile-time
     * constants and lets them serve as case labels in onBindViewHolder and onCreateViewHolder;
     * they equal the listType numbers that getItemViewType maps.
     */
    private final int viewTypeCheckIn = 0;
    private final int viewTypePast = 1;
    private final int viewTypeCurrent = 2;
    private final int viewTypeDenied = 3;
    /**
     * Host fragment. Its activity is cast to VisitorsActivity and BaseActivity, and the fragment
     * itself to UpcomingVisitorFragmentHelper, ExpectedVisitorCallListener or
     * CurrentVisitorsFragment depending on the row type, so it must be whichever of these the rows
     * in use need.
     */
    private SuperFragment fragment;
    /**
     * Raw list of Visitor objects. The constructor replaces this initial empty list with the
     * caller's list, so addVisitors and clearVisitors change that same list object, which
     * therefore has to be mutable.
     */
    private List visitors = new ArrayList<>();
    /**
     * Picks the single row type used for every position; see getItemViewType.
     */
    private int listType;
    /**
     * The most recently built row menu; each menu-button click replaces it, and it stays null
     * until the first click.
     */
    private PopupMenu popupMenu;

    /**
     * Keeps the references as given, with no copy of the list; nothing is bound until RecyclerView
     * calls onCreateViewHolder and onBindViewHolder.
     */
    public VisitorListAdapter(SuperFragment fragment, List visitors, int listType) {
        this.fragment = fragment;
        this.visitors = visitors;
        this.listType = listType;
    }

    /**
     * Formats an epoch-millisecond value with a new SimpleDateFormat on each call, in the device's
     * default locale and time zone. The binders compare its "dd/MM/yy" output to decide whether
     * two instants fall on the same calendar day and use "hh:mma" for twelve-hour times such as
     * 09:30AM. A value of 0 formats as the epoch start in the local zone, which is why callers
     * test times against 0 before formatting.
     */
    private String formatTime(long time, String format) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * Marks one visit as a wrong entry on the server by posting visitId and approval INCORRECT to
     * the visit update endpoint. The row is not changed locally; its new state appears only after
     * the success callback reloads the whole list.
     */
    private void markApprovalIncorrect(String visitId, Context context) {
        ApiCallback<Response> workTypeApiCallback = new ApiCallback<Response>() {
            @Override
            public void onSuccess(Response model) {
                AppLogger.log("Robin", "onSuccess: " + model.toString());
                DoorUtilities.getInstance().showDedupedToast(context.getResources().getString(R.string.incorrect_entry_label), context);
                ((VisitorsActivity) fragment.getActivity()).loadVisitors(null);
            }

            // Failures are dropped: no message is shown and the list is not reloaded, so the row
            // keeps its previous state.
            @Override
            public void onError(VolleyError error) {
            }
        };

        // Raw map used as the request body; the same endpoint path serves cancelInvitation, which
        // sends a status field instead of approval.
        Map mapBody = new HashMap<>();
        mapBody.put("visitId", visitId);
        mapBody.put("approval", "INCORRECT");

        // Sent as a POST expecting a Response object; the callback above receives the outcome.
        ApiRequest<Response> workTypeApiRequest = new ApiRequest(ApiUrls.BASE_URL + "api/v1/secured/visit/update", mapBody, Request.Method.POST, workTypeApiCallback, Response.class);
        workTypeApiRequest.execute();
    }

    /**
     * Asks for confirmation before a visit is marked incorrect. The message names the visitor and,
     * when an approver is known, who approved the entry; only the Yes button goes on to
     * markApprovalIncorrect, and Cancel or dismissing the dialog changes nothing.
     */
    private void showWrongEntryDialog(Visitor visitor) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
        // Falls back to the linked person's name only when visitorName is null; an empty
        // visitorName is kept as it is.
        String userName = visitor.getVisitorName();
        if (userName == null && visitor.getVisitor() != null) {
            userName = visitor.getVisitor().getName();
        }
        String approvedBy = "";
        // The approval type is called without a null check, so a visitor reaching this dialog must
        // carry one. Only Security approvals get the suffix: an approver named "A " becomes "A
        // (Security)" after trimming, while Pre_Approved and every other type use the bare name.
        if (visitor.getApprovalType().equalsIgnoreCase("Security"))
            if (visitor.getApprovedBy() != null)
                approvedBy = visitor.getApprovedBy().getName().trim() + " (Security)";
            else
                approvedBy = "";
        else if (visitor.getApprovalType().equalsIgnoreCase("Pre_Approved")) {
            if (visitor.getApprovedBy() != null)
                approvedBy = visitor.getApprovedBy().getName();
            else
                approvedBy = "";
        } else {
            if (visitor.getApprovedBy() != null)
                approvedBy = visitor.getApprovedBy().getName();
            else
                approvedBy = "";
        }
        // With no approver, approvedBy stays "" and the question is asked without naming anyone.
        if (!TextUtils.isEmpty(approvedBy))
            builder.setMessage(userName + " was approved by " + approvedBy + ". Are you sure it is a wrong entry ?");
        else
            builder.setMessage("Are you sure it is a wrong entry ?");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Uses the fragment's context as it is at click time rather than the one captured
                // when the dialog was built.
                markApprovalIncorrect(visitor.getId(), fragment.getContext());
                dialog.cancel();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Cancels an invitation by posting status "false" for the visit to the same update endpoint
     * used for wrong entries. On success it reports which invite was cancelled and reloads the
     * list through VisitorsActivity; on error nothing happens.
     */
    void cancelInvitation(Visitor visitor, Context context) {
        ApiCallback<Response> workTypeApiCallback = new ApiCallback<Response>() {
            @Override
            public void onSuccess(Response model) {
                String visitorName;
                AppLogger.log("Robin", "onSuccess: " + model.toString());
                // The try block turns a missing linked person (getVisitor() returning null) into
                // an empty name, so the toast can fall through to the company or to the generic
                // text.
                try {
                    visitorName = visitor.getVisitor().getName();
                } catch (Exception e) {
                    visitorName = "";
                }
                // Preference order for the toast: person name, then a non-empty company, then
                // "Invitation Cancelled"; every branch reloads the list afterwards.
                if (visitorName != null && visitorName.length() > 0) {
                    DoorUtilities.getInstance().showDedupedToast(context.getResources().getString(R.string.invite_cancelled_label) + visitorName, context);
                } else if (visitor.getCompany() != null && visitor.getCompany().length() > 0) {
                    DoorUtilities.getInstance().showDedupedToast(context.getResources().getString(R.string.invite_cancelled_label) + visitor.getCompany(), context);
                } else {
                    DoorUtilities.getInstance().showDedupedToast("Invitation Cancelled", context);
                }
                ((VisitorsActivity) fragment.getActivity()).loadVisitors(null);
            }

            @Override
            public void onError(VolleyError error) {
            }
        };

        Map mapBody = new HashMap<>();
        mapBody.put("visitId", visitor.getId());
        mapBody.put("status", "false");

        ApiRequest<Response> workTypeApiRequest = new ApiRequest(ApiUrls.BASE_URL + "api/v1/secured/visit/update", mapBody, Request.Method.POST, workTypeApiCallback, Response.class);
        workTypeApiRequest.execute();
    }

    /**
     * Fills one past-visit row (viewType 1) or denied row (viewType 3) from the same layout. The
     * steps run in a fixed order and later steps override earlier ones: the type switch may
     * replace the chip background set from the subtype, and the shared time, vehicle and feedback
     * blocks after the guest/non-guest split overwrite values set inside it. Because holders are
     * recycled, a view changed in one case has to be set again in the others.
     */
    private void bindPastVisitor(PastVisitorViewHolder holder, Visitor visitor, int viewType) {
        AppLogger.log(VisitorListAdapter.class.getSimpleName(), "Past Visitor : " + holder.getAdapterPosition());
        // The vehicle icon is chosen only when a vehicle type is present: FOUR_WHEELER gets the
        // default_staff drawable and any other value the two-wheeler icon; with no type the icon
        // keeps what an earlier bind left.
        if (visitor.getVehicleType() != null) {
            AppLogger.log("vehicle type =================", visitor.getVehicleType());
            if (visitor.getVehicleType() != null && "FOUR_WHEELER".equalsIgnoreCase(visitor.getVehicleType())) {
                Glide.with(holder.context).applyDefaultRequestOptions(new RequestOptions()
                        .placeholder(R.drawable.default_staff)
                        .error(R.drawable.default_staff)).load(R.drawable.default_staff).into(holder.vehicleIcon);
            } else {
                Glide.with(holder.context).applyDefaultRequestOptions(new RequestOptions()
                        .placeholder(R.drawable.ic_two_wheeler)
                        .error(R.drawable.ic_two_wheeler)).load(R.drawable.ic_two_wheeler).into(holder.vehicleIcon);
            }
        }
        String userName;
        // Name preference is visitorName, then the linked person's name, then "NA"; a non-empty
        // company is prefixed, so company C and name N show as "C, N" and a company with no name
        // shows "C, NA".
        if (!TextUtils.isEmpty(visitor.getVisitorName())) {
            userName = visitor.getVisitorName();
        } else if (visitor.getVisitor() != null && !TextUtils.isEmpty(visitor.getVisitor().getName())) {
            userName = visitor.getVisitor().getName();
        } else {
            userName = "NA";
        }
        if (visitor.getCompany() != null && visitor.getCompany().length() > 0) {
            userName = visitor.getCompany() + ", " + userName;
        }
        holder.nameText.setText(userName);
        // A subtype takes priority over the plain type for the chip text and tints the chip
        // background, which must be a GradientDrawable for the cast to succeed; the type switch
        // further down may then swap that background for a new one.
        if (!TextUtils.isEmpty(visitor.getVisitorSubType())) {
            String displayName = DoorUtilities.getInstance().resolveDisplayName(visitor.getVisitorSubType()).toUpperCase();
            holder.typeChip.setText(displayName);
            GradientDrawable shape = (GradientDrawable) holder.typeChip.getBackground();
            shape.setColor(DoorUtilities.getRoleColor(visitor.getVisitorSubType(), holder.context));
        } else if (!TextUtils.isEmpty(visitor.getVisitorType())) holder.typeChip.setText(visitor.getVisitorType());

        // Resets the profile image through bindDoorClick, then installs a do-nothing click
        // listener so a recycled row does not keep the full-screen handler of a visitor it showed
        // before; the photo branches below attach a real handler when there is a picture.
        DoorUtilities.getInstance().bindDoorClick(null, (BaseActivity) fragment.getActivity(), holder.profileImage, true);

        // Past rows label the approval line by collection state: TRUE and FALSE show "Collected By
        // : " and "Not Collected By : " with the same tick icon, and null falls back to the
        // approval labels. Here maskIcon is the approved_icon view.
        if (1 == viewType) {
            if (visitor.getCollected() != null && visitor.getCollected()) {
                holder.timeRangeText.setText("Collected By : ");
                holder.maskIcon.setImageDrawable(holder.context.getResources().getDrawable(R.drawable.ic_tick_light_blue));
            } else if (visitor.getCollected() != null && !visitor.getCollected()) {
                holder.timeRangeText.setText("Not Collected By : ");
                holder.maskIcon.setImageDrawable(holder.context.getResources().getDrawable(R.drawable.ic_tick_light_blue));
            } else {
                // Visits with a delivery id in their attributes get a dedicated approval label;
                // other uncollected visits read "Approved By : ". Both use the fork icon.
                if (visitor.getVisitorAttributes() != null && visitor.getVisitorAttributes().getZomatoDeliveryId() != null) {
                    holder.timeRangeText.setText(holder.context.getResources().getString(R.string.zomato_approved));
                    holder.maskIcon.setImageDrawable(holder.context.getResources().getDrawable(R.drawable.ic_fork));
                } else {
                    holder.timeRangeText.setText("Approved By : ");
                    holder.maskIcon.setImageDrawable(holder.context.getResources().getDrawable(R.drawable.ic_fork));
                }
            }

            // The INCORRECT check compares against the enum name ignoring case. Such rows show the
            // wrong-entry marker and hide the menu and notes; every other approval type restores
            // those views, since a recycled holder may have hidden them.
            if (visitor.getApprovalType().equalsIgnoreCase(VisitorApprovalTypesEnum.INCORRECT.name())) {
                holder.wrongEntryText.setVisibility(View.VISIBLE);
                holder.menuButton.setVisibility(View.GONE);
                holder.notesLayout.setVisibility(View.GONE);
            } else {
                holder.wrongEntryText.setVisibility(View.GONE);
                holder.menuButton.setVisibility(View.VISIBLE);
                holder.notesLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Denied rows hide reinvite, wrong-entry, menu and both dividers; nothing later in
            // this method shows them again for viewType 3, because the feedback check only shows
            // reinvite for viewType 1.
            holder.timeRangeText.setText("Denied By : ");
            Drawable drawable = holder.context.getResources().getDrawable(R.drawable.ic_warning_rounded_corner_red);
            holder.maskIcon.setImageDrawable(drawable);
            holder.reinviteLayout.setVisibility(View.GONE);
            holder.wrongEntryLayout.setVisibility(View.GONE);
            holder.menuButton.setVisibility(View.GONE);
            holder.topDivider.setVisibility(View.GONE);
            holder.bottomDivider.setVisibility(View.GONE);
        }
        holder.profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Photo sources in order: the profile picture, then a non-empty photo on the linked
        // person, then a company logo. The first two also show the overlay and open the image full
        // screen on tap.
        if (visitor.getVisitorProfile() != null && !TextUtils.isEmpty(visitor.getVisitorProfile().getProfilePic())) {
            holder.photoOverlay.setVisibility(View.VISIBLE);
            Glide.with(holder.context).applyDefaultRequestOptions(new RequestOptions()
                    .placeholder(R.drawable.default_profile_pic)
                    .error(R.drawable.default_profile_pic)).load(visitor.getVisitorProfile().getProfilePic()).apply(RequestOptions.circleCropTransform()).into(holder.profileImage);
            holder.profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DoorUtilities.getInstance().showFullScreenImage(fragment.getActivity(), visitor.getVisitorProfile().getProfilePic());
                }
            });
        } else if (visitor.getVisitor() != null && visitor.getVisitor().getPhoto() != null && visitor.getVisitor().getPhoto().length() > 0) {
            holder.photoOverlay.setVisibility(View.VISIBLE);
            Glide.with(holder.context).applyDefaultRequestOptions(new RequestOptions()
                    .placeholder(R.drawable.default_profile_pic)
                    .error(R.drawable.default_profile_pic)).load(visitor.getVisitor().getPhoto()).apply(RequestOptions.circleCropTransform()).into(holder.profileImage);
            holder.profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DoorUtilities.getInstance().showFullScreenImage(fragment.getActivity(), visitor.getVisitor().getPhoto());
                }
            });
        } else {
            // With no photo, the profile image goes back through bindDoorClick with an empty
            // string; a company logo is looked up only when company is non-null, otherwise the
            // image is left as bindDoorClick set it.
            DoorUtilities.getInstance().bindDoorClick("", (BaseActivity) fragment.getActivity(), holder.profileImage, false);

            if (visitor.getCompany() != null) {
                boolean allFound = false;
                // Only CAB and DELIVERY visitors get a non-empty config list, so other types fall
                // to the default picture. The loop does not stop at the first match; each matching
                // display name starts another load into the same view, so the last match's logo is
                // the one shown.
                for (NotifyGateRemoteConfig config : getConfigsForVisitor(visitor)) {
                    if (config.getDisplayName().equalsIgnoreCase(visitor.getCompany())) {
                        // The logo URL is the logo base URL with the config's icon name appended;
                        // a matched logo hides the overlay.
                        Glide.with(holder.context).load(DoorUtilities.getInstance().getLogoBaseUrl() + config.getIconName()).apply(RequestOptions.circleCropTransform()).into(holder.profileImage);
                        allFound = true;
                        holder.photoOverlay.setVisibility(View.GONE);
                    }
                }
                if (!allFound) {
                    Glide.with(holder.context).applyDefaultRequestOptions(new RequestOptions()
                            .placeholder(R.drawable.default_profile_pic)
                            .error(R.drawable.default_profile_pic)).load(R.drawable.default_profile_pic).apply(RequestOptions.circleCropTransform()).into(holder.profileImage);
                    holder.photoOverlay.setVisibility(View.VISIBLE);
                }
            }
        }

        // Clears the overlay before the switch so that only rows whose type sets one carry an
        // overlay image; without it a recycled row could keep another visitor's logo.
        holder.photoOverlay.setImageDrawable(null);
        // A switch on a String throws NullPointerException when the type is null; that ends the
        // bind and is caught in onBindViewHolder. Types whose case sets no background keep
        // whatever chip background the row already has.
        switch (visitor.getVisitorType()) {
            case "CARPENTER": {
                break;
            }
            case "SERVICES": {
                break;
            }
            case "CAB": {
                holder.typeChip.setBackgroundDrawable(DoorUtilities.getInstance().createRoundedBackground2(holder.context, R.color.card_cab));
                if (visitor.getCompany() != null) {
                    DoorUtilities.getInstance().showCompanyLogoWithFlag(holder.photoOverlay, visitor.getCompany(), true);
                }
                break;
            }
            case "ELECTRICIAN": {
                holder.typeChip.setBackgroundDrawable(DoorUtilities.getInstance().createRoundedBackground2(holder.context, R.color.card_consultant));
                break;
            }
            case "PLUMBER": {
                holder.typeChip.setBackgroundDrawable(DoorUtilities.getInstance().createRoundedBackground2(holder.context, R.color.card_plumber));
                break;
            }
            case "BEAUTY":
                break;

            case "GARDENER": {
                holder.typeChip.setBackgroundDrawable(DoorUtilities.getInstance().createRoundedBackground2(holder.context, R.color.card_gardener));
                break;
            }
            case "OTHER": {
                break;
            }
            case "GUEST": {
                holder.typeChip.setBackgroundDrawable(DoorUtilities.getInstance().createRoundedBackground2(holder.context, R.color.card_guest));
                // Accompanying guests are appended to the name already on screen, so "C, N" with a
                // value of "2" becomes "C, N +2".
                if (!TextUtils.isEmpty(visitor.getAccompanyingGuests())) {
                    holder.nameText.setText(holder.nameText.getText() + " +" + visitor.getAccompanyingGuests());
                }
                break;
            }
            case "DELIVERY": {
                holder.typeChip.setBackgroundDrawable(DoorUtilities.getInstance().createRoundedBackground2(holder.context, R.color.card_delivery));
                if (visitor.getCompany() != null) {
                    boolean allFound = false;
                    // Delivery logos go into the overlay rather than the profile image, with Glide
                    // tied to the fragment; a company that matches no config gets the generic
                    // delivery icon.
                    for (NotifyGateRemoteConfig config : DoorUtilities.getInstance().getDeliveryCompanies()) {
                        if (config.getDisplayName().equalsIgnoreCase(visitor.getCompany())) {
                            Glide.with(fragment).load(DoorUtilities.getInstance().getLogoBaseUrl() + config.getIconName()).apply(RequestOptions.circleCropTransform()).into(holder.photoOverlay);
                            allFound = true;
                        }
                    }
                    if (!allFound) {
                        Glide.with(fragment).load(R.drawable.ic_delivery_twinkle).apply(RequestOptions.circleCropTransform()).into(holder.photoOverlay);
                    }
                }
                break;
            }
            default: {
                holder.typeChip.setBackgroundDrawable(DoorUtilities.getInstance().createRoundedBackground2(holder.context, R.color.card_consultant));
                break;
            }
        }

        // Guest rows label the shared action slot "Reinvite"; all other types label it "Give
        // Feedback". The three action slots get equal weight 1.0 so they split the row width
        // evenly.
        if (visitor.getVisitorType().equalsIgnoreCase("Guest")) {
            holder.callLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1.0f
            );
            holder.reinviteText.setText("Reinvite");
            holder.reinviteLayout.setLayoutParams(params);
            holder.wrongEntryLayout.setLayoutParams(params);
            holder.callLayout.setLayoutParams(params);
            // Guest date line: when both times are set and fall on the same day by the dd/MM/yy
            // comparison, one date is shown and photoLayout hidden; otherwise a range "start -
            // end" is shown. The shared time block further down decides the final visibility of
            // photoLayout and the time text.
            if (visitor.getInTime() != 0L && visitor.getOutTime() != 0L) {
                if (formatTime(visitor.getInTime(), "dd/MM/yy").equalsIgnoreCase(formatTime(visitor.getOutTime(), "dd/MM/yy"))) {
                    holder.photoLayout.setVisibility(View.GONE);
                    String date = formatTime(visitor.getInTime(), "dd MMM, yyyy");
                    holder.dateText.setText(date);
                } else {
                    holder.timeLayout.setVisibility(View.VISIBLE);
                    holder.dateText.setText(formatTime(visitor.getInTime(), "dd MMM, yyyy") + " - " + formatTime(visitor.getOutTime(), "dd MMM, yyyy"));
                }
            } else if (visitor.getCollected() != null && visitor.getCreatedOn() != 0L) {
                String date = formatTime(visitor.getInTime(), "dd MMM, yyyy");
                holder.dateText.setText(date);
            } else {
                holder.timeLayout.setVisibility(View.GONE);
            }
            // Denied guests show the date the record was created rather than their visit dates.
            if (3 == viewType) {
                String date = formatTime(visitor.getCreatedOn(), "dd MMM, yyyy");
                holder.dateText.setText(date);
                holder.timeLayout.setVisibility(View.VISIBLE);
            }
            // Reinvite stores a Contact built from this visitor on the activity's selectedContact
            // before showing the invite fragment with isReInvite set, so it is in place when the
            // fragment is shown. The phone list holds the linked person's phone, which may itself
            // be null, or stays empty with no linked person.
            holder.reinviteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Contact contact = new Contact();
                    contact.setName(visitor.getVisitorName());
                    ArrayList<String> phones = new ArrayList<>();
                    if (visitor.getVisitor() != null) {
                        phones.add(visitor.getVisitor().getPhone());
                    }
                    contact.setPhoneList(phones);
                    ((VisitorsActivity) fragment.getActivity()).selectedContact = contact;
                    InviteGuestFragment inviteGuestFragment = new InviteGuestFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isReInvite", true);
                    inviteGuestFragment.setArguments(bundle);
                    ((VisitorsActivity) fragment.getActivity()).showInviteGuestFragment(inviteGuestFragment);
                }
            });
            // The same time and vehicle rules are applied again after the guest/non-guest split
            // for every type, and that later pass is what stays on screen.
            if (visitor.getInTime() != 0 && visitor.getOutTime() != 0) {
                String inTimeStr = formatTime(visitor.getInTime(), "hh:mma");
                String outTimeStr = formatTime(visitor.getOutTime(), "hh:mma");
                holder.timeText.setText(inTimeStr + " - " + outTimeStr);
                holder.timeText.setVisibility(View.VISIBLE);
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.photoLayout.setVisibility(View.VISIBLE);
            } else {
                holder.timeText.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.GONE);
                holder.photoLayout.setVisibility(View.GONE);
            }
            if (visitor.getVehicleNo() != null && visitor.getVehicleNo().length() > 0) {
                holder.vehicleLayout.setVisibility(View.VISIBLE);
                holder.vehicleNoText.setText(visitor.getVehicleNo());
            } else {
                holder.vehicleLayout.setVisibility(View.GONE);
            }
        } else {
            holder.callLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams reinviteLyaoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1.5f
            );
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1.0f
            );
            // Non-guest rows give the call, feedback and wrong-entry slots equal weight 1.0.
            holder.callLayout.setLayoutParams(params);
            holder.reinviteLayout.setLayoutParams(params);
            holder.wrongEntryLayout.setLayoutParams(params);
            // Non-guest rows always show the date line, taken from inTime and replaced by
            // createdOn for denied rows below.
            holder.timeLayout.setVisibility(View.VISIBLE);
            holder.dateText.setText(formatTime(visitor.getInTime(), "dd MMM, yyyy"));
            holder.reinviteText.setText("Give Feedback");
            // Give Feedback opens the service feedback dialog with two parcelables: the review
            // stored for this visit id in AppState's review map, null when none is stored, and the
            // Visitor itself. The map value is cast to Parcelable, so whatever is stored there
            // must implement it.
            holder.reinviteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DoorUtilities.getInstance().logEventAsync("Visitors", "ReinviteVisitor", new HashMap<>());
                    Bundle args = new Bundle();
                    args.putParcelable("bundle_key", (Parcelable) AppState.INSTANCE.getReviewMap().get(visitor.getId()));
                    args.putParcelable("bundleTitleKey", visitor);
                    ServiceFeedbackDialogFragment dialog = new ServiceFeedbackDialogFragment();
                    dialog.setArguments(args);
                    dialog.show(fragment.getActivity().getSupportFragmentManager(), "");
                }
            });

            if (3 == viewType) {
                String date = formatTime(visitor.getCreatedOn(), "dd MMM, yyyy");
                holder.dateText.setText(date);
            }
        }
        // Shared by all types: the vehicle row shows only for a non-empty vehicle number.
        if (visitor.getVehicleNo() != null && visitor.getVehicleNo().length() > 0) {
            holder.vehicleLayout.setVisibility(View.VISIBLE);
            holder.vehicleNoText.setText(visitor.getVehicleNo());
        } else {
            holder.vehicleLayout.setVisibility(View.GONE);
        }
        // Final time rule: with both times set the line reads like "09:30AM - 11:05AM"; for a
        // collected visit with only a creation time, the date and a single time come from
        // createdOn; otherwise the time, status icon and photoLayout are hidden.
        if (visitor.getInTime() != 0 && visitor.getOutTime() != 0) {
            String inTimeStr = formatTime(visitor.getInTime(), "hh:mma");
            String outTimeStr = formatTime(visitor.getOutTime(), "hh:mma");
            holder.timeText.setText(inTimeStr + " - " + outTimeStr);
            holder.timeText.setVisibility(View.VISIBLE);
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.photoLayout.setVisibility(View.VISIBLE);
        } else if (visitor.getCollected() != null && visitor.getCreatedOn() != 0L) {
            String date = formatTime(visitor.getCreatedOn(), "dd MMM, yyyy");
            holder.timeLayout.setVisibility(View.VISIBLE);
            holder.dateText.setText(date);
            String time = formatTime(visitor.getCreatedOn(), "hh:mma");
            holder.timeText.setText(time);
        } else {
            holder.timeText.setVisibility(View.GONE);
            holder.statusIcon.setVisibility(View.GONE);
            holder.photoLayout.setVisibility(View.GONE);
        }
        // Denied rows with a last-update time replace the time text with that single time and
        // force the time views visible, overriding the rule above.
        if (3 == viewType) {
            if (visitor.getLastUpdatedOn() != 0L) {
                String time = formatTime(visitor.getLastUpdatedOn(), "hh:mma");
                holder.timeText.setText(time);
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.timeText.setVisibility(View.VISIBLE);
                holder.photoLayout.setVisibility(View.VISIBLE);
            }
        }

        // The reinvite/feedback slot follows askFeedback: hidden when false, shown when true for
        // past rows only; denied rows keep it hidden from the earlier branch.
        if (!visitor.isAskFeedback()) {
            holder.reinviteLayout.setVisibility(View.GONE);
        } else if (1 == viewType) {
            holder.reinviteLayout.setVisibility(View.VISIBLE);
        }

        // Calls need a non-empty phone on the linked person. The fragment is cast to
        // UpcomingVisitorFragmentHelper to place the call, so past and denied lists must be hosted
        // by a fragment implementing it.
        holder.callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoorUtilities.getInstance().logEventAsync("Visitors", "Call-pastVisitor", new HashMap<>());
                if (visitor != null && visitor.getVisitor() != null && visitor.getVisitor().getPhone() != null && visitor.getVisitor().getPhone().length() > 0)
                    ((UpcomingVisitorFragmentHelper) fragment).doCall(visitor.getVisitor().getPhone());
                else {
                    DoorUtilities.getInstance().showToast("Phone Number Not Available", holder.context);
                }
            }
        });

        // Wrong entry goes through the confirmation dialog; the analytics event is logged when the
        // dialog opens, not when the user confirms.
        holder.wrongEntryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWrongEntryDialog(visitor);
                DoorUtilities.getInstance().logEventAsync("Visitors", "WrongEntry-pastVisitor", new HashMap<>());
            }
        });

        // Approver text: Security or DENIED_FINAL with an approver gives "name (Security)"; a
        // delivery id gives empty text; otherwise the approver's name, or "--" when there is none.
        // As in the dialog, the approval type is expected to be non-null whenever an approver is
        // present.
        if (visitor.getApprovedBy() != null && (visitor.getApprovalType().equalsIgnoreCase("Security") || (visitor.getApprovalType() != null && visitor.getApprovalType().equalsIgnoreCase("DENIED_FINAL")))) {
            holder.approvedByText.setText(visitor.getApprovedBy().getName().trim() + " (Security)");
        } else if (visitor.getVisitorAttributes() != null && visitor.getVisitorAttributes().getZomatoDeliveryId() != null) {
            holder.approvedByText.setText("");
        } else {
            if (visitor.getApprovalType().equalsIgnoreCase("Pre_Approved") && visitor.getApprovedBy() != null) {
                holder.approvedByText.setText(visitor.getApprovedBy().getName());
            } else {
                if (visitor.getApprovedBy() != null && visitor.getApprovedBy().getName() != null) {
                    holder.approvedByText.setText(visitor.getApprovedBy().getName());
                } else {
                    holder.approvedByText.setText("--");
                }
            }
        }

        // The collected tick shows only on past rows whose collected flag is TRUE; denied rows
        // leave it as inflated.
        if (1 == viewType) {
            if (visitor.getCollected() != null && visitor.getCollected()) {
                holder.collectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.collectedIcon.setVisibility(View.GONE);
            }
        }

        // The health block shows when any of mask flag, temperature or health value is present. An
        // empty or "NA" temperature prints as the scale label followed by "NA"; the single &
        // evaluates both sides, which does no harm because "NA".equalsIgnoreCase(null) returns
        // false.
        if (visitor.getVisitorWearMask() != null ||
                !TextUtils.isEmpty(visitor.getVisitorTemperature()) ||
                !TextUtils.isEmpty(visitor.getVisitorHealthValue())) {
            holder.healthLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(visitor.getVisitorTemperature()) & !"NA".equalsIgnoreCase(visitor.getVisitorTemperature())) {
                holder.temperatureLayout.setVisibility(View.VISIBLE);
                holder.temperatureText.setText(String.format("%s : %s", DoorUtilities.getInstance().getScaleTypeLabel(), visitor.getVisitorTemperature()));
            } else {
                holder.temperatureText.setText(String.format("%s : %s", DoorUtilities.getInstance().getScaleTypeLabel(), "NA"));
            }
            // Mask state uses actionIcon, which is the mask_icon view in this holder: a blue tick
            // for TRUE, a red reject mark for FALSE, and hidden with ": NA" when the flag is null.
            if (visitor.getVisitorWearMask() != null) {
                holder.maskText.setText(String.format(":"));
                holder.maskLayout.setVisibility(View.VISIBLE);
                holder.actionIcon.setVisibility(View.VISIBLE);
                if (visitor.getVisitorWearMask()) {
                    holder.actionIcon.setImageResource(R.drawable.ic_tick_outlined);
                    holder.actionIcon.setColorFilter(ContextCompat.getColor(holder.context, R.color.text_blue), PorterDuff.Mode.SRC_IN);
                } else {
                    holder.actionIcon.setImageResource(R.drawable.ic_reject);
                    holder.actionIcon.setColorFilter(ContextCompat.getColor(holder.context, R.color.failure), PorterDuff.Mode.SRC_IN);
                }
            } else {
                holder.maskText.setText(String.format(": NA"));
                holder.actionIcon.setVisibility(View.GONE);
            }
            // A health value is turned into a colour and a message by StatusColors; an empty value
            // hides that sub-row.
            String visitorHealthValue = visitor.getVisitorHealthValue();
            if (TextUtils.isEmpty(visitorHealthValue)) {
                holder.healthValueLayout.setVisibility(View.GONE);
            } else {
                holder.healthValueLayout.setVisibility(View.VISIBLE);
                StatusColors statusColors = new StatusColors(holder.itemView.getContext());
                StatusColors.SaStatus saStatus = statusColors.getStatus(visitorHealthValue);
                holder.healthColorIcon.setColorFilter(saStatus.getMainColor());
                holder.healthText.setText(saStatus.getMessage());
            }
        } else {
            holder.healthLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills an upcoming-visit row: name, chip, photo, actions by type, passcode sharing, logos and
     * expected date and time. Cab and delivery rows swap calling and passcode sharing for a
     * cab/delivery action and a reschedule action; guest rows hide rl_2 and show only the date.
     * Every click handler captures this Visitor, so it acts on the visitor from the most recent
     * bind of this holder.
     */
    private void bindCheckIn(CheckInViewHolder holder, Visitor visitor) {
        // Unlike the other binders there is no "NA" fallback: with no name the row shows just the
        // company, such as "C", or stays empty.
        String userName = "";
        if (!TextUtils.isEmpty(visitor.getVisitorName())) {
            userName = visitor.getVisitorName();
        } else if (visitor.getVisitor() != null && !TextUtils.isEmpty(visitor.getVisitor().getName())) {
            userName = visitor.getVisitor().getName();
        }
        if (visitor.getCompany() != null && visitor.getCompany().length() > 0 && !TextUtils.isEmpty(userName)) {
            userName = visitor.getCompany() + ", " + userName;
        } else if (!TextUtils.isEmpty(visitor.getCompany())) {
            userName = visitor.getCompany();
        }
        holder.nameText.setText(userName);

        // The subtype is upper-cased before the role colour lookup here, while the past and
        // current binders pass it unchanged.
        if (!TextUtils.isEmpty(visitor.getVisitorSubType())) {
            String displayName = DoorUtilities.getInstance().resolveDisplayName(visitor.getVisitorSubType()).toUpperCase();
            holder.typeChip.setText(displayName);
            GradientDrawable shape = (GradientDrawable) holder.typeChip.getBackground();
            shape.setColor(DoorUtilities.getRoleColor(visitor.getVisitorSubType().toUpperCase(), holder.context));
        } else if (!TextUtils.isEmpty(visitor.getVisitorType())) holder.typeChip.setText(visitor.getVisitorType());

        // Collect-at-gate visits show the status text in place of the type chip.
        if (visitor.isCollectAtGate()) {
            holder.typeChip.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.VISIBLE);
        } else {
            holder.statusText.setVisibility(View.GONE);
        }

        // In this holder statusIcon is the photo_overlay view; it is shown alongside the visitor's
        // own picture and hidden when a company logo replaces the picture.
        DoorUtilities.getInstance().bindDoorClick(null, (BaseActivity) fragment.getActivity(), holder.profileImage, false);

        holder.profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Profile picture first, then the linked person's photo; either also opens full screen on
        // tap.
        if (visitor.getVisitorProfile() != null && !TextUtils.isEmpty(visitor.getVisitorProfile().getProfilePic())) {
            holder.statusIcon.setVisibility(View.VISIBLE);
            Glide.with(holder.context).applyDefaultRequestOptions(new RequestOptions()
                    .placeholder(R.drawable.default_profile_pic)
                    .error(R.drawable.default_profile_pic)).load(visitor.getVisitorProfile().getProfilePic()).apply(RequestOptions.circleCropTransform()).into(holder.profileImage);
            holder.profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DoorUtilities.getInstance().showFullScreenImage(fragment.getActivity(), visitor.getVisitorProfile().getProfilePic());
                }
            });
        } else if (visitor.getVisitor() != null && visitor.getVisitor().getPhoto() != null) {
            holder.statusIcon.setVisibility(View.VISIBLE);
            Glide.with(holder.context).applyDefaultRequestOptions(new RequestOptions()
                    .placeholder(R.drawable.default_profile_pic)
                    .error(R.drawable.default_profile_pic)).load(visitor.getVisitor().getPhoto()).apply(RequestOptions.circleCropTransform()).into(holder.profileImage);
            holder.profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DoorUtilities.getInstance().showFullScreenImage(fragment.getActivity(), visitor.getVisitor().getPhoto());
                }
            });
        } else {
            if (visitor.getCompany() != null) {
                boolean allFound = false;
                for (NotifyGateRemoteConfig config : getConfigsForVisitor(visitor)) {
                    if (config.getDisplayName().equalsIgnoreCase(visitor.getCompany())) {
                        Glide.with(holder.context).load(DoorUtilities.getInstance().getLogoBaseUrl() + config.getIconName()).apply(RequestOptions.circleCropTransform()).into(holder.profileImage);
                        allFound = true;
                        holder.statusIcon.setVisibility(View.GONE);
                    }
                }
                if (!allFound) {
                    Glide.with(holder.context).applyDefaultRequestOptions(new RequestOptions()
                            .placeholder(R.drawable.default_profile_pic)
                            .error(R.drawable.default_profile_pic)).load(R.drawable.default_profile_pic).apply(RequestOptions.circleCropTransform()).into(holder.profileImage);
                    holder.statusIcon.setVisibility(View.VISIBLE);
                }
            }
        }

        if (visitor.getVehicleNo() != null && visitor.getVehicleNo().length() > 0) {
            holder.vehicleLayout.setVisibility(View.VISIBLE);
            holder.vehicleNoText.setText(visitor.getVehicleNo());
        } else {
            holder.vehicleLayout.setVisibility(View.GONE);
        }

        // Type matching for the layout is case-insensitive; the reschedule switch below matches
        // the upper-case values CAB and DELIVERY.
        if (visitor.getVisitorType().equalsIgnoreCase("cab") || visitor.getVisitorType().equalsIgnoreCase("delivery")) {
            holder.callLayout.setVisibility(View.GONE);
            holder.sharePasscodeLayout.setVisibility(View.GONE);
            holder.cabDeliveryLayout.setVisibility(View.VISIBLE);
            holder.rescheduleLayout.setVisibility(View.VISIBLE);
            // The cab/delivery action is handled by CabDeliveryClickListener, built with this
            // adapter, the holder and the visitor.
            holder.cabDeliveryLayout.setOnClickListener(new CabDeliveryClickListener(this, holder, visitor));

            holder.rescheduleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DoorUtilities.getInstance().logEventAsync("Visitors", "RescheduleVisit", new HashMap<>());

                    // Reschedule opens NotifyGateOptionActivity with flag true and the visit id,
                    // prefilled with the expected times and company, started through the activity
                    // with request code 300, the same code used for gate passes; delivery also
                    // passes pickup, phone and name.
                    switch (visitor.getVisitorType()) {
                        case "CAB": {
                            Intent intent = new Intent(holder.context, NotifyGateOptionActivity.class);
                            intent.putExtra("bundleTitleKey", "cab");
                            intent.putExtra("flag", true);
                            intent.putExtra("id", visitor.getId());
                            intent.putExtra("cab_number", visitor.getVehicleNo());
                            intent.putExtra("selected_cab", visitor.getCompany());
                            intent.putExtra("cab_in_time", visitor.getExpectedInTime());
                            intent.putExtra("cab_out_time", visitor.getExpectedOutTime());
                            // cab_time is a preformatted range such as "09:30AM - 11:00AM" built
                            // from the expected in and out times.
                            intent.putExtra("cab_time", formatTime(visitor.getExpectedInTime(), "hh:mma") + " - " + formatTime(visitor.getExpectedOutTime(), "hh:mma"));
                            ((VisitorsActivity) fragment.getActivity()).startActivityForResult(intent, 300);
                            break;
                        }
                        case "DELIVERY": {
                            Intent intent = new Intent(holder.context, NotifyGateOptionActivity.class);
                            intent.putExtra("bundleTitleKey", "delivery");
                            intent.putExtra("flag", true);
                            intent.putExtra("id", visitor.getId());
                            intent.putExtra("delivery_in_time", visitor.getExpectedInTime());
                            intent.putExtra("delivery_out_time", visitor.getExpectedOutTime());
                            intent.putExtra("delivery_time", formatTime(visitor.getExpectedInTime(), "hh:mma") + " - " + formatTime(visitor.getExpectedOutTime(), "hh:mma"));
                            intent.putExtra("selected_delivery", visitor.getCompany());
                            intent.putExtra("delivery_pickup_courier", visitor.isPickup());
                            // The delivery phone is added only when a linked person with a phone
                            // exists; the name is passed as it is, even if null.
                            if (visitor != null && visitor.getVisitor() != null && visitor.getVisitor().getPhone() != null) {
                                intent.putExtra("delivery_phone_number", visitor.getVisitor().getPhone());
                            }
                            intent.putExtra("delivery_phone_name", visitor.getVisitorName());
                            ((VisitorsActivity) fragment.getActivity()).startActivityForResult(intent, 300);
                            break;
                        }
                    }

                }
            });

        } else {
            holder.callLayout.setVisibility(View.VISIBLE);
            holder.sharePasscodeLayout.setVisibility(View.VISIBLE);
            holder.cabDeliveryLayout.setVisibility(View.GONE);
            holder.rescheduleLayout.setVisibility(View.GONE);
        }

        // The messaging button is hidden on every check-in bind.
        holder.whatsappButton.setVisibility(View.GONE);

        // Sharing needs a passcode; without one a toast reports it as unavailable.
        holder.sharePasscodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoorUtilities.getInstance().logEventAsync("Visitors", "SharePasscode", new HashMap<>());

                if (visitor.getPassCode() != null) {
                    String apartName = "";
                    if (visitor.getVisitingApartment() != null && visitor.getVisitingApartment().getName() != null) {
                        apartName = visitor.getVisitingApartment().getName();
                    }

                    // Expected times of 0 become empty strings. When from and to format the same,
                    // for example both on one day or both 0, the message says "on <from>";
                    // otherwise "from <from> to <to>", and the TIME extra gets the single date or
                    // "from - to".
                    String fromTime = "";
                    if (visitor.getExpectedInTime() != 0) {
                        fromTime = formatTime(visitor.getExpectedInTime(), "dd MMM, yyyy");
                    }
                    String toTime = "";
                    if (visitor.getExpectedOutTime() != 0) {
                        toTime = formatTime(visitor.getExpectedOutTime(), "dd MMM, yyyy");
                    }
                    String userName = holder.nameText.getText().toString();
                    String dateTime = "";
                    if (fromTime.equalsIgnoreCase(toTime)) {
                        dateTime = fromTime;
                    } else {
                        dateTime = fromTime + " - " + toTime;
                    }
                    String message;
                    String societyName = "";
                    if (visitor.getSociety() != null) {
                        societyName = visitor.getSociety().getName();
                    }
                    message = "Hey, I have invited you to my apartment " + apartName + ", " + societyName + " using SafeGate App. Please use " + visitor.getPassCode() + " as your passcode at the entry gate for your visit " + (fromTime.equalsIgnoreCase(toTime) ? "on " + fromTime : "from " + fromTime + " to " + toTime);
                    // Commercial societies get a message that leaves out the apartment name.
                    if (DoorUtilities.isCommercialSociety()) {
                        message = "Hey, I have invited you to " + societyName + " using SafeGate App. Please use " + visitor.getPassCode() + " as your passcode at the entry gate for your visit " + (fromTime.equalsIgnoreCase(toTime) ? "on " + fromTime : "from " + fromTime + " to " + toTime);
                    }
                    Intent intent = new Intent(holder.context, SharePasscodeActivity.class);
                    // VISITOR_NAME carries the name returned by getUserName for the signed-in
                    // user, not the visitor's name.
                    intent.putExtra("VISITOR_NAME", DoorUtilities.getInstance().getUserName(holder.context));
                    intent.putExtra("APARTMENT", apartName);
                    intent.putExtra("SOCIETY", visitor.getSociety() != null ? visitor.getSociety().getName() : "");
                    intent.putExtra("PASSCODE", visitor.getPassCode());
                    intent.putExtra("TIME", dateTime);
                    intent.putExtra("SHARE_TEXT", message);
                    holder.context.startActivity(intent);
                } else {
                    DoorUtilities.getInstance().showToast(holder.context.getResources().getString(R.string.passcode_unavailable), holder.context);
                }
            }
        });

        // statusIcon is cleared before the switch so only cab and delivery rows show a logo; an
        // unmatched company falls back to the delivery icon for both types, and as in the other
        // binders the last matching config wins.
        holder.statusIcon.setImageDrawable(null);
        switch (visitor.getVisitorType()) {
            case "CAB": {
                holder.typeChip.setBackgroundDrawable(DoorUtilities.getInstance().createRoundedBackground2(holder.context, R.color.card_cab));
                if (visitor.getCompany() != null) {
                    boolean allFound = false;
                    for (NotifyGateRemoteConfig config : DoorUtilities.getInstance().getCabCompanies()) {
                        if (config.getDisplayName().equalsIgnoreCase(visitor.getCompany())) {
                            Glide.with(fragment).load(DoorUtilities.getInstance().getLogoBaseUrl() + config.getIconName()).apply(RequestOptions.circleCropTransform()).into(holder.statusIcon);
                            allFound = true;
                        }
                    }
                    if (!allFound) {
                        Glide.with(fragment).load(R.drawable.ic_delivery_twinkle).apply(RequestOptions.circleCropTransform()).into(holder.statusIcon);
                    }
                }
                break;
            }
            case "DELIVERY": {
                holder.typeChip.setBackgroundDrawable(DoorUtilities.getInstance().createRoundedBackground2(holder.context, R.color.card_delivery));
                if (visitor.getCompany() != null) {
                    boolean allFound = false;
                    for (NotifyGateRemoteConfig config : DoorUtilities.getInstance().getDeliveryCompanies()) {
                        if (config.getDisplayName().equalsIgnoreCase(visitor.getCompany())) {
                            Glide.with(fragment).load(DoorUtilities.getInstance().getLogoBaseUrl() + config.getIconName()).apply(RequestOptions.circleCropTransform()).into(holder.statusIcon);
                            allFound = true;
                        }
                    }
                    if (!allFound) {
                        Glide.with(fragment).load(R.drawable.ic_delivery_twinkle).apply(RequestOptions.circleCropTransform()).into(holder.statusIcon);
                    }
                }
                break;
            }
            case "GUEST": {
                holder.typeChip.setBackgroundDrawable(DoorUtilities.getInstance().createRoundedBackground2(holder.context, R.color.card_guest));
                break;
            }
            case "SERVICES":
            case "CARPENTER":
            case "OTHER":
            case "BEAUTY":
            default: {

            }
        }
        // Guest rows hide rl_2 and show only the date line; other rows keep rl_2 and also show the
        // expected time range.
        String visitorType = visitor.getVisitorType();
        if (visitor.getVisitorType().equalsIgnoreCase("Guest")) {
            holder.rootLayout.setVisibility(View.GONE);
            // The same-day test compares dd/MM/yy strings in the default time zone, so expected in
            // and out on one calendar day show a single date.
            if (formatTime(visitor.getExpectedInTime(), "dd/MM/yy").equalsIgnoreCase(formatTime(visitor.getExpectedOutTime(), "dd/MM/yy"))) {
                AppLogger.log("upcoming time", formatTime(visitor.getExpectedInTime(), "dd MMM, yyyy") + " :: " + visitor.getExpectedInTime());
                holder.dateText.setText(formatTime(visitor.getExpectedInTime(), "dd MMM, yyyy"));
            } else {
                holder.dateText.setText(formatTime(visitor.getExpectedInTime(), "dd MMM, yyyy") + " - " + formatTime(visitor.getExpectedOutTime(), "dd MMM, yyyy"));
            }
        } else {
            holder.rootLayout.setVisibility(View.VISIBLE);
            if (formatTime(visitor.getExpectedInTime(), "dd/MM/yy").equalsIgnoreCase(formatTime(visitor.getExpectedOutTime(), "dd/MM/yy"))) {
                holder.dateText.setText(formatTime(visitor.getExpectedInTime(), "dd MMM, yyyy"));
            } else {
                holder.dateText.setText(formatTime(visitor.getExpectedInTime(), "dd MMM, yyyy") + " - " + formatTime(visitor.getExpectedOutTime(), "dd MMM, yyyy"));
            }
            // When expected in and out are exactly equal, one minute (60 * 1000 ms) is subtracted
            // from the end time, so 10:00AM to 10:00AM displays as "10:00AM - 09:59AM".
            if (String.valueOf(visitor.getExpectedInTime()).equalsIgnoreCase(String.valueOf(visitor.getExpectedOutTime()))) {
                holder.timeText.setText(formatTime(visitor.getExpectedInTime(), "hh:mma") + " - " + formatTime(visitor.getExpectedOutTime() - 60 * 1000, "hh:mma"));
            } else {
                holder.timeText.setText(formatTime(visitor.getExpectedInTime(), "hh:mma") + " - " + formatTime(visitor.getExpectedOutTime(), "hh:mma"));
            }
        }
        // Opens a conversation in the external messaging app with a fixed number and greeting when
        // its package is installed, otherwise shows a toast.
        holder.whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoorUtilities.isPackageInstalled(fragment.getActivity(), "com.whatsapp")) {
                    Intent sendIntent = new Intent(Intent.ACTION_MAIN);

                    sendIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));

                    sendIntent.putExtra("jid", PhoneNumberUtils.stripSeparators("915550100100") + "@s.whatsapp.net");//phone number without "+" prefix

                    sendIntent.putExtra(Intent.EXTRA_TEXT, "hello");
                    holder.context.startActivity(sendIntent);
                } else {
                    DoorUtilities.getInstance().showToast("Whatsapp in not installed.", holder.context);
                }
            }
        });

        // The more-options menu is built by UpcomingVisitorMenuClickListener from the visitor and
        // its type.
        holder.moreOptionsButton.setOnClickListener(new UpcomingVisitorMenuClickListener(this, holder, visitorType, visitor));

        // Upcoming calls go through ExpectedVisitorCallListener, which the host fragment must
        // implement; the phone is passed even when null as long as a linked person exists, and a
        // missing person shows the passcode-unavailable string as its toast.
        holder.callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoorUtilities.getInstance().logEventAsync("Visitors", "Call-expectedVisitor", new HashMap<>());
                if (visitor.getVisitor() != null) {
                    ((ExpectedVisitorCallListener) fragment).doCall(visitor.getVisitor().getPhone());
                } else {
                    DoorUtilities.getInstance().showToast(holder.context.getResources().getString(R.string.passcode_unavailable), holder.context);
                }
            }
        });
    }

    /**
     * Fills a row for a visitor still inside. Unlike the past binder, the vehicle icon depends on
     * a vehicle number, approvedLayout is reset to visible on each bind before the branches may
     * hide it, and a non-empty messageOnUi both shows the message and decides whether the
     * gate-pass action is offered.
     */
    private void bindCurrentVisitor(CurrentVisitorViewHolder holder, Visitor visitor) {
        AppLogger.log("current visitor :: ", visitor.toString());
        String userName = "";
        if (!TextUtils.isEmpty(visitor.getVisitorName())) {
            userName = visitor.getVisitorName();
        } else if (visitor.getVisitor() != null && !TextUtils.isEmpty(visitor.getVisitor().getName())) {
            userName = visitor.getVisitor().getName();
        } else {
            userName = "NA";
        }
        if (visitor.getCompany() != null && visitor.getCompany().length() > 0) {
            userName = visitor.getCompany() + ", " + userName;
        }
        holder.nameText.setText(userName);

        if (!TextUtils.isEmpty(visitor.getVisitorSubType())) {
            String displayName = DoorUtilities.getInstance().resolveDisplayName(visitor.getVisitorSubType()).toUpperCase();
            holder.subTypeText.setText(displayName);
            GradientDrawable shape = (GradientDrawable) holder.subTypeText.getBackground();
            shape.setColor(DoorUtilities.getRoleColor(visitor.getVisitorSubType(), holder.context));
        } else if (!TextUtils.isEmpty(visitor.getVisitorType())) holder.subTypeText.setText(visitor.getVisitorType());

        DoorUtilities.getInstance().bindDoorClick(null, (BaseActivity) fragment.getActivity(), holder.profileImage, false);
        if (visitor.getVisitorProfile() != null && !TextUtils.isEmpty(visitor.getVisitorProfile().getProfilePic())) {
            holder.photoOverlay.setVisibility(View.VISIBLE);
            Glide.with(holder.context).applyDefaultRequestOptions(new RequestOptions()
                    .placeholder(R.drawable.default_profile_pic)
                    .error(R.drawable.default_profile_pic)).load(visitor.getVisitorProfile().getProfilePic()).apply(RequestOptions.circleCropTransform()).into(holder.profileImage);
            holder.profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DoorUtilities.getInstance().showFullScreenImage(fragment.getActivity(), visitor.getVisitorProfile().getProfilePic());
                }
            });
        } else if (visitor.getVisitor() != null && visitor.getVisitor().getPhoto() != null && visitor.getVisitor().getPhoto().length() > 0) {
            holder.photoOverlay.setVisibility(View.VISIBLE);
            Glide.with(holder.context).applyDefaultRequestOptions(new RequestOptions()
                    .placeholder(R.drawable.default_profile_pic)
                    .error(R.drawable.default_profile_pic)).load(visitor.getVisitor().getPhoto()).apply(RequestOptions.circleCropTransform()).into(holder.profileImage);
            AppLogger.log("visiotr-in", visitor.getVisitor().getPhoto());
            holder.profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DoorUtilities.getInstance().showFullScreenImage(fragment.getActivity(), visitor.getVisitor().getPhoto());
                }
            });
        } else {
            if (visitor.getCompany() != null) {
                boolean allFound = false;
                for (NotifyGateRemoteConfig config : getConfigsForVisitor(visitor)) {
                    if (config.getDisplayName().equalsIgnoreCase(visitor.getCompany())) {
                        Glide.with(holder.context).load(DoorUtilities.getInstance().getLogoBaseUrl() + config.getIconName()).apply(RequestOptions.circleCropTransform()).into(holder.profileImage);
                        allFound = true;
                        holder.photoOverlay.setVisibility(View.GONE);
                    }
                }
                if (!allFound) {
                    Glide.with(holder.context).applyDefaultRequestOptions(new RequestOptions()
                            .placeholder(R.drawable.default_profile_pic)
                            .error(R.drawable.default_profile_pic)).load(R.drawable.default_profile_pic).apply(RequestOptions.circleCropTransform()).into(holder.profileImage);
                    holder.photoOverlay.setVisibility(View.VISIBLE);
                }
            }
        }
        // The vehicle icon is only touched when there is a vehicle number; the number row itself
        // is set a few steps later.
        if (visitor.getVehicleNo() != null && visitor.getVehicleNo().length() > 0) {
            if (visitor.getVehicleType() != null && "FOUR_WHEELER".equalsIgnoreCase(visitor.getVehicleType())) {
                Glide.with(holder.context).applyDefaultRequestOptions(new RequestOptions()
                        .placeholder(R.drawable.default_staff)
                        .error(R.drawable.default_staff)).load(R.drawable.default_staff).into(holder.vehicleIcon);
            } else {
                Glide.with(holder.context).applyDefaultRequestOptions(new RequestOptions()
                        .placeholder(R.drawable.ic_two_wheeler)
                        .error(R.drawable.ic_two_wheeler)).load(R.drawable.ic_two_wheeler).into(holder.vehicleIcon);
            }
        }
        // Made visible first so a recycled row that hid it is restored; it is hidden again below
        // when there is no approver name or when a message exists with no in or out time.
        holder.approvedLayout.setVisibility(View.VISIBLE);
        // Labels: Security with an approver gives "Approved By : " and "name (Security)"; a
        // delivery id uses its own label with no name; Pre_Approved with an approver gives
        // "Pre-Approved By : "; otherwise "Approved By : " with the name, or the whole line
        // hidden.
        if (visitor.getApprovalType().equalsIgnoreCase("Security") && visitor.getApprovedBy() != null) {
            holder.approvedLabel.setText("Approved By : ");
            Drawable drawable = holder.context.getResources().getDrawable(R.drawable.ic_fork);
            holder.approvedIcon.setImageDrawable(drawable);
            holder.approvedByText.setText(visitor.getApprovedBy().getName().trim() + " (Security)");
        } else if (visitor.getVisitorAttributes() != null && visitor.getVisitorAttributes().getZomatoDeliveryId() != null) {
            holder.approvedLabel.setText(holder.context.getResources().getString(R.string.zomato_approved));
            holder.approvedByText.setText("");
            Drawable drawable = holder.context.getResources().getDrawable(R.drawable.ic_fork);
            holder.approvedIcon.setImageDrawable(drawable);
        } else {
            if (visitor.getApprovalType().equalsIgnoreCase("Pre_Approved") && visitor.getApprovedBy() != null) {
                holder.approvedLabel.setText("Pre-Approved By : ");
                Drawable drawable = holder.context.getResources().getDrawable(R.drawable.ic_fork);
                holder.approvedIcon.setImageDrawable(drawable);
                holder.approvedByText.setText(visitor.getApprovedBy().getName());
            } else {
                holder.approvedLabel.setText("Approved By : ");
                Drawable drawable = holder.context.getResources().getDrawable(R.drawable.ic_fork);
                holder.approvedIcon.setImageDrawable(drawable);
                if (visitor.getApprovedBy() != null && visitor.getApprovedBy().getName() != null) {
                    holder.approvedByText.setText(visitor.getApprovedBy().getName());
                } else {
                    holder.approvedLayout.setVisibility(View.GONE);
                    holder.approvedByText.setText("--");
                }
            }
        }
        if (visitor.getVehicleNo() != null && visitor.getVehicleNo().length() > 0) {
            holder.vehicleLayout.setVisibility(View.VISIBLE);
            holder.vehicleNoText.setText(visitor.getVehicleNo());
        } else {
            holder.vehicleLayout.setVisibility(View.GONE);
        }
        // An inTime of 0 means no entry was recorded, so the time and status rows are hidden;
        // otherwise the time reads like "09:30AM - Still in".
        if (visitor.getInTime() == 0) {
            holder.timeLayout.setVisibility(View.GONE);
            holder.statusLayout.setVisibility(View.GONE);
        } else {
            holder.timeText.setText(formatTime(visitor.getInTime(), "hh:mma") + " - " + "Still in");
            holder.dateText.setText(formatTime(visitor.getInTime(), "dd MMM, yyyy"));
            holder.timeLayout.setVisibility(View.VISIBLE);
            holder.statusLayout.setVisibility(View.VISIBLE);
        }

        // A non-blank messageOnUi is shown. When neither in nor out time exists it is drawn in the
        // deviate colour and both the approver line and the gate-pass button are hidden; otherwise
        // it uses the normal colour and the button is shown. A blank message hides the message
        // layout but leaves the button as it was.
        if (visitor.getMessageOnUi() != null && visitor.getMessageOnUi().trim().length() > 0) {
            holder.photoLayout.setVisibility(View.VISIBLE);
            holder.messageText.setText(visitor.getMessageOnUi());
            if (visitor.getInTime() == 0 && visitor.getOutTime() == 0) {
                holder.approvedLayout.setVisibility(View.GONE);
                holder.messageText.setTextColor(holder.context.getResources().getColor(R.color.common_text_deviate_color_1));
                holder.notifyGatePassButton.setVisibility(View.GONE);
            } else {
                holder.messageText.setTextColor(holder.context.getResources().getColor(R.color.common_text_color));
                holder.notifyGatePassButton.setVisibility(View.VISIBLE);
            }
        } else {
            holder.photoLayout.setVisibility(View.GONE);
        }

        // Overlay cleared first; cab rows get a flagged company logo, delivery rows a matched or
        // generic delivery logo, and guests the accompanying-guest count added to the name.
        holder.photoOverlay.setImageDrawable(null);
        switch (visitor.getVisitorType()) {
            case "CAB": {
                if (visitor.getCompany() != null) {
                    DoorUtilities.getInstance().showCompanyLogoWithFlag(holder.photoOverlay, visitor.getCompany(), true);
                }
                break;
            }
            case "GUEST": {
                if (!TextUtils.isEmpty(visitor.getAccompanyingGuests())) {
                    holder.nameText.setText(holder.nameText.getText() + " +" + visitor.getAccompanyingGuests());
                }
                break;
            }
            case "DELIVERY": {
                if (visitor.getCompany() != null) {
                    boolean allFound = false;
                    for (NotifyGateRemoteConfig config : DoorUtilities.getInstance().getDeliveryCompanies()) {
                        if (config.getDisplayName().equalsIgnoreCase(visitor.getCompany())) {
                            Glide.with(fragment).load(DoorUtilities.getInstance().getLogoBaseUrl() + config.getIconName()).apply(RequestOptions.circleCropTransform()).into(holder.photoOverlay);
                            allFound = true;
                        }
                    }
                    if (!allFound) {
                        Glide.with(fragment).load(R.drawable.ic_delivery_twinkle).apply(RequestOptions.circleCropTransform()).into(holder.photoOverlay);
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
        // Runs after the switch and replaces the chip background tinted above with a rounded one
        // coloured by the subtype, or by the type when the subtype is empty.
        holder.subTypeText.setBackgroundDrawable(DoorUtilities.getInstance().createRoundedBackground2(holder.context, DoorUtilities.getRoleColor(!TextUtils.isEmpty(visitor.getVisitorSubType()) ? visitor.getVisitorSubType() : visitor.getVisitorType(), holder.context)));
        // Issues a gate pass: wraps the linked person and a type attribute in a DailyHelps, adds
        // subtype, name and company when present, attaches a gate pass issued by the current user,
        // and starts GatePassActivity through the activity with request code 300.
        holder.notifyGatePassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoorUtilities.getInstance().logEventAsync("PageOpen", "Visitors-notifyGatePass", new HashMap<>());
                Attributes attributes = new Attributes();
                attributes.setType(visitor.getVisitorType());
                DailyHelps dailyHelps = new DailyHelps();
                // The trimmed profile picture takes priority over the person's own photo; with no
                // linked person the DailyHelps carries no person at all.
                if (visitor != null && visitor.getVisitor() != null && visitor.getVisitorProfile() != null && visitor.getVisitorProfile().getProfilePic() != null && !visitor.getVisitorProfile().getProfilePic().isEmpty()) {
                    Person p = visitor.getVisitor();
                    p.setPhoto(visitor.getVisitorProfile().getProfilePic().trim());
                    dailyHelps.setPerson(p);
                } else if (visitor != null && visitor.getVisitor() != null)
                    dailyHelps.setPerson(visitor.getVisitor());
                dailyHelps.setAttributes(attributes);
                Intent intent = new Intent(holder.context, GatePassActivity.class);
                intent.putExtra("bundleListModel", dailyHelps);
                intent.putExtra("bundleTitleKey", true);
                if (!TextUtils.isEmpty(visitor.getVisitorSubType()))
                    intent.putExtra("subType", visitor.getVisitorSubType());
                if (!TextUtils.isEmpty(visitor.getVisitorName()))
                    intent.putExtra("name", visitor.getVisitorName());
                if (visitor.getCompany() != null)
                    intent.putExtra("company", visitor.getCompany());
                // Each pass whose issuer id equals the current user id overwrites the extra, so
                // only the last matching pass in the list is sent.
                if (visitor.getGatePass() != null && visitor.getGatePass().size() > 0) {
                    for (GatePass gatePass : visitor.getGatePass()) {
                        if (gatePass.getIssuedBy() != null && gatePass.getIssuedBy().getId() != null && gatePass.getIssuedBy().getId().equalsIgnoreCase(DoorUtilities.getInstance().getUserId(holder.context))) {
                            intent.putExtra("bundleGatePass", gatePass);
                        }
                    }
                }
                DoorUtilities.getInstance().logEventAsync("GatePass", "IssueGatePass-visitor", new HashMap<>());
                ((VisitorsActivity) fragment.getActivity()).startActivityForResult(intent, 300);
            }
        });


        // Current-visitor calls require the host fragment to be a CurrentVisitorsFragment; without
        // a linked person or phone the passcode-unavailable string is shown as the toast.
        holder.callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoorUtilities.getInstance().logEventAsync("Visitors", "Call-currentVisitor", new HashMap<>());

                if (visitor.getVisitor() != null && visitor.getVisitor().getPhone() != null) {
                    ((CurrentVisitorsFragment) fragment).doCall(visitor.getVisitor().getPhone());
                } else {
                    DoorUtilities.getInstance().showToast(holder.context.getResources().getString(R.string.passcode_unavailable), holder.context);
                }
            }
        });

        // Same health rules as past rows, except the mask state is drawn on maskIcon, which is the
        // mask_icon view in this holder.
        if (visitor.getVisitorWearMask() != null ||
                !TextUtils.isEmpty(visitor.getVisitorTemperature()) ||
                !TextUtils.isEmpty(visitor.getVisitorHealthValue())) {
            holder.healthLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(visitor.getVisitorTemperature()) & !"NA".equalsIgnoreCase(visitor.getVisitorTemperature())) {
                holder.temperatureLayout.setVisibility(View.VISIBLE);
                holder.temperatureText.setText(String.format("%s : %s", DoorUtilities.getInstance().getScaleTypeLabel(), visitor.getVisitorTemperature()));
            } else {
                holder.temperatureText.setText(String.format("%s : %s", DoorUtilities.getInstance().getScaleTypeLabel(), "NA"));
            }

            if (visitor.getVisitorWearMask() != null) {
                holder.maskText.setText(String.format(":"));
                holder.maskIcon.setVisibility(View.VISIBLE);
                holder.maskLayout.setVisibility(View.VISIBLE);
                if (visitor.getVisitorWearMask()) {
                    holder.maskIcon.setImageResource(R.drawable.ic_tick_outlined);
                    holder.maskIcon.setColorFilter(ContextCompat.getColor(holder.context, R.color.text_blue), PorterDuff.Mode.SRC_IN);
                } else {
                    holder.maskIcon.setImageResource(R.drawable.ic_reject);
                    holder.maskIcon.setColorFilter(ContextCompat.getColor(holder.context, R.color.failure), PorterDuff.Mode.SRC_IN);
                }
            } else {
                holder.maskText.setText(String.format(": NA"));
                holder.maskIcon.setVisibility(View.GONE);
            }
            String visitorHealthValue = visitor.getVisitorHealthValue();
            if (TextUtils.isEmpty(visitorHealthValue)) {
                holder.healthValueLayout.setVisibility(View.GONE);
            } else {
                holder.healthValueLayout.setVisibility(View.VISIBLE);
                StatusColors statusColors = new StatusColors(holder.itemView.getContext());
                StatusColors.SaStatus saStatus = statusColors.getStatus(visitorHealthValue);
                holder.healthColorIcon.setColorFilter(saStatus.getMainColor());
                holder.healthText.setText(saStatus.getMessage());
            }
        } else {
            holder.healthLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the cab company configs for CAB, the delivery company configs for DELIVERY, and a
     * new empty list for any other type, so logo lookups find nothing for those. A null type
     * throws from the switch.
     */
    private List<NotifyGateRemoteConfig> getConfigsForVisitor(Visitor visitor) {
        List<NotifyGateRemoteConfig> workTypeRemoteConfigs = new ArrayList<>();
        switch (visitor.getVisitorType()) {
            case "CAB":
                workTypeRemoteConfigs = DoorUtilities.getInstance().getCabCompanies();
                break;
            case "DELIVERY":
                workTypeRemoteConfigs = DoorUtilities.getInstance().getDeliveryCompanies();
                break;
        }
        return workTypeRemoteConfigs;
    }

    /**
     * Returns the last row menu built by a menu-button click, or null if none has been opened yet.
     */
    public PopupMenu getPopupMenu() {
        return popupMenu;
    }

    @Override
    public int getItemCount() {
        // Reads the size of the caller's list directly, since the adapter holds no copy.
        return visitors.size();
    }

    /**
     * Every position gets the same view type, taken from listType: 0 check-in, 1 past, 2 current,
     * 3 denied. Any other listType gives -1, for which onCreateViewHolder returns null.
     */
    @Override
    public int getItemViewType(int position) {
        if (listType == 2) {
            return this.viewTypeCurrent;
        } else if (listType == 0) {
            return this.viewTypeCheckIn;
        } else if (listType == 1) {
            return this.viewTypePast;
        } else if (listType == 3) {
            return this.viewTypeDenied;
        } else return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding, such as a null visitor type reaching a switch or a failed
        // cast, is logged and swallowed, which leaves the rest of that row unbound instead of
        // stopping the list.
        try {
            switch (holder.getItemViewType()) {
                // Check-in rows are bound first, then get a menu whose single item marks the visit
                // incorrect straight away, with no confirmation dialog.
                case viewTypeCheckIn: {
                    final CheckInViewHolder viewHolder = (CheckInViewHolder) holder;
                    bindCheckIn(viewHolder, (Visitor) visitors.get(position));
                    viewHolder.menuButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupMenu = new PopupMenu(viewHolder.context, viewHolder.menuButton);
                            popupMenu.getMenu().add("Incorrect CheckIn");
                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem menuItem) {
                                    // The visitor is read at click time using the position
                                    // captured when the row was bound, not the holder's current
                                    // adapter position.
                                    Visitor visitor = (Visitor) visitors.get(position);
                                    markApprovalIncorrect(visitor.getId(), viewHolder.context);
                                    return true;
                                }
                            });
                            popupMenu.show();
                        }
                    });
                    break;
                }
                // Current rows get two ways into the wrong-entry dialog, the button and the menu
                // item; both are wired before bindCurrentVisitor fills the row.
                case viewTypeCurrent: {
                    final CurrentVisitorViewHolder viewHolder = (CurrentVisitorViewHolder) holder;
                    viewHolder.wrongEntryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showWrongEntryDialog((Visitor) visitors.get(position));
                            DoorUtilities.getInstance().logEventAsync("Visitors", "WrongEntry-currentVisitor", new HashMap<>());
                        }
                    });
                    viewHolder.menuButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupMenu = new PopupMenu(viewHolder.context, viewHolder.menuButton);
                            popupMenu.getMenu().add(viewHolder.context.getResources().getString(R.string.wrong_entry_string));
                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem menuItem) {
                                    showWrongEntryDialog((Visitor) visitors.get(position));
                                    return true;
                                }
                            });
                            popupMenu.show();
                        }
                    });
                    // Binding after the listeners means a failure inside bindCurrentVisitor still
                    // leaves the menu and wrong-entry button wired.
                    bindCurrentVisitor((CurrentVisitorViewHolder) holder, (Visitor) visitors.get(position));
                    break;
                }
                // Past and denied rows share the same menu with one "Wrong Entry" item and differ
                // only in the viewType passed to bindPastVisitor.
                case viewTypePast: {
                    final PastVisitorViewHolder pastHolder = (PastVisitorViewHolder) holder;
                    pastHolder.menuButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupMenu = new PopupMenu(pastHolder.context, pastHolder.menuButton);
                            popupMenu.getMenu().add("Wrong Entry");
                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem menuItem) {
                                    showWrongEntryDialog((Visitor) visitors.get(position));
                                    return true;
                                }
                            });
                            popupMenu.show();
                        }
                    });
                    // viewType 1 selects the past-visit branches inside bindPastVisitor.
                    bindPastVisitor(pastHolder, (Visitor) visitors.get(position), 1);
                    break;
                }
                case viewTypeDenied: {
                    final PastVisitorViewHolder pastHolder = (PastVisitorViewHolder) holder;
                    pastHolder.menuButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupMenu = new PopupMenu(pastHolder.context, pastHolder.menuButton);
                            popupMenu.getMenu().add("Wrong Entry");
                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem menuItem) {
                                    showWrongEntryDialog((Visitor) visitors.get(position));
                                    return true;
                                }
                            });
                            popupMenu.show();
                        }
                    });
                    // viewType 3 selects the denied branches and the createdOn and lastUpdatedOn
                    // dates.
                    bindPastVisitor((PastVisitorViewHolder) holder, (Visitor) visitors.get(position), 3);
                    break;
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Inflates one layout per view type, without attaching it to the parent; past and denied share
     * the same layout and holder class. An unrecognised view type leaves the holder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case viewTypeCheckIn:
                itemView = inflater.inflate(R.layout.adapter_visitor_layout2, parent, false);
                viewHolder = new CheckInViewHolder(itemView);
                break;
            case viewTypeCurrent:
                itemView = inflater.inflate(R.layout.adapter_current_visitor, parent, false);
                viewHolder = new CurrentVisitorViewHolder(itemView);
                break;
            case viewTypePast:
                itemView = inflater.inflate(R.layout.adapter_past_visitor, parent, false);
                viewHolder = new PastVisitorViewHolder(itemView);
                break;
            case viewTypeDenied:
                itemView = inflater.inflate(R.layout.adapter_past_visitor, parent, false);
                viewHolder = new PastVisitorViewHolder(itemView);
                break;
        }
        return viewHolder;
    }

    /**
     * Appends to the shared list and refreshes every row, since no item-range notification is
     * sent.
     */
    public void addVisitors(List objects) {
        this.visitors.addAll(objects);
        notifyDataSetChanged();
    }

    /**
     * Empties the caller's list in place and refreshes every row.
     */
    public void clearVisitors() {
        this.visitors.clear();
        notifyDataSetChanged();
    }

    /**
     * Holds the views of the past-visit layout, used by both past and denied rows. Some field
     * names differ from their ids: photoLayout is rl_2, timeRangeText is approved_label_text,
     * maskIcon is approved_icon, actionIcon is mask_icon, maskLayout is rl_1 and temperatureLayout
     * is rl_3.
     */
    public class PastVisitorViewHolder extends RecyclerView.ViewHolder {
        LinearLayout reinviteLayout, callLayout, vehicleLayout, wrongEntryLayout, notesLayout;
        RelativeLayout photoLayout, timeLayout;
        TextView nameText, timeText, dateText, timeRangeText, reinviteText, vehicleNoText, approvedByText, typeChip, temperatureText, maskText, wrongEntryText;
        Context context;
        ImageView profileImage, menuButton, photoOverlay, vehicleIcon, statusIcon, maskIcon, actionIcon, collectedIcon;
        View topDivider, bottomDivider;
        LinearLayout healthLayout, healthValueLayout;
        RelativeLayout temperatureLayout, maskLayout;
        ImageView healthColorIcon;
        TextView healthText;

        /**
         * Looks up every view once when the holder is created, so binding only sets values; the
         * stored context is the item view's and is used for resources and Glide.
         */
        public PastVisitorViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            profileImage = (ImageView) itemView.findViewById(R.id.profile_image);
            menuButton = (ImageView) itemView.findViewById(R.id.menu_button);
            nameText = (TextView) itemView.findViewById(R.id.name_text);
            timeText = (TextView) itemView.findViewById(R.id.time_text);
            dateText = (TextView) itemView.findViewById(R.id.date_text);
            approvedByText = (TextView) itemView.findViewById(R.id.admin_text);
            typeChip = (TextView) itemView.findViewById(R.id.type_chip);
            photoLayout = (RelativeLayout) itemView.findViewById(R.id.rl_2);
            timeLayout = (RelativeLayout) itemView.findViewById(R.id.time_layout);
            reinviteLayout = (LinearLayout) itemView.findViewById(R.id.reinvite_layout);
            callLayout = (LinearLayout) itemView.findViewById(R.id.call_layout);
            wrongEntryLayout = (LinearLayout) itemView.findViewById(R.id.wrong_entry_layout);
            reinviteText = (TextView) itemView.findViewById(R.id.reinvite_text);
            vehicleLayout = (LinearLayout) itemView.findViewById(R.id.vehicle_layout);
            vehicleNoText = (TextView) itemView.findViewById(R.id.vehicle_no_text);
            statusIcon = (ImageView) itemView.findViewById(R.id.status_icon);
            photoOverlay = (ImageView) itemView.findViewById(R.id.photo_overlay);
            timeRangeText = (TextView) itemView.findViewById(R.id.approved_label_text);
            topDivider = (View) itemView.findViewById(R.id.top_divider);
            bottomDivider = (View) itemView.findViewById(R.id.bottom_divider);
            vehicleIcon = (ImageView) itemView.findViewById(R.id.vehicle_icon);
            maskIcon = (ImageView) itemView.findViewById(R.id.approved_icon);
            collectedIcon = (ImageView) itemView.findViewById(R.id.collected_icon);
            actionIcon = (ImageView) itemView.findViewById(R.id.mask_icon);
            temperatureText = (TextView) itemView.findViewById(R.id.temperature_text);
            healthLayout = (LinearLayout) itemView.findViewById(R.id.health_layout);
            maskLayout = (RelativeLayout) itemView.findViewById(R.id.rl_1);
            temperatureLayout = (RelativeLayout) itemView.findViewById(R.id.rl_3);
            maskText = (TextView) itemView.findViewById(R.id.mask_label_text);
            healthValueLayout = (LinearLayout) itemView.findViewById(R.id.health_value_layout);
            healthColorIcon = (ImageView) itemView.findViewById(R.id.health_color_icon);
            healthText = (TextView) itemView.findViewById(R.id.health_text);
            wrongEntryText = (TextView) itemView.findViewById(R.id.incorrect_entry_text);
            notesLayout = (LinearLayout) itemView.findViewById(R.id.notes_layout);
        }
    }

    /**
     * View lookups for rows of visitors currently inside; here statusLayout is rl_2, photoLayout
     * is message_layout, subTypeText is type_chip and maskIcon is mask_icon.
     */
    public class CurrentVisitorViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout photoLayout, timeLayout, statusLayout;
        LinearLayout notifyGatePassButton, callButton, wrongEntryButton, vehicleLayout, approvedLayout;
        TextView nameText, timeText, dateText, approvedByText, approvedLabel, messageText, vehicleNoText, subTypeText;
        Context context;
        ImageView profileImage, menuButton, photoOverlay, vehicleIcon, approvedIcon, maskIcon;
        LinearLayout healthLayout, healthValueLayout;
        RelativeLayout temperatureLayout, maskLayout;
        ImageView healthColorIcon;
        TextView healthText, maskText, temperatureText;

        public CurrentVisitorViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            profileImage = (ImageView) itemView.findViewById(R.id.profile_image);
            menuButton = (ImageView) itemView.findViewById(R.id.menu_button);
            nameText = (TextView) itemView.findViewById(R.id.name_text);
            timeText = (TextView) itemView.findViewById(R.id.time_text);
            dateText = (TextView) itemView.findViewById(R.id.date_text);
            subTypeText = (TextView) itemView.findViewById(R.id.type_chip);
            statusLayout = (RelativeLayout) itemView.findViewById(R.id.rl_2);
            timeLayout = (RelativeLayout) itemView.findViewById(R.id.time_layout);
            notifyGatePassButton = (LinearLayout) itemView.findViewById(R.id.gate_pass_layout);
            callButton = (LinearLayout) itemView.findViewById(R.id.call_layout);
            wrongEntryButton = (LinearLayout) itemView.findViewById(R.id.wrong_entry_button);
            approvedLabel = (TextView) itemView.findViewById(R.id.approved_label_text);
            approvedByText = (TextView) itemView.findViewById(R.id.admin_text);
            vehicleNoText = (TextView) itemView.findViewById(R.id.vehicle_no_text);
            vehicleLayout = (LinearLayout) itemView.findViewById(R.id.vehicle_layout);
            photoOverlay = (ImageView) itemView.findViewById(R.id.photo_overlay);
            vehicleIcon = (ImageView) itemView.findViewById(R.id.vehicle_icon);
            photoLayout = (RelativeLayout) itemView.findViewById(R.id.message_layout);
            approvedLayout = (LinearLayout) itemView.findViewById(R.id.approved_layout);
            messageText = (TextView) itemView.findViewById(R.id.message_text);
            approvedIcon = (ImageView) itemView.findViewById(R.id.approved_icon);
            maskIcon = (ImageView) itemView.findViewById(R.id.mask_icon);
            temperatureText = (TextView) itemView.findViewById(R.id.temperature_text);
            healthLayout = (LinearLayout) itemView.findViewById(R.id.health_layout);
            maskLayout = (RelativeLayout) itemView.findViewById(R.id.rl_1);
            temperatureLayout = (RelativeLayout) itemView.findViewById(R.id.rl_3);
            maskText = (TextView) itemView.findViewById(R.id.mask_label_text);
            healthValueLayout = (LinearLayout) itemView.findViewById(R.id.health_value_layout);
            healthColorIcon = (ImageView) itemView.findViewById(R.id.health_color_icon);
            healthText = (TextView) itemView.findViewById(R.id.health_text);
        }
    }

    /**
     * View lookups for upcoming check-in rows; rootLayout is rl_2 and statusIcon is the
     * photo_overlay view used for logos and the photo marker.
     */
    public class CheckInViewHolder extends RecyclerView.ViewHolder {
        ImageView statusIcon, menuButton, whatsappButton, moreOptionsButton;
        TextView nameText, timeText, dateText, typeChip, vehicleNoText, statusText;
        RelativeLayout rootLayout;
        LinearLayout callLayout, vehicleLayout;
        LinearLayout sharePasscodeLayout, rescheduleLayout, cabDeliveryLayout;
        Context context;
        ImageView profileImage;

        public CheckInViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            profileImage = (ImageView) itemView.findViewById(R.id.profile_image);
            menuButton = (ImageView) itemView.findViewById(R.id.menu_button);
            whatsappButton = (ImageView) itemView.findViewById(R.id.whatsapp_button);
            nameText = (TextView) itemView.findViewById(R.id.name_text);
            timeText = (TextView) itemView.findViewById(R.id.time_text);
            dateText = (TextView) itemView.findViewById(R.id.date_text);
            typeChip = (TextView) itemView.findViewById(R.id.type_chip);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_2);
            callLayout = (LinearLayout) itemView.findViewById(R.id.call_layout);
            moreOptionsButton = (ImageView) itemView.findViewById(R.id.more_options_button);
            vehicleLayout = (LinearLayout) itemView.findViewById(R.id.vehicle_layout);
            vehicleNoText = (TextView) itemView.findViewById(R.id.vehicle_no_text);
            sharePasscodeLayout = (LinearLayout) itemView.findViewById(R.id.share_passcode_layout);
            rescheduleLayout = (LinearLayout) itemView.findViewById(R.id.reschedule_layout);
            cabDeliveryLayout = (LinearLayout) itemView.findViewById(R.id.cab_delivery_layout);
            statusIcon = (ImageView) itemView.findViewById(R.id.photo_overlay);
            statusText = (TextView) itemView.findViewById(R.id.status_text);
        }
    }
}
