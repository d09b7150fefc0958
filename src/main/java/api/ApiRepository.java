/*
 * Every public call builds its URL or parameters, then goes through get, post or postJson, which
 * wrap an ApiRequest around handler: success passes the parsed reply through a projection, while a
 * failure or a null reply delivers null. All results reach the one callback field with the fixed
 * key, read when the reply arrives, so setCallback or fetchReferralData redirects replies still in
 * flight. Society and apartment ids are read afresh on each call. The chat setup is a chain:
 * register, then log in, then connect and configure.
 */
package api;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.app.DoorAppController;
import com.app.nobrokerhood.models.CallLogResponse;
import com.app.nobrokerhood.models.ConsentResponse;
import com.app.nobrokerhood.models.DocumentModel;
import com.app.nobrokerhood.models.GetTokenResponse;
import com.app.nobrokerhood.models.NotifyFrequentRequest;
import com.app.nobrokerhood.models.PollsMenuResponse;
import com.app.nobrokerhood.models.PostNoticeApartmentResponse;
import com.app.nobrokerhood.models.PostNoticeBlocksResponse;
import com.app.nobrokerhood.models.PostPollRequest;
import com.app.nobrokerhood.models.Response;
import com.app.nobrokerhood.models.ServicePaymentResponse;
import com.app.nobrokerhood.models.ShortUrlNoticeResponse;
import com.app.nobrokerhood.models.ShortUrlResponse;
import com.app.nobrokerhood.models.User;
import com.app.nobrokerhood.models.WhatsNewResponse;
import com.app.nobrokerhood.newnobrokerhood.notificationsettings.data.model.NotificationSettingsWrapper;
import com.app.nobrokerhood.retrofit.ApiService;
import com.cometchat.pro.core.Call;
import com.cometchat.pro.core.CometChat;
import com.cometchat.pro.exceptions.CometChatException;
import com.cometchat.pro.models.BaseMessage;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import ClickListeners.ApiCallback;
import app.network.api.ApiProvider;
import app.util2.ApiRequest;
import app.util2.ApiUrls;
import app.util2.AppLogger;
import app.util2.DoorUtilities;
import chat.CometChatUserResponse;
import com.taltefen.utils.CometUtils;
import prefs.SharedPrefsHelper;
import retrofit2.Callback;

/**
 * The backend calls that screens make through one callback: each call's result (or null when it
 * failed) is handed to the ResultCallback together with the key given when the repository was
 * made, so one screen can tell its calls apart.
 */
public class ApiRepository {

    /**
     * result's type depends on the call: the whole response, its data part, or null on failure.
     */
    public interface ResultCallback {
        void onCallBack(Object result, String key);
    }

    /**
     * Not final: setCallback and fetchReferralData replace it, and deliver reads it only when a
     * reply arrives.
     */
    private ResultCallback callback;
    /**
     * Fixed for the repository's lifetime; null when made with the no-argument constructor.
     */
    private final String key;

    public ApiRepository() {
        this(null, null);
    }

    public ApiRepository(ResultCallback callback, String key) {
        this.callback = callback;
        this.key = key;
    }

