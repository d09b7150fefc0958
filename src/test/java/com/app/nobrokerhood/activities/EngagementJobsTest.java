package com.app.nobrokerhood.activities;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static com.app.nobrokerhood.activities.StartFlow.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Map;

import app.util2.ApiUrls;
import server.BackendServer;

/** The More menu, the web container, referring a society and the in-app review (jobs.md §10), from their screens. */
@RunWith(RobolectricTestRunner.class)
public class EngagementJobsTest {
    private BackendServer server;

    @Before
    public void signIn() throws IOException {
        server = AccountJobsTest.resident();
    }

    @Test
    public void logoutFromTheMoreMenuForgetsTheUser() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        RecyclerView items = await(() -> {
            RecyclerView list = more.findViewById(R.id.rv_more);
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0 ? list : null;
        });
        AccountJobsTest.row(items, "Log out").findViewById(R.id.container).performClick();

        Intent start = nextStarted(more);
        assertEquals(DoorSplashScreen.class.getName(), start.getComponent().getClassName());
        assertEquals("", prefs.PreferenceStore.getInstance().getString(more, "user_id", ""));
    }

    @Test
    public void webPageOpensInTheContainer() {
        MoreActivity from = Robolectric.buildActivity(MoreActivity.class).setup().get();
        String url = ApiUrls.BASE_URL + "webview/move-out";
        HybridGenericActivity.openFromActivity(from, url);
        Intent open = nextStarted(from);
        assertEquals(url, open.getStringExtra("url"));

        // The page is the first thing the WebView loads, with the app's bridge attached; the bridge's events follow.
        org.robolectric.android.controller.ActivityController<HybridGenericActivity> web =
                Robolectric.buildActivity(HybridGenericActivity.class, open).create().start();
        WebView page = web.get().findViewById(R.id.webview);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getJavascriptInterface("AndroidApp") instanceof com.app.nobrokerhood.fragments.HybridWebFragment);
        web.resume().visible();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void societyIsReferred() {
        ReferSocietyActivity refer = Robolectric.buildActivity(ReferSocietyActivity.class).setup().get();
        Spinner state = refer.findViewById(R.id.refer_state);
        await(() -> {
            state.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
            return state.getAdapter();
        });
        Spinner city = await(() -> {
            Spinner s = refer.findViewById(R.id.refer_city);
            return s != null && s.getAdapter() != null && s.getAdapter().getCount() > 0 ? s : null;
        });
        ((EditText) refer.findViewById(R.id.refer_society_name)).setText("Lake View");
        ((EditText) refer.findViewById(R.id.refer_contact_name)).setText("Vinod");
        ((EditText) refer.findViewById(R.id.refer_contact_phone)).setText("9000022222");
        refer.findViewById(R.id.refer_submit).performClick();

        Map<String, Object> sent = (Map<String, Object>) await(() -> server.table("referrals").values().stream()
                .filter(r -> "Lake View".equals(((Map<?, ?>) r).get("societyName"))).findFirst().orElse(null));
        org.junit.Assert.assertNotNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), sent);
        assertEquals("9000022222", sent.get("contactPhone"));
        assertEquals(city.getSelectedItem().toString(), sent.get("city"));
        assertEquals("person1", sent.get("personId"));
    }

    @Test
    public void highRatingIsSaved() {
        NBReviewFragmentActivity review = Robolectric.buildActivity(NBReviewFragmentActivity.class).setup().get();
        View sheet = await(() -> {
            Fragment shown = review.getSupportFragmentManager().findFragmentByTag("NbReviewFragment");
            return shown == null ? null : shown.getView();
        });
        ((RatingBar) sheet.findViewById(R.id.rtb_review)).setRating(5);
        sheet.findViewById(R.id.submit).performClick();

        Map<?, ?> saved = (Map<?, ?>) await(() -> server.table("appReviews").get("person1"));
        assertEquals(5, ((Number) saved.get("ratingStars")).intValue());
        assertTrue(!Boolean.TRUE.equals(saved.get("isCanceled")));
    }

    private static storycore.ForumItem story(String id, String title) {
        storycore.ForumItem story = new storycore.ForumItem();
        story.storyId = id;
        story.title = title;
        story.type = "NORMAL";
        story.mediaType = "IMAGE";
        story.actionLabel = "Read more";
        story.deeplink = "";
        story.gradientDirection = "TOP_TO_BOTTOM";
        story.textColor = "#FFFFFF";
        story.buttonColor = "#3366CC";
        story.buttonTextColor = "#FFFFFF";
        story.displayTime = 1000;
        return story;
    }

    @Test
    public void storiesPlayInTurnAndTheSeenOnesAreReported() {
        java.util.ArrayList<storycore.ForumItem> stories = new java.util.ArrayList<>();
        stories.add(story("st1", "Water tank cleaning"));
        stories.add(story("st2", "Festival week"));
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.draveza.StoryPlayer.class)
                .putParcelableArrayListExtra("storyImages", stories);
        com.draveza.StoryPlayer player = Robolectric.buildActivity(com.draveza.StoryPlayer.class, open).setup().get();
        // Each story shows for its time, then the next; after the last one the player closes.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2500));
        assertEquals("Festival week", ((android.widget.TextView) player.findViewById(R.id.title)).getText().toString());
        assertTrue(player.isFinishing());
        String seen = (String) await(() -> server.table("viewedStories").values().stream().findFirst().orElse(null));
        assertTrue(seen, seen.contains("st1") && seen.contains("st2"));
    }

    @Test
    public void npsAnswerIsRecordedFromItsScreen() {
        server.table("npsAnswers").remove("user1");
        String survey = "{\"surveyDetailsList\":[{\"surveyId\":\"nps-1\",\"userId\":\"user1\",\"templateDetails\":{"
                + "\"title\":\"How likely are you to recommend us?\",\"submitButtonText\":\"Submit\",\"questionList\":[{"
                + "\"questionNumber\":\"1\",\"description\":\"Rate the app\",\"ratingBarScale\":5,\"goodFeedbackThreshold\":4}]}}]}";
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.app.nobrokerhood.newnobrokerhood.nps.NPSActivity.class)
                .putExtra("NPSData", new com.google.gson.Gson().fromJson(survey, com.app.nobrokerhood.newnobrokerhood.nps.data.model.NPS.class));
        com.app.nobrokerhood.newnobrokerhood.nps.NPSActivity nps =
                Robolectric.buildActivity(com.app.nobrokerhood.newnobrokerhood.nps.NPSActivity.class, open).setup().get();
        View sheet = await(() -> {
            DialogFragment shown = (DialogFragment) nps.getSupportFragmentManager().findFragmentByTag("NPSRatingFragment");
            return shown == null ? null : shown.getView();
        });
        findRatingBar(sheet).setRating(5);
        ((EditText) sheet.findViewById(R.id.comment_input)).setText("Gate entry is quick");
        findButton(sheet).performClick();

        String answer = (String) await(() -> server.table("npsAnswers").get("user1"));
        assertTrue(answer, answer.contains("\"rating\":5") && answer.contains("Gate entry is quick") && answer.contains("nps-1"));
        assertTrue(await(() -> nps.isFinishing() ? true : null));
    }

    private static RatingBar findRatingBar(View view) {
        return (RatingBar) find(view, RatingBar.class);
    }

    private static View findButton(View view) {
        return find(view, android.widget.Button.class);
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
