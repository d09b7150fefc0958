/*
 * Fills a pass screen from the launching intent's extras and offers the invitation for sharing.
 * onCreate reads the passcode, the place and the share text, and formats the VISITOR_NAME extra
 * into the title. visitTime turns the TIME extra into display text, and qrCode draws the same
 * passcode as a square bitmap. The share button sends the SHARE_TEXT extra through the system
 * chooser, so the passcode shown and the text shared come from separate extras.
 */
package com.app.nobrokerhood.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.nobrokerhood.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import app.util2.AppLogger;
import app.util2.DoorUtilities;
import qrcode.QrCodeWriter;

/**
 * Shows an invited visitor's passcode as a number and as a QR code, and shares the invitation
 * text.
 */
public class SharePasscodeActivity extends BaseActivity {

    @Override
    public String getActivityName() {
        return "SharePasscodeActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_passcode);
        Intent intent = getIntent();
        String passcode = intent.getStringExtra("PASSCODE");
        String shareText = intent.getStringExtra("SHARE_TEXT");
        ((TextView) findViewById(R.id.share_passcode_title)).setText(getString(R.string.gate_invited_by, intent.getStringExtra("VISITOR_NAME")));
        String apartment = intent.getStringExtra("APARTMENT");
        // With no apartment (null or empty) only the society is shown; otherwise the place reads
        // "apartment, society".
        String society = intent.getStringExtra("SOCIETY");
        ((TextView) findViewById(R.id.share_passcode_place)).setText(apartment == null || apartment.isEmpty() ? society : apartment + ", " + society);
        ((TextView) findViewById(R.id.share_passcode_code)).setText(passcode);
        ((TextView) findViewById(R.id.share_passcode_time)).setText(visitTime(intent));
        ((ImageView) findViewById(R.id.share_passcode_qr)).setImageBitmap(qrCode(passcode, 512));
        findViewById(R.id.share_passcode_button).setOnClickListener(v -> {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivity(Intent.createChooser(share, getString(R.string.gate_share)));
        });
    }

    /** The visit's time as sent: a text already, or start and end in milliseconds. */
    private String visitTime(Intent intent) {
        // getExtras is checked first because an intent without extras returns null. A Long TIME is
        // treated as epoch milliseconds, any other value is shown through toString, and a missing
        // one becomes empty text.
        Object time = intent.getExtras() != null ? intent.getExtras().get("TIME") : null;
        if (time instanceof Long) {
            String start = DoorUtilities.getFormatDate((Long) time, "dd MMM, yyyy");
            // A missing TIME_END reads as 0 and falls back to the start, so one timestamp gives
            // one date. Start and end on the same day also collapse to one date, while different
            // days give "start - end".
            long endMillis = intent.getLongExtra("TIME_END", 0);
            String end = endMillis == 0 ? start : DoorUtilities.getFormatDate(endMillis, "dd MMM, yyyy");
            return start.equals(end) ? start : start + " - " + end;
        }
        return time == null ? "" : time.toString();
    }

    static Bitmap qrCode(String text, int size) {
        try {
            // A null passcode is encoded as empty text rather than passed on. The code is
            // requested at size by size pixels (512 here), and the bitmap then takes the matrix's
            // own width and height.
            BitMatrix matrix = new QrCodeWriter().encode(text == null ? "" : text, BarcodeFormat.QR_CODE, size, size, null);
            Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.RGB_565);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    // Set modules become black and the rest white; RGB_565 suffices because no
                    // transparency is drawn.
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        } catch (WriterException e) {
            AppLogger.e(e);
            return null;
        }
    }
}