    public ApiRepository(Context context, ResultCallback callback, String key) {
        this(callback, key);
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Every call uses the application context from DoorAppController, so no method depends on a
     * caller's Context.
     */
    private static Context app() {
        return DoorAppController.getAppContext();
    }

    private static String societyId() {
        return DoorUtilities.getInstance().getSocietyId(app());
    }

    private static String apartmentId() {
        com.app.nobrokerhood.models.Apartment apartment = DoorUtilities.getInstance().getSelectedApartment();
        // An empty string when no apartment is selected, so parameters carry an empty value rather
        // than null.
        return apartment != null ? apartment.getId() : "";
    }

    private void deliver(Object result) {
        // With no callback set, the result is dropped silently.
        if (callback != null) {
            callback.onCallBack(result, key);
        }
    }

    private <T> ApiCallback<T> handler(Function<T, Object> result) {
        return new ApiCallback<T>() {
            @Override
            public void onSuccess(T response) {
                // A null reply delivers null without running the projection, so projections never
                // see null and screens cannot tell it from a failure.
                deliver(response != null ? result.apply(response) : null);
            }

            @Override
            public void onError(VolleyError error) {
                // Errors are logged and reported the same way as a null reply.
                AppLogger.e(error);
                deliver(null);
            }
        };
    }

    private <T> void get(String url, Class<T> clazz, FragmentManager fragmentManager, Function<T, Object> result) {
        ApiRequest<T> request = new ApiRequest<>(url, null, Request.Method.GET, handler(result), clazz);
        // A non-null manager selects the execute variant given the Please wait... message; callers
        // pass null for a silent request.
        if (fragmentManager != null) {
            request.execute("Please wait...", fragmentManager);
        } else {
            request.execute();
        }
    }

    private <T> void post(String url, Map<String, ?> params, Class<T> clazz, FragmentManager fragmentManager, Function<T, Object> result) {
        // params go as the request's parameter map, unlike postJson, which sends a JSON body.
        ApiRequest<T> request = new ApiRequest<>(url, params, Request.Method.POST, handler(result), clazz);
        if (fragmentManager != null) {
            request.execute("Please wait...", fragmentManager);
        } else {
            request.execute();
        }
    }

    private <T> void postJson(String url, Object body, Class<T> clazz, Function<T, Object> result) {
        try {
            // A JSONObject is sent as is; any other body is turned to JSON by Gson and parsed into
            // a JSONObject.
            new ApiRequest<>(url, null, Request.Method.POST, handler(result), clazz)
                    .sendJson(body instanceof JSONObject ? (JSONObject) body : new JSONObject(new Gson().toJson(body)));
        } catch (Exception e) {
            // A body Gson writes as an array, such as a list, makes the JSONObject constructor
            // throw; that, like any failure here, is logged and delivers null.
            AppLogger.e(e);
            deliver(null);
        }
    }

    // ---------------------------------------------------------------- short links

    private void shortUrl(Map<String, String> params) {
        // Adds societyId to the caller's map, last in a LinkedHashMap; the callback gets the whole
        // ShortUrlResponse.
        params.put("societyId", societyId());
        post(ApiUrls.BASE_URL + "api/v1/secured/short-url/create", params, ShortUrlResponse.class, null, r -> r);
    }

    public void createForumShortUrl(String userId, String contactNumber, String title, String source) {
        Map<String, String> params = new LinkedHashMap<>();
        // Forum links always use type FORUM and path g/forum; the rest comes from the arguments.
        params.put("type", "FORUM");
        params.put("path", "g/forum");
        params.put("id", userId);
        params.put("phone", contactNumber);
        params.put("title", title);
        params.put("source", source);
        shortUrl(params);
    }

    public void createNoticeShortUrl(String path, String type, String id, String subject, String apartmentId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("type", type);
        params.put("path", path);
        params.put("id", id);
        params.put("title", subject);
        // Notice links take the apartment id as given, not the selected apartment.
        params.put("apartmentId", apartmentId);
        shortUrl(params);
    }

    public void createServiceShortUrl(String id, String name, String serviceType, String type, String path) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("type", type);
        params.put("path", path);
        params.put("id", id);
        params.put("title", name);
        params.put("serviceType", serviceType);
        shortUrl(params);
    }

    /** The long link behind a short one, as a ShortUrlResponse whose data.message is the link. */
    public void retrieveShortUrl(String url) {
        get(DoorUtilities.buildUrl(ApiUrls.BASE_URL + "api/v1/secured/short-url/resolve", java.util.Collections.singletonMap("url", url)),
                ShortUrlResponse.class, null, r -> r);
    }

    /**
     * Resolves a notice's short link through the notice board path; the url travels as a query
     * parameter and the callback gets the whole ShortUrlNoticeResponse.
     */
    public void fetchShortUrlNotice(String url) {
        get(DoorUtilities.buildUrl(ApiUrls.BASE_URL + "api/v1/notice-board/secured/short-url/notice", java.util.Collections.singletonMap("url", url)),
                ShortUrlNoticeResponse.class, null, r -> r);
    }

    // ---------------------------------------------------------------- daily help payments

