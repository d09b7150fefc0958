/*
 * Renders a full-span Epoxy card that shows a row of tab labels and, below them, the content of
 * whichever carousel item is selected. setModel stores the item list, builds the label row with
 * this card as its listener, and styles the card from the first item. A label tap comes back
 * through onTabSelected, is mapped to an item index, and goes through selectTab, which logs
 * analytics, rebinds the content views and recolours the card. setViewModel binds item 0 and
 * supplies the view model that button clicks are posted to, so it only shows content once setModel
 * has stored items.
 */
package com.app.nobrokerhood.newnobrokerhood.epoxy_views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import databinding.MultiTabBinding
import app.support.applyTint
import app.support.setHeight
import app.support.setTextStyle
import app.util2.AppUtils
import app.util2.DoorUtilities
import ui.theme.setTextSizeSp
import com.app.nobrokerhood.R
import com.app.nobrokerhood.app.DoorAppController
import com.app.nobrokerhood.models.CarouselItemDomainModel
import com.app.nobrokerhood.models.CarouselItemDomainModelWrapper
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.CardUiData
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.ContentButton
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.ContentDivider
import com.app.nobrokerhood.newnobrokerhood.generic_epoxy.models.TitleData
import com.app.nobrokerhood.viewmodels.HomeViewModel
import com.bumptech.glide.Glide
import adapter.TabSelectedListener
import adapter.LabelAdapter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions

/**
 * Card view that Epoxy binds through setModel and that also receives label taps as a
 * TabSelectedListener; the views it fills come from the inflated binding.
 */
@ModelView(fullSpan = true)
class MultiTabEpoxyCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr), TabSelectedListener {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this card and
     * findViewById in setUpLabels can reach the label list.
     */
    private val binding = MultiTabBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Null until setViewModel runs; while it is null, content-button taps still log their event
     * but post nothing.
     */
    private var viewModel: HomeViewModel? = null

    /**
     * Taken from the wrapper's totalItems in setModel; null before that, and every reader treats
     * null as "nothing to show".
     */
    private var items: List<CarouselItemDomainModel>? = null

    /**
     * Set on every selection and by setViewModel, which passes it to updateCardColors.
     */
    private var selectedIndex: Int = 0

    /**
     * Runs before any items exist: setUpCard falls back to a default CardUiData and leaves the
     * width alone, and selectTab(0) finds no model, so only radius, elevation and the border
     * foreground are applied.
     */
    init {
        setUpCard()
        setClickListeners(0)
    }

    /**
     * An index with no item gives a null model, so no event is sent, the content views keep their
     * last binding and the card colours stay unchanged.
     */
    private fun selectTab(index: Int) {
        selectedIndex = index
        val model = items?.getOrNull(index)
        val ga = model?.contentData?.contentButton?.action?.ga
        // The analytics event is sent only when the selected item's button action carries a
        // non-empty ga value.
        if (!ga.isNullOrEmpty()) {
            DoorUtilities.getInstance().sendEvent("GENERIC_CAROUSEL", "", "CLICK", ga, "", HashMap())
        }

        setUpSelectedLabelView(model)
        updateCardColors(index)
    }

    /**
     * Styles the card from the first item, not the selected one; the footer colour set here is
     * overwritten per item by setUpSelectedLabelView.
     */
    private fun setUpCard() {
        val cardUiData = items?.firstOrNull()?.cardUiData ?: CardUiData()
        val contentFooter = items?.firstOrNull()?.contentData?.contentFooter


        radius = DoorUtilities.dpToPx(
            cardUiData.cardRadius
        )
        cardElevation = DoorUtilities.dpToPx(
            cardUiData.cardElevation
        )

        val foregroundDrawable =
            ContextCompat.getDrawable(context, R.drawable.card_with_single_sided_border) as GradientDrawable
        // The border foreground gets the same corner radius as the card, so the border follows the
        // rounded corners.
        foregroundDrawable.cornerRadius = DoorUtilities.dpToPx(cardUiData.cardRadius)
        foreground = foregroundDrawable

        setUpCardColors(cardUiData)

        // With more than two items the card uses cardUiData.width when it truncates to a positive
        // number, e.g. 300.7 becomes 300 dp, converted to pixels; a null or non-positive width, or
        // one or two items, uses the shared home card width. Nothing is set while layoutParams is
        // null.
        val currentItems = items
        if (currentItems != null) {
            if (currentItems.size > 2) {
                cardUiData.width?.toInt()?.takeIf { it > 0 }?.let {
                    layoutParams?.width = DoorUtilities.dpToPx(it).toInt()
                } ?: layoutParams?.let {
                    it.width = DoorUtilities.dpToPx(
                        AppUtils.getHomeCardWidth()
                    ).toInt()
                }
            } else {
                layoutParams?.width = DoorUtilities.dpToPx(
                    AppUtils.getHomeCardWidth()
                ).toInt()

            }
        }

        // Applied only when the first item's footer colour passes the hex check, so parseColor is
        // not called on other strings.
        if (contentFooter?.backgroundColor?.let { AppUtils.isHexColor(it) } == true) {
            binding.contentContainer.setBackgroundColor(
                Color.parseColor(
                    contentFooter.backgroundColor
                )
            )
        }

    }

