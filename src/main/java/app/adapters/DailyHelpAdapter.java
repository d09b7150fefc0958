/*
 * Renders a list of daily-help records for MyDailyHelpActivity as RecyclerView rows, using either
 * one simple layout or, per item view type, a detailed card or a footer. onCreateViewHolder picks
 * the layout and onBindViewHolder fills card rows with name, rating, today's attendance, gate
 * pass, flats and visitor health data. It also wires click handlers that hand the real work to the
 * activity: calling, removing, opening profiles and gate passes, and changing notification level.
 * Share taps start an ApiRepository request with this adapter as the ResultCallback, so the reply
 * comes back through onCallBack. When banners are enabled, each row attaching to the window claims
 * a web banner for its position, and the web view built for that banner is cached by key so later
 * attaches reuse it.
 */
package app.adapters;

import app.carousel.HomeCarouselHelper;

import kotlin.Pair;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiRepository;

import app.forum2.WebBannerUtil;
import app.support.FontUtils;
import app.util2.AppLogger;
import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.CallbackWebView;
import app.util2.DoorUtilities;
import app.util2.StatusColors;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.GatePassActivity;
import com.app.nobrokerhood.activities.MyDailyHelpActivity;
import com.app.nobrokerhood.activities.ProfileActivity;
import com.app.nobrokerhood.fragments.AttendanceDialogFragment;
import com.app.nobrokerhood.models.Apartment;
import com.app.nobrokerhood.models.DailyHelps;
import com.app.nobrokerhood.models.HelpApartmentModel;
import com.app.nobrokerhood.models.ShortUrlResponse;
import com.app.nobrokerhood.models.WebBannerItem;
import com.app.nobrokerhood.utilities.DropDownView;

import com.bumptech.glide.request.RequestOptions;

import prefs.PreferenceStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements ResultCallback so that the short-URL requests started from each card's share button
 * report back to this same adapter instance.
 */
public class DailyHelpAdapter extends RecyclerView.Adapter<DailyHelpAdapter.DailyHelpViewHolder> implements ApiRepository.ResultCallback {

    /**
     * Backing list read directly by position in getItemCount, getItemViewType and
     * onBindViewHolder, so it must be non-null and indexed the same way the RecyclerView sees
     * rows.
     */
    private List<DailyHelps> helps;
    private MyDailyHelpActivity activity;
    /**
     * When true, every row inflates item_daily_help_simple, getItemViewType returns the default
     * type, and onBindViewHolder binds nothing, so rows show only their static layout.
     */
    private boolean useSimpleLayout = false;
    public String filterText = "";

    /**
     * Read once when the adapter is built; a later change to the banner setting is not seen by
     * this adapter instance.
     */
    private final boolean bannersEnabled = WebBannerUtil.isDailyHelpBannerEnabled();
    /**
     * Maps a banner key (URL-derived uuid plus "_" plus the item's indexToAdd) to the web view
     * created for it, so a row that re-attaches reuses the loaded view instead of reloading the
     * page; entries are added in addBannerView and only ever replaced there.
     */
    private final HashMap<String, CallbackWebView> webViewCache = new HashMap<>();


    public DailyHelpAdapter(List<DailyHelps> helps, MyDailyHelpActivity activity, boolean useSimpleLayout) {
        this.helps = helps;
        this.activity = activity;
        this.useSimpleLayout = useSimpleLayout;
    }

