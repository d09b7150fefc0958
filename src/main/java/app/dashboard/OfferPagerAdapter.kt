/*
 * Pages through a fixed list of Offer objects in a ViewPager, creating one page view per offer.
 * instantiateItem picks a layout from the offer's card type, adds the view to the container, binds
 * it and returns the view itself as the page key; isViewFromObject compares against that key and
 * destroyItem removes it. Image cards only load a picture, while other cards set the background,
 * title, CTA or sub-message, side icons and divider colours from the offer's fields. A tap
 * anywhere on a page hands that page's offer to onOfferClickListener.
 */
package app.dashboard

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.text.HtmlCompat
import androidx.viewpager.widget.PagerAdapter
import app.util2.DoorUtilities
import com.airbnb.lottie.LottieAnimationView
import com.app.nobrokerhood.R
import com.app.nobrokerhood.models.Offer
import com.bumptech.glide.Glide

/**
 * The adapter only reads offers by index, and getCount is the list's size.
 */
class OfferPagerAdapter(
    private val offers: List<Offer>
) : PagerAdapter() {

    /**
     * Optional; when it is unset, a page tap does nothing.
     */
    var onOfferClickListener: ((Offer) -> Unit)? = null

    override fun getCount(): Int = offers.size

    /**
     * instantiateItem returns the page view itself, so a view matches its own key by equality.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val offer = offers[position]

        // The layout is chosen by "IMAGE" ignoring case, the same test bindOffer uses, so a
        // value like "image" inflates and binds the image card.
        val view = if ("IMAGE".equals(offer.cardType, ignoreCase = true)) {
            LayoutInflater.from(container.context).inflate(R.layout.only_image_item, container, false)
        } else {
            LayoutInflater.from(container.context).inflate(R.layout.newoffers_item, container, false)
        }

        // PagerAdapter expects instantiateItem to add the page to the container, and destroyItem
        // undoes that with removeView.
        container.addView(view)
        bindOffer(view, offer)
        // The listener sits on the whole page root, so a tap anywhere on the card reports this
        // offer.
        view.setOnClickListener { _ -> onOfferTapped(offer, view) }
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    // --- Private helpers ---

    private fun onOfferTapped(offer: Offer, view: View) {
        onOfferClickListener?.invoke(offer)
    }

    private fun bindOffer(view: View, offer: Offer) {
        // An image card shows its picture only when imageUrl is not blank, loading it with Glide
        // behind the loader placeholder; otherwise the image view is hidden.
        if ("IMAGE".equals(offer.cardType, ignoreCase = true)) {
            val img = view.findViewById<AppCompatImageView>(R.id.offer_image_item)
            val visibility = if (!offer.imageUrl.isNullOrBlank()) {
                Glide.with(img).load(offer.imageUrl)
                    .placeholder(R.drawable.loader)
                    .into(img)
                View.VISIBLE
            } else {
                View.GONE
            }
            img.visibility = visibility
        } else {
            // Every colour below passes through DoorUtilities.colorOrDefault with "#000000" as its
            // second argument before Color.parseColor, which throws IllegalArgumentException on
            // text it cannot parse.
            val msgText     = view.findViewById<TextView>(R.id.tvMsg)
            val subMsgText  = view.findViewById<TextView>(R.id.tvCenterMsg)
            val lyLeftImage = view.findViewById<CardView>(R.id.imgLeftContainer)
            val lyRightImage= view.findViewById<CardView>(R.id.imgRightContainer)
            val leftImage   = view.findViewById<AppCompatImageView>(R.id.imgLeft)
            val rightImage  = view.findViewById<AppCompatImageView>(R.id.imgRight)
            val cardView    = view.findViewById<CardView>(R.id.cardContainer)
            val actionText  = view.findViewById<TextView>(R.id.ctaText)
            val divider     = view.findViewById<View>(R.id.bannerDivider)
            val lottieBulb  = view.findViewById<LottieAnimationView>(R.id.lottieAnimationView)

            // Background
            cardView.setCardBackgroundColor(
                ColorStateList.valueOf(
                    Color.parseColor(DoorUtilities.colorOrDefault(offer.backgroundColor, "#000000"))
                )
            )

            // Sub-message + CTA
            subMsgText.visibility = View.GONE
            // A CTA needs both ctaText and action to be non-blank. For example, ctaText "Claim"
            // with a null action goes to the else branch, which makes the CTA and divider
            // INVISIBLE (keeping their space) and shows the HTML sub-message instead.
            val hasCta = !offer.ctaText.isNullOrBlank() && !offer.action.isNullOrBlank()
            if (hasCta) {
                actionText.apply {
                    text = offer.ctaText
                    setTextColor(
                        ColorStateList.valueOf(
                            Color.parseColor(DoorUtilities.colorOrDefault(offer.ctaColor, "#000000"))
                        )
                    )
                    // The bulb animation starts only when the CTA text does not contain "T & C";
                    // otherwise lottieBulb keeps the visibility the freshly inflated layout gave
                    // it.
                    if (!offer.ctaText.toString().contains("T & C")) {
                        lottieBulb.visibility = View.VISIBLE
                        lottieBulb.setAnimation(R.raw.bulbanimation)
                        lottieBulb.playAnimation()
                    }
                }
            } else {
                actionText.visibility = View.INVISIBLE
                divider.visibility = View.INVISIBLE
                subMsgText.apply {
                    // Flag 0 is HtmlCompat's legacy mode, and a null subText renders as empty
                    // text.
                    text = HtmlCompat.fromHtml(offer.subText.orEmpty(), 0)
                    setTextColor(
                        ColorStateList.valueOf(
                            Color.parseColor(DoorUtilities.colorOrDefault(offer.subTextColour, "#000000"))
                        )
                    )
                    visibility = View.VISIBLE
                }
                // The bulb is cleared and hidden on cards without a CTA.
                lottieBulb.clearAnimation()
                lottieBulb.visibility = View.GONE
            }

            // Title
            msgText.apply {
                // The title is parsed as HTML, and its txtColor is also used for the divider at
                // the end.
                text = HtmlCompat.fromHtml(offer.title.orEmpty(), 0)
                setTextColor(
                    ColorStateList.valueOf(
                        Color.parseColor(DoorUtilities.colorOrDefault(offer.txtColor, "#000000"))
                    )
                )
            }

            // Left icon
            val leftVisibility = if (!offer.leftIconUrl.isNullOrBlank()) {
                Glide.with(leftImage).load(offer.leftIconUrl)
                    .placeholder(R.drawable.loader)
                    .into(leftImage)
                View.VISIBLE
            } else {
                View.GONE
            }
            // The CardView container, not the image, is hidden when leftIconUrl is blank; the
            // right icon below follows the same rule.
            lyLeftImage.visibility = leftVisibility

            // Right icon
            val rightVisibility = if (!offer.rightIconUrl.isNullOrBlank()) {
                Glide.with(rightImage).load(offer.rightIconUrl)
                    .placeholder(R.drawable.loader)
                    .into(rightImage)
                View.VISIBLE
            } else {
                View.GONE
            }
            lyRightImage.visibility = rightVisibility

            // Divider color
            divider.setBackgroundColor(
                Color.parseColor(DoorUtilities.colorOrDefault(offer.txtColor, "#000000"))
            )
        }
    }

}