    /** Starts a payment to a daily help; the callback gets the new transaction (its data). */
    public void createServicePayment(Context context, String paymentMode, String amount, String description,
                                     String serviceId, FragmentManager fragmentManager) {
        Map<String, String> params = new HashMap<>();
        params.put("paymentMode", paymentMode);
        params.put("amount", amount);
        params.put("description", description);
        params.put("serviceId", serviceId);
        params.put("societyId", societyId());
        // Society and apartment come from the current session, not from the arguments.
        params.put("apartmentId", apartmentId());
        // The callback gets only getData's value, not the envelope.
        post(ApiUrls.BASE_URL + "api/v1/secured/service/payment/create", params, ServicePaymentResponse.class,
                fragmentManager, ServicePaymentResponse::getData);
    }

    /**
     * Reports the outcome of a UPI payment; sent without a loader and delivering the whole
     * response.
     */
    public void updatePaymentStatus(String transactionId, String upiId, String referenceId, String status) {
        Map<String, String> params = new HashMap<>();
        params.put("transactionId", transactionId);
        params.put("upiId", upiId);
        params.put("referenceId", referenceId);
        params.put("status", status);
        post(ApiUrls.BASE_URL + "api/v1/secured/service/payment/update", params, ServicePaymentResponse.class, null, r -> r);
    }

    // ---------------------------------------------------------------- visitors

    public void pauseVisitorFrequent(FragmentManager fragmentManager, String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // Pause and resume differ only in path; both show the loader when a manager is given.
        post(ApiUrls.BASE_URL + "api/v1/secured/visit/frequent/pause", params, Response.class, fragmentManager, r -> r);
    }

    public void resumeVisitorFrequent(FragmentManager fragmentManager, String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        post(ApiUrls.BASE_URL + "api/v1/secured/visit/frequent/resume", params, Response.class, fragmentManager, r -> r);
    }

    /** Pre-approves a frequent visitor, or with isEdit changes the visit of that id. */
    public void notifyGateFrequent(FragmentManager fragmentManager, NotifyFrequentRequest request, boolean isEdit, String visitId) {
        // Editing appends visitId as a query parameter on the update path; creating sends only the
        // body.
        String url = ApiUrls.BASE_URL + (isEdit ? "api/v1/secured/visit/frequent/update?visitId=" + visitId
                : "api/v1/secured/visit/frequent/create");
        // The request object goes through postJson, so Gson serialises it into the JSON body.
        postJson(url, request, Response.class, r -> r);
    }

    /** Tells the server what happened to a visitor notification (opened, dismissed). */
    public void updateNotificationStatus(String identifier, String status) {
        Map<String, String> params = new HashMap<>();
        params.put("identifier", identifier);
        params.put("status", status);
        post(ApiUrls.BASE_URL + "api/v1/secured/notification/status", params, Response.class, null, r -> r);
    }

    public void updatePushStatus(String pushId, String status) {
        Map<String, String> params = new HashMap<>();
        params.put("pushId", pushId);
        params.put("status", status);
        // Uses the v2 notification path, unlike updateNotificationStatus.
        post(ApiUrls.BASE_URL + "api/v2/notification/update/status", params, Response.class, null, r -> r);
    }

    public void sendTroubleshootNotification() {
        Map<String, String> params = new HashMap<>();
        // userId comes from DoorUtilities, not from the caller.
        params.put("userId", DoorUtilities.getInstance().getUserId(app()));
        post(ApiUrls.BASE_URL + "api/v1/secured/notification/test", params, Response.class, null, r -> r);
    }

    // ---------------------------------------------------------------- notices and polls

    private void noticeAudience(String path, int pageSize, int page, String query, FragmentManager fragmentManager, Class<?> clazz) {
        // LinkedHashMap keeps the parameter order in the URL; a null query becomes an empty
        // searchQuery, so the parameter is always sent.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("societyId", societyId());
        params.put("pageSize", String.valueOf(pageSize));
        // page <= 1 decides the loader: pages 0 and 1 show it, page 2 and later load silently.
        params.put("pageNo", String.valueOf(page));
        params.put("searchQuery", query != null ? query : "");
        get(DoorUtilities.buildUrl(ApiUrls.BASE_URL + path, params), clazz, page <= 1 ? fragmentManager : null, r -> r);
    }

    /**
     * Blocks and apartments share noticeAudience and differ only in path and response class.
     */
    public void fetchNoticeBlocks(Context context, int pageSize, int page, String query, FragmentManager fragmentManager) {
        noticeAudience("api/v1/notice-board/secured/blocks", pageSize, page, query, fragmentManager, PostNoticeBlocksResponse.class);
    }

