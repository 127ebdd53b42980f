/*
 * Callback contract for chat start, chat finish and taps on an indexed item.
 */
package app.chatai

interface ChatAiCallback {
    fun onStart()
    fun onFinish()
    fun onItemClick(index: Int)
}
