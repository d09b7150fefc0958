/*
 * Signs in and starts the barcode scanner without resuming it, then hands a trainer code straight
 * to its view model instead of going through the camera. The feedback form is built from the
 * intent this starts, rated five stars, given a comment and submitted. Once the done bottom sheet
 * is found, the single saved training_feedback record is read and its comment compared.
 */
package com.app.nobrokerhood.trainingfeedback;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static com.app.nobrokerhood.activities.StartFlow.nextStarted;
import static com.app.nobrokerhood.activities.StartFlow.type;
import static org.junit.Assert.assertEquals;

import android.widget.RatingBar;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.GateFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Map;

import server.BackendServer;

/** Staff training feedback: the trainer's code is read, the resident rates the training and it is saved. */
@RunWith(RobolectricTestRunner.class)
public class TrainingFeedbackTest {

    @Test
    public void scannedTrainerGetsFeedback() throws IOException {
        BackendServer server = GateFlow.signedIn();

        // Created and started only, not resumed; the code comes through the view model call below.
        ScannedBarcodeActivity scanner = Robolectric.buildActivity(ScannedBarcodeActivity.class).create().start().get();
        scanner.getViewModel().getBarcodeResult("TRAINER-001"); // the code the camera's detector reads
        TrainingFeedbackActivity form = Robolectric.buildActivity(TrainingFeedbackActivity.class, nextStarted(scanner)).setup().get();
        ((RatingBar) form.findViewById(R.id.feedback_rating_bar)).setRating(5);
        type(form, R.id.feedback_edit_text, "Clear and useful drill");
        form.findViewById(R.id.feedback_submit_button).performClick();

        // The tag is the literal text "FeedbackDoneBottomSheet.TAG"; the sheet being present marks
        // the submit as finished before the table is read.
        await(() -> form.getSupportFragmentManager().findFragmentByTag("FeedbackDoneBottomSheet.TAG"));
        // Takes the first record in the table, so the check assumes this test's feedback is the
        // only one there.
        Map<?, ?> saved = (Map<?, ?>) server.table("training_feedback").values().iterator().next();
        assertEquals("Clear and useful drill", saved.get("comment"));
    }
}
