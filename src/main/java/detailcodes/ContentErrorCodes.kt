package detailcodes

/**
 * Business codes the content-detail API sends when a post can no longer be shown: it does not
 * exist, or it was removed. The detail page toasts the server's message and closes on these.
 * Numbers follow the community API's "module + 001" pattern (17001 is "subject does not exist");
 * a code the server never sends simply falls through to the page's generic error state.
 */
object ContentErrorCodes {

    private const val CONTENT_NOT_FOUND = 16001

    private const val CONTENT_REMOVED = 16002

    @JvmStatic
    fun notFoundCode(): Int = CONTENT_NOT_FOUND

    @JvmStatic
    fun removedCode(): Int = CONTENT_REMOVED
}
