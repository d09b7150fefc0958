/*
 * A RecyclerView adapter that lists a resident's upcoming visitor invitations, one-off or
 * frequent, and lets the resident share a passcode, call, reschedule, cancel, pause or resume each
 * one. Every list element is cast to GetFrequentResponse, which wraps a Visitor together with its
 * frequent-visit schedule. onBindViewHolder fills the grid row and attaches click handlers that
 * open NotifyGateOptionActivity or InviteGuestFragment, or that start network calls. A cancel goes
 * through ApiRequest and CancelVisitCallback. A pause or resume goes through ApiRepository, which
 * calls back into onCallBack. After a successful change, both paths ask UpcomingVisitorFragment to
 * reload through getExpectedVisitors. The context must be a SuperActivity, and for reschedules a
 * VisitorsActivity, because it is cast to those types.
 */
package app.adapters

import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import api.ApiRepository
import com.android.volley.VolleyError
import com.app.nobrokerhood.R
import com.app.nobrokerhood.activities.NotifyGateOptionActivity
import com.app.nobrokerhood.activities.SharePasscodeActivity
import com.app.nobrokerhood.activities.SuperActivity
import com.app.nobrokerhood.activities.VisitorsActivity
import com.app.nobrokerhood.fragments.InviteGuestFragment
import com.app.nobrokerhood.fragments.UpcomingVisitorFragment
import com.app.nobrokerhood.models.Contact
import com.app.nobrokerhood.models.GetFrequentResponse
import com.app.nobrokerhood.models.NotifyGateRemoteConfig
import com.app.nobrokerhood.models.Response
import com.app.nobrokerhood.models.Visitor
import com.bumptech.glide.Glide
import app.databinding.GridItemBinding
import com.bumptech.glide.request.RequestOptions
import ClickListeners.ApiCallback
import ClickListeners.UpcomingVisitorFragmentHelper
import utils.ApiConstants
import app.util2.ApiRequest
import app.util2.AppLogger
import app.util2.DoorUtilities
import app.util2.ItemClickListener
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

/**
 * visitors is the mutable backing list shared by addItems, clearItems, getItemCount and binding.
 * visitId names a visit whose share flow opens by itself when its row is bound.
 * upcomingVisitorFragment receives reload requests after cancels and pause or resume toggles, and
 * it is also cast to UpcomingVisitorFragmentHelper for calls. context is cast to SuperActivity or
 * VisitorsActivity in several handlers, so it must be an activity of those types.
 */
