package community.feed.log

/**
 * Groups the feed lists' from types (each list's getFromType): 1 channel feed, 2 collections,
 * 3 content manager, 4 drafts, 5 community home, 6 follows/fans, 7 likes, 8 own posts,
 * 9 collections on the personal page, 10 another user's posts, 14 subject.
 */
object FeedTypeChecker {

    @JvmStatic
    fun isAdminType(fromType: Int): Boolean = fromType == 3

    @JvmStatic
    fun isDraftType(fromType: Int): Boolean = fromType == 4

    @JvmStatic
    fun isHomeType(fromType: Int): Boolean = fromType == 5

    /** The posts tab of a personal page, the user's own or another's. */
    @JvmStatic
    fun isPersonalType(fromType: Int): Boolean = fromType == 8 || fromType == 10

    /** Lists of the user's own feeds: they can be edited and deleted, and show no praise. */
    @JvmStatic
    fun isMyFeedType(fromType: Int): Boolean = fromType == 3 || fromType == 4 || fromType == 8

    /** Lists that report each praise to their own action listener. */
    @JvmStatic
    fun isListType(fromType: Int): Boolean =
        fromType == 2 || fromType == 6 || fromType == 7 || fromType == 9 || fromType == 10
}
