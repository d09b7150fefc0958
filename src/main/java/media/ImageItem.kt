package media

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A picked image: the path of its file.
 */
@Parcelize
data class ImageItem(
    val path: String
) : Parcelable
