/*
 * Keeps one NetworkTraceBean per request id in a single map shared by every caller. A bean is
 * created on first lookup, so repeated saves for an id add to the same bean until it is removed or
 * the pool is cleared.
 */
package com.quavolix.crsdk.amp

/**
 * 网络检测数据的缓存，方便组装上传，注意使用完后清除 removeNetworkTraceBean(int id)
 */
object NetworkDataPoolCacheManager : INetworkDataPoolCache {
    private val mNetworkTraceMap: HashMap<Int, NetworkTraceBean> = HashMap()


    /**
     * 获取当前对应的实体
     * @param id 缓存中存在返回对应实体，不存在则新建一个返回
     */
    override fun getNetworkTraceData(id: Int): NetworkTraceBean {
        // Never returns null: a missing id gets a new bean stored under it, which stays until
        // removeNetworkTraceBean or clearPoolData.
        var networkTraceBean = mNetworkTraceMap[id]
        if (null == networkTraceBean) {
            networkTraceBean = NetworkTraceBean(id)
            mNetworkTraceMap[id] = networkTraceBean
        }
        return networkTraceBean
    }

    /**
     * 从数据池中移除一个已经使用完成的实体
     */
    override fun removeNetworkTraceBean(id: Int): NetworkTraceBean? {
        return mNetworkTraceMap.remove(id)
    }

    /**
     * 清除数据池子数据
     */
    override fun clearPoolData() {
        mNetworkTraceMap.clear()
    }
}