    /**
     * A null argument does nothing. The shadow colour is set only on API 28 and above, where
     * outlineSpotShadowColor exists; a background that fails the hex check falls back to the
     * default card colour.
     */
    private fun setUpCardColors(cardUiData: CardUiData?) {
        if (cardUiData == null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (AppUtils.isHexColor(cardUiData.cardShadowColor)) {
                outlineSpotShadowColor = Color.parseColor(cardUiData.cardShadowColor)
            }
        }
        if (AppUtils.isHexColor(cardUiData.backgroundColor)) setCardBackgroundColor(
            Color.parseColor(
                cardUiData.backgroundColor
            )
        )
        else setCardBackgroundColor(
            ContextCompat.getColor(
                context,
                com.app.nobrokerhood.resources.R.color.default_card_color
            )
        )
    }

    private fun setUpLabels(items: List<CarouselItemDomainModel>?) {
        // A null or empty list hides the inflated layout root, and the label list is then not
        // rebuilt.
        if (items.isNullOrEmpty()) {
            binding.root.visibility = GONE
            return
        }
        binding.root.visibility = VISIBLE

        // Scrolling is disabled in both directions, so every label has to fit in the card's width.
        val layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollHorizontally(): Boolean = false
            override fun canScrollVertically(): Boolean = false
        }

        // Only items with a non-empty left header label get a tab, so tab positions can differ
        // from item positions; onTabSelected undoes this mapping.
        val labels = items.mapNotNull {
            if (!it.leftHeaderLabel.value.isNullOrEmpty()) {
                it.leftHeaderLabel
            } else null
        }

        val rvPerson: RecyclerView = findViewById(R.id.labelRecyclerView)

        // The card passes itself as the listener, so label taps arrive in onTabSelected.
        val adapter = LabelAdapter(context, labels, this)


