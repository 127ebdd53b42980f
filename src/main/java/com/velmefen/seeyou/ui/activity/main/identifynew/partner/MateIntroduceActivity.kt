/*
 * Shows the partner-mode introduction and leads to the match screen. initView first makes the
 * status bar transparent and sizes a spacer view to the status bar height, then wires the next and
 * back buttons and hides help. The activity also finishes when a SuccessResult event is delivered
 * to it on the main thread.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.partner

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.oblatia.community.util.FastClickUtils
import com.velmefen.seeyou.R
import com.oblatia.dilutions.Router
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.framework.ui.statusbar.StatusBarController
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.dratevio.base.utils.setVisible
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import common.result.SuccessResult

@ActivityProtocol("/identify/mate/introduce")
class MateIntroduceActivity : TorneViaActivity() {

    private var statusBarView: View? = null

    private var nextButton: View? = null

    private fun initStatusBar() {
        statusBarView = findViewById(R.id.view_status_bar)
        StatusBarController.getInstance().setTransparentStatusBar(this)
        StatusBarController.getInstance().setStatusBarDarkMode(this, true, true)
        titleBarCommon.setCustomTitleBar(-1)
        //给状态栏设置高度
        statusBarView?.visibility = View.VISIBLE
        // Sizing failures are only printed, and the spacer keeps its layout height.
        try {
            val layoutParams = statusBarView?.layoutParams
            layoutParams?.height = DeviceUtils2.getStatusBarHeight(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the match screen through the router; the clicked view is not used.
     */
    private fun openMatchPage(view: View) {
        Router.getInstance()
            .open("oblatia:///identify/mate/match")
    }

    private fun initView() {
        initStatusBar()

        nextButton = findViewById(R.id.next_button)
        nextButton?.setOnClickListener {
            openMatchPage(it)
        }
        // The help entry is hidden on this screen.
        findViewById<View>(R.id.tv_help).setVisible(false)
        (findViewById<View>(R.id.iv_back) as? ImageView)?.let { imageView ->
            imageView.drawable?.isAutoMirrored = true
            imageView.setOnClickListener {
                // Taps that FastClickUtils reports as too quick are ignored, so rapid taps cannot
                // trigger repeated finishes.
                if (!FastClickUtils.isFastClick()) {
                    finish()
                }
            }
        }

        (findViewById<View>(R.id.introduce_iv) as? ImageView)?.let { imageView ->
            imageView.drawable?.isAutoMirrored = true
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_partner_introduce_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }


    /**
     * Any SuccessResult delivered here closes the introduction, so it does not remain behind
     * screens that completed the mate setup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMateSetFinishEvent(event: SuccessResult) {
        finish()
    }
}
