/*
 * Parcelable row model of the profile picker that serves as its own ListItem: item returns the
 * object itself, and every row uses the same layout.
 */
package viewmodel

import android.os.Parcelable
import app.binding.ListItem
import com.app.nobrokerhood.R
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * One account of the signed-in phone number (a flat in a society), as the sign-in reply lists
 * them; one row of the profile picker.
 */
@Parcelize
data class ProfilesViewModel(
    val userId: String? = null,
    val title: String? = null,
    val subTitle: String? = null,
    val image: String? = null
) : Parcelable, ListItem<ProfilesViewModel> {
    /**
     * Left out of the parcel; because it is a fixed layout id, a restored copy gets the same value
     * from this initializer.
     */
    @IgnoredOnParcel
    override val viewType: Int = R.layout.multiprofile_layout_child

    override val item: ProfilesViewModel
        get() = this
}
