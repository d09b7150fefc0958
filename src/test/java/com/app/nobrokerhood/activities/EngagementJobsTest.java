/*
 * Robolectric tests for the engagement features of the More screen and its neighbours, run against
 * a backend server whose named tables record what the app sends. Before each test a resident is
 * signed in and the server kept, so that a test can seed tables such as "jackets" and then await
 * rows in "referrals", "appReviews", "jacketDone" or "npsAnswers". The web container tests feed
 * URLs and bridge calls straight to HybridGenericActivity, CallbackWebView and the "AndroidApp"
 * JavaScript interface. They check which screens, extras, links, user data and session cookies an
 * app page and an outside page can each reach. Since the Robolectric WebView loads nothing, page
 * loads are signalled by calling onPageFinished by hand. Jacket tests put an entry and the
 * "nudgesScreenList" preference before building MoreActivity, then remove the entry so that no
 * later MoreActivity shows it.
 */
package com.app.nobrokerhood.activities;

import static com.app.nobrokerhood.activities.StartFlow.await;
import static com.app.nobrokerhood.activities.StartFlow.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import com.app.nobrokerhood.newnobrokerhood.nps.NPSActivity;
import com.app.nobrokerhood.onboarding.MultiProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.Map;

import app.util2.ApiUrls;
import server.BackendServer;

/** The More menu, promotions, hood explore, the web container and hybrid deeplinks, referring a society, ratings, media and screenshot feedback (jobs.md §10), from their screens. */
@RunWith(RobolectricTestRunner.class)
public class EngagementJobsTest {
    private BackendServer server;

    @Before
    public void signIn() throws IOException {
        // AccountJobsTest.resident signs a resident in and returns the server that backs the
        // session.
        server = AccountJobsTest.resident();
    }

    @Test
    public void logoutFromTheMoreMenuForgetsTheUser() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // The menu fills asynchronously; the list is returned only once its adapter has items.
        RecyclerView items = await(() -> {
            RecyclerView list = more.findViewById(R.id.rv_more);
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0 ? list : null;
        });
        // The row is found by its label, and the click goes to its "container" view, which carries
        // the listener.
        AccountJobsTest.row(items, "Log out").findViewById(R.id.container).performClick();

