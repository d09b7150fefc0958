/*
 * Binds notice-board items to the rows of a RecyclerView owned by NoticeBoardActivity, and passes
 * row actions back to that activity. onBindViewHolder shows each notice in one of two modes chosen
 * by its notice type: a full-screen image row, or a regular row with body text, read state,
 * attachment count and an optional ad banner. It also wires the click listeners that open, save or
 * share a notice. Opening a notice stores it in BaseActivity.noticeBoard, records its position in
 * selectedPosition and starts the details screen, and setNoticeSaved later updates that same row.
 * Sharing asks ApiRepository for a short URL, and the reply arrives back at this adapter in
 * onCallBack.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.BaseActivity;
import com.app.nobrokerhood.activities.NoticeBoardDetailsActivity;
import com.app.nobrokerhood.models.ShortUrlResponse;
import com.app.nobrokerhood.newnobrokerhood.noticeboard.NoticeBoardActivity;
import com.app.nobrokerhood.newnobrokerhood.noticeboard.data.model.Notice;
import com.bumptech.glide.Glide;

import api.ApiRepository;

import app.util2.AppLogger;
import app.util2.AppUtils;
import app.util2.DoorUtilities;

import analytics.AnalyticsAction;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * The adapter is its own ApiRepository callback, so the short-URL reply started in shareNotice
 * lands in onCallBack.
 */
public class NoticeBoardAdapter extends RecyclerView.Adapter<NoticeBoardAdapter.NoticeViewHolder> implements ApiRepository.ResultCallback {

    /**
     * This list may be null, and getItemCount then reports zero rows; updateNotices replaces it
     * and appendNotices adds to it in place.
     */
    private List<Notice> notices;
    /**
     * The activity supplies drawables and the Glide context, receives save toggles and
     * unread-count changes, and starts the details screen.
     */
    private NoticeBoardActivity activity;

    /**
     * Holds the row last opened through openNotice, so that setNoticeSaved can update that row
     * later; before any notice is opened it is 0, the first row.
     */
    private int selectedPosition;

    public NoticeBoardAdapter(NoticeBoardActivity activity, List<Notice> notices) {
        this.notices = notices;
        this.activity = activity;
        // Stable ids go with getItemId, which returns the row position itself.
        setHasStableIds(true);
    }

    /**
     * Logs the share click, then requests a short URL for this notice; sharing happens only when
     * onCallBack receives the reply.
     */
    private void shareNotice(int position, View view){

        DoorUtilities.getInstance().logEventName("noticeboard_sharenotice_mainfeed");
        DoorUtilities.getInstance().sendEvent("DIGITAL_NOTICE_BOARD_LIST_VIEW",notices.get(position).getId(), AnalyticsAction.CLICK.name(), "notice_board_list_page_share","",new HashMap<>());

        // The request carries the notice id and subject together with the id of the resident's
        // currently selected apartment.
        new ApiRepository(activity, this, "ShortenUrl_notice").createNoticeShortUrl("g/notice","NOTICE", notices.get(position).getId(),notices.get(position).getSubject(),  DoorUtilities.getInstance().getSelectedResidentApartment().getApartment().getId());

    }


    /**
     * The title, body and whole-row click handlers all end here.
     */
    private void openNotice(Context context, int position, NoticeBoardAdapter.NoticeViewHolder holder){
        try {
            DoorUtilities.getInstance().logEventAsync("NoticeBoard", "ReadNotice",  new HashMap<>());
            DoorUtilities.getInstance().logEventName("open_notice");
            // The details activity is started without extras, so the chosen notice is handed over
            // through this static field, which is set before the activity starts.
            BaseActivity.noticeBoard=notices.get(position);
            // The analytics label defaults to the notice id, so id 42 gives "notice_42"; a
            // non-null event name replaces the id in the label.
            String eventName = "notice_"+notices.get(position).getId();
            if(notices.get(position).getEventName()!=null){
                eventName = "notice_"+notices.get(position).getEventName();
            }
            DoorUtilities.getInstance().sendEvent("DIGITAL_NOTICE_BOARD_LIST_VIEW",notices.get(position).getId(), AnalyticsAction.CLICK.name(), eventName,"",new HashMap<>());
            Intent intent = new Intent(context, NoticeBoardDetailsActivity.class);
            selectedPosition=position;
            activity.startActivityForResult(intent,5);

            if(!TextUtils.isEmpty(notices.get(position).isRead().toString()) && notices.get(position).isRead().equals(false)) {
                activity.decrementUnreadCount();
            }
        // The read background is set at once, and notifyItemChanged then rebinds the row from the
        // now-read notice.
        holder.rootLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.noticeitem_background));

