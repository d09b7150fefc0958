/*
 * Shows incoming food orders one at a time, full screen, on top of the lock screen, so a chef can
 * accept, reject, dismiss or call the customer. Each launch or new intent makes the carried order
 * current and adds it to a set of pending orders. Every button stops the ringtone and cancels the
 * current order's notification before anything else. It then sends a decision if there is one, and
 * shows another pending order or closes the screen. Notification actions handled elsewhere arrive
 * as EventBus events that drop orders from the set. A screen-state receiver is registered in
 * onResume and unregistered in onPause.
 */
package com.app.nobrokerhood.foodorder;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import org.greenrobot.eventbus.Subscribe;

import com.bumptech.glide.request.RequestOptions;

import events.FoodOrderEvent;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.PromotionBaseActivity;
import com.app.nobrokerhood.models.FoodOrder;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashSet;

import app.util2.AmountFormatter;
import app.util2.AppLogger;
import app.util2.RingtonePlayer;

public class FoodOrderApprovalActivity extends PromotionBaseActivity {

    /**
     * Also serves as the log tag for the inner ScreenStateReceiver, which reads it through
     * getClassName.
     */
    private static final String CLASS_NAME = FoodOrderApprovalActivity.class.getName();

    /**
     * The order on screen; it is null if the intent carried no order extra, and then every button
     * just closes the screen.
     */
    private FoodOrder currentOrder;

    private FoodOrderApiClient apiClient = new FoodOrderApiClient();

    /**
     * Duplicates collapse according to FoodOrder's equals, and a HashSet keeps no arrival order.
     */
    private HashSet<FoodOrder> pendingOrders = new HashSet<>();

    private TextView dishNameView;
    private TextView orderTypeView;
    private TextView descriptionView;
    private TextView priceView;
    private TextView quantityView;
    private TextView pickUpTimeView;
    private ImageView iconView;
    private TextView customerNameView;
    private TextView apartmentView;
    private LinearLayout acceptButton;
    private LinearLayout rejectButton;
    private ImageView dishImage;

    FoodOrderApprovalActivity.ScreenStateReceiver screenReceiver;
    IntentFilter screenFilter;
    @Override
    public String getActivityName() {
        return "FoodOrderApprovalActivity";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_food_order_approval;
    }


    /**
     * Ringtone errors are logged and swallowed, so the button handlers go on to cancel the
     * notification and advance.
     */
    private void stopAlert() {
        try {
            RingtonePlayer.getInstance().stop();
        } catch (Exception e) {
            AppLogger.logException(e);

        }
    }

    private void initViews() {
        dishImage = findViewById(R.id.dish_image);
        dishNameView = findViewById(R.id.tv_dish_name);
        orderTypeView = findViewById(R.id.tv_order_type);
        descriptionView = findViewById(R.id.tv_description);
        priceView = findViewById(R.id.tv_price);
        quantityView = findViewById(R.id.tv_quantity);
        pickUpTimeView = findViewById(R.id.tv_pickup_time);
        iconView = findViewById(R.id.ic_icon);
        customerNameView = findViewById(R.id.txtcname);
        apartmentView = findViewById(R.id.tvdetails);
        acceptButton = findViewById(R.id.btn_accept);
        rejectButton = findViewById(R.id.btn_reject);

        // Pressing call with no current order does nothing.
        findViewById(R.id.btn_call).setOnClickListener(v -> {
            if (currentOrder != null) {
                String phone = currentOrder.getCustomerInfo().getPhone();
                dialPhone(phone);
            }
        });

        ImageView dismissButton = findViewById(R.id.btn_dismiss);
        dismissButton.setOnClickListener(v -> dismissOrder());

        acceptButton.setOnClickListener(v -> acceptOrder());
        rejectButton.setOnClickListener(v -> rejectOrder());
    }

    /**
     * The ringtone is stopped and the notification cancelled before advancing, because
     * cancelNotification reads currentOrder, which advanceToNextOrder replaces.
     */
    private void acceptOrder() {
        stopAlert();
        cancelNotification();
        if (currentOrder != null) {
            // The request is fire-and-forget; the screen moves on whether or not the server
            // accepts the decision.
            sendAccept(currentOrder.getBody().getId(), currentOrder.getHeader().getOrigin());
            advanceToNextOrder();
        } else {
            finish();
        }
    }

    private void sendAccept(String orderId, String origin) {
        apiClient.acceptOrder(orderId, origin, null);
    }

    /**
     * Dismissing sends nothing to the server; the order only leaves the local queue and its
     * notification is removed.
     */
    private void dismissOrder() {
        stopAlert();
        cancelNotification();
        if (currentOrder != null) {
            advanceToNextOrder();
        } else {
            finish();
        }
    }

    private void rejectOrder() {
        stopAlert();
        cancelNotification();
        if (currentOrder != null) {
            sendReject(currentOrder.getBody().getId(), currentOrder.getHeader().getOrigin());
            advanceToNextOrder();
        } else {
            finish();
        }
    }

