/*
 * Loads the floating home menu configuration once, from a stored preference string or a bundled
 * default asset, and parses it with Gson into a single cached value that is null when parsing
 * fails. Public accessors give callers that value with fallbacks: screen details with per-field
 * defaults, an empty config, or a built-in quick-action block. isFabEnabled and getVisibleItems
 * apply the same visibility rules, first to the whole config and then to each menu item.
 */
package app.homemenu

import app.util2.AppUtils
import app.util2.DoorUtilities
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.newnobrokerhood.home_menu_floating_button.HomeMenuCardScreenDetails
import com.app.nobrokerhood.newnobrokerhood.home_menu_floating_button.HomeMenuFabConfig
import com.app.nobrokerhood.newnobrokerhood.home_menu_floating_button.HomeMenuItem
import com.app.nobrokerhood.newnobrokerhood.home_menu_floating_button.QuickData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import prefs.PreferenceStore

/**
 * config is computed when the object is first accessed, so later changes to the stored preference
 * are not seen by this process.
 */
object HomeMenuConfig {

    // Parsed once from the stored JSON; null when missing or malformed
    private val config: HomeMenuFabConfig? = PreferenceStore.getInstance().getString(
        DoorAppController.getInstance(),
        "home_menu_fab_config_v3", DoorUtilities.readEnvironmentAsset("default_home_menu_fab")
    )?.let { json ->
        runCatching {
            // runCatching turns any parse exception into a null config instead of a crash.
            Gson().fromJson<HomeMenuFabConfig>(
                json,
                object : TypeToken<HomeMenuFabConfig>() {}.type
            )
        }.getOrNull()
    }

    /**
     * Every condition must hold. The verified-user, active-society and feature checks only apply
     * their flag when the AppUtils call returns true; for example, a verified user with
     * enabledForIHood false is hidden, while an unverified user ignores that flag. A blank
     * societyFeatureName passes.
     */
    private fun isFabVisible(config: HomeMenuFabConfig?): Boolean {
        if (config == null || !config.enabled) return false
        val passesSoc = config.societyFeatureName.let { name ->
            if (name.isNullOrBlank()) true
            else DoorUtilities.isFeatureEnabled(name, false)
        }
        val passesIhoodUser = if (AppUtils.isUserVerified())
            config.enabledForIHood else true
        val passesIhoodSoc  = if (AppUtils.isSocietyActive())
            config.enabledForClub else true
        val passesCommercial = if (AppUtils.isFeatureEnabled())
            config.enabledForCommercial else true
        val passesAdmin = if (config.adminRequired)
            AppUtils.isAdmin() else true

        return passesSoc
                && passesIhoodUser
                && passesIhoodSoc
                && passesCommercial
                && passesAdmin
    }

    /**
     * Uses the same rules as isFabVisible, applied to one item; a null or disabled item is hidden.
     */
    private fun isItemVisible(item: HomeMenuItem?): Boolean {
        if (item == null || !item.enabled) return false
        val passesSoc = item.societyFeatureName.let { name ->
            if (name.isNullOrBlank()) true
            else DoorUtilities.isFeatureEnabled(name, false)
        }
        val passesIhoodUser = if (AppUtils.isUserVerified())
            item.enabledForIHood else true
        val passesIhoodSoc  = if (AppUtils.isSocietyActive())
            item.enabledForClub else true
        val passesCommercial = if (AppUtils.isFeatureEnabled())
            item.enabledForCommercial else true
        val passesAdmin = if (item.adminRequired)
            AppUtils.isAdmin() else true

        return passesSoc
                && passesIhoodUser
                && passesIhoodSoc
                && passesCommercial
                && passesAdmin
    }
    /**
     * Gives each missing field its own default; with no config at all, the card is hidden with
     * radius 20, header size 12, text size 14, icon 35, width -1 and height 350, and the color and
     * prefix fields are null.
     */
    @JvmStatic
    fun getDetails(): HomeMenuCardScreenDetails {
        return HomeMenuCardScreenDetails(
            cardVisible = config?.enabled ?: false,
            gaPrefix = config?.gaPrefix,
            cardBgColor = config?.cardBgColor,
            cardRadius = config?.cardRadius ?: 20,
            headerColor = config?.headerColor,
            textColor = config?.textColor,
            headerTextSize = config?.headerTextSize ?: 12,
            textSize = config?.textSize ?: 14,
            iconDimension = config?.iconDimension ?: 35,
            cardWidth = config?.cardWidth ?: -1,
            cardHeight = config?.cardHeight ?: 350,
        )
    }
    /**
     * Returns null when the preference and the default asset are both absent or fail to parse.
     */
    @JvmStatic
    fun getConfig(): HomeMenuFabConfig? = config

    /**
     * Never returns null; falls back to a config built with its constructor defaults.
     */
    @JvmStatic
    fun getFabConfig(): HomeMenuFabConfig = config ?: HomeMenuFabConfig()

    @JvmStatic
    fun isFabEnabled(): Boolean = isFabVisible(config)

    /**
     * Returns a new list that keeps the config's order, and an empty list when the config or its
     * items are null.
     */
    @JvmStatic
    fun getVisibleItems(): ArrayList<HomeMenuItem> {
        return ArrayList(config?.items?.filter { isItemVisible(it) }.orEmpty())
    }

    @JvmStatic
    fun getQuickData(): QuickData {
        // Uses the config's quickData whole when it is present; fields are not merged with this
        // built-in default, which shows three icons.
        return config?.quickData ?: QuickData(
            showCurve = false,
            fabText = "Quick Acton",
            count = 3,
            iconUrl = "",
            iconBgColor = "#fd3753",
            quickBgColor = "#ffffff",
            quickDuration = 1000L,
            quickIcons = listOf(
                "https://cdn.residence.example/static-contents/Amenities.svg",
                "https://cdn.residence.example/static-contents/Frame%20219961.svg",
                "https://cdn.residence.example/static-contents/HelpDesk.svg"
            )
        )
    }
}
