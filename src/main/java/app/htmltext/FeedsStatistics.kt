package app.htmltext

import com.oblatia.framework.statistics.GaIntlController

/**
 *
 * 描述：用于上报Feeds行为数据
 */
object FeedsStatistics {

    /**
     * @param info_type   信息类型
     * @param info_id     信息id
     * @param position    Feeds列表位置
     * @param action      行为类型
     * @param floor       Feed流floor
     * @param index       Feed流index
     * @param info_tag    信息Tag，为空时不上报
     */
    @JvmStatic
    fun recordFeedsView(
        info_type: Int,
        info_id: Int,
        position: Int,
        action: Int,
        floor: Int,
        index: Int,
        info_tag: String? = null) {
        // Map keys repeat the parameter names, and every numeric field is always sent.
        val map = hashMapOf<String, Any>(
                "info_type" to info_type,
                "info_id" to info_id,
                "position" to position,
                "action" to action,
                "floor" to floor,
                "index" to index)
        // Only a null tag is omitted, so an empty string is still reported.
        if (info_tag != null) {
            map["info_tag"] = info_tag
        }
        GaIntlController.onEvent("/bi_feeds_view", map)
    }
}
