/*
 * Fills a suggestion list under a mentions text field and turns a tap into an inserted mention.
 * Binding fills the name and avatar only for UsersMentionModel items. A tap inserts that user into
 * the shared MentionsEditText and adds a space. It then empties the list by swapping in a new
 * adapter over an empty list, hides the list when the host is a ChatActivity, and returns focus to
 * the text field.
 */
package app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.ChatActivity;
import com.app.nobrokerhood.app.DoorAppController;
import com.app.nobrokerhood.models.UsersMentionModel;
import com.app.nobrokerhood.nameMentions.ui.MentionsEditText;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;
import imaging.ImageRequestOptions;
import suggestions.MentionItem;

public class MentionAdapter extends RecyclerView.Adapter<MentionAdapter.MentionViewHolder> {

    /**
     * Suggestions may be any MentionItem subtype, but only UsersMentionModel entries are drawn or
     * clickable.
     */
    private List<? extends MentionItem> users;
    private Activity activity;
    private MentionsEditText editText;
    private RecyclerView recyclerView;

    public MentionAdapter(Activity activity, List<? extends MentionItem> users, MentionsEditText editText, RecyclerView recyclerView) {
        this.activity = activity;
        this.users = users;
        this.editText =editText;
        this.recyclerView = recyclerView;
    }

    @Override
    public MentionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mention_row_layout, parent, false);
        MentionViewHolder vh = new MentionViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(MentionViewHolder holder, final int position) {
        final MentionItem item = users.get(position);
        // Any other MentionItem kind returns here, so its row gets neither text nor a click
        // handler from this bind.
        if (!(item instanceof UsersMentionModel)) {
            return;
        }
        final UsersMentionModel user = (UsersMentionModel) item;
        holder.nameView.setText(user.getUserName());

        // The application context ties the request to the app's lifecycle rather than the
        // activity's. The default male avatar covers both loading and failure.
        Glide.with(DoorAppController.getInstance().getApplicationContext()).applyDefaultRequestOptions(new RequestOptions().placeholder(R.drawable.default_male_avatar).error(R.drawable.default_male_avatar)).load(user.getUserProfileUrl()).apply(ImageRequestOptions.defaultOptions()).into(holder.avatarView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the user again from the list at the position captured when the row was
                // bound.
                UsersMentionModel user = (UsersMentionModel) MentionAdapter.this.users.get(position);
                editText.insertMention(user);
                // The trailing space keeps the next typed text apart from the inserted mention.
                editText.append(" ");
                // An adapter over an empty list clears the suggestions; passing true removes and
                // recycles the rows currently shown.
                recyclerView.swapAdapter(new MentionAdapter(activity,new ArrayList<UsersMentionModel>(),editText,recyclerView),true);
                // Only a ChatActivity host is told to hide the list; other hosts just see it
                // empty.
                if(activity instanceof ChatActivity)
                    ((ChatActivity)activity).showMentionList(false);
                editText.requestFocus();

            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

     public static class MentionViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public ImageView avatarView;
         public MentionViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            avatarView = (ImageView) view.findViewById(R.id.avatarView);
        }

    }

}
