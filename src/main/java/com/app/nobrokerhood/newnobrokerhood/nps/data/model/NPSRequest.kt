/*
 * Mutable payload that pairs a survey and user id with the answers and a whole-survey skip flag.
 */
package com.app.nobrokerhood.newnobrokerhood.nps.data.model

class NPSRequest(
    var questionResponses: MutableList<QuestionResponse>,
    var skippedWholeSurvey: Boolean,
    var surveyId: String,
    var userId: String
)
