/*
 * Timer task that messages the caller when the shared counter is a multiple of 3 and cancels
 * itself and its Timer once the counter exceeds 15.
 */
package com.taltefen.utils

import com.cometchat.pro.models.User

import kotlin.jvm.internal.Ref

import java.util.Timer
import java.util.TimerTask

class BusyPingTask(
    private val count: Ref.IntRef,
    private val user: User,
    private val t: Timer
) : TimerTask() {
    override fun run() {
        if (count.element % 3 == 0) {
            CometUtils.getInstance().sendTransientMessageToCaller(user.uid)
        }
        // Starting at 0, this fires at 16, giving 17 runs and six messages at counts 0, 3, 6, 9,
        // 12 and 15; the increment below still runs after cancelling.
        if (count.element > 15) {
            cancel()
            t.cancel()
        }
        count.element++
    }
}