        layoutManager.setOrientation(RecyclerView.HORIZONTAL)
        rvPerson.layoutManager = layoutManager
        rvPerson.adapter = adapter
    }

    /**
     * Binds one item into the content views; a null model leaves everything as it was.
     */
    private fun setUpSelectedLabelView(model: CarouselItemDomainModel?) {
        if (model == null) return
        val contentTitle = model.contentData.contentTitle
        val contentDescription = model.contentData.contentDescription
        val contentButton = model.contentData.contentButton
        val contentDivider = model.contentData.contentDivider
        val contentFooter = model.contentData.contentFooter

        // These first visibility rules are provisional: bindTitle and bindContentButton run
        // afterwards and set their own visibility. For example, a hidden footer is set GONE here
        // and then INVISIBLE by bindTitle.
        binding.title.visibility = if (contentTitle?.value == null) View.GONE else View.VISIBLE
        binding.subTitle.visibility =
            if (contentDescription?.value == null || contentDescription.value?.isBlank() == true) View.GONE else View.VISIBLE
        binding.contentButton.visibility =
            if (contentButton?.value == null) View.GONE else View.VISIBLE
        binding.footerText.visibility =
            if (contentFooter == null || contentFooter.hide) View.GONE else View.VISIBLE

        // INVISIBLE rather than GONE, so a hidden icon still takes up its space in the layout.
        if (model.contentData.contentIcon?.hide == true) {
            binding.imageHolder.visibility = View.INVISIBLE
        } else {
            binding.imageHolder.visibility = View.VISIBLE
        }

        binding.divider.visibility =
            if (contentDivider == null || contentDivider.hide) View.GONE else View.VISIBLE

        loadIcon(binding.imageHolder, model.contentData.contentIcon?.value, model.contentData.contentIcon?.shape)
        bindTitle(binding.title, null, model.contentData.contentTitle)
        bindTitle(binding.subTitle, binding.subTitleIcon, model.contentData.contentDescription)
        // The tap logs the button's ga event name when it is present, then posts the model with
        // "CONTENT_BUTTON_CLICK" to the view model, if one has been set.
        bindContentButton(binding.contentButton, model.contentData.contentButton) {
            model.contentData.contentButton?.let {
                if ((it.action?.ga ?: "").isNotEmpty()) {
                    DoorUtilities.getInstance().logEventName(it.action?.ga)
                }
            }
            viewModel?.postCarouselPair(
                Pair(
                    model,
                    "CONTENT_BUTTON_CLICK"
                )
            )
        }
        bindTitle(binding.footerText, binding.footerIcon, model.contentData.contentFooter)

        // The footer colour is used only when it is non-empty, passes the hex check and the footer
        // is not hidden; otherwise the selected item's card colour is used, then the default card
        // colour.
        if (contentFooter?.backgroundColor != null && contentFooter.backgroundColor?.isEmpty() == false && AppUtils.isHexColor(
                contentFooter.backgroundColor
            ) && !contentFooter.hide
        ) {
            binding.contentContainer.setBackgroundColor(
                Color.parseColor(
                    contentFooter.backgroundColor
                )
            )
        } else {
            if (AppUtils.isHexColor(model.cardUiData.backgroundColor)) binding.contentContainer.setBackgroundColor(
                Color.parseColor(
                    model.cardUiData.backgroundColor
                )
            )
            else binding.contentContainer.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    com.app.nobrokerhood.resources.R.color.default_card_color
                )
            )
        }
        setUpDivider(binding.divider, contentDivider)
    }

    /**
     * Any dashType other than "LINE", including null, gives the dotted drawable. Without a hex
     * colour the divider is tinted grey.
     */
    private fun setUpDivider(divider: View, contentDivider: ContentDivider?) {
        val dottedDrawable = ContextCompat.getDrawable(context, R.drawable.dotted_line)
        val drawableGradient = ContextCompat.getDrawable(context, R.drawable.line_divider)

        if (contentDivider?.dashType == "LINE") {
            divider.background = drawableGradient
        } else {
            divider.background = dottedDrawable
        }

        if (AppUtils.isHexColor(contentDivider?.dividerColor)) {
            ViewCompat.setBackgroundTintList(
                divider, ColorStateList.valueOf(
                    Color.parseColor(
                        contentDivider?.dividerColor
                    )
                )
            )
        } else {
            ViewCompat.setBackgroundTintList(
                divider,
                ColorStateList.valueOf(ContextCompat.getColor(context, com.app.nobrokerhood.resources.R.color.md_grey_400))
            )
        }
        // A height that truncates to 0 or less, or a missing divider, leaves the existing height
        // unchanged.
        if (contentDivider?.dividerHeight?.toInt()?.let { it > 0 } == true) {
            divider.setHeight(contentDivider.dividerHeight.toInt())
        }
    }

    /**
     * A null TitleData hides the text view with GONE. Hidden data makes the text and icon
     * INVISIBLE but still sets the text and style, so the space is kept.
     */
    private fun bindTitle(
        titleTextView: AppCompatTextView, endIconHolder: AppCompatImageView?, contentData: TitleData?
    ) {
        if (contentData != null) {

            if (contentData.hide) {
                titleTextView.visibility = View.INVISIBLE
                endIconHolder?.visibility = View.INVISIBLE
            } else {
                titleTextView.visibility = View.VISIBLE
            }


            titleTextView.text =
                if (contentData.isHtml) AppUtils.toHtmlSpannable(contentData.value) else contentData.value

            // A missing, empty or invalid font size falls back to 12sp; for example "14" gives 14f
            // and "abc" gives 12f.
            val textSize = contentData.fontSize?.let {
                if (it.isNotEmpty() && AppUtils.isValidFormat(it)) it.toFloat() else 12f
            } ?: 12f
            titleTextView.setTextSizeSp(textSize)

            if (AppUtils.isHexColor(contentData.textColor)) {
                titleTextView.setTextColor(Color.parseColor(contentData.textColor))
            }

            // A fontType of -1 means no style is applied.
            if (contentData.fontType.takeIf { it != -1 } != null) {
                titleTextView.setTextStyle(
                    contentData.fontType
                )
            }

            if (contentData.backgroundColor != null && AppUtils.isHexColor(contentData.backgroundColor)) {
                titleTextView.setBackgroundColor(Color.parseColor(contentData.backgroundColor))
            } else {
                titleTextView.setBackgroundColor(
                    ContextCompat.getColor(
                        titleTextView.context, com.app.nobrokerhood.resources.R.color.default_card_color
                    )
                )
            }

            // The end icon is shown and loaded only for a non-empty leftIcon on visible data; in
            // every other case it becomes GONE, which replaces the INVISIBLE set above for hidden
            // data.
            endIconHolder?.apply {
                if (contentData.leftIcon?.isNotEmpty() == true) {

                    if (!contentData.hide) {
                        endIconHolder.visibility = View.VISIBLE
                        loadIcon(
                            endIconHolder, contentData.leftIcon, null
                        )
                    } else {
                        endIconHolder.visibility = View.GONE
                    }
                } else {
                    endIconHolder.visibility = View.GONE
                }
            }
        } else {
            titleTextView.visibility = View.GONE
        }
    }

    /**
     * Only forwards to selectTab; it is the shared entry point for init and tab taps.
     */
    private fun setClickListeners(index: Int) {
        selectTab(index)
    }

    /**
     * A null or empty list, or an index out of range, leads to setUpCardColors(null), which does
     * nothing.
     */
    private fun updateCardColors(index: Int) {
        val model = if (items.isNullOrEmpty()) null else items?.getOrNull(index)
        setUpCardColors(model?.cardUiData)
    }

    /**
     * Uses the same 12sp and fontType -1 rules as bindTitle. The background tint goes on
     * binding.contentButton's background, which is the view passed in at the only call site. The
     * click listener is replaced on every bind, so it always runs the latest action.
     */
    private fun bindContentButton(
        titleTextView: AppCompatTextView, contentData: ContentButton?, action: (() -> Unit)?
    ) {
        if (contentData != null) {
            titleTextView.visibility = if (contentData.hide) View.GONE else View.VISIBLE
            titleTextView.text = contentData.value

            val textSize = contentData.fontSize.let {
                if ((it ?: "").isNotEmpty() && it?.let { it1 -> AppUtils.isValidFormat(it1) } == true) {
                    it!!.toFloat()
                } else {
                    12f
                }
            }
            titleTextView.setTextSizeSp(textSize)

            if (AppUtils.isHexColor(contentData.buttonTextColor)) {
                titleTextView.setTextColor(Color.parseColor(contentData.buttonTextColor))
            }

            if (contentData.fontType.takeIf { it != -1 } != null) {
                titleTextView.setTextStyle(
                    contentData.fontType
                )
            }

            if (AppUtils.isHexColor(contentData.backgroundColor)) {
                binding.contentButton.background?.let {
                    it.applyTint(Color.parseColor(contentData.backgroundColor))
                }

            }

            titleTextView.setOnClickListener {
                action?.invoke()
            }
        } else {
            titleTextView.visibility = View.GONE
        }
    }

    /**
     * Only strings starting with "http" are loaded; that check also covers "https". Any other
     * value, null included, leaves the view's current image in place.
     */
    private fun loadIcon(
        iconView: AppCompatImageView, imageUrl: String?, shape: String?
    ) {
        if (imageUrl != null && (imageUrl.startsWith("http") || imageUrl.startsWith("https"))) {
            // "circle" gives a circular crop and "square" gives a centre crop with 8-pixel rounded
            // corners; any other shape is loaded without a transform. Every case uses bg_image as
            // placeholder and error image.
            var requestOptions: RequestOptions = when (shape?.lowercase()) {
                "circle" -> {
                    RequestOptions().transform(CircleCrop()).error(R.drawable.bg_image)
                        .placeholder(R.drawable.bg_image)
                }

                "square" -> {
                    RequestOptions().transform(
                        CenterCrop(), RoundedCorners(8)
                    )
                        .error(R.drawable.bg_image).placeholder(R.drawable.bg_image)
                }

                else -> {
                    RequestOptions().error(R.drawable.bg_image).placeholder(R.drawable.bg_image)
                }
            }

            // Loads with the application context, so the request follows the application's
            // lifecycle rather than this view's.
            Glide.with(DoorAppController.getAppContext()).applyDefaultRequestOptions(requestOptions).load(imageUrl)
                .into(iconView)
        }
    }

    /**
     * Turns a tab position into an item position. With items A (labelled), B (no label) and C
     * (labelled), tab 1 picks the second labelled entry, (2, C), and gives item 2. A tab beyond
     * the labelled list, or a null list, uses the raw index.
     */
    override fun onTabSelected(index: Int) {
        val itemIndex = items?.withIndex()
            ?.filter { !it.value.leftHeaderLabel.value.isNullOrEmpty() }
            ?.getOrNull(index)?.index ?: index
        setClickListeners(itemIndex)
    }

    /**
     * Rebuilds the labels and the card styling but does not bind any content; that happens in
     * setViewModel or on a tab tap.
     */
    @ModelProp
    fun setModel(items: CarouselItemDomainModelWrapper?) {
        this.items = items?.totalItems
        setUpLabels(this.items)
        setUpCard()
    }

    /**
     * Resets the selection to item 0 and binds it, whatever was selected before. Both branches
     * leave selectedIndex at 0; the branch also clears the home-loaded flag. The non-null
     * assertions rely on the assignment just above.
     */
    fun setViewModel(viewModel: HomeViewModel) {
        this.viewModel = viewModel
        selectedIndex = 0
        setUpSelectedLabelView(items?.getOrNull(0))
        if (this.viewModel!!.isHomeLoaded()) {
            selectedIndex = 0
            this.viewModel!!.setHomeLoaded(false)
        }
        updateCardColors(selectedIndex)
    }
}
