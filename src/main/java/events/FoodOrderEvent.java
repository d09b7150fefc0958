package events;

import com.app.nobrokerhood.models.FoodOrder;

/**
 * Posted when a food order was answered from its notification, so an open approval screen drops
 * it.
 */
public class FoodOrderEvent {
    private final int notificationId;
    private final FoodOrder order;

    public FoodOrderEvent(int notificationId, FoodOrder order) {
        this.notificationId = notificationId;
        this.order = order;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public FoodOrder getOrder() {
        return order;
    }
}
