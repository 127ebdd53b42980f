/*
 * Forwards three calls to a Dratevio2SeeyouProxy, which ProtocolInterpreter.getDefault() creates
 * anew on each call, so nothing is cached. Each forwarding method catches Exception, prints the
 * trace and returns a fallback; the other members only delegate.
 */
package app.dratevio.bridge

import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.yunyu.proxy.Dratevio2SeeyouProxy

object DratevioBridge {

    /** Callers reach the bridge as DratevioBridge.instance. */
    @JvmField
    val instance = this

    /**
     * 获取发布 icon 的 id，出现异常时返回 -1
     */
    fun getSendIconId2():Int{
        try {
            return ProtocolInterpreter.getDefault().create(Dratevio2SeeyouProxy::class.java).sendIconId
        }catch (e:Exception){
            // Only Exception is caught; an Error from the proxy still propagates.
            e.printStackTrace()
        }
        return -1
    }

    /**
     * 跳转发布页
     */
    fun openPublish(){
        try {
            return ProtocolInterpreter.getDefault().create(Dratevio2SeeyouProxy::class.java).gotoPublish()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * This alias of openPublish keeps the same error handling.
     */
    fun onSendImgClick() = openPublish()

    /**
     * 是否是智能社区流，出现异常时返回 false
     */
    fun isIntelCommunityFeeds2():Boolean{
        try {
            return ProtocolInterpreter.getDefault().create(Dratevio2SeeyouProxy::class.java).isIntelCommunityFeeds
        }catch (e:Exception){
            e.printStackTrace()
        }
        return false
    }

    fun isIntelCommunityFeeds(): Boolean = isIntelCommunityFeeds2()

    /**
     * The getter is recomputed on every read, so each access creates the proxy again.
     */
    val isIntelCommunityFeedsEnabled: Boolean
        get() {
            return isIntelCommunityFeeds2()
        }

}
