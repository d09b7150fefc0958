/*
 * Callback for taps and long presses on a forum question, given with its list position.
 */
package app.forum

import com.app.nobrokerhood.features.forum.models.ForumQuestionModel

interface ForumActionListener {

    fun onItemClicked(questionModel: ForumQuestionModel, pos: Int)
    fun onItemLongClicked(questionModel: ForumQuestionModel, pos: Int)
}
