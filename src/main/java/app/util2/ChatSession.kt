/*
 * Builds the list of flat entries for the cached user's apartments. It reads the cached user
 * record and turns each resident apartment into a MyFlatModel. The labels depend on whether the
 * society is a club, the resident is commercial, or neither. Each entry takes its avatar and name
 * from the apartment's family details when they exist, otherwise from the current person, and its
 * role from ownershipLabel.
 */
package app.util2

import android.content.Context
import app.adapters.MyFlatModel
import com.app.nobrokerhood.models.UserDataWrapper

object ChatSession {
    /**
     * Returns an empty list when no user is cached or the user has no apartments; otherwise it
     * returns one entry per apartment, in the cached order.
     */
    fun buildApartmentItems(context: Context): ArrayList<MyFlatModel> {
        // Reads the user record stored under the "user_data" key; a null result or null data flows
        // on as null apartments.
        val cachedUser = PreferenceStore.loadCached(context, "user_data", UserDataWrapper::class.java)
        val flats = ArrayList<MyFlatModel>()
        val apartments = cachedUser?.data?.apartments
        if (apartments.isNullOrEmpty()) return flats
        // Fallback avatar and name for apartments without family details; the concatenation yields
        // a String even when the photo is null.
        val defaultPhoto = "" + DoorUtilities.getInstance().getCurrentPerson(context).getPhoto()
        val defaultName = DoorUtilities.getInstance().getCurrentPerson(context).getName()
        for (residentApartment in apartments) {
            // Club societies label the flat as "Name (Society)", e.g. "A-101 (Green Park)", in
            // both label fields.
            if (DoorUtilities.isClubSociety(residentApartment)) {
                // Family details supply the avatar and display name; the !! calls rely on the null
                // check just made.
                if (residentApartment.getFamilyDetails() != null) {
                    flats.add(
                        MyFlatModel(
                            residentApartment.getApartment().getId(),
                            residentApartment.getApartment().getName() + " (" + residentApartment.getSociety().getName() + ")",
                            "" + residentApartment.getFamilyDetails()!!.getAvatar(),
                            residentApartment.getFamilyDetails()!!.getFamilyMemberName(),
                            ownershipLabel(residentApartment.getApartment().getOwnershipType() ?: "TENANT"),
                            residentApartment.getApartment().getName() + " (" + residentApartment.getSociety().getName() + ")"
                        )
                    )
                } else {
                    flats.add(
                        MyFlatModel(
                            residentApartment.getApartment().getId(),
                            residentApartment.getApartment().getName() + " (" + residentApartment.getSociety().getName() + ")",
                            defaultPhoto,
                            defaultName,
                            ownershipLabel(residentApartment.getApartment().getOwnershipType() ?: "TENANT"),
                            residentApartment.getApartment().getName() + " (" + residentApartment.getSociety().getName() + ")"
                        )
                    )
                }
            } else if (DoorUtilities.isCommercialResident(residentApartment)) {
                // Commercial residents use comma labels such as "A-101, Green Park"; without
                // family details the first label uses the parenthesised form while the last label
                // stays comma-separated.
                if (residentApartment.getFamilyDetails() != null) {
                    flats.add(
                        MyFlatModel(
                            residentApartment.getApartment().getId(),
                            residentApartment.getApartment().getName() + ", " + residentApartment.getSociety().getName(),
                            "" + residentApartment.getFamilyDetails()!!.getAvatar(),
                            residentApartment.getFamilyDetails()!!.getFamilyMemberName(),
                            ownershipLabel(residentApartment.getApartment().getOwnershipType() ?: "TENANT"),
                            residentApartment.getApartment().getName() + ", " + residentApartment.getSociety().getName()
                        )
                    )
                } else {
                    flats.add(
                        MyFlatModel(
                            residentApartment.getApartment().getId(),
                            residentApartment.getApartment().getName() + " (" + residentApartment.getSociety().getName() + ")",
                            defaultPhoto,
                            defaultName,
                            ownershipLabel(residentApartment.getApartment().getOwnershipType() ?: "TENANT"),
                            residentApartment.getApartment().getName() + ", " + residentApartment.getSociety().getName()
                        )
                    )
                }
            } else {
                // Ordinary residents include the area. With family details, the area and society
                // parts are each added only when present, so a null area gives "A-101, Green
                // Park"; the last label always has all three parts.
                if (residentApartment.getFamilyDetails() != null) {
                    flats.add(
                        MyFlatModel(
                            residentApartment.getApartment().getId(),
                            residentApartment.getApartment().getName() +
                                    (if (residentApartment.getArea() != null) ", " + (residentApartment.getArea().name ?: "") else "") +
                                    (if (!residentApartment.getSociety()?.getName().isNullOrEmpty()) ", " + residentApartment.getSociety()?.getName() else ""),
                            residentApartment.getFamilyDetails()?.getAvatar() ?: "",
                            residentApartment.getFamilyDetails()?.getFamilyMemberName() ?: "",
                            ownershipLabel(residentApartment.getApartment().getOwnershipType() ?: "TENANT"),
                            residentApartment.getApartment().getName() + ", " + (residentApartment.getArea()?.name ?: "") + ", " + residentApartment.getSociety().getName()
                        )
                    )
                } else {
                    // Without family details both labels always take three comma parts, so a null
                    // area yields "A-101, , Green Park".
                    flats.add(
                        MyFlatModel(
                            residentApartment.getApartment().getId(),
                            residentApartment.getApartment().getName() + ", " + (residentApartment.getArea()?.name ?: "") + ", " + residentApartment.getSociety().getName(),
                            defaultPhoto,
                            defaultName,
                            ownershipLabel(residentApartment.getApartment().getOwnershipType() ?: "TENANT"),
                            residentApartment.getApartment().getName() + ", " + (residentApartment.getArea()?.name ?: "") + ", " + residentApartment.getSociety().getName()
                        )
                    )
                }
            }
        }
        return flats
    }

    /**
     * Maps the raw ownership type to a display role: "OWNER" to Owner, "OWNER_FAMILY" to Family,
     * and every other value, including the "TENANT" default used for null, to Tenant.
     */
    private fun ownershipLabel(s: String): String {
        return when (s) {
            "OWNER" -> "Owner"
            "OWNER_FAMILY" -> "Family"
            else -> "Tenant"
        }
    }
}
