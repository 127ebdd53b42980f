/*
 * Defines the lifecycle a community home tab goes through, with loading, reloading, showing,
 * hiding and destruction, plus the TorreVelCallback through which a tab reaches its host's
 * fragment, list and send controls. Most callback members carry defaults, so hosts override only
 * what they use.
 */
package com.oblatia.community.news

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.quavolix.calendar.model.BabyModel
import com.quavolix.news.ui.knowleage.widget.NestedScrollLayout
import com.oblatia.community.protocol.IntelCommunityProtocol
import com.oblatia.framework.summer.ProtocolInterpreter

/**
 * Contract for one community home tab. Instances come from TorreVelFactory.create5.
 */
interface TorreVelTab {

    fun onLoad()

    fun onReload()

    /**
     * Defaults to 0 unless an implementation overrides it.
     */
    val tabIndex: Int
        get() = 0

    val recyclerView: RecyclerView?

    val isRefreshEnabled: Boolean

    fun setVisibleToUser(vis: Boolean)

    fun onShow()

    fun onHide()

    val view: View?

    fun onDestory()

    fun setHeaderAlpha(alpha: Int) {

    }

    fun setRefreshType(type: Int)

    /**
     *
     * 设置item delegate 的背景
     */
    fun setItemDelegateBackground(backgroundDrawable: Drawable? = null, position: Int = 0){}

    fun setNeedRefresh(needRefresh: Boolean){

    }

    fun onStart(){}

    interface TorreVelCallback {


        val recyclerView: RecyclerView?

        val fragment: Fragment?

        val babyModel: BabyModel?
            get() = null

        fun onSendClick(){}

        fun hideInput(){}

        /**
         * A refresh of the tab ended, whatever its outcome. Default does nothing.
         */
        fun onRefreshReset(){}

        /**
         * The default returns a new empty Bundle for any type.
         */
        fun createBundle(type: Int): Bundle? = Bundle()

        val isFeedEmpty: Boolean
            get() = false

        fun showBabyTips(){}

        val sendImg: ImageView?

        fun setSendEnabled(value: Boolean){}

        val nestedLayout: NestedScrollLayout?
            get() = null

        fun showToast(msg: String?){}
    }

    object TorreVelFactory {
        @JvmStatic
        fun create5(callBack: TorreVelCallback): TorreVelTab {
            // The protocol's isShowDoubleFeeds is checked on every call: true builds through
            // CommunityItemHomeWithTabManager.FACTORY, false through
            // CommunityItemHomeManager.FACTORY.
            return if (ProtocolInterpreter.getDefault().create(IntelCommunityProtocol::class.java).isShowDoubleFeeds()) {
                CommunityItemHomeWithTabManager.FACTORY.create(callBack)
            } else {
                CommunityItemHomeManager.FACTORY.create(callBack)
            }
        }


        /**
         * Always reports true and does not consult the protocol check that create5 uses.
         */
        val isDoubleFeedsEnabled: Boolean
            get() = true
    }


}
