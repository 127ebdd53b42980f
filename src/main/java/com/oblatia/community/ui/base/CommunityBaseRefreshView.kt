/*
 * Draws a pull-to-refresh header whose ball follows the drag and then plays a loading animation.
 * The refresh layout calls onStateChanged to record a state code, onMoving to pass the offset
 * through handleMoving to updateBallByOffset, onStartAnimator to start loading, and onFinish to
 * mark the refresh finished. The ball translates between refreshingHeight and
 * circleStartRotateHeight and rotates beyond that. Both thresholds and the spacer heights can be
 * changed through the RefreshHeaderSpacing setters.
 */
package com.oblatia.community.ui.base

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import api.RefreshKernel
import api.RefreshLayout
import app.AppContextHolder
import com.quavolix.news.ui.home.widget.pullListview.BallLoadingView
import com.oblatia.community.R
import com.oblatia.pullrefresh.constant.RefreshState
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.Logger2
import com.oblatia.dratevio.base.utils.ViewInflater
import priority.SpinnerStyle

internal class CommunityBaseRefreshView : LinearLayout, RefreshHeaderSpacing {
    /**
     * Current state code. It starts at stateNone (0) and is only compared with statePullDown, in
     * handleMoving.
     */
    private var state = 0
    private var stateNone = 0
    /**
     * The four state codes are fixed at 1 to 4 in the constructor.
     */
    private val statePullDown: Int
    private val stateRelease: Int
    private val stateRefreshing: Int
    private val stateFinished: Int
    private var refreshingHeight = 0 // 刷新动画出现的位置
    private var circleStartRotateHeight = 0 // 圆环开始转动
    /**
     * Pixels of extra pull per degree of rotation: 0.3dp converted with this view's display
     * metrics, so 360 times this value is one full turn.
     */
    private var rotateDistance = 0f
    private var topSpaceView: View? = null
    private var ballLoadingView: BallLoadingView? = null
    private var bottomSpaceView: View? = null

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        statePullDown = 1
        stateRelease = 2
        stateRefreshing = 3
        stateFinished = 4
        // Both thresholds default to dp values converted to pixels, and setRefreshingHeight and
        // setCircleStartRotateHeight can replace them later.
        refreshingHeight = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 30F)
        circleStartRotateHeight = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 35F)
        rotateDistance =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.3F, getContext().resources.displayMetrics)
        // Inflates the header layout with this view as parent, so the spacer and ball views looked
        // up next are found among its children.
        ViewInflater.getLayoutInflater2().inflate(R.layout.community_layout_base_refresh_header,this)
        topSpaceView = findViewById(R.id.view_top_space)
        ballLoadingView = findViewById(R.id.ball_loading_view)
        bottomSpaceView = findViewById(R.id.view_bottom_space)
    }

    override fun getView(): View {
        return this
    }

    override fun setPrimaryColors(vararg colors: Int) {}
    override fun onInitialized(
        kernel: RefreshKernel,
        height: Int,
        maxDragHeight: Int
    ) {
        Logger2.error(
            "ccm", "=====CommunityBaseRefreshView==onInitialized=========height==" + height
                    + "==maxDragHeight==" + maxDragHeight
        )
    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
        Logger2.error(
            "ccm", "=====CommunityBaseRefreshView==onMoving====isDragging==" + isDragging + "==percent==" + percent
                    + "===offset==" + offset + "====height==" + height + "==maxDragHeight==" + maxDragHeight
        )
        // The offset arrives as an Int and is passed on as a Float, so the fraction math in
        // updateBallByOffset does not become integer division.
        handleMoving(isDragging, offset.toFloat())
    }

    private fun handleMoving(isDragging: Boolean, offset: Float) {
        // In the pull-down state, moves made while not dragging are ignored and the ball is not
        // redrawn. In every other state, each move updates it.
        if (state == statePullDown && !isDragging) return
        updateBallByOffset(offset)
    }

    private fun startLoadingAnimation() {
        ballLoadingView?.setAlpha(1f)
        ballLoadingView?.startAnimation(1000)
    }

    private fun updateBallByOffset(offset: Float) {
        // Example at density 2: the thresholds are 60px and 70px and rotateDistance is 0.6px.
        // Offset 50 gives translate fraction 0, offset 65 gives (65-60)/(70-60) = 0.5, and offset
        // 286 gives (286-70)/0.6/360 = 1.0, one full turn.
        if (offset <= refreshingHeight) {
            ballLoadingView!!.updateStatus(BallLoadingView.Status.LEAVE_TRANSLATE, 0f)
        } else {
            ballLoadingView!!.setAlpha(1f)
            // This branch is reached only when circleStartRotateHeight is above refreshingHeight,
            // so its divisor is always positive.
            if (offset <= circleStartRotateHeight) {
                val fraction =
                    (offset - refreshingHeight) /
                            (circleStartRotateHeight - refreshingHeight)
                ballLoadingView!!.updateStatus(BallLoadingView.Status.LEAVE_TRANSLATE, fraction)
            } else {
                // Counts turns past the rotate threshold and keeps growing beyond 1 as the drag
                // continues.
                val fraction =
                    (offset - circleStartRotateHeight) / rotateDistance / 360
                ballLoadingView!!.updateStatus(BallLoadingView.Status.ROTATE, fraction)
            }
        }
    }

    override fun onReleased(
        refreshLayout: RefreshLayout,
        height: Int,
        maxDragHeight: Int
    ) {
        Logger2.error(
            "ccm",
            "=====CommunityBaseRefreshView==onReleased=========height==$height==maxDragHeight==$maxDragHeight"
        )
    }

    override fun onStartAnimator(
        refreshLayout: RefreshLayout,
        height: Int,
        maxDragHeight: Int
    ) {
        Logger2.error(
            "ccm",
            "=====CommunityBaseRefreshView==onStartAnimator========height==$height==maxDragHeight==$maxDragHeight"
        )
        startLoadingAnimation()
    }

    override fun onFinish(
        refreshLayout: RefreshLayout,
        success: Boolean
    ): Int {
        Logger2.error("ccm", "=====CommunityBaseRefreshView==onFinish=======success==$success")
        // Records the finished state. The 500 is handed back to the refresh layout as this
        // callback's result.
        state = stateFinished
        return 500
    }

    override fun onHorizontalDrag(
        percentX: Float,
        offsetX: Int,
        offsetMax: Int
    ) {
    }

    override fun setRefreshingHeight(height: Int) {
        refreshingHeight = height
    }

    override fun setCircleStartRotateHeight(height: Int) {
        circleStartRotateHeight = height
    }

    /**
     * Reassigning the params makes the spacer relayout at its new height. If the spacer was not
     * found, nothing changes.
     */
    override fun setTopSpaceHeight(height: Int) {
        val layoutParams = topSpaceView?.layoutParams
        layoutParams?.height = height
        topSpaceView?.layoutParams = layoutParams
    }

    override fun setBottomSpaceHeight(height: Int) {
        val layoutParams = bottomSpaceView?.layoutParams
        layoutParams?.height = height
        bottomSpaceView?.layoutParams = layoutParams
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
        // None hides and stops the ball. The pull, release and refreshing states only record their
        // code, and any other state leaves the code unchanged.
        when (newState) {
            RefreshState.None -> {
                Logger2.errorLegacy("=ccm==onStateChanged====RefreshState.None")
                state = stateNone
                ballLoadingView!!.setAlpha(0f)
                ballLoadingView?.stopAnimation()
            }
            RefreshState.PullDownToRefresh -> {
                state = statePullDown
                Logger2.errorLegacy("=ccm==onStateChanged====RefreshState.PullDownToRefresh")
            }
            RefreshState.ReleaseToRefresh -> {
                state = stateRelease
                Logger2.errorLegacy("==ccm=onStateChanged====RefreshState.ReleaseToRefresh")
            }
            RefreshState.Refreshing -> {
                state = stateRefreshing
                Logger2.errorLegacy("==ccm=onStateChanged====RefreshState.Refreshing")
            }
            else -> {}
        }
    }
}
