/*
 * Holds a poll request as one mutable object: mostly string fields, a list of PollsOption choices,
 * one Boolean flag and one Int value.
 */
package com.app.nobrokerhood.models

class PostPollRequest(
    var apartment_id: String,
    var applicable_to: String,
    var description: String,
    var expire_date: String,
    var max_option: String,
    var min_option: String,
    var multiple_vote: String,
    var nb_society_id: String,
    var option: List<PollsOption>,
    var poll_result: String,
    var question: String,
    var poll_id: String,
    var non_anonymous_poll: Boolean,
    var show_results_creator_only: Int
)
