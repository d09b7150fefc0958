/*
 * A click handler made for one row from the adapter, that row's holder and its visitor. It builds
 * its dialog from the holder's context, and only the positive button hands the visitor and that
 * same context back to the adapter's cancelInvitation.
 */
package app.adapters;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.app.nobrokerhood.models.Visitor;

/**
 * The cancel button of an expected cab or delivery: asks to confirm, then cancels the invitation.
 */
class CabDeliveryClickListener implements View.OnClickListener {
    private final VisitorListAdapter adapter;
    private final VisitorListAdapter.CheckInViewHolder holder;
    private final Visitor visitor;

    CabDeliveryClickListener(VisitorListAdapter adapter, VisitorListAdapter.CheckInViewHolder holder, Visitor visitor) {
        this.adapter = adapter;
        this.holder = holder;
        this.visitor = visitor;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(holder.context)
                .setMessage("This will cancel the Invitation.")
                .setPositiveButton("OK", (dialog, which) -> adapter.cancelInvitation(visitor, holder.context))
                .setNegativeButton("Cancel", null)
                .show();
    }
}
