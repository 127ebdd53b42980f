/*
 * Share choice pairing a type code from the TYPE constants with an icon value and text.
 */
package app.share

class ShareOption(
    val shareType: Int,
    val icon: Int,
    val text: String,
) {
    companion object {
        const val TYPE_IMAGE = 1
        const val TYPE_LINK = 2
        const val TYPE_VIDEO = 3
        const val TYPE_TEXT = 4
    }
}
