/*
 * Opens a popup menu anchored on the tapped view, and choosing an item there makes the adapter
 * cancel the invitation of the visitor this listener was built for, using the row holder's
 * context.
 */
package app.adapters;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.app.nobrokerhood.models.Visitor;

/**
 * The more-options button of an expected visitor: a menu whose one entry cancels the invitation.
 */
class UpcomingVisitorMenuClickListener implements View.OnClickListener {
    private final VisitorListAdapter adapter;
    private final VisitorListAdapter.CheckInViewHolder holder;
    private final String visitorType;
    private final Visitor visitor;

    UpcomingVisitorMenuClickListener(VisitorListAdapter adapter, VisitorListAdapter.CheckInViewHolder holder, String visitorType, Visitor visitor) {
        this.adapter = adapter;
        this.holder = holder;
        this.visitorType = visitorType;
        this.visitor = visitor;
    }

    @Override
    public void onClick(View v) {
        PopupMenu menu = new PopupMenu(holder.context, v);
        menu.getMenu().add("Cancel");
        // Which item was picked is not checked, so any item in this menu cancels. Returning true
        // tells PopupMenu that the click was handled.
        menu.setOnMenuItemClickListener(item -> {
            adapter.cancelInvitation(visitor, holder.context);
            return true;
        });
        menu.show();
    }
}
