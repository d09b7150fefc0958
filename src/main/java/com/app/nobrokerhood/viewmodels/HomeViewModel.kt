/*
 * Backs the resident home screen, pushing the sectioned grid, old tile list, carousel card, bottom
 * bar, floating menu and tab signals to it through LiveData. getUpdatedData builds the grid from a
 * remote config list, filters it by society features, admin status and default flags, pads and
 * badges it, then posts it. With a flat and a society selected, it also starts getDataFromAPI and
 * getHomeTagFromApi, which write back into the same homeScreenGridItems. Badge counts in tagCounts
 * persist in the HOME_TAG_DATA preference, and carousel results are cached per apartment.
 * getBottomNavConfig must load the bar's items before getBottomNavBarState can build the bar.
 */
package com.app.nobrokerhood.viewmodels

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.speech.SpeechRecognizer
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.support.JsonUtils
import app.support.LimitedSizeCacheHelper
import cards.CardConfig
import app.carousel.HomeCarouselHelper
import com.app.nobrokerhood.app.AppState
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.features.forum.models.ForumQuestionModel
import com.app.nobrokerhood.models.BottomNavConfig
import com.app.nobrokerhood.models.BottomNavConfigItem
import com.app.nobrokerhood.models.CarouselItemDomainModel
import com.app.nobrokerhood.models.CarouselItemDomainModelWrapper
import com.app.nobrokerhood.models.CarouselListItem
import com.app.nobrokerhood.models.CarouselProfile
import com.app.nobrokerhood.models.ForumEmptyVIewConfig
import com.app.nobrokerhood.models.HomeGradientConfig
import com.app.nobrokerhood.models.HomeGridItem
import com.app.nobrokerhood.models.HomeItemsTagResponse
import com.app.nobrokerhood.models.HomeScreenGridItemV2
import com.app.nobrokerhood.models.HomeTileNames
import com.app.nobrokerhood.models.ResidentApartment
import com.app.nobrokerhood.models.ThreadDetails
import com.app.nobrokerhood.models.UserContact
import com.app.nobrokerhood.models.UserDataWrapper
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.GenericEpoxyCarouselData
import com.app.nobrokerhood.newnobrokerhood.home_menu_floating_button.ActionData
import com.app.nobrokerhood.newnobrokerhood.home_menu_floating_button.HomeMenuItem
import com.app.nobrokerhood.newnobrokerhood.selectlocality.models.MoveInConfigurationResponseData
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.orm.SugarRecord
import discover.DiscoverRepository
import app.homemenu.HomeMenuConfig
import app.repository.HomeActivityRepository
import app.deeplink.HomeAction
import app.nps.NpsRepository
import com.app.nobrokerhood.newnobrokerhood.nps.data.model.NPS
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.di.VerifyDismissListener
import app.ui.QueuedLiveData
import moveinconfig.MoveInConfigurationRepository
import notifications.NotificationStore
import oldhome.OldHomeRepository
import storage.DeviceIdentity
import prefs.PreferenceStore
import app.util2.ApiRequest
import app.util2.ApiUrls
import utilities.ApiResponseListener
import app.util2.AppLogger
import app.util2.AppUtils
import app.util2.DoorUtilities
import utilities.ObjectStorage
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The repositories come in through the constructor. The init block starts initialize on the IO
 * dispatcher as soon as the instance exists, so the first grid build begins without any call from
 * the screen.
 */
