package app.forum

/** Publishes the given index through the view model's suggestion index. */
class AdapterItemUpdateCoroutine(
    private val viewModel: ForumChatViewModel,
    private val index: Int
) {
    /**
     * Passes the index on unchanged, with no bounds check here.
     */
    fun run() {
        viewModel.suggestionIndex.setValue(index)
    }
}
