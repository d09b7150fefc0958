/*
 * Discards every status it receives, since onStatus has an empty body.
 */
package wearable.internal;

import com.google.android.gms.common.api.Status;

final class NoOpStatusCallback extends Carousel2BindingModel {
    @Override
    public final void onStatus(Status status) {
    }
}
