package imaging;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * The Glide options pictures load with: lists cache every size of an image, profile photos show
 * as circles.
 */
public final class ImageRequestOptions {

    private ImageRequestOptions() {
    }

    public static RequestOptions defaultOptions() {
        return new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public static RequestOptions profilePhotoOptions() {
        return RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL);
    }
}
