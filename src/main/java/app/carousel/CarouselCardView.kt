/*
 * A CardView for the home screen that shows a four-column grid of profile tiles and falls back to
 * a loader, an empty state or two fixed default tiles. setViewModel reads the apartment id,
 * renders whatever JSON is cached under that id, and then observes the view model's carousel live
 * data. Each emission replaces the loading flag, the empty-state flag, the profiles and the style,
 * calls renderCarousel, re-caches the profiles and posts a width update. setListener must run
 * before anything builds tiles, because the tile builders dereference the listener with !!. Items
 * from setItem, when present, override the card style and drive the right-header actions.
 */
package app.carousel

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.EmptyStateBinding
import com.app.nobrokerhood.R
import com.app.nobrokerhood.activities.HomeActivity
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.models.CarouselItemDomainModel
import com.app.nobrokerhood.models.CarouselItemDomainModelWrapper
import com.app.nobrokerhood.models.CarouselListItem
import com.app.nobrokerhood.models.CarouselProfile
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.CardUiData
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.IntentModel
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.TitleData
import com.app.nobrokerhood.viewmodels.HomeViewModel
import app.util2.AppUtils
import app.util2.DoorUtilities
import app.support.setTextStyle
import ui.theme.setTextSizeSp
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import prefs.PreferenceStore
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.HashMap

class CarouselCardView:CardView {
	constructor(context: Context):this(context, null,0)
	
	/**
	 * Styles the card before inflating the layout. With four grid spans and every tile spanning 2,
	 * each row holds two tiles.
	 */
	constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
			:super(context, attrs, defStyleAttr){
		applyCardStyle()
		binding = EmptyStateBinding.inflate(LayoutInflater.from(context), this, true)
		binding.recyclerView.layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
		binding.titleText.setOnClickListener(this::onEmptyStateButtonClick)
		binding.secondaryText.setOnClickListener(this::onRightHeaderClick)
	}
	
	/**
	 * Callbacks to the host: onActionClick receives an android action or hybrid URL as its url
	 * argument, and onEmptyStateClick fires from the empty-state button.
	 */
	interface CarouselListener {
		fun onActionClick(universalParams: Array<IntentModel?>?, className: String?, url: String?)
		
		fun onEmptyStateClick()
	}
	
	private var loading: Boolean = false
	private var cardUiData: CardUiData? = null
	private var cardType: String = ""
	private lateinit var binding: EmptyStateBinding
	private var showEmptyState: Boolean = false
	private lateinit var apartmentId: String

	companion object {
		/**
		 * Lives in the companion object, so every card instance shares one selected category.
		 */
		private var selectedCategory = "DAILY_HELP"
	}
	
	private var listener: CarouselListener? = null
	private var position: Int = 0
	private var profiles: List<CarouselListItem>? = null
	
	/**
	 * Set back to true by the empty-state click so that the next loading emission shows the loader
	 * again.
	 */
	private var loaderPending: Boolean = true
	private var hasLoaded: Boolean = false
	private var items: List<CarouselItemDomainModel>? = null
	private var courierManaged: Boolean = false

