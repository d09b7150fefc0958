/*
 * Turns zip's array of results into a list, keeping only ThreadDetails whose details have type_v4
 * equal to 2 and dropping everything else.
 */
package app.util2;

import com.app.nobrokerhood.models.ThreadDetails;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

class ZipResultFilter implements Function<Object[], List<ThreadDetails>> {
    final DebouncedThreadHandler handler;

    ZipResultFilter(DebouncedThreadHandler debouncedThreadHandler) {
        this.handler = debouncedThreadHandler;
    }

    @Override
    public List<ThreadDetails> apply(Object[] objects) throws Exception {
        AppLogger.debug("SUNNY","INSIDE ZIP");
        List<ThreadDetails> retVal = new ArrayList<>();
        // A null or empty array gives an empty list, which ThreadUsersFilter passes on unchanged
        // and ThreadMatchFunction then turns into a new ThreadDetails.
        if (objects == null || objects.length == 0)
            return retVal;

        for (int i = 0; i < objects.length; i++) {
            if (objects[i] != null && objects[i] instanceof ThreadDetails) {

                ThreadDetails td = (ThreadDetails) objects[i];
                if (td != null && td.getDetails() != null && td.getDetails().type_v4 == 2) {
                    retVal.add((ThreadDetails)objects[i]);
                }
            }
        }
        return retVal;
    }
}
