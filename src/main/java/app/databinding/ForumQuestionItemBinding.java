/*
 * Binds a forum question, a selection flag and a click handler onto inherited views using a
 * dirty-bit scheme. Each setter stores its value in an inherited field, sets its own bit (question
 * 1, flag 2, handler 4) and schedules a rebind. executeBindings then takes and clears the bits
 * under a lock and updates only the views whose inputs changed. Bit 8 stands for a full refresh
 * and is the only bit invalidateAll sets, while the initial -1 marks everything dirty.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.features.forum.models.ForumQuestionModel;
import com.app.nobrokerhood.models.CarouselItemDetail;
import com.app.nobrokerhood.models.HomeGridItem;
import com.app.nobrokerhood.models.UserContact;

/**
 * Forum question item. Binds a {@link ForumQuestionModel}, a flag that hides the
 * spacer view and a click handler for the item container.
 */
public class ForumQuestionItemBinding extends ForumFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 13 is found by id. mapBindings fills the remaining slots of the 14-element array
        // from the layout's binding tags.
        sViewsWithIds.put(R.id.tag_container, 13);
    }

    private long dirtyFlags = -1L;
    private final View spacerView;

    public ForumQuestionItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private ForumQuestionItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (TextView) bindings[7],   // titleView
                (TextView) bindings[3],   // authorView
                (EpoxyRecyclerView) bindings[8], // tagList
                (ImageView) bindings[10], // avatar
                (LinearLayout) bindings[13],
                (TextView) bindings[2],   // dateView
                (ImageView) bindings[1],  // likeIcon
                (TextView) bindings[11],  // likeCount
                (RelativeLayout) bindings[0], // footerContainer
                (TextView) bindings[5],   // replyView
                (TextView) bindings[6],   // shareView
                (TextView) bindings[9],   // statusView
                (View) bindings[4]        // divider
        );
        // Clears the tags mapBindings used to find each view. The root is then tagged and
        // everything is marked dirty, so the first frame shows current values.
        this.titleView.setTag(null);
        this.authorView.setTag(null);
        this.tagList.setTag(null);
        this.avatar.setTag(null);
        // The spacer is the one view kept here rather than in the superclass. executeBindings sets
        // its visibility from the selection flag.
        this.spacerView = (View) bindings[12];
        this.spacerView.setTag(null);
        this.dateView.setTag(null);
        this.likeIcon.setTag(null);
        this.likeCount.setTag(null);
        this.footerContainer.setTag(null);
        this.replyView.setTag(null);
        this.shareView.setTag(null);
        this.statusView.setTag(null);
        this.divider.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the initial -1, means a rebind is still owed.
            if (dirtyFlags == 0) return false;
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 lies inside all three masks used in executeBindings (9, 0xA and 0xC). One
            // rebind therefore refreshes the question views, the spacer and the click listener
            // together.
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Routes by numeric variable id. An unlisted id returns false, and a value of the
            // wrong type throws ClassCastException at the cast.
            case 19: setClickHandler((View.OnClickListener) variable); return true;
            case 30: setIsSelected((Boolean) variable); return true;
            case 31: setQuestion((ForumQuestionModel) variable); return true;
            default: return false;
        }
    }

    public void setClickHandler(View.OnClickListener handler) {
        this.clickHandler = handler;
        // Bit 4 falls only inside mask 0xC, so a new handler rebinds nothing but the footer
        // listener.
        synchronized (this) { dirtyFlags |= 4L; }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    public void setIsSelected(Boolean selected) {
        this.showFlag = selected;
        // Bit 2 falls only inside mask 0xA, so a new flag updates the spacer alone. For example,
        // dirty 2 gives 2 & 9 = 0 and 2 & 0xC = 0.
        synchronized (this) { dirtyFlags |= 2L; }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    public void setQuestion(ForumQuestionModel item) {
        this.forumQuestion = item;
        // Bit 1 falls only inside mask 9, so a new question rewrites the text, image and
        // visibility views but leaves the spacer and listener alone.
        synchronized (this) { dirtyFlags |= 1L; }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirty;
        // Taking and clearing the bits under the lock means a setter that runs during binding sets
        // a fresh bit and gets its own later pass.
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0;
        }
        String likesText = null, creatorName = null, creationDate = null,
                reportText = null, forumDescription = null, forumTitle = null,
                expertise = null;
        int divVis = 0, roleBadgeVis = 0, expertiseBadgeVis = 0;
        boolean isSelected = false;
        ForumQuestionModel item = forumQuestion;
        View.OnClickListener handler = clickHandler;
        UserContact contact = null;
        String forumImageURL = null;
        String expertUrl = null;
        int spacerVis = 0;

        if ((dirty & 9L) != 0) {
            // With a null question every text stays null. The text views are then cleared, the tag
            // list and avatar are hidden, and the divider is hidden because expertise stays empty.
            if (item != null) {
                likesText = item.getForumLikes();
                creatorName = item.getUserName();
                forumDescription = item.getDescription();
                reportText = item.getForumReply();
                creationDate = item.getUpdateTime();
                forumTitle = item.getTitle();
                contact = item.getUserContact();
                forumImageURL = item.getImageUrlList();
            }
            boolean isLikesReportsNull = TextUtils.isEmpty(likesText);
            boolean hasImages = forumImageURL != null;

            if ((dirty & 9L) != 0) dirty |= isLikesReportsNull ? 2048L : 1024L;
            if ((dirty & 9L) != 0) dirty |= hasImages      ? 128L : 64L;

            if (contact != null) {
                expertUrl = contact.getPictureURL();
                expertise = contact.getFlatOrDesignation();
            }
            // 8 is View.GONE and 0 is View.VISIBLE. The avatar shows only when the likes text is
            // non-empty, and the tag list only when the image URL value is non-null, even if it is
            // an empty string.
            roleBadgeVis       = isLikesReportsNull ? 8 : 0;
            expertiseBadgeVis  = hasImages      ? 0 : 8;
            boolean isExpertise = TextUtils.isEmpty(expertise);
            if ((dirty & 9L) != 0) dirty |= isExpertise ? 512L : 256L;
            // The divider shows only when the contact's flat or designation text is non-empty; a
            // null contact counts as empty.
            divVis = isExpertise ? 8 : 0;
        }
        if ((dirty & 0xAL) != 0) {
            // safeUnbox turns a null flag into false, which leaves the spacer visible; true hides
            // it.
            isSelected = ViewDataBinding.safeUnbox(showFlag);
            if ((dirty & 0xAL) != 0) dirty |= isSelected ? 32L : 16L;
            spacerVis = isSelected ? 8 : 0;
        }
        // Mask 0xC keeps bits 4 and 8; the higher bits set above never fall inside it.
        long tmpClick = dirty & 0xCL;

        if ((9L & dirty) != 0) {
            // Question fields land on views with other names: description in titleView, expertise
            // in authorView, user name in dateView, reply in likeCount, update time in replyView,
            // title in shareView and likes in statusView.
            TextViewBindingAdapter.setText(this.titleView, forumDescription);
            TextViewBindingAdapter.setText(this.authorView, expertise);
            HomeGridItem.IconBindingAdapter.setRecyclerView(this.tagList, item);
            this.tagList.setVisibility(expertiseBadgeVis);
            this.avatar.setVisibility(roleBadgeVis);
            TextViewBindingAdapter.setText(this.dateView, creatorName);
            // Loads the contact's picture URL into likeIcon; with a null contact the URL passed is
            // null.
            CarouselItemDetail.UserIconBindingAdapter.loadImage(this.likeIcon, expertUrl);
            TextViewBindingAdapter.setText(this.likeCount, reportText);
            TextViewBindingAdapter.setText(this.replyView, creationDate);
            TextViewBindingAdapter.setText(this.shareView, forumTitle);
            TextViewBindingAdapter.setText(this.statusView, likesText);
            this.divider.setVisibility(divVis);
        }
        if ((dirty & 0xAL) != 0) {
            this.spacerView.setVisibility(spacerVis);
        }
        if (tmpClick != 0) {
            // The handler is passed as given, so a null handler clears any earlier listener.
            this.footerContainer.setOnClickListener(handler);
        }
    }
}
