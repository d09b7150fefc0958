/*
 * Renders one carousel card by inflating ItemCardBinding into this ConstraintLayout and filling it
 * from a CarouselProfile: a title, a comma-split description, an online indicator, a main image or
 * icon, up to two extra avatars, a type chip and text fields styled by the server. setModel must
 * run before bindProfile and before any click, because both read the lateinit model. setFeature,
 * setStaticDescription, setTypeAndUrls and setCurrentIndex only store flags, so they should run
 * before bindProfile, which reads them. staticDescription and feature decide the description text,
 * the placeholder and the icon fallback, and currentIndex 1 turns on the extra avatars and the
 * more-count text. A tap on the card sends the parsed intents and the model's redirection to the
 * listener and logs an analytics event.
 */
package app.carousel

import app.databinding.ItemCardBinding
import app.support.setSize
import app.support.setTextStyle
import app.util.dpToPx
import app.util2.AppUtils
import app.util2.DoorUtilities
import androidx.appcompat.content.res.AppCompatResources
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.app.nobrokerhood.R
import com.app.nobrokerhood.models.CarouselProfile
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.IntentModel
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.TitleData
import com.bumptech.glide.Glide
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.bumptech.glide.request.RequestOptions
import ui.theme.setTextSizeSp

class CarouselView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object

    /* ---------- View binding ---------- */
    private val binding: ItemCardBinding =
        ItemCardBinding.inflate(LayoutInflater.from(context), this)

    /* ---------- State ---------- */
    private lateinit var model: CarouselProfile
    /**
     * Receives the card tap in onProfileClick; with no listener the analytics event is still sent.
     */
    private var listener: CarouselCardView.CarouselListener? = null
    /**
     * Checked against "COURIER" in updateDescription, getPlaceHolder and iconForType.
     */
    private var feature: String? = null
    /**
     * When true, the description shows only its first part with no background and white text, and
     * the type icon is set directly instead of through Glide.
     */
    private var staticDescription = false
    /**
     * Filled by setIntentArray from the model's JSON and passed unchanged to the listener on
     * click.
     */
    private var intentArray: Array<IntentModel?>? = null
    /**
     * Each pair is (icon type, image URL); setMoreProfileImage reads at most the first two.
     */
    private var typeAndUrls: List<Pair<String, String>>? = null

    /**
     * Rebuilt by setModel from the comma-separated description and read by updateDescription.
     */
    private val descriptionParts = ArrayList<String>()
    /**
     * The default -1 keeps the extra avatars and the more-count text hidden; only the value 1 is
     * checked.
     */
    private var currentIndex = -1

    /**
     * Both handlers read model, so they depend on setModel having run.
     */
    init {
        binding.root.setOnClickListener { onProfileClick(it) }
        binding.txtMorePeople.setOnClickListener { onCountClick(it) }

    }

    /* ---------- Public API ---------- */
    fun setCurrentIndex(index: Int) {
        // Read by bindProfile and setMoreProfileImage, so set it before bindProfile.
        currentIndex = index
    }

    /**
     * Affects text and icons only when bindProfile runs afterwards.
     */
    fun setFeature(feature: String) {
        this.feature = feature
    }

    /**
     * Sets the title, rebuilds descriptionParts, updates the online indicator and parses intents;
     * images and styling wait for bindProfile.
     */
    fun setModel(model: CarouselProfile) {
        this.model = model

        /* Title */
        val fullTitle = model.name
        // Names longer than 12 characters are cut and get an ellipsis before capitalisation, e.g.
        // "security guard" (14) becomes "Security gua…"; a 12-character name stays whole.
        val displayTitle = when {
            fullTitle.length > 12 ->
                fullTitle.substring(0, 12) + "…"

            else -> fullTitle
        }.replaceFirstChar { it.uppercase() }
        // bindProfile later replaces this text if contentFooter has a non-empty value.
        binding.txtTitle.text = displayTitle
        binding.txtTitle.setTextSizeSp(12f)
        /* Description */
        val rawDesc = model.description
        descriptionParts.clear()
        // "a, b" gives ["a", " b"], with spaces trimmed later; a null description leaves the list
        // empty, while an empty string gives one empty part.
        rawDesc?.split(",")?.let { descriptionParts.addAll(it) }

        /* Availability */
        setOnlineStatus(model.isInside)

        /* Intent */
        setIntentArray(model.intentArray)
    }

    fun setStaticDescription(staticDescription: Boolean) {
        this.staticDescription = staticDescription
    }

    fun setTypeAndUrls(list: MutableList<Pair<String, String>>) {
        typeAndUrls = list
    }

    fun setListener(listener: CarouselCardView.CarouselListener) {
        this.listener = listener
    }

    /* ---------- Description helpers ---------- */
    private fun updateDescription() {

        // Three cases. In static mode the first part shows, or "-" if there are none. When the
        // online view is visible or the feature is COURIER, the non-blank parts are trimmed,
        // capitalised and joined: ["a", " b"] becomes "     A  |  B |", and the trailing " |" is
        // added only for two or more parts. Otherwise the first part shows, or "-".
        val descriptionText = when {
            staticDescription -> descriptionParts.firstOrNull() ?: "-"

            // The online view's visibility was already set by setOnlineStatus in setModel, so
            // setModel must run first for this branch to reflect the model.
            binding.viewOnline.isVisible || feature == "COURIER" -> {
                val visibleDescriptions = descriptionParts.filter { it.trim().isNotEmpty() }
                val size = visibleDescriptions.size
                "     " + visibleDescriptions.joinToString("  |  ") {
                    it.trim().replaceFirstChar { ch -> ch.uppercase() }
                } + if (size > 1) " |" else ""
            }

            else -> {
                if (descriptionParts.size > 0) {
                    descriptionParts[0]
                } else {
                    "-"
                }
            }
        }
        /* Apply */
        binding.txtDescription.text = descriptionText
        // Selecting the TextView lets a marquee ellipsize, if the layout sets one, scroll the
        // text.
        binding.txtDescription.isSelected = true
    }

    /* ---------- Icons & placeholders ---------- */
    fun iconForCompany(companyName: String): Int {
        // Matches the whole lowercased name, so "Blue Dart" finds its icon but "BlueDart" falls to
        // the package icon.
        return when (companyName.lowercase()) {
            "amazon" -> R.drawable.ic_amazon
            "blue dart" -> R.drawable.ic_bluedart
            "bigbasket" -> R.drawable.ic_bigbasket
            "dominos" -> R.drawable.ic_dominos
            "flipkart" -> R.drawable.ic_flipkart
            "grofers" -> R.drawable.ic_grofers
            "snapdeal" -> R.drawable.ic_snapdeal
            "airport taxi" -> R.drawable.ic_airport_taxi
            "freshmenu" -> R.drawable.ic_freshmenu
            "myntra" -> R.drawable.ic_myntra
            "uber" -> R.drawable.ic_uber
            "zomato" -> R.drawable.ic_zomato
            "shopclues" -> R.drawable.ic_shopclues
            "utoo" -> R.drawable.ic_utoo
            "ola" -> R.drawable.ic_ola
            "dtdc" -> R.drawable.ic_dtdc
            "box8" -> R.drawable.ic_box8
            "india post" -> R.drawable.ic_indiapost
            "jabong" -> R.drawable.ic_jabong
            "fassos" -> R.drawable.ic_fassos
            "meru cabs" -> R.drawable.ic_merucabs
            "foodpanda" -> R.drawable.ic_foodpanda
            "jugnoo" -> R.drawable.ic_jugnoo
            "swiggy" -> R.drawable.ic_swiggy
            else -> R.drawable.ic_delivery_package

        }
    }

    /**
     * Turns a role type into a drawable name through iconForType and resolves it by name at
     * runtime before Glide loads it at 32dp.
     */
    private fun loadIcon(iconType: String, target: ImageView) {
        Glide.with(context).load(
            context.resources.getIdentifier(iconForType(iconType), "drawable", context.packageName)
        )
            .override(32.dpToPx.toInt(), 32.dpToPx.toInt()).fitCenter().into(target)
    }

    /**
     * A package icon for the COURIER feature, otherwise a person icon.
     */
    private fun getPlaceHolder(): Int {
        return if (feature == "COURIER") {
            R.drawable.ic_delivery_package
        } else {
            R.drawable.ic_person
        }
    }

    /**
     * Runs on every bindProfile so a reused view does not keep the previous profile's avatars or
     * count text before setMoreProfileImage sets them again.
     */
    private fun resetImages() {
        binding.imgProfile2.setImageDrawable(
            AppCompatResources.getDrawable(
                context,
                R.drawable.ic_person
            )
        )
        binding.imgProfile3.setImageDrawable(
            AppCompatResources.getDrawable(
                context,
                R.drawable.ic_person
            )
        )
        binding.txtMorePeople.setText("")
        binding.imgProfile2.visibility = GONE
        binding.imgProfile3.visibility = GONE

    }

    /* Internal helpers ----------------------------------------------------- */

    private fun loadImageUrl(imageUrl: String, target: ImageView, shape: String) {
        // Strings starting with "http" load as remote images shaped by the shape value; any other
        // string is treated as a company name and loads its bundled icon.
        when {
            imageUrl.startsWith("http") -> {
                target.scaleType = ImageView.ScaleType.FIT_XY
                target.background = null
                // Determine which transformation to use based on the "shape" value
                val transformation = when (shape.lowercase()) {
                    "circle" -> {
                        // "circle" crops to a circle; the shape is matched in lowercase, so
                        // "Circle" also works.
                        RequestOptions()
                            .transform(CircleCrop()).placeholder(R.drawable.place_holder_1_1)
                            .error(R.drawable.place_holder_1_1)
                    }

                    "square" -> {
                        // RoundedCorners takes a radius in pixels, so 8 is not scaled by screen
                        // density.
                        RequestOptions()
                            .transform(CenterCrop(), RoundedCorners(8))
                            .placeholder(R.drawable.place_holder_1_1)
                            .error(R.drawable.place_holder_1_1) // Rounded corners with radius 8
                    }

                    else -> {
                        // Any other shape, including the empty string bindProfile passes when
                        // iconShape is null, loads without a transform.
                        RequestOptions().placeholder(R.drawable.place_holder_1_1)
                            .error(R.drawable.place_holder_1_1)


                    }
                }

                // Load the image with Glide; the shape options are applied to this request
                Glide.with(context).load(imageUrl).apply(transformation)
                    .override(32.dpToPx.toInt(), 32.dpToPx.toInt()) // Resize to fit in the ImageView
                    .placeholder(getPlaceHolder()) // Use the placeholder to show before the image loads
                    .into(target) // Set the image to the target ImageView
            }
            else -> {
                Glide.with(context).load(iconForCompany(imageUrl))
                    .override(32.dpToPx.toInt(), 32.dpToPx.toInt()).fitCenter().into(target)
            }
        }
    }

    /* ---------- Data helpers ---------- */
    @SuppressLint("CheckResult")
    @Suppress("DEPRECATION")
    private fun loadImage(url: String, isStaticIcon: Boolean, shape: String) {
        // Only the main image comes through here; non-URL strings go to loadTypeImage, which
        // treats them as drawable or company names instead of loadImageUrl's company fallback.
        when {
            url.startsWith("http") -> loadImageUrl(url, binding.imgProfile, shape)
            else -> loadTypeImage(url, isStaticIcon)
        }
    }


    @SuppressLint("CheckResult")
    private fun loadTypeImage(url: String, isStaticIcon: Boolean) {
        // For a non-static delivery profile the string is a company name; otherwise it is a
        // drawable name found at runtime, and getIdentifier returns 0 if none matches.
        var iconId: Int = when {
            model.type?.lowercase() == "delivery" && !staticDescription -> {
                iconForCompany(url)
            }

            else -> {
                context.resources.getIdentifier(
                    url.lowercase(), "drawable", context.packageName
                )
            }
        }
        when {
            // These two names get a static-icon layout: a two-line regular-weight title, the type
            // chip hidden, and the icon set directly with FIT_XY.
            url == "daily_help_new" || url == "ic_card_pre_approve" -> {
                binding.txtTitle.maxLines = 2
                binding.txtTitle.setTextSizeSp(12f)
                if (!isStaticIcon) {
                    val capParams =
                        binding.txtTitle.layoutParams as LayoutParams
                    capParams.topMargin = DoorUtilities.dpToPx(2).toInt()
                    binding.txtTitle.layoutParams = capParams
                }
                binding.txtTitle.invalidate()
                // setTextAppearance(int) exists only from API 23, so older devices keep their
                // current style.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    binding.txtTitle.setTextAppearance(R.style.FontStyle_SFPRODISPLAY_REGULAR)
                }
                binding.txtType.visibility = GONE
                if (!isStaticIcon) {
                    val lpIco =
                        binding.imgProfile.layoutParams as LayoutParams
                    lpIco.topMargin = DoorUtilities.dpToPx(2).toInt()
                    binding.imgProfile.layoutParams = lpIco
                    // setSize here is applied before resizeProfileImage, which runs at the end for
                    // every branch and sets width and height to 34dp.
                    binding.imgProfile.setSize(30, 30)
                    binding.imgProfile.invalidate()
                } else {
                    binding.imgProfile.setSize(34, 34)
                    binding.imgProfile.invalidate()
                }
                binding.imgProfile.scaleType = ImageView.ScaleType.FIT_XY
                binding.imgProfile.setImageResource(iconId)
                binding.imgProfile.background = null
            }
            else -> {
                // Non-static icons load through Glide with the feature placeholder and a round
                // background; static icons are set directly and centred, and the description's top
                // margin is cleared.
                if (!staticDescription) {
                    binding.imgProfile.scaleType = ImageView.ScaleType.CENTER_CROP
                    Glide.with(context).load(iconId).placeholder(getPlaceHolder())
                        .override(32.dpToPx.toInt(), 32.dpToPx.toInt()).fitCenter()
                        .into(binding.imgProfile)
                    resetDescriptionMargin()
                    binding.imgProfile.background =
                        ContextCompat.getDrawable(context, R.drawable.round_view)
                } else {
                    clearDescriptionMargin()
                    binding.imgProfile.scaleType = ImageView.ScaleType.CENTER
                    binding.imgProfile.setImageResource(iconId)
                    binding.imgProfile.background =
                        ContextCompat.getDrawable(context, R.drawable.round_view)
                }
            }
        }

        resizeProfileImage()
    }


    /**
     * The value 4 is in raw pixels, not dp, unlike the icon sizes.
     */
    private fun resetDescriptionMargin() {
        val lpDesc = binding.txtDescription.layoutParams as LayoutParams
        lpDesc.topMargin = 4
        binding.txtDescription.layoutParams = lpDesc
        binding.txtDescription.invalidate()
    }

    /**
     * Gives the main icon a fixed 34dp square after every loadTypeImage branch.
     */
    private fun resizeProfileImage() {
        val size = 34
        val lpIco = binding.imgProfile.layoutParams as LayoutParams
        // The bottom-to-bottom constraint is reset to UNSET so the resized icon is no longer held by it.
        lpIco.bottomToBottom = ConstraintSet.UNSET
        lpIco.height = size.dpToPx.toInt()
        lpIco.width = size.dpToPx.toInt()
        binding.imgProfile.layoutParams = lpIco
        binding.imgProfile.invalidate()
    }

    /**
     * A null value hides both indicators. true hides viewOnline and false shows it; viewOffline
     * changes only in the null case. updateDescription reads this visibility.
     */
    private fun setOnlineStatus(isInside: Boolean?) {
        if (isInside == null) {
            binding.viewOnline.visibility = GONE
            binding.viewOffline.visibility = GONE
            return
        }
        val visibility = if (isInside) {
            GONE
        } else {
            VISIBLE
        }
        binding.viewOnline.visibility = visibility
    }

    /**
     * true selects the online background, and false or null the offline one; static mode returns
     * early because bindProfile has already cleared the background.
     */
    private fun setDescriptionBackground(isInside: Boolean?) {
        if (staticDescription) {
            return
        }
        binding.txtDescription.background = when (isInside) {
            true -> ContextCompat.getDrawable(
                context,
                R.drawable.ic_online
            )

            else -> ContextCompat.getDrawable(
                context,
                R.drawable.ic_offline
            )
        }
    }

    /**
     * Gson maps the JSON array onto IntentModel elements, building a new Gson on each call.
     */
    private fun setIntentArray(intentArray: JsonArray?) {
        this.intentArray = GsonBuilder().create().fromJson(
            intentArray, Array<IntentModel?>::class.java
        )
    }

    private fun clearDescriptionMargin() {
        val lpDesc = binding.txtDescription.layoutParams as LayoutParams
        lpDesc.topMargin = 0
        binding.txtDescription.layoutParams = lpDesc
        binding.txtDescription.invalidate()
    }

    /**
     * Returns a drawable name, not an id; an unknown or null type falls back to the package or
     * person icon depending on feature.
     */
    @Suppress("DEPRECATION")
    private fun iconForType(type: String?): String {
        return when (type?.lowercase()) {
            "driver" -> "ic_driver"
            "cook" -> "ic_cook"
            "maid" -> "ic_maid"
            "gardener" -> "ic_gardener"
            "pet_walker" -> "ic_pet_walker"
            "delivery" -> "ic_delivery_guy"
            else -> if (feature == "COURIER") {
                "ic_delivery_package"
            } else {
                "ic_person"
            }
        }
    }

    /**
     * Used by bindProfile when the model has no image URL.
     */
    private fun loadIconForType(type: String?, isStaticIcon: Boolean) {
        loadTypeImage(iconForType(type), isStaticIcon)
    }

    /**
     * Only lists of size 1 or 2 are drawn; an empty or longer list leaves both avatars hidden as
     * resetImages left them. For each pair a non-empty URL goes to loadImageUrl and otherwise the
     * type loads as an icon. The count text is bound only at index 1, which the only caller
     * already ensures.
     */
    private fun setMoreProfileImage(shape: String) {

        typeAndUrls?.let { urls ->
            if (urls.size == 2) {
                //two members
                binding.imgProfile2.visibility = VISIBLE
                binding.imgProfile3.visibility = VISIBLE
                if (urls[0].second != null && urls[0].second?.isNotEmpty() == true) {
                    loadImageUrl(
                        urls[0].second!!, binding.imgProfile2, shape
                    );
                } else {
                    urls[0].first?.let {
                        loadIcon(
                            it, binding.imgProfile2
                        )
                    };
                }
                if (urls[1].second != null && urls[1].second?.isNotEmpty() == true) {
                    loadImageUrl(
                        urls[1].second!!, binding.imgProfile3, shape
                    );
                } else {
                    urls[1].first?.let {
                        loadIcon(
                            it, binding.imgProfile3
                        )
                    };
                }

            } else if (urls.size == 1) {
                //Single Member with different Icon
                binding.imgProfile2.visibility = VISIBLE
                // With one extra member, the third avatar stays hidden.
                binding.imgProfile3.visibility = GONE
                if (urls[0].second != null && urls[0].second?.isNotEmpty() == true) {
                    loadImageUrl(
                        urls[0].second!!, binding.imgProfile2, shape
                    );
                } else {
                    urls[0].first?.let {
                        loadIcon(
                            it, binding.imgProfile2
                        )
                    };
                }
            }

        }

        if (currentIndex == 1) {
            bindText(
                binding.txtMorePeople, model.moreCountData
            );
        }

    }

    /**
     * Sends intents and redirection data to the listener, then logs a GENERIC_CAROUSEL click
     * labelled with gaForProfileContentIcon, or an empty label when that is null or empty.
     */
    private fun onProfileClick(v: View) {
        listener?.onActionClick(
            intentArray, model.defaultRedirection, model.redirectionAction
        )
        val label = model.gaForProfileContentIcon.takeIf { !it.isNullOrEmpty() } ?: ""
        DoorUtilities.getInstance().sendEvent(
            "GENERIC_CAROUSEL",
            "",
            "CLICK",
            label,
            "",
            HashMap<String, String>()
        )
    }

    /**
     * Logs a click only when gaForCountButton has a value; the listener is not called.
     */
    private fun onCountClick(v: View) {
        val action = model.gaForCountButton
        if (!action.isNullOrEmpty()) {
            DoorUtilities.getInstance().sendEvent(
                "GENERIC_CAROUSEL",
                "",
                "CLICK",
                action,
                "",
                HashMap<String, String>()
            )
        }
    }

    /**
     * Does nothing below API 23, so the font style is not applied there.
     */
    private fun setTextAppearanceCompat(view: TextView, resId: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setTextAppearance(resId)
        }
    }

    /**
     * Needs setModel first. It applies colours and sizes, the description, the main image, the
     * extra avatars, the type chip, the online state and finally the server text fields, and later
     * steps can overwrite earlier ones; for example, setTextSizeSp(12f) replaces the title's 10
     * and bindText can change size and colour again.
     */
    fun bindProfile() {
        /* ---------- Colours ---------- */
        val whiteStateList = ContextCompat.getColorStateList(context, R.color.white)
        val greyStateList = ContextCompat.getColorStateList(context, R.color.iron)
        // Static mode gives the description white text on no background; otherwise grey on the
        // offline background.
        val descrStateList = if (staticDescription) whiteStateList else greyStateList

        val titleTextSize = if (staticDescription) 10f else 11f
        val captionTextSize = 10f

        binding.txtDescription.background = if (staticDescription) {
            null
        } else {
            ContextCompat.getDrawable(context, R.drawable.ic_offline)
        }

        binding.txtDescription.setTextColor(descrStateList)
        binding.txtTitle.setTextColor(greyStateList)
        // The description gets 10sp in static mode and 11sp otherwise.
        binding.txtDescription.textSize = titleTextSize
        binding.txtTitle.textSize = captionTextSize
        binding.txtTitle.setTextSizeSp(12f)
        setTextAppearanceCompat(binding.txtTitle, R.style.FontStyle_SFPRODISPLAY_REGULAR)
        setTextAppearanceCompat(binding.txtDescription, R.style.FontStyle_SFPRODISPLAY_REGULAR)

        updateDescription()

        /* ---------- Main image ---------- */

        val imageUrl = model.imageUrl

        // A non-empty image URL wins; otherwise the icon comes from the model's type.
        if (!imageUrl.isNullOrEmpty()) {
            loadImage(imageUrl, model.nonEmptyStateStaticIcon, model.iconShape ?: "")
        } else {
            loadIconForType(model.type, model.nonEmptyStateStaticIcon)
        }

        /* ---------- Additional images ---------- */
        resetImages()
        // Avatars are cleared first, so only index 1 shows extra members.
        if (currentIndex == 1) {
            setMoreProfileImage(model.iconShape ?: "")
        }

        /* ---------- Texts ---------- */

        if (!staticDescription) {
            // The chip text is the capitalised type. Its background is tinted with MULTIPLY: types
            // starting with "otp" in any case, such as "OTP_guest", get battleship gray, and the
            // rest get the role colour for the uppercased type. No tint is applied if the chip has
            // no background.
            binding.txtType.text = model.type?.replaceFirstChar { it.uppercase() }
            binding.txtType.background?.colorFilter = PorterDuffColorFilter(
                if (!model.type.isNullOrEmpty() && model.type!!.startsWith("otp", true)) {
                    ContextCompat.getColor(context, R.color.battleship_gray)
                } else {
                    DoorUtilities.getRoleColor(model.type?.uppercase(), context)
                }, PorterDuff.Mode.MULTIPLY
            )
        }

        /* Value chip visibility */
        binding.txtType.visibility =
            if (staticDescription || model.type.isNullOrEmpty()) INVISIBLE else VISIBLE

        // Sets the indicator and the description background from isInside at bind time, after
        // updateDescription has already used the state from setModel.
        setOnlineStatus(model.isInside)
        setDescriptionBackground(model.isInside)
        bindText(binding.txtType, model.iconLabel)
        bindText(binding.txtTitle, model.contentFooter)
        bindText(binding.txtDescription, model.contentDescription)
        // Only an explicit hide of false shows the view; null data or hide true gives GONE,
        // overriding the INVISIBLE or VISIBLE that bindText just set.
        binding.txtDescription.visibility = if (model.contentDescription?.hide != false) {
            GONE
        } else {
            VISIBLE
        }
        binding.txtMorePeople.visibility = if (model.moreCountData?.hide != false) {
            GONE
        } else {
            VISIBLE
        }
    }

    /**
     * A null view does nothing, and null data or hide makes the view INVISIBLE. The text changes
     * only for a non-empty value, so an empty value leaves the old text; with isSyncColor true it
     * also hides the view. Then the size, colours, background and font style apply one by one,
     * each only when valid.
     */
    fun bindText(
        textView: TextView?, titleData: TitleData?, isSyncColor: Boolean? = false
    ) {
        textView ?: return
        titleData ?: run {
            textView.visibility = View.INVISIBLE
            return
        }
        if (titleData.hide) {
            textView.visibility = View.INVISIBLE
        } else {
            textView.visibility = View.VISIBLE
        }
// Bind Value
        val hasValue = titleData.value?.takeIf { it.isNotEmpty() }?.let {
            // HTML values go through AppUtils.toHtmlSpannable; others are set as plain text.
            textView.text = if (titleData.isHtml) AppUtils.toHtmlSpannable(it) else it
        } != null
        if (!hasValue && isSyncColor == true) {
            textView.visibility = View.INVISIBLE
        }
        // Font Size Change
        titleData.fontSize?.takeIf { it.isNotEmpty() && AppUtils.isValidFormat(it) && it.toInt() > 0 }
            ?.let {
                // A size such as "14" becomes 14sp; values that fail isValidFormat or are zero or
                // less are ignored.
                textView.setTextSizeSp(it.toFloat())
            }
// Text Color Change
        titleData.textColor?.takeIf { AppUtils.isHexColor(it) }
            ?.let { textView.setTextColor(Color.parseColor(it)) }
// Button Text Color  change
        titleData.buttonTextColor?.takeIf { AppUtils.isHexColor(it) }
            ?.let { textView.setTextColor(Color.parseColor(it)) }
// Text / BackGround Color Change
        titleData.backgroundColor?.takeIf { AppUtils.isHexColor(it) }?.let {
            // An existing background, such as the chip shape, is tinted so it keeps its outline; a
            // view with no background gets a solid colour. buttonTextColor is applied after
            // textColor, so it wins when both are valid hex colours.
            textView.background?.let { background ->
                background.colorFilter = PorterDuffColorFilter(
                    Color.parseColor(it), PorterDuff.Mode.MULTIPLY
                )
            } ?: run {
                textView.setBackgroundColor(Color.parseColor(it))
            }
        }
// Font Type Change
        titleData.fontType.takeIf { it != -1 }?.let {
            // A fontType of -1 leaves the current style.
            textView.setTextStyle(it)
        }

    }
}
