/*
 * Builds the header of a personal profile page: avatar, nickname, three count cells, a follow
 * button and a tab strip. A host hands in the ViewPager2 and the PersonalDetailView listener, then
 * calls bindModel, which stores the model and owner id and fills each part; refresh later redraws
 * only the counts and the follow button. The stored model, nickname and userId are read again by
 * the click handler, which checks block status and privacy settings before it opens
 * FollowAndFansActivity for the follow or fans list.
 */
package com.oblatia.community.ui.personal

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.oblatia.community.R
import com.oblatia.community.model.CommunityUserModel
import com.oblatia.community.model.PersonalModel
import com.oblatia.community.ui.followandfans.FollowAndFansActivity
import com.oblatia.community.util.CommunityFormatUtils
import com.oblatia.community.util.CommunityHelper
import com.oblatia.community.util.TitleUtil
import com.oblatia.community.views.CommunityDefaultIndicatorTabLayout
import com.oblatia.community.views.CommunityFollowButton
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.period.base.account.AccountAction
import com.oblatia.period.base.widget.CircleUserView
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.dratevio.base.utils.ViewInflater
import app.AppContextHolder
import app.helpers.AppHelper

class PersonalHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private var avatarView: CircleUserView? = null
    private var postCountView: PersonalCountItemView? = null
    private var followCountView: PersonalCountItemView? = null
    private var fansCountView: PersonalCountItemView? = null
    private var nicknameView: TextView? = null
    private var followButton: CommunityFollowButton? = null
    /**
     * Last model given to bindModel; onClick reads block status and settings from it. It stays
     * null until the first bind, and refresh does not replace it.
     */
    private var model: PersonalModel? = null
    /**
     * Display name after the default-nickname fallback, forwarded to FollowAndFansActivity.
     */
    private var nickname: String = ""
    /**
     * Profile owner's id, or the signed-in user's id when the model has no user; 0 before the
     * first bind.
     */
    private var userId: Long = 0
    private var headClickListener: PersonalDetailView? = null
    private var tabLayout: CommunityDefaultIndicatorTabLayout? = null
    private var viewPager: androidx.viewpager2.widget.ViewPager2? = null
    /**
     * Makes loadTabs bind the tab strip to the pager at most once for the life of this view.
     */
    private var tabsLoaded: Boolean = false
    private var lineView: View? = null
    private var headBgView: View? = null

    /**
     * The count-cell labels come from DynamicLangController plugin strings, and all three cells
     * send their clicks to onClick below.
     */
    init {
        ViewInflater.getLayoutInflater2().inflate(R.layout.community_layout_personal_head_view, this)
        avatarView = findViewById(R.id.iv_icon)
        avatarView?.getLoaderImageView()?.setImageResource(R.drawable.community_shape_oval_size72)
        postCountView = findViewById(R.id.post_count)
        postCountView?.setName(DynamicLangController.getPluginString(R.string.community_posting))

        followCountView = findViewById(R.id.follow_count)
        followCountView?.setName(DynamicLangController.getPluginString(R.string.community_followed))

        fansCountView = findViewById(R.id.fans_count)
        fansCountView?.setName(DynamicLangController.getPluginString(R.string.community_fans))

        nicknameView = findViewById(R.id.tv_nickname)

        postCountView?.setOnClickListener(this)
        followCountView?.setOnClickListener(this)
        fansCountView?.setOnClickListener(this)
        followButton = findViewById(R.id.followBtn)
        followButton?.setTextSize(16f)
        followButton?.setNormalBgResourceId(R.drawable.community_bg_personal_follow_normal)
        followButton?.setSelectBgResourceId(R.drawable.community_bg_personal_follow_select)
        tabLayout = findViewById(R.id.indicator_tab_layout)
        tabLayout?.mAdjustMode = true
        initAvatarOptions()

        lineView = findViewById(R.id.view_line)
        headBgView = findViewById(R.id.view_head_bg)
    }

    private fun bindCounts(model: PersonalModel) {
        postCountView?.setCount(model.content_count)
        followCountView?.setCount(model.following_count)
        fansCountView?.setCount(model.fans_count)
    }

    /**
     * A null user leaves the button as it was. Otherwise the button is hidden when the owner id
     * equals the signed-in user's id, so nobody is offered a follow button on their own profile.
     */
    private fun updateFollowButton(_model: CommunityUserModel?) {
        if (_model == null) {
            return
        }
        followButton?.visibility = if (CommunityHelper.getUserId() == _model.user_id) View.GONE else View.VISIBLE
        followButton?.updateStatus(
            _model.follow_status,
            _model.user_id,
            false,
            _model.block_status
        )
    }

    private var avatarOptions: ImageOptions? = null
    /**
     * Builds circular 72dp image options with a colour placeholder and progressive rendering
     * turned off.
     */
    private fun initAvatarOptions() {
        avatarOptions = ImageOptions()
        avatarOptions?.width = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 72F)
        avatarOptions?.height = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 72F)
        avatarOptions?.circle = true
        avatarOptions?.placeholderRes = R.color.black_f
        avatarOptions?.progressiveRender = false
    }

    /**
     * After the avatar is drawn at 72dp, the badge view is reset so that a badge from an earlier
     * bind does not stay visible.
     */
    private fun updateAvatar(_model: CommunityUserModel?) {
        if (_model == null) {
            return
        }
        avatarView?.showAvatar(
            _model.avatar,
            DeviceUtils2.dpToPx(AppContextHolder.getContext(), 72F),
            AccountAction.NORMAL_ACCOUNT.getAccountType(),
            0,
            0,
            12,
            0,
            0,
            false,
            avatarOptions
        )
        avatarView?.getUserBadgeImageView()?.reset()
    }

    /**
     * A null model is ignored, so the previous content stays on screen. userId has to be set
     * before loadTabs, because the tab icons depend on it. Example: a model whose user is null
     * gets userId = CommunityHelper.getUserId(); the avatar, nickname and follow-button steps
     * return early, but the counts are still bound.
     */
    fun bindModel(model: PersonalModel?) {
        if (model == null) return
        this.model = model
        this.userId = model.user?.user_id ?: CommunityHelper.getUserId()
        updateAvatar(model.user)
        bindCounts(model)
        setNickname(model.user)
        updateFollowButton(model.user)
        loadTabs(this.userId)
    }

    /**
     * Returns without binding until setViewPager2 has been called, and does nothing after the
     * first binding. If bindModel runs before the pager is set, the tabs stay empty until loadTabs
     * is called again. A later bind for a different user keeps the icons chosen for the first user
     * id.
     */
    fun loadTabs(userId: Long) {
        if (viewPager == null) {
            return
        }
        if (!tabsLoaded) {
            val tabIcons = TitleUtil.getTabIcons(userId)

            tabLayout?.bindViewPager(viewPager!!, tabIcons)
            tabsLoaded = true
        }
    }

    fun setNickname(_model: CommunityUserModel?) {
        if (_model == null) {
            return
        }
        // An empty screen_name is replaced by the localized default nickname, and that replacement
        // is what gets stored and shown.
        var nicknameStr: String = _model.screen_name
        if (CommunityFormatUtils.isEmpty(nicknameStr)) {
            nicknameStr = DynamicLangController.getPluginString(R.string.community_default_nickname)
        }
        this.nickname = nicknameStr
        nicknameView?.setText(nicknameStr)
    }

    /**
     * -1 means there is no skin resource; any other id is applied to the tab strip through
     * SkinManager2.
     */
    fun setTabSkin(resId: Int) {
        if (resId != -1) {
            SkinManager2.getInstance().applySkin(tabLayout, resId)
        }
    }

    /**
     * Uses the same -1 rule, applied to the head background view.
     */
    fun setHeadBgSkin(resId: Int) {
        if (resId != -1) {
            SkinManager2.getInstance().applySkin(headBgView, resId)
        }
    }

    /**
     * Lighter than bindModel: the avatar, nickname, tabs, stored model and userId all stay as they
     * were.
     */
    fun refresh(model: PersonalModel?) {
        if (model == null) return
        bindCounts(model)
        updateFollowButton(model.user)
    }


    /**
     * Tapping the post count only asks the listener to refresh. The other two cells open
     * FollowAndFansActivity, where 0 selects the follow list and 1 the fans list.
     */
    override fun onClick(v: View?) {
        var userModel: CommunityUserModel? = null
        when (v) {
            postCountView -> {
                headClickListener?.onPersonalRefresh()
            }
            followCountView -> {
                userModel = this.model?.user
                // block_status 2: the user no longer exists; 1 or 3: a block is in place
                if (userModel?.block_status == 2) {
                    AppHelper.showToastText(DynamicLangController.getPluginString(R.string.community_user_no_exist))
                    return
                }
                if (userModel?.block_status == 1 || userModel?.block_status == 3) {
                    AppHelper.showToastText(DynamicLangController.getPluginString(R.string.community_block_warn))
                    return
                }
                // A followings setting of 2 stops the list with a no-permission toast. If the
                // model, user or settings is null, the comparison is false and the list opens with
                // both settings passed as 1.
                val followings = this.model?.user?.settings?.followings == 2
                if (followings) {
                    AppHelper.showToastText(DynamicLangController.getPluginString(R.string.community_follow_no_permission))
                    return
                }
                FollowAndFansActivity.start(
                    context,
                    userId,
                    0,
                    nickname,
                    this.model?.user?.settings?.fans ?: 1,
                    this.model?.user?.settings?.followings ?: 1
                )
            }
            fansCountView -> {
                userModel = this.model?.user
                if (userModel?.block_status == 2) {
                    AppHelper.showToastText(DynamicLangController.getPluginString(R.string.community_user_no_exist))
                    return
                }
                if (userModel?.block_status == 1 || userModel?.block_status == 3) {
                    AppHelper.showToastText(DynamicLangController.getPluginString(R.string.community_block_warn))
                    return
                }
                // Mirrors the follow-cell checks, but uses the fans setting and the fans
                // no-permission text.
                val fans = this.model?.user?.settings?.fans == 2
                if (fans) {
                    AppHelper.showToastText(DynamicLangController.getPluginString(R.string.community_fans_no_permission))
                    return
                }
                FollowAndFansActivity.start(
                    context,
                    userId,
                    1,
                    nickname,
                    this.model?.user?.settings?.fans ?: 1,
                    this.model?.user?.settings?.followings ?: 1
                )
            }
        }
    }

    fun setLineVisible(isVisible: Boolean) {
        lineView?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * One listener handles three roles: the post-count refresh, follow clicks and block clicks.
     * Until this is called, the null-safe calls drop post-count taps.
     */
    fun setOnPersonalHeadClickListener(listener: PersonalDetailView) {
        this.headClickListener = listener
        followButton?.setOnFollowClickListener(listener)
        followButton?.setOnBlockClickListener(this.headClickListener)
    }

    fun setOnTabClickListener(listener: CommunityDefaultIndicatorTabLayout.OnTabClickListener) {
        tabLayout?.setOnTabClickListener(listener)
    }

    /**
     * Must be called before bindModel, or loadTabs returns early and the tabs are not bound on
     * that bind.
     */
    fun setViewPager2(viewPager: androidx.viewpager2.widget.ViewPager2) {
        this.viewPager = viewPager
    }
}
