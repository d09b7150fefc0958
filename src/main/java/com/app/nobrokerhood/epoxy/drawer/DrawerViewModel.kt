/*
 * Builds the navigation drawer list and publishes it through LiveData. init takes the list from
 * DoorUtilities.getDrawerList and marks switched-off groups and items. It then keeps only the
 * groups that pass the society-type, society-map and admin checks, and narrows each kept group's
 * items the same way. Only after all of that does it post the result to _liveData.
 * updateGroupItemData later changes isExpanded on that published list in place and reports the
 * changed position on its own LiveData. reloadDrawerView runs the whole build again.
 */
package com.app.nobrokerhood.epoxy.drawer

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.models.DrawerModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import prefs.PreferenceStore
import app.util2.AppUtils
import app.util2.DoorUtilities

class DrawerViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Holds the filtered container and stays empty until the first coroutine launched by init
     * finishes.
     */
    private val _liveData = MutableLiveData<DrawerGroupContainer>()

    private val _drawerGroupItemOnClick = MutableLiveData<GroupItemsModel>()

    /**
     * Carries the position of the group whose isExpanded value was just changed by
     * updateGroupItemData.
     */
    private val _drawerGroupItemChangedLiveData = MutableLiveData<Int>()

    val drawerGroupItemChangedLiveData: LiveData<Int>
        get() = _drawerGroupItemChangedLiveData

    val drawerGroupItemOnClick: LiveData<GroupItemsModel>
        get() = _drawerGroupItemOnClick

    private val context: Context by lazy { getApplication<Application>().applicationContext }

    init {
        init()
    }

    /**
     * The feature map, the "is_admin" preference (false when unset) and the society-type flags are
     * read once here, before launch, so each reload picks up their current values.
     */
    private fun init() {
        val featureMap = DoorUtilities.getInstance().societyFeatureMap
        val isUserAdmin =
            PreferenceStore.getInstance().getBoolean(
                DoorAppController.getInstance(),
                "is_admin",
                false
            )
        val isIHoodSociety: Boolean =
            DoorUtilities.getInstance().isInternationalSociety
        val isClubSociety: Boolean = DoorUtilities.isClubSociety(
            DoorUtilities.getInstance().selectedResidentApartment
        )
        val isCommercialSociety: Boolean = DoorUtilities.isCommercialSociety()
        // Runs on the main dispatcher because the LiveData value is set directly at the end of
        // this block.
        viewModelScope.launch(Dispatchers.Main) {
            val drawerGroupContainer =
                DrawerGroupContainer(
                    DoorUtilities.getDrawerList(
                        context
                    )
                )

            // Mark groups and items whose feature is switched off
            for (drawerModel in drawerGroupContainer.drawerModel) {
                // A null group passes a null featureType to shouldDisable.
                if (shouldDisable(drawerModel.group?.featureType)) {
                    drawerModel.group?.disableFeature = true
                }
                val groupItems = drawerModel.groupItems
                if (groupItems != null)
                    for (groupItemsModel in groupItems) {
                        if (shouldDisable(groupItemsModel.featureType))
                            groupItemsModel.disableFeature = true
                    }
            }
            val filteredDrawerModel: MutableList<DrawerModel> = mutableListOf()
            for (drawerModel in drawerGroupContainer.drawerModel) {
                // This requires a non-null group with disableFeature set; either being null throws
                // here.
                val disableFeature: Boolean = drawerModel.group?.disableFeature!!
                // A key found in the society map decides on its own, and only a stored true
                // enables it: an entry false hides the group even when defaultFeatureValue is
                // "true". Without a key, defaultFeatureValue is parsed with toBoolean.
                val featureEnabledBySociety = if (featureMap.containsKey(drawerModel.group?.featureType)) {
                    featureMap[drawerModel.group?.featureType] == true
                } else {
                    drawerModel.group?.defaultFeatureValue.toBoolean()
                }
                val disableForIHood =
                    drawerModel.group?.disableForIHood == true && isIHoodSociety
                val disableForClub =
                    drawerModel.group?.disableForClub == true && isClubSociety
                val disableForCommercial =
                    drawerModel.group?.disableForCommercial == true && isCommercialSociety
                var hideForAdmin = false
                // Entries of type "group" must also pass the society map and the admin rule. Other
                // view types only need to pass the switch-off and society-type checks.
                if (drawerModel.group?.viewType.equals("group", ignoreCase = true)) {
                    if (!disableFeature && !disableForIHood && !disableForClub && !disableForCommercial && featureEnabledBySociety) {
                        // Admin-only groups are shown to admins only
                        if (drawerModel.group!!.isAdminRequired!!)
                            // This reduces to !isUserAdmin, so for example an admin-required group
                            // is dropped for a user whose "is_admin" preference is false.
                            hideForAdmin = !(drawerModel.group!!.getIsAdminRequired()!! && isUserAdmin)
                        if (!hideForAdmin)
                            filteredDrawerModel.add(drawerModel)
                    }
                } else if (!disableFeature && !disableForIHood && !disableForClub && !disableForCommercial) {
                    filteredDrawerModel.add(drawerModel)
                }
            }
            // The item pass below walks only the groups that survived, so items of dropped groups
            // are never examined.
            drawerGroupContainer.drawerModel = filteredDrawerModel
            for (drawerModel in drawerGroupContainer.drawerModel) {
                val hideForTenant =
                    drawerModel.group?.disableForCommercial == true && isCommercialSociety
                if (drawerModel.group?.viewType?.equals("group", ignoreCase = true) == true) {
                    if (drawerModel.groupItems != null) {
                        val listItemsFiltered: MutableList<GroupItemsModel> = mutableListOf()
                        for (groupItemsModel in drawerModel.groupItems!!) {
                            // This is false only when all three hold: the item id is "PAYMENTS" in
                            // any case, HIDE_PAYMENT_FOR_TENANT is enabled, and the selected
                            // apartment's ownership type is "TENANT".
                            val showPaymentOptionsTenant = !(groupItemsModel.id
                                .equals("PAYMENTS", ignoreCase = true)
                                    && DoorUtilities.isFeatureEnabled(
                                "HIDE_PAYMENT_FOR_TENANT",
                                false
                            )
                                    && "TENANT" == DoorUtilities
                                    .getInstance().selectedApartment.ownershipType
                                    )
                            val disableFeature: Boolean = groupItemsModel.disableFeature!!
                            val featureEnabledBySociety =
                                if (featureMap.containsKey(groupItemsModel.featureType)) {
                                    featureMap[groupItemsModel.featureType] == true
                                } else {
                                    groupItemsModel.defaultFeatureValue.toBoolean()
                                }
                            val disableForIHood =
                                groupItemsModel.disableForIHood == true && isIHoodSociety
                            val disableForClub =
                                groupItemsModel.disableForClub == true && isClubSociety
                            // An item is kept only when every check passes. Items are not checked
                            // against disableForCommercial themselves.
                            if (!disableFeature && !disableForIHood && !disableForClub && !hideForTenant && showPaymentOptionsTenant && featureEnabledBySociety)
                                listItemsFiltered.add(groupItemsModel)
                        }
                        drawerModel.groupItems = listItemsFiltered
                    }
                }
            }
            // The container is posted once, after both passes, so observers never see a partly
            // filtered list.
            _liveData.value = drawerGroupContainer
        }
    }

    /**
     * This is true when DoorUtilities reports the feature as not enabled. The value true is passed
     * as isFeatureEnabled's second argument.
     */
    private fun shouldDisable(featureType: String?): Boolean {
        return !DoorUtilities.isFeatureEnabled(
            featureType,
            true
        )
    }

    /**
     * Each call launches a fresh build from a new getDrawerList result and replaces the published
     * container when it finishes.
     */
    fun reloadDrawerView() {
        init()
    }

    fun getDrawerListLiveData(): LiveData<DrawerGroupContainer> {
        return _liveData
    }

    /**
     * If nothing has been published yet, the equals check sees null and nothing happens. A
     * position outside the list throws from get.
     */
    fun updateGroupItemData(position: Int, expand: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            if (_liveData.value?.drawerModel?.get(position)?.group?.viewType.equals(
                    "group",
                    ignoreCase = true
                )
            ) {
                val expandedValue = _liveData.value!!.drawerModel[position].group!!.isExpanded
                // A change is emitted only on a real change. For example, expanding a collapsed
                // group at position 3 sets isExpanded and emits 3, while a second expand call
                // emits nothing. The drawer list LiveData itself is not re-posted.
                if (expand != expandedValue) {
                    _liveData.value!!.drawerModel[position].group!!.isExpanded = expand
                    _drawerGroupItemChangedLiveData.value = position
                }
            }

        }
    }
}