    private void sendReject(String orderId, String origin) {
        apiClient.rejectOrder(orderId, origin, null);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call; a
     * failure such as having no dialer app is printed and ignored.
     */
    private void dialPhone(String phone) {
        String uri = "tel:" + phone;

        try {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse(uri));
            startActivity(callIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no order is current. Otherwise it removes the current order and shows one
     * that is still pending, or finishes when none remain.
     */
    private void advanceToNextOrder() {
        if (currentOrder != null) {
            pendingOrders.remove(currentOrder);
            if (!pendingOrders.isEmpty()) {
                ArrayList<FoodOrder> orderList = new ArrayList<>(pendingOrders);
                // The pick is the last element in HashSet iteration order, not the most recent
                // arrival; with {A, B} and A removed, the list is [B] and index 0 gives B.
                currentOrder = orderList.get(pendingOrders.size() - 1);
                showOrder(currentOrder);
            } else {
                finish();
            }
        }
    }

    private void cancelNotification() {
        if (currentOrder != null) {
            // The notification id is the hash of the order id string, the same value the
            // notification receiver cancels and sends in its events.
            int notificationId = currentOrder.getBody().getId().hashCode();
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.cancel(notificationId);
        }
    }

    /**
     * If the order or its dish, order or customer section is null, this returns without touching
     * the views, so the previous order's details stay on screen.
     */
    private void showOrder(FoodOrder order) {
        if (order == null) {
            return;
        }

        if (order.getDishInfo() == null) {
            return;
        }
        if (order.getOrderInfo() == null) {
            return;
        }
        if (order.getCustomerInfo() == null) {
            return;
        }

        String dishName = order.getDishInfo().getName();
        String orderType = order.getDishInfo().getOrderType();
        String description = order.getDishInfo().getDescription();
        String price = order.getDishInfo().getPrice();
        String quantity = String.valueOf(order.getOrderInfo().getQuantity());
        String pickupTime = order.getOrderInfo().getPickUpTime();
        String customerName = order.getCustomerInfo().getName();
        String apartment = order.getCustomerInfo().getApartment();
        String[] picture = order.getDishInfo().getPicture();

        dishNameView.setText(dishName);
        orderTypeView.setText(orderType);
        descriptionView.setText(description);
        // The price string is parsed as a float, so a value that is not a number throws
        // NumberFormatException here.
        priceView.setText(AmountFormatter.format(Float.parseFloat(price), true));
        quantityView.setText(quantity);
        pickUpTimeView.setText(pickupTime);
        customerNameView.setText(customerName);
        apartmentView.setText(apartment);

        // Only an array with exactly one picture is loaded; zero or several pictures show the
        // launcher icon.
        if (picture == null || picture.length != 1) {
            dishImage.setImageResource(R.drawable.ic_launcher);
        } else {
            String pictureUrl = picture[0];
            // A single null or empty URL leaves the image view unchanged.
            if (pictureUrl != null && !pictureUrl.isEmpty()) {
                int radius = getResources().getDimensionPixelOffset(R.dimen._15sdp);
                RequestOptions options = new RequestOptions()
                        .transform(new com.bumptech.glide.load.MultiTransformation<>(
                                new CenterCrop(),
                                new RoundedCorners(radius)
                        ));
                Glide.with(this)
                        .applyDefaultRequestOptions(options)
                        .load(pictureUrl)
                        .into(dishImage);
            }
        }
    }

    private void showCurrentOrder() {
        showOrder(currentOrder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLogger.debug("jordan", "oncreate NotificationActivityForApproval");
        // These flags wake the screen, show the activity over the keyguard and keep the display on
        // while an order waits.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        // A missing extra leaves currentOrder null and puts null into the pending set.
        currentOrder = (FoodOrder) getIntent().getSerializableExtra("food.order.extra");
        pendingOrders.add(currentOrder);

        initViews();
        showCurrentOrder();


        // Registration comes after initViews, because an event can call advanceToNextOrder, which
        // writes to the views.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            stopAlert();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            stopAlert();
        }
        return true;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent makes getIntent return the new intent, so the order is read from it.
        setIntent(intent);
        currentOrder = (FoodOrder) getIntent().getSerializableExtra("food.order.extra");
        showCurrentOrder();
        // The previous current order stays in the set, so after this one is handled,
        // advanceToNextOrder can bring it back.
        pendingOrders.add(currentOrder);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // If registration in onResume failed, unregistering throws; the exception is logged.
            unregisterReceiver(screenReceiver);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * A new receiver and filter are built on each resume, matching the unregister in each pause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.debug("jordan", "onResume NotificationActivityForApproval");
        AppLogger.debug("casey", "NotificationActivityForApproval onResume");
        try {
            screenReceiver = new ScreenStateReceiver();
            screenFilter = new IntentFilter();
            screenFilter.addAction(Intent.ACTION_USER_PRESENT);
            screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
            if (android.os.Build.VERSION.SDK_INT >=  android.os.Build.VERSION_CODES.O) {
                registerReceiver(screenReceiver, screenFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(screenReceiver, screenFilter);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Reacts only by logging when the screen turns off; an unlock does nothing.
     */
    public class ScreenStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                    // Nothing to do when the device is unlocked

                } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    AppLogger.info(getClassName(), "Phone locked");

                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
    }

    /**
     * Receives events from the notification receiver. If the event's id matches the current
     * order's hash, the screen advances with no server call, because the receiver already sent the
     * decision. Otherwise the event's order is removed from the set by equals. With no current
     * order, events are ignored.
     */
    @Subscribe
    public void foodNotificationDismissed(FoodOrderEvent event) {
        FoodOrder order = event.getOrder();
        if (currentOrder != null) {
            if (currentOrder.getBody().getId().hashCode() == event.getNotificationId()) {
                advanceToNextOrder();
            } else {
                pendingOrders.remove(order);
            }
        }
    }

    /**
     * Static, so the inner receiver can reach the tag from inside onReceive.
     */
    static String getClassName() {
        return CLASS_NAME;
    }

}
