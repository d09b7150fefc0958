package comparison;

import functions.KeySelector;

import java.util.Comparator;

/**
 * Static pass-throughs only. Comparator helpers go to CarouselBindingModel and float extremes to
 * MaintenanceListFragment, so behaviour is defined there.
 */
public final class Carousel2BindingModel extends ApiCallbackHolder {
    public static Comparator comparatorOf(KeySelector... selectors) {
        return CarouselBindingModel.comparatorOf(selectors);
    }

    public static int compareValues(Comparable first, Comparable second) {
        return CarouselBindingModel.compareValues(first, second);
    }

    public static Comparator defaultComparator() {
        return CarouselBindingModel.defaultComparator();
    }

    public static float extremeOf(float f, float... fs) {
        return MaintenanceListFragment.extremeOf(f, fs);
    }

    public static float oppositeExtremeOf(float f, float... fs) {
        return MaintenanceListFragment.oppositeExtremeOf(f, fs);
    }
}