        Intent start = nextStarted(more);
        assertEquals(DoorSplashScreen.class.getName(), start.getComponent().getClassName());
        // Logging out must clear the stored "user_id", so reading it with an empty default yields
        // "".
        assertEquals("", prefs.PreferenceStore.getInstance().getString(more, "user_id", ""));
    }

    @Test
    public void webPageOpensInTheContainer() {
        MoreActivity from = Robolectric.buildActivity(MoreActivity.class).setup().get();
        String url = ApiUrls.BASE_URL + "webview/move-out";
        // openFromActivity only starts an intent; the container is then built from that intent so
        // that the "url" extra it reads is the one checked.
        HybridGenericActivity.openFromActivity(from, url);
        Intent open = nextStarted(from);
        assertEquals(url, open.getStringExtra("url"));

        // The page is the first thing the WebView loads, with the app's bridge attached; the bridge's events follow.
        org.robolectric.android.controller.ActivityController<HybridGenericActivity> web =
                Robolectric.buildActivity(HybridGenericActivity.class, open).create().start();
        WebView page = web.get().findViewById(R.id.webview);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // The bridge is registered under the name "AndroidApp", and that object is the
        // HybridWebFragment.
        assertTrue(shadowOf(page).getJavascriptInterface("AndroidApp") instanceof com.app.nobrokerhood.fragments.HybridWebFragment);
        // Resuming and showing the screen afterwards checks that the rest of the lifecycle runs
        // without error after the first load.
        web.resume().visible();
    }

    /** A web banner opens only the app's own screens, whatever class its page names, and only from the app's own page. */
    @Test
    public void bannerOpensOnlyTheAppsOwnScreens() {
        MoreActivity from = Robolectric.buildActivity(MoreActivity.class).setup().get();
        app.util2.CallbackWebView banner = new app.util2.CallbackWebView(from);
        // While an outside page is loaded, the banner must refuse even one of the app's own
        // activities.
        banner.loadUrl("https://www.wikipedia.org/wiki/Housing");
        banner.openNativeActivity(ReferSocietyActivity.class.getName(), null);
        banner.loadUrl(ApiUrls.BASE_URL + "webview/offers");
        // After the app's page loads, a class from another package is refused and the app's own
        // screen is started.
        banner.openNativeActivity("com.darsh.multipleimageselect.activities.AlbumSelectActivity", null);
        banner.openNativeActivity(ReferSocietyActivity.class.getName(), null);
        assertEquals(ReferSocietyActivity.class.getName(), nextStarted(from).getComponent().getClassName());
        // nextStarted consumed one intent; an empty queue afterwards proves that neither refused
        // call started anything.
        assertNull(shadowOf(from).getNextStartedActivity());
    }

    /** The container's page opens only the app's own screens, and an outside page none. */
    @Test
    public void pageOpensOnlyTheAppsOwnScreens() {
        // The openInHybrid flag alone does not make an outside page trusted, so its bridge call
        // starts nothing.
        HybridGenericActivity outside = container("https://news.example.org/housing?openInHybrid=true");
        bridgeOf(outside).openNativeActivity(ReferSocietyActivity.class.getName());
        assertNull(shadowOf(outside).getNextStartedActivity());
        HybridGenericActivity web = container(ApiUrls.BASE_URL + "webview/move-out");
        bridgeOf(web).openNativeActivity("com.darsh.multipleimageselect.activities.AlbumSelectActivity");
        bridgeOf(web).openNativeActivity(ReferSocietyActivity.class.getName());
        assertEquals(ReferSocietyActivity.class.getName(), nextStarted(web).getComponent().getClassName());
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    /** The extras that a page hands to a screen are of the app's own models only. */
    @Test
    public void pageHandsOnlyTheAppsOwnModelsToAScreen() {
        HybridGenericActivity web = container(ApiUrls.BASE_URL + "webview/move-out");
        // An extra that names a platform class such as java.util.ArrayList is refused, so this
        // first call starts no screen.
        bridgeOf(web).openNativeActivity(ReferSocietyActivity.class.getName(),
                "[{\"key\":\"cities\",\"value\":\"[\\\"Pune\\\"]\",\"className\":\"java.util.ArrayList\"}]");
        bridgeOf(web).openNativeActivity(ReferSocietyActivity.class.getName(),
                "[{\"key\":\"attributes\",\"value\":\"{}\",\"className\":\"com.app.nobrokerhood.models.Attributes\"}]");
        // The only started intent is the second one, whose extra names a model class of the app,
        // and it carries that extra.
        assertTrue(nextStarted(web).hasExtra("attributes"));
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    /** A link of the app's page to an outside site opens in the browser; the app's own links stay in the page. */
    @Test
    public void outsideLinkOpensInTheBrowser() {
        HybridGenericActivity web = container(ApiUrls.BASE_URL + "webview/move-out");
        WebView page = web.findViewById(R.id.webview);
        // Returning false keeps the app's own URL loading inside the WebView; returning true for
        // the outside URL means the app has handled it by starting a view intent.
        assertTrue(!shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, ApiUrls.BASE_URL + "webview/move-out?step=2"));
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.wikipedia.org/wiki/Housing"));
        Intent browser = nextStarted(web);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.wikipedia.org/wiki/Housing", browser.getDataString());
    }

    /** The user's details go to the app's own pages only, not to an outside page that names the app. */
    @Test
    public void userDataGoesOnlyToTheAppsOwnPages() {
        MoreActivity from = Robolectric.buildActivity(MoreActivity.class).setup().get();
        app.util2.CallbackWebView banner = new app.util2.CallbackWebView(from);
        ((android.view.ViewGroup) from.findViewById(android.R.id.content)).addView(banner);
        String outside = "https://www.wikipedia.org/wiki/exampleestate", own = ApiUrls.BASE_URL + "webview/offers";
        banner.loadUrl(outside);
        // Robolectric's WebView does not really load pages, so the page-finished callback is
        // called by hand to tell the banner which page is now open.
        shadowOf(banner).getWebViewClient().onPageFinished(banner, outside);
        banner.sendUserData();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Nothing is injected into the outside page, so the last loaded URL is still the page
        // itself.
        assertEquals(outside, shadowOf(banner).getLastLoadedUrl());
        banner.loadUrl(own);
        shadowOf(banner).getWebViewClient().onPageFinished(banner, own);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // On the app's page the user data arrives as a javascript: URL that calls
        // window.mobile.dispatchEvent.
        assertTrue(shadowOf(banner).getLastLoadedUrl().startsWith("javascript:window.mobile.dispatchEvent("));
    }

    /** The session cookie is set for the app's own pages, not for an outside page that a banner or the container loads. */
    @Test
    public void sessionCookieStaysWithTheAppsOwnPages() {
        MoreActivity from = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // The session id saved in preferences is what the banner and the container copy into the
        // cookie store.
        prefs.PreferenceStore.getInstance().putString(from, "JSESSIONID", "session-1");
        app.util2.CallbackWebView banner = new app.util2.CallbackWebView(from);
        banner.loadUrl(ApiUrls.BASE_URL + "webview/offers");
        banner.loadUrl("https://www.wikipedia.org/wiki/Housing");
        container("https://news.example.org/housing?openInHybrid=true");
        android.webkit.CookieManager cookies = android.webkit.CookieManager.getInstance();
        assertTrue(cookies.getCookie(ApiUrls.BASE_URL).contains("JSESSIONID=session-1"));
        // getCookie returns null when a host has no cookies; String.valueOf turns that into
        // "null", which also contains no JSESSIONID.
        assertTrue(String.valueOf(cookies.getCookie("https://www.wikipedia.org/")).indexOf("JSESSIONID") < 0);
        assertTrue(String.valueOf(cookies.getCookie("https://news.example.org/")).indexOf("JSESSIONID") < 0);
    }

    private static HybridGenericActivity container(String url) {
        // setup runs the container through create, start and resume with its URL in the "url"
        // extra.
        return Robolectric.buildActivity(HybridGenericActivity.class, new Intent().putExtra("url", url)).setup().get();
    }

    private static com.app.nobrokerhood.fragments.HybridWebFragment bridgeOf(android.app.Activity web) {
        // Returns the object the container registered as its JavaScript interface, so tests can
        // call bridge methods as the page would.
        return (com.app.nobrokerhood.fragments.HybridWebFragment) shadowOf((WebView) web.findViewById(R.id.webview)).getJavascriptInterface("AndroidApp");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void societyIsReferred() {
        ReferSocietyActivity refer = Robolectric.buildActivity(ReferSocietyActivity.class).setup().get();
        Spinner state = refer.findViewById(R.id.refer_state);
        await(() -> {
            // The touch on the state spinner is repeated on each poll until the spinner has an
            // adapter.
            state.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
            return state.getAdapter();
        });
        // The city spinner must have entries before submitting; the city left selected is the one
        // expected on the server.
        Spinner city = await(() -> {
            Spinner s = refer.findViewById(R.id.refer_city);
            return s != null && s.getAdapter() != null && s.getAdapter().getCount() > 0 ? s : null;
        });
        ((EditText) refer.findViewById(R.id.refer_society_name)).setText("Lake View");
        ((EditText) refer.findViewById(R.id.refer_contact_name)).setText("Vinod");
        ((EditText) refer.findViewById(R.id.refer_contact_phone)).setText("9000022222");
        refer.findViewById(R.id.refer_submit).performClick();

        // The referral is looked for among all stored ones by its society name, since the table
        // may hold referrals from other tests.
        Map<String, Object> sent = (Map<String, Object>) await(() -> server.table("referrals").values().stream()
                .filter(r -> "Lake View".equals(((Map<?, ?>) r).get("societyName"))).findFirst().orElse(null));
        // The latest toast is the failure message, so a missing referral reports what the screen
        // showed.
        org.junit.Assert.assertNotNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), sent);
        assertEquals("9000022222", sent.get("contactPhone"));
        assertEquals(city.getSelectedItem().toString(), sent.get("city"));
        // The referral must name the signed-in person as sender.
        assertEquals(app.util2.DoorUtilities.getInstance().getCurrentPersonId(refer), sent.get("personId"));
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

        // Reviews are keyed by person id, so the value appears only once the screen has posted its
        // rating.
        Map<?, ?> saved = (Map<?, ?>) await(() -> server.table("appReviews").get(app.util2.DoorUtilities.getInstance().getCurrentPersonId(review)));
        assertEquals(5, ((Number) saved.get("ratingStars")).intValue());
        // The flag may be missing or false; only an explicit true would mean the review was
        // cancelled.
        assertTrue(!Boolean.TRUE.equals(saved.get("isCanceled")));
    }

    @Test
    public void lowRatingSendsWhatWentWrong() {
        // The earlier review of this person is removed first; otherwise the await below could
        // return the saved five-star review.
        server.table("appReviews").remove(app.util2.DoorUtilities.getInstance().getCurrentPersonId(null));
        NBReviewFragmentActivity review = Robolectric.buildActivity(NBReviewFragmentActivity.class).setup().get();
        View sheet = await(() -> {
            Fragment shown = review.getSupportFragmentManager().findFragmentByTag("NbReviewFragment");
            return shown == null ? null : shown.getView();
        });
        // the categories the screen loads as it opens
        await(() -> new com.app.nobrokerhood.inappreview.NbWhatWentWrongFragment().getFeedbackCategories().isEmpty() ? null : true);
        ((RatingBar) sheet.findViewById(R.id.rtb_review)).setRating(2);
        // A rating of 2 makes submit lead to the what-went-wrong fragment, not a save.
        sheet.findViewById(R.id.submit).performClick();
        View wrong = await(() -> {
            Fragment shown = review.getSupportFragmentManager().findFragmentByTag("NbWhatWentWrongFragment");
            return shown == null ? null : shown.getView();
        });
        Spinner category = wrong.findViewById(R.id.sp_category);
        // The spinner shows each category's display value, while the server gets its key; item 1
        // is sent below as "NOTIFICATIONS".
        assertEquals("I miss notifications", ((com.app.nobrokerhood.models.FeedbackCategory) category.getAdapter().getItem(1)).getValue());
        category.setSelection(1);
        ((EditText) wrong.findViewById(R.id.et_feedback)).setText("Gate alerts come late");
        wrong.findViewById(R.id.submit).performClick();

        Map<?, ?> saved = (Map<?, ?>) await(() -> server.table("appReviews").get(app.util2.DoorUtilities.getInstance().getCurrentPersonId(review)));
        assertEquals(2, ((Number) saved.get("ratingStars")).intValue());
        assertEquals("NOTIFICATIONS", saved.get("ratingCategory"));
        assertEquals("Gate alerts come late", saved.get("ratingDesc"));
        // After the detailed feedback is sent, the review screen finishes itself.
        assertTrue(review.isFinishing());
    }

    @Test
    public void jacketKindDecidesWhatAppears() {
        // The preference lists the screens that may show nudges; MoreActivity must be among them
        // for its jackets to appear.
        prefs.PreferenceStore.getInstance().putString(org.robolectric.RuntimeEnvironment.getApplication(), "nudgesScreenList", "MoreActivity,HomeActivity");
        // A picture-in-picture card floats over the screen until it is closed.
        MoreActivity more = withJacket("j2", "PIP", "IMAGE", "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", null);
        await(() -> more.findViewById(R.id.multimediaCardView) != null && more.findViewById(R.id.multimediaCardView).getVisibility() == View.VISIBLE ? true : null);
        // Each shown jacket is audited under "jid:VIEWED" with the viewer's user id, here "user1".
        assertEquals("user1", await(() -> server.table("jacketAudit").get("j2:VIEWED")));
        more.findViewById(R.id.genericCloseImageView).performClick();
        // Closing the card reports the jacket as done with state "SKIPPED".
        assertEquals("SKIPPED", await(() -> server.table("jacketDone").get("j2")));
        // A bottom nudge of the second template opens its sheet once its page has loaded; no card.
        Map<String, Object> text = Map.of("value", "Festival week offers", "color", "#222222");
        MoreActivity nudged = withJacket("j3", "BOTTOM_NUDGE", "GENERIC", server.baseUrl() + "webview/offers",
                Map.of("type", "TEMPLATE_2", "title", text, "subtitle", text, "promotionalText", text));
        WebView page = await(nudged::getWebView);
        // The bottom nudge waits for its page; the manual page-finished call is what lets the
        // sheet open.
        shadowOf(page).getWebViewClient().onPageFinished(page, server.baseUrl() + "webview/offers");
        assertTrue(await(() -> nudged.getSupportFragmentManager().findFragmentByTag("template_jacket")) instanceof welrero.ui.WelreRoBottomSheet);
        assertEquals("user1", await(() -> server.table("jacketAudit").get("j3:VIEWED")));
        // A bottom nudge shows no multimedia card at all, so the view is absent, not just hidden.
        org.junit.Assert.assertNull(nudged.findViewById(R.id.multimediaCardView));
        // Both jackets are removed so that later MoreActivity screens in this class do not show
        // them.
        server.table("jackets").remove("j2");
        server.table("jackets").remove("j3");
    }

    @Test
    public void bottomNudgeOpenedFromTheHomeGridShowsOnceItsPageLoads() {
        String text = "{\"value\":\"Festival week offers\",\"color\":\"#222222\"}";
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // The same jacket fields arrive here as PromotionData parsed by Gson and handed to
        // ParentViewModel, so no server entry is needed.
        new androidx.lifecycle.ViewModelProvider(more).get(com.app.nobrokerhood.newnobrokerhood.parent.ParentViewModel.class).openPromotion(
                new com.google.gson.Gson().fromJson("{\"jid\":\"j4\",\"ga\":\"offer_j4\",\"jtype\":\"BOTTOM_NUDGE\",\"mtype\":\"GENERIC\",\"murl\":\"" + server.baseUrl() + "webview/offers\","
                        + "\"genericContent\":{\"type\":\"TEMPLATE_2\",\"title\":" + text + ",\"subtitle\":" + text + ",\"promotionalText\":" + text + "}}",
                        com.app.nobrokerhood.newnobrokerhood.promotions.data.PromotionData.class));
        WebView page = await(more::getWebView);
        shadowOf(page).getWebViewClient().onPageFinished(page, server.baseUrl() + "webview/offers");
        assertTrue(await(() -> more.getSupportFragmentManager().findFragmentByTag("template_jacket")) instanceof welrero.ui.WelreRoBottomSheet);
    }

    @Test
    public void cardOpenedFromTheHomeGridReportsItsOwnClose() {
        prefs.PreferenceStore.getInstance().putString(org.robolectric.RuntimeEnvironment.getApplication(), "nudgesScreenList", "MoreActivity,HomeActivity");
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        new androidx.lifecycle.ViewModelProvider(more).get(com.app.nobrokerhood.newnobrokerhood.parent.ParentViewModel.class).openPromotion(
                new com.google.gson.Gson().fromJson("{\"jid\":\"j8\",\"ga\":\"card_j8\",\"jtype\":\"PIP\",\"mtype\":\"IMAGE\",\"murl\":\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==\"}",
                        com.app.nobrokerhood.newnobrokerhood.promotions.data.PromotionData.class));
        await(() -> more.findViewById(R.id.multimediaCardView) != null && more.findViewById(R.id.multimediaCardView).getVisibility() == View.VISIBLE ? true : null);
        more.findViewById(R.id.genericCloseImageView).performClick();
        // The close is reported under the jacket's own id "j8".
        assertEquals("SKIPPED", await(() -> server.table("jacketDone").get("j8")));
    }

    @Test
    public void cardOfAJacketWithoutIdClosesWithItsScreen() {
        prefs.PreferenceStore.getInstance().putString(org.robolectric.RuntimeEnvironment.getApplication(), "nudgesScreenList", "MoreActivity,HomeActivity");
        Map<String, Object> jacket = new java.util.LinkedHashMap<>();
        jacket.put("screen", "MoreActivity");
        jacket.put("ga", "offer_noid");
        jacket.put("jtype", "PIP");
        jacket.put("mtype", "IMAGE");
        jacket.put("murl", "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
        // This jacket has no "jid" field; it is stored under the key "noid" only.
        server.table("jackets").put("noid", jacket);
        org.robolectric.android.controller.ActivityController<MoreActivity> more = Robolectric.buildActivity(MoreActivity.class).setup();
        View card = await(() -> {
            View shown = more.get().findViewById(R.id.multimediaCardView);
            return shown != null && shown.getVisibility() == View.VISIBLE ? shown : null;
        });
        server.table("jackets").remove("noid");
        // Pausing the screen must hide the card, since there is no id to report it under.
        more.pause();
        assertEquals(View.GONE, card.getVisibility());
    }

    /** The screen turned while the template sheet shows: it turns, and the sheet, restored without its jacket, closes. */
    @Test
    public void templateSheetClosesWhenTheScreenTurns() {
        prefs.PreferenceStore.getInstance().putString(org.robolectric.RuntimeEnvironment.getApplication(), "nudgesScreenList", "MoreActivity,HomeActivity");
        Map<String, Object> text = Map.of("value", "Festival week offers", "color", "#222222");
        // The template sheet is tagged "template_jacket" and the picture sheet, below,
        // "generic_jacket".
        assertTrue(turnedSheetCloses(jacketScreen("j5", "BOTTOM_NUDGE", "GENERIC", server.baseUrl() + "webview/offers",
                Map.of("type", "TEMPLATE_2", "title", text, "subtitle", text, "promotionalText", text)), "template_jacket"));
        server.table("jackets").remove("j5");
    }

    /** The screen turned while the picture sheet shows: it turns, and the sheet, restored without its jacket, closes. */
    @Test
    public void pictureSheetClosesWhenTheScreenTurns() {
        prefs.PreferenceStore.getInstance().putString(org.robolectric.RuntimeEnvironment.getApplication(), "nudgesScreenList", "MoreActivity,HomeActivity");
        assertTrue(turnedSheetCloses(jacketScreen("j6", "BOTTOM_NUDGE", "IMAGE", server.baseUrl() + "webview/offers", null), "generic_jacket"));
        server.table("jackets").remove("j6");
    }

    /** Lets the nudge's page load, waits for its sheet and turns the screen; true once the sheet is gone. */
    private boolean turnedSheetCloses(ActivityController<MoreActivity> screen, String tag) {
        WebView page = await(screen.get()::getWebView);
        shadowOf(page).getWebViewClient().onPageFinished(page, server.baseUrl() + "webview/offers");
        await(() -> screen.get().getSupportFragmentManager().findFragmentByTag(tag));
        screen.recreate();
        return await(() -> screen.get().getSupportFragmentManager().findFragmentByTag(tag) == null ? true : null);
    }

    private MoreActivity withJacket(String jid, String kind, String media, String url, Map<String, Object> content) {
        // Builds the screen through resume and returns the activity only.
        return jacketScreen(jid, kind, media, url, content).get();
    }

    /**
     * Stores the jacket under its jid with every field a jacket of MoreActivity uses, and builds a
     * screen that loads it; content may be null, which leaves "genericContent" null.
     */
    private ActivityController<MoreActivity> jacketScreen(String jid, String kind, String media, String url, Map<String, Object> content) {
        Map<String, Object> jacket = new java.util.LinkedHashMap<>();
        jacket.put("jid", jid);
        jacket.put("screen", "MoreActivity");
        // The analytics label is derived from the id, so "j3" becomes "offer_j3".
        jacket.put("ga", "offer_" + jid);
        jacket.put("jtype", kind);
        jacket.put("mtype", media);
        jacket.put("murl", url);
        jacket.put("genericContent", content);
        server.table("jackets").put(jid, jacket);
        return Robolectric.buildActivity(MoreActivity.class).setup();
    }

    /**
     * Builds an image story with fixed colours and no deeplink; each lasts 1000 ms.
     */
    private static storycore.StoryItem story(String id, String title) {
        storycore.StoryItem story = new storycore.StoryItem();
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
        java.util.ArrayList<storycore.StoryItem> stories = new java.util.ArrayList<>();
        stories.add(story("st1", "Water tank cleaning"));
        stories.add(story("st2", "Festival week"));
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.draveza.StoryPlayer.class)
                .putParcelableArrayListExtra("storyImages", stories);
        com.draveza.StoryPlayer player = Robolectric.buildActivity(com.draveza.StoryPlayer.class, open).setup().get();
        // Each story shows for its time, then the next; after the last one the player closes.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2500));
        assertEquals("Festival week", ((android.widget.TextView) player.findViewById(R.id.title)).getText().toString());
        assertTrue(player.isFinishing());
        // this player's report (another case's player reports its own story too)
        String seen = (String) await(() -> server.table("viewedStories").values().stream().filter(v -> v.toString().contains("st1")).findFirst().orElse(null));
        // One report must name both stories, since both were seen.
        assertTrue(seen, seen.contains("st1") && seen.contains("st2"));
    }

    @Test
    public void muteButtonSilencesAVideoStory() {
        storycore.StoryItem video = story("st3", "Pool reopens");
        video.mediaType = "VIDEO";
        // The video is served by the test server, so the player has a reachable source.
        video.videoUrl = server.baseUrl() + "stories/pool.mp4";
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.draveza.StoryPlayer.class)
                .putParcelableArrayListExtra("storyImages", new java.util.ArrayList<>(java.util.List.of(video)));
        com.draveza.StoryPlayer player = Robolectric.buildActivity(com.draveza.StoryPlayer.class, open).setup().get();
        com.google.android.exoplayer2.SimpleExoPlayer sound = (com.google.android.exoplayer2.SimpleExoPlayer)
                ((com.google.android.exoplayer2.ui.PlayerView) player.findViewById(R.id.video_player)).getPlayer();
        // The video starts muted; the button turns its sound on, then off again.
        assertEquals(0f, sound.getVolume(), 0f);
        player.findViewById(R.id.mute_audio).performClick();
        assertTrue(sound.getVolume() > 0f);
        player.findViewById(R.id.mute_audio).performClick();
        assertEquals(0f, sound.getVolume(), 0f);
    }

    @Test
    public void pendingSurveyIsAskedFromHomeOnce() throws IOException {
        // the stand-in keeps a survey pending for Ravi Kumar's account in Lake View Residency
        MultiProfileActivity profiles = Robolectric.buildActivity(MultiProfileActivity.class, GateFlow.signIn("9123456780")).setup().get();
        com.app.nobrokerhood.facilities.ui.FacilityBookingTest.click(profiles.getWindow().getDecorView(), "Tower 1-301, Lake View Residency");
        // The profile screen starts home, and the first screen that home starts must be the
        // survey.
        Intent asked = nextStarted(Robolectric.buildActivity(HomeActivity.class, nextStarted(profiles)).setup().get());
        assertEquals(NPSActivity.class.getName(), asked.getComponent().getClassName());
        NPSActivity nps = Robolectric.buildActivity(NPSActivity.class, asked).setup().get();
        View sheet = await(() -> {
            DialogFragment shown = (DialogFragment) nps.getSupportFragmentManager().findFragmentByTag("NPSRatingFragment");
            return shown == null ? null : shown.getView();
        });
        // The rating bar and submit button have no ids used here, so they are found by type in the
        // sheet.
        findRatingBar(sheet).setRating(9);
        ((EditText) sheet.findViewById(R.id.comment_input)).setText("Visitors are approved in a tap");
        findButton(sheet).performClick();
        String answer = (String) await(() -> server.table("npsAnswers").values().stream()
                .filter(a -> ((String) a).contains("Visitors are approved in a tap")).findFirst().orElse(null));
        // The answer is stored as a JSON string, checked for the rating and for the survey id
        // "nps-1".
        assertTrue(answer, answer.contains("\"rating\":9") && answer.contains("nps-1"));
        assertTrue(await(() -> nps.isFinishing() ? true : null));

        // the next start of the app opens home without the survey, and another resident is not asked
        Intent restarted = nextStarted(Robolectric.buildActivity(DoorSplashScreen.class).setup().get());
        assertNull(surveyOpened(Robolectric.buildActivity(HomeActivity.class, restarted).setup().get()));
        // Another resident's home must not open the survey either.
        assertNull(surveyOpened(GateFlow.home("9876543210")));
    }

    /** The survey that home opens within a few seconds of showing, or null. */
    private static Intent surveyOpened(HomeActivity home) {
        // Polls for up to 5000 ms of wall time, running the main looper each round and parking 10
        // ms between rounds so background work can post its result.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // Each call takes the next started intent off the queue, so intents for other screens
            // are skipped and dropped.
            Intent started = shadowOf(home).getNextStartedActivity();
            if (started != null && NPSActivity.class.getName().equals(started.getComponent().getClassName())) return started;
            java.util.concurrent.locks.LockSupport.parkNanos(10_000_000L);
        }
        return null;
    }

    @Test
    public void jacketOfAScreenShowsAndItsAuditIsKept() {
        Map<String, Object> jacket = new java.util.LinkedHashMap<>();
        jacket.put("jid", "j1");
        jacket.put("screen", "MoreActivity");
        jacket.put("ga", "festival_offer");
        jacket.put("jtype", "DIALOG");
        jacket.put("mtype", "IMAGE");
        // a picture that loads (a failed load closes the dialog)
        jacket.put("murl", "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
        server.table("jackets").put("j1", jacket);
        prefs.PreferenceStore.getInstance().putString(org.robolectric.RuntimeEnvironment.getApplication(), "nudgesScreenList", "MoreActivity,HomeActivity");

        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        DialogFragment shown = await(() -> (DialogFragment) more.getSupportFragmentManager().findFragmentByTag("genericAdvertisementDialogFragment"));
        assertEquals("user1", await(() -> server.table("jacketAudit").get("j1:VIEWED")));
        // A tap on the picture itself is reported as "SKIPPED" for this jacket.
        shown.getView().findViewById(R.id.primaryImage).performClick();
        assertEquals("SKIPPED", await(() -> server.table("jacketDone").get("j1")));
        server.table("jackets").remove("j1");
    }

    @Test
    public void jacketWhoseAnimationFailsClosesAsSkipped() {
        prefs.PreferenceStore.getInstance().putString(org.robolectric.RuntimeEnvironment.getApplication(), "nudgesScreenList", "MoreActivity,HomeActivity");
        // an animation that the server does not have
        MoreActivity more = withJacket("j2", "DIALOG", "LOTTIE", server.baseUrl() + "files/missing-animation", null);
        await(() -> more.getSupportFragmentManager().findFragmentByTag("genericAdvertisementDialogFragment"));
        assertEquals("SKIPPED", await(() -> server.table("jacketDone").get("j2")));
        // The dialog must have been removed again after the failed load.
        assertNull(more.getSupportFragmentManager().findFragmentByTag("genericAdvertisementDialogFragment"));
        server.table("jackets").remove("j2");
    }

    @Test
    public void hoodExploreCardOpensItsPage() {
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its view exists before the pager is looked up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new com.app.nobrokerhood.fragments.HoodExploreFragment()).commitNow();
        androidx.viewpager.widget.ViewPager pager = await(() -> {
            androidx.viewpager.widget.ViewPager p = host.findViewById(R.id.viewPager);
            // The pager is returned once its adapter has two cards and the first page is laid out.
            return p.getAdapter().getCount() == 2 && p.getChildCount() > 0 ? p : null;
        });
        assertEquals(View.VISIBLE, pager.getVisibility());
        pager.getChildAt(0).findViewById(R.id.seeAllBtn).performClick();
        Intent open = nextStarted(host);
        // The card's "see all" opens its page with the openInHybrid flag in the URL.
        assertEquals("https://explore.portal.example/explore-page?openInHybrid=true", open.getStringExtra("url"));
    }

    @Test
    public void referralTermsOpenInTheWebContainer() {
        String url = ApiUrls.BASE_URL + "webview/referral-terms";
        ReferralTermsAndConditionsActivity terms = Robolectric.buildActivity(ReferralTermsAndConditionsActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ReferralTermsAndConditionsActivity.class)
                        .putExtra("referralPageUrl", url)).create().start().get();
        // The terms screen loads the URL passed in its "referralPageUrl" extra.
        assertEquals(url, shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());
        terms.findViewById(R.id.back_btn_iv).performClick();
        assertTrue(terms.isFinishing());
    }

    @Test
    public void referralTermsPageClosesItsScreen() {
        String url = ApiUrls.BASE_URL + "webview/referral-terms";
        ReferralTermsAndConditionsActivity terms = Robolectric.buildActivity(ReferralTermsAndConditionsActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ReferralTermsAndConditionsActivity.class)
                        .putExtra("referralPageUrl", url)).create().start().get();
        // the page's close, through the app's bridge
        ((com.app.nobrokerhood.fragments.HybridWebFragment) shadowOf((WebView) terms.findViewById(R.id.webview))
                .getJavascriptInterface("AndroidApp")).closeActivity();
        assertTrue(terms.isFinishing());
    }

    @Test
    public void forumPicturesOpenInThePagerAndVideosInThePlayer() {
        MoreActivity forum = Robolectric.buildActivity(MoreActivity.class).setup().get();
        String picture = server.baseUrl() + "files/notice.jpg", video = server.baseUrl() + "files/gate_vid.mp4";
        // The adapter gets one picture URL and one video URL; the same view type 0 is used for
        // both tiles.
        app.forum.ForumImageAdapter post = new app.forum.ForumImageAdapter(new java.util.ArrayList<>(java.util.List.of(picture, video)), forum);
        RecyclerView list = new RecyclerView(forum);
        RecyclerView.ViewHolder[] tiles = {post.createViewHolder(list, 0), post.createViewHolder(list, 0)};
        post.bindViewHolder((app.forum.ImageViewHolder) tiles[0], 0);
        post.bindViewHolder((app.forum.ImageViewHolder) tiles[1], 1);
        // The video tile shows the play overlay.
        assertEquals(View.VISIBLE, tiles[1].itemView.findViewById(R.id.imgVideo).getVisibility());
        tiles[1].itemView.findViewById(R.id.image_view).performClick();
        // The player screen is built from the intent the tap started, and must start playing that
        // URL without waiting for the user.
        ExoPlayerActivity player = Robolectric.buildActivity(ExoPlayerActivity.class, nextStarted(forum)).setup().get();
        assertEquals(video, player.videoUrl);
        assertTrue(((com.google.android.exoplayer2.ui.PlayerView) player.findViewById(R.id.player_view)).getPlayer().getPlayWhenReady());
        tiles[0].itemView.findViewById(R.id.image_view).performClick();
        Intent pager = nextStarted(forum);
        com.app.nobrokerhood.fragments.ViewPagerActivity images = Robolectric.buildActivity(com.app.nobrokerhood.fragments.ViewPagerActivity.class, pager).setup().get();
        androidx.viewpager.widget.ViewPager shown = images.findViewById(R.id.viewPager);
        // The pager gets both media items and opens at the tapped one, position 0.
        assertEquals(2, shown.getAdapter().getCount());
        assertEquals(0, shown.getCurrentItem());
        images.findViewById(R.id.close_full_image_view).performClick();
        assertTrue(images.isFinishing());
        // A visitor's photo tapped on an approval screen opens enlarged in a dialog.
        android.widget.ImageView photo = new android.widget.ImageView(forum);
        // With true, stretchImage gives the photo a click listener that opens it in
        // ImageDialogFragment.
        forum.stretchImage(picture, photo, true);
        photo.performClick();
        assertTrue(await(() -> forum.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ImageDialogFragment && f.getView() != null) ? true : null));
    }

    @Test
    public void cameraPhotoIsSavedAndReturned() {
        ActivityCamera camera = Robolectric.buildActivity(ActivityCamera.class).setup().get();
        // The camera screen starts the capture intent itself as soon as it is set up.
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        // The answer carries a bitmap in the "data" extra, as a capture without an output file
        // returns it.
        shadowOf(camera).receiveResult(capture, android.app.Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertTrue(camera.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(camera).getResultCode());
        android.os.Parcelable[] saved = shadowOf(camera).getResultIntent().getParcelableArrayExtra("uri");
        // The result holds "uri" entries, and the file behind the first one must have content.
        assertTrue(new java.io.File(((android.net.Uri) saved[0]).getPath()).length() > 0);
    }

    @Test
    public void screenshotIsUploadedAndFeedbackAsked() throws IOException {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // The screenshot feature is switched on here and off at the end.
        prefs.PreferenceStore.getInstance().putBoolean(app, "enableScreenShot", true);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // The phone saves a screenshot among its pictures.
        android.content.ContentValues picture = new android.content.ContentValues();
        picture.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, "Screenshot_1.png");
        picture.put(android.provider.MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Screenshots");
        picture.put(android.provider.MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The screenshot is inserted through MediaStore, and its DATA column gives the file path
        // to write.
        android.net.Uri shot = app.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);
        java.io.File file;
        try (android.database.Cursor row = app.getContentResolver().query(shot, new String[] {android.provider.MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            file = new java.io.File(row.getString(0));
        }
        file.getParentFile().mkdirs();
        // The file is created with three bytes, so there is something to upload.
        java.nio.file.Files.write(file.toPath(), new byte[] {1, 2, 3});
        // The change notice is what the screen's observer reacts to when a picture is saved.
        app.getContentResolver().notifyChange(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);

        DialogFragment feedback = await(() -> (DialogFragment) more.getSupportFragmentManager().findFragmentByTag("ScreenShotFeedbackDialog"));
        assertEquals(file.getPath(), feedback.getArguments().getString("path"));
        // A "files/" URL on the server shows that the screenshot was uploaded before the dialog
        // opened.
        assertTrue(feedback.getArguments().getString("httpUrl").startsWith(server.baseUrl() + "files/"));
        prefs.PreferenceStore.getInstance().putBoolean(app, "enableScreenShot", false);
    }

    @Test
    public void hybridDeeplinkOpensItsWebPage() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        prefs.PreferenceStore.getInstance().putBoolean(app, "enable_hybrid_deeplink_support", true);
        // The keyword must appear in the link's path for home to treat it as a hybrid deeplink.
        prefs.PreferenceStore.getInstance().putString(app, "hybrid_deeplink_keyword", "hood-webview");
        String link = ApiUrls.BASE_URL + "hood-webview/pet-management";
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtra("deeplink", link)).setup().get();
        // Only an intent for HybridDeeplinkActivity ends the wait, and an empty queue keeps
        // polling; any other started intent is dropped.
        Intent open = await(() -> {
            Intent next = shadowOf(home).getNextStartedActivity();
            return next == null || HybridDeeplinkActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
        HybridDeeplinkActivity web = Robolectric.buildActivity(HybridDeeplinkActivity.class, open).create().start().get();
        assertEquals(link, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        prefs.PreferenceStore.getInstance().putBoolean(app, "enable_hybrid_deeplink_support", false);
    }

    private static RatingBar findRatingBar(View view) {
        // Casts the first RatingBar found in the view tree.
        return (RatingBar) find(view, RatingBar.class);
    }

    private static View findButton(View view) {
        return find(view, android.widget.Button.class);
    }

    /**
     * Depth-first search that returns the view itself if it has the type, else the first match
     * among its children in order, or null.
     */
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
