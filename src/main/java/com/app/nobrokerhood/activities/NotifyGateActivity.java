/*
 * Shows the notify-gate menu and sends each visitor kind to its own screen, logging one analytics
 * event per tap. Cab and delivery open NotifyGateOptionActivity for a result under request code
 * 300. Guest opens InviteGuestActivity and "others" opens NotifyGateSearchActivity, and neither of
 * those waits for a result. When the option screen returns result 300, this screen passes 300 on
 * to its own caller and closes, so a finished pre-approval closes both screens.
 */
package com.app.nobrokerhood.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.nobrokerhood.R;

import java.util.HashMap;

import app.util2.DoorUtilities;

/**
 * Notify gate: the kinds of visitor a resident can pre-approve (cab, delivery, guest, visiting
 * help); each opens its pre-approval screen.
 */
public class NotifyGateActivity extends BaseActivity {

    @Override
    public String getActivityName() {
        return "NotifyGateActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_gate);
        // The layout's own title stays unless the caller passes a "title" extra.
        if (getIntent().hasExtra("title")) {
            ((TextView) findViewById(R.id.notify_gate_title)).setText(getIntent().getStringExtra("title"));
        }
        if (getIntent().getBooleanExtra("bundleHideGuest", false)) {
            findViewById(R.id.notify_gate_guest).setVisibility(View.GONE);
        }
        findViewById(R.id.notify_gate_cab).setOnClickListener(v -> openOption("cab"));
        findViewById(R.id.notify_gate_delivery).setOnClickListener(v -> openOption("delivery"));
        findViewById(R.id.notify_gate_guest).setOnClickListener(v -> {
            DoorUtilities.getInstance().logEventAsync("NotifyGate", "Guest", new HashMap<>());
            startActivity(new Intent(this, InviteGuestActivity.class));
        });
        findViewById(R.id.notify_gate_others).setOnClickListener(v -> {
            DoorUtilities.getInstance().logEventAsync("NotifyGate", "Others", new HashMap<>());
            Intent intent = new Intent(this, NotifyGateSearchActivity.class);
            intent.putExtra("bundleTitleKey", "OTHERS");
            startActivity(intent);
        });
    }

    /**
     * The same lower-case type string is used as the event name and as the "bundleTitleKey" extra.
     * NotifyGateOptionActivity compares that extra without regard to case: "cab" gives the cab
     * form and "delivery" the delivery form.
     */
    private void openOption(String type) {
        DoorUtilities.getInstance().logEventAsync("NotifyGate", type, new HashMap<>());
        Intent intent = new Intent(this, NotifyGateOptionActivity.class);
        intent.putExtra("bundleTitleKey", type);
        startActivityForResult(intent, 300);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 300: the request code identifies the option screen, and the result
        // code is that screen's completion signal. Any other result, such as RESULT_CANCELED after
        // a back press, leaves this menu open.
        if (requestCode == 300 && resultCode == 300) {
            setResult(300);
            finish();
        }
    }
}
