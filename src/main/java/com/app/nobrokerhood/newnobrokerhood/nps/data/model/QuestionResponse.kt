package com.app.nobrokerhood.newnobrokerhood.nps.data.model

/**
 * All fields default to empty or zero, so a response can be built before the user answers.
 */
class QuestionResponse(
    var questionNumber: String = "",
    var rating: Int = 0,
    var remarks: String = "",
    // accepted by the constructor but not stored
    isSkipped: Boolean = false
)