    public void fetchNoticeApartments(Context context, int pageSize, int page, String query, FragmentManager fragmentManager) {
        noticeAudience("api/v1/notice-board/secured/apartments", pageSize, page, query, fragmentManager, PostNoticeApartmentResponse.class);
    }

    /** Keeps the society's poll audience options under "polls_menu". */
    public void fetchPollsMenu(Context context) {
        get(ApiUrls.BASE_URL + "api/v1/secured/polls/menu?societyId=" + societyId(), PollsMenuResponse.class, null, r -> {
            // Stores the data part as JSON under polls_menu, then still hands the whole response
            // on; a null data is stored as the text null, as Gson writes it.
            SharedPrefsHelper.getInstance().putString(app(), "polls_menu", new Gson().toJson(r.getData()));
            return r;
        });
    }

    /**
     * Create and update share one body and differ only in path.
     */
    public void postPoll(FragmentManager fragmentManager, PostPollRequest request, boolean isEdit) {
        postJson(ApiUrls.BASE_URL + (isEdit ? "api/v1/secured/polls/update" : "api/v1/secured/polls/create"), request, Response.class, r -> r);
    }

    // ---------------------------------------------------------------- account

    /** Keeps the admin referral offer under "adminRefMetaData". */
    public void fetchReferralData(ResultCallback resultCallback) {
        // A non-null argument replaces the repository's callback for all later calls too; null
        // keeps the current one.
        if (resultCallback != null) {
            callback = resultCallback;
        }
        get(ApiUrls.BASE_URL + "api/v1/secured/referral/admin?societyId=" + societyId(), Object.class, null, r -> {
            try {
                // The reply is requested as Object, so it is written back to JSON by Gson and
                // re-read to pick out data; a missing or non-object data stores nothing.
                JSONObject data = new JSONObject(new Gson().toJson(r)).optJSONObject("data");
                if (data != null) {
                    SharedPrefsHelper.getInstance().putString(app(), "adminRefMetaData", data.toString());
                }
            } catch (Exception e) {
                // A parse failure is only logged; the callback still gets the raw reply.
                AppLogger.e(e);
            }
            return r;
        });
    }

    /** A token for the web screens, kept under "token_data"; the callback gets the TokenData. */
    public void getToken(String url) {
        get(url, GetTokenResponse.class, null, r -> {
            // The data part is stored as JSON under token_data before the callback runs.
            SharedPrefsHelper.getInstance().putString(app(), "token_data", new Gson().toJson(r.getData()));
            return r.getData();
        });
    }

    /**
     * Same request as getToken.
     */
    public void fetchToken(String url) {
        getToken(url);
    }

