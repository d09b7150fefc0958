/*
 * A title-less progress dialog that the user cannot cancel, showing a message that defaults to
 * "loading..." in its own layout. The message can be passed to the constructor or changed later
 * through setMessage, and onCreate applies whichever text was stored last.
 */
package com.app.nobrokerhood.maintenance.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.nobrokerhood.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        // The no-title feature is requested here in the constructor because a window feature must
        // be requested before setContentView, which runs later in onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    private String message = "loading...";

    /**
     * The text is always stored for onCreate to use, and it is also pushed to the view right away
     * if the view can already be found.
     */
    public void setMessage(String text) {
        message = text;
        TextView tv = findViewById(R.id.description_tv);
        if (tv != null) {
            tv.setText(text);
        }
    }

    public LoadingDialog(Context context, String message) {
        this(context);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.design_progress_dialog);
        RelativeLayout layout = findViewById(R.id.parent_rel_layout);
        TextView textView = findViewById(R.id.description_tv);
        // Setting the minimum width to the display width makes the dialog content span the full
        // screen width.
        layout.setMinimumWidth(this.getWindow().getWindowManager().getDefaultDisplay().getWidth());
        textView.setText(message);
    }
}
