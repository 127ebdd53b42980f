/*
 * Hosts the home tab, showing either the mother content or one content per baby inside
 * R.id.home_content. When the switch manager reports a choice, onMotherSwitched or onBabySwitched
 * sets currentBabyVirtualId, takes the content from contentCache or creates it, and calls
 * showContent. showContent adds or shows the content by transaction, rebinds the switch manager
 * and lets FragmentSwitchAnimator cross-fade from the previous content. Visibility changes are
 * forwarded to the current content, and a mate clock-in bubble is refreshed from skin theme state.
 */
package com.oblatia.yunyu.home.fw.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.AppContextHolder
import app.dratevio.bridge.DratevioBridge
import clockin.MateClockInDataEvent
import com.velmefen.seeyou.ui.activity.user.controller.UserController
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity
import com.velmefen.seeyou.util_seeyou.TitleBarAdjuster
import com.quavolix.calendar.model.BabyModel
import com.quavolix.mate.SkinThemeManager
import com.oblatia.common.event.MainTabSwitchEvent
import com.oblatia.dilutions.Router
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.statusbar.StatusBarController
import com.oblatia.pregnancy.home.R
import com.oblatia.dratevio.base.BaseDratevioFragment
import com.oblatia.dratevio.base.utils.FragmentStateHelper.OnStateChangeListener
import com.oblatia.dratevio.base.utils.postRetrying
import com.oblatia.dratevio.base.utils.DratevioLog
import com.oblatia.yunyu.home.baby.BabyHomeContentFragment
import com.oblatia.yunyu.home.fw.tab.mbs.MotherBabySwitchListener
import com.oblatia.yunyu.home.fw.tab.mbs.YunyuMotherBabySwitchManager
import com.oblatia.yunyu.home.fw.tab.model.MotherModel
import com.oblatia.yunyu.home.mate.MateClockInTracker
import com.oblatia.yunyu.mbs.YunyuMotherBabySwitchView
import mate.MateSelectChangeEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.LinkedHashMap

/**
 * YunyuHomeTabFragment 首页基类
 */
