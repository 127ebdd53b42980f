package community.cache

import com.oblatia.community.model.NewCacheModel

/**
 * 描述：社区缓存数据
 */
class CacheHolder {
    /**
     * 数据
     */
    var model: NewCacheModel? = null

    /**
     * 数据类型
     */
    var type: Int = 1

    /**
     * 标签
     */
    var label: String = ""

    /**
     * 时间戳
     */
    var timestamp = 0L
}
