/*
 * Renders notification messages as rows of title, body and relative time, and sends a tap on a row
 * to DeeplinkRouter when the message carries a deeplink. The list and activity come in through the
 * constructor and are read directly, so the adapter shows whatever the caller's list holds when a
 * row is bound. onCreateViewHolder inflates the row layout, the holder caches its three text
 * views, and onBindViewHolder fills them and sets the click listener.
 */
package app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.BaseActivity;
import com.app.nobrokerhood.models.MessageListModel;

import java.util.List;

import app.deeplink2.DeeplinkRouter;

/**
 * The rows of the notification list; a row with a deeplink opens it.
 */
public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.MessageViewHolder> {

    private final List<MessageListModel.Message> notifications;
    private final Activity activity;

    public NotificationsAdapter(List notifications, Activity activity) {
        this.notifications = notifications;
        this.activity = activity;
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        MessageListModel.Message message = notifications.get(position);
        holder.title.setText(message.getTitle());
        holder.message.setText(message.getMessage());
        // The value is read as milliseconds since the epoch and shown relative to the current
        // time. For example, a time two hours ago shows as "2 hours ago".
        holder.time.setText(DateUtils.getRelativeTimeSpanString(message.getCreatedOn()));
        holder.itemView.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(message.getDeeplink())) {
                // The cast requires the activity given to the constructor to be a BaseActivity.
                // Each tap builds a fresh router with an empty Intent.
                new DeeplinkRouter((BaseActivity) activity, message.getDeeplink(), new Intent()).handleDeeplink();
            }
        });
    }

    /** Redraws the rows once the call permission has been granted. */
    public void onCallPermissionGranted() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView message;
        final TextView time;

        MessageViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.notification_item_title);
            message = view.findViewById(R.id.notification_item_message);
            time = view.findViewById(R.id.notification_item_time);
        }
    }
}