abstract class YunyuHomeTabFragment<MOTHER> : BaseDratevioFragment(), TabSwitchHost, MotherBabySwitchListener, OnStateChangeListener
        where MOTHER : Fragment, MOTHER : TabContent {
    private var motherBabySwitchView: YunyuMotherBabySwitchView? = null

    private var mateClockInLayout: View? = null
    private var mateClockInText: TextView? = null

    private var mother: MOTHER? = null

    private var currentContent: TabContent? = null

    // Created on first use with this fragment as its listener, so its switch callbacks come back
    // here.
    private val switchManager: YunyuMotherBabySwitchManager by kotlin.lazy {
        val m = YunyuMotherBabySwitchManager(this)
        m.listener = this
        m
    }

    // -2 表示尚未选择，-1 表示妈妈
    private var currentBabyVirtualId: Long = -2L
    // Keyed by virtual id, with -1 for the mother, so each baby and the mother keep one content
    // that is shown again instead of re-added. This class only adds entries.
    private val contentCache: MutableMap<Long?, TabContent> = LinkedHashMap<Long?, TabContent>()

    private val animatorLazy by kotlin.lazy { FragmentSwitchAnimator() }


    protected abstract fun createMother(): MOTHER

    private var firstLoad = true

    // Running animations are stopped first. This commits any pending hide from an earlier switch,
    // so when switching back to a content mid fade-out, its show is committed after that hide
    // rather than before it.
    private fun showContent(content: TabContent, originObjId: Long) {
        // 先打断动画
        animatorLazy.cancelAll()

        // 切换延后执行，Fragment 未添加时重试
        postRetrying(handler, 10, 100L, true) {
            // Returning false while the fragment isn't added asks postRetrying to try again;
            // returning true ends the retries.
            if (this.isAdded()) {
                // Drops the binding to the outgoing content. Cached content is rebound below, and
                // new content is rebound through bindContent.
                getMotherBabySwitchManager().release()

                val origin: TabContent? = this.getCurrentContent()
                val hasOriginContent = origin != null

                // currentContent changes before the transaction, so a bindContent call from the
                // incoming content is accepted.
                this.currentContent = content

                val isOriginAtTop = origin != null && origin.isAtTop()
                if (isOriginAtTop) {
                    // 原内容位于顶部时先暂停
                    runSafely {
                        // Wrapped in runSafely so an exception from the outgoing content is logged
                        // and doesn't abort the switch.
                        origin!!.onResume2()
                    }
                }

                // Callers set currentBabyVirtualId before calling showContent, so this checks
                // whether the incoming content was shown before. For example, switching from baby
                // 5 back to the mother with -1 already cached means show, not add.
                val isCached = this.contentCache.containsKey(this.currentBabyVirtualId)

                if (!isCached) {
                    this.contentCache.put(this.currentBabyVirtualId, content)
                    // releaseContent on the new content is called only when it replaces existing
                    // content, not on first load.
                    if (hasOriginContent) content.releaseContent()
                } else {
                    // A cached content isn't attached again, so the switch manager is rebound here
                    // to its scroll layout and header, but only while isAtTop() is true.
                    if (content.isAtTop()) {
                        getMotherBabySwitchManager().bindRecyclerView(content.getTopHideHeightProvider(), content.getNestedScrollLayout())

                        val newHeader = content.getHeaderView2()
                        if (newHeader != null) {
                            getMotherBabySwitchManager().newsView = newHeader
                        }
                    }
                }

                val transaction = this.childFragmentManager.beginTransaction()
                if (transaction != null) {
                    // Cached content was hidden by the animator's hide transaction, so it is
                    // shown; new content is added to the home_content container.
                    if (isCached) {
                        transaction.show(content.getFragment3())
                    } else {
                        transaction.add(R.id.home_content, content.getFragment3())
                    }

                    transaction.commitAllowingStateLoss()
                }

                runSafely {
                    origin?.onResume2()
                }

                this.getCurrentContent()?.onPause2()

                // The cross-fade happens only when replacing content, so the first content appears
                // without animation.
                if (hasOriginContent) {
                    origin?.let { animatorLazy.hideFragment(it) }
                    this.getCurrentContent()?.let { animatorLazy.showFragment(it) }
                }

                return@postRetrying true
            } else {
                return@postRetrying false
            }
        }
    }

    private fun runSafely(block: () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            DratevioLog.logErrorThrowable(TAG, "", e)
        }
    }

    override fun getLayout(): Int {
        return R.layout.layout_yunyu_home
    }

    override fun initView(root: View) {
        DratevioLog.logDebug(TAG, "onInitView")
        super.initView(root)

        applyDefaultTitleBar()

        this.motherBabySwitchView = root.findViewById<YunyuMotherBabySwitchView?>(R.id.mb_switch)
        this.mateClockInText = root.findViewById<TextView?>(R.id.tv_clock_in)
        this.mateClockInLayout = root.findViewById<View?>(R.id.rl_mate_clock_in_layout)

        // The !! requires R.id.mb_switch to be in the layout. ignoreIndex discards the index
        // callback.
        getMotherBabySwitchManager().attach(root, this.motherBabySwitchView!!, root.findViewById<View>(R.id.home_content), ::ignoreIndex)

        // Registers for onStateChanged, so the status bar colors and switch view position are
        // reapplied whenever the page becomes visible.
        stateHelper.addStateListener(this)

        TitleBarAdjuster.adjustTitleBar(hostActivity, root)
    }

    private fun applyDefaultTitleBar() {
        titleBarCommon.setCustomTitleBar(-1)
    }

    override fun onMotherSwitched(mother: MotherModel) {
        this.runOnMainThread {
            if (currentBabyVirtualId == -1L) {
                return@runOnMainThread
            }

            DratevioLog.logDebug(TAG, "onSwitchMother")

            val originId: Long = this.currentBabyVirtualId

            this.currentBabyVirtualId = -1L

            val cachedMother = contentCache.get(this.currentBabyVirtualId)
            // A cached mother is reused; otherwise createMother builds one. The cast to MOTHER
            // holds because only onMotherSwitched stores content under -1.
            var content: Fragment? = cachedMother as? Fragment

            if (content == null) {
                content = createMother()
            }

            this.mother = content as MOTHER
            this.showContent(content as TabContent, originId)
        }
        // Runs outside the main-thread block, even when the early return above was taken.
        refreshMateClockIn()
    }

    override fun onBabySwitched(baby: BabyModel) {
        this.runOnMainThread {
            // The same baby selected again is only logged, and the shown content is kept.
            if (this.currentBabyVirtualId == baby.babyVirtualId) {
                DratevioLog.logDebug(TAG, "onSelectedBabyUpdate: babyId=" + baby.babyId + ", virtualId=" + baby.babyVirtualId)
                return@runOnMainThread
            }

            DratevioLog.logDebug(TAG, "onSwitchBaby: babyId=" + baby.babyId + ", virtualId=" + baby.babyVirtualId)

            val originId: Long = this.currentBabyVirtualId
            this.currentBabyVirtualId = baby.babyVirtualId

            var content = contentCache.get(this.currentBabyVirtualId)
            if (content == null) {
                content = createBabyContent(baby)
            }

            this.showContent(content, originId)
        }
        // The clock-in bubble is hidden for baby content; onMotherSwitched shows it again through
        // refreshMateClockIn.
        mateClockInLayout?.setVisibility(View.GONE)
    }

    // Subclasses may supply their own baby content; the default builds a BabyHomeContentFragment
    // from the model.
    protected open fun createBabyContent(baby: BabyModel): TabContent {
        return BabyHomeContentFragment.newInstance(baby)
    }

    private fun ignoreIndex(index: Int?) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        disableAndroid15EdgeToEdge = true
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        DratevioLog.logDebug(TAG, "onDestroyView")
        // Commits pending hides and drops delayed posts before the view goes away.
        animatorLazy.cancelAll()
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        try {
            // Forwarded to the current content only, so cached contents aren't told. Exceptions
            // are logged.
            this.getCurrentContent()?.getFragment3()?.onHiddenChanged(hidden)
        } catch (e: Exception) {
            DratevioLog.logErrorThrowable(TAG, "onHiddenChanged", e)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        try {
            this.getCurrentContent()?.getFragment3()?.setUserVisibleHint(isVisibleToUser)
        } catch (e: Exception) {
            DratevioLog.logErrorThrowable(TAG, "setUserVisibleHint", e)
        }
    }

    open fun isEdgeToEdgeEnabled(): Boolean {
        val supportIntel: Boolean = DratevioBridge.isIntelCommunityFeeds2()
        return supportIntel
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainTabSwitchEvent(event: MainTabSwitchEvent) {
        DratevioLog.logDebug(TAG, "onMainTabSwitchEvent: " + event.originPos + " -> " + event.newPos)
        // The home tab counts as visible only when the main tab moves to position 0.
        setUserVisibleHint(event.newPos == 0)
    }

    fun attachMateFloatView(mateFloatView: View) {
        getMotherBabySwitchManager().newsView = mateFloatView
    }

    override fun attachContent(content: TabContent, headerView: View) {
        super.attachContent(content, headerView)
        // Lets a content parked by showFragment fade in once its header view is attached.
        animatorLazy.onViewAttached(content, headerView)
    }

    override fun onStateChanged(visible: Boolean, scene: Int) {
        if (visible) {
            StatusBarController.getInstance().applyStatusBarColor(
                getActivity(),
                SkinManager2.getInstance().getColor(R.color.intl_yunyu_home_status_bar),
                SkinManager2.getInstance().getColor(R.color.black_status_bar)
            )
            getMotherBabySwitchManager().resetSwitchViewLocation()
        }
    }

    override fun bindContent(content: TabContent) {
        // Calls for any content other than the current one are ignored, so content finishing setup
        // after a switch can't take over the switch manager.
        if (content == this.currentContent) {
            getMotherBabySwitchManager().bindRecyclerView(content.getTopHideHeightProvider(), content.getNestedScrollLayout())

            val newHeader = content.getHeaderView2()
            if (newHeader != null) {
                getMotherBabySwitchManager().newsView = newHeader
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMateClockInDataEvent(event: MateClockInDataEvent) {
        refreshMateClockIn()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMateSelectChangeEvent(event: MateSelectChangeEvent) {
        TitleBarAdjuster.adjustTitleBar(hostActivity, rootView)
    }

    private fun refreshMateClockIn() {
        if (this.mateClockInLayout != null) {
            // The bubble is shown only while SkinThemeManager.enabled is true. Each refresh resets
            // the click listener and text and records another exposure.
            if (SkinThemeManager.enabled) {
                this.mateClockInLayout?.setVisibility(View.VISIBLE)

                this.mateClockInLayout?.setOnClickListener(View.OnClickListener { view: View? ->
                    this.onMateClockInClick(
                        view!!
                    )
                })
                this.mateClockInText?.text = DynamicLangController.getPluginString(
                    R.string.home_mate_float_text
                )
                MateClockInTracker.trackBannerExposure(this.mateClockInLayout, "悬浮气泡")
            } else {
                this.mateClockInLayout?.setVisibility(View.GONE)
            }
        }
    }

    private fun onMateClockInClick(view: View) {
        // Logged-in users open the route of the current theme, and others go to login; the click
        // is tracked either way.
        if (UserController.getInstance().isLoggedIn(AppContextHolder.getContext())) {
            Router.getInstance().open(SkinThemeManager.currentTheme)
        } else {
            LoginActivity.enterActivity(AppContextHolder.getContext())
        }
        MateClockInTracker.trackBannerAction(2, "悬浮气泡")
    }

    override fun getMotherBabySwitchManager(): YunyuMotherBabySwitchManager {
        return switchManager
    }

    protected fun getCurrentContent(): TabContent? {
        return currentContent
    }

    protected fun getMother(): MOTHER? {
        return mother
    }

    protected fun setMother(mother: MOTHER?) {
        this.mother = mother
    }
}
