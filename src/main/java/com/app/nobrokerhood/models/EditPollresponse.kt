/*
 * Holds a poll's settings, mostly as strings, plus a list of editable-field names that setEditEnum
 * rebuilds.
 */
package com.app.nobrokerhood.models

class EditPollresponse(
    var q_title: String,
    var endDate: String,
    var expire_date: String,
    var applicable_to: String,
    var show_results: String,
    var min_option: String,
    var max_option: String,
    var multiple_vote: String,
    var description: String,
    var option_data:List<PollsOption>,
    var q_id: String,
    var editEnum: ArrayList<String>,
    var is_editable_all: String,
    var non_anonymous_poll: String,
    var show_results_creator_only: String,
) {

    /**
     * Replaces editEnum with a new list holding seven names, or thirteen when is_editable_all is
     * "0".
     */
    fun setEditEnum() {
        editEnum = ArrayList()
        editEnum.apply {add("ADD_MORE")}
        editEnum.apply {add("MIN_ANSWER")}
        editEnum.apply {add("MAX_ANSWER")}
        editEnum.apply {add("QUESTION_TYPE")}
        editEnum.apply {add("POLL_RESULT")}
        editEnum.apply {add("VISIBLE_TO")}
        editEnum.apply {add("RESPONSE")}
        // Only the exact string "0" adds the title, description, option and anonymity names; any
        // other value keeps the seven.
        if (is_editable_all == "0") {
            editEnum.apply {add("TITLE")}
            editEnum.apply {add("DESCRIPTION")}
            editEnum.apply {add("OPTION_ONE")}
            editEnum.apply {add("OPTION_TWO")}
            editEnum.apply {add("OPTION")}
            editEnum.apply {add("NON_ANONYMOUS")}
        }
    }
}