    /**
     * brandId and supplier go as query parameters; the callback gets only the data part.
     */
    public void getConsent(String brandId, String supplier) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("brandId", brandId);
        params.put("supplier", supplier);
        get(DoorUtilities.buildUrl(ApiUrls.BASE_URL + "api/v1/secured/consent/get", params), ConsentResponse.class, null,
                ConsentResponse::getData);
    }

    /**
     * showLoader false passes no manager, so the request is silent.
     */
    public void fetchWhatsNew(boolean showLoader, FragmentManager fragmentManager) {
        get(ApiUrls.BASE_URL + "api/v1/secured/whats-new", WhatsNewResponse.class, showLoader ? fragmentManager : null, r -> r);
    }

    /**
     * Paging parameters here are named page and size, not pageNo and pageSize as for notices; the
     * loader again shows only for page 1 or below.
     */
    public void fetchCallLogs(FragmentManager fragmentManager, int page, int pageSize) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("apartmentId", apartmentId());
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(pageSize));
        get(DoorUtilities.buildUrl(ApiUrls.BASE_URL + "api/v1/secured/call-logs", params), CallLogResponse.class,
                page <= 1 ? fragmentManager : null, r -> r);
    }

    /** A message or request from the resident to the society's management. */
    public void sendMcRequest(FragmentManager fragmentManager, String category, String subCategory, String message, User user) {
        Map<String, String> params = new HashMap<>();
        params.put("category", category);
        params.put("subCategory", subCategory);
        params.put("message", message);
        // A null user sends an empty userId rather than failing.
        params.put("userId", user != null ? user.getId() : "");
        params.put("societyId", societyId());
        params.put("apartmentId", apartmentId());
        post(ApiUrls.BASE_URL + "api/v1/secured/admin/feedback/add", params, Response.class, fragmentManager, r -> r);
    }

    public void deleteRentalAgreement(FragmentManager fragmentManager, DocumentModel document, String documentId) {
        Map<String, String> params = new HashMap<>();
        params.put("documentId", documentId);
        post(ApiUrls.BASE_URL + "api/v1/secured/rental-agreement/delete", params, Response.class, fragmentManager, r -> r);
    }

    /** Chat and call events for the server's log. */
    public void sendCloudFunctionEvent(JSONObject event) {
        // The event is already a JSONObject, so postJson sends it as is.
        postJson(ApiUrls.BASE_URL + "api/v1/secured/chat/events", event, Response.class, r -> r);
    }

    // ---------------------------------------------------------------- chat service

    /**
     * Creates the signed-in person on the chat service (an existing user is kept), then logs in as
     * that person, connects, and sets up calls, the push token and the society tag.
     */
    public void registerCometChatUser() {
        Context context = app();
        // The chat uid is the current person id, and the same uid is later used to log in.
        String uid = DoorUtilities.getInstance().getCurrentPersonId(context);
        Map<String, String> headers = new HashMap<>();
        headers.put("apikey", "YOUR_COMETCHAT_API_KEY");
        com.cometchat.pro.models.User user = new com.cometchat.pro.models.User(uid, DoorUtilities.getInstance().getUserName(context));
        // A Retrofit service is built from ApiProvider on each registration.
        ApiService service = ApiProvider.INSTANCE.provideRetrofit(ApiProvider.INSTANCE.provideOkHttpClient()).create(ApiService.class);
        service.registerCometChatUser(headers, user, "YOUR_APP_ID", "eu").enqueue(new Callback<CometChatUserResponse>() {
            @Override
            public void onResponse(retrofit2.Call<CometChatUserResponse> call, retrofit2.Response<CometChatUserResponse> response) {
                // Retrofit calls onResponse for any HTTP reply, error statuses included, so login
                // goes ahead whether the user was just created or already existed.
                loginToCometChat(uid);
            }

            @Override
            public void onFailure(retrofit2.Call<CometChatUserResponse> call, Throwable t) {
                // Only a failure to get any reply stops the chain; it is logged and nothing
                // reaches the ResultCallback.
                AppLogger.e(t);
            }
        });
    }

    private void loginToCometChat(String uid) {
        CometChat.login(uid, "YOUR_COMETCHAT_AUTH_KEY", new CometChat.CallbackListener<com.cometchat.pro.models.User>() {
            @Override
            public void onSuccess(com.cometchat.pro.models.User user) {
                // Connects first, then adds the call listeners with the application context.
                CometChat.connect();
                CometUtils cometUtils = CometUtils.Companion.getInstance();
                cometUtils.addCometChatCallListeners(app());
                // the person's settings, whose person-to-person calling switch lets incoming calls ring
                Map<String, String> params = new LinkedHashMap<>();
                params.put("societyId", societyId());
                params.put("personId", uid);
                get(DoorUtilities.buildUrl(ApiUrls.notificationSettingUrl, params),
                        NotificationSettingsWrapper.class, null, r -> {
                            // The settings' data is cached under notification_settings_list, and
                            // because the fetch goes through get the whole wrapper also reaches
                            // the ResultCallback with this repository's key.
                            app.util2.PreferenceStore.INSTANCE.saveCached(app(), "notification_settings_list", r.getData());
                            return r;
                        });
                // These run right after the settings request starts, without waiting for its
                // reply.
                cometUtils.pushFcmToCometchat();
                cometUtils.updateUser(societyId());
            }

            @Override
            public void onError(CometChatException e) {
                // A failed login is only logged; connect, listeners and the settings fetch are
                // skipped.
                AppLogger.e(e);
            }
        });
    }

    /** An incoming call's push: connects and rings for the call, with its notification. */
    public void showCallNotification(Context context, BaseMessage baseMessage, String payload, JSONObject data, boolean hasModalOpened) {
        // Only a Call message acts; any other message does nothing here.
        if (baseMessage instanceof Call) {
            // Connects, then hands the call to the ringing service.
            CometChat.connect();
            CometUtils.Companion.getInstance().startRingingCallService((Call) baseMessage);
        }
    }
}
