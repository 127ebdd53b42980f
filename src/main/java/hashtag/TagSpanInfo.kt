/*
 * Holds one hashtag found in text: its tag string, start and end positions, and an optional model,
 * with a readable toString for logging.
 */
package hashtag

import com.oblatia.community.model.CommunityHashTagModel

class TagSpanInfo {
    var tag: String = ""
    var posStart: Int = 0
    var posEnd: Int = 0
    var hashTagInfo: CommunityHashTagModel? = null
        set(value) {
            field = value
        }

    override fun toString(): String {
        return "tag=${tag},posStart=${posStart},posEnd=${posEnd},hashTagInfo=${hashTagInfo}"
    }
}
