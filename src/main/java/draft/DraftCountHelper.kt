package draft

/**
 * The current user's number of saved drafts, as the draft store last counted it; -1 until the
 * first count.
 */
object DraftCountHelper {

    @Volatile
    var draftCount: Int = -1
        private set

    @JvmStatic
    fun updateDraftCount(count: Int) {
        draftCount = count
    }
}
