/*
 * Java-callable wrappers that pass straight to Kotlin's standard comparison functions in
 * ComparisonsKt, adding no logic of their own.
 */
package comparison;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;

import java.util.Comparator;

/**
 * Static pass-throughs only. Comparator helpers go to CarouselBindingModel and float extremes to
 * MaintenanceListFragment, so behaviour is defined there.
 */
public final class ComparisonHelpers {
    /**
     * Compares by the first selector and falls to the next only on a tie; with no selectors,
     * compareBy throws IllegalArgumentException.
     */
    public static Comparator comparatorOf(Function1... selectors) {
        return ComparisonsKt.compareBy(selectors);
    }

    /**
     * Orders null before any non-null value.
     */
    public static int compareValues(Comparable first, Comparable second) {
        return ComparisonsKt.compareValues(first, second);
    }

    public static Comparator defaultComparator() {
        return ComparisonsKt.naturalOrder();
    }

    public static float maxOf(float f, float... fs) {
        return ComparisonsKt.maxOf(f, fs);
    }

    public static float minOf(float f, float... fs) {
        return ComparisonsKt.minOf(f, fs);
    }
}