	/**
	 * Needs apartmentId to be assigned first, since the cache key is built from it. A missing or
	 * empty cache shows the default tiles, and any parse or cast failure is caught and printed.
	 * Because loading and showEmptyState are still false here, cached profiles go straight to the
	 * grid.
	 */
	private fun loadCachedCarousel(){
		try {
			val prefs = PreferenceStore.getInstance()
			val cacheKey = apartmentId + "main_card"
			val json = prefs.readPreferenceString(context, cacheKey, "")
			if (json.isNullOrEmpty()){
				showDefaultCarousel()
				return
			}
			val gson = Gson()
			val type: Type = object : TypeToken<List<CarouselListItem>>() {}.type
			profiles = gson.fromJson<Any>(json, type) as List<CarouselListItem>
			courierManaged = PreferenceStore.getInstance().readPreferences(DoorAppController.appContext(), "pref_manage_courier", false)
			resolveSelectedCategory()
			renderCarousel()
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	private fun displayEmptyState() {
		binding.animationView.visibility = GONE
		binding.recyclerView.visibility = GONE
		binding.primaryText.text = context.getString(R.string.empty_state_primary_text)
		binding.titleText.text = context.getString(R.string.empty_state_secondary_text)
		binding.contentGroup.visibility = VISIBLE
		binding.root.background = ContextCompat.getDrawable(context, R.drawable.dashed_shadow_rectangle)
		binding.titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_plus_blue, 0, 0, 0)
	}

	private fun displayLoader() {
		binding.contentGroup.visibility = GONE
		binding.animationView.visibility = VISIBLE
		binding.recyclerView.visibility = GONE
	}

	/**
	 * Loading takes priority over the empty state, and the empty state over content. Example:
	 * loading=true with loaderPending=true shows the loader and clears the flag, so further
	 * loading emissions leave the view as it is until the flag is reset.
	 */
	private fun renderCarousel() {
		val carouselData = profiles ?: return
		if (loading) {
			if (loaderPending && !hasLoaded) {
				loaderPending = false
				displayLoader()
			}
		} else if (showEmptyState) {
			displayEmptyState()
		}else {
			binding.animationView.visibility = GONE
			applyCardStyle()
			// Only the first list item's profiles are shown, and the right header comes from its
			// first profile.
			if (carouselData.isNotEmpty() && !carouselData[0].profileList.isNullOrEmpty()) {
				bindTitle(binding.secondaryText, carouselData[0].profileList?.get(0)?.rightHeader)
				showProfiles(carouselData[0].profileList)
			}
			else {
				showDefaultCarousel()
			}
		}
	}

	// Collects type and image url of the third and fourth profiles of the first item
	private fun getTypeAndExtraUrl(): List<Pair<String, String>> {
		val list = ArrayList<Pair<String, String>>()
		if (profiles.isNullOrEmpty() || profiles!![0].profileList.isNullOrEmpty()) return list
		// Example: with five profiles, indices 2 and 3 give two pairs and the loop then breaks;
		// with three profiles only index 2 gives a pair.
		var index = 0
		for (ele in profiles!![0].profileList!!){
			if (index in 2..3) list.add(ele.type.orEmpty() to ele.imageUrl.orEmpty())
			if(list.size >= 2) break
			index++
		}
		return list
	}

	//click listener for the empty-state action text
	private fun onEmptyStateButtonClick(view: View) {
		// In the empty state it re-arms the loader before asking the host to act; otherwise the
		// tap is only logged as an analytics event.
		if (showEmptyState){
			loaderPending = true
			listener?.onEmptyStateClick()
		}
		else{
			trackCardClick()
		}
	}
	
	/**
	 * Reads the action from the first item's right header. The analytics label carries the card
	 * position, for example ga "x" at position 3 gives "x_position_3". A non-blank androidAction
	 * is used ahead of hybridUrl, and nothing is sent if both are blank.
	 */
	private fun onRightHeaderClick(view: View){
		val ga = items?.firstOrNull()?.rightHeaderLabel?.action?.ga
		if (!ga.isNullOrEmpty()){
			DoorUtilities.getInstance()
					.sendEvent("GENERIC_CAROUSEL", "",
							"CLICK", ga + "_position_" + position, "", HashMap())
		}
		val androidAction = items?.firstOrNull()?.rightHeaderLabel?.action?.androidAction
		if (!androidAction.isNullOrBlank()) listener?.onActionClick(null, null, androidAction)
		else{
			val hybridUrl = items?.firstOrNull()?.rightHeaderLabel?.action?.hybridUrl
			if (!hybridUrl.isNullOrBlank()) listener?.onActionClick(null, null, hybridUrl)
		}
	}

	private fun setUpCardColors(data: CardUiData?){
		if (data==null) return
		// Shadow colors exist only from API 28 and are applied only when the value passes the hex
		// check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && AppUtils.isHexColor(data.cardShadowColor))
		{
			outlineAmbientShadowColor = Color.parseColor(data.cardShadowColor)
			outlineSpotShadowColor = Color.parseColor(data.cardShadowColor)
		}
		data.backgroundColor ?.takeIf { AppUtils.isHexColor(it) }?.let { setCardBackgroundColor(it.toColorInt()) }
	}
	
	/**
	 * Style from the first item wins over the live-data style, with 14dp radius and 10dp elevation
	 * as defaults. The foreground drawable gets the same corner radius so its outline matches the
	 * card.
	 */
	private fun applyCardStyle(){
		val cardUiData = items?.firstOrNull()?.cardUiData ?: this.cardUiData
		radius = DoorUtilities.dpToPx(cardUiData?.cardRadius ?:14).toFloat()
		cardElevation = DoorUtilities.dpToPx(cardUiData?.cardElevation ?: 10).toFloat()
		val shapeDrawable =  ContextCompat.getDrawable(context, R.drawable.rectangle_with_shadow_new)
				as android.graphics.drawable.GradientDrawable
		shapeDrawable.cornerRadius = DoorUtilities.dpToPx(cardUiData?.cardRadius ?:14).toFloat()
		foreground = shapeDrawable
		setUpCardColors(cardUiData)
	}
	
	/**
	 * Builds two fixed tiles with constant ids 999997 and 999998, both flagged isDefault and each
	 * spanning 2 of 4 columns, so they fill one row. The right header is hidden.
	 */
	private fun showDefaultCarousel() {
		binding.recyclerView.visibility = VISIBLE
		binding.secondaryText.visibility = GONE
		binding.recyclerView.withModels {
			add(
				CarouselProfileEpoxyModel().id(999997L).position(0)
					.profile(
						CarouselProfile(
							"Daily Help",
							"",
							"daily_help_new",
							"",
							null,
						)
					)
					.typeAndExtraUrls(
						getTypeAndExtraUrl()
					)
					.selectedCategory(selectedCategory)
					.isDefault(true)
					.listener(listener!!)
					.spanSizeOverride { _, _, _ ->
						2
					}
			)

			add(
				CarouselProfileEpoxyModel().id(999998L).position(1)
					.profile(
						CarouselProfile(
							"Pre Approve",
							"",
							"ic_card_pre_approve",
							"",
							null,
						)
					)
					.typeAndExtraUrls(getTypeAndExtraUrl())
					.selectedCategory(selectedCategory)
					.isDefault(true)
					.listener(listener!!)
					.spanSizeOverride { _, _, _ ->
						2
					}
			)
		}
		binding.recyclerView.requestModelBuild()
	}
	
	/**
	 * Tile ids are list indices, so a refreshed list with the same length reuses the same ids.
	 */
	private fun showProfiles(data: List<CarouselProfile>?) {
		if (data.isNullOrEmpty())
		{
			showDefaultCarousel()
			return
		}
		binding.contentGroup.visibility = GONE
		binding.recyclerView.visibility = VISIBLE
		binding.recyclerView.withModels {
			data.forEachIndexed{ index, profile ->
				add(
					CarouselProfileEpoxyModel()
						.id(index)
						.position(index)
						.profile(profile)
						.typeAndExtraUrls(getTypeAndExtraUrl())
						.selectedCategory(selectedCategory)
						.listener(listener!!)
						.spanSizeOverride { _, _, _ ->
							2
						}
				)
			}
		}
		binding.recyclerView.requestModelBuild()
	}

	private fun trackCardClick() {
		// Any category not listed logs "AppHomePage_NA".
		val event = when (selectedCategory) {
			"DAILY_HELP" -> "hm_act_help_empty_add_help"
			"CURRENT_VISITORS" -> "hm_act_visitor_emp_preapprove"
			"COURIER" -> "hm_act_parcel_preapprove"
			else -> "NA"
		}
		DoorUtilities.getInstance().logEventName("AppHomePage_$event")
	}

	private fun resolveSelectedCategory(){
		// The first enabled feature in this order wins; if none is enabled, the previous shared
		// value is kept.
		when{
			DoorUtilities.isFeatureEnabled("MY_SERVICES",true)
					-> selectedCategory = "DAILY_HELP"
			DoorUtilities.isFeatureEnabled("VISITORS",true)
					-> selectedCategory = "CURRENT_VISITORS"
			DoorUtilities.isFeatureEnabled("COURIER_MANAGE",true)
					-> selectedCategory = "COURIER"
		}
	}

	/**
	 * Null data makes the view invisible. An empty value leaves the old text and hides the view
	 * only when invisibleReq is true. fontSize is applied only when it passes the format check and
	 * parses as a positive integer. buttonTextColor runs after textColor, so when both are valid
	 * it overrides the text color and the tint of the compound drawables. A fontType of -1 leaves
	 * the text style unchanged.
	 */
	fun bindTitle(
		view: TextView?,
		data: TitleData?,
		invisibleReq: Boolean? = false,
	) {
		if (view == null) return
		if (data == null) {
			view.setVisibility(View.INVISIBLE)
			return
		}
		if (data.hide) view.setVisibility(View.INVISIBLE)
		else view.setVisibility(View.VISIBLE)
		data.value?.takeIf { it.isNotEmpty() }?.let { value ->
			view.text = if (data.isHtml) AppUtils.toHtmlSpannable(value) else value
		} ?: run { if (invisibleReq == true) view.setVisibility(View.INVISIBLE) }
		data.fontSize?.takeIf { it.isNotEmpty() && AppUtils.isValidFormat(it) && it.toInt() > 0 }?.let {
			view.setTextSizeSp(it.toFloat())
		}
		data.textColor?.takeIf { AppUtils.isHexColor(it) }?.let {
			view.setTextColor(it.toColorInt())
			view.compoundDrawables.forEach { drawable ->
				drawable?.colorFilter =
					PorterDuffColorFilter(Color.parseColor(data.textColor), PorterDuff.Mode.SRC_IN)
			}
		}
		data.buttonTextColor?.takeIf { AppUtils.isHexColor(it) }?.let {
			view.setTextColor(it.toColorInt())
			view.compoundDrawables.forEach { drawable ->
				drawable?.colorFilter =
					PorterDuffColorFilter(Color.parseColor(data.buttonTextColor), PorterDuff.Mode.SRC_IN)
			}
		}
		data.backgroundColor?.takeIf { AppUtils.isHexColor(it) }?.let { view.setBackgroundColor(Color.parseColor(data.backgroundColor)) }
		(data.fontType.takeIf { it != -1 })?.let {
			view.setTextStyle(it)
		}
	}

	/**
	 * The items also feed applyCardStyle, the right-header click and the posted width, and the
	 * left header is bound here straight away.
	 */
	fun setItem(carouselItems: CarouselItemDomainModelWrapper){
		items = carouselItems.totalItems
		bindTitle(binding.tertiaryText, items?.firstOrNull()?.leftHeaderLabel)
	}
	
	fun setListener(listener: CarouselListener){
		this.listener = listener
	}
	
	fun setPosition(position: Int){
		this.position = position
	}

	fun setViewModel(vm: HomeViewModel) {
		// The view's context must be a HomeActivity, which also serves as the lifecycle owner for
		// observing.
		val lifecycleOwner = context as HomeActivity
		// Assigned before loadCachedCarousel because the cache key depends on it.
		apartmentId = vm.getApartmentId()
		loadCachedCarousel()
		vm.carouselLive.observe(lifecycleOwner){
			cardType = it.first
			val cardData = it.second
			profiles = cardData.profiles
			cardUiData = cardData.cardUiData
			loading = cardData.loading
			showEmptyState = cardData.showEmptyState
			courierManaged = PreferenceStore.getInstance().readPreferences(DoorAppController.appContext(), "pref_manage_courier", false)
			renderCarousel()
			// Overwrites the cache after every emission, so the next setViewModel starts from the
			// latest profiles.
			val prefs = PreferenceStore.getInstance()
			val cacheKey = apartmentId + "main_card"
			val gson = Gson()
			val json: String = gson.toJson(profiles)
			prefs.savePreferences(context, cacheKey, json)
			// Posted to run after the current message. The width comes from the first item's
			// cardUiData when it is positive, otherwise from the default home card width, and is
			// converted from dp to pixels.
			Handler().post{
				if (items?.firstOrNull()?.cardUiData?.width?.toInt() ?: 0 > 0)
					layoutParams?.width = DoorUtilities.dpToPx(items?.firstOrNull()?.cardUiData?.width!!.toInt()).toInt()
				else layoutParams?.width = DoorUtilities.dpToPx(AppUtils.getHomeCardWidth()).toInt()
			}
		}
	}
}