class HomeViewModel(
    homeOldScreenRepository : OldHomeRepository,
    homeScreenRepository: HomeActivityRepository,
    moveInConfigurationRepository: MoveInConfigurationRepository,
    private val npsRepository: NpsRepository,
    application: Application
) : AndroidViewModel(application) {
    private val oldHomeRepository : OldHomeRepository = homeOldScreenRepository
    private val homeRepository : HomeActivityRepository = homeScreenRepository
    private val moveInConfigurationRepository: MoveInConfigurationRepository = moveInConfigurationRepository

    private var gridItemsList: List<HomeGridItem> = emptyList()
    /**
     * Gate for getUpdatedData. The first call turns it off, and later calls return early until
     * setShouldFetch(true) turns it back on, as getDataFromAPI does before each rebuild.
     */
    private var shouldFetch = true
    /**
     * Last fully built grid, stored at the end of getUpdatedData. A later build with isFromUpdate
     * false posts it first, so the screen has content while the new one is made. The assignment
     * shares the list object with homeScreenGridItems at that moment.
     */
    private var homeGridItemsCache: List<HomeScreenGridItemV2> = mutableListOf()
    /**
     * The grid sections that every step of a build reads and rewrites. setHomeScreenGridItems
     * replaces the list, while filtering, padding and tag counting change the section objects in
     * place.
     */
    private var homeScreenGridItems: List<HomeScreenGridItemV2> = mutableListOf()

    /**
     * Read on first use. The preference reads in the field initializers below are that first use,
     * during construction.
     */
    internal val context: Context by lazy {
        getApplication<Application>().applicationContext
    }

    /**
     * Read once at construction, so a later change to the preference does not reach this instance.
     */
    private val societyCornerEnabled = PreferenceStore.getInstance().readPreferenceBoolean(
        context,
        "enable_society_corner_ui",
        false
    )

    companion object {
        // Realtime Database path of the lottie tile list. getUpdatedData reads it once per build
        // and keeps only its first child.
        private const val LOTTIE_GRID_PATH = "/secured_configuration/residentAndroid/grid_lottie_list"
        private const val BLUETOOTH_REQUEST_CODE = 1101
    }
    /**
     * Old home tile list, rebuilt by getOldHomeTilesUpdatedData and badged by
     * applyTagCountsToTiles.
     */
    private var homeTiles = mutableListOf<HomeTileNames>()


    /**
     * Receives the grid at every posting step of a build: the cached grid, padding, the badge
     * refresh and the final post.
     */
    private val homeScreenGridItemsLiveData = MutableLiveData<List<HomeScreenGridItemV2>>()
    private val homeTilesMutable = MutableLiveData<List<HomeTileNames>>()
    private val homeTilesLiveData: MutableLiveData<List<HomeTileNames>> = homeTilesMutable
    /**
     * Carousel card as a pair of header text and card config, exposed both as carouselLive and
     * through getCarouselLive.
     */
    private val carouselLiveData = MutableLiveData<Pair<String, CardConfig>>()
    val carouselLive: LiveData<Pair<String, CardConfig>> = carouselLiveData
    /**
     * Badge counts keyed by feature type or tile id, starting from the JSON that persistTagCounts
     * saved under HOME_TAG_DATA. An empty or unparseable value leaves an empty LinkedHashMap.
     * getTagCounts hands out this same map, so callers that change it change the counts used here.
     */
    private var tagCounts: MutableMap<String, Int> =
        (PreferenceStore.getInstance().readPreferenceString(context, "HOME_TAG_DATA", "")
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                runCatching {
                    Gson().fromJson<MutableMap<String, Int>>(
                        it,
                        object : TypeToken<MutableMap<String, Int>>() {}.type
                    )
                }.getOrNull()
            } ?: LinkedHashMap())

    /**
     * Permission name posted by requestPermissions and exposed through getTitleLive.
     */
    private val permissionLiveData = MutableLiveData<String>()
    private val permissionLiveDataPublic: LiveData<String> = permissionLiveData
    private val bottomNavLiveData = MutableLiveData<List<BottomNavConfigItem>>()
    private var bottomNavLiveDataPublic: LiveData<List<BottomNavConfigItem>> = bottomNavLiveData
    private val loadingState = MutableLiveData(false)

    /**
     * Currently selected bar item, set by selectTab once its delay has passed.
     */
    private val selectedBottomNavItem = MutableLiveData<BottomNavConfigItem>()
    private val selectedBottomNavItemLiveData: LiveData<BottomNavConfigItem> = selectedBottomNavItem
    private var selectTabJob: Job? = null

    private val tabPosition = QueuedLiveData<Int>()
    private val tabPositionLiveData: LiveData<Int> = tabPosition
    /**
     * Receives the item that was selected before a tab change; selectTab posts it just before the
     * new selection.
     */
    private var selectedBottomNavLiveData = MutableLiveData<BottomNavConfigItem>()
    private var selectedBottomNavLiveDataPublic: LiveData<BottomNavConfigItem> = selectedBottomNavLiveData


    private val fabLiveData = MutableLiveData<ActionData>()
    private val fabLiveDataPublic: LiveData<ActionData> = fabLiveData

    private val societyIdLiveData = MutableLiveData<String>()
    private val societyIdLiveDataPublic: LiveData<String> = societyIdLiveData

    private val intentLiveData = MutableLiveData<Pair<Intent, Int>>()
    private val intentLiveDataPublic: LiveData<Pair<Intent, Int>> = intentLiveData
    private var moveInLiveData = MutableLiveData<MoveInConfigurationResponseData>()
    private val moveInLiveDataPublic: LiveData<MoveInConfigurationResponseData> = moveInLiveData

    /**
     * These three ids are set by setSocietyId, setApartmentId and setUserId. The carousel request,
     * its cache key and fetchPendingSurvey read them, so they stay empty until the screen sets
     * them.
     */
    private var societyId: String = ""
    private var apartmentId: String = ""
    private var userId: String = ""
    private val defaultSize = 10101010
    /**
     * Lottie tile read from the singleHomeGridLottie preference at the start of each
     * getUpdatedData call; large-heading grids swap their lottie tiles for it.
     */
    var lottieGridItem = HomeGridItem()
    /**
     * Each grid section's item list under GRID_<index>, filled by updateGridTagCounts.
     */
    private val gridItemsByKey = HashMap<String, List<HomeGridItem>>()

    private var hasLoaded = true
    private var homeLoaded = true

    private val webviewLiveData = MutableLiveData(false)

    private val menuItemsLiveData = MutableLiveData<ArrayList<HomeMenuItem>>()
    private val menuItemsLiveDataPublic: LiveData<ArrayList<HomeMenuItem>> = menuItemsLiveData

    /**
     * Both are filled by getBottomNavConfig. Until it finishes they stay null, and
     * getBottomNavBarState then has nothing to build from.
     */
    private var bottomNavItemsByEnum: HashMap<String, BottomNavConfigItem>? = null
    private var bottomNavItems: List<BottomNavConfigItem>? = null
    private var forumEmptyConfig = ForumEmptyVIewConfig()

    /**
     * Hands refreshVisitors a dismiss listener. When it fires, the carousel is fetched again
     * through getDataFromAPI, which also rebuilds the grid.
     */
    private fun registerSocietyChangeListener() {
        DoorUtilities.getInstance().refreshVisitors(object : VerifyDismissListener {
            override fun onDismiss() {
                getDataFromAPI()
            }
        })
    }

    /**
     * True only for a VISITORS item when the flat's tenant is residing and the feature map holds
     * HIDE_TENANT_VISIT_DETAILS with a value other than true. Example: a residing tenant with the
     * flag false hides the item; with the flag true or absent, the item stays.
     */
    private fun isVisitorHidden(
        item: HomeGridItem,
        hashMap: Map<String, Boolean>
    ): Boolean {
        val isVisitor = item.featureType == "VISITORS"

        return if (isVisitor) {
            println("IS VISITOR")
            val isTenantResiding: Boolean = DoorUtilities.getInstance()
                .getIsTenantResiding(getApplication<Application>().applicationContext)

            isTenantResiding &&
                    hashMap.containsKey("HIDE_TENANT_VISIT_DETAILS") &&
                    hashMap["HIDE_TENANT_VISIT_DETAILS"] != true
        } else {
            false
        }
    }

    /**
     * Asks for the secured config only when AppUtils reports that it has not been fetched yet.
     */
    private fun ensureSessionValid() {
        if (!AppUtils.isFirebaseConfigFetched()) {
            DoorUtilities.getInstance().fetchSecuredConfig()
        }
    }

    /**
     * Copies counts onto old home tiles by tile id. Tiles without a count keep whatever tagCount
     * they had, and the list is posted even when nothing changed.
     */
    private fun applyTagCountsToTiles() {
        homeTiles.forEach { tile ->
            if (tagCounts.containsKey(tile.tileid) && tagCounts[tile.tileid] != null) {
                tile.tagCount = tagCounts[tile.tileid].toString()
            }
        }
        homeTilesMutable.postValue(homeTiles)
    }

    /**
     * Grid sections are badged first, then the old tiles, both from the current tagCounts.
     */
    private fun refreshTagCounts() {
        refreshTagCountsPublic()
        applyTagCountsToTiles()
    }

    /**
     * Saves the counts as JSON under the key the tagCounts initializer reads, so a new instance
     * starts with the last counts.
     */
    private fun persistTagCounts() {
        PreferenceStore.getInstance().savePreference(context, "HOME_TAG_DATA", JsonUtils.toJson(tagCounts))
        DoorUtilities.getInstance().logEventName("caching_epoxy_home_tags")
    }

    /**
     * Records each section's item list by position, so the third section is stored as GRID_2. It
     * then pads the grids and posts them through padGridItems.
     */
    private fun updateGridTagCounts(): List<HomeScreenGridItemV2> {
        homeScreenGridItems.forEachIndexed { index, gridItem ->
                gridItemsByKey["GRID_$index"] = gridItem.item

        }
        return padGridItems()
    }

    /**
     * Changes GRID sections that have items in place, then posts and returns the whole list. Each
     * such section gets spanCount and firstVisibleItemCount equal to its item count before the row
     * check below.
     */
    fun padGridItems(): List<HomeScreenGridItemV2> {
        homeScreenGridItems.forEachIndexed { index, gridItem ->
            if (gridItem != null && gridItem.type == "GRID") {
                if (!gridItem.item.isNullOrEmpty()) {
                    var visibleItems: MutableList<HomeGridItem> = ArrayList()
                    gridItem.spanCount = gridItem.item.size
                    gridItem.firstVisibleItemCount = gridItem.item.size
                    if (gridItem.item.size > gridItem.firstVisibleItemCount) {
                        gridItem.item.forEachIndexed { position, child ->
                            if (position < gridItem.firstVisibleItemCount) {
                                visibleItems.add(position, child)
                            }
                        }
                    } else {
                        // Fill the last row of the grid with empty blocks
                        val emptySlots = gridItem.spanCount - gridItem.item.size % gridItem.spanCount
                        // The shortfall of the last row is spanCount minus the remainder, and a
                        // value equal to spanCount means that row is full. Example: spanCount 4
                        // with 6 items gives 4 - 2 = 2 empty blocks; with 8 items it gives 4 and
                        // nothing is added.
                        if (emptySlots > 0 && emptySlots != gridItem.spanCount) {
                            for (slot in 1..emptySlots) {
                                val emptyItem = HomeGridItem()
                                emptyItem.isEmptyBlock = true
                                gridItem.item.add(emptyItem)
                            }
                        }
                        visibleItems = gridItem.item
                    }
                    homeScreenGridItems[index].item = visibleItems as ArrayList<HomeGridItem>
                }
            }
        }
        homeScreenGridItemsLiveData.postValue(homeScreenGridItems)
        return homeScreenGridItems
    }

    /**
     * Rebuilds the old home tile list on IO. It maps society features to on/off flags and drops
     * tiles that are off, hidden, admin-only for non-admins, or visitor tiles a residing tenant
     * may not see. It then swaps in the configured chat tile and, with a flat and a society
     * selected, fetches badge counts.
     */
    fun getOldHomeTilesUpdatedData(){
        viewModelScope.launch(Dispatchers.IO){
            val finalVisibleValues: HashMap<String, Boolean> = HashMap<String, Boolean>()
            // Feature flags by type. A missing or empty feature list leaves the map empty, and
            // then no tile counts as turned off.
            val names = DoorUtilities.getInstance().societyFeatures
            if (names != null && names.data != null && names.data.size > 0) {
                for (societyFeature in names.data) {
                    finalVisibleValues[societyFeature.featureType] = societyFeature.isEnable
                }
            }
            if (finalVisibleValues.containsKey("CHAT_FEATURE") && finalVisibleValues["CHAT_FEATURE"] == true) finalVisibleValues["CHAT_FEATURE"] =
                true
            // An enabled poll or forum feature also turns the chat flag on, so the chat tile
            // survives the filter below.
            if (finalVisibleValues.containsKey("POLL_FEATURE") && finalVisibleValues["POLL_FEATURE"] == true) finalVisibleValues["CHAT_FEATURE"] =
                true
            if (finalVisibleValues.containsKey("FORUM_FEATURE") && finalVisibleValues["FORUM_FEATURE"] == true) finalVisibleValues["CHAT_FEATURE"] =
                true
            val list = DoorUtilities.getInstance().homeTiles.values.toMutableList()
            // A tile is kept only when none of the four hide rules applies. Example: an ADMIN_APP
            // tile is dropped for a user whose is_admin preference is false, whatever its feature
            // flag says.
            homeTiles = list.filter { tile ->
                val isFeatureOff = finalVisibleValues.containsKey(tile.tileid) &&
                        finalVisibleValues[tile.tileid] != null && !finalVisibleValues[tile.tileid]!!
                val hideTile = tile.isHideTile
                val isAdminTileHidden = tile.tileid.equals("ADMIN_APP", true) && !PreferenceStore.getInstance()
                    .readPreferenceBoolean(context, "is_admin", false)
                var isVisitorTileHidden = false
                // The visitor tile is hidden when the tenant is residing and
                // HIDE_TENANT_VISIT_DETAILS is present and false.
                if (tile.tileid.equals("VISITORS", true)) {
                    val isTenantResiding: Boolean = DoorUtilities.getInstance()
                        .getIsTenantResiding(context)
                    if (isTenantResiding && finalVisibleValues.containsKey("HIDE_TENANT_VISIT_DETAILS")
                        && !finalVisibleValues["HIDE_TENANT_VISIT_DETAILS"]!!
                    ) {
                        isVisitorTileHidden = true
                    }
                }
                !isFeatureOff && !hideTile && !isAdminTileHidden && !isVisitorTileHidden
            } as MutableList<HomeTileNames>

            // Any CHAT_FEATURE tile is replaced by the tile object DoorUtilities supplies, and the
            // list iterator's set keeps its position.
            val updateTileName = DoorUtilities.getInstance().chatHomeTileName
            val iterator = homeTiles.listIterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next.tileid.equals("CHAT_FEATURE", true)) {
                    iterator.set(updateTileName)
                }
            }

            // Badge counts are requested only with a selected flat id and a society id; otherwise
            // the tiles keep the counts they already had.
            if (DoorUtilities.getInstance()
                    .getSelectedApartment() != null && !TextUtils.isEmpty(
                    DoorUtilities.getInstance().selectedApartment.id
                ) && !TextUtils.isEmpty(
                    DoorUtilities.getInstance().getSocietyId(
                        DoorAppController.getInstance()
                    )
                )
            ) {
                getHomeTagFromApi()
            }
        }
    }


    fun getUserId(): String {
        return userId
    }

    /**
     * Start-up order: discover cards, the forum empty-view config, the dismiss listener, the first
     * grid build, then the secured config check. Runs on IO from init.
     */
    private fun initialize() {
        initDiscoverCards()
        forumEmptyConfig = DoorUtilities.getFirebaseDynamicObject(
            getApplication(),
            "forum_empty_config",
            "default_forum_empty_config",
            ForumEmptyVIewConfig::class.java
        )
        registerSocietyChangeListener()
        getUpdatedData()
        ensureSessionValid()

    }

    /**
     * True only when the SERVICES item exists, its featureDisabled flag reads "false" and its
     * feature check passes. With no SERVICES item both checks see null and the result is false.
     */
    private suspend fun isServicedEnabled(): Boolean {
        if (isFeatureDisabled(bottomNavItemsByEnum?.get("SERVICES"))) return isFeatureEnabled(
            bottomNavItemsByEnum?.get("SERVICES")
        )
        return false
    }



    /**
     * Sets both icon values, gives the item the index it is about to take, and appends it.
     * Example: with two items already added, the new item gets position 2. A null list leaves
     * position null and adds nothing.
     */
    private fun applyBottomNavStyle(
        item: BottomNavConfigItem,
        unselectedIcon: Int,
        selectedIcon: Int,
        list: MutableList<BottomNavConfigItem>?
    ) {
        item.localUnselectedDrawable = unselectedIcon
        item.localSelectedDrawable = selectedIcon
        item.position = list?.size
        list?.add(item)
    }


    // True when the item's featureDisabled flag is set to "false"
    private suspend fun isFeatureDisabled(item: BottomNavConfigItem?): Boolean {
        return item?.featureDisabled != null && item.featureDisabled.equals(
            "false",
            true
        )
    }

    /**
     * A null item gives false. An item with a null or empty feature type counts as enabled.
     * Otherwise DoorUtilities decides, and it is told whether defaultFeatureValue is exactly
     * "true".
     */
    private suspend fun isFeatureEnabled(item: BottomNavConfigItem?): Boolean {
        var isFeatureEnable = true
        if (item != null) {
            if (item.featureType != null && !item.featureType.equals(
                    "",
                    false
                )
            ) {
                val isActivated = item.defaultFeatureValue == "true"
                isFeatureEnable =
                    DoorUtilities.isFeatureEnabled(item.featureType, isActivated)
            }
            return isFeatureEnable
        }
        return false
    }

    /**
     * Lazy cache of carousel lists keyed by apartment, written by getCarouselItemThroughApi and
     * read by getCachedCarouselItems.
     */
    private val carouselStorage by lazy { LimitedSizeCacheHelper() }

    /**
     * Turns a carousel response into the pair posted on carouselLiveData: header text first, then
     * the card config. Only the first LIST_CARD entry is used, and of it only the first data
     * element's props.
     */
    private fun parseCarouselData(data: GenericEpoxyCarouselData) {
        // No entries at all posts an empty card with no loading or error flag.
        if (data.data.isNullOrEmpty()) {
            carouselLiveData.postValue(Pair("", CardConfig(false)))
            return
        }
        val carouselListCard = data.data
            ?.firstOrNull { it.carouselType?.contains("LIST_CARD") == true }

        // Without a LIST_CARD entry nothing is posted, so observers keep the last value they
        // received.
        if (carouselListCard == null) {
            return
        }

        val cardInfo = carouselListCard.data
        val cardLeftHeader = cardInfo?.get(0)?.leftHeaderData
        val cardLeftHeaderData = cardLeftHeader?.value.toString()
        val totalCount = carouselListCard.viewEvent
        val dataList = carouselListCard.data
        val firstItem = dataList?.get(0)
        val carouselList = firstItem?.props

        val carouselList1 = mutableListOf<CarouselListItem>()
        // Each prop becomes one CarouselProfile. Missing texts turn into empty strings, while
        // icon, status and action fields may stay null. The card's viewEvent goes to every profile
        // as gaForCard.
        val carouselList2: List<CarouselProfile>? = carouselList?.let { items ->
            items.map { item ->
                CarouselProfile(
                    item.contentFooter?.value ?: "",
                    item.contentDescription?.value ?: "",
                    item.contentIcon?.value,
                    item.contentIcon?.shape ?: "",
                    item.iconLabel?.value ?: "",
                    item.iconStatus?.hide,
                    moreCountData = item.moreCountButton,
                    iconLabel = item.iconLabel,
                    contentFooter = item.contentFooter,
                    contentDescription = item.contentDescription,
                    gaForCountButton = item.moreCountButton?.action?.ga,
                    gaForCard = totalCount,
                    gaForProfileContentIcon = item.contentIcon?.action?.ga,
                    redirectionAction = item.contentAction?.action?.androidAction,
                    defaultRedirection = item.contentIcon?.action?.androidAction,
                    intentArray = item.contentIcon?.action?.extraParams,
                    rightHeader = item.rightHeaderData
                )
            }
        }

        // All profiles go into a single CarouselListItem, so the card holds at most one list row.
        if (!carouselList2.isNullOrEmpty()) {
            carouselList1.add(
                CarouselListItem(carouselList2)
            )
        }


        if (carouselList1.isEmpty()) {
            carouselLiveData.postValue(Pair("", CardConfig(false)))
        } else {
            carouselLiveData.postValue(
                Pair(
                    cardLeftHeaderData,
                    CardConfig(
                        false, firstItem?.carouselCardUiData, carouselList1.toList()
                    )
                ))
        }
    }

    /**
     * The apartment id comes from the field, or from the selected flat when the field is empty.
     * The cached JSON under epoxy_carousel_data_<id> is parsed. A missing entry, a parse failure
     * or an empty list falls back to the bundled asset data.
     */
    private fun getCachedCarouselItems(): List<CarouselItemDomainModelWrapper> {
        var currentApartmentId = apartmentId.takeIf { it.isNotEmpty() }
            ?: DoorUtilities.getInstance().getSelectedApartment()?.id
        val cache = carouselStorage
        var cachedList: List<CarouselItemDomainModelWrapper>? = null
        if ("epoxy_carousel_data_$currentApartmentId".isNotBlank()) {
            try {
                val key = "epoxy_carousel_data_$currentApartmentId"
                val json = cache.prefs.getString(key, null)
                cachedList = if (json != null) {
                    runCatching {
                        Gson().fromJson<List<CarouselItemDomainModelWrapper>>(
                            json,
                            object : TypeToken<List<CarouselItemDomainModelWrapper>>() {}.type
                        )
                    }.getOrNull()
                } else null
            } catch (e: Throwable) {
                AppLogger.logNonFatal(e)
            }
        }
        return if (cachedList.isNullOrEmpty()) {
            loadLocalCarouselData()
        } else {
            cachedList
        }
    }


    /**
     * Parses the bundled local_carousel_api_data.json with the same converter used for live
     * responses and drops null wrappers. Any failure is logged and gives an empty list.
     */
    private fun loadLocalCarouselData(): List<CarouselItemDomainModelWrapper> {
        return try {
            val json = AppUtils.readAssetFile("local_carousel_api_data.json")

            val apiResponse: GenericEpoxyCarouselData? = runCatching {
                Gson().fromJson<GenericEpoxyCarouselData>(
                    json,
                    object : TypeToken<GenericEpoxyCarouselData>() {}.type
                )
            }.getOrNull()

            HomeCarouselHelper().toCarouselItemWrappers(apiResponse).filterNotNull()
        } catch (e: Throwable) {
            AppLogger.logNonFatal(e)

            emptyList()
        }
    }

    /**
     * Posts a loading card, calls the carousel endpoint for the current society and apartment, and
     * waits for the callback. Success with entries updates the card, stores the wrappers on this
     * section and caches them per apartment. Success without entries posts an empty card, and an
     * error posts an error card.
     */
    private suspend fun getCarouselItemThroughApi(carouselGridItem: HomeScreenGridItemV2) {
        carouselLiveData.postValue(Pair(
            "",
            CardConfig(isLoading = true, hasError = false)
        ))
        // Society and apartment ids are placed in the query. pageSize and personId go into params,
        // which are handed both to buildUrl and to the request itself.
        val carouselUrl = String.format(
            ApiUrls.BASE_URL + "api/v3/secured/carousel/get?societyId=%s&apartmentId=%s",
            societyId, apartmentId
        )
        val type = HomeActivityRepository.CallStatus.Idle.code
        val params = mutableMapOf<String, String>()
        params["pageSize"] = "4"
        params["personId"] = getUserId()
        val urlBuilderHelper = DoorUtilities.buildUrl(carouselUrl, params)
        // suspendCoroutine turns the listener into a suspend call. Each callback resumes once with
        // a CallResult, so an error comes back as a value rather than a thrown exception.
        val result = suspendCoroutine<HomeActivityRepository.CallResult<GenericEpoxyCarouselData>> { continuation ->
            ApiRequest(
                urlBuilderHelper,
                params,
                type,
                object : ApiResponseListener<GenericEpoxyCarouselData> {
                    override fun onSuccess(response: GenericEpoxyCarouselData) {
                        continuation.resume(HomeActivityRepository.CallResult.Success(response))
                    }

                    override fun onError(error: Exception) {
                        continuation.resume(HomeActivityRepository.CallResult.Error(error))
                    }
                },
                GenericEpoxyCarouselData::class.java
            ).execute()
        }
        when (result) {
            is HomeActivityRepository.CallResult.Success -> {
                val apiResponse = result.data
                if (!apiResponse.data.isNullOrEmpty()) {
                    parseCarouselData(apiResponse)

                    // The same response is also converted into carousel wrappers. An empty
                    // conversion is not cached, so the earlier cache for this apartment stays.
                    carouselGridItem.carouselDetails = HomeCarouselHelper().toCarouselItemWrappers(apiResponse).filterNotNull()
                    val prefsHelper = carouselStorage
                    val id = apartmentId
                    // Same key pattern that getCachedCarouselItems reads, built from the
                    // apartmentId field at the time of the call.
                    val key = "epoxy_carousel_data_$id"
                    carouselGridItem.carouselDetails?.takeIf { it.isNotEmpty() }?.let {
                        prefsHelper.put(key, it)
                    }
                } else {
                    carouselLiveData.postValue(Pair("", CardConfig(false)))
                }
            }

            is HomeActivityRepository.CallResult.Error -> {
                carouselLiveData.postValue(Pair(
                    "",
                    CardConfig(isLoading = false, hasError = true)
                ))
            }
        }
    }


    /** The request code of the screen that asks to switch Bluetooth on. */
    fun getBluetoothRequestCode(): Int = BLUETOOTH_REQUEST_CODE

    fun getDefaultSize(): Int {
        return defaultSize
    }

    /**
     * Posts the text on societyIdLiveData, the stream that getSocietyIdLive exposes.
     */
    fun showNoPermissionDialog(permissionText: String) {
        viewModelScope.launch(Dispatchers.IO) {
            societyIdLiveData.postValue(permissionText)
        }
    }

    fun getMoveInLive(): LiveData<MoveInConfigurationResponseData>{
        return moveInLiveDataPublic
    }

    fun refreshLottieGridData() {
        getUpdatedData()
    }

    /**
     * Builds the grid. It reads the saved lottie tile, then, if the fetch gate is open, closes it
     * and works on IO: it posts the cache when rebuilding, reads the sections from config, marks
     * and filters tiles, badges, attaches cached carousels and posts. With isFromUpdate true and a
     * flat and society selected, it also starts the carousel and tag requests. getDataFromAPI
     * calls back in with false, which skips those requests.
     */
    fun getUpdatedData(isFromUpdate: Boolean = true) {
        val gridListRef = FirebaseDatabase.getInstance().reference.child(LOTTIE_GRID_PATH)
        // A missing preference falls back to the JSON of a new HomeGridItem.
        lottieGridItem = PreferenceStore.getInstance().readPreferenceObject(
            DoorAppController.getInstance(),
            "singleHomeGridLottie",
            Gson().toJson(HomeGridItem()),
            HomeGridItem::class.java
        ) as HomeGridItem

        // Returns before the coroutine starts when a build already ran and nobody has reopened the
        // gate with setShouldFetch(true).
        if (!shouldFetch) {
            return
        }
        shouldFetch = false
        viewModelScope.launch(Dispatchers.IO) {
            // On a rebuild the previous grid is posted first, so the screen shows it while the
            // config is processed.
            if (homeGridItemsCache.isNotEmpty() && !isFromUpdate) {
                DoorUtilities.getInstance().logEventName("epoxy_inflated_from_cache")
                homeScreenGridItemsLiveData.postValue(homeGridItemsCache)
            }
            // Fresh sections from the home_grid_list_v10 dynamic config entry replace the current
            // list before the steps below change them.
            val cachedValue = DoorUtilities.getFirebaseDynamic(
                getApplication(),
                "home_grid_list_v10",
                "default_home_json_new", HomeScreenGridItemV2::class.java
            )
            setHomeScreenGridItems(cachedValue)
            // The single read only saves the tile for the next build; this build keeps using the
            // lottieGridItem read above.
            gridListRef.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // Keeps the latest lottie tile for the next home render
                    val lottieItem = dataSnapshot.children.firstOrNull()
                        ?.getValue(HomeGridItem::class.java) ?: return
                    PreferenceStore.getInstance()
                        .savePreference(context, "singleHomeGridLottie", Gson().toJson(lottieItem))
                }

                // A cancelled read leaves the saved tile unchanged.
                override fun onCancelled(databaseError: DatabaseError) {
                }
            })
            gridListRef.keepSynced(false)
            // First pass: any grid tile whose feature check fails, with true passed as the
            // default, is marked disabled, and the filter below then removes it.
            for (item in homeScreenGridItems) {
                if (item.type.equals("GRID")) {
                    for (item2 in item.item) {
                        if (!DoorUtilities.isFeatureEnabled(item2.featureType, true)) {
                            item2.isDisabled = "true"
                        }
                    }
                    val divider = item.headingType != null && item.headingType.equals("large")
                    if (divider) {
                        // Swap the first enabled lottie tile for the cached one, disable the rest
                        for (i in item.item.indices) {
                            // Every enabled tile with a lottie URL is replaced when the saved tile
                            // has a URL of its own. When the saved tile has none, those tiles are
                            // marked disabled instead and are dropped by the filter below.
                            if (item.item[i].lottie_image_url != null && item.item[i].lottie_image_url!!.isNotEmpty() && !item.item[i].isDisabled.toBoolean() && lottieGridItem.lottie_image_url != null && lottieGridItem.lottie_image_url!!.isNotEmpty()) {
                                item.item[i] = lottieGridItem
                            } else if (item.item[i].lottie_image_url != null && item.item[i].lottie_image_url!!
                                    .isNotEmpty() && !item.item[i].isDisabled.toBoolean() ) {
                                item.item[i].isDisabled = "true"
                            }
                        }
                    }
                }
            }
            // Second pass: a section keeps a tile only if it is not disabled, its feature is on
            // and, when isAdminRequired is "true", the user is an admin. The society map decides
            // the feature when it has the type; otherwise defaultFeatureValue must read "true".
            // Example: a type absent from the map with an empty default is dropped.
            val featureMap =
                DoorUtilities.getInstance().societyFeatureMap
            for (item in homeScreenGridItems) {
                if (item.item != null && item.item.isNotEmpty()) {
                    val items = item.item
                    val filteredItems = ArrayList<HomeGridItem>()
                    for (i in items) {
                        var showItem = true
                        var featureEnabled = true
                        if (i.isAdminRequired.isNotEmpty() && i.isAdminRequired.toBoolean()) {
                            showItem =
                                PreferenceStore.getInstance()
                                    .readPreferenceBoolean(getApplication(), "is_admin", false)
                        }
                        if (featureMap.containsKey(i.featureType)) {
                            featureEnabled =
                                featureMap[i.featureType] == true
                        } else {
                            featureEnabled =
                                i.defaultFeatureValue.toBoolean()
                        }

                        if (!i.isDisabled.toBoolean() && featureEnabled) {
                            if (showItem) {
                                filteredItems.add(i)
                            }
                        }
                    }
                    item.item = filteredItems
                    // Child tiles in each kept tile's screen_details go through the same rules
                    // plus the visitor rule. A null child list stays null.
                    for (i in item.item) {
                        val childItems = i.screen_details.childGridItem
                        var filteredChildItems: ArrayList<HomeGridItem>? = null
                        if (childItems != null) {
                            filteredChildItems = ArrayList<HomeGridItem>()
                            for (childItem in childItems) {
                                var showChild = true
                                var featureEnabled = true
                                var itemHidden = false
                                if (childItem.isAdminRequired.isNotEmpty() && childItem.isAdminRequired.toBoolean()) {
                                    showChild =
                                        PreferenceStore.getInstance()
                                            .readPreferenceBoolean(getApplication(), "is_admin", false)
                                }
                                if (featureMap.containsKey(childItem.featureType)) {
                                    featureEnabled =
                                        featureMap[childItem.featureType] == true
                                } else {
                                    featureEnabled =
                                        childItem.defaultFeatureValue.toBoolean()
                                }
                                itemHidden = isVisitorHidden(
                                    childItem,
                                    featureMap
                                )

                                if (!childItem.isDisabled.toBoolean() && featureEnabled) {
                                    if (showChild && !itemHidden) {
                                        filteredChildItems.add(childItem)
                                    }
                                }
                            }
                        }
                        i.screen_details.childGridItem = filteredChildItems
                    }
                }
            }
            // Records the section lists by key and pads the grids; the returned list is the same
            // object, set again.
            setHomeScreenGridItems(updateGridTagCounts())

            // Enabled carousel sections, with enabled null counting as on, take the cached or
            // bundled list. An empty result leaves their details as they were.
            for (item in homeScreenGridItems) {
                if (item.type == "CAROUSEL" && (item.enabled == null || item.enabled == true)) {
                    val tempItems = getCachedCarouselItems().takeIf { it.isNotEmpty() }
                    if (tempItems != null) {
                        item.carouselDetails = tempItems
                    }
                }
            }
            // Badges come from the counts already held when this is a rebuild or when counts
            // exist, so saved counts show before the tag API answers.
            if (!isFromUpdate || getTagCounts().isNotEmpty()) {
                DoorUtilities.getInstance().logEventName("epoxy_updating_without_api")
                refreshTagCounts()
            }
            homeScreenGridItemsLiveData.postValue(homeScreenGridItems)
            if (DoorUtilities.getInstance()
                    .getSelectedApartment() != null && !TextUtils.isEmpty(
                    DoorUtilities.getInstance().selectedApartment.id
                ) && !TextUtils.isEmpty(
                    DoorUtilities.getInstance().getSocietyId(
                        DoorAppController.getInstance()
                    )
                ) && isFromUpdate
            ) {
                // Both requests run in coroutines of their own, and this build does not wait for
                // them.
                getDataFromAPI()
                getHomeTagFromApi()
            }
            // Kept for the early post of the next rebuild.
            homeGridItemsCache = homeScreenGridItems
        }
    }

    /**
     * For each carousel section it fetches the carousel, reopens the fetch gate and rebuilds the
     * grid without API calls, so the freshly cached carousel gets attached. Any exception stops
     * the loop and is logged.
     */
    fun getDataFromAPI() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                for (item in homeScreenGridItems) {
                    if (item.type == "CAROUSEL") {
                        getCarouselItemThroughApi(item)
                        setShouldFetch(true)
                        getUpdatedData(false)
                        DoorUtilities.getInstance().logEventName("epoxy_updating_society_change")
                    }
                }
            } catch (e: Exception) {
                AppLogger.logNonFatal(e)
            }
        }
    }

    /**
     * Runs on viewModelScope's main dispatcher. Counts are replaced only when the response has sts
     * 1 and data; a failure or any other status keeps the old counts. Either way, the current
     * counts are then applied to the grid and the tiles.
     */
    fun getHomeTagFromApi() {
        viewModelScope.launch {
            val response: HomeItemsTagResponse? = try {
                val selectedSocietyId: String = DoorUtilities.getInstance()
                    .getSocietyId(DoorAppController.getInstance())
                val selectedApartmentId: String =
                    if (DoorUtilities.getInstance().selectedApartment != null) DoorUtilities.getInstance().selectedApartment.id else ""
                val currentUserId: String = DoorUtilities.getInstance()
                    .getUserId(DoorAppController.getInstance())
                oldHomeRepository.getHomeItemsTag(selectedSocietyId, selectedApartmentId, currentUserId)
            } catch (e: Exception) {
                AppLogger.logNonFatal(e)
                null
            }
            if (response != null && response.sts == 1 && response.data != null) {
                // Old counts are cleared before the new body is added, so a feature missing from
                // the response loses its badge. A null body leaves the map empty and nothing is
                // saved.
                getTagCounts().clear()
                val data = response.data
                if (data != null) {
                    val responseBody = data.responseBody
                    if (responseBody != null) {
                        getTagCounts().putAll(responseBody)
                        persistTagCounts()
                    }
                }
            }
            refreshTagCounts()
        }
    }

    /**
     * Posts the move-in configuration when the HTTP call succeeds with a body. An unsuccessful
     * response posts nothing, and exceptions are logged.
     */
    fun shouldRedirectToMyFlats(societyId: String, residentType: String, occupancy: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = moveInConfigurationRepository.getMoveInConfiguration(
                    societyId,
                    residentType,
                    occupancy
                )
                if (response.isSuccessful && response.body() != null) {
                    moveInLiveData.postValue(response.body()!!.data)
                }
            } catch (e: Exception) {
                AppLogger.logNonFatal(e)
            }
        }
    }

    /** A link the app was installed from is sent to the server once. */
    fun setDeviceToken(token: String) {
        // The value goes out as the deeplink argument of postReferrerData.
        postReferrerData(token)
    }

    /**
     * Sets tagCount by featureType on every GRID tile and its children, or to an empty string when
     * there is no count or no type; a parent with at least one badged child gets "-1". Example:
     * counts {A: 3} on a parent of type B with a child of type A give the child "3" and the parent
     * "-1". The whole list is posted afterwards.
     */
    fun refreshTagCountsPublic() {
        for (homeScreenGridItem in homeScreenGridItems) {
            if (homeScreenGridItem.type == "GRID") {
                for (x in homeScreenGridItem.item) {
                    var nestedItemTagCount = 0
                    if (x.screen_details.childGridItem != null) {
                        for (y in x.screen_details.childGridItem) {
                            if (!TextUtils.isEmpty(y.featureType) && tagCounts.containsKey(y.featureType)) {
                                y.tagCount =
                                    tagCounts[y.featureType].toString()
                                nestedItemTagCount++
                            } else {
                                y.tagCount = ""
                            }
                            Log.d("COUNT", "nestedItemTagCount: $nestedItemTagCount")
                        }
                    }
                    if (!TextUtils.isEmpty(x.featureType) && tagCounts.containsKey(x.featureType)) {
                        x.tagCount = tagCounts[x.featureType].toString()
                    } else {
                        x.tagCount = ""
                    }
                    // A parent with tagged children shows a plain marker instead of a count
                    if (nestedItemTagCount > 0) {
                        x.tagCount = "-1"
                    }
                }
            }
        }
        homeScreenGridItemsLiveData.postValue(homeScreenGridItems)
    }

    /**
     * Cards are fetched only when the DISCOVER_CARDS feature check, defaulting to true, passes and
     * the home_native_discover_carousel_V2 preference, also true by default, is on.
     */
    fun initDiscoverCards() {
        var showDiscoverCards = DoorUtilities.isFeatureEnabled("DISCOVER_CARDS", true)
        if (!showDiscoverCards){
            return
        }
        showDiscoverCards = PreferenceStore.getInstance()
            .readPreferenceBoolean(context, "home_native_discover_carousel_V2", true)
        if (showDiscoverCards) {
            DiscoverRepository.fetchCards()
        }
    }

    fun hasLoaded(): Boolean {
        return hasLoaded
    }

    fun isHomeLoaded(): Boolean {
        return homeLoaded
    }

    fun setHomeLoaded(b: Boolean) {
        homeLoaded = b
    }

    fun setHasLoaded(b: Boolean) {
        hasLoaded = b
    }

    fun getGridItemsList(): List<HomeGridItem> {
        return gridItemsList
    }

    /**
     * HOME falls back to MY_HOMES because getBottomNavBarState puts the MY_HOMES item in the home
     * slot when homes are visible. An unknown or null enum leaves the position unchanged.
     */
    fun selectTabByEnum(enum: String?) {
        enum?.let {
            var index = getBottomNavIndex(it)
            if (index == -1 && it == "HOME") {
                index = getBottomNavIndex("MY_HOMES")
            }
            if (index != -1) {
                tabPosition.setValue(index)
            }
        }
    }

    fun setGridItemsList(gridList: List<HomeGridItem>) {
        gridItemsList = gridList
    }

    fun getHomeScreenGridItems(): List<HomeScreenGridItemV2> {
        return homeScreenGridItems
    }

    fun setHomeScreenGridItems(homeScreenGridItems: List<HomeScreenGridItemV2>) {
        this.homeScreenGridItems = homeScreenGridItems
    }

    fun getHomeScreenGridItemsLive(): MutableLiveData<List<HomeScreenGridItemV2>> {
        return homeScreenGridItemsLiveData
    }

    fun getHomeTilesLive(): MutableLiveData<List<HomeTileNames>> {
        return homeTilesLiveData
    }

    fun getCarouselLive(): MutableLiveData<Pair<String, CardConfig>> {
        return carouselLiveData
    }

    fun getWebviewLive(): MutableLiveData<Boolean> {
        return webviewLiveData
    }

    /**
     * Posts only a changed value, so observers are not woken for a repeat.
     */
    fun setShouldLoadHomeFragmentBottomWebviewValue(webviewValue: Boolean) {
        viewModelScope.launch(Dispatchers.Default) {
            if (getWebviewLive() != null) {
                if (getWebviewLive().value != webviewValue) {
                    getWebviewLive().postValue(webviewValue)
                }
            }
        }
    }

    init {
        viewModelScope.launch(Dispatchers.IO) {
            initialize()
        }

    }

    fun getTitleLive(): LiveData<String> {
        return permissionLiveDataPublic
    }

    fun getBottomNavItemsLive(): LiveData<List<BottomNavConfigItem>> {
        return bottomNavLiveDataPublic
    }

    fun getSelectedBottomNavItem(): LiveData<BottomNavConfigItem> {
        return selectedBottomNavItemLiveData
    }


    fun getSelectedBottomNavLive(): LiveData<BottomNavConfigItem> {
        return selectedBottomNavLiveDataPublic
    }

    fun setApartmentId(apartmentId: String) {
        this.apartmentId = apartmentId
    }

    fun getApartmentId(): String {
        return apartmentId
    }

    private val homeActionLiveData = MutableLiveData<Pair<HomeAction, NPS>>()

    fun getHomeActionLive(): LiveData<Pair<HomeAction, NPS>> = homeActionLiveData

    /** Asks for the flat's pending survey; when there is one, home is told to show it. */
    fun fetchPendingSurvey() {
        // Uses the societyId, apartmentId and userId fields, so their setters must have run first.
        // It sets the value directly on the main dispatcher. A null response, a survey with no
        // details or an exception posts nothing.
        viewModelScope.launch {
            try {
                npsRepository.getSurveyInfo(societyId, apartmentId, userId)?.data
                    ?.takeIf { !it.surveyDetailsList.isNullOrEmpty() }
                    ?.let { homeActionLiveData.value = Pair(HomeAction.SHOW_NPS_SHEET, it) }
            } catch (e: Exception) {
                AppLogger.e(e)
            }
        }
    }

    fun getFabLive(): LiveData<ActionData> {
        return fabLiveDataPublic
    }

    fun getTabPosition(): LiveData<Int> {
        return tabPositionLiveData
    }

    fun setShouldFetch(fetch: Boolean){
        shouldFetch = fetch
    }


    /**
     * Sets the value directly, so it must be called on the main thread, as LiveData requires for
     * setValue.
     */
    fun showFab() {
            menuItemsLiveData.value = HomeMenuConfig.getVisibleItems()
    }

    /**
     * Without a menu config, the action falls back to open_menu with no promotional data. Like
     * showFab, it must be called on the main thread.
     */
    fun openFloatingMenu() {
        val config = HomeMenuConfig.getConfig()
        if (config != null) {
            fabLiveData.value = ActionData(config.action, config.promotionalData)
        } else {
            fabLiveData.value = ActionData("open_menu", null)
        }

    }
    fun getIntentLiveData(): LiveData<Pair<Intent,Int>>{
        return intentLiveDataPublic
    }

    /**
     * The tab extra is matched against the posted bar list, and the intent goes out with its tab
     * index only when both exist. Example: tab=FORUM at bar index 2 posts (intent, 2).
     */
    fun handleDeeplinkIntent(intent: Intent?) {
        viewModelScope.launch(Dispatchers.IO) {
            val position = getBottomNavIndex(intent?.getStringExtra("tab"))
            if (intent != null && position != -1) {
                intentLiveData.postValue((Pair(intent, position)))
            }
        }
    }


    /**
     * Returns the map itself; getHomeTagFromApi clears and fills it through this call.
     */
    fun getTagCounts(): MutableMap<String, Int> {
        return tagCounts
    }

    fun setSocietyId(societyId: String) {
        this.societyId = societyId
    }

    fun setUserId(userId: String) {
        this.userId = userId
    }

    fun getHomeGradientConfig(): HomeGradientConfig? {
        return DoorUtilities.getInstance().getHomeGradientConfig()
    }

    /**
     * Posts RECORD_AUDIO when nothing has been requested yet, or when another permission is held
     * and speech recognition is available. Once RECORD_AUDIO is the value, later calls post
     * nothing.
     */
    fun requestPermissions() {
        viewModelScope.launch(Dispatchers.IO) {
            if (permissionLiveData.value == null || permissionLiveData.value != null && permissionLiveData.value != Manifest.permission.RECORD_AUDIO && SpeechRecognizer.isRecognitionAvailable(
                    getApplication()
                )
            ) {
                permissionLiveData.postValue(Manifest.permission.RECORD_AUDIO)
            }
        }
    }

    /**
     * Finds the picked flat in the stored user data and makes it the selected one. It clears the
     * local thread, forum and contact tables, saves the selection, label, society id and admin
     * flag, and hands the flat to block on Main. It then saves the user data again and registers
     * notifications for <personId>_<apartmentId>.
     */
    @SuppressLint("CheckResult")
    fun selectApartment(
        selectedApartment: String,
        societyId: String?,
        block: (ResidentApartment, Boolean) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            var isSelectedAdmin = false
            var selectedResidentApartment: ResidentApartment? = null
            val userData = ObjectStorage.read(
                context,
                "user_data", UserDataWrapper::class.java
            )
            // The secured config is fetched at the start of every selection.
            DoorUtilities.getInstance().fetchSecuredConfig()
            var selectedApartmentId =  ""
            if (userData != null && userData.data != null && userData.data.apartments != null && userData.data.apartments.isNotEmpty()) {
            // Every flat loses its selected flag; only the first match gets it back.
            for (residentApartment in userData!!.data!!.apartments) {
                if (residentApartment.isSelected) {
                    residentApartment.isSelected = false
                }
                // With a society id, the match is by society id with case ignored. Otherwise the
                // picked text must equal one of three labels. Example: flat A-101 in society Green
                // with no area matches "A-101, , Green", "A-101 (Green)" or "A-101, Green".
                val check: Boolean = if (!TextUtils.isEmpty(societyId)) {
                    societyId.equals(
                        residentApartment.society.id, true
                    )
                } else {
                    (selectedApartment == residentApartment.apartment.name + ", " + (if ( residentApartment.area?.name ==null) "" else residentApartment.area?.name )+ ", " + residentApartment.society.name)  || (selectedApartment
                            == residentApartment.apartment.name + " (" + residentApartment.society.name + ")" ||
                            selectedApartment == residentApartment.apartment.name + ", " + residentApartment.society.name )
                }
                if (check && selectedResidentApartment == null) {
                    selectedResidentApartment = residentApartment
                    val currentApartment = AppState.getCurrentApartment()

                if(currentApartment?.name == selectedApartment)
                {
                    Log.d("HomeViewModel", "selectApartment: is same")
                }else{
                    Log.d("HomeViewModel", "selectApartment: is different")
                }

                // Cached threads, forum questions and contacts are deleted before the new
                // selection is stored.
                SugarRecord.deleteAll(ThreadDetails::class.java)
                SugarRecord.deleteAll(
                    ForumQuestionModel::class.java
                )
                SugarRecord.deleteAll(UserContact::class.java)
                residentApartment.isSelected = true
                ObjectStorage.save(getApplication(), "user_data", userData)
                // The label is stored as society, area, then the apartment after a dash; a missing
                // area is left blank, as in "Green,  - A-101".
                PreferenceStore.getInstance().savePreference(
                    context,
                    "SELECTED",
                    residentApartment.society.name + ", " + (if ( residentApartment.area?.name ==null) "" else residentApartment.area?.name )
                            + " - " + residentApartment.apartment.name
                )

                AppState.setCurrentApartment(residentApartment.apartment)
                PreferenceStore.getInstance().savePreference(
                    context,
                    "society_id",
                    residentApartment.society.id
                )

                AppLogger.debug(
                    "Alex",
                    "onMenuItemClick: " + residentApartment.society.id
                )
                AppLogger.debug(
                    "chat_society_changed",
                    "fetchSocietyFeature Gridemenu"
                )
                // The admin flag comes from the user record's isAdminOfSelectedSociety and is
                // stored as is_admin, which tile filtering reads.
                isSelectedAdmin = userData.data.user.isAdminOfSelectedSociety
                PreferenceStore.getInstance().savePreferenceBoolean(
                    context,
                    "is_admin",
                    isSelectedAdmin
                )
                // The callback is posted to Main once the flat is stored as the selected one, so
                // what it reloads reads the new flat.
                launch(Dispatchers.Main) {
                    selectedResidentApartment?.let { block.invoke(it, isSelectedAdmin) }
                }
            }
        }
        }

        // User data is saved again after the loop, so the cleared flags of flats that come after
        // the match are stored too.
        ObjectStorage.save(
            getApplication(),
            "user_data", userData
        )
        DoorUtilities.getInstance().getSocietyId(context)

        if (DoorUtilities.getInstance().getSelectedApartment() != null) {
            selectedApartmentId = DoorUtilities.getInstance().selectedApartment.id
        }
        // Notifications are registered only when there is a selected apartment id and a person id,
        // under <personId>_<apartmentId>.
        if (!TextUtils.isEmpty(selectedApartmentId)) {
            if (userData != null && userData.data != null && userData.data.user != null && userData.data.user.person != null &&
                !TextUtils.isEmpty(userData.data.user.person.id)
            ) {
                val id =
                    String.format("%s_%s", userData.data.user.person.id, selectedApartmentId)
                NotificationStore.getInstance(DoorAppController.getInstance())
                    .register(id)
            }
        }
    }
    }

    /**
     * Debounces tab selection: each call cancels the pending one and waits 500 ms, so a quick
     * series of taps acts only on the last. The menu item's order indexes the posted bar list, and
     * items with a null or empty title are ignored.
     */
    fun selectTab(item: MenuItem?) {
        selectTabJob?.cancel()
        selectTabJob = viewModelScope.launch(Dispatchers.IO)  {
            delay(500)
            if (getBottomNavItemsLive() != null) {
                if (item?.order != null && getBottomNavItemsLive().value != null && getBottomNavItemsLive().value!![item.order] != null) {
                    if (item.title == null) return@launch
                    if (item.title!!.isEmpty()) return@launch
                    val bottomNavItemResponse = getBottomNavItemsLive().value!![item.order]
                    // When the position changes, the previously selected item is posted to
                    // selectedBottomNavLiveData before the new one is posted.
                    if (bottomNavItemResponse.position != null && bottomNavItemResponse.position != selectedBottomNavItem.getValue()?.position) {
                        selectedBottomNavLiveData.postValue(selectedBottomNavItem.value)
                    }
                    selectedBottomNavItem.postValue(bottomNavItemResponse)
                }
            }
        }
    }

    /**
     * Builds the bar on IO from the config loaded by getBottomNavConfig. Forum shows when its flag
     * allows it and forum or polls are on; homes show when services and both HOMES checks pass.
     * SETTINGS, PROFILE and MORE are kept only when their partner slot is absent or shouldMerge is
     * "false". The list is cut to five and posted if it is not empty.
     */
    fun getBottomNavBarState(isForumEnabled: Boolean, isPollEnabled: Boolean, isFabEnabled: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            val isServicesEnabled = isServicedEnabled()
            val isForumVisible = isFeatureDisabled(bottomNavItemsByEnum?.get("FORUM")) &&
                    (isForumEnabled || isPollEnabled)
            val isHomesVisible = isServicesEnabled &&
                    isFeatureEnabled(bottomNavItemsByEnum?.get("HOMES")) &&
                    isFeatureDisabled(bottomNavItemsByEnum?.get("HOMES"))
            val list: MutableList<BottomNavConfigItem>? = ArrayList()
            if (bottomNavItems != null) {
                for (item in bottomNavItems!!) {
                    if (item?.enum == null) continue
                    val isEnabled = isFeatureDisabled(item) && isFeatureEnabled(item)
                    // With homes visible, the MY_HOMES item takes the HOME slot with its own icon
                    // values; otherwise HOME itself is kept.
                    if (item.enum.equals("HOME")) {
                        if (isHomesVisible) {
                            bottomNavItemsByEnum?.get("MY_HOMES")?.localUnselectedDrawable = 2131232408
                            bottomNavItemsByEnum?.get("MY_HOMES")?.localSelectedDrawable = 2131232612
                            bottomNavItemsByEnum?.get("MY_HOMES")?.let { myHomesItem ->
                                myHomesItem.position = list?.size
                                list?.add(myHomesItem)
                            }
                        } else {
                            applyBottomNavStyle(item, 2131231953, 2131231953, list)
                        }
                    } else if (item.enum.equals("FORUM")) {
                        if (isForumVisible) {
                            // Polls only: the forum slot is retitled Polls and added without the
                            // position that applyBottomNavStyle would set.
                            if (!isForumEnabled && isPollEnabled) {
                                item.title = "Polls"
                                item.localUnselectedDrawable = 2131232418
                                item.localSelectedDrawable = 2131232428
                                list?.add(item)
                            } else {
                                applyBottomNavStyle(item, 2131232418, 2131232428, list)
                            }
                        }
                    } else if (item.enum.equals("SETTINGS")) {
                        // Example: shouldMerge "true" with the forum visible drops SETTINGS; with
                        // the forum hidden, SETTINGS is kept if enabled.
                        if (isEnabled && (item.shouldMerge.equals("true") && !isForumVisible || item.shouldMerge.equals("false"))) {
                            applyBottomNavStyle(item, 2131232617, 2131232435, list)
                        }
                    } else if (item.enum.equals("STORE")) {
                        // With the FAB on, the STORE slot becomes an EMPTY placeholder titled with
                        // the FAB text, or with an empty title when there is none.
                        if (isFabEnabled) {
                            // Placeholder slot under the floating action button
                            val emptyItem = BottomNavConfigItem()
                            if (HomeMenuConfig.getFabConfig().fabText != null) {
                                emptyItem.title = HomeMenuConfig.getFabConfig().fabText
                            } else {
                                emptyItem.title = ""
                            }
                            emptyItem.enum = "EMPTY"
                            list?.add(emptyItem)
                        } else if (isEnabled) {
                            applyBottomNavStyle(item, 2131232465, 2131232432, list)
                        }
                    } else if (item.enum.equals("SERVICES")) {
                        if (isServicesEnabled) {
                            applyBottomNavStyle(item, 2131232616, 2131232434, list)
                        }
                    } else if (item.enum.equals("PROFILE")) {
                        if (isEnabled && (item.shouldMerge.equals("true") && !isServicesEnabled || item.shouldMerge.equals("false"))) {
                            applyBottomNavStyle(item, 2131232511, 2131232433, list)
                        }
                    } else if (item.enum.equals("HOMES")) {
                        if (isHomesVisible) {
                            applyBottomNavStyle(item, 2131232420, 2131232431, list)
                        }
                    } else if (item.enum.equals("MORE")) {
                        if (isEnabled && (item.shouldMerge.equals("true") && !isHomesVisible || item.shouldMerge.equals("false"))) {
                            applyBottomNavStyle(item, 2131232360, 2131232430, list)
                        }
                    } else if (!item.enum.equals("MY_HOMES") && isEnabled) {
                        applyBottomNavStyle(item, 2131232360, 2131232430, list)
                    }
                }
            }
            if (list != null) {
                // Only the first five tabs are kept
                if (list.size > 5) {
                    // Clearing the subList view removes every item past index 4 from the list
                    // itself.
                    list.subList(5, list.size).clear()
                }
                // An empty list is not posted, so observers keep the previous bar.
                if (list.size != 0) {
                    bottomNavLiveData.postValue(list)
                }
            }
        }
    }

    /**
     * Sends only when all three arguments are non-null, and the send runs on IO.
     */
    fun sendAnalyticsEvent(registerBtn: String?, customString: String?, map: HashMap<String, String>?) {
        if (registerBtn != null && customString != null && map != null) {
            viewModelScope.launch(Dispatchers.IO) {
                DoorUtilities.getInstance()
                    .sendEventsWithCategory(registerBtn, customString, map)
            }
        }
    }

    fun logEvent(eventName: String?) {
        if (eventName != null) {
            viewModelScope.launch(Dispatchers.IO) {
                DoorUtilities.getInstance().logEventName(eventName)
            }
        }
    }

    fun runInBackground(block: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            block.invoke()
        }
    }

    fun runOnMain(block: () -> Unit) {
        viewModelScope.launch(Dispatchers.Main) {
            block.invoke()
        }
    }

    /**
     * Both blocks run one after the other on the IO dispatcher; uiBlock starts only after block
     * returns.
     */
    fun runWithUi(
        block: () -> Unit,
        uiBlock: () -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            block.invoke()
            uiBlock.invoke()
        }
    }

    fun getLoadingState(): MutableLiveData<Boolean> {
        return loadingState
    }

    fun getSocietyIdLive(): LiveData<String> {
        return societyIdLiveDataPublic
    }



    /**
     * Parses the bottom-bar JSON and keeps the items plus a map by enum; with duplicate enums,
     * associateBy keeps the last. A config without items leaves the previous values.
     */
    fun getBottomNavConfig() {
        AppLogger.info("getBottomNavConfig", "called")
        viewModelScope.launch(Dispatchers.IO) {
            val bottomNavString = DoorUtilities.getInstance().getBottomNavConfigJson(context)
            val bottomNavConfig = BottomNavConfig(bottomNavString)
            if (bottomNavConfig.items != null) {
                bottomNavItems = bottomNavConfig.items
                // associateBy returns a LinkedHashMap, which is a HashMap, so the cast holds.
                bottomNavItemsByEnum = bottomNavConfig.items!!.associateBy { it.enum } as HashMap<String, BottomNavConfigItem>
            }
        }
    }


    /**
     * Sends the deeplink with the society, apartment, user and device ids on IO. A missing flat
     * sends an empty apartment id, and failures are logged.
     */
    fun postReferrerData(deeplink: String){
        try{
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    homeRepository.postDeeplinkData(
                        deeplink,(""+DoorUtilities.getInstance().getSocietyId(DoorAppController.getInstance())),
                        if (DoorUtilities.getInstance().selectedApartment == null) "" else DoorUtilities.getInstance().selectedApartment.id,
                        ""+DoorUtilities.getInstance().getUserId(DoorAppController.getInstance()),"" + DeviceIdentity.getInstance().getDeviceId())

                }catch (e: Exception){
                    AppLogger.logNonFatal(e)
                }
            }
        }catch (e: Exception){
            AppLogger.logNonFatal(e)
        }
    }


   /**
    * Index of the enum in the last posted bar list, or -1 when the list is unset or the enum is
    * null or absent.
    */
   fun getBottomNavIndex(bottomEnum: String?): Int {
        val items = bottomNavLiveDataPublic.value
        if (items != null && bottomEnum != null) {
            for (i in items.indices) {
                val item = items[i]
                if (item.enum == bottomEnum) {
                    return i
                }
            }
        }
        return -1
    }

    private val _carouselPairLiveData = MutableLiveData<Pair<CarouselItemDomainModel, String>>()
    val carouselPairLiveData: LiveData<Pair<CarouselItemDomainModel, String>> = _carouselPairLiveData

    /**
     * Sets the value directly, so it must be called on the main thread.
     */
    fun postCarouselPair(pair: Pair<CarouselItemDomainModel, String>) {
        _carouselPairLiveData.value = pair
    }


    /**
     * Layers a filled rectangle under a gradient circle built from the home gradient config, using
     * fixed colours and a centre of (1, 0) for missing fields. No config gives null.
     */
    fun getGradientDrawable(): Drawable? {
        val gradData = DoorUtilities.getInstance().getHomeGradientConfig()
        return if (gradData != null) {
            val bgColor = gradData.backgroundColor ?: "#151515"
            val circleStartColor = gradData.circleStartColor ?: "#33FFFFFF"
            val circleEndColor = gradData.circleEndColor ?: "#00FFFFFF"
            val cx = gradData.circleX?.toFloat() ?: 1f
            val cy = gradData.circleY?.toFloat() ?: 0f

            val rect = HomeCarouselHelper.createRectDrawable(bgColor)
            val gradient = HomeCarouselHelper.createGradientCircle(
                DoorAppController.getInstance(),
                circleStartColor,
                circleEndColor,
                cx,
                cy
            )

            LayerDrawable(arrayOf(rect, gradient))
        } else {
            null
        }
    }

    fun getMenuItemsLive(): LiveData<ArrayList<HomeMenuItem>>{
        return menuItemsLiveDataPublic
    }

    private val childGridItems = MutableLiveData<ArrayList<HomeGridItem>>()

    fun setChildGridItems(items: ArrayList<HomeGridItem>) {
        childGridItems.value = items
    }

    fun getChildGridItems(): LiveData<ArrayList<HomeGridItem>> = childGridItems

    private var gridCollapsed = true
    private var gridExpanded = false
    private var scrollCarouselToStart = false

    fun setGridCollapsed(collapsed: Boolean) {
        gridCollapsed = collapsed
    }

    fun setGridExpanded(expanded: Boolean) {
        gridExpanded = expanded
    }

    fun shouldScrollCarouselToStart(): Boolean = scrollCarouselToStart

    fun setScrollCarouselToStart(scroll: Boolean) {
        scrollCarouselToStart = scroll
    }

    /** The home screen always follows the task pane, so the listener is attached at once. */
    fun setOnTaskPaneListener(listener: () -> Unit) {
        listener()
    }


}
