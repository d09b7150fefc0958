/*
 * Each constant sends its own name as the event name, so renaming a constant changes the event
 * that is recorded.
 */
package com.app.nobrokerhood.models

import app.util2.DoorUtilities

/**
 * The analytics events of the app feedback sheet.
 */
enum class InAppReviewEvents {
    AppFeedbackOpen,
    AppFeedbackSubmit,
    AppFeedbackClose;

    fun sendEvent() {
        DoorUtilities.getInstance().logEventName(name)
    }
}
