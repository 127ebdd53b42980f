/*
 * Message-centre screen with three tabs (likes and favourites, comments, fans), each page one of
 * the message feed fragments. The page order in initFragments, the titles in getDefaultTitles and
 * the mappings in getRedPointType and getBiType all index by the same position 0–2, so they must
 * stay aligned. Selecting a page logs the switch, clears that page's red point and hides its
 * badge. A new intent re-reads its data and jumps to the requested tab. The activity also acts as
 * ViewPagerHost, so child bounce views can reach its ViewPager2.
 */
package com.oblatia.community.ui.message

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import app.AppContextHolder
import com.oblatia.community.R
import com.oblatia.community.model.TitleModel
import com.oblatia.community.news.bi.home.feeds.CommunityEventBi
import com.oblatia.community.protocol.IntelCommunityProtocol
import com.oblatia.community.ui.base.BaseWithTabActivity
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.core.DeviceUtils2
import ui.host.FragmentHosts

/**
 * 消息中心 Activity
 */
@ActivityProtocol("/feeds/communityMessage")
class CommunityMessageActivity : BaseWithTabActivity(), ViewPagerHost {
    // 阴影视图
    private var shadowView: View? = null

    override fun doSubStatusBarAndTitleGray() {
        // 灰色状态栏时的阴影资源
        SkinManager2.getInstance().setViewBackground(
            shadowView,
            R.drawable.community_shape_message_gray_gradient_shadow_line
        )
    }

    override fun doSubStatusBarAndTitleWhite() {
        // 白色状态栏时的阴影资源
        SkinManager2.getInstance().setViewBackground(
            shadowView,
            R.drawable.community_shape_message_gray_gradient_shadow_line
        )
    }

    override fun getLifecycleOwner(): LifecycleOwner {
        return FragmentHosts.getHostOwner(this)
    }

    /**
     * Converts tab ids 1–3, the TitleModel ids from getDefaultTitles, to page indexes 0–2. For
     * example, 3 selects the fans page at index 2, and unknown ids fall back to page 0. The jump
     * is not animated.
     */
    override fun changeToTab(position: Int) {
        viewPager?.setCurrentItem(when(position) {
            1->0
            2->1
            3->2
            else->0
        }, false)
    }

    override fun preInit() {
        titleBarCommon?.setTitle(DynamicLangController.getPluginString(R.string.community_message_notify))
    }

    override fun initUI() {
        super.initUI()
        shadowView = findViewById<View>(R.id.view_shadow)
        initStatusBarAndTitleGray(true)
        // Reserves 44 dp, converted to pixels, on the right side of the tab row.
        tabLayout?.addRightSpace(DeviceUtils2.dpToPx(AppContextHolder.getContext(), 44f), this)
    }

    override fun getHostFragment(): Fragment {
        return FragmentHosts.findHostFragment(this)
    }

    override fun getHostActivity(): FragmentActivity {
        return this
    }

    override fun getViewPager(): ViewPager2? {
        return this.viewPager
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // initIntentData runs first so that initialPosition reflects the new intent before the tab
        // switch.
        initIntentData()
        changeToTab(initialPosition)
    }

    override fun onViewPagerPageSelected(position: Int) {
        super.onViewPagerPageSelected(position)
        // The BI type, the red-point type and the badge are all derived from the same position, so
        // they target the selected page.
        CommunityEventBi.sendListTypeSwitch(getBiType(position))
        ProtocolInterpreter.getDefault().create(IntelCommunityProtocol::class.java).clearRedPointByType(getRedPointType(position))
        tabLayout?.hideBadge(position)
    }

    override fun getLayoutId(): Int {
        return R.layout.community_activity_message
    }

    override fun initFragments() {
        val likeAndCollectMessageFragment = LikeAndCollectMessageFragment()
        fragments.add(likeAndCollectMessageFragment)

        val commentMessageFragment = CommentMessageFragment()
        fragments.add(commentMessageFragment)
        val fansMessageFragment = FansMessageFragment()
        fragments.add(fansMessageFragment)
    }

    override fun getDefaultTitles(): ArrayList<TitleModel> {
        // Each tab shows a red point only when the count for its type is above 0. Ids 1, 2 and 3
        // here are what changeToTab maps back to pages.
        val showLikePoint = ProtocolInterpreter.getDefault().create(IntelCommunityProtocol::class.java).getRedPointByType(getRedPointType(0)) > 0
        val likeAndCollectMessage = TitleModel(
            1,
            DynamicLangController.getPluginString(R.string.community_message_like_and_collect),
            isShowRedPoint = showLikePoint
        )
        val showCommentPoint = ProtocolInterpreter.getDefault().create(IntelCommunityProtocol::class.java).getRedPointByType(getRedPointType(1)) > 0
        val commentMessage = TitleModel(
            2,
            DynamicLangController.getPluginString(R.string.community_comment),
            isShowRedPoint = showCommentPoint
        )
        val showFansPoint = ProtocolInterpreter.getDefault().create(IntelCommunityProtocol::class.java).getRedPointByType(getRedPointType(2)) > 0
        val fansMessage = TitleModel(
            3,
            DynamicLangController.getPluginString(R.string.community_fans),
            isShowRedPoint = showFansPoint
        )
        val list = ArrayList<TitleModel>()
        list.add(likeAndCollectMessage)
        list.add(commentMessage)
        list.add(fansMessage)

        return list
    }

    override fun isAdjustMode(): Boolean {
        return false
    }

    /**
     * 获取小红点类型
     */
    private fun getRedPointType(position: Int): Int {
        // Positions outside 0–2 fall back to the first page's type.
        val messageType = when (position) {
            0 -> 10032
            1 -> 10033
            2 -> 10034
            else -> 10032
        }
        return messageType
    }

    /**
     * 获取切换列表枚举类型
     */
    private fun getBiType(position: Int): Int {
        // Returns 1, 2 or 3 for pages 0, 1 and 2, the same numbering as the tab ids; any other
        // position gives 1.
        val messageType = when (position) {
            0 -> 1//点赞收藏列表
            1 -> 2//评论列表
            2 -> 3//粉丝列表
            else -> 1
        }
        return messageType
    }
}
