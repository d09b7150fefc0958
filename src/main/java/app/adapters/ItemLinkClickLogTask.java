/*
 * Background task that reports a click on a card's own link to analytics, labeled with the
 * adapter's card type, the 1-based position and the item's event name.
 */
package app.adapters;

import com.app.nobrokerhood.newnobrokerhood.postApprovalCard.data.model.PostApprovalCardResponseData;

import java.util.HashMap;

import analytics.AnalyticsAction;

import app.util2.AppUtils;
import app.util2.DoorUtilities;

class ItemLinkClickLogTask implements Runnable {
    final PostApprovalCardAdapter adapter;
    final int position;
    /**
     * The clicked item; its id and event name are used in place of the timeout card's.
     */
    final PostApprovalCardResponseData data;

    ItemLinkClickLogTask(PostApprovalCardAdapter adapter, int position, PostApprovalCardResponseData data) {
        this.adapter = adapter;
        this.position = position;
        this.data = data;
    }

    @Override
    public void run() {
        if (PostApprovalCardAdapter.getScreenName(adapter) == null) {
            PostApprovalCardAdapter.setScreenName(adapter, "PAC");
        }
        // Example: cardType 2, position 1, event name "offer" produces "C22_offer" for both the
        // logged name and the sendEvent label.
        DoorUtilities.getInstance().logEventName("C" + PostApprovalCardAdapter.getCardType(adapter) + (position + 1) + "_" + data.getEventName());
        DoorUtilities.getInstance().sendEvent(PostApprovalCardAdapter.getScreenName(adapter), data.getId(), AnalyticsAction.CLICK.name(), "C" + PostApprovalCardAdapter.getCardType(adapter) + (position + 1) + "_" + data.getEventName(), "", new HashMap<>());
    }
}
