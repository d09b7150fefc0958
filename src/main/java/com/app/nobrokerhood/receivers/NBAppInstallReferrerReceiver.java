/*
 * Receives the install referrer broadcast, hands it to the Analytics campaign tracker, and then
 * parses the referrer text. A referrer containing "::" yields up to three auto-login parameters.
 * These are stored in AppState before an EventBus event keyed "autoLoginBroadcast" is posted, so
 * subscribers can read them. A referrer containing "forum" is stored through setAppVersion. Every
 * non-null referrer is finally stored through setDeviceToken, and clearReferrer nulls that value
 * again.
 */
package com.app.nobrokerhood.receivers;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.models.AutoLoginModel;
import com.app.nobrokerhood.models.MyEvent;

import app.util2.AppLogger;

public class NBAppInstallReferrerReceiver extends CampaignTrackingReceiver {
    private final String logTag = NBAppInstallReferrerReceiver.class.getName();

    /**
     * All such events share the MyEvent type, so subscribers must check the key to tell this one
     * apart.
     */
    public static void sendAutoLoginBroadcast() {
        MyEvent myEvent = new MyEvent();
        myEvent.setKey("autoLoginBroadcast");
        EventBus.getDefault().post(myEvent);
    }

    public static void handleReferrer(String referrer) {
        try {
            if (referrer != null) {
                if (referrer.contains("::")) {
                    String[] tokensSplitByNewLine = null;
                    // Only the first line is kept: "a::b\nc" becomes "a::b" before splitting.
                    if (referrer.contains("\n")) {
                        tokensSplitByNewLine = referrer.split("\n");
                        if (tokensSplitByNewLine.length >= 1) {
                            referrer = tokensSplitByNewLine[0];
                        }
                        AppLogger.d("TAG", referrer);
                    }
                    // The first, second and fourth tokens are used and the third is skipped:
                    // "u::p::x::t" gives "u", "p" and "t". String.split drops trailing empty
                    // tokens, so "u::p::x::" gives only three tokens and param3 stays null.
                    String[] tokens = referrer.split("::");
                    String param1 = null;
                    String param2 = null;
                    String param3 = null;

                    // A referrer such as "abc::" splits to a single token, so nothing is stored or
                    // posted.
                    if (tokens.length > 1) {
                        param1 = tokens[0];
                        param2 = tokens[1];
                        if (tokens.length >= 4) {
                            param3 = tokens[3];
                        }
                        // Double quotes are stripped from each parameter, so "\"u\"" becomes "u".
                        if (param1 != null && param1.length() > 0) {
                            if (param1.contains("\"")) {
                                param1 = param1.replace("\"", "");
                            }
                        }
                        if (param2 != null && param2.length() > 0) {
                            if (param2.contains("\"")) {
                                param2 = param2.replace("\"", "");
                            }
                        }
                        if (param3 != null && param3.length() > 0) {
                            if (param3.contains("\"")) {
                                param3 = param3.replace("\"", "");
                            }
                        }
                        AppLogger.d("TAG", "param1 : " + param1);
                        AppLogger.d("TAG", "param2 : " + param2);
                        // Storing before posting matters, because the event carries no data and
                        // subscribers read the model from AppState.
                        storeAutoLoginParams(param1, param2, param3);
                        sendAutoLoginBroadcast();
                    }
                }
                // This can run for the same referrer as the auto-login branch. It uses the
                // possibly first-line-trimmed text, with every "forum:" removed.
                if (referrer != null && referrer.contains("forum")) {
                    openForumLink(referrer.replace("forum:", ""));
                }

                if (referrer != null) {
                    // This runs for every non-null referrer and comes last, so the stored value is
                    // the text as trimmed above.
                    handleDeepLink(referrer);
                }
            }
        } catch (Exception e) {
            AppLogger.e(e);
        }
    }

    /**
     * A new model replaces any earlier one wholesale, including nulling param3 when it is absent.
     */
    public static void storeAutoLoginParams(String param1, String param2, String param3) {
        AutoLoginModel autoLoginModel = new AutoLoginModel();
        autoLoginModel.setParam1(param1);
        autoLoginModel.setParam2(param2);
        autoLoginModel.setParam3(param3);
        AppState.INSTANCE.setAutoLoginModel(autoLoginModel);
    }

    /** Keeps the auto-login parameters of a magic link and asks the app to sign in with them. */
    public static void saveReferrer(String param1, String param2, String param3) {
        storeAutoLoginParams(param1, param2, param3);
        sendAutoLoginBroadcast();
    }

    /** Forgets the deep link of the install referrer, once it has been used. */
    public static void clearReferrer() {
        // Nulls the value that handleDeepLink stores.
        AppState.INSTANCE.setDeviceToken(null);
    }

    private static void openForumLink(String link) {
        AppState.INSTANCE.setAppVersion(link);
    }

    private static void handleDeepLink(String link) {
        AppState.INSTANCE.setDeviceToken(link);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.d(logTag, "NBAppInstallRefrerReceiver onReceive() called");
        try {
            // A separate tracker instance processes the intent first. If it throws, the shared try
            // skips the referrer parsing.
            new CampaignTrackingReceiver().onReceive(context, intent);
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // A missing "referrer" extra gives null, which handleReferrer ignores.
                String referrer = extras.getString("referrer");
                AppLogger.d(logTag, referrer);
                handleReferrer(referrer);
            }
        } catch (Exception e) {
            AppLogger.e(e);
        }
    }
}
