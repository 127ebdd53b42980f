/*
 * Process-wide entry point that lazily creates one ConfigListManager and forwards reads,
 * refreshes, version checks and listener registration to it.
 */
package com.oblatia.framework.ui.configlist

object ConfigListFacade {

    private var requested = false

    private var manager:ConfigListManager? = null

    fun getManager():ConfigListManager? {
        if (manager == null){
            manager = ConfigListManager()
        }
        return manager
    }

    /**
     *
     * 申请数据
     */
    fun init(){
        // The requested flag makes init run once per process, so later calls neither request again
        // nor register a second ConfigUriReplaceManager; refresh and forceRefresh are the way to
        // request again.
        if(requested){
            return
        }
        requested = true
        getManager()?.refresh()
        //注册接口替换器
        ConfigUriReplaceManager().register();
    }

    fun getConfigData():String?{
        return getManager()?.getCachedData()
    }

    /**
     * 申请数据
     */
    fun refresh(){
        getManager()?.refresh()
    }

    /**
     * 根据版本校验，不匹配时申请
     */
    fun checkVersion(version:String?){
        getManager()?.checkVersion(version)
    }

    /**
     * 无视版本强制刷新，请求不携带版本
     */
    fun forceRefresh(){
        getManager()?.startRequest(true)
    }

    fun addCallback(callback: ConfigListManager.ConfigChangeListener){
        getManager()?.addCallback(callback)
    }

    fun removeCallback(callback: ConfigListManager.ConfigChangeListener){
        getManager()?.removeCallback(callback)
    }

}
