/*
 * Background task that reports a click on a card to analytics, using the adapter's timeout card
 * for the event name and id instead of the clicked item's.
 */
package app.adapters;

import java.util.HashMap;

import analytics.AnalyticsAction;

import app.util2.AppUtils;
import app.util2.DoorUtilities;

class ItemClickLogTask implements Runnable {
    final PostApprovalCardAdapter adapter;
    final int position;

    ItemClickLogTask(PostApprovalCardAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void run() {
        // A missing screen name is written back to the adapter as "PAC", so later events from the
        // adapter reuse it.
        if (PostApprovalCardAdapter.getScreenName(adapter) == null) {
            PostApprovalCardAdapter.setScreenName(adapter, "PAC");
        }
        // The two labels differ. Example: cardType 3, position 0, event name "e" logs "C11_e"
        // (fixed 1), while sendEvent gets "C31_e".
        DoorUtilities.getInstance().logEventName("C1" + (position + 1) + "_" + PostApprovalCardAdapter.getTimeoutCard(adapter).getEventName());
        DoorUtilities.getInstance().sendEvent(PostApprovalCardAdapter.getScreenName(adapter), PostApprovalCardAdapter.getTimeoutCard(adapter).getId(), AnalyticsAction.CLICK.name(), "C" + PostApprovalCardAdapter.getCardType(adapter) + (position + 1) + "_" + PostApprovalCardAdapter.getTimeoutCard(adapter).getEventName(), "", new HashMap<>());
    }
}
