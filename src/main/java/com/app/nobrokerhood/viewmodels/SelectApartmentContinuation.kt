/*
 * Syncs the society chat selection and the chat user, then hands the chosen apartment and its flag
 * to the callback.
 */
package com.app.nobrokerhood.viewmodels

import com.app.nobrokerhood.models.ResidentApartment
import kotlin.jvm.internal.Ref
import app.support.ChatUserSync
import app.util2.AppUtils

import app.util2.DoorUtilities
private class SelectApartmentContinuation(
    private val model: HomeViewModel,
    private val apartmentRef: Ref.ObjectRef<ResidentApartment?>,
    private val callback: (ResidentApartment, Boolean) -> Unit,
    private val flagRef: Ref.BooleanRef
) {
    fun run() {
        DoorUtilities.getInstance().syncSocietyChatSelection(model.context)
        ChatUserSync.syncChatUser()
        // Both refs are read only when run is called, so later writes are seen; a null apartment
        // skips the callback, but the two syncs still happen.
        if (apartmentRef.element != null) {
            callback(apartmentRef.element!!, flagRef.element)
        }
    }
}
