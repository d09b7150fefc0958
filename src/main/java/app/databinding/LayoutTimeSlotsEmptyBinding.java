/*
 * Abstract data-binding base for the empty time-slots layout that adds no members of its own and
 * passes its root and both text views unchanged to TextPairBinding2.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

/**
 * Data-binding base of layout_time_slots_empty, the title and detail shown when a day has no time
 * slots; the class subscription screen includes it.
 */
public abstract class LayoutTimeSlotsEmptyBinding extends TextPairBinding2 {

    protected LayoutTimeSlotsEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView titleView, TextView subtitleView) {
        // All five arguments go to the superclass in the same order they arrive.
        super(_bindingComponent, _root, _localFieldCount, titleView, subtitleView);
    }
}
