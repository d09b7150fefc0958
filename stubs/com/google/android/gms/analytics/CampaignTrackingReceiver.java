// Stand-in for Google Analytics' CampaignTrackingReceiver (play-services-analytics, not in the offline repository): the install campaign is recorded nowhere.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
