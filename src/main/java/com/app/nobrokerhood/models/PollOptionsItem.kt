/*
 * Extends PollsOption with the same five string fields, plus editable and delete flags and an
 * optional OptionTextWatcher from PollOptionsAdapter.
 */
package com.app.nobrokerhood.models

import app.adapters.PollOptionsAdapter

class PollOptionsItem(count: String, option_id: String, optionType: String, poll_id: String, totalAns: String, var isEditable: Boolean, var isDelete: Boolean, var editTextChangeListener: PollOptionsAdapter.OptionTextWatcher?) : PollsOption(
            count, option_id, optionType, poll_id, totalAns
    )
