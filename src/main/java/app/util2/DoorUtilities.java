/*
 * App-wide helpers on one eager singleton, whose fields (shared Gson, last toast, chat work queue,
 * per-screen cache, visitors listener, analytics tracker) live as long as the process. Most
 * getters read preferences through pref, or config JSON through readConfig with a bundled asset as
 * fallback, and the user's data from PreferenceStore under "user_data".
 * getSelectedResidentApartment then picks the flat that drives society id, currency, country code
 * and the other per-society answers. fetchSecuredConfig writes the society config the config
 * getters read, and fetchAndSaveUserData rewrites "user_data" keeping the selected flat. The chat
 * helpers are static and take the instance as an argument.
 */
package app.util2;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.location.Location;
import android.media.ExifInterface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.app.DoorAppController;
import com.app.nobrokerhood.fragments.SaveUserDataHelper;
import com.app.nobrokerhood.models.Apartment;
import com.app.nobrokerhood.models.ChatConfiguration;
import com.app.nobrokerhood.models.ChatHomeTileName;
import com.app.nobrokerhood.models.Contact;
import com.app.nobrokerhood.models.DocumentTypeModel;
import com.app.nobrokerhood.models.DrawerModel;
import com.app.nobrokerhood.models.FilterNames;
import com.app.nobrokerhood.models.HeaderFooterDynamicData;
import com.app.nobrokerhood.models.HomeGradientConfig;
import com.app.nobrokerhood.models.HomeTileNames;
import com.app.nobrokerhood.models.HybridLoaderData;
import com.app.nobrokerhood.models.HybridPageConfig;
import com.app.nobrokerhood.models.MyDailyHelpInviteModel;
import com.app.nobrokerhood.models.NotifyGateRemoteConfig;
import com.app.nobrokerhood.models.OnboardTextModel;
import com.app.nobrokerhood.models.Person;
import com.app.nobrokerhood.models.PollVisibilityOptions;
import com.app.nobrokerhood.models.QuestionType;
import com.app.nobrokerhood.models.ResidentApartment;
import com.app.nobrokerhood.models.SigninResponse;
import com.app.nobrokerhood.models.SocietyFeature;
import com.app.nobrokerhood.models.SocietyFeatureWrapper;
import com.app.nobrokerhood.models.ThreadDetails;
import com.app.nobrokerhood.models.User;
import com.app.nobrokerhood.models.UserContact;
import com.app.nobrokerhood.models.UserData;
import com.app.nobrokerhood.models.UserDataWrapper;
import com.app.nobrokerhood.models.WhatsNewResponse;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.database.DataSnapshot;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hbb20.CountryCodePicker;
import com.taltefen.utils.VoipConfiguration;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ClickListeners.ApiCallback;
import analytics.AnalyticsTracker;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.reactivex.disposables.CompositeDisposable;
import io.michaelrocks.libphonenumber.android.Phonenumber;
import callbacks.PhotoOptionsListener;
import listeners.ChatLaunchCallback;
import prefs.SharedPrefsHelper;

/**
 * The app's shared helpers: the signed-in user and the selected flat read from the stored user
 * data, society features and cached config, toasts and dialogs, images and files, permissions,
 * phone numbers, dates and analytics events.
 */
public class DoorUtilities {
    private static final String TAG = "DoorUtilities";
    /**
     * Created when the class loads; the private constructor keeps it the only instance, and
     * getInstance hands it out.
     */
    public static final DoorUtilities instance = new DoorUtilities();