        notices.get(position).setRead(true);
        notifyItemChanged(position);

        } catch (Exception e) {
            DoorUtilities.getInstance().logEventName("open_notice_fail");
            AppLogger.e(e);
        }
    }

    /**
     * Flips the saved flag of a full-screen notice: it tells the activity the new value, updates
     * the model and swaps the icon, where the blue bookmark means saved.
     */
    private void toggleSaveFullScreen(Notice currentItem,NoticeBoardAdapter.NoticeViewHolder holder,View view){
        if(currentItem.getSave()){
            activity.toggleNoticeSave(currentItem.getId(),false);
            currentItem.setSave(false);
            holder.saveButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_bookmark));
        }
        else {
            activity.toggleNoticeSave(currentItem.getId(),true);
            holder.saveButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_bookmark_blue));
            currentItem.setSave(true);
        }
    }

    /**
     * Does the same flip for regular rows: the activity gets the new saved value, the model is
     * updated and the bookmark icon is swapped.
     */
    private void toggleSave(Notice currentItem,NoticeBoardAdapter.NoticeViewHolder holder,View view){
        if(currentItem.getSave()){
            activity.toggleNoticeSave(currentItem.getId(),false);
            currentItem.setSave(false);
            holder.saveButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_bookmark));
        }
        else {
            activity.toggleNoticeSave(currentItem.getId(),true);
            holder.saveButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_bookmark_blue));
            currentItem.setSave(true);
        }
    }

    private static void measureLines(NoticeViewHolder notice) {
        // The line count is read after layout but not used further.
        final int lineCount = notice.textBody.getLineCount();
    }


    private void onTitleClick(int position, NoticeBoardAdapter.NoticeViewHolder noticeViewHolder, View view) {

        openNotice( activity, position,noticeViewHolder);
    }
    private void onBodyClick(int position, NoticeBoardAdapter.NoticeViewHolder noticeViewHolder, View view) {

        openNotice( activity, position,noticeViewHolder);
    }

    private void onItemClick(int position, NoticeBoardAdapter.NoticeViewHolder noticeViewHolder, View view) {

        openNotice( activity, position,noticeViewHolder);
    }


    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull NoticeBoardAdapter.NoticeViewHolder holder, int position) {
        // A null item leaves the row's views as they were, but the listeners below are still
        // attached.
        if(notices.get(position)!=null) {
            Notice currentItem =  notices.get(position);

            // The type is compared ignoring case; a full-screen row shows the banner, subject,
            // date, save and share controls, and it hides the body text.
            if(currentItem.getNoticeType().equalsIgnoreCase("FULL_SCREEN_IMAGE")){
                // With no banner URL, the banner view keeps whatever visibility it had before.
                if(!TextUtils.isEmpty(currentItem.getAdBanner())){
                    holder.adBannerImage.setVisibility(View.VISIBLE);
                    Glide.with(activity).load(currentItem.getAdBanner()).into(holder.adBannerImage);
                }


                // As in the regular branch, a null or empty subject hides the subject view.
                if(currentItem.getSubject()!=null&&currentItem.getSubject().length()>0) {
                    holder.subjectText.setText(currentItem.getSubject());
                    holder.subjectText.setVisibility(View.VISIBLE);
                }
                else{
                    holder.subjectText.setVisibility(View.GONE);
                }

                if(currentItem.getSave()){
                    holder.saveButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_bookmark_blue));
                }
                else{
                    holder.saveButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_bookmark));
                }
                holder.saveButton.setOnClickListener(view -> toggleSaveFullScreen(currentItem,holder,view));
                holder.saveButton.setVisibility(View.VISIBLE);
                holder.shareIcon.setVisibility(View.VISIBLE);
                holder.dateText.setVisibility(View.VISIBLE);
                // The time comes from formatDate, which reads createdOn as epoch milliseconds.
                holder.dateText.setText(formatDate(activity,notices.get(position).getCreatedOn()));
                holder.textBody.setVisibility(View.GONE);
            }else {
            // Regular rows first make every control visible, and the checks below then hide
            // whatever this notice has no data for.
            holder.subjectText.setVisibility(View.VISIBLE);
            holder.saveButton.setVisibility(View.VISIBLE);
                holder.shareIcon.setVisibility(View.VISIBLE);

            holder.adBadge.setVisibility(View.VISIBLE);
            holder.textBody.setVisibility(View.VISIBLE);
            holder.dateText.setVisibility(View.VISIBLE);

            if(currentItem.getSubject()!=null&&currentItem.getSubject().length()>0) {
                holder.subjectText.setText(currentItem.getSubject());
                holder.subjectText.setVisibility(View.VISIBLE);
            }
            else{
                holder.subjectText.setVisibility(View.GONE);
            }

            if(currentItem.getText()!=null&&currentItem.getText().length()>0) {
                holder.textBody.setText(notices.get(position).getText());
                holder.textBody.setVisibility(View.VISIBLE);
            }
            else{
                holder.textBody.setVisibility(View.GONE);
            }


            if(currentItem.getSave()){
                holder.saveButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_bookmark_blue));
            }
            else{
                holder.saveButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_bookmark));
            }

            // An unread notice gets the unread background; a read one gets the normal background,
            // which openNotice also sets.
            if(!TextUtils.isEmpty(currentItem.isRead().toString()) && currentItem.isRead().equals(false)) {
                holder.rootLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.noticeitem_unread_background));
            }else {
                holder.rootLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.noticeitem_background));
            }

                // The count is shown only when attachments exist; three attachments give "3
                // Attachment".
                if (currentItem.getAttachments() != null && currentItem.getAttachments().size() > 0) {
                    holder.attachmentCount.setVisibility(View.VISIBLE);
                    holder.attachmentCount.setText(currentItem.getAttachments().size() + " Attachment");
                } else {
                    holder.attachmentCount.setVisibility(View.GONE);
                }

                if(!TextUtils.isEmpty(currentItem.getAdBanner())){
                    // Boolean.TRUE.equals treats a null ad type as not an ad, so the badge is
                    // hidden in that case.
                    if(Boolean.TRUE.equals(currentItem.isAdType())){
                        holder.adBadge.setVisibility(View.VISIBLE);
                    }
                    else{
                        holder.adBadge.setVisibility(View.GONE);
                    }
                    holder.adBannerImage.setVisibility(View.VISIBLE);
                    Glide.with(activity).load(currentItem.getAdBanner()).into(holder.adBannerImage);
                }
                else{
                    // With no banner URL, both the ad badge and the banner image are hidden,
                    // whatever the ad type is.
                    holder.adBadge.setVisibility(View.GONE);
                    holder.adBannerImage.setVisibility(View.GONE);
                }

                holder.dateText.setText(formatDate(activity,notices.get(position).getCreatedOn()));
                holder.typeText.setText(notices.get(position).getNoticeType());

            holder.saveButton.setOnClickListener(view -> toggleSave(currentItem,holder,view));

        }

        }

        // post defers the call until the text view has been laid out, when its line count can be
        // read.
        holder.textBody.post(() -> measureLines(holder));

        // Each listener captures the position at bind time; notifyItemChanged and
        // notifyDataSetChanged rebind the row, which refreshes the captured value.
        holder.headerText.setOnClickListener((view)-> onTitleClick(position,holder,view));
        holder.textBody.setOnClickListener((view)-> onBodyClick(position,holder,view));
        holder.itemView.setOnClickListener((view) ->  onItemClick(position,holder, view));
        holder.shareIcon.setOnClickListener(v-> shareNotice(position, v));

        new ArrayList<>();
        notices.get(position).getAttachments();

    }

    @NonNull
    @Override
    public NoticeBoardAdapter.NoticeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflating with attachToRoot false lets RecyclerView add the row to the list itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_notice, parent, false);
        return new NoticeViewHolder(view);
    }

    /**
     * Replaces the list reference rather than copying it, then redraws every row.
     */
    public void updateNotices(List notices){
        this.notices=null;
        this.notices= notices;
        notifyDataSetChanged();
    }

    /**
     * Acts on the row last opened through openNotice, so it is meant to follow that open; the row
     * is rebound to show the new bookmark state.
     */
    public void setNoticeSaved(boolean isSave){
            notices.get(selectedPosition).setSave(isSave);
            notifyItemChanged(selectedPosition);
    }


    @Override
    public int getItemCount() {
        // A null list counts as an empty list.
        if (notices == null) {
            return 0;
        }
        return notices.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it follows the row slot and not the notice that sits in it.
        return position;
    }


    @Override
    public int getItemViewType(int position) {

        // Returning the position makes each row its own view type, so RecyclerView reuses a holder
        // only for the same position.
        return position;
    }

    @Override
    public void onCallBack(Object result, String apiName) {
        // A null or unexpected result fails this check and shows the error toast instead.
        if(result instanceof ShortUrlResponse){
            // The server-built message, not the bare URL, is what gets handed to the share sheet.
            String shareMessage = ((ShortUrlResponse)result).getData().getMessage();
            DoorUtilities.getInstance().shareText(shareMessage,activity);
        }else{
            DoorUtilities.getInstance().showToast(activity.getString(R.string.title_error_occured),activity);
        }

    }

    /**
     * Holds the row's views, which are looked up once per inflated row.
     */
    public class NoticeViewHolder extends RecyclerView.ViewHolder {

        TextView textBody;
        TextView headerText;
        TextView dateText;
        TextView subjectText;
        ConstraintLayout rootLayout;
        TextView typeText,attachmentCount;
        ImageView adBannerImage, shareIcon;
        Context context;
        TextView adBadge;
        TextView saveButton;


        public NoticeViewHolder(@NonNull View itemView) {
            super(itemView);
            context=itemView.getContext();
            textBody = itemView.findViewById(R.id.tv_notice_text);
            headerText = itemView.findViewById(R.id.header_RL);
            dateText=itemView.findViewById(R.id.date_time_tv);
            subjectText=itemView.findViewById(R.id.tv_notice_header);
            rootLayout=itemView.findViewById(R.id.content_root);
            dateText=itemView.findViewById(R.id.date_time_tv);
            typeText=itemView.findViewById(R.id.main_product_type);
            attachmentCount=itemView.findViewById(R.id.tv_attachments_count);
            adBannerImage=itemView.findViewById(R.id.img_adbanner);
            shareIcon=itemView.findViewById(R.id.img_share);
            adBadge=itemView.findViewById(R.id.tv_ad_badge);
            saveButton=itemView.findViewById(R.id.tv_save_button);
        }

    }

    /**
     * Adds to the current list object in place, so any caller holding that same list sees it grow
     * as well.
     */
    public void appendNotices(List morenotices){
        this.notices.addAll(morenotices);
        notifyDataSetChanged();
    }


    /**
     * Formats in the device's default time zone as the hour without a leading zero, minutes and an
     * AM/PM marker, then a two-digit day, short month name and four-digit year.
     */
    public String formatDate(Context context, long time) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return DateFormat.format("h:mm aa | dd MMM yyyy", calendar).toString();

    }

}
