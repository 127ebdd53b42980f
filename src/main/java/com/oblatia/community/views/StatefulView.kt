/*
 * States a view switches among: loading, empty, error with retry, and content, plus a shimmer
 * toggle and access to its LoadingView.
 */
package com.oblatia.community.views

import android.view.View
import com.oblatia.framework.ui.views.LoadingView

interface StatefulView {

    fun showLoading()

    fun hideLoading()

    fun showEmpty()

    fun showError(btnText: String?, resultText: String?)

    fun showContent()

    fun setIsUseShimmer(isUseShimmer: Boolean)

    fun setOnRetryClickListener(listener: View.OnClickListener)

    fun isLoading(): Boolean

    fun getLoadingView(): LoadingView?
}
