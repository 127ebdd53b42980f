/*
 * Describes one page: its items, a last id, an offset (default 0) and an isMore flag.
 */
package app.paging

interface PagedData<T> {
    fun getDatas(): MutableList<T>?
    fun getLastId(): Long
    fun getLastOffset(): Int {
        return 0
    }
    val isMore: Boolean
}
