/*
 * Handles the accept, reject and cancel actions attached to a food-order notification without
 * opening the approval screen. Each action reads the serialized order from the intent, stops the
 * ringtone, cancels the notification and posts a FoodOrderEvent. The event carries the hash of the
 * order id, so an open approval screen can move past that order or drop it. Accept and reject also
 * send the decision to the server.
 */
package com.app.nobrokerhood.foodorder;

import org.greenrobot.eventbus.EventBus;

import events.FoodOrderEvent;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.nobrokerhood.models.FoodOrder;

import app.util2.AppLogger;
import app.util2.RingtonePlayer;

public class FoodOrderNotificationReceiver extends BroadcastReceiver {
    private FoodOrderApiClient apiClient = new FoodOrderApiClient();

    private void sendAccept(FoodOrder order) {
        apiClient.acceptOrder(order.getBody().getId(), order.getHeader().getOrigin(), null);
    }

    private void sendReject(FoodOrder order) {
        apiClient.rejectOrder(order.getBody().getId(), order.getHeader().getOrigin(), null);
    }

    /**
     * Cancels by the hash of the order id, which must match the id the notification was posted
     * with.
     */
    private void cancelNotification(Context context, FoodOrder order) {
        if (order != null) {
            int notificationId = order.getBody().getId().hashCode();
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(notificationId);
        }
    }

    private void postOrderEvent(int orderId, FoodOrder order) {
        FoodOrderEvent event = new FoodOrderEvent(orderId, order);
        EventBus.getDefault().post(event);
    }

    /**
     * The event id is the same hash that serves as the notification id, which the approval screen
     * compares with the hash of its current order.
     */
    private void postOrderUpdate(FoodOrder order) {
        int orderId = order.getBody().getId().hashCode();
        postOrderEvent(orderId, order);
    }

    private void stopAlert() {
        try {
            RingtonePlayer.getInstance().stop();
        } catch (Exception e) {
            AppLogger.logException(e);

        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with no action or no order extra are ignored, and actions not listed below fall
        // to the default case and do nothing.
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        FoodOrder order = (FoodOrder) intent.getSerializableExtra("android.extra.food.order");
        if (order == null) {
            return;
        }
        switch (action) {
            case "android.action.food.accept":
                stopAlert();
                sendAccept(order);
                cancelNotification(context, order);
                postOrderUpdate(order);
                break;

            case "android.action.food.reject":
                stopAlert();
                sendReject(order);
                cancelNotification(context, order);
                postOrderUpdate(order);
                break;

            // Cancel sends no decision; it only silences the alert, tells subscribers and removes
            // the notification.
            case "android.action.notification.cancel":
                stopAlert();
                postOrderUpdate(order);
                cancelNotification(context, order);
                break;

            default:
                break;
        }
    }
}