class UpcomingVisitorAdapter(
    private val visitors: MutableList<Any>,
    private val listener: ItemClickListener<Any>?,
    private val context: Context,
    private val upcomingVisitorFragment: UpcomingVisitorFragment,
    private val visitId: String
) : RecyclerView.Adapter<UpcomingVisitorAdapter.VisitorViewHolder>(), ApiRepository.ResultCallback {

    /**
     * Holds the popup menu from the most recent badge-icon tap. A new menu replaces it on every
     * tap, so it refers only to the last row whose menu was opened. It stays null until the first
     * tap.
     */
    private var popupMenu: PopupMenu? = null
    /**
     * Appends the new items after the existing ones and redraws the whole list. A null argument
     * throws at the !! cast. Each element must be a GetFrequentResponse, or onBindViewHolder fails
     * when that row is bound.
     */
    fun addItems(newVisitors: List<*>?) {
        visitors.addAll(newVisitors!! as Collection<Any>)
        notifyDataSetChanged()
    }
    /**
     * Empties the shared backing list and redraws, so getItemCount returns 0 until addItems is
     * called again.
     */
    fun clearItems() {
        visitors.clear()
        notifyDataSetChanged()
    }
    /**
     * Holds the view binding, so onBindViewHolder reaches every row view through holder.binding.
     */
    class VisitorViewHolder(val binding: GridItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row view to the parent
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VisitorViewHolder {
        val binding = GridItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VisitorViewHolder(binding)
    }

    /**
     * Cancels a one-off visit by sending the visit id with status "false" to the visit update
     * endpoint. The response is parsed as Response and passed to CancelVisitCallback, which shows
     * a toast and asks the fragment to reload. Nothing on this path removes the row locally; the
     * list changes only after that reload.
     */
    private fun cancelVisit(visitor: Visitor, mContext: Context) {
        val apiCallback = CancelVisitCallback(visitor, mContext, this)
        val url = ApiConstants.BASE_URL + "api/v1/secured/visit/update"
        val param: MutableMap<String, String> = HashMap()
        param["visitId"] = visitor.id
        param["status"] = "false"
        val helper = ApiRequest(url, param, 1, apiCallback, Response::class.java)
        helper.execute()
    }
    /**
     * Gives callers outside the adapter the last opened popup, or null if no badge icon has been
     * tapped yet.
     */
    fun getPopupMenu(): PopupMenu? {
        return popupMenu
    }

    /**
     * Picks the company list used for logo matching in onBindViewHolder. The match is exact and
     * case-sensitive, so only "CAB" and "DELIVERY" get a list. Any other type, including lowercase
     * "cab", gets an empty list, and the logo loop then finds no match and falls back to the
     * default image.
     */
    private fun getCompanyList(visitorType: String): List<NotifyGateRemoteConfig> {
        var companyList: List<NotifyGateRemoteConfig> = ArrayList()
        if (visitorType == "CAB") {
            companyList = DoorUtilities.getInstance().cabCompanyList
        } else if (visitorType == "DELIVERY") {
            companyList = DoorUtilities.getInstance().deliveryCompanyList
        }
        return companyList
    }

    /**
     * Read by CancelVisitCallback so it can trigger a reload after a successful cancel.
     */
    fun getUpcomingVisitorFragment(): UpcomingVisitorFragment {
        return upcomingVisitorFragment
    }


    /**
     * Builds the map suffix that is appended to the share-passcode text. It is computed again on
     * every read, from the selected resident apartment's society coordinates.
     */
    private val mapLink: String
        private get() {
            // The feature flag is checked first and defaults to false when unset, so no
            // coordinates are read unless the flag is on.
            if (!DoorUtilities.isFeatureEnabled("preapproval_map_link_enabled", false)) {
                return ""
            }
            // A latitude is kept only when the apartment, its society and the latitude are all
            // present. A value of exactly 0.0 is also treated as missing.
            val lat = if (DoorUtilities.getInstance().selectedResidentApartment != null && DoorUtilities.getInstance().selectedResidentApartment.society != null &&
                DoorUtilities.getInstance().selectedResidentApartment.society!!.latitude != null &&
                DoorUtilities.getInstance().selectedResidentApartment.society!!.latitude != 0.0
            ) {
                DoorUtilities.getInstance().selectedResidentApartment.society!!.latitude
            } else {
                null
            }
            // A longitude follows the same rule as the latitude: it needs the apartment, its
            // society and a non-null, nonzero value.
            val lon = if (DoorUtilities.getInstance().selectedResidentApartment != null && DoorUtilities.getInstance().selectedResidentApartment.society != null &&
                DoorUtilities.getInstance().selectedResidentApartment.society!!.longitude != null &&
                DoorUtilities.getInstance().selectedResidentApartment.society!!.longitude != 0.0
            ) {
                DoorUtilities.getInstance().selectedResidentApartment.society!!.longitude
            } else {
                null
            }
            DoorUtilities.buildStyledText(
                DoorUtilities.getInstance().getSocietyName(
                    context
                )
            )
            // The suffix is empty only when both coordinates are missing. Otherwise it is a map
            // query ending in "latitude,longitude"; for example, 12.97 and 77.59 give a query that
            // ends in "12.97,77.59".
            return if (lat == null && lon == null) {
                ""
            } else ". Google map link: http://maps.google.com/maps?q=" + lat + "," + lon
        }

    // Callback after API is successful
    override fun onCallBack(data: Any?, type: String?) {
        // The type is the tag that ApiRepository was built with in toggleFrequentEntry, or the
        // type that the frequency-change dialog reports. Any of the three tags, matched
        // case-insensitively, triggers a reload of expected visitors. Any other type is ignored.
        if (upcomingVisitorFragment != null && type.equals("PauseEntry", true) || type.equals("ResumeEntry", true) || type.equals("cancelFrequent", true)) {
            upcomingVisitorFragment.getExpectedVisitors("PauseEntry", "")
        }
    }

    /**
     * The current status decides the direction, not the menu title that was tapped. An active
     * entry (status true) is paused and a paused one is resumed. The tag given to ApiRepository
     * comes back as the type in onCallBack, which reloads the list. The context must be a
     * SuperActivity to supply the fragment manager.
     */
    private fun toggleFrequentEntry(frequentResponse: GetFrequentResponse) {
        if (frequentResponse.status) {
            // "PauseEntry" must stay the same as one of the tags onCallBack checks, or the list
            // will not reload after a pause.
            val apiRepository = ApiRepository(context, this, "PauseEntry")
            apiRepository.pauseVisitorFrequent((context as SuperActivity).supportFragmentManager, frequentResponse.id)
        } else {
            // "ResumeEntry" is also matched in onCallBack. Renaming either tag here without
            // changing it there stops the reload.
            val apiRepository = ApiRepository(context, this, "ResumeEntry")
            apiRepository.resumeVisitorFrequent((context as SuperActivity).supportFragmentManager, frequentResponse.id)
        }
    }

    /**
     * Binding runs in a set order. First come the frequent-visit views, then the name and type
     * badge, the photo or logo, the vehicle footer and the layout for cab or delivery versus other
     * types. After that come the share handler, the type-specific thumbnail, the date and time
     * text, and finally the menu, call and toggle handlers. Visibilities are set in every branch
     * because row views are recycled and would otherwise keep the state of an earlier item.
     */
    override fun onBindViewHolder(holder: VisitorViewHolder, position: Int) {
        // The cast throws ClassCastException if the list holds anything other than a
        // GetFrequentResponse. The visitor taken from it may be null, and in that case only the
        // frequent-visit views are bound.
        val frequentResponse = visitors[position] as GetFrequentResponse
        val visitor = frequentResponse.visitor
        // Frequent visits show their repeat days, the pause or enable row and a status chip.
        // One-off visits hide all of these and show the spacer instead.
        if (frequentResponse.frequentVisit) {
            holder.binding.searchLayout.visibility = View.VISIBLE
            holder.binding.textSix.setText(frequentResponse.days)
            holder.binding.spacerView.visibility = View.GONE
            // this is for handling active frequent
            if (frequentResponse.frequentVisit && frequentResponse.status) {
                // An active entry offers "pause", shows the pause icon and shows a green chip with
                // the active label.
                holder.binding.listLayout.visibility = View.VISIBLE
                holder.binding.separatorView.visibility = View.VISIBLE
                holder.binding.textNine.visibility = View.VISIBLE
                holder.binding.bannerIcon.setImageResource(R.drawable.ic_visitor_invite_status_parse)
                holder.binding.textNine.setText(context.getString(R.string.pause_expected_visitors))
                holder.binding.textSeven.text = context.getString(R.string.active_capital)
                holder.binding.textSeven.backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.circularlayout_green_background))
                holder.binding.textSeven.visibility = View.VISIBLE
            } else if (frequentResponse.frequentVisit && !frequentResponse.status) {
                // A paused entry offers "enable", shows the play icon and shows a gray chip with
                // the paused label.
                holder.binding.listLayout.visibility = View.VISIBLE
                holder.binding.separatorView.visibility = View.VISIBLE
                holder.binding.textNine.visibility = View.VISIBLE
                holder.binding.bannerIcon.setImageResource(R.drawable.ic_visitor_play_invite_status_parse)
                holder.binding.textNine.setText(context.getString(R.string.enable_expected_visitors))
                holder.binding.textSeven.text = context.getString(R.string.paused_capital)
                holder.binding.textSeven.backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.circularlayout_gray_background))
                holder.binding.textSeven.visibility = View.VISIBLE
            }
        } else {
            holder.binding.spacerView.visibility = View.VISIBLE
            holder.binding.searchLayout.visibility = View.GONE
            holder.binding.listLayout.visibility = View.GONE
            holder.binding.separatorView.visibility = View.GONE
            holder.binding.textNine.visibility = View.GONE
            holder.binding.textSeven.visibility = View.GONE
        }
        //binding viewholder with data
        if (visitor != null) {

            // The name is combined as "company, name" when both are present. It is the company
            // alone when the name is empty, the name alone when there is no company, and empty
            // when both are missing.
            var name: String? = if (!TextUtils.isEmpty(visitor.visitorName)) visitor.visitorName else ""
            if (visitor.company != null && visitor.company!!.length > 0 && !TextUtils.isEmpty(name)) name =
                visitor.company + ", " + name else if (!TextUtils.isEmpty(visitor.company)) name = visitor.company
            holder.binding.textFive.text=name
            holder.binding.textThree.visibility=View.VISIBLE
            // The subtype takes priority: its resolved display name is shown in upper case, and
            // the badge is tinted with the role color for that subtype. Without a subtype, the raw
            // visitorType text is shown and the tint is left unchanged.
            if (!TextUtils.isEmpty(visitor.visitorSubType)) {
                holder.binding.textThree.text = DoorUtilities.getInstance().resolveDisplayName(visitor.visitorSubType).uppercase(Locale.ROOT)
                holder.binding.textThree.background.setTint(DoorUtilities.getRoleColor(visitor.visitorSubType.uppercase(Locale.getDefault()), holder.itemView.context))
            } else if (!TextUtils.isEmpty(visitor.visitorType)) {
                holder.binding.textThree.text = visitor.visitorType
            }
            DoorUtilities.getInstance().bindDoorClick(
                null,
                holder.itemView.context as SuperActivity,
                holder.binding.shareIcon,
                false
            )
            // The photo source is chosen in priority order. The profile's picture comes first,
            // then the visitor's own profilePic, then the nested visitor photo, which is cast to
            // String. If none is present, iconUrl stays empty.
            var iconUrl = ""
            if (visitor.visitorProfile != null && !TextUtils.isEmpty(visitor.visitorProfile!!.profilePic)) {
                iconUrl = visitor.visitorProfile!!.profilePic!!
            } else if (!TextUtils.isEmpty(visitor.profilePic)) {
                iconUrl = visitor.profilePic!!
            } else if (visitor.visitor != null && visitor.visitor!!.photo != null) {
                iconUrl = visitor.visitor!!.photo as String
            }

            // A photo URL is loaded circle-cropped into shareIcon, with the default profile image
            // as placeholder and on error. A tap on the photo opens it full screen.
            if (!TextUtils.isEmpty(iconUrl)) {
                // The URL is copied into a val so the click lambda captures a fixed value rather
                // than the var.
                val finalIconUrl = iconUrl
                holder.binding.thumbnailImage.visibility = View.VISIBLE
                Glide.with(context)
                    .applyDefaultRequestOptions(
                        RequestOptions()
                            .placeholder(R.drawable.default_profile)
                            .error(R.drawable.default_profile)
                    )
                    .load(iconUrl)
                    .apply(RequestOptions.circleCropTransform())
                    .into(holder.binding.shareIcon)

                holder.binding.shareIcon.setOnClickListener { v: View? ->
                    DoorUtilities.getInstance().showFullScreenImage(
                        context,
                        finalIconUrl
                    )
                }
            } else if (visitor.company != null) {

                // With no photo but a company name, the company is matched case-insensitively
                // against the cab or delivery list for this visitor type. A match loads that
                // company's logo from logoBaseUrl plus its iconName. The loop does not stop at the
                // first match, so when several entries match, the last Glide request into
                // shareIcon replaces the earlier ones.
                var handled = false
                var companyList = getCompanyList(visitor.visitorType)
                for (notifyGateRemoteConfig in companyList) {


                    if (notifyGateRemoteConfig.displayName.equals(
                            visitor.company,
                            true
                        )
                    ) {
                        Glide.with(holder.itemView)
                            .load(DoorUtilities.getInstance().logoBaseUrl + notifyGateRemoteConfig.iconName)
                            .apply(RequestOptions.circleCropTransform())
                            .into(holder.binding.shareIcon)

                        holder.binding.thumbnailImage.visibility = View.GONE
                        handled = true
                    }
                }
                // If no company matched, which always happens for types other than exact "CAB" or
                // "DELIVERY", the default profile image is loaded and the thumbnail is shown
                // again.
                if (!handled) {
                    Glide.with(holder.itemView)
                        .applyDefaultRequestOptions(
                            RequestOptions()
                                .placeholder(R.drawable.default_profile)
                                .error(R.drawable.default_profile)
                        )
                        .load(R.drawable.default_profile)
                        .apply(RequestOptions.circleCropTransform())
                        .into(holder.binding.shareIcon)
                    holder.binding.thumbnailImage.visibility = View.VISIBLE
                }
            } else {
                // When there is neither a photo nor a company, the default image is set directly
                // without Glide.
                holder.binding.shareIcon.setImageResource(R.drawable.default_profile)
            }
            // The footer with the vehicle number is shown only when a number is present and hidden
            // otherwise, so a recycled row does not show an earlier vehicle number.
            if (!TextUtils.isEmpty(visitor.vehicleNo) && visitor.vehicleNo!!.length > 0) {

                holder.binding.footerLayout.visibility = View.VISIBLE
                holder.binding.titleText.setText(visitor.vehicleNo)
            } else {
                holder.binding.footerLayout.visibility = View.GONE
            }
            // Both subtype and type are compared case-insensitively with "cab" and "delivery". Any
            // other visitor gets the call layout and the share-passcode layout. Cab and delivery
            // visitors get the cancel action and the reschedule chip instead.
            if (!visitor.visitorSubType.equals("cab", true) &&
                !visitor.visitorSubType.equals("delivery", true) &&
                !visitor.visitorType.equals("delivery", true) && !visitor.visitorType.equals(
                    "cab", true
                )
            ) {
                holder.binding.contentLayout.visibility = View.VISIBLE
                holder.binding.infoLayout.visibility = View.VISIBLE
                holder.binding.actionLayout.visibility= View.GONE
                holder.binding.chipLayout.visibility = View.GONE
            } else {
                holder.binding.contentLayout.visibility = View.GONE
                holder.binding.infoLayout.visibility = View.GONE
                holder.binding.actionLayout.visibility = View.VISIBLE
                holder.binding.chipLayout.visibility = View.VISIBLE
                // cancel and reschedule actions for cab and delivery
                holder.binding.actionLayout.setOnClickListener { view: View? ->
                    if (frequentResponse.frequentVisit) {
                        // A frequent cab or delivery entry is cancelled through the
                        // frequency-change dialog. The dialog's result is routed to onCallBack,
                        // which reloads only for the tags it checks.
                        DoorUtilities.getInstance().showFrequencyChangeDialog(
                            holder.itemView.context,
                            visitor.company, { data, type ->
                                onCallBack(data, type)

                            }, frequentResponse.id, (context as SuperActivity).supportFragmentManager
                        )
                    } else {
                        // A one-off entry asks for confirmation first. Only "OK" calls
                        // cancelVisit, and "Cancel" just closes the dialog.
                        val builder = AlertDialog.Builder(holder.itemView.context) // Activity Context بتاعك
                        builder.setMessage("This will cancel the Invitation.")
                        builder.setPositiveButton("OK") { _, _ -> cancelVisit(visitor, context) }
                        builder.setNegativeButton("Cancel") { _, _ -> }
                        val alertDialog = builder.create()

                        // The button colors are set in the show listener because AlertDialog
                        // creates its buttons only when it is shown; before that, getButton would
                        // return null.
                        alertDialog.setOnShowListener {
                            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(holder.itemView.context.getResources().getColor(R.color.orangeFF8200))
                            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(holder.itemView.context.getResources().getColor(R.color.gray8E8E8E))
                        }
                        alertDialog.show()
                    }
                }
                // Each tap logs a reschedule event. The exact, case-sensitive type then picks the
                // form. DELIVERY and CAB open NotifyGateOptionActivity with request code 300 and
                // prefilled fields. Any other type only logs the event. The context must be a
                // VisitorsActivity to start the activity for a result.
                holder.binding.chipLayout.setOnClickListener { v: View? ->
                    DoorUtilities.getInstance()
                        .logEventAsync("Visitors", "RescheduleVisit", HashMap())
                    if (visitor.visitorType == "DELIVERY") {
                        val notifyGateOptionActivity = Intent(
                            context, NotifyGateOptionActivity::class.java
                        )
                        notifyGateOptionActivity.putExtra("bundleTitleKey", "delivery")
                        notifyGateOptionActivity.putExtra("flag", true)
                        // For a frequent delivery, position 1 and the frequent schedule (days,
                        // start and end time, and start and end date) are sent. A one-off delivery
                        // sends position 0 and the visitor's expected in and out times.
                        if (frequentResponse.frequentVisit) {
                            notifyGateOptionActivity.putExtra("position", 1)
                            notifyGateOptionActivity.putExtra("days", frequentResponse.days)
                            notifyGateOptionActivity.putExtra("startTime", frequentResponse.startTime)
                            notifyGateOptionActivity.putExtra("endTime", frequentResponse.endTime)
                            notifyGateOptionActivity.putExtra(
                                "delivery_in_time",
                                frequentResponse.startDate
                            )
                            notifyGateOptionActivity.putExtra(
                                "delivery_out_time",
                                frequentResponse.endDate
                            )
                            notifyGateOptionActivity.putExtra("id", frequentResponse.id)
                        } else {
                            notifyGateOptionActivity.putExtra(
                                "delivery_in_time",
                                visitor.expectedInTime
                            )
                            notifyGateOptionActivity.putExtra(
                                "delivery_out_time",
                                visitor.expectedOutTime
                            )
                            notifyGateOptionActivity.putExtra("position", 0)
                        }
                        // this will handle if visitor is frequent or not-------------------
                        notifyGateOptionActivity.putExtra("id", frequentResponse.id)
                        // This label uses hh:mma, so an in time of 9 AM and an out time of 11:30
                        // AM give "09:00AM - 11:30AM". It needs both expected times; either one
                        // being null throws at the !! cast.
                        notifyGateOptionActivity.putExtra(
                            "delivery_time",
                            DoorUtilities.getFormatDate(
                                visitor.expectedInTime!!, "hh:mma"
                            ) + " - " + DoorUtilities.getFormatDate(
                                visitor.expectedOutTime!!, "hh:mma"
                            )
                        )
                        notifyGateOptionActivity.putExtra("selected_delivery", visitor.company)
                        notifyGateOptionActivity.putExtra(
                            "delivery_pickup_courier",
                            visitor.isCollectAtGate
                        )
                        // The phone extra is added only for a non-empty phone, so the form
                        // receives no phone key otherwise.
                        if (!TextUtils.isEmpty(visitor.phone)) {
                            notifyGateOptionActivity.putExtra(
                                "delivery_phone_number",
                                visitor.phone
                            )
                        }
                        notifyGateOptionActivity.putExtra(
                            "delivery_phone_name",
                            visitor.visitorName
                        )
                        (context as VisitorsActivity).startActivityForResult(notifyGateOptionActivity, 300)
                    } else if (visitor.visitorType == "CAB") {
                        // A cab reschedule always sends the frequent entry's id together with the
                        // visitor's vehicle number, company and expected times. This path sends no
                        // frequent schedule fields.
                        val notifyGateOptionActivity = Intent(
                            context, NotifyGateOptionActivity::class.java
                        )
                        notifyGateOptionActivity.putExtra("bundleTitleKey", "cab")
                        notifyGateOptionActivity.putExtra("flag", true)
                        notifyGateOptionActivity.putExtra("id", frequentResponse.id)

                        notifyGateOptionActivity.putExtra("cab_number", visitor.vehicleNo)
                        notifyGateOptionActivity.putExtra("selected_cab", visitor.company)
                        notifyGateOptionActivity.putExtra("cab_in_time", visitor.expectedInTime)
                        notifyGateOptionActivity.putExtra("cab_out_time", visitor.expectedOutTime)
                        notifyGateOptionActivity.putExtra(
                            "cab_time",
                            DoorUtilities.getFormatDate(
                                visitor.expectedInTime!!, "hh:mma"
                            ) + " - " + DoorUtilities.getFormatDate(
                                visitor.expectedOutTime!!, "hh:mma"
                            )
                        )
                        (context as VisitorsActivity).startActivityForResult(notifyGateOptionActivity, 300)
                    }
                }
            }
            // The close icon is hidden on every bind.
            holder.binding.closeIcon.visibility = View.GONE
            // shares the visitor's passcode with an invite text
            holder.binding.infoLayout.setOnClickListener {
                // A tap builds a share message and opens SharePasscodeActivity, but only when the
                // visitor has a passcode. Without one, an error toast is shown.
                DoorUtilities.getInstance().logEventAsync("Visitors", "SharePasscode", HashMap())
                if (visitor.passCode != null) {
                    // The apartment name falls back to empty, so the invite text still builds
                    // without it.
                    val apartmentName = if (!TextUtils.isEmpty(visitor.visitingApartment.name)) visitor.visitingApartment.name else ""
                    // Both dates use "dd MMM, yyyy". A null expected in or out time throws at the
                    // !! cast before anything is shared.
                    val startDate = DoorUtilities.getFormatDate(visitor.expectedInTime!!, "dd MMM, yyyy")
                    val endDate = DoorUtilities.getFormatDate(visitor.expectedOutTime!!, "dd MMM, yyyy")
                    holder.binding.textFive.text.toString()
                    val societyName = DoorUtilities.getInstance().getSocietyName(context)
                    val passCode = visitor.passCode
                    // When the two formatted dates are equal, the text reads "on" plus the single
                    // date. Otherwise it reads "from" the start date "to" the end date.
                    val visitDate = if (startDate.equals(endDate, true)) "on " + startDate else " from " + startDate + " to " + endDate
                    val inviteText = "Hey, I have invited you to my apartment " + apartmentName + ", " + societyName +
                            " using GateHub App. Please use " + passCode +
                            " as your passcode at the entry gate for your visit " + visitDate
                    // When apartments are hidden, the message names only the society and leaves
                    // out the apartment. The map suffix from mapLink is appended in either case,
                    // and it may be empty.
                    val shareText = (if (DoorUtilities.isApartmentHidden())
                        "Hey, I have invited you to " + societyName + " using GateHub App. Please use " +
                                visitor.passCode + " as your passcode at the entry gate for your visit " +
                                (if (startDate.equals(endDate, true)) "on " + startDate else "from " + startDate + " to " + endDate)
                    else inviteText) + mapLink
                    // The extras carry the current user's name, the apartment and society names,
                    // the passcode, the raw in and out times and the final share text. SOCIETY
                    // falls back to empty when the visitor has no society.
                    val intent = Intent(context, SharePasscodeActivity::class.java)
                    intent.putExtra(
                        "VISITOR_NAME",
                        DoorUtilities.getInstance().getUserName(context)
                    )
                    intent.putExtra("APARTMENT", apartmentName)
                    intent.putExtra("SOCIETY", if (visitor.society != null) visitor.society.name else "")
                    intent.putExtra("PASSCODE", visitor.passCode)
                    intent.putExtra("TIME", visitor.expectedInTime)
                    intent.putExtra("TIME_END", visitor.expectedOutTime)
                    intent.putExtra("SHARE_TEXT", shareText)
                    context.startActivity(intent)
                } else {
                    DoorUtilities.getInstance().showToast(context.resources.getString(R.string.error_try_again), context)
                }
            }

            // The thumbnail is cleared before the type-specific load below, so a recycled row does
            // not keep an earlier logo. Types other than DELIVERY or CAB, or visitors without a
            // company, end with an empty thumbnail.
            holder.binding.thumbnailImage.setImageDrawable(null)
            // When this row's visit id equals the id given to the adapter, the share flow starts
            // by itself. This happens on every bind of that row, not only the first one, and any
            // exception it throws is printed and swallowed.
            if (visitId == visitor.id) {
                try {
                    holder.binding.infoLayout.performClick()
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
            // The exact type picks the badge background color, and for DELIVERY and CAB also the
            // company logo in the thumbnail. Other types keep whatever background the badge
            // already had.
            when (visitor.visitorType) {
                "DELIVERY" -> {
                    holder.binding.textThree.setBackgroundDrawable(DoorUtilities.getInstance().createRoundedBackground2(context, R.color.orange_ff8200))
                    // The same case-insensitive company match as for shareIcon is used here, but
                    // it targets the thumbnail and always uses the delivery list.
                    if (visitor.company != null) {
                        var companyFound = false
                        for (notifyGateRemoteConfig in DoorUtilities.getInstance()
                            .deliveryCompanyList) {
                            if (notifyGateRemoteConfig.displayName.equals(
                                    visitor.company,
                                    true
                                )
                            ) {

                                Glide.with(context)
                                    .load(DoorUtilities.getInstance().logoBaseUrl + notifyGateRemoteConfig.iconName)
                                    .apply(RequestOptions.circleCropTransform())
                                    .into(holder.binding.thumbnailImage)
                                companyFound = true
                            }
                        }
                        // An unknown delivery company gets the default circular invite image, not
                        // the profile image.
                        if (!companyFound) {
                            Glide.with(context)
                                .load(R.drawable.default_circular_invite_profile)
                                .apply(RequestOptions.circleCropTransform())
                                .into(holder.binding.thumbnailImage)
                        }
                    }
                }

                "GUEST" -> {
                    run {
                        holder.binding.textThree.setBackgroundDrawable(
                            DoorUtilities.getInstance().createRoundedBackground2(
                                context,
                                R.color.blue34AADC
                            )
                        )
                    }
                }
                "CAB" -> {
                    run {
                        holder.binding.textThree.setBackgroundDrawable(
                            DoorUtilities.getInstance().createRoundedBackground2(
                                context,
                                R.color.blue0093DD
                            )
                        )
                    }
                    // A cab with a company looks its logo up in the cab list. An unknown cab
                    // company falls back to the default circular invite image.
                    run {
                        if (visitor.company != null) {
                            var companyFound = false
                            for (notifyGateRemoteConfig in DoorUtilities.getInstance().cabCompanyList
                            ) {
                                if (notifyGateRemoteConfig.displayName.equals(
                                        visitor.company,
                                        true
                                    )
                                ) {
                                    Glide.with(context)
                                        .load(DoorUtilities.getInstance().logoBaseUrl + notifyGateRemoteConfig.iconName)
                                        .apply(RequestOptions.circleCropTransform())
                                        .into(holder.binding.thumbnailImage)
                                    companyFound = true
                                }
                            }
                            if (!companyFound) {
                                Glide.with(context)
                                    .load(R.drawable.default_circular_invite_profile)
                                    .apply(RequestOptions.circleCropTransform())
                                    .into(holder.binding.thumbnailImage)
                            }
                        }
                    }
                }
            }
            // The type is captured here for the popup's reschedule switch, which compares it
            // exactly and case-sensitively.
            val visitorType: String = visitor.visitorType
            //binding expected time and date
            if (visitor.visitorType.equals("Guest", true)) {
                holder.binding.middleLayout.visibility = View.GONE

                // The days are compared as dd/MM/yy strings. The same day gives one "dd MMM, yyyy"
                // date; different days give a "start - end" range.
                if (DoorUtilities.getFormatDate(visitor.expectedInTime!!, "dd/MM/yy").equals(
                        DoorUtilities.getFormatDate(visitor.expectedOutTime!!, "dd/MM/yy"), true
                    )
                ) {
                    AppLogger.log(
                        "upcoming time",
                        DoorUtilities.getFormatDate(visitor.expectedInTime!!, "dd MMM, yyyy") + " :: " + frequentResponse.timeSlot
                    )
                    holder.binding.textTwo.text = DoorUtilities.getFormatDate(visitor.expectedInTime!!, "dd MMM, yyyy")
                } else {
                    holder.binding.textTwo.text = DoorUtilities.getFormatDate(visitor.expectedInTime!!,"dd MMM, yyyy") +
                            " - " + DoorUtilities.getFormatDate(visitor.expectedOutTime!!,"dd MMM, yyyy")
                }
            } else {
                holder.binding.middleLayout.visibility = View.VISIBLE
                // Frequent non-guest visits show their daily time window and their overall date
                // range, both taken from the frequent entry. Any of these four values being null
                // throws at the !! casts.
                if (frequentResponse.frequentVisit) {
                    holder.binding.textFour.text = DoorUtilities.getFormatDate(frequentResponse.startTime!!,"hh:mma")+
                            " - " + DoorUtilities.getFormatDate(frequentResponse.endTime!!,"hh:mma")
                    holder.binding.textTwo.text = DoorUtilities.getFormatDate(frequentResponse.startDate!!,"dd MMM, yyyy")+
                            " - " + DoorUtilities.getFormatDate(frequentResponse.endDate!!,"dd MMM, yyyy")
                } else {
                    if (DoorUtilities.getFormatDate(visitor.expectedInTime!!, "dd/MM/yy").equals(
                            DoorUtilities.getFormatDate(visitor.expectedOutTime!!, "dd/MM/yy"), true
                        )
                    ) {
                        holder.binding.textTwo.text = DoorUtilities.getFormatDate(visitor.expectedInTime!!, "dd MMM, yyyy")
                    } else {
                        holder.binding.textTwo.text = DoorUtilities.getFormatDate(visitor.expectedInTime!!, "dd MMM, yyyy") +
                                " - " + DoorUtilities.getFormatDate( visitor.expectedOutTime!!, "dd MMM, yyyy")
                    }

                    // When the raw in and out values are identical, 60000 is subtracted from the
                    // out value before it is formatted. This keeps the displayed range from
                    // showing the same time at both ends.
                    if (visitor.expectedInTime.toString().equals(
                            visitor.expectedOutTime.toString(),
                            true
                        )
                    ) {
                        holder.binding.textFour.text = DoorUtilities.getFormatDate(visitor.expectedInTime!!,"hh:mma") + " - " +
                                DoorUtilities.getFormatDate(visitor.expectedOutTime!!-60000,"hh:mma")
                    } else {
                        holder.binding.textFour.text = DoorUtilities.getFormatDate(visitor.expectedInTime!!,"hh:mma") + " - " +
                                DoorUtilities.getFormatDate(visitor.expectedOutTime!!,"hh:mma")
                    }
                }
            }
            // opens a WhatsApp chat with a fixed number
            holder.binding.closeIcon.setOnClickListener { v: View? ->
                if (DoorUtilities.isAppInstalled(context, "com.whatsapp")) {
                    // The intent targets a fixed conversation component in the messaging app, with
                    // a prefilled number and text. When the app is not installed, a toast is shown
                    // instead.
                    val intent = Intent("android.intent.action.MAIN")
                    intent.component = ComponentName("com.whatsapp", "com.whatsapp.Conversation")
                    intent.putExtra("jid", PhoneNumberUtils.stripSeparators("910000000000") + "@s.whatsapp.net")
                    intent.putExtra("android.intent.extra.TEXT", "hello")
                    context.startActivity(intent)
                } else {
                    DoorUtilities.getInstance().showToast("Whatsapp in not installed.", context)
                }
            }
            // The menu is rebuilt on every tap. It always holds "Reschedule" and "Cancel", and
            // frequent entries also get the pause or enable entry that matches their status. Taps
            // are routed by comparing item titles, so the titles must stay equal to the strings
            // checked below.
            holder.binding.badgeIcon.setOnClickListener { v ->
                popupMenu = PopupMenu(context, holder.binding.badgeIcon)
                popupMenu!!.menu
                    .add("Reschedule")
                if (frequentResponse.frequentVisit && frequentResponse.status) {
                    popupMenu!!.menu
                        .add(context.getString(R.string.pause_expected_visitors))
                } else if (frequentResponse.frequentVisit && !frequentResponse.status) {
                    popupMenu!!.menu
                        .add(context.getString(R.string.enable_expected_visitors))
                }
                popupMenu!!.menu.add("Cancel")
                popupMenu!!.setOnMenuItemClickListener { item ->
                    val popup_id = item.title.toString()
                    // Reschedule switches on the exact type. CAB, the service types, DELIVERY and
                    // GUEST each open their own form, and any other type does nothing.
                    if (popup_id == "Reschedule") {
                        when (visitorType) {
                            "CAB" -> {
                                val notifyGateOptionActivity = Intent(
                                    context, NotifyGateOptionActivity::class.java
                                )
                                notifyGateOptionActivity.putExtra("bundleTitleKey", "cab")
                                notifyGateOptionActivity.putExtra("flag", true)
                                // This path sends the visitor's id, while the cab chip handler
                                // sends the frequent entry's id.
                                notifyGateOptionActivity.putExtra("id", visitor.id)
                                notifyGateOptionActivity.putExtra("cab_number", visitor.vehicleNo)
                                notifyGateOptionActivity.putExtra(
                                    "selected_cab",
                                    visitor.company
                                )
                                notifyGateOptionActivity.putExtra(
                                    "cab_in_time",
                                    visitor.expectedInTime
                                )
                                notifyGateOptionActivity.putExtra(
                                    "cab_out_time",
                                    visitor.expectedOutTime
                                )
                                notifyGateOptionActivity.putExtra(
                                    "cab_time",
                                    DoorUtilities.getFormatDate(
                                        visitor.expectedInTime!!, "hh:mma"
                                    ) + " - " + DoorUtilities.getFormatDate(
                                        visitor.expectedOutTime!!, "hh:mma"
                                    )
                                )
                                (context as VisitorsActivity).startActivityForResult(
                                    notifyGateOptionActivity, 300
                                )
                            }

                            "SERVICES", "OTHER", "GARDENER", "PLUMBER", "CARPENTER", "ELECTRICIAN", "BEAUTY" -> {
                                // The service types share one "others" form. The visitor type is
                                // passed as the category name, along with the times, the company,
                                // the phone and the visitor name.
                                val othersIntent = Intent(context, NotifyGateOptionActivity::class.java)
                                othersIntent.putExtra("bundleTitleKey", "others")
                                othersIntent.putExtra("flag", true)
                                othersIntent.putExtra("others_name", visitor.visitorType)
                                othersIntent.putExtra("id", visitor.id)
                                othersIntent.putExtra("others_in_time", visitor.expectedInTime)
                                othersIntent.putExtra("others_out_time", visitor.expectedOutTime)
                                othersIntent.putExtra(
                                    "others_time",
                                    DoorUtilities.getFormatDate(
                                        visitor.expectedInTime!!, "hh:mma"
                                    ) + " - " + DoorUtilities.getFormatDate(
                                        visitor.expectedOutTime!!, "hh:mma"
                                    )
                                )
                                othersIntent.putExtra("bundle_company", visitor.company)
                                othersIntent.putExtra("phone", visitor.phone)
                                othersIntent.putExtra("user_name", visitor.visitorName)
                                (context as VisitorsActivity).startActivityForResult(
                                    othersIntent, 300
                                )
                            }

                            "DELIVERY" -> {
                                val notifyGateOptionActivity = Intent(
                                    context, NotifyGateOptionActivity::class.java
                                )
                                notifyGateOptionActivity.putExtra("bundleTitleKey", "delivery")
                                notifyGateOptionActivity.putExtra("flag", true)
                                // The visitor id is set first. For a frequent entry it is then
                                // replaced, because Intent.putExtra overwrites the value of an
                                // existing key.
                                notifyGateOptionActivity.putExtra("id", visitor.id)
                                if (frequentResponse.frequentVisit) {
                                    notifyGateOptionActivity.putExtra("position", 1)
                                    notifyGateOptionActivity.putExtra("days", frequentResponse.days)
                                    notifyGateOptionActivity.putExtra("startTime", frequentResponse.startTime)
                                    notifyGateOptionActivity.putExtra("endTime", frequentResponse.endTime)
                                    notifyGateOptionActivity.putExtra(
                                        "delivery_in_time",
                                        frequentResponse.startDate
                                    )
                                    notifyGateOptionActivity.putExtra(
                                        "delivery_out_time",
                                        frequentResponse.endDate
                                    )
                                    notifyGateOptionActivity.putExtra("id", frequentResponse.id)
                                } else {
                                    notifyGateOptionActivity.putExtra("delivery_in_time", visitor.expectedInTime)
                                    notifyGateOptionActivity.putExtra("delivery_out_time", visitor.expectedOutTime)
                                    notifyGateOptionActivity.putExtra("position", 0)
                                }
                                notifyGateOptionActivity.putExtra(
                                    "delivery_time",
                                    DoorUtilities.getFormatDate(
                                        visitor.expectedInTime!!, "hh:mma"
                                    ) + " - " + DoorUtilities.getFormatDate(
                                        visitor.expectedOutTime!!, "hh:mma"
                                    )
                                )
                                notifyGateOptionActivity.putExtra("selected_delivery", visitor.company)
                                notifyGateOptionActivity.putExtra(
                                    "delivery_pickup_courier",
                                    visitor.isPickup
                                )
                                // This block runs only for a non-null visitor, so the phone extra
                                // is always sent, and it is empty when the phone is null.
                                if (visitor != null) {
                                    notifyGateOptionActivity.putExtra(
                                        "delivery_phone_number",
                                        if (visitor.phone == null) "" else visitor.phone
                                    )
                                } else if (!TextUtils.isEmpty(visitor.phone)) {
                                    notifyGateOptionActivity.putExtra(
                                        "delivery_phone_number",
                                        visitor.phone
                                    )
                                } else if (!TextUtils.isEmpty(visitor.visitorProfile.person.phone)) {
                                    notifyGateOptionActivity.putExtra(
                                        "delivery_phone_number",
                                        visitor.visitorProfile.person.phone
                                    )
                                }
                                notifyGateOptionActivity.putExtra("delivery_phone_name", visitor.visitorName)
                                (context as VisitorsActivity).startActivityForResult(
                                    notifyGateOptionActivity, 300
                                )
                            }

                            "GUEST" -> {
                                // A guest is rescheduled by placing a Contact with the guest's
                                // name and one phone number on the activity. It then opens
                                // InviteGuestFragment with the visit id, a true flag and the
                                // original in and out times. A null in or out time throws at the
                                // !! cast.
                                val contact = Contact()
                                contact.setName(visitor.visitorName)
                                val phones = ArrayList<String>()
                                phones.add(visitor.phone)
                                contact.setPhoneList(phones)
                                (context as VisitorsActivity).selectedContact = contact
                                run {
                                    val inviteGuestFragment = InviteGuestFragment()
                                    val args = Bundle()
                                    args.putString("id", visitor.id)
                                    args.putBoolean("bundleTitleKey", true)
                                    args.putLong("guest_in_time", visitor.expectedInTime!!)
                                    args.putLong("guest_out_time", visitor.expectedOutTime!!)
                                    inviteGuestFragment.setArguments(args)
                                    (context as VisitorsActivity).showInviteGuestFragment(
                                        inviteGuestFragment
                                    )
                                }
                            }
                        }
                    } else if (popup_id == "Cancel") {


                        // Cancel works the same way as the cab and delivery action layout.
                        // Frequent entries use the frequency-change dialog, and one-off entries
                        // use an OK or Cancel confirmation that calls cancelVisit.
                        if (frequentResponse.frequentVisit) {
                            DoorUtilities.getInstance().showFrequencyChangeDialog(
                                holder.itemView.context,
                                visitor.company, { data, type ->
                                    onCallBack(data, type)

                                }, frequentResponse.id, (context as SuperActivity).supportFragmentManager
                            )
                        } else {
                            val builder = AlertDialog.Builder(context) // Activity Context بتاعك
                            builder.setMessage("This will cancel the Invitation.")
                            // frequentResponse.visitor is the same visitor that this row binds, so
                            // the same visit is cancelled.
                            builder.setPositiveButton("OK") { _, _ -> cancelVisit(frequentResponse.visitor, context) }
                            builder.setNegativeButton("Cancel") { _, _ -> }
                            val alertDialog = builder.create()

                            alertDialog.setOnShowListener {
                                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.orangeFF8200))
                                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.gray8E8E8E))
                            }
                            alertDialog.show()

                        }
                    } else if (popup_id == context.getString(R.string.pause_expected_visitors)) {
                        // Both the pause and enable titles call the same toggle, and the entry's
                        // status decides whether it pauses or resumes.
                        toggleFrequentEntry(frequentResponse)

                    } else if (popup_id == context.getString(R.string.enable_expected_visitors)) {
                        toggleFrequentEntry(frequentResponse)
                    }
                    // Returning true marks the menu click as handled.
                    true
                }
                popupMenu!!.show()
            }
            // The call is placed through the fragment. The fragment must implement
            // UpcomingVisitorFragmentHelper, or this cast throws ClassCastException.
            holder.binding.contentLayout.setOnClickListener { v: View? ->
                DoorUtilities.getInstance().logEventAsync("Visitors", "Call-expectedVisitor", HashMap())
                if (frequentResponse.visitor != null) {
                    (upcomingVisitorFragment as UpcomingVisitorFragmentHelper).doCall(visitor.phone)
                } else {
                    DoorUtilities.getInstance().showToast(context.resources.getString(R.string.error_try_again), context)
                }
            }
            // The pause or enable row calls the same toggle as the popup menu. This row is visible
            // only for frequent entries.
            holder.binding.listLayout.setOnClickListener { v: View? -> toggleFrequentEntry(frequentResponse) }
        }
    }

    /**
     * The count follows the shared list directly, so changes made by addItems or clearItems appear
     * after their notifyDataSetChanged.
     */
    override fun getItemCount(): Int {
        return visitors.size
    }

    /**
     * Handles the result of a one-off cancel. It shows a toast naming the visitor and then asks
     * the fragment to reload the upcoming visitors.
     */
    private class CancelVisitCallback(
        private val visitor: Visitor?,
        private val context: Context,
        private val adapter: UpcomingVisitorAdapter
    ) : ApiCallback<Response?> {
        override fun onSuccess(response: Response?) {
            var name: String? = ""
            // The nested visitor name is read inside a try block, so a null at either level leaves
            // the name empty instead of throwing.
            try {
                name = visitor!!.visitor!!.name
            } catch (e: Exception) {

            }
            // The toast text is chosen in priority order: the nested visitor name, then the
            // company, then a generic cancellation message. For example, an empty name with a
            // company gives the cancelled text followed by the company.
            if (name != null && name.length > 0) {
                DoorUtilities.getInstance().showDedupedToast(
                    context.resources.getString(R.string.scehule_cancelled) + name,
                    context
                )
            } else if (visitor!!.company != null && visitor.company!!.length > 0) {
                DoorUtilities.getInstance().showDedupedToast(
                    context.resources.getString(R.string.scehule_cancelled) + visitor.company,
                    context
                )
            } else {
                DoorUtilities.getInstance().showDedupedToast("Invitation Cancelled", context)
            }

            // The "cancel" reload makes the fragment fetch the list again, and that fetch is what
            // removes the cancelled row.
            if (adapter.getUpcomingVisitorFragment() != null) {
                adapter.getUpcomingVisitorFragment().getExpectedVisitors("cancel", "")
            }
        }

        /**
         * Errors are ignored, so a failed cancel shows no message and leaves the list unchanged.
         */
        override fun onError(error: VolleyError) {}
    }
}
