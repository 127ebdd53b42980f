/*
 * Shows a paged feed that may belong to another user, choosing between the list, a no-permission
 * placeholder and an error view. readArguments fixes which user is viewed, and loadData decides
 * whether a request runs at all. onHttpResult can stop a response before the superclass shows it.
 * The retry button on the stateful view routes back into jumpPage or reload depending on its
 * state.
 */
package com.oblatia.community.ui.base

import android.view.View
import app.api.ApiClient
import app.AppContextHolder
import com.oblatia.community.R
import com.oblatia.community.api.CommunityHttpResult
import com.oblatia.community.repository.PagedRepository
import com.oblatia.community.util.CommunityHelper
import com.oblatia.community.views.CommunityPersonalLoadingView
import com.oblatia.community.views.StatefulView
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.dratevio.base.utils.ViewInflater
import app.paging.PagedData

/**
 * 非公开列表管理类
 */
abstract class BaseNeedCheckPermissionFeedsRefreshFragment<ListItem, ListContain : PagedData<ListItem>, T : PagedRepository<ListContain>> : DefaultBaseFeedsRefreshFragment<ListItem, ListContain, T>() {
    /**
     * Id of the user whose feed is shown; isCurrentUser compares it with the signed-in user's id.
     */
    private var userId: Long = 0

    override fun readArguments() {
        super.readArguments()
        // The signed-in id is used only when there is no arguments bundle; a bundle without
        // "userId" makes getLong return 0, so userId becomes 0.
        userId = arguments?.getLong("userId") ?: CommunityHelper.getUserId()
    }

    override fun createLoadingView(): View? {
        val loadingView = ViewInflater.getLayoutInflater2().inflate(R.layout.community_layout_personal_post_loadingview,null,false)
        val statefulView = loadingView.findViewById<View>(R.id.communityLoadingView) as StatefulView
        this.statefulView = statefulView
        // On a retry tap, jumpPage runs while the view reports it is loading, and reload runs
        // otherwise.
        statefulView?.setOnRetryClickListener {
            if(statefulView?.isLoading() == true) {
                jumpPage()
            } else {
                reload()
            }
        }
        return loadingView
    }

    override fun loadData() {
        // With no network and nothing listed yet, the content state is shown and no request is
        // made.
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext()) && items.isEmpty()) {
            //无网截断流程
            statefulView?.showContent()
            return
        }
        // In personal loading mode no request is made here; showLoading shows the placeholder
        // instead.
        if(isPersonalLoadingMode()) {
            showLoading()
        }else {
            super.loadData()
        }
    }

    open fun showLoading() {
        // Paging is reset so that the next load starts again from the first page.
        page = 0
        if(isPersonalLoadingMode()) {
            (statefulView as CommunityPersonalLoadingView).showNoPermission(getLoadingText())
        }else {
            statefulView?.showError(getErrorTitle(), getErrorSubtitle())
        }
    }

    override fun onHttpResult(httpResult: CommunityHttpResult<ListContain>) {
        // For another user's list with this result code, the response never reaches the
        // superclass; the placeholder is shown and paging is reset.
        if (httpResult.code == ApiClient.getAppVersion() && !isCurrentUser()) {//非公开列表
            page = 0
            (statefulView as CommunityPersonalLoadingView).showNoPermission(getLoadingText())
        } else {
            super.onHttpResult(httpResult)
        }
    }

    open fun getLoadingText() = ""

    open fun isPersonalLoadingMode() = false

    protected fun getUserId() = userId

    protected fun setUserId(userId: Long) {
        this.userId = userId
    }

    open fun isCurrentUser() = getUserId() == CommunityHelper.getUserId()
}
