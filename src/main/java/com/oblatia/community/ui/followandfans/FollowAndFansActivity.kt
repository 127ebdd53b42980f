/*
 * Opens, under the route shown, a two-tab screen for one user, with the followed list first and
 * the fans list second. It reads the user id, name and the two privacy statuses from the intent,
 * and shows the name as the title. Each tab is a fragment that gets the user id and its own status
 * through arguments. start builds the intent with the extras that initIntentData reads back.
 */
package com.oblatia.community.ui.followandfans

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.oblatia.community.R
import com.oblatia.community.model.TitleModel
import com.oblatia.community.ui.base.BaseWithTabActivity
import com.oblatia.community.util.CommunityHelper
import com.oblatia.dilutions.annotations.ActivityExtra
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.framework.ui.dynamiclang.DynamicLangController

/**
 * 我的关注和粉丝Activity
 * <p>
 */
@ActivityProtocol(value = ["/feeds/follow_and_fans"])
class FollowAndFansActivity : BaseWithTabActivity() {

    @ActivityExtra("userId")
    private var userId: Long = 0
    @ActivityExtra("screen_name")
    private var screenName: String = ""
    @ActivityExtra("fans_status")
    private var fansStatus = 1
    @ActivityExtra("follow_status")
    private var followStatus = 1

    /**
     * Titles and fragments are matched by order: id 1 "followed" goes with FollowFragment and id 2
     * "fans" goes with FansFragment. Reordering one list without the other would mismatch the
     * tabs.
     */
    override fun getDefaultTitles(): ArrayList<TitleModel> {
        val title = TitleModel(1, DynamicLangController.getPluginString(R.string.community_followed))
        val rank = TitleModel(2,  DynamicLangController.getPluginString(R.string.community_fans))
        return ArrayList<TitleModel>().apply {
            add(title)
            add(rank)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.community_activity_followandfans
    }

    /**
     * This uses userId and the statuses, so these must already have been read from the intent when
     * it runs.
     */
    override fun initFragments() {
        val followFragment = FollowFragment()
        val followArgs = Bundle()
        followArgs.putLong("userId", userId)
        followArgs.putInt("follow_status", followStatus)
        followFragment.arguments = followArgs
        fragments.add(followFragment)

        val fansFragment = FansFragment()
        val fansArguments = Bundle()
        fansArguments.putLong("userId", userId)
        fansArguments.putInt("fans_status", fansStatus)
        fansFragment.arguments = fansArguments
        fragments.add(fansFragment)
    }

    override fun initIntentData() {
        super.initIntentData()
        // The user id is read through CommunityHelper rather than getLongExtra. A missing screen
        // name becomes an empty title, and missing statuses default to 1.
        userId = CommunityHelper.getIntentValue(intent)
        screenName = intent.getStringExtra("screen_name")?:""
        fansStatus = intent.getIntExtra("fans_status", 1)
        followStatus = intent.getIntExtra("follow_status", 1)
        titleBarCommon?.viewBottomLine?.visibility = View.GONE
        titleBarCommon.setTitle(screenName)
    }

    companion object {
        fun start(context: Context, userId: Long, pos: Int, name: String, fansStatus: Int, followStatus: Int) {
            val intent = Intent(context, FollowAndFansActivity::class.java)
            intent.putExtra("userId", userId)
            // The position extra is put on the intent, but this class does not read it.
            intent.putExtra("extra_param_position", pos)
            intent.putExtra("screen_name", name)
            intent.putExtra("fans_status", fansStatus)
            intent.putExtra("follow_status", followStatus)
            context.startActivity(intent)
        }
    }

}
