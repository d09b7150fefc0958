/*
 * Starts the Play services SMS Retriever and handles its SMS_RETRIEVED broadcast.
 * startSmsRetriever must run first, or no broadcast arrives. On success the receiver takes the
 * first six-digit run from the message and posts both the full text and the code to the static
 * smsHandler. A timeout or any other status is only logged. If no handler is set, the SMS is
 * dropped.
 */
package com.app.nobrokerhood.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util2.AppLogger;

public class MySMSBroadcastReceiver extends BroadcastReceiver {
    public static final String logTag = MySMSBroadcastReceiver.class.getName();

    /**
     * This is static because the system creates a new receiver instance for each broadcast. The
     * waiting screen must set it beforehand. Each message's data bundle carries the keys "message"
     * and "otp".
     */
    public static Handler smsHandler;

    public static void startSmsRetriever(Activity context) {
        startSmsRetrieverWithListeners(context, null, null);
    }

    /**
     * Caller listeners are added after the logging ones, so both fire on completion. An exception
     * thrown while starting the retriever is logged and swallowed, so in that case neither caller
     * listener ever runs.
     */
    public static void startSmsRetrieverWithListeners(Activity context,
            OnSuccessListener<Void> onSuccess, OnFailureListener onFailure) {
        try {
            final Task<Void> task = SmsRetriever.getClient(context).startSmsRetriever();
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    AppLogger.d(logTag, "Success");
                }
            });
            if (onSuccess != null)
                task.addOnSuccessListener(onSuccess);
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    AppLogger.d(logTag, e.toString());
                }
            });
            if (onFailure != null)
                task.addOnFailureListener(onFailure);
        } catch (Exception e) {
            AppLogger.e(e);
        }
    }

    public String extractOtp(String sms) {
        // The pattern \d{6} also matches inside longer runs: "Code 1234567" yields "123456". A
        // message without six consecutive digits yields "".
        Pattern pattern = Pattern.compile("(\\d{6})");
        Matcher matcher = pattern.matcher(sms);
        if (matcher.find()) {
            return matcher.group(0);

        }
        return "";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.d(logTag, "onReceive");
        try {
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                // A missing status skips the whole switch, so nothing is posted.
                Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

                if (status != null) {
                    switch (status.getStatusCode()) {
                        case CommonStatusCodes.SUCCESS:
                            AppLogger.d(logTag, "success");
                            // Defaulting to "" keeps extractOtp from receiving null when the extra
                            // is absent.
                            String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE, "");
                            String otp = extractOtp(message);
                            if (smsHandler != null) {
                                Message newMessage = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("message", message);
                                bundle.putString("otp", otp);
                                newMessage.setData(bundle);
                                smsHandler.sendMessage(newMessage);
                            }

                            break;
                        // Status codes other than SUCCESS and TIMEOUT match no case and are
                        // ignored without a log.
                        case CommonStatusCodes.TIMEOUT:
                            AppLogger.d(logTag, "timeout");
                            break;
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.e(e);
        }
    }
}
