package carousel;

/**
 * Told the link of a banner card that was tapped.
 */
public interface CarouselBindingModel {

    void onItemClick(String link);
}