    /** Drops emoji (surrogate pairs and symbols) from typed text. */
    public static final InputFilter emojiFilter = (source, start, end, dest, dstart, dend) -> {
        // Checks every character being inserted. An emoji outside the basic plane arrives as a
        // surrogate pair and many others are OTHER_SYMBOL; one such character makes the filter
        // return "", which rejects the whole insertion, so pasting "ok" followed by an emoji
        // inserts nothing. Returning null keeps the input as typed.
        for (int i = start; i < end; i++) {
            int type = Character.getType(source.charAt(i));
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                return "";
            }
        }
        return null;
    };

    /**
     * One Gson shared by readConfigMap and by the callbacks that turn a generic Object reply back
     * into JSON text.
     */
    private final Gson gson = new Gson();
    private final Map<String, Request<?>> activeRequests = new HashMap<>();
    /**
     * Last text and time shown by showDedupedToast; being on the singleton, they are shared across
     * all screens.
     */
    private String lastToast;
    private long lastToastTime;
    /** Work of a chat search still running; cleared once a thread or the other user is found. */
    private final CompositeDisposable taskQueue = new CompositeDisposable();
    /** Data screens keep in memory between visits; a screen clears it when it goes away. */
    private final Map<String, Object> cachedHelper = new HashMap<>();

    /** Hears the date picked in showDatePicker, as "dd MMM, yyyy". */
    public interface DateCallback {
        /**
         * Receives the picked date already formatted, not a Calendar.
         */
        void onTextResult(String dateToShow);
    }

    private DoorUtilities() {
    }

    public static DoorUtilities getInstance() {
        return instance;
    }

    // ---------------------------------------------------------------- stored settings

    private static Context app() {
        // The application context, which outlives every screen, so the preference and resource
        // helpers work without one being passed.
        return DoorAppController.getAppContext();
    }

    private static String pref(String key, String defaultValue) {
        // A key the society config stored as a boolean makes getString throw ClassCastException;
        // the retry reads it with getBoolean and returns "true" or "false", which getBooleanFlag
        // then parses like a saved flag.
        try {
            return SharedPrefsHelper.getInstance().getString(app(), key, defaultValue);
        } catch (ClassCastException storedAsBoolean) { // the society config keeps a JSON true/false as a boolean
            return String.valueOf(SharedPrefsHelper.getInstance().getBoolean(app(), key, false));
        }
    }

    /**
     * Config JSON saved under key, or else the bundled default asset of that name.
     */
    private static String readConfig(Context context, String key, String defaultKey) {
        // A null context falls back to the application context.
        Context ctx = context != null ? context : app();
        String json = SharedPrefsHelper.getInstance().getString(ctx, key, "");
        // A missing key, or one blanked to "" as logout does with several keys, falls back to the
        // asset named defaultKey plus ".json".
        if (TextUtils.isEmpty(json)) {
            json = readEnvironmentAsset(defaultKey);
        }
        return json;
    }

    public static String readEnvironmentAsset(String name) {
        // For example "default_drawer_list" reads the asset "default_drawer_list.json" through
        // AppUtils.
        return AppUtils.readAssetFile(name + ".json");
    }

    public static <T> List<T> getCachedList(Context context, String key, String defaultKey, Class<T> clazz) {
        try {
            // Gson loses generic types at run time; the parameterized TypeToken makes it build
            // clazz objects for the elements instead of generic maps.
            Type type = TypeToken.getParameterized(ArrayList.class, clazz).getType();
            List<T> list = new Gson().fromJson(readConfig(context, key, defaultKey), type);
            // Gson yields null for empty text, replaced here by an empty list; a parse error is
            // logged and also gives an empty list, so callers never receive null.
            return list != null ? list : new ArrayList<>();
        } catch (Exception e) {
            AppLogger.e(e);
            return new ArrayList<>();
        }
    }

    public static <T> List<T> getConfigList(Context context, String key, String defaultKey, Class<T> clazz) {
        return getCachedList(context, key, defaultKey, clazz);
    }

    public static <T> List<T> getFirebaseDynamic(Context context, String key, String defaultKey, Class<T> clazz) {
        return getCachedList(context, key, defaultKey, clazz);
    }

    public static <T> T getCachedObject(Context context, String key, String defaultKey, Class<T> clazz) {
        try {
            // Unlike the list readers, this returns null on failure or empty JSON; callers such as
            // loadChatConfig and getAppConfig replace that null with a new object.
            return new Gson().fromJson(readConfig(context, key, defaultKey), clazz);
        } catch (Exception e) {
            AppLogger.e(e);
            return null;
        }
    }

    public static <T> T getFirebaseDynamicObject(Context context, String key, String defaultKey, Class<T> clazz) {
        return getCachedObject(context, key, defaultKey, clazz);
    }

    private <T> Map<String, T> readConfigMap(String key, Class<T> clazz) {
        try {
            Type type = TypeToken.getParameterized(HashMap.class, String.class, clazz).getType();
            // The stored key and its asset share a name: "home_tiles" falls back to
            // "default_home_tiles.json"; the values are clazz objects keyed by their JSON names.
            Map<String, T> map = gson.fromJson(readConfig(app(), key, "default_" + key), type);
            // A null or failed parse gives an empty map, so a lookup by a missing name yields null
            // rather than throwing.
            return map != null ? map : new HashMap<>();
        } catch (Exception e) {
            AppLogger.e(e);
            return new HashMap<>();
        }
    }

    public void saveFlag(String key, Boolean value) {
        // Stored as text, not as a boolean; a null value is written as "null", which
        // getBooleanFlag reads as false.
        SharedPrefsHelper.getInstance().putString(app(), key, String.valueOf(value));
    }

    /** A flag kept by saveFlag or sent in the society config ("true" / "false"). */
    public static boolean getBooleanFlag(String key, boolean defaultValue) {
        String value = pref(key, "");
        // An empty or missing value gives defaultValue. Otherwise parseBoolean ignores case and
        // reads anything but "true" as false, so "TRUE " trims to true while "null" or "yes" read
        // false.
        return TextUtils.isEmpty(value) ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    public static <T> List<T> loadSavedList(Context context, String key, String defaultKey, Class<T> clazz) {
        return getCachedList(context, key, defaultKey, clazz);
    }

    /** The side menu's groups and items, from the config or its bundled default. */
    public static List<DrawerModel> getDrawerList(Context context) {
        return getCachedList(context, "drawer_list", "default_drawer_list", DrawerModel.class);
    }

    public Map<String, Object> getCachedHelper() {
        // The live map, not a copy: entries put by one screen are seen by every other until
        // removed.
        return cachedHelper;
    }

    /** The device's push token, kept when the messaging service hands out a new one. */
    public static String getFcmToken() {
        // Empty until a token has been stored; registerGcm sends nothing while it is empty.
        return pref("fcm_token", "");
    }

    /** True on the first run after installing, false after an update. */
    public static boolean isNewInstall() {
        try {
            android.content.pm.PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), 0);
            // firstInstallTime equals lastUpdateTime until the first update moves the latter.
            return info.firstInstallTime == info.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            // Failing to look up the app's own package counts as a fresh install.
            return true;
        }
    }

    /** The discover cards are read again from the server at most once every 15 minutes. */
    public static boolean shouldRefreshDiscover() {
        long now = System.currentTimeMillis();
        // parseDigits turns the stored millis text back into a long; the default "0" makes the
        // very first call return true.
        long last = parseDigits(pref("discover_refreshed_at", "0"));
        // 15 × 60 × 1000 = 900000 ms. With the last refresh stored at t, a call at t + 14 min
        // returns false and one at t + 16 min returns true.
        if (now - last < 15 * 60 * 1000L) {
            return false;
        }
        // A true answer also records now, so asking is itself the refresh mark: a second caller
        // right after gets false.
        SharedPrefsHelper.getInstance().putString(app(), "discover_refreshed_at", String.valueOf(now));
        return true;
    }

    // ---------------------------------------------------------------- user and flat

    private UserDataWrapper userData(Context context) {
        // Read through PreferenceStore on every call; this class keeps no copy of its own, so each
        // getter sees the data fetchAndSaveUserData saved last.
        return PreferenceStore.INSTANCE.loadCached(context != null ? context : app(), "user_data", UserDataWrapper.class);
    }

    private List<ResidentApartment> apartments(Context context) {
        UserDataWrapper wrapper = userData(context);
        // Any missing level gives an empty list, so the flat lookups loop without null checks.
        if (wrapper == null || wrapper.getData() == null || wrapper.getData().getApartments() == null) {
            return new ArrayList<>();
        }
        return wrapper.getData().getApartments();
    }

    public User getStoredUser(Context context) {
        UserDataWrapper wrapper = userData(context);
        // Null when nothing is stored, as after logout.
        return wrapper != null && wrapper.getData() != null ? wrapper.getData().getUser() : null;
    }

    public User getUser(Context context) {
        return getStoredUser(context);
    }

    public Person getCurrentPerson(Context context) {
        User user = getStoredUser(context);
        return user != null ? user.getPerson() : null;
    }

    public String getUserId(Context context) {
        User user = getStoredUser(context);
        // The stored user's id, else the "user_id" preference that fetchAndSaveUserData writes and
        // logout blanks.
        return user != null && user.getId() != null ? user.getId() : pref("user_id", "");
    }

    public String getCurrentPersonId(Context context) {
        Person person = getCurrentPerson(context);
        return person != null ? person.getId() : "";
    }

    public String getPersonId(Context context) {
        return getCurrentPersonId(context);
    }

    public String getFirebaseId(Context context) {
        User user = getStoredUser(context);
        // The user's Firebase id, or the user id when that is empty.
        return user != null && !TextUtils.isEmpty(user.getFirebaseId()) ? user.getFirebaseId() : getUserId(context);
    }

    public String getAuthUserId(Context context) {
        return getFirebaseId(context);
    }

    public String getUserName(Context context) {
        Person person = getCurrentPerson(context);
        // The person getters return "" rather than null for a missing person or field.
        return person != null && person.getName() != null ? person.getName() : "";
    }

    public String getUserPhoto(Context context) {
        Person person = getCurrentPerson(context);
        return person != null && person.getPhoto() != null ? person.getPhoto() : "";
    }

    public String getProfilePicUrl(Context context) {
        return getUserPhoto(context);
    }

    public String getUserPhoneNumber(Context context) {
        Person person = getCurrentPerson(context);
        return person != null && person.getPhone() != null ? person.getPhone() : "";
    }

    public String getPhoneNumber(Context context) {
        return getUserPhoneNumber(context);
    }

    public String getUserEmail(Context context) {
        Person person = getCurrentPerson(context);
        return person != null && person.getEmail() != null ? person.getEmail() : "";
    }

    /** The user id, Base64 encoded for web pages that take an "@hash". */
    public static String getEncodedIdentity(Context context) {
        String id = getInstance().getUserId(context);
        // NO_WRAP leaves out line breaks and URL_SAFE uses "-" and "_" in place of "+" and "/", so
        // the text can sit in a URL unescaped; "=" padding is kept.
        return Base64.encodeToString(id.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    public Map<String, String> getRequestHeaders() {
        Map<String, String> headers = new HashMap<>();
        // Every request names the user by this header; before sign-in its value is empty.
        headers.put("x_da_user_auth", getUserId(app()));
        // The session id ApiRequest.keepSession stored; before any session this sends
        // "JSESSIONID=" with nothing after it.
        headers.put("Cookie", "JSESSIONID=" + pref("JSESSIONID", ""));
        return headers;
    }

    public ResidentApartment getSelectedResidentApartment() {
        // Three steps: the flat flagged selected; else the flat whose society id matches the
        // "society_id" preference; else the first flat; null without flats. Example: two flats,
        // none flagged, with "society_id" naming the second one's society, gives the second.
        List<ResidentApartment> list = apartments(app());
        for (ResidentApartment apartment : list) {
            if (apartment.isSelected()) {
                return apartment;
            }
        }
        String societyId = pref("society_id", "");
        for (ResidentApartment apartment : list) {
            if (apartment.getSociety() != null && societyId.equalsIgnoreCase(apartment.getSociety().getId())) {
                return apartment;
            }
        }
        return list.isEmpty() ? null : list.get(0);
    }

    public ResidentApartment getResidentApartment() {
        return getSelectedResidentApartment();
    }

    public Apartment getSelectedApartment() {
        ResidentApartment selected = getSelectedResidentApartment();
        return selected != null ? selected.getApartment() : null;
    }

    public Apartment getCurrentFlat() {
        return getSelectedApartment();
    }

    public Apartment getCurrentApartment() {
        return getSelectedApartment();
    }

    /** The stored user's data: profile, flats, family and pass codes. */
    public UserData getUserData(Context context) {
        UserDataWrapper wrapper = userData(context);
        return wrapper != null ? wrapper.getData() : null;
    }

    public String getMobileNumber() {
        return getUserPhoneNumber(app());
    }

    /** The block (building) of the selected flat, or "" without one. */
    public String getBuildingName(Context context) {
        ResidentApartment selected = getSelectedResidentApartment();
        return selected != null && selected.getArea() != null && selected.getArea().getName() != null
                ? selected.getArea().getName() : "";
    }

    /** The name of the society's city, as the society config gives it, or "". */
    public String getSocietyCity() {
        // The "city_name" value that fetchSecuredConfig stores with the society config.
        return pref("city_name", "");
    }

    /** True once the admin approved the user's selected flat. */
    public static boolean isUserApproved() {
        return isNotPendingResident();
    }

    /** After another flat is picked: the society of that flat becomes the one chats and config are read for. */
    public void syncSocietyChatSelection(Context context) {
        ResidentApartment selected = getSelectedResidentApartment();
        // Writes the selected flat's society as "society_id" first, so fetchSecuredConfig, which
        // goes through getSocietyId, asks for that society's config; the reply then rewrites the
        // cached keys and posts configStored.
        if (selected != null && selected.getSociety() != null && selected.getSociety().getId() != null) {
            SharedPrefsHelper.getInstance().putString(app(), "society_id", selected.getSociety().getId());
        }
        fetchSecuredConfig();
    }

    /** The user's flat in the society with the given id, or with the given apartment id. */
    public ResidentApartment getResidentApartment(Context context, String id) {
        // The id is tried as a society id first, returning the first of the user's flats in that
        // society, then as an apartment id through findApartmentById; null when neither matches.
        for (ResidentApartment apartment : apartments(context)) {
            if (apartment.getSociety() != null && apartment.getSociety().getId() != null
                    && apartment.getSociety().getId().equalsIgnoreCase(id)) {
                return apartment;
            }
        }
        return findApartmentById(context, id);
    }

    public ResidentApartment findApartmentById(Context context, String apartmentId) {
        // Case-insensitive match on the apartment's id; null when none matches or the id is null.
        for (ResidentApartment apartment : apartments(context)) {
            if (apartment.getApartment() != null && apartment.getApartment().getId() != null
                    && apartment.getApartment().getId().equalsIgnoreCase(apartmentId)) {
                return apartment;
            }
        }
        return null;
    }

    /** The entry of the list that is the selected flat, or null. */
    public ResidentApartment findCurrentApartment(List<ResidentApartment> list) {
        Apartment selected = getSelectedApartment();
        // Compared by apartment id, since the list's entries are different objects from those in
        // the stored data.
        if (list == null || selected == null) {
            return null;
        }
        for (ResidentApartment apartment : list) {
            if (apartment.getApartment() != null && selected.getId() != null
                    && selected.getId().equalsIgnoreCase(apartment.getApartment().getId())) {
                return apartment;
            }
        }
        return null;
    }

    public String getApartmentIds(List<Apartment> list) {
        // Ids joined with commas and no spaces: "a1" and "b2" give "a1,b2"; a null or empty list
        // gives "".
        StringBuilder ids = new StringBuilder();
        if (list != null) {
            for (Apartment apartment : list) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(apartment.getId());
            }
        }
        return ids.toString();
    }

    public String getSocietyId(Context context) {
        // The selected flat's society id, else the "society_id" preference; "" when neither
        // exists.
        ResidentApartment selected = getSelectedResidentApartment();
        if (selected != null && selected.getSociety() != null && selected.getSociety().getId() != null) {
            return selected.getSociety().getId();
        }
        return pref("society_id", "");
    }

    public String getSocietyName(Context context) {
        ResidentApartment selected = getSelectedResidentApartment();
        return selected != null && selected.getSociety() != null && selected.getSociety().getName() != null
                ? selected.getSociety().getName() : "";
    }

    /** The name of the user's society with this id, or the fallback when the user has none of that id. */
    public String getSocietyName(String societyId, String fallback) {
        // Searches all the user's flats, not only the selected one, comparing ids ignoring case.
        for (ResidentApartment apartment : apartments(app())) {
            if (apartment.getSociety() != null && apartment.getSociety().getName() != null
                    && apartment.getSociety().getId() != null && apartment.getSociety().getId().equalsIgnoreCase(societyId)) {
                return apartment.getSociety().getName();
            }
        }
        return fallback;
    }

    public String getSocietyType() {
        ResidentApartment selected = getSelectedResidentApartment();
        // A flat without a society type counts as AppVariant.PRODUCTION, so isCommercialSociety is
        // false for it.
        return selected != null && selected.getSociety() != null && selected.getSociety().getSocietyType() != null
                ? selected.getSociety().getSocietyType() : AppVariant.PRODUCTION.name();
    }

    public String getCityId() {
        ResidentApartment selected = getSelectedResidentApartment();
        // Null, not "", when there is no selected flat or society.
        return selected != null && selected.getSociety() != null ? selected.getSociety().getCityId() : null;
    }

    /** The society's environment (its type) for the web pages. */
    public String getSocietyEnvironment() {
        return getSocietyType();
    }

    public String getSocietyCountry() {
        ResidentApartment selected = getSelectedResidentApartment();
        return selected != null && selected.getSociety() != null ? selected.getSociety().getCountry() : null;
    }

    public boolean isInternationalSociety() {
        // An empty country counts as domestic, as do "IN" and "India" in any case; every other
        // value is international, which switches getScaleTypeLabel's unit.
        String country = getSocietyCountry();
        return !TextUtils.isEmpty(country) && !"IN".equalsIgnoreCase(country) && !"India".equalsIgnoreCase(country);
    }

    public static boolean isCommercialSociety() {
        // Compared with the AppVariant constant's name, ignoring case.
        return AppVariant.COMMERCIAL.name().equalsIgnoreCase(getInstance().getSocietyType());
    }

    public static boolean isClubSociety(ResidentApartment apartment) {
        return apartment != null && apartment.getSociety() != null
                && AppVariant.CLUB.name().equalsIgnoreCase(apartment.getSociety().getSocietyType());
    }

    public static boolean isCommercialResident(ResidentApartment apartment) {
        return apartment != null && apartment.getSociety() != null
                && AppVariant.COMMERCIAL.name().equalsIgnoreCase(apartment.getSociety().getSocietyType());
    }

    /** True once the selected flat is no longer waiting for the admin's approval. */
    public static boolean isNotPendingResident() {
        ResidentApartment selected = getInstance().getSelectedResidentApartment();
        // False with no flat at all; any state other than PENDING, null included, counts as
        // approved.
        return selected != null && !"PENDING".equalsIgnoreCase(selected.getState());
    }

    public static boolean isFlatVerified() {
        return isNotPendingResident();
    }

    public Object getPendingApproval(Context context) {
        ResidentApartment selected = getSelectedResidentApartment();
        // Returns the pending flat itself, or null when nothing is pending.
        return selected != null && "PENDING".equalsIgnoreCase(selected.getState()) ? selected : null;
    }

    /** Whether the selected flat, owned by the user, is let out to a tenant who lives there. */
    public boolean getIsTenantResiding(Context context) {
        ResidentApartment selected = getSelectedResidentApartment();
        // Only the occupancy status "LETOUT", in any case, counts.
        return selected != null && selected.getApartment() != null
                && "LETOUT".equalsIgnoreCase(selected.getApartment().getOccupancyStatus());
    }

    public Boolean isForumModerator(Context context) {
        // Null rather than false when no user is stored.
        User user = getStoredUser(context);
        return user != null ? user.isAdminOfSelectedSociety() : null;
    }

    public String getPassCode() {
        UserDataWrapper wrapper = userData(app());
        Apartment apartment = getSelectedApartment();
        // The code comes from the pass-code map keyed by the selected apartment's id; without an
        // entry there, the "passcode_pref" preference is used.
        if (wrapper != null && wrapper.getData() != null && wrapper.getData().getPassCodes() != null && apartment != null) {
            String code = wrapper.getData().getPassCodes().get(apartment.getId());
            if (code != null) {
                return code;
            }
        }
        return pref("passcode_pref", "");
    }

    public String getBeaconKey(Context context) {
        // Person id and pass code joined by "_": "p1" and "4821" give "p1_4821"; with neither
        // stored the key is just "_".
        return getCurrentPersonId(context) + "_" + getPassCode();
    }

    public List<String> getFamilyIds(Context context) {
        // Ids of the stored family members in stored order; empty when there are none.
        List<String> ids = new ArrayList<>();
        UserDataWrapper wrapper = userData(context);
        if (wrapper != null && wrapper.getData() != null && wrapper.getData().getFamily() != null) {
            for (com.app.nobrokerhood.models.CoTenants member : wrapper.getData().getFamily()) {
                ids.add(member.getId());
            }
        }
        return ids;
    }

    // ---------------------------------------------------------------- society features and config

    public SocietyFeatureWrapper getSocietyFeatures() {
        // Stored under "society_feature", which logout blanks.
        return PreferenceStore.INSTANCE.loadCached(app(), "society_feature", SocietyFeatureWrapper.class);
    }

    public Map<String, Boolean> getSocietyFeatureMap() {
        // Built afresh from the stored features on each call; when a feature type appears twice,
        // the later entry wins.
        Map<String, Boolean> map = new HashMap<>();
        SocietyFeatureWrapper wrapper = getSocietyFeatures();
        if (wrapper != null && wrapper.getData() != null) {
            for (SocietyFeature feature : wrapper.getData()) {
                map.put(feature.getFeatureType(), feature.isEnable());
            }
        }
        return map;
    }

    public static boolean isFeatureEnabled(String featureName, boolean defaultValue) {
        Map<String, Boolean> map = getInstance().getSocietyFeatureMap();
        // A feature missing from the map takes defaultValue; one present as false stays false
        // whatever the default.
        Boolean enabled = map.get(featureName);
        return enabled != null ? enabled : defaultValue;
    }

    public static boolean isP2PCallingEnabled() {
        // Off unless the society lists it as enabled.
        return isFeatureEnabled("P2P_CALLING", false);
    }

    public static boolean isApartmentHidden() {
        return isFeatureEnabled("HIDE_APARTMENT", false);
    }

    public static ChatConfiguration loadChatConfig() {
        // Never null: a failed or missing config gives a new ChatConfiguration with its own field
        // defaults.
        ChatConfiguration configuration = getCachedObject(app(), "chat_configuration", "default_chat_configuration", ChatConfiguration.class);
        return configuration != null ? configuration : new ChatConfiguration();
    }

    public static AppConfig getAppConfig() {
        // Never null; a new AppConfig has both flags false.
        AppConfig config = getCachedObject(app(), "app_config", "default_app_config", AppConfig.class);
        return config != null ? config : new AppConfig();
    }

    public static VoipConfiguration getVoipConfiguration() {
        // May be null when neither the stored config nor the asset parses.
        return getCachedObject(app(), "voip_configuration", "default_voip_configuration", VoipConfiguration.class);
    }

    public HomeGradientConfig getHomeGradientConfig() {
        return getCachedObject(app(), "home_gradient_config", "default_home_gradient_config", HomeGradientConfig.class);
    }

    public HeaderFooterDynamicData getHeaderFooterData() {
        return getCachedObject(app(), "header_footer_data", "default_header_footer_data", HeaderFooterDynamicData.class);
    }

    public HybridPageConfig getHybridPageConfig(String page) {
        // Null for a page the config does not name; the whole map is parsed on every call.
        return readConfigMap("hybrid_page_config", HybridPageConfig.class).get(page);
    }

    public static Map<String, HybridLoaderData> getHybridLoaders(Context context) {
        return getInstance().readConfigMap("hybrid_loaders", HybridLoaderData.class);
    }

    public Map<String, FilterNames> getComplaintFilters() {
        return readConfigMap("complaint_filters", FilterNames.class);
    }

    public Map<String, HomeTileNames> getHomeTiles() {
        return readConfigMap("home_tiles", HomeTileNames.class);
    }

    public ChatHomeTileName getChatHomeTileName() {
        return getCachedObject(app(), "chat_home_tile", "default_chat_home_tile", ChatHomeTileName.class);
    }

    public String getChatTabTitle(Context context) {
        ChatHomeTileName tile = getChatHomeTileName();
        // "Chats" when the config or its navigation title is missing.
        return tile != null && !TextUtils.isEmpty(tile.getNavigation_title()) ? tile.getNavigation_title() : "Chats";
    }

    public String getBottomNavConfigJson(Context context) {
        // The raw JSON text, left for the caller to parse.
        return readConfig(context, "bottom_nav_config", "default_bottom_nav_config");
    }

    public List<OnboardTextModel> getOnBoardingTexts() {
        return getCachedList(app(), "onboarding_texts", "default_onboarding_texts", OnboardTextModel.class);
    }

    public List<DocumentTypeModel> getDocumentTypes() {
        return getCachedList(app(), "document_types", "default_document_types", DocumentTypeModel.class);
    }

    public List<MyDailyHelpInviteModel> getDailyHelpInvites() {
        return getCachedList(app(), "daily_help_invites", "default_daily_help_invites", MyDailyHelpInviteModel.class);
    }

    public List<NotifyGateRemoteConfig> getCabCompanies() {
        return getCachedList(app(), "cab_companies", "default_cab_companies", NotifyGateRemoteConfig.class);
    }

    public List<NotifyGateRemoteConfig> getCabCompanyList() {
        return getCabCompanies();
    }

    public List<NotifyGateRemoteConfig> getDeliveryCompanies() {
        return getCachedList(app(), "delivery_companies", "default_delivery_companies", NotifyGateRemoteConfig.class);
    }

    public List<NotifyGateRemoteConfig> getDeliveryCompanyList() {
        return getDeliveryCompanies();
    }

    public List<NotifyGateRemoteConfig> getCabConfigs() {
        return getCabCompanies();
    }

    public List<NotifyGateRemoteConfig> getDeliveryConfigs() {
        return getDeliveryCompanies();
    }

    /** The other kinds of visitor (services) a resident can tell the gate about. */
    public List<NotifyGateRemoteConfig> getOtherServices() {
        return getCachedList(app(), "other_services", "default_other_services", NotifyGateRemoteConfig.class);
    }

    /** The JSON of the note shown after a UPI payment was submitted for the admin to confirm. */
    public String getInstitutionMessage() {
        return readConfig(app(), "institution_message", "default_institution_message");
    }

    /** Who may answer a poll: all residents, owners or tenants. */
    public static ArrayList<PollVisibilityOptions> getPollsVisibility(Context context) {
        ArrayList<PollVisibilityOptions> options = new ArrayList<>();
        options.add(new PollVisibilityOptions("RESIDENT", "All residents"));
        options.add(new PollVisibilityOptions("OWNER", "Owners"));
        options.add(new PollVisibilityOptions("TENANT", "Tenants"));
        return options;
    }

    /** Multiple choice first, then single choice. */
    public static ArrayList<QuestionType> getQuestionType(Context context) {
        ArrayList<QuestionType> types = new ArrayList<>();
        // The labels come from string resources and follow the device language, while the other
        // two fields are fixed.
        types.add(new QuestionType("multiple_choice", "MULTIPLE", context.getString(com.app.nobrokerhood.R.string.multiple)));
        types.add(new QuestionType("single_choice", "SINGLE", context.getString(com.app.nobrokerhood.R.string.single)));
        return types;
    }

    /** The forum's header card is switched off in the app config. */
    public boolean isHeaderDisabled() {
        // Read from the app flag "disable_forum_header", unlike isHeaderBlocked, which asks the
        // society's feature list.
        return getBooleanFlag("disable_forum_header", false);
    }

    /** The society turned the forum's header card off. */
    public static boolean isHeaderBlocked() {
        return isFeatureEnabled("BLOCK_FORUM_HEADER", false);
    }

    /** Numbers (test and demo accounts) listed in the config as getting no promotions. */
    public static boolean isRestrictedNumber(String phone) {
        // Only digits are compared, so a number with "+", spaces or dashes reduces to its digits;
        // a null or digit-free number is never restricted.
        String digits = phone != null ? phone.replaceAll("\\D", "") : "";
        if (digits.isEmpty()) {
            return false;
        }
        for (String number : getCachedList(app(), "restricted_numbers", "default_restricted_numbers", String.class)) {
            String listed = number != null ? number.replaceAll("\\D", "") : "";
            // A match when either digit string ends with the other, so a number with its country
            // code matches a listed one without it: "911234567890" matches listed "1234567890",
            // and the reverse matches too.
            if (!listed.isEmpty() && (digits.endsWith(listed) || listed.endsWith(digits))) {
                return true;
            }
        }
        return false;
    }

    public String getLogoBaseUrl() {
        // BASE_URL plus "logos/" when the config stores no base.
        return pref("logo_base_url", ApiUrls.BASE_URL + "logos/");
    }

    public String getCompanyIconUrl(String company) {
        // Cab companies are searched before delivery companies; the first display name equal
        // ignoring case wins, and its icon name is appended to the logo base URL.
        List<NotifyGateRemoteConfig> all = new ArrayList<>(getCabCompanies());
        all.addAll(getDeliveryCompanies());
        for (NotifyGateRemoteConfig config : all) {
            if (config.getDisplayName() != null && config.getDisplayName().equalsIgnoreCase(company)) {
                return getLogoBaseUrl() + config.getIconName();
            }
        }
        // An unknown company gives "", which showCompanyLogoWithFlag takes as no logo.
        return "";
    }

    /** Comma separated ISO codes of the countries the phone pickers offer. */
    public String getCountryList() {
        return pref("country_list", "IN,AE,US,GB,SG");
    }

    public String readUpiJson() {
        // Both asset readers go to the bundled files directly, never to a stored value.
        return readEnvironmentAsset("default_upi_list");
    }

    public String getDefaultPayNowServiceOptions() {
        return readEnvironmentAsset("default_pay_now_service_options");
    }

    public static String getCurrencySymbol(Context context) {
        ResidentApartment selected = getInstance().getSelectedResidentApartment();
        String symbol = selected != null && selected.getSociety() != null ? selected.getSociety().getCurrencySymbol() : null;
        // A missing or empty society symbol gives the built-in default sign.
        return TextUtils.isEmpty(symbol) ? "\u20B9" : symbol;
    }

    public static long getLastSyncTime() {
        return AppState.INSTANCE.lastSyncTime;
    }

    public int getAppVersionCode() {
        try {
            // The long version code cast to int; 0 if the app's own package cannot be found.
            return (int) app().getPackageManager().getPackageInfo(app().getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Posted each time the society config is stored, so that home rebuilds its tiles and tabs from it. */
    public static final androidx.lifecycle.MutableLiveData<Long> configStored = new androidx.lifecycle.MutableLiveData<>();

    /** Reads the society config from the server and saves it with the other cached config. */
    public void fetchSecuredConfig() {
        // The society id from getSocietyId goes into the query as it is, unencoded.
        String url = ApiUrls.BASE_URL + "api/v1/secured/config/get?societyId=" + getSocietyId(app());
        // Object.class makes Gson return a generic map, which the callback turns back into JSON
        // text to walk with org.json.
        new ApiRequest<>(url, null, Request.Method.GET, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                try {
                    // Only the "data" object is stored; a reply without it stores nothing but
                    // still marks the config fetched and posts configStored.
                    JSONObject data = new JSONObject(gson.toJson(response)).optJSONObject("data");
                    if (data != null) {
                        JSONArray keys = data.names();
                        // Each top-level key of data becomes a preference of the same name,
                        // overwriting the older value.
                        for (int i = 0; keys != null && i < keys.length(); i++) {
                            String key = keys.getString(i);
                            // a society's switch (true / false) is read with getBoolean
                            if (data.get(key) instanceof Boolean) {
                                prefs.PreferenceStore.getInstance().putBoolean(app(), key, data.getBoolean(key));
                            } else {
                                // Everything else is stored as text: nested objects and arrays as
                                // JSON that readConfig parses later, numbers as digits, and a JSON
                                // null as "null", which the list readers turn into an empty list.
                                SharedPrefsHelper.getInstance().putString(app(), key, data.get(key).toString());
                            }
                        }
                    }
                    // Marked and posted only after every key is written, so observers of
                    // configStored read the new values; a failure part way skips both and leaves
                    // the keys written so far.
                    AppUtils.setFirebaseConfigFetched(true);
                    configStored.postValue(System.currentTimeMillis());
                } catch (Exception e) {
                    AppLogger.e(e);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // On failure the values cached before stay in use.
                AppLogger.e(error);
            }
        }, Object.class).execute();
    }

    public Map<String, Request<?>> getActiveRequests() {
        return activeRequests;
    }

    // ---------------------------------------------------------------- toasts and dialogs

    public void showToast(String message, Context context) {
        // A null context or empty text shows nothing.
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showMessage(String message, Context context) {
        showToast(message, context);
    }

    public void showErrorToast(String message, Context context) {
        showToast(message, context);
    }

    public void showSuccessToast(String message, Context context) {
        showToast(message, context);
    }

    /** The same text again within two seconds is not shown twice. */
    public void showDedupedToast(String message, Context context) {
        long now = System.currentTimeMillis();
        // The same text within 2000 ms of the last shown one is dropped: shown at t, repeated at t
        // + 1.5 s it is skipped, at t + 2.5 s shown. A skipped toast does not restart the window,
        // and a different text is always shown.
        if (message != null && message.equals(lastToast) && now - lastToastTime < 2000) {
            return;
        }
        lastToast = message;
        lastToastTime = now;
        showToast(message, context);
    }

    public void showAlertDialog(Context context, String title, String message, String positiveText,
                                android.content.DialogInterface.OnClickListener listener) {
        // The context must be able to show a window, such as an activity; a null listener lets the
        // button just close the dialog.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, listener)
                .show();
    }

    private void showInfoDialog(Context context, String message) {
        if (context != null) {
            showAlertDialog(context, null, message, "OK", null);
        }
    }

    public void showErrorDialog(Context context) {
        showInfoDialog(context, "Your flat is not verified yet. You can use this once the society admin approves it.");
    }

    public void showUserNotVerified(Context context) {
        showErrorDialog(context);
    }

    public void showUserNotVerifiedAlert(Context context) {
        showErrorDialog(context);
    }

    public void showUnverifiedUserAlert(Context context) {
        showErrorDialog(context);
    }

    /** For a user whose account is not verified yet. */
    public void showVerificationPrompt(Context context) {
        showInfoDialog(context, "Please verify your account to use this.");
    }

    /** A date picker starting today; the picked date goes to callback as "dd MMM, yyyy". */
    public static void showDatePicker(Context context, DateCallback callback) {
        Calendar today = Calendar.getInstance();
        // DatePickerDialog gives a zero-based month, which Calendar.set also takes, so no offset
        // is needed; the time of day stays as now, and the date is written in English whatever the
        // device language.
        new DatePickerDialog(context, (view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            picked.set(year, month, day);
            callback.onTextResult(getFormatDate(picked.getTimeInMillis(), "dd MMM, yyyy"));
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }

    public static void showWhatsNew(WhatsNewResponse response, Activity activity) {
        // Nothing is shown without a response or once the activity is finishing, since a dialog
        // cannot be attached to a finishing window.
        if (response == null || activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("What's new")
                .setMessage(response.getMsg())
                .setPositiveButton("OK", null)
                .show();
    }

    public void showFlatNotVerifiedDialog(Activity activity) {
        showErrorDialog(activity);
    }

    public void showRedirectDialog(Activity activity) {
        showInfoDialog(activity, "Your request for this flat is still with the society admin.");
    }

    public void showChatAuthDialog(Activity activity) {
        showInfoDialog(activity, "Chat opens once your flat is verified.");
    }

    /** Asks before leaving a screen with unsaved input; yes closes the screen. */
    public void showConfirmDialog(Activity activity, Object unsavedChanges) {
        // Discard finishes the activity; Cancel only closes the dialog.
        new AlertDialog.Builder(activity)
                .setMessage("Discard your changes?")
                .setPositiveButton("Discard", (dialog, which) -> activity.finish())
                .setNegativeButton("Cancel", null)
                .show();
    }

    public void showPhotoOptionsDialog(Activity activity, int cameraPermissionCode, int storagePermissionCode,
                                       int cameraRequestCode, int galleryRequestCode, PhotoOptionsListener listener) {
        String[] options = {"Take Photo", "Choose from Gallery", "Remove Photo", "Cancel"};
        new AlertDialog.Builder(activity)
                .setTitle("Profile Photo")
                .setItems(options, (dialog, which) -> {
                    // Items by index: 0 camera, 1 gallery, 2 remove, 3 cancel, which only closes
                    // the dialog.
                    if (which == 0) {
                        // Without camera permission it asks for it and stops; the user picks the
                        // option again after granting.
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, cameraPermissionCode);
                            return;
                        }
                        // the camera writes the photo to a new file, whose Uri the profile screen keeps for the result
                        File file = createMediaFile(1);
                        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri(activity, file));
                        // The write grant lets the camera app store the photo into the app's file
                        // through the content Uri.
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        if (activity instanceof com.app.nobrokerhood.activities.EditMyProfileActivity) {
                            ((com.app.nobrokerhood.activities.EditMyProfileActivity) activity).setPhotoUri(Uri.fromFile(file));
                        }
                        activity.startActivityForResult(intent, cameraRequestCode);
                    } else if (which == 1) {
                        // The gallery needs the media read permission of this Android version;
                        // without it the request goes out and the option must be picked again.
                        if (needsStoragePermission(activity)) {
                            requestMediaPermission(activity, storagePermissionCode);
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        activity.startActivityForResult(intent, galleryRequestCode);
                    } else if (which == 2 && listener != null) {
                        // Remove only tells the listener; with a null listener it does nothing.
                        listener.onRemovePhotoClicked();
                    }
                    dialog.dismiss();
                })
                .show();
    }

    private void showImage(Context context, Object source, int placeholder) {
        // Nothing to show without a context or a source.
        if (context == null || source == null) {
            return;
        }
        // Glide fills the ImageView asynchronously, so the dialog opens at once and the image
        // appears once loaded; adjustViewBounds keeps its aspect ratio. A placeholder of 0 means
        // none.
        ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        RequestOptions options = placeholder != 0 ? new RequestOptions().placeholder(placeholder) : new RequestOptions();
        Glide.with(context).load(source).apply(options).into(imageView);
        new AlertDialog.Builder(context).setView(imageView).show();
    }

    public void showFullScreenImage(Context context, String url) {
        showImage(context, url, 0);
    }

    public void showFullImage(Activity activity, String url) {
        showImage(activity, url, 0);
    }

    public void showImagePreview(Context context, Uri uri) {
        showImage(context, uri, 0);
    }

    public void showImageDialog(String url, Activity activity, int placeholder) {
        showImage(activity, url, placeholder);
    }

    public void showFragmentDialog(String url, Activity activity, int placeholder) {
        showImage(activity, url, placeholder);
    }

    /** Marks the visitor present or absent for the date after a confirmation. */
    public void showAttendanceDialog(Activity activity, int type, String dateToSend, String dateToShow,
                                     api.ApiRepository.ResultCallback listener, String visitorId) {
        new AlertDialog.Builder(activity)
                .setMessage("Mark attendance for " + dateToShow + "?")
                .setPositiveButton("Yes", (dialog, which) -> {
                    // Form params of the POST: the visitor, the date in the form sent to the
                    // server, the type as its number text, and the selected society.
                    Map<String, String> params = new HashMap<>();
                    params.put("visitorId", visitorId);
                    params.put("date", dateToSend);
                    params.put("type", String.valueOf(type));
                    params.put("societyId", getSocietyId(activity));
                    new ApiRequest<>(ApiUrls.BASE_URL + "api/v1/secured/attendance/mark", params, Request.Method.POST,
                            new ApiCallback<com.app.nobrokerhood.models.Response>() {
                                @Override
                                public void onSuccess(com.app.nobrokerhood.models.Response response) {
                                    // Shows the server's message, nothing when it is empty; the
                                    // listener gets the reply tagged "MarkAttendance".
                                    showToast(response.getMsg(), activity);
                                    if (listener != null) {
                                        listener.onCallBack(response, "MarkAttendance");
                                    }
                                }

                                @Override
                                public void onError(VolleyError error) {
                                    showToast("Something went wrong", activity);
                                }
                            }, com.app.nobrokerhood.models.Response.class).execute();
                })
                .setNegativeButton("No", null)
                .show();
    }

    /** Ends a frequent visitor's entries after a confirmation; the reply goes to listener as "cancelFrequent". */
    public void showFrequencyChangeDialog(Context context, String company, api.ApiRepository.ResultCallback listener,
                                          String id, androidx.fragment.app.FragmentManager fragmentManager) {
        new AlertDialog.Builder(context)
                .setMessage("Stop allowing " + (company != null ? company : "this visitor") + " in?")
                .setPositiveButton("Yes", (dialog, which) -> {
                    Map<String, String> params = new HashMap<>();
                    params.put("id", id);
                    // Sent with a "Please wait..." progress dialog, which ApiRequest closes on
                    // success and on failure.
                    new ApiRequest<>(ApiUrls.BASE_URL + "api/v1/secured/visit/frequent/cancel", params, Request.Method.POST,
                            new ApiCallback<com.app.nobrokerhood.models.Response>() {
                                @Override
                                public void onSuccess(com.app.nobrokerhood.models.Response response) {
                                    listener.onCallBack(response, "cancelFrequent");
                                }

                                @Override
                                public void onError(VolleyError error) {
                                    showToast("Something went wrong", context);
                                }
                            }, com.app.nobrokerhood.models.Response.class).execute("Please wait...", fragmentManager);
                })
                .setNegativeButton("No", null)
                .show();
    }

    // ---------------------------------------------------------------- views, colours, text

    public static float dpToPx(int dp) {
        // Uses the application's display metrics: 8 dp at density 2.75 gives 22 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, app().getResources().getDisplayMetrics());
    }

    public static String colorOrDefault(String color, String defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        // Validated by parsing and dropping the result: "#12" fails and gives defaultColor, while
        // a valid text such as "#FF0000" is returned as given.
        try {
            Color.parseColor(color);
            return color;
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    public static Spanned buildStyledText(String text) {
        // Legacy HTML mode; null text reads as "" rather than failing.
        return Html.fromHtml(text != null ? text : "", Html.FROM_HTML_MODE_LEGACY);
    }

    public static void applyTextStyle(TextView textView) {
        // toString drops spans already on the view, so only the HTML in the plain text is styled.
        textView.setText(buildStyledText(textView.getText().toString()));
    }

    private static GradientDrawable rounded(Context context, int colorRes, float radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The radius in dp is cast to int first, so 8.5 would become 8. App resource ids carry
        // 0x7f in their top byte while an opaque colour carries 0xff, which is how the colour line
        // below tells them apart; a translucent colour int would be taken as a resource id.
        drawable.setCornerRadius(dpToPx((int) radiusDp));
        // a colour resource, or an opaque colour itself (the visitor list passes getRoleColor's)
        drawable.setColor(colorRes >>> 24 == 0xff ? colorRes : ContextCompat.getColor(context, colorRes));
        return drawable;
    }

    public GradientDrawable createBorderedDrawable(Context context, int colorRes, int borderColorRes) {
        GradientDrawable drawable = rounded(context, colorRes, 8);
        // A 1 dp stroke; the border argument is always treated as a resource id, never as a colour
        // int.
        drawable.setStroke((int) dpToPx(1), ContextCompat.getColor(context, borderColorRes));
        return drawable;
    }

    public GradientDrawable createRoundedBackground(Context context, int colorRes) {
        return rounded(context, colorRes, 8);
    }

    public GradientDrawable createRoundedBackground2(Context context, int colorRes) {
        return rounded(context, colorRes, 16);
    }

    /** A filled circle, as used for status dots. */
    public GradientDrawable createCircleBackground(Context context, int colorRes) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(ContextCompat.getColor(context, colorRes));
        return drawable;
    }

    /**
     * Eight colours; getRoleColor picks one by String.hashCode, which is the same on every run, so
     * a name always maps to the same colour.
     */
    private static final String[] ROLE_COLORS = {"#3F51B5", "#009688", "#E91E63", "#FF9800", "#795548", "#607D8B", "#8BC34A", "#9C27B0"};

    /** One fixed colour per role or visitor type name. */
    public static int getRoleColor(String type, Context context) {
        if (TextUtils.isEmpty(type) || "NA".equalsIgnoreCase(type)) {
            // Empty or "NA" types share a neutral grey outside the palette.
            return Color.parseColor("#9E9E9E");
        }
        // Upper-casing first gives "maid" and "MAID" the same colour; the index is the hash's
        // absolute value modulo 8.
        return Color.parseColor(ROLE_COLORS[Math.abs(type.toUpperCase(Locale.ROOT).hashCode()) % ROLE_COLORS.length]);
    }

    public static int getTypeColor(String type, Context context) {
        return getRoleColor(type, context);
    }

    /** "HOUSE_MAID" reads "House Maid". */
    public String resolveDisplayName(String type) {
        // Underscores become spaces before capitalizeWords, which lowercases the rest of each
        // word.
        return capitalizeWords(type != null ? type.replace("_", " ") : "");
    }

    public String getTypeLabel(String type) {
        return resolveDisplayName(type);
    }

    public String getScaleTypeLabel() {
        // International societies get the Fahrenheit label, all others Celsius.
        return isInternationalSociety() ? "Temp (\u00B0F)" : "Temp (\u00B0C)";
    }

    public String capitalizeWords(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        // The whole text is trimmed, lowercased and split on runs of whitespace, then each word's
        // first letter is upper-cased: "  HOUSE   maid " gives "House Maid". Trimming first keeps
        // an empty word away from charAt(0).
        for (String word : text.trim().toLowerCase(Locale.ROOT).split("\\s+")) {
            if (out.length() > 0) {
                out.append(' ');
            }
            out.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return out.toString();
    }

    /** "like" reads "Like". */
    public static String capitalizeFirstLetter(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Only the first character changes: "hELLO" gives "HELLO".
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    /** A person's name with each word capitalised; null reads "". */
    public static String formatName(String name) {
        return getInstance().capitalizeWords(name);
    }

    /** The app's drawable of that name (or "ic_" + name), else the plain placeholder. */
    private int iconRes(String name) {
        if (!TextUtils.isEmpty(name)) {
            // The name is normalised to a resource name: "Daily Help" gives "daily_help", tried as
            // it is and then as "ic_daily_help".
            String key = name.trim().toLowerCase(Locale.ROOT).replace(' ', '_').replace('-', '_');
            int id = getNotificationIconRes(key);
            if (id == 0) {
                id = getNotificationIconRes("ic_" + key);
            }
            if (id != 0) {
                return id;
            }
        }
        // Never 0: an unknown or empty name gives the placeholder drawable.
        return com.app.nobrokerhood.R.drawable.ic_placeholder;
    }

    public int getIconResId(String name) {
        return iconRes(name);
    }

    public int getDirectoryIcon(String name) {
        return iconRes(name);
    }

    public int getProfileOptionIcon(String name) {
        return iconRes(name);
    }

    public int getPaymentIconRes(String paymentMode) {
        return iconRes(paymentMode);
    }

    public static int getEmojiResId(String emoji) {
        return app.forum.ForumHelperKt.getReactionIconRes(emoji);
    }

    public Drawable getDrawableByName(Context context, String name) {
        // Null when no drawable has exactly that name.
        int id = getNotificationIconRes(name);
        return id != 0 ? ContextCompat.getDrawable(context, id) : null;
    }

    public int getNotificationIconRes(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        // getIdentifier looks the name up at run time and returns 0 when there is none.
        return app().getResources().getIdentifier(name, "drawable", app().getPackageName());
    }

    /** "@[Name](id)" mentions read as "@Name". */
    public String replaceMentionTags(SpannableStringBuilder builder) {
        // Group 1 captures the name inside the brackets, and the whole bracket-and-parenthesis
        // part becomes "@" plus that name: "hi @[Team](42)" becomes "hi @Team".
        Matcher matcher = Pattern.compile("@\\[([^\\]]+)\\]\\([^)]*\\)").matcher(builder);
        List<int[]> ranges = new ArrayList<>();
        List<String> names = new ArrayList<>();
        while (matcher.find()) {
            ranges.add(new int[]{matcher.start(), matcher.end()});
            names.add("@" + matcher.group(1));
        }
        // Replaced from last to first so that the earlier matches keep their offsets as the text
        // shrinks; the builder itself is changed and its other spans stay.
        for (int i = ranges.size() - 1; i >= 0; i--) {
            builder.replace(ranges.get(i)[0], ranges.get(i)[1], names.get(i));
        }
        return builder.toString();
    }

    public static void setViewHeight(View view, Activity activity, float heightFactor, int heightInDp) {
        if (view == null || activity == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // heightInDp above 0 wins; otherwise a share of the screen height, so 0.5 of 2400 px gives
        // 1200. The view must already have layout params, as it has once it sits in a parent.
        params.height = heightInDp > 0 ? (int) dpToPx(heightInDp)
                : (int) (activity.getResources().getDisplayMetrics().heightPixels * heightFactor);
        view.setLayoutParams(params);
    }

    /** Puts the rupee sign at the start (or end) of an amount field. */
    public static void alignEditTextDrawable(EditText editText, Context context, boolean atEnd) {
        Drawable[] drawables = editText.getCompoundDrawablesRelative();
        // The icon is taken from the start slot, else the end slot, and moved to the requested
        // side; the top and bottom drawables are cleared.
        Drawable icon = drawables[0] != null ? drawables[0] : drawables[2];
        if (atEnd) {
            editText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, icon, null);
        } else {
            editText.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
        }
    }

    /** The nudge card takes a share of the screen's height by its type: full, half, or 40 %. */
    public static void setCardHeight(View view, Activity activity, String nudgeType) {
        // FULL is 0.9 of the screen, not all of it: on a 2400 px screen FULL, HALF and any other
        // type give 2160, 1200 and 960 px.
        float factor = "FULL".equalsIgnoreCase(nudgeType) ? 0.9f : "HALF".equalsIgnoreCase(nudgeType) ? 0.5f : 0.4f;
        setViewHeight(view, activity, factor, 0);
    }

    /**
     * Shows (show) or hides the view of that id with a circle growing from, or shrinking to, its
     * end (corner 1) or start; without animate it only switches visibility.
     */
    public void revealView(Activity activity, int viewId, int corner, boolean animate, boolean show) {
        View view = activity != null ? activity.findViewById(viewId) : null;
        if (view == null) {
            return;
        }
        // A circular reveal needs a view attached to a window; without animation, or when
        // detached, only visibility changes.
        if (!animate || !view.isAttachedToWindow()) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
            return;
        }
        // corner 1 starts at the right edge, anything else at the left, halfway down.
        int cx = corner == 1 ? view.getWidth() : 0;
        int cy = view.getHeight() / 2;
        // The radius is the diagonal, so the circle covers the whole view from either edge: a 300
        // × 400 view gives 500.
        float radius = (float) Math.hypot(view.getWidth(), view.getHeight());
        android.animation.Animator animator = ViewAnimationUtils.createCircularReveal(view, cx, cy, show ? 0 : radius, show ? radius : 0);
        // A view being shown must be visible before the animation starts so that it is drawn; one
        // being hidden stays visible until the circle has shrunk, then becomes GONE.
        if (show) {
            view.setVisibility(View.VISIBLE);
        } else {
            animator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    view.setVisibility(View.GONE);
                }
            });
        }
        animator.start();
    }

    public void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    // ---------------------------------------------------------------- keyboard

    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT lets the system decline when the user did not explicitly ask for input.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        // The decor view stands in when nothing has focus, so there is always a window token to
        // hide the keyboard from.
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void hideKeyboardForView(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isKeyboardShown(Activity activity) {
        if (activity == null) {
            return false;
        }
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(activity.getWindow().getDecorView());
        // Insets are null before the decor view is attached, which reads as hidden.
        return insets != null && insets.isVisible(WindowInsetsCompat.Type.ime());
    }

    public static void hideKeyboardSafely(Context context) {
        Activity activity = activityOf(context);
        if (activity != null) {
            hideKeyboard(activity);
        }
    }

    public void toggleKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles: shows the keyboard when hidden and hides it when shown.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public void toggleKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    private static Activity activityOf(Context context) {
        // Walks down wrapped contexts to an activity. The application context is a wrapper whose
        // base is not one, so for it the loop ends with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // ---------------------------------------------------------------- images and files

    public RequestOptions getPlaceholderImage() {
        // The same default picture is the placeholder while loading and the error image on
        // failure.
        return new RequestOptions().placeholder(com.app.nobrokerhood.R.drawable.default_profile_image)
                .error(com.app.nobrokerhood.R.drawable.default_profile_image);
    }

    public RequestOptions getDefaultImageOptions() {
        // The placeholder options with circle cropping added.
        return getPlaceholderImage().circleCrop();
    }

    public void loadImage(String url, Context context, ImageView imageView, boolean circle) {
        RequestOptions options = circle ? getDefaultImageOptions() : getPlaceholderImage();
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void loadImageInto(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    /** Opens the photo full screen on a tap, when there is one to show. */
    public void bindDoorClick(String photoUrl, Activity activity, ImageView imageView, boolean clickable) {
        // Without a photo, or when not clickable, the click is removed, so a reused list row does
        // not keep the click of its previous item.
        if (clickable && !TextUtils.isEmpty(photoUrl)) {
            imageView.setOnClickListener(v -> showFullScreenImage(activity, photoUrl));
        } else {
            imageView.setOnClickListener(null);
        }
    }

    public void bindPhotoClick(String photoUrl, int placeholder, Activity activity, ImageView imageView, boolean clickable) {
        Glide.with(activity).load(photoUrl).apply(new RequestOptions().placeholder(placeholder)).into(imageView);
        if (clickable && !TextUtils.isEmpty(photoUrl)) {
            imageView.setOnClickListener(v -> showImageDialog(photoUrl, activity, placeholder));
        } else {
            imageView.setOnClickListener(null);
        }
    }

    public void showCompanyLogo(ImageView imageView, String company) {
        showCompanyLogoWithFlag(imageView, company, true);
    }

    /** Shows the company's logo; without one the view is hidden when hideIfMissing. */
    public void showCompanyLogoWithFlag(ImageView imageView, String company, boolean hideIfMissing) {
        String url = getCompanyIconUrl(company);
        // An empty URL means the company has no icon in the cab or delivery config.
        if (TextUtils.isEmpty(url)) {
            if (hideIfMissing) {
                imageView.setVisibility(View.GONE);
            }
            return;
        }
        // Made visible again explicitly, since a reused row may have been hidden for an earlier
        // company.
        imageView.setVisibility(View.VISIBLE);
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    /** A new photo (or, type 3, video) file in the app's Pictures/"Android File Upload" folder, where the screens look for captures. */
    public static File createMediaFile(int type) {
        // Prefers the app's external Pictures folder and uses internal files when external storage
        // is unavailable; mkdirs does nothing when the folder exists.
        File base = app().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File dir = new File(base != null ? base : app().getFilesDir(), "Android File Upload");
        dir.mkdirs();
        // Only a name is chosen; the file is not created. The stamp has second precision, so two
        // calls within one second return the same file. Type 3 gives a "VID_" .mp4 name, every
        // other type an "IMG_" .jpg.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        return new File(dir, (type == 3 ? "VID_" + stamp + ".mp4" : "IMG_" + stamp + ".jpg"));
    }

    public static File getOutputMediaFile(int type) {
        return createMediaFile(type);
    }

    /** A content Uri for a new photo (1) or video (3) file, to hand to the camera. */
    public static Uri getMediaUri(Context context, int type) {
        try {
            // Null, with the failure logged, if the file or its Uri cannot be made.
            return contentUri(context, createMediaFile(type));
        } catch (Exception e) {
            AppLogger.e(e);
            return null;
        }
    }

    /** The file's Uri for other apps: through the app's file provider, or a file Uri where none is declared. */
    private static Uri contentUri(Context context, File file) {
        try {
            // The authority must match the app's file provider declaration; a file outside its
            // paths throws IllegalArgumentException.
            return androidx.core.content.FileProvider.getUriForFile(context, "com.app.nobrokerhood.provider", file);
        } catch (IllegalArgumentException e) {
            // Fallback: a plain file Uri to the same file.
            return Uri.fromFile(file);
        }
    }

    public static Uri getOutputMediaFileUri(Context context, int type) {
        return getMediaUri(context, type);
    }

    /** Scales the image down so its longer side is at most maxSize, as a new JPEG file. */
    public static Uri resizeImageUri(Uri uri, int maxSize, Context context) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // Null when the stream is not an image Android can decode.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            // scale = min(1, maxSize / longer side): 4000 × 3000 at maxSize 1024 gives 0.256 and
            // 1024 × 768. An image already small enough keeps its size but is still written again
            // as a new JPEG.
            float scale = Math.min(1f, (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            }
            return getInstance().bitmapToUri(context, bitmap);
        } catch (Exception e) {
            AppLogger.e(e);
            // Any failure, an unreadable Uri included, gives null; the try closes the stream
            // either way.
            return null;
        }
    }

    public static Uri resizeImage(Uri uri, int maxSize, Context context) {
        Uri resized = resizeImageUri(uri, maxSize, context);
        // Keeps the original Uri when resizing fails.
        return resized != null ? resized : uri;
    }

    public Uri bitmapToUri(Context context, Bitmap bitmap) {
        // Named by the current millisecond in the cache directory, so each call writes a new file.
        File file = new File(context.getCacheDir(), "img_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90 whatever the source format, so transparency is lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            AppLogger.e(e);
            // A failed write gives null; downloadBitmap then shares the text alone.
            return null;
        }
        // through the file provider, so that the resolver knows its type (image/jpeg) for uploads
        return contentUri(context, file);
    }

    /** Turns the bitmap upright as its file's EXIF orientation says. */
    public Bitmap correctImageOrientation(Bitmap bitmap, String path) {
        try {
            // Only the three plain rotations are handled; mirrored orientations and a missing tag
            // leave the bitmap as it is. A rotation of 90 or 270 swaps width and height.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            if (degrees == 0) {
                return bitmap;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            AppLogger.e(e);
            // An unreadable file or EXIF block returns the bitmap unchanged.
            return bitmap;
        }
    }

    /** Opens the camera on a new photo file; the screen gets that file's Uri through its setFileUri(Uri). */
    public void openCamera(Activity activity, int requestCode) {
        File file = createMediaFile(1);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri(activity, file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            // getMethod finds only public methods, inherited ones included; an activity without
            // setFileUri(Uri) gets a logged error and the camera still opens.
            activity.getClass().getMethod("setFileUri", Uri.class).invoke(activity, Uri.fromFile(file));
        } catch (ReflectiveOperationException e) {
            AppLogger.e(e);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public void openGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /** Loads the image, then shares it with the text; if it cannot be loaded, the text alone. */
    public void downloadBitmap(String text, String imageUrl, Activity activity) {
        // asBitmap makes Glide hand over a Bitmap rather than a Drawable; the target receives it
        // on the main thread.
        Glide.with(activity).asBitmap().load(imageUrl).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                Uri uri = bitmapToUri(activity, resource);
                if (uri == null) {
                    shareText(text, activity);
                    return;
                }
                // The image's content Uri goes over as text and is parsed back in shareText into
                // EXTRA_STREAM.
                shareText(activity, text, "", "Share", true, uri.toString());
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // A failed load still shares, with the text alone.
                shareText(text, activity);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    public void openFilePicker(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Fixed request code 1203, which the activity's result handler must match.
        activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1203);
    }

    // ---------------------------------------------------------------- permissions

    public static boolean hasPermission(Context context, String permission) {
        // A null context counts as not granted.
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static String mediaPermission() {
        // Android 13 and above take READ_MEDIA_IMAGES in place of storage reading.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    /**
     * The permission for reaching the user's pictures and files: images on Android 13 and above,
     * where storage writes can no longer be granted, and storage writes below.
     */
    public static String storagePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }

    /**
     * Registers a receiver for the download manager's completion broadcast. It comes from another
     * process, so Android 13 and above need the receiver registered as exported.
     */
    public static void registerDownloadCompleteReceiver(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public boolean needsStoragePermission(Context context) {
        return !hasPermission(context, mediaPermission());
    }

    /** True while the camera may not be used yet. */
    public boolean lacksCameraPermission(Context context) {
        return !hasPermission(context, Manifest.permission.CAMERA);
    }

    public boolean isCameraPermissionRequired(Activity activity) {
        return lacksCameraPermission(activity);
    }

    public boolean lacksContactsPermission(Activity activity) {
        return !hasPermission(activity, Manifest.permission.READ_CONTACTS);
    }

    public void requestCameraPermission(Activity activity, int requestCode) {
        requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, requestCode);
    }

    public void requestMediaPermission(Activity activity, int requestCode) {
        requestPermissions(activity, new String[]{mediaPermission()}, requestCode);
    }

    public void requestContactsPermission(Activity activity, int requestCode) {
        requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, requestCode);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (activity != null) {
            // A null activity requests nothing.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    public static void requestSinglePermission(Activity activity, String permission, int requestCode) {
        requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /** Asks for one permission once, noting under prefKey (e.g. "permission_write") that it was asked. */
    public static void requestPermission(Activity activity, String prefKey, String permission) {
        // Does nothing, and writes no mark, when the permission is already granted.
        if (activity == null || hasPermission(activity, permission)) {
            return;
        }
        // The mark is written before the request, so it says that the question was asked, not how
        // the user answered.
        prefs.PreferenceStore.getInstance().putBoolean(activity, prefKey, true);
        // The request code comes from the key: its hash modulo 255, made non-negative, so it lies
        // between 0 and 254, and that number reaches the activity's result handler.
        requestPermissions(activity, new String[]{permission}, Math.abs(prefKey.hashCode() % 0xff));
    }

    public static void requestPermissionsFromFragment(Activity activity, String[] permissions, int requestCode) {
        requestPermissions(activity, permissions, requestCode);
    }

    public boolean isCameraPermissionMissing(Activity activity) {
        return !hasPermission(activity, Manifest.permission.CAMERA);
    }

    public boolean isGalleryPermissionMissing(Activity activity) {
        return needsStoragePermission(activity);
    }

    public boolean lacksCallPermission(Activity activity) {
        return !hasPermission(activity, Manifest.permission.CALL_PHONE);
    }

    public void requestCallPhonePermission(Activity activity, int requestCode) {
        requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, requestCode);
    }

    public static boolean isAudioPermissionMissing(Activity activity) {
        return !hasPermission(activity, Manifest.permission.RECORD_AUDIO);
    }

    public static void requestAudioPermission(Activity activity, int requestCode) {
        requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, requestCode);
    }

    public AudioManager getAudioManager(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /** Explains why the call log is read; Allow asks for it and runs onAllow, Not now runs onNotNow. */
    public static void requestCallLogPermission(Activity activity, Runnable onAllow, Runnable onNotNow) {
        new AlertDialog.Builder(activity)
                .setMessage("Allow access to your call log to verify your number.")
                .setPositiveButton("Allow", (dialog, which) -> {
                    // Request code 1001 for both permissions together.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE}, 1001);
                    // onAllow runs as soon as the system prompt is raised, before the user answers
                    // it.
                    onAllow.run();
                })
                .setNegativeButton("Not now", (dialog, which) -> onNotNow.run())
                .show();
    }

    public boolean areNotificationsDisabled(Context context) {
        // True when the user turned off all of the app's notifications.
        return !NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static NotificationChannel getNotificationChannel(String channelId) {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Null without the service or when no channel has that id.
        return manager != null ? manager.getNotificationChannel(channelId) : null;
    }

    public static void openBatteryOptimizationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        // NEW_TASK lets a non-activity context start the settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // ---------------------------------------------------------------- network

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Looks at the active network only; the INTERNET capability says the network offers
        // internet, not that the server can be reached.
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public boolean isWifiOrMobileConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        // Wi-Fi, cellular or Ethernet transport counts; any other transport does not.
        return capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
    }

    /** "a=1&b=2", each key and value URL encoded. */
    public String buildQueryString(Map<String, ?> params) {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                // Keys and values are form-encoded, so a space becomes "+", and a null value
                // becomes the text "null": {a: "x y", b: null} gives "a=x+y&b=null". Order follows
                // the map's iteration order.
                query.append(encode(entry.getKey())).append('=').append(encode(String.valueOf(entry.getValue())));
            }
        }
        return query.toString();
    }

    public String urlEncodeUTF8(Map<String, ?> params) {
        return buildQueryString(params);
    }

    public static String buildUrl(String url, Map<String, String> params) {
        String query = getInstance().buildQueryString(params);
        // Without params the URL comes back unchanged.
        if (query.isEmpty()) {
            return url;
        }
        // Joins with "&" when the URL already holds a "?": "u" with {id: 7} gives "u?id=7", and
        // "u?x=1" gives "u?x=1&id=7".
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    public static String buildUrlFromQueryParams(String url, Map<String, String> params) {
        return buildUrl(url, params);
    }

    /** Sends the params to url and only logs the outcome. */
    public static <T> void postRequest(String url, Map<String, String> params, int method, Class<T> clazz) {
        // Fire and forget: the reply is only logged and nothing reaches the caller.
        new ApiRequest<>(url, params, method, new ApiCallback<T>() {
            @Override
            public void onSuccess(T response) {
                AppLogger.info(TAG, "posted " + url);
            }

            @Override
            public void onError(VolleyError error) {
                AppLogger.e(error);
            }
        }, clazz).execute();
    }

    private static String encode(String value) {
        try {
            // Every Java platform must support UTF-8, so the catch only satisfies the checked
            // exception.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    // ---------------------------------------------------------------- phone numbers and text checks

    private String defaultCountryCode() {
        ResidentApartment selected = getSelectedResidentApartment();
        // The selected society's default code without "+", so "+971" gives "971"; "91" when there
        // is none.
        String code = selected != null && selected.getSociety() != null ? selected.getSociety().getDefaultCountryCode() : null;
        return TextUtils.isEmpty(code) ? "91" : code.replace("+", "");
    }

    public Phonenumber.PhoneNumber parsePhoneNumber(String number) {
        try {
            // A number starting with "+" is parsed by its own country code; any other is read as a
            // number of region IN, whatever the society.
            String region = number != null && number.startsWith("+") ? null : "IN";
            return PhoneNumberUtil.createInstance(app()).parse(number, region);
        } catch (Exception e) {
            AppLogger.e(e);
            // On any parse failure a number is built from the default country code and the digits
            // of the input.
            return new Phonenumber.PhoneNumber().setCountryCode(Integer.parseInt(defaultCountryCode()))
                    .setNationalNumber(parseDigits(number));
        }
    }

    private static long parseDigits(String number) {
        // Non-digits are dropped and only the last 15 digits kept, the most E.164 allows a phone
        // number, which always fits in a long; no digits give 0.
        String digits = number != null ? number.replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits.length() > 15 ? digits.substring(digits.length() - 15) : digits);
    }

    /** The digits of the number without its country code. */
    public String formatPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        // Keeps digits and "+" only, so spaces, dashes and brackets go.
        String digits = phone.replaceAll("[^0-9+]", "");
        if (digits.startsWith("+")) {
            // With a country code the parsed national number is returned, so "+91 12345 67890"
            // gives "1234567890"; as a long it loses any leading zero. Without "+" the digits come
            // back as typed.
            return String.valueOf(parsePhoneNumber(digits).getNationalNumber());
        }
        return digits;
    }

    /** The number as the server takes it: "+" country code, then the national number. */
    public String formatPhoneNumber(String phone, String countryCode) {
        // An empty country code takes the society's default; "+" is removed from the code before
        // one is put back: ("12345 67890", "+44") gives "+441234567890".
        String code = TextUtils.isEmpty(countryCode) ? defaultCountryCode() : countryCode.replace("+", "");
        return "+" + code + formatPhoneNumber(phone);
    }

    public String formatPhoneWithCode(String phone, String countryCode) {
        // An empty phone gives "" rather than a lone country code.
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        String code = TextUtils.isEmpty(countryCode) ? defaultCountryCode() : countryCode.replace("+", "");
        return "+" + code + " " + formatPhoneNumber(phone);
    }

    public String addCountryCode(String phone) {
        // Numbers already starting with "+", and empty ones, come back as given.
        if (TextUtils.isEmpty(phone) || phone.startsWith("+")) {
            return phone;
        }
        return "+" + defaultCountryCode() + " " + phone;
    }

    public static boolean isValidPhone(String phone) {
        // An optional "+" and then 10 to 13 digits and nothing else, so a number with spaces or
        // dashes fails.
        return phone != null && phone.trim().matches("\\+?[0-9]{10,13}");
    }

    public static boolean isValidPhone(String phone, CountryCodePicker picker) {
        if (phone == null) {
            return false;
        }
        String digits = phone.trim();
        // Code "91" demands exactly 10 digits, any other country 6 to 13; no "+" or spaces are
        // allowed.
        if ("91".equals(picker.getSelectedCountryCode())) {
            return digits.matches("[0-9]{10}");
        }
        return digits.matches("[0-9]{6,13}");
    }

    public static boolean isValidPhoneNoLeadingZero(String phone, CountryCodePicker picker) {
        return isValidPhone(phone, picker) && !phone.trim().startsWith("0");
    }

    public static boolean isValidEmail(String email) {
        // Trimmed before matching Android's email pattern.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static boolean isNonEmpty(String text) {
        return text != null && !text.trim().isEmpty();
    }

    public boolean isNumericString(String text) {
        return text != null && text.trim().matches("[0-9]+");
    }

    public static boolean containsIgnoreCase(String text, String part) {
        // Locale.ROOT keeps lower-casing free of locale rules such as the Turkish dotted I.
        return text != null && part != null && text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }

    /** Shows the phone field for the picked country: digits only, as many as its numbers have. */
    public void setupPhoneInput(EditText input, CountryCodePicker picker, String countryCode) {
        input.setInputType(android.text.InputType.TYPE_CLASS_PHONE);
        // 10 digits for code "91", 13 otherwise. setFilters replaces every filter on the field,
        // including an emojiFilter set earlier.
        int maxLength = "91".equals(countryCode) ? 10 : 13;
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setupCountryCodePicker(CountryCodePicker picker) {
        // The picker starts at the society's default country code.
        picker.setDefaultCountryUsingPhoneCode(Integer.parseInt(defaultCountryCode()));
        picker.resetToDefaultCountry();
    }

    public static void moveSelectedContactsToTop(List<Contact> contacts) {
        List<Contact> selected = new ArrayList<>();
        List<Contact> others = new ArrayList<>();
        // A stable split: selected contacts move to the front in their old order and the rest
        // follow in theirs. The list is changed in place, so it must be modifiable.
        for (Contact contact : contacts) {
            (contact.isSelected() ? selected : others).add(contact);
        }
        contacts.clear();
        contacts.addAll(selected);
        contacts.addAll(others);
    }

    /** Whether any contact of the list shares a number with the given one. */
    public static boolean hasCommonPhone(List<Contact> contacts, Contact contact) {
        // False for null inputs; numbers must match as exact strings, so a number with its "+"
        // code and the same number without it do not match.
        if (contacts == null || contact == null || contact.getPhoneList() == null) {
            return false;
        }
        for (Contact other : contacts) {
            if (other.getPhoneList() == null) {
                continue;
            }
            for (String phone : contact.getPhoneList()) {
                if (other.getPhoneList().contains(phone)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The phone's contacts as a JSON array of {name, phone}. */
    public static String getPhoneContactsData() {
        JSONArray array = new JSONArray();
        // Without the contacts permission the result is "[]".
        if (!hasPermission(app(), Manifest.permission.READ_CONTACTS)) {
            return array.toString();
        }
        // One row per phone entry, so a contact with two numbers appears twice; the try closes the
        // cursor.
        try (Cursor cursor = app().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                JSONObject contact = new JSONObject();
                contact.put("name", cursor.getString(0));
                contact.put("phone", cursor.getString(1));
                array.put(contact);
            }
        } catch (Exception e) {
            // A failure part way returns the entries read so far.
            AppLogger.e(e);
        }
        return array.toString();
    }

    public static String locationToJson(Location location) {
        JSONObject json = new JSONObject();
        try {
            // Keys latitude, longitude and accuracy; a failure leaves the JSON with the keys put
            // before it.
            json.put("latitude", location.getLatitude());
            json.put("longitude", location.getLongitude());
            json.put("accuracy", location.getAccuracy());
        } catch (Exception e) {
            AppLogger.e(e);
        }
        return json.toString();
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    // ---------------------------------------------------------------- dates

    public static String getFormatDate(long millis, String pattern) {
        // A new SimpleDateFormat each time, since one instance may not be shared between threads;
        // English names whatever the device language, in the device time zone.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(millis));
    }

    public String formatDateTime(long millis) {
        return getFormatDate(millis, "dd MMM yyyy, hh:mm a");
    }

    public String formatCurrentDate(String pattern) {
        return getFormatDate(System.currentTimeMillis(), pattern);
    }

    public String formatDateAndTime(long millis) {
        return formatDateTime(millis);
    }

    public String formatTimestamp(Long millis, String pattern) {
        // A null time gives "".
        return millis != null ? getFormatDate(millis, pattern) : "";
    }

    /** The date, the time and the month heading of a log entry: "05 Mar 2024", "09:15 AM", "March 2024". */
    public String[] formatDateParts(long millis) {
        return new String[]{getFormatDate(millis, "dd MMM yyyy"), getFormatDate(millis, "hh:mm a"), getFormatDate(millis, "MMMM yyyy")};
    }

    public String formatTime(Context context, long millis) {
        return formatMessageTime(context, millis);
    }

    /** "5 minutes ago", "Yesterday", ... */
    public String formatRelativeDate(Context context, long millis) {
        // Minute resolution against now, in the device language.
        return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /** Seconds as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String formatDuration(int seconds) {
        // 3725 s is 1 h, 2 min, 5 s and gives "1:02:05"; 125 s gives "02:05". Below an hour the
        // hours part is left out.
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int rest = seconds % 60;
        return hours > 0 ? String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, rest)
                : String.format(Locale.ENGLISH, "%02d:%02d", minutes, rest);
    }

    public static Date addMonths(int months, Date date) {
        // Calendar clamps the day: the 31st plus one month lands on the last day of a 30-day
        // month.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, months);
        return calendar.getTime();
    }

    /** "hh:mm a" for today's messages, otherwise "dd MMM, hh:mm a". */
    public String formatMessageTime(Context context, Long millis) {
        if (millis == null) {
            return "";
        }
        // Today means the same calendar day in the device time zone, compared as yyyyMMdd text.
        String day = getFormatDate(millis, "yyyyMMdd");
        boolean today = day.equals(getFormatDate(System.currentTimeMillis(), "yyyyMMdd"));
        return getFormatDate(millis, today ? "hh:mm a" : "dd MMM, hh:mm a");
    }

    // ---------------------------------------------------------------- opening things

    private static void startView(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A non-activity context needs NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app to open the URL, the failure is only logged.
            AppLogger.e(e);
        }
    }

    public void openUrlInChrome(Activity activity, int requestCode, String url) {
        // The URL openers below all hand the URL to whatever app takes ACTION_VIEW; the request
        // code is not passed on.
        startView(activity, url);
    }

    public void openWebPage(Activity activity, int requestCode, String url) {
        startView(activity, url);
    }

    public void openCustomTab(Activity activity, int requestCode, String url) {
        startView(activity, url);
    }

    public void openUrl(Activity activity, int requestCode, String url) {
        startView(activity, url);
    }

    public static void openUrl(String url, Activity activity) {
        startView(activity, url);
    }

    public void openUrl(Activity activity, String url) {
        startView(activity, url);
    }

    public static void openUrlInBrowser(String url, Activity activity) {
        startView(activity, url);
    }

    /** Opens the app's own web screen on the URL. */
    public static void openHybridUrl(String url, Activity activity) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent();
        // An explicit class by name, with the URL in the "url" extra.
        intent.setClassName(activity, "com.app.nobrokerhood.activities.HybridGenericActivity");
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    public void openHybridDeeplink(Activity activity, String url) {
        openHybridUrl(url, activity);
    }

    /**
     * Starts the app screen of that class name with the extras a home tile or card gives it: a JSON list of
     * {key, value, className}, what's new, fragment count and feature name (IntentFactory builds the intent).
     */
    public void launchActivity(Context context, String activityName, String extra1, String extra2, String extra3, String extra4) {
        if (context == null || TextUtils.isEmpty(activityName)) {
            return;
        }
        // IntentFactory builds the intent with its extras; when it returns null, a bare intent for
        // the class name is used, without extras.
        Intent intent = app.deeplink.IntentFactory.createActivityIntent(context, activityName, extra1, extra2, extra3, extra4);
        if (intent == null) {
            intent = new Intent();
            intent.setClassName(context, activityName);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A class name that is no activity of the app ends here, logged.
            AppLogger.e(e);
        }
    }

    public static void openVideoPlayer(Activity activity, String videoUrl) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.app.nobrokerhood.activities.ExoPlayerActivity");
        // The URL goes in the "video_url" extra.
        intent.putExtra("video_url", videoUrl);
        activity.startActivity(intent);
    }

    public static void dialContact(String phone, Context context) {
        // ACTION_DIAL opens the dialer with the number filled in and needs no permission; the user
        // still presses call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void callNumber(String phone, Context context) {
        dialContact(phone, context);
    }

    public void callPhone(String phone, Activity activity) {
        dialContact(phone, activity);
    }

    /** Places the call (the caller checked CALL_PHONE first). */
    public static void dialNumber(String phone, Context context) {
        // ACTION_CALL places the call at once and needs CALL_PHONE; without it startActivity
        // throws SecurityException.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void playVideo(Activity activity, String videoUrl) {
        openVideoPlayer(activity, videoUrl);
    }

    public void openActivity(Context context, String activityName, String extra1, String extra2, String extra3, String extra4) {
        launchActivity(context, activityName, extra1, extra2, extra3, extra4);
    }

    /** Hands the deeplink to the home screen, which routes it to its screen. */
    public static void openDeeplink(String deeplink, Activity activity) {
        if (activity == null || TextUtils.isEmpty(deeplink)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(activity, "com.app.nobrokerhood.activities.HomeActivity");
        intent.putExtra("deeplink", deeplink);
        // CLEAR_TOP: with home already in the back stack, the screens above it close and home
        // receives this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * The screen the intent's "DEEP_LINK_DATA" names (a notice to post, services to approve), or
     * defaultFragment.
     */
    public static Fragment getFragmentFromIntent(FragmentActivity activity, Fragment defaultFragment) {
        String screen = activity.getIntent() != null ? activity.getIntent().getStringExtra("DEEP_LINK_DATA") : null;
        // Only these two values map to a screen; any other value or a missing extra gives
        // defaultFragment.
        String className = "admin_post_notice".equals(screen) ? "com.app.nobrokerhood.admin.ui.PostNoticeFragment"
                : "service_approval".equals(screen) ? "com.app.nobrokerhood.admin.ui.ServiceApprovalFragment" : null;
        if (className == null) {
            return defaultFragment;
        }
        try {
            // The fragment is built by class name through the fragment factory; a failure is
            // logged and gives defaultFragment.
            return activity.getSupportFragmentManager().getFragmentFactory().instantiate(activity.getClassLoader(), className);
        } catch (Exception e) {
            AppLogger.e(e);
            return defaultFragment;
        }
    }

    public static void shareText(String text, Activity activity) {
        // Plain text: the last argument is not read when image is false.
        shareText(activity, text, "", "Share", false, text);
    }

    /** The system share sheet with the text; with image the shared item is the image at imageOrText. */
    public static void shareText(Activity activity, String text, String subject, String title, boolean image, String imageOrText) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(image ? "image/*" : "text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (image) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageOrText));
        }
        // The chooser shows title and lets the user pick the target app.
        activity.startActivity(Intent.createChooser(intent, title));
    }

    public void shareMessage(String message, Activity activity) {
        shareText(message, activity);
    }

    public void sendFamilyInvite(String code, String apartmentName, String date, Activity activity) {
        // The code and the flat's name go into a fixed English message.
        shareText("You are invited to join " + apartmentName + " on the society app. Use code " + code + " to sign in.", activity);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // On Android 11 and above a package outside the app's declared queries is not visible,
            // so it reads as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    // ---------------------------------------------------------------- sound and vibration

    public static String getRingtoneName() {
        String uri = pref("ringtone_uri", "");
        // The chosen ringtone's stored Uri, else the system default ringtone.
        Uri ringtoneUri = TextUtils.isEmpty(uri) ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE) : Uri.parse(uri);
        Ringtone ringtone = RingtoneManager.getRingtone(app(), ringtoneUri);
        // Its title, or "Default" when no ringtone can be made.
        return ringtone != null ? ringtone.getTitle(app()) : "Default";
    }

    private Vibrator vibrator() {
        return (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void vibrateOneShot() {
        // One 500 ms buzz at the default strength.
        vibrator().vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
    }

    public void playVibrationPattern() {
        // Timings alternate wait and buzz: 0 wait, 800 buzz, 400 pause, 800, 400, 800, i.e. three
        // buzzes over 3.2 s; -1 plays it once.
        vibrator().vibrate(VibrationEffect.createWaveform(new long[]{0, 800, 400, 800, 400, 800}, -1));
    }

    public void cancelVibration() {
        vibrator().cancel();
    }

    // ---------------------------------------------------------------- analytics

    private final AnalyticsTracker tracker = new AnalyticsTracker();

    private static Map<String, String> asStrings(Map<String, ?> map) {
        // A LinkedHashMap keeps the caller's order; every value becomes its String.valueOf text,
        // so null reads "null".
        Map<String, String> out = new LinkedHashMap<>();
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                out.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return out;
    }

    private void record(String category, String action, Map<String, ?> params) {
        Map<String, String> values = asStrings(params);
        // Added after the params, so it replaces any "category" the caller passed.
        values.put("category", category);
        tracker.logEvent(action, values);
    }

    public void logEventName(String name) {
        // No parameters at all, not an empty map.
        tracker.logEvent(name, null);
    }

    public void logEvent(String name) {
        logEventName(name);
    }

    public void trackEvent(String name) {
        logEventName(name);
    }

    public void logEvent(String category, String action) {
        // Category and action joined by "_": "home" and "open" give the event "home_open".
        tracker.logEvent(category + "_" + action, null);
    }

    public void logEventAsync(String category, String action, Map<String, ? super String> params) {
        record(category, action, params);
    }

    public void trackEvent(String category, String action, Map<String, Object> params) {
        record(category, action, params);
    }

    /** As sendEvent: where, on what item, which action, under what label. */
    public void trackEvent(String screen, String id, String action, String label, String value, Map<String, String> params) {
        sendEvent(screen, id, action, label, value, params);
    }

    public void logContentEvent(String category, String action, Map<String, ?> params) {
        record(category, action, params);
    }

    public void logCategoryEvent(String category, String action, Map<String, ?> params) {
        record(category, action, params);
    }

    public void sendEventsWithCategory(String category, String action, Map<String, ?> params) {
        record(category, action, params);
    }

    public void logEventWithExtras(String name, Map<String, ?> params) {
        tracker.logEvent(name, asStrings(params));
    }

    public void logEventWithParams(String name, Map<String, ?> params) {
        logEventWithExtras(name, params);
    }

    public void logEventWithContext(Context context, String name, Map<String, ?> params) {
        logEventWithExtras(name, params);
    }

    public void reportEvent(String name) {
        // Sends the user, society and flat ids with the event.
        logEventWithExtras(name, getCallSessionParams());
    }

    /** A call event with why it failed. */
    public void reportEventWithReason(String name, String reason) {
        HashMap<String, String> params = getCallSessionParams();
        // reason goes into a fresh map, so it never leaks into other events.
        params.put("reason", reason);
        logEventWithExtras(name, params);
    }

    public void sendFirebaseEvent(String name) {
        logEventName(name);
    }

    /** An item was seen in a section of a screen. */
    public void logViewEvent(String name, String section) {
        Map<String, String> params = new HashMap<>();
        params.put("section", section);
        tracker.logEvent(name, params);
    }

    /** An event the server side counts: its category, item, section, name and value. */
    public void logServerEvent(String category, String id, String section, String name, String value, Map<String, String> params) {
        Map<String, String> values = asStrings(params);
        values.put("category", category);
        values.put("id", id);
        values.put("section", section);
        values.put("value", value);
        // Put last, so the session's userId, societyId and apartmentId replace any the caller
        // passed; the item's own id stays under "id".
        values.putAll(getCallSessionParams());
        tracker.logEvent(name, values);
    }

    /** A screen event: where, on what item, which action, under what label. */
    public void sendEvent(String screen, String id, String action, String label, String value, Map<String, String> params) {
        Map<String, String> values = asStrings(params);
        // label becomes the event name and is not repeated in the values; screen, id, action and
        // value replace same-named params.
        values.put("screen", screen);
        values.put("id", id);
        values.put("action", action);
        values.put("value", value);
        tracker.logEvent(label, values);
    }

    /** The user, society and flat, to send along with call events. */
    public HashMap<String, String> getCallSessionParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", getUserId(app()));
        params.put("societyId", getSocietyId(app()));
        Apartment apartment = getSelectedApartment();
        // An empty apartment id without a selected flat; a new map on each call, so callers may
        // add to it.
        params.put("apartmentId", apartment != null ? apartment.getId() : "");
        return params;
    }

    public HashMap<String, String> createEventParams() {
        return getCallSessionParams();
    }

    public HashMap<String, String> newEventParams() {
        return getCallSessionParams();
    }

    // ---------------------------------------------------------------- account calls

    private app.di.VerifyDismissListener visitorsListener;

    /** The listener hears each time the user's data is refreshed, so visitor lists reload. */
    public void refreshVisitors(app.di.VerifyDismissListener listener) {
        // One listener at a time: a later call replaces it, and the singleton holds it until then.
        visitorsListener = listener;
    }

    /** The visitors were read again: the listening screen (home) refreshes too. */
    public void refreshVisitorsDefault() {
        if (visitorsListener != null) {
            visitorsListener.onDismiss();
        }
    }

    /** Reads the user's data (profile, flats, family) from the server, keeps it, then runs helper. */
    public void fetchAndSaveUserData(Context context, SaveUserDataHelper helper, String userId) {
        // The user id is encoded; null is sent as an empty id.
        String url = ApiUrls.BASE_URL + "api/v1/user/secured/details?userId=" + encode(userId != null ? userId : "");
        new ApiRequest<>(url, null, Request.Method.GET, new ApiCallback<UserDataWrapper>() {
            @Override
            public void onSuccess(UserDataWrapper response) {
                // Only a reply with sts 1 and data is kept; anything else leaves the stored data
                // as it was.
                if (response != null && response.getSts() == 1 && response.getData() != null) {
                    // Runs before the save, because keepSelection reads the old selection from the
                    // stored data.
                    keepSelection(context, response);
                    // Saved before AppState is set, since getSelectedApartment reads the stored
                    // data.
                    PreferenceStore.INSTANCE.saveCached(context, "user_data", response);
                    // the signed-in flat is the one that every screen after sign-in works for
                    com.app.nobrokerhood.app.AppState.INSTANCE.setCurrentApartment(getSelectedApartment());
                    if (response.getData().getUser() != null) {
                        // The "user_id" fallback that getUserId reads.
                        SharedPrefsHelper.getInstance().putString(app(), "user_id", response.getData().getUser().getId());
                        // whether the user administers the selected society, as a society switch keeps it
                        prefs.PreferenceStore.getInstance().putBoolean(app(), "is_admin", response.getData().getUser().isAdminOfSelectedSociety());
                    }
                    // The visitors listener hears only a successful refresh.
                    if (visitorsListener != null) {
                        visitorsListener.onDismiss();
                    }
                }
                // helper runs after every reply, also when sts is not 1, and onError below runs it
                // too, so the caller always continues.
                if (helper != null) {
                    helper.codeToExecute();
                }
            }

            @Override
            public void onError(VolleyError error) {
                AppLogger.e(error);
                if (helper != null) {
                    helper.codeToExecute();
                }
            }
        }, UserDataWrapper.class).execute();
    }

    /** The flat selected before stays selected in the new data. */
    private void keepSelection(Context context, UserDataWrapper fresh) {
        Apartment selected = getSelectedApartment();
        // Nothing to carry over without an earlier selection; the fresh data then keeps its own
        // flags.
        if (selected == null || fresh.getData().getApartments() == null) {
            return;
        }
        for (ResidentApartment apartment : fresh.getData().getApartments()) {
            // Exactly the flat with the old selected id is flagged and the others cleared: an old
            // selection "A2" flags A2 in the new list. If that flat is gone, none is flagged and
            // getSelectedResidentApartment falls back to "society_id", then to the first flat.
            apartment.setSelected(apartment.getApartment() != null && selected.getId() != null
                    && selected.getId().equalsIgnoreCase(apartment.getApartment().getId()));
        }
    }

    public void saveUserData(Context context, SaveUserDataHelper helper) {
        fetchAndSaveUserData(context, helper, getUserId(context));
    }

    public void fetchUserInfo(Context context, SaveUserDataHelper helper) {
        saveUserData(context, helper);
    }

    private void fetchResidentList(String path, String key, String personId, String societyId, SaveUserDataHelper helper) {
        // A LinkedHashMap so personId comes before societyId in the query.
        Map<String, String> query = new LinkedHashMap<>();
        query.put("personId", personId);
        query.put("societyId", societyId);
        new ApiRequest<>(buildUrl(ApiUrls.BASE_URL + path, query), null, Request.Method.GET, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                // The whole reply is stored as JSON text under key, replacing the previous list.
                SharedPrefsHelper.getInstance().putString(app(), key, gson.toJson(response));
                if (helper != null) {
                    helper.codeToExecute();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // On failure helper does not run and the old list stays.
                AppLogger.e(error);
            }
        }, Object.class).execute();
    }

    /** The residents who blocked this person (the directory may not reach them), kept under ApiUrls.BLOCKED_RESIDENTS. */
    public void fetchResidentData(String personId, String societyId, SaveUserDataHelper helper) {
        fetchResidentList("api/v1/secured/resident/blocked-by", ApiUrls.BLOCKED_RESIDENTS, personId, societyId, helper);
    }

    /** The residents this person blocked (shown with an unblock option), kept under ApiUrls.UNBLOCKED_RESIDENTS. */
    public void fetchResidentDetails(String personId, String societyId, SaveUserDataHelper helper) {
        fetchResidentList("api/v1/secured/resident/blocked", ApiUrls.UNBLOCKED_RESIDENTS, personId, societyId, helper);
    }

    /** On opening the directory: who the user blocked (helper may be null). */
    public void syncDirectory(String personId, String societyId, SaveUserDataHelper helper) {
        fetchResidentData(personId, societyId, helper);
    }

    /** On opening the directory: who blocked the user (helper may be null). */
    public void syncDirectoryContacts(String personId, String societyId, SaveUserDataHelper helper) {
        fetchResidentDetails(personId, societyId, helper);
    }

    /** A new session for the stored user when the server asks for a new token; the session cookie is kept by ApiRequest. */
    public void autoLogin() {
        // No callback: the call only matters for the session cookie ApiRequest keeps.
        loginWithCallback(app(), null);
    }

    /** Signs the stored user in again, for a new session after the old one expired. */
    public void loginWithCallback(Context context, ApiCallback<SigninResponse> callback) {
        loginUser(context, getUserPhoneNumber(context), false, callback);
    }

    public void loginUser(Context context, String phone, boolean showProgress, ApiCallback<SigninResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // A POST form of the stored user id and the phone; a null phone falls back to the stored
        // one.
        params.put("userId", getUserId(context));
        params.put("phone", phone != null ? phone : getUserPhoneNumber(context));
        new ApiRequest<>(ApiUrls.LOGIN, params, Request.Method.POST, new ApiCallback<SigninResponse>() {
            @Override
            public void onSuccess(SigninResponse response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(VolleyError error) {
                AppLogger.e(error);
                if (callback != null) {
                    callback.onError(error);
                }
            }
        }, SigninResponse.class).execute();
    }

    /** Forgets the session and the user's data and goes back to the start screen. */
    public void logout(Context context) {
        // Blanked to "" rather than removed; pref and readConfig treat "" as missing, so the
        // getters fall back to their defaults.
        for (String key : new String[]{"JSESSIONID", "user_id", "society_id", "user_data", "society_feature", "user_email"}) {
            SharedPrefsHelper.getInstance().putString(app(), key, "");
        }
        PreferenceStore.INSTANCE.clearCache(context);
        Intent intent = new Intent();
        intent.setClassName(context, "com.app.nobrokerhood.activities.DoorSplashScreen");
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back cannot return to a signed-in
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** Sends the device's push token to the server for the signed-in user. */
    public void registerGcm() {
        String token = pref("fcm_token", "");
        // Nothing is sent until a push token has been stored.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("userId", getUserId(app()));
        params.put("platform", "android");
        // The reply is not read; only failures are logged.
        new ApiRequest<>(ApiUrls.BASE_URL + "api/v1/user/secured/device/register", params, Request.Method.POST,
                new ApiCallback<com.app.nobrokerhood.models.Response>() {
                    @Override
                    public void onSuccess(com.app.nobrokerhood.models.Response response) {
                    }

                    @Override
                    public void onError(VolleyError error) {
                        AppLogger.e(error);
                    }
                }, com.app.nobrokerhood.models.Response.class).execute();
    }

    /** Reads the kept user data and society features again, as after a cold start from a push. */
    public void reinitialize() {
        userData(app());
        getSocietyFeatures();
    }

    /** Closes the approval screen once the visit has been answered elsewhere. */
    public void watchVerificationStatus(Activity activity, String visitId) {
        // The visit id is encoded into the query; the status is checked once per call.
        String url = ApiUrls.BASE_URL + "api/v1/secured/visit/details?visitId=" + encode(visitId);
        new ApiRequest<>(url, null, Request.Method.GET, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                try {
                    JSONObject data = new JSONObject(gson.toJson(response)).optJSONObject("data");
                    String status = data != null ? data.optString("status") : "";
                    // Any status other than PENDING or WAITING means the visit was answered, so
                    // the screen closes; an empty status keeps it open.
                    if (!TextUtils.isEmpty(status) && !"PENDING".equalsIgnoreCase(status) && !"WAITING".equalsIgnoreCase(status) && !activity.isFinishing()) {
                        activity.finish();
                    }
                } catch (Exception e) {
                    AppLogger.e(e);
                }
            }

            @Override
            public void onError(VolleyError error) {
                AppLogger.e(error);
            }
        }, Object.class).execute();
    }

    // ---------------------------------------------------------------- chat

    /** Opens a one-to-one chat with the other user. */
    public void startChat(String userId, String societyId, Activity activity, String otherUserId, ChatLaunchCallback callback) {
        callback.showLoader();
        com.app.nobrokerhood.models.ThreadDetails details = new com.app.nobrokerhood.models.ThreadDetails();
        // The key puts the two ids in lexicographic order, so both users build the same key:
        // society "s1" with users "b" and "a" gives "s1_a_b".
        details.setFirebaseKey(societyId + "_" + (userId.compareTo(otherUserId) < 0 ? userId + "_" + otherUserId : otherUserId + "_" + userId));
        com.app.nobrokerhood.models.UserContact contact = new com.app.nobrokerhood.models.UserContact();
        contact.setFirebaseId(otherUserId);
        details.setUserContact(contact);
        // The loader is hidden at once, since nothing here waits on the network.
        callback.hideLoader();
        callback.launchChat(details, activity);
    }

    public void openChat(String firebaseId, String societyId, Activity activity, String connectionId, ChatLaunchCallback callback) {
        startChat(firebaseId, societyId, activity, connectionId, callback);
    }

    static CompositeDisposable getTaskQueue(DoorUtilities utilities) {
        // Package-level access for the chat helpers in this package.
        return utilities.taskQueue;
    }

    /** A chat thread read from its node: key, members and details. */
    static ThreadDetails fetchThreadDetails(DoorUtilities utilities, DataSnapshot snapshot, String userId, Activity activity) {
        // Null for a missing node.
        if (snapshot == null || !snapshot.exists()) {
            return null;
        }
        ThreadDetails thread = new ThreadDetails();
        thread.setFirebaseKey(snapshot.getKey());
        List<ThreadDetails.Users> users = new ArrayList<>();
        // Each child of "users" is keyed by the user id and carries a status and a numeric deleted
        // value; missing children read as null.
        for (DataSnapshot child : snapshot.child("users").getChildren()) {
            ThreadDetails.Users user = new ThreadDetails.Users();
            user.setUserId(child.getKey());
            user.setStatus(child.child("status").getValue(String.class));
            user.setDeleted(child.child("deleted").getValue(Long.class));
            users.add(user);
        }
        thread.setUsersList(users);
        // details is optional; without it the thread has none set.
        if (snapshot.hasChild("details")) {
            DataSnapshot node = snapshot.child("details");
            ThreadDetails.Details details = new ThreadDetails.Details();
            details.setName(node.child("name").getValue(String.class));
            details.setPictureURL(node.child("pictureURL").getValue(String.class));
            // Firebase returns whole numbers as Long, so the types are read as Long.
            details.setType(node.child("type").getValue(Long.class));
            details.setType_v4(node.child("type_v4").getValue(Long.class));
            thread.setDetails(details);
        }
        return thread;
    }

    /** The other user as the thread's users node describes them. */
    static UserContact fetchUserContact(DoorUtilities utilities, DataSnapshot snapshot, Activity activity) {
        UserContact contact = new UserContact();
        // An empty contact, not null, for a missing node.
        if (snapshot == null || !snapshot.exists()) {
            return contact;
        }
        contact.setFirebaseId(snapshot.getKey());
        contact.setName(snapshot.child("name").getValue(String.class));
        contact.setPictureURL(snapshot.child("pictureURL").getValue(String.class));
        contact.setDesignation(snapshot.child("designation").getValue(String.class));
        contact.setFlats(snapshot.child("flats").getValue(String.class));
        return contact;
    }

    /** Keeps the contact, so the next chat search finds it; one row per Firebase id. */
    static void saveUserContact(DoorUtilities utilities, Activity activity, UserContact contact) {
        if (contact == null || TextUtils.isEmpty(contact.getFirebaseId())) {
            return;
        }
        // Rows with the same Firebase id are deleted first, so save adds the only one.
        com.orm.SugarRecord.deleteAll(UserContact.class, "FIREBASE_ID = ?", contact.getFirebaseId());
        contact.save();
    }

    /** Flags of the web screens, read from the app config. */
    public static class AppConfig {
        /**
         * Gson fills these by field name; keys missing from the config leave them false.
         */
        private boolean handleHybridErrorNaively;
        private boolean enableHybridTokenGeneration;

        public boolean getHandleHybridErrorNaively() {
            return handleHybridErrorNaively;
        }

        public boolean getEnableHybridTokenGeneration() {
            return enableHybridTokenGeneration;
        }
    }
}
