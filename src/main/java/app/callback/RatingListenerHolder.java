/*
 * Adapts Android's rating bar listener to a Listener that also receives a fixed sourceId, so one
 * Listener can serve several rating bars.
 */
package app.callback;

import android.widget.RatingBar;

/**
 * Rating bar listener of the data bindings: it hands each rating change to its binding with the
 * id that tells the binding which rating bar changed.
 */
public final class RatingListenerHolder implements RatingBar.OnRatingBarChangeListener {
    private final Listener listener;
    private final int sourceId;

    public RatingListenerHolder(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Every change is forwarded with fromUser unchanged, so any filtering of changes made in
        // code is left to the Listener.
        listener.onRatingBarChanged(sourceId, ratingBar, rating, fromUser);
    }

    public interface Listener {
        void onRatingBarChanged(int sourceId, RatingBar ratingBar, float rating, boolean fromUser);
    }
}
