/*
 * A single-method callback that receives the link string of the tapped banner card.
 */
package carousel;

/**
 * Told the link of a banner card that was tapped.
 */
public interface BannerClickListener {

    void onItemClick(String link);
}
