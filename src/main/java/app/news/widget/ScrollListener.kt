/*
 * Single callback that receives each vertical scroll delta dy.
 */
package app.news.widget

interface ScrollListener {
    fun onScrolled(dy: Int)
}
