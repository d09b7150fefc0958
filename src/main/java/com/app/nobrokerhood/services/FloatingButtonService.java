/*
 * Draws a draggable overlay button above other apps. A quick tap opens
 * NotificationActivityForApproval with the extras of the latest start intent and then stops the
 * service, and the close button also stops it. onCreate inflates and attaches the view once. Each
 * onStartCommand only records its intent in lastIntent, which the tap handler reads later.
 * onDestroy detaches the view, so stopping the service is what removes the button.
 */
package com.app.nobrokerhood.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.app.NotificationCompat;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.NotificationActivityForApproval;

import app.util2.AppLogger;

public class FloatingButtonService extends Service {

    private View floatingView;
    private WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    private Intent lastIntent;
    /**
     * A touch counts as a tap when the time from down to up is below this value: 150 ms opens the
     * activity, while 250 ms is treated as the end of a drag or hold.
     */
    private int maxClickDurationMs = 200;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            LayoutInflater inflater = LayoutInflater.from(this);
            floatingView = inflater.inflate(R.layout.floating_view, null);
            int layout_parms;
            // TYPE_APPLICATION_OVERLAY is required from API 26, and TYPE_PHONE is used before
            // that. Without the draw-over-apps permission, addView throws, the handlers below log
            // it, and no button appears.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                layout_parms = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            else
                layout_parms = WindowManager.LayoutParams.TYPE_PHONE;
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    layout_parms,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT
            );

            // With TOP|LEFT gravity, x and y are offsets from the top-left corner, so the button
            // starts at the left edge, 100 px down.
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.x = 0;
            layoutParams.y = 100;
            ImageView close_button = floatingView.findViewById(R.id.close_btn);
            close_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopSelf();
                }
            });

            floatingView.setOnTouchListener(new View.OnTouchListener() {
                private int initialX;
                private int initialY;
                private float initialTouchX;
                private float initialTouchY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        // Returning true on down is needed to receive the later move and up
                        // events.
                        case MotionEvent.ACTION_DOWN:
                            //remember the initial position.
                            initialX = layoutParams.x;
                            initialY = layoutParams.y;
                            //get the touch location
                            initialTouchX = event.getRawX();
                            initialTouchY = event.getRawY();
                            return true;
                        case MotionEvent.ACTION_UP:
                            float endX = event.getX();
                            float endY = event.getY();
                            // getEventTime minus getDownTime is the touch duration in
                            // milliseconds.
                            if ((event.getEventTime() - event.getDownTime()) < maxClickDurationMs) {
                                //a short touch is handled as a click
                                try {
                                    Intent notificationIntent = new Intent(FloatingButtonService.this, NotificationActivityForApproval.class);
                                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // If no start intent was recorded, this throws, the exception
                                    // is printed, and the service still stops below.
                                    notificationIntent.putExtras(lastIntent.getExtras());
                                    PendingIntent pendingIntent = PendingIntent.getActivity(FloatingButtonService.this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
                                    pendingIntent.send();
                                } catch (PendingIntent.CanceledException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                stopSelf();
                                AppLogger.d("App", "You clicked!");
                            } else {
                                AppLogger.d("App", "Not clicked!");
                            }
                            return true;
                        case MotionEvent.ACTION_MOVE:
                            // The new position is the start position plus the raw pointer delta.
                            // Starting at x 0 with a raw touch that moves from 300 to 340 gives x
                            // 40. Screen-based raw coordinates keep the delta unaffected by the
                            // view moving under the finger.
                            layoutParams.x = initialX + (int) (event.getRawX() - initialTouchX);
                            layoutParams.y = initialY + (int) (event.getRawY() - initialTouchY);
                            windowManager.updateViewLayout(floatingView, layoutParams);
                            return true;
                    }
                    // Reached only for actions not handled above, such as a cancel, and the event
                    // is reported as not consumed.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
            windowManager.addView(floatingView, layoutParams);
        } catch (SecurityException e) {
            AppLogger.e(e);
        } catch (Exception e) {
            AppLogger.e(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (floatingView != null) {
                // removeView throws IllegalArgumentException when addView had failed, so that case
                // is ignored.
                windowManager.removeView(floatingView);
            }
        } catch (IllegalArgumentException ignore) {
        } catch (Exception e) {
            AppLogger.e(e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start replaces the recorded intent, so a tap always uses the extras of the most
        // recent start.
        lastIntent = intent;
        // Channels exist only from API 26. Recreating an existing channel does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(
                    "nobroker_channel",
                    "Brightway Channels",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(
                            Context.NOTIFICATION_SERVICE
                    );
            mNotificationManager.createNotificationChannel(mChannel);

            new NotificationCompat.Builder(this, "nobroker_channel")
                    .setContentTitle("")
                    .setContentText("").build();
        }


        // The default Service result is START_STICKY, so after a kill the system may restart the
        // service with a null intent, which becomes lastIntent.
        return super.onStartCommand(intent, flags, startId);
    }
}