    /**
     * Returns the apartment list of the first entry whose society name matches the current society
     * ignoring case, or null when the input is null, empty or has no match. Callers treat null as
     * zero flats. Example: entries for "Lake View" and "Green Park" with current society "lake
     * view" return the Lake View apartments.
     */
    private List<Apartment> findApartments(List<HelpApartmentModel> apartments) {
        if (apartments != null && apartments.size() > 0) {
            for (HelpApartmentModel item : apartments) {
                if (item.getSociety().toLowerCase().equalsIgnoreCase(DoorUtilities.getInstance().getSocietyName(activity))) {
                    return item.getApartments();
                }
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return helps.size();
    }

    /**
     * In simple mode all rows share RecyclerView's default type 0. Otherwise the item's own type
     * decides: onBindViewHolder treats 0 as a card and 2 as the footer, and onCreateViewHolder
     * inflates the footer layout only for 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (useSimpleLayout) {
            return super.getItemViewType(position);
        } else {
            return helps.get(position).getViewType();
        }
    }

    /**
     * Any payload that is not a ShortUrlResponse, including error results, is treated as a failed
     * share and shows a toast. The request type string is not consulted, so every request started
     * with this adapter as callback ends up here.
     */
    @Override
    public void onCallBack(Object data, String type) {
        if (data instanceof ShortUrlResponse) {
            ShortUrlResponse mShareModel = (ShortUrlResponse) data;
            String message = mShareModel.getData().getMessage();
            DoorUtilities.getInstance().shareText(message, activity);
        } else {
            DoorUtilities.getInstance().showToast(activity.getString(R.string.share_link_failed), activity);
        }
    }

    /**
     * Binds only in card mode. A null item returns early, type 0 gets the full card binding, type
     * 2 gets the footer click, and any other type is left unbound. Click listeners capture the
     * final help object, so each handler acts on the item bound at this moment.
     */
    @Override
    public void onBindViewHolder(final DailyHelpViewHolder holder, final int position) {
        AppLogger.debug("devuser", "onBindViewHolder position " + position);
        if (!useSimpleLayout) {
            final DailyHelps help = helps.get(position);

            if (help == null) {
                return;
            }

            if (help.getViewType() == 0) {
                // Becomes true only when the first attendance entry is still open (in time set,
                // out time zero); it decides below whether the gate pass action is enabled.
                boolean showGatePass = false;

                // Hidden first because a recycled holder may still show it from an earlier row;
                // only the still-inside branch below turns it back on.
                if (holder.insideIcon != null)
                    holder.insideIcon.setVisibility(View.GONE);
                holder.nameText.setText(help.getPerson().getName());

                // Without rating data the bar shows zero stars and the count reads "(0)", so no
                // stale rating carries over from a recycled row.
                if (help.getRating() != null) {
                    holder.ratingBar.setRating((float) help.getRating().getAvg());
                    holder.ratingCountText.setText("(" + help.getRating().getTot() + ")");
                } else {
                    holder.ratingBar.setRating(0);
                    holder.ratingCountText.setText("(0)");
                }

                // Only the first attendance entry is summarised. Times are epoch milliseconds
                // formatted as "hh:mma"; in an English locale an in time of 9:05 and out time of
                // 11:30 read "09:05AM - 11:30AM".
                if (help.getAttendances() != null && help.getAttendances().size() != 0) {
                    if (help.getAttendances() != null && help.getAttendances().size() > 0) {
                        String time;
                        // An in time without an out time means the person is still inside, giving
                        // text like "09:05AM - Still Inside", showing the inside icon and enabling
                        // the gate pass.
                        if (help.getAttendances().get(0).getInTime() != 0 && help.getAttendances().get(0).getOutTime() == 0) {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mma");
                            time = simpleDateFormat.format(help.getAttendances().get(0).getInTime()) + " - Still Inside";
                            holder.attendanceText.setText(time);
                            holder.insideIcon.setVisibility(View.VISIBLE);
                            showGatePass = true;
                        } else {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mma");
                            time = simpleDateFormat.format(help.getAttendances().get(0).getInTime()) + " - " + simpleDateFormat.format(help.getAttendances().get(0).getOutTime());
                            holder.attendanceText.setText(time);
                        }
                    }
                } else {
                    holder.attendanceText.setText("Has not come yet");
                }

                // With more than one entry the link shows the extra count, e.g. 3 entries give "+
                // 2 more". Tapping it opens AttendanceDialogFragment with today's date and the
                // full attendance list.
                if (help.getAttendances() != null && help.getAttendances().size() > 1) {
                    holder.moreAttendanceText.setVisibility(View.VISIBLE);
                    int i = help.getAttendances().size() - 1;
                    holder.moreAttendanceText.setText("+ " + i + " more");
                    holder.moreAttendanceText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (help != null && help.getAttendances() != null && help.getAttendances().size() > 0) {
                                Date date = new Date();
                                // Date getters are zero- and offset-based: getYear counts from
                                // 1900, so 1900 is added back, and getMonth is 0 for January, so
                                // MONTH_NAMES must list twelve names starting with January.
                                String dateString = date.getDate() + " " + ApiUrls.MONTH_NAMES[date.getMonth()] + " " + (date.getYear() + 1900);
                                AttendanceDialogFragment attendanceDialogFragment = new AttendanceDialogFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("date", dateString);
                                bundle.putParcelableArrayList("list", help.getAttendances());
                                attendanceDialogFragment.setArguments(bundle);
                                attendanceDialogFragment.show(DailyHelpAdapter.this.activity.getSupportFragmentManager(), "AttendanceDialogFragment");
                            }
                        }
                    });
                } else {
                    // The listener is cleared so a recycled row cannot open the attendance dialog
                    // of the help it showed before.
                    holder.moreAttendanceText.setVisibility(View.GONE);
                    holder.moreAttendanceText.setOnClickListener(null);
                }

                // With no open attendance the gate pass is greyed out and made unclickable.
                // Otherwise it turns blue and opens GatePassActivity with this help and, if
                // present, its first gate pass.
                if (!showGatePass) {
                    holder.gatePassLayout.setOnClickListener(null);
                    holder.gatePassText.setTextColor(activity.getResources().getColor(R.color.gate_pass_disabled));
                    holder.gatePassIcon.setColorFilter(activity.getResources().getColor(R.color.gate_pass_disabled));
                } else {
                    holder.gatePassText.setTextColor(activity.getResources().getColor(R.color.accent_blue));
                    holder.gatePassIcon.setColorFilter(activity.getResources().getColor(R.color.accent_blue));
                    holder.gatePassLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DoorUtilities.getInstance().logEventAsync("PageOpen", "DomesticStaff-notifyGatePass", new HashMap<>());
                            Intent intent = new Intent(activity.getApplicationContext(), GatePassActivity.class);

                            if (help.getGatePass() != null && help.getGatePass().size() > 0) {
                                // Only the first gate pass is forwarded; the cast selects the
                                // Parcelable overload of putExtra.
                                intent.putExtra("bundleGatePass", (Parcelable) help.getGatePass().get(0));
                            }
                            intent.putExtra("bundleListModel", help);
                            activity.startActivity(intent);
                            DoorUtilities.getInstance().logEventAsync("GatePass", "IssueGatePass-help", new HashMap<>());
                        }
                    });
                }

                // Every card opens the profile screen with bundleInviteHelp false and the help
                // passed as bundleListModel.
                holder.profileLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity.getApplicationContext(), ProfileActivity.class);
                        intent.putExtra("bundleInviteHelp", false);
                        intent.putExtra("bundleListModel", help);
                        activity.startActivity(intent);
                    }
                });

                // With a photo URL, Glide loads it circle-cropped and falls back to the help
                // placeholder on error, and tapping the photo opens it full screen. Without one,
                // the placeholder drawable is loaded and a do-nothing listener replaces any
                // full-screen handler left by a recycled row.
                if (help.getPerson().getPhoto() != null) {
                    com.bumptech.glide.Glide.with(activity)
                            .applyDefaultRequestOptions(DoorUtilities.getInstance().getPlaceholderImage().error(R.drawable.help_photo_placeholder))
                            .load(help.getPerson().getPhoto())
                            .apply(RequestOptions.circleCropTransform())
                            .into(holder.photoView);

                    holder.photoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DoorUtilities.getInstance().showFullScreenImage(activity, help.getPerson().getPhoto());
                        }
                    });

                } else {
                    com.bumptech.glide.Glide.with(activity).
                            applyDefaultRequestOptions(DoorUtilities.getInstance().getPlaceholderImage()).load(R.drawable.help_photo_placeholder).
                            apply(RequestOptions.circleCropTransform())
                            .into(holder.photoView);

                    holder.photoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }

                // Tapping call logs the event first, then dials through the activity only when
                // both person and phone exist; otherwise a toast says no number is assigned.
                if (holder.callLayout != null) {
                    holder.callLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DoorUtilities.getInstance().logEventAsync("DomesticStaff", "CallHelp", new HashMap<>());
                            if (help.getPerson() != null && help.getPerson().getPhone() != null) {
                                activity.callNumber(help.getPerson().getPhone());
                            } else {
                                DoorUtilities.getInstance().showToast("Number is not assigned", activity);
                            }
                        }
                    });
                }

                // pay-now setting for services
                Boolean payNowEnabled = Boolean.valueOf(PreferenceStore.getInstance().getString(activity, "enablePayNowForServices", "true"));
                // Boolean.valueOf yields true only for "true" in any case, so a missing preference
                // (default "true") enables pay-now and any other stored text disables it. The flag
                // is saved again on every card bind.
                DoorUtilities.getInstance().saveFlag("DAILY_HELP_PAY", payNowEnabled);


                // Each tap builds a new ApiRepository with this adapter as callback, so the short
                // link arrives later in onCallBack, which shares its message text.
                if (holder.shareLayout != null) {
                    holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DoorUtilities.getInstance().logEventName("added_service_share");
                            ApiRepository mApiRepository = new ApiRepository(activity, DailyHelpAdapter.this, "ShortenUrl_profile");
                            mApiRepository.createServiceShortUrl(help.getId(), help.getPerson().getName(), help.getAttributes().getType(), "DAILY_HELP", "g/profiledailyhelp");
                        }
                    });
                }

                // The badge background must be a GradientDrawable for this cast; its fill comes
                // from the role colour of the help's type. The label is the display name resolved
                // for the upper-cased type, or for an empty string when the type is missing, then
                // upper-cased again.
                if (holder.typeBadge != null) {
                    GradientDrawable myGrad = (GradientDrawable) holder.typeBadge.getBackground();
                    myGrad.setColor(DoorUtilities.getRoleColor(help.getAttributes().getType(), activity));
                    String typeDisplay = DoorUtilities.getInstance().resolveDisplayName(
                            help.getAttributes() != null && help.getAttributes().getType() != null ? help.getAttributes().getType().toUpperCase() : "");
                    holder.typeBadge.setText(typeDisplay.toUpperCase());
                }

                // The mute tap marks the level "loading" before asking the activity to update it,
                // so the next bind of this row hides both buttons while the change is pending. The
                // second argument is true here and false from the unmute dialog.
                if (holder.muteButton != null) {
                    holder.muteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DoorUtilities.getInstance().logEventAsync("DomesticStaff", "MuteNotification", new HashMap<>());
                            help.getAttributes().setNotificationLevel("loading");
                            activity.updateNotificationLevel(help, true);
                        }
                    });
                }

                if (holder.unmuteButton != null) {
                    holder.unmuteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DoorUtilities.getInstance().logEventAsync("DomesticStaff", "UnmuteNotification", new HashMap<>());
                            // Only the positive button changes anything: it marks the level
                            // "loading" and asks the activity to update with false. Cancel just
                            // dismisses the dialog.
                            final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                            builder.setMessage("Do you really want to mute the notification ?");
                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    help.getAttributes().setNotificationLevel("loading");
                                    activity.updateNotificationLevel(help, false);
                                }
                            });
                            builder.setNegativeButton(("Cancel"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                    });
                }

                // Button choice by notification level: null, empty or "NONE" shows only mute;
                // "APARTMENT" shows only unmute; "loading" hides both. Any other non-empty level
                // changes neither button.
                if (help.getAttributes().getNotificationLevel() != null &&
                        !help.getAttributes().getNotificationLevel().equalsIgnoreCase("") &&
                        !help.getAttributes().getNotificationLevel().equalsIgnoreCase("NONE")) {
                    if (help.getAttributes().getNotificationLevel().equalsIgnoreCase("APARTMENT")) {
                        holder.unmuteButton.setVisibility(View.VISIBLE);
                        holder.muteButton.setVisibility(View.GONE);
                    } else if (help.getAttributes().getNotificationLevel().equalsIgnoreCase("loading")) {
                        holder.unmuteButton.setVisibility(View.GONE);
                        holder.muteButton.setVisibility(View.GONE);
                    }
                } else {
                    holder.unmuteButton.setVisibility(View.GONE);
                    holder.muteButton.setVisibility(View.VISIBLE);
                }

                // The popup holds a single "Remove from flat" entry; choosing it logs the event
                // and asks the activity to remove this help. The listener returns true for every
                // item, consuming the click.
                if (holder.moreButton != null) {
                    holder.moreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            androidx.appcompat.widget.PopupMenu popupMenu = new androidx.appcompat.widget.PopupMenu(activity, v);
                            popupMenu.getMenu().add("Remove from flat");
                            popupMenu.setOnMenuItemClickListener(new androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    if (item.getTitle().equals("Remove from flat")) {
                                        DoorUtilities.getInstance().logEventAsync("DomesticStaff", "RemoveHelp", new HashMap<>());
                                        String castItem = item.getTitle().toString();
                                        if (castItem.equalsIgnoreCase("Remove from flat")) {
                                            activity.removeHelp(help);
                                        }
                                    }
                                    return true;
                                }
                            });
                            popupMenu.show();
                        }
                    });
                }

                // Apartments of this help in the current society only; null when none match, which
                // both the count and name texts below treat as empty.
                List<Apartment> apartments = findApartments(help.getApartments());


                if (holder.flatCountText != null) {
                    // Zero or one apartment uses the singular, e.g. "0 Flat" or "1 Flat", while
                    // two or more read "2 Flats".
                    int size = apartments != null ? apartments.size() : 0;
                    if (size <= 1) {
                        holder.flatCountText.setText(size + " Flat");
                    } else {
                        holder.flatCountText.setText(size + " Flats");
                    }
                }

                // Names are collected only while apartmentNamesText exists, so in a layout without
                // that view the drop-down receives an empty list.
                List<String> names = new ArrayList<>();

                if (holder.apartmentNamesText != null) {
                    // Names are joined with ", ", e.g. A-101 and B-202 give "A-101, B-202"; with
                    // no names the text shows "--".
                    String finalName = null;
                    if (apartments != null) {
                        for (Apartment apartment : apartments) {
                            names.add(apartment.getName());
                            if (finalName != null && finalName.length() > 0) {
                                finalName = finalName + ", " + apartment.getName();
                            } else {
                                finalName = apartment.getName();
                            }
                        }
                    }
                    if (finalName != null && finalName.length() > 0) {
                        holder.apartmentNamesText.setText(finalName);
                    } else {
                        holder.apartmentNamesText.setText("--");
                    }
                }


                // The drop-down is always filled, but its container is always hidden here, so the
                // flats are visible only through the count and joined-name texts.
                holder.flatDropDown.setItems(names, "Flat", "No Apartment");
                holder.flatsLayout.setVisibility(View.GONE);

                // The visitor section appears when any of mask flag, temperature or health value
                // is present, and is hidden otherwise.
                if (help.getVisitorWearMask() != null || !TextUtils.isEmpty(help.getVisitorTemperature()) || !TextUtils.isEmpty(help.getVisitorHealthValue())) {
                    holder.visitorInfoLayout.setVisibility(View.VISIBLE);

                    // A real reading makes the temperature row visible with the scale label, e.g.
                    // "<label> : 98.4". An empty or "NA" reading still writes "NA" but leaves the
                    // row's visibility unchanged.
                    if (!TextUtils.isEmpty(help.getVisitorTemperature()) && !"NA".equalsIgnoreCase(help.getVisitorTemperature())) {
                        holder.temperatureLayout.setVisibility(View.VISIBLE);
                        holder.temperatureText.setText(String.format("%s : %s", DoorUtilities.getInstance().getScaleTypeLabel(), help.getVisitorTemperature()));
                    } else {
                        holder.temperatureText.setText(String.format("%s : %s", DoorUtilities.getInstance().getScaleTypeLabel(), "NA"));
                    }

                    // The mask flag is a Boolean where null means unknown: null prints ": NA" and
                    // hides the icon, true shows the mask-on icon tinted blue, and false shows the
                    // mask-off icon with its own tint.
                    if (help.getVisitorWearMask() != null) {
                        holder.maskLayout.setVisibility(View.VISIBLE);
                        holder.maskIcon.setVisibility(View.VISIBLE);
                        holder.maskText.setText(String.format(":"));
                        if (help.getVisitorWearMask()) {
                            holder.maskIcon.setImageResource(R.drawable.ic_mask_on);
                            holder.maskIcon.setColorFilter(
                                    ContextCompat.getColor(holder.itemView.getContext(), R.color.accent_blue),
                                    PorterDuff.Mode.SRC_IN);
                        } else {
                            holder.maskIcon.setImageResource(R.drawable.ic_mask_off);
                            holder.maskIcon.setColorFilter(
                                    ContextCompat.getColor(holder.itemView.getContext(), R.color.mask_off_tint),
                                    PorterDuff.Mode.SRC_IN);
                        }
                    } else {
                        holder.maskText.setText(String.format(": NA"));
                        holder.maskIcon.setVisibility(View.GONE);
                    }

                    // StatusColors maps the health value to a status whose main colour tints the
                    // icon and whose message fills the text; an empty value hides the whole health
                    // row.
                    String healthValue = help.getVisitorHealthValue();
                    if (!TextUtils.isEmpty(healthValue)) {
                        holder.healthLayout.setVisibility(View.VISIBLE);
                        StatusColors colors = new StatusColors(holder.itemView.getContext());
                        StatusColors.SaStatus saStatus = colors.getStatus(healthValue);
                        holder.healthIcon.setColorFilter(saStatus.getMainColor());
                        holder.healthText.setText(saStatus.getMessage());
                    } else {
                        holder.healthLayout.setVisibility(View.GONE);
                    }
                } else {
                    holder.visitorInfoLayout.setVisibility(View.GONE);
                }
            } else if (help.getViewType() == 2) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.onFooterClick();
                    }
                });
                holder.footerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Layout choice: simple mode always uses the simple item; otherwise type 2 gets
     * adapter_daily_help_item and every other type gets the card. The holder looks up every id, so
     * views missing from the chosen layout become null fields.
     */
    @Override
    public DailyHelpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;

        if (useSimpleLayout) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_daily_help_simple, parent, false);
        } else {
            if (viewType != 2) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_daily_help_card, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_daily_help_item, parent, false);
            }
        }

        return new DailyHelpViewHolder(view);
    }

    /**
     * Banners are bound on every attach, not in onBindViewHolder, so a row scrolled back into view
     * runs the claim again. When banners are disabled it returns before calling super.
     */
    @Override
    public void onViewAttachedToWindow(DailyHelpAdapter.DailyHelpViewHolder holder) {
        if (!bannersEnabled) return;
        bindWebBanner(holder);

        super.onViewAttachedToWindow(holder);
    }

    /**
     * Uses the row's absolute adapter position as the banner index. claimBannerItem decides
     * whether a banner belongs at that index; the Boolean half of the pair is ignored. A missing
     * item or empty URL hides the container, and a height of null or -1 keeps the layout's own
     * height.
     */
    private void bindWebBanner(final DailyHelpAdapter.DailyHelpViewHolder holder) {
        synchronized (this) {
            final int index = holder.getAbsoluteAdapterPosition();

            final LinearLayoutCompat bannerLayout = holder.bannerContainer;

            Pair<WebBannerItem, Boolean> webBannerPair = WebBannerUtil.claimBannerItem(index, "DAILY_HELP", false);

            if (webBannerPair != null) {
                WebBannerItem bannerItem = webBannerPair.getFirst();
                if (bannerItem != null && !TextUtils.isEmpty(bannerItem.getUrl())) {
                    bannerLayout.setVisibility(View.VISIBLE);

                    if (bannerItem.getHeight() != null && bannerItem.getHeight() != -1) {
                        FontUtils.setHeight(bannerLayout, bannerItem.getHeight());
                    }

                    // The key pairs the URL-derived uuid with the item's indexToAdd, so one URL
                    // placed at two positions gets two separate cached web views.
                    final String bannerUuid = AppUtils.uuidFromUrl(bannerItem.getUrl()) + "_" + bannerItem.getIndexToAdd();

                    // Adding the web view is posted to the current thread's looper, so it runs
                    // after this attach callback returns.
                    new Handler().post(() -> addBannerView(bannerUuid, bannerLayout, bannerItem));
                } else {
                    bannerLayout.setVisibility(View.GONE);
                }

            } else {
                bannerLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Leaves the container with at most one banner web view, either the cached one for this key or
     * a new one. The banner's analytics event, when set, is logged only when a view is created,
     * i.e. once per key for this adapter.
     */
    private void addBannerView(final String bannerUuid, final LinearLayoutCompat bannerLayout, final WebBannerItem bannerItem) {
        // clear any banner web view left in this container by an earlier row
        for (int i = bannerLayout.getChildCount() - 1; i >= 0; i--) {
            if (bannerLayout.getChildAt(i) instanceof CallbackWebView) {
                bannerLayout.removeViewAt(i);
            }
        }
        // reuse the cached web view for this banner, detaching it from its old parent first
        if (webViewCache.containsKey(bannerUuid)) {
            CallbackWebView cachedWebView = webViewCache.get(bannerUuid);
            FontUtils.removeFromParent(cachedWebView);
            bannerLayout.addView(cachedWebView);
        } else {
            if (!TextUtils.isEmpty(bannerItem.getGa())) {
                DoorUtilities.getInstance().logEventName(bannerItem.getGa());
            }

            CallbackWebView createdWebView = createWebBanner(bannerLayout, bannerItem);
            bannerLayout.addView(createdWebView);

            webViewCache.put(bannerUuid, createdWebView);
        }
    }

    /**
     * Builds a web view that loads the banner URL when it is non-null and routes page callbacks:
     * hybrid links open through HomeCarouselHelper.openUrl with the activity, and native links
     * start an activity by name with the web view's context. Each callback logs its click event
     * before checking its input, so the event is recorded even when nothing opens.
     */
    private CallbackWebView createWebBanner(LinearLayoutCompat bannerLayout, final WebBannerItem bannerItem) {
        CallbackWebView callbackWebView = new CallbackWebView(bannerLayout.getContext());

        if (bannerItem.getUrl() != null) {
            callbackWebView.loadUrl(bannerItem.getUrl());
        }

        callbackWebView.setWebCallBackListener(new CallbackWebView.WebCallBackListener() {

            @Override
            public void loadHybridPage(String url) {
                DoorUtilities.getInstance().logEventName("daily_help_web_banner_click_hybrid");
                if (DailyHelpAdapter.this.activity != null && !TextUtils.isEmpty(url)) {
                    new HomeCarouselHelper().openUrl(url, DailyHelpAdapter.this.activity);
                }
            }

            @Override
            public void loadNativePage(String activityName) {
                DoorUtilities.getInstance().logEventName("daily_help_web_banner_click_native");
                if (!TextUtils.isEmpty(activityName) && callbackWebView.getContext() != null) {
                    new HomeCarouselHelper().startActivityByName(activityName, callbackWebView.getContext());
                }
            }
        });

        return callbackWebView;
    }

    /**
     * Only swaps the list reference; it triggers no redraw, so callers must notify the adapter
     * afterwards for the RecyclerView to see the new items.
     */
    public void setHelps(List helps) {
        this.helps = helps;
    }

    /**
     * Holds lookups for every row layout. Fields for ids absent from the inflated layout stay
     * null; the bind code null-checks some of them (insideIcon, callLayout, shareLayout,
     * typeBadge, the mute, unmute and more buttons, flatCountText and apartmentNamesText) before
     * using them.
     */
    public class DailyHelpViewHolder extends RecyclerView.ViewHolder {

        public ImageView insideIcon;
        public RelativeLayout profileLayout;
        public LinearLayout gatePassLayout;

        public ImageView photoView;
        public TextView nameText;
        public RatingBar ratingBar;
        public TextView flatCountText;
        public TextView attendanceText;
        public LinearLayout flatsLayout;

        public TextView ratingCountText;
        public TextView gatePassText;
        public TextView apartmentNamesText;
        public ImageView gatePassIcon;
        private DropDownView flatDropDown;

        public ImageView muteButton;
        public ImageView unmuteButton;
        public ImageView moreButton;
        public TextView typeBadge;
        public TextView headerText;

        public ImageView footerView;
        public LinearLayout callLayout;
        public LinearLayout shareLayout;
        public TextView moreAttendanceText;
        public RelativeLayout temperatureLayout;
        public RelativeLayout maskLayout;
        public ImageView maskIcon;
        public TextView temperatureText;
        public TextView maskText;
        private LinearLayout healthLayout;
        private ImageView healthIcon;
        private TextView healthText;
        public LinearLayout visitorInfoLayout;

        public LinearLayoutCompat bannerContainer;


        /**
         * Looks up each view once at creation, so binding a recycled holder reuses these
         * references instead of searching the view tree again.
         */
        public DailyHelpViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.name_text);
            profileLayout = view.findViewById(R.id.profile_layout);
            gatePassLayout = view.findViewById(R.id.gatepass_layout);
            photoView = view.findViewById(R.id.photo_view);
            footerView = view.findViewById(R.id.view_footer);
            bannerContainer = view.findViewById(R.id.web_banner_layout);
            callLayout = view.findViewById(R.id.call_layout);
            shareLayout = view.findViewById(R.id.share_layout);
            typeBadge = view.findViewById(R.id.type_badge);
            headerText = view.findViewById(R.id.header_text);
            ratingCountText = view.findViewById(R.id.rating_text);
            ratingBar = view.findViewById(R.id.rating_bar);
            muteButton = view.findViewById(R.id.mute_button);
            unmuteButton = view.findViewById(R.id.unmute_button);
            moreButton = view.findViewById(R.id.more_button);
            flatCountText = view.findViewById(R.id.flats_count_text);
            gatePassText = view.findViewById(R.id.gatepass_text);
            gatePassIcon = view.findViewById(R.id.gat_pass_icon);
            flatsLayout = view.findViewById(R.id.flats_layout);
            insideIcon = view.findViewById(R.id.inside_icon);
            attendanceText = view.findViewById(R.id.attendance_text);
            moreAttendanceText = view.findViewById(R.id.more_attendances_text);
            apartmentNamesText = view.findViewById(R.id.flats_placeholder_text_view);
            flatDropDown = view.findViewById(R.id.dd_simple);
            maskIcon = view.findViewById(R.id.mask_icon);
            temperatureText = view.findViewById(R.id.temperature_text);
            visitorInfoLayout = view.findViewById(R.id.visitor_info_layout);
            maskLayout = view.findViewById(R.id.mask_layout);
            temperatureLayout = view.findViewById(R.id.temperature_layout);
            maskText = view.findViewById(R.id.mask_text);
            healthLayout = view.findViewById(R.id.health_layout);
            healthIcon = view.findViewById(R.id.health_icon);
            healthText = view.findViewById(R.id.health_text);
        }
    }
}
