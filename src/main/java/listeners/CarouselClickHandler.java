package listeners;

import android.view.View;

import com.app.nobrokerhood.models.CarouselItemDomainModel;
import com.app.nobrokerhood.models.HomeGridItem;

/**
 * Clicks on the home screen's carousel cards and grid tiles. The bindings call the carousel click
 * as onCarouselItemClick, onCarouselClick or onItemClick and the tile click as onItemClick; the
 * other names hand on to onCarouselItemClick and onGridItemClick.
 */
public interface CarouselClickHandler {
    void onCarouselItemClick(View view, CarouselItemDomainModel carouselItem, String screenName);

    default void onGridItemClick(View view, HomeGridItem gridItem) {
    }

    default void onItemLongClick(View view, HomeGridItem gridItem) {
    }

    default void onCarouselClick(View view, CarouselItemDomainModel carouselItem, String screenName) {
        onCarouselItemClick(view, carouselItem, screenName);
    }

    default void onItemClick(View view, CarouselItemDomainModel carouselItem, String screenName) {
        onCarouselItemClick(view, carouselItem, screenName);
    }

    default void onItemClick(View view, HomeGridItem gridItem) {
        onGridItemClick(view, gridItem);
    }
}
