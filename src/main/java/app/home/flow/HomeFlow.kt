/*
 * Tracks which main tab is selected and broadcasts each change over the default EventBus.
 * switchTab updates the shared currentTab and isHomeSelected state before posting, and the object
 * registers itself as an EventBus subscriber the first time it is accessed.
 */
package app.home.flow

import abtest.ABTestEvent
import android.app.Application
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.oblatia.common.event.MainTabSwitchEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 描述：选项卡切换
 */
object HomeFlow {

    private const val TAG = "HomeFlow"

    /**
     * Single-bit flags (values 1 and 2), so they can be combined with or and tested with and.
     */
    const val TAB_HOME_SHOWN = 1 shl 0  //选项卡显示主页
    const val TAB_HOME_HIDDEN = 1 shl 1 //选项卡隐藏主页
    var isHomeSelected = false   //主页页是否被选中

    var currentTab = 0

    /**
     * 唯一初始化配置
     */
    @JvmStatic
    fun init(application: Application) {

    }

    /**
     * Runs once, on first access to the object, so subscribed handlers such as onABTestEvent
     * receive events from then on.
     */
    init {
        EventBus.getDefault().register(this)
    }

    @JvmStatic
    fun attach(activity: FragmentActivity) {
    }


    /**
     *切换选项卡
     */
    @JvmStatic
    fun switchTab(position: Int) {
        isHomeSelected = (position == 0)
        // The old tab is read before currentTab is overwritten so the event carries both values;
        // e.g. switching from 2 to 0 posts (0, 2) and sets isHomeSelected to true.
        val preTab = currentTab
        currentTab = position
        EventBus.getDefault().post(MainTabSwitchEvent(currentTab, preTab))
    }

    @JvmStatic
    fun onHomeShown() {
    }

    @JvmStatic
    fun onHomeHidden() {
    }

    @JvmStatic
    fun onFragmentShown(fragment: Fragment) {
        isHomeSelected = true
    }

    @JvmStatic
    fun onFragmentHidden(fragment: Fragment) {
        isHomeSelected = true
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onABTestEvent(event: ABTestEvent) {
    }

}
