/*
 * Shows the partner-match success screen. It uses the same status-bar setup as the introduction
 * screen, hides the back arrow, and paints the first title with a vertical color gradient. A BI
 * event is logged in primary mode when the view is built and in secondary mode when the finish
 * button is tapped. The help entry opens a web page route.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.partner

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.bi.BiHelper
import com.velmefen.seeyou.R
import com.oblatia.dilutions.Router
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.framework.ui.statusbar.StatusBarController
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.dratevio.base.utils.setVisible

@ActivityProtocol("/identify/mate/success")
class MateMatchSuccessActivity : TorneViaActivity() {

    private var statusBarView: View? = null

    private var finishButton: View? = null

    private fun initStatusBar() {
        statusBarView = findViewById(R.id.view_status_bar)
        StatusBarController.getInstance().setTransparentStatusBar(this)
        StatusBarController.getInstance().setStatusBarDarkMode(this, true, true)
        titleBarCommon.setCustomTitleBar(-1)
        //给状态栏设置高度
        statusBarView?.visibility = View.VISIBLE
        try {
            val layoutParams = statusBarView?.layoutParams
            layoutParams?.height = DeviceUtils2.getStatusBarHeight(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initView() {
        initStatusBar()

        finishButton = findViewById(R.id.finish_button)
        finishButton?.setOnClickListener {
            // Logs the same event key as on display, but in secondary mode, before closing.
            BiHelper.sendEventAction("hw_blms_ljts", BiHelper.MODE_SECONDARY)
            finish()
        }
        BiHelper.sendEventAction("hw_blms_ljts", BiHelper.MODE_PRIMARY)

        (findViewById<View>(R.id.match_title1) as? TextView)?.let {
            // Posted so the gradient is built after layout. Before layout the height is 0, which
            // would give a gradient of zero length.
            it.post {
                applyTextGradient(it)
            }
        }
        (findViewById<View>(R.id.iv_back) as? ImageView)?.let { imageView: ImageView ->
            imageView.setVisible(false)
        }

        (findViewById<View>(R.id.success_iv) as? ImageView)?.let { imageView: ImageView ->
            imageView.drawable?.isAutoMirrored = true
        }

        findViewById<View>(R.id.tv_help)?.setOnClickListener {
            // Opens the help page through the router's web route with a fixed parameter.
            Router.getInstance().open("oblatia:///web/pure?params=eyJ1cmwiOiJodHRwczovL3d3dy5tZWV0eW91aW50bC5jb20vaGVscC9xYSJ9")
        }

    }

    /**
     * Builds a top-to-bottom gradient spanning the text view's height. Colours sit at 0, 0.5 and 1
     * of that span, and CLAMP repeats the end colours outside it.
     */
    private fun applyTextGradient(titleTextView: TextView) {
        val gradientColors = intArrayOf(
            Color.parseColor("#B24AFF"), // From gradient start
            Color.parseColor("#FF4E89"), // From gradient middle
            Color.parseColor("#FF71A0"), // From gradient end
        )

        val positions = floatArrayOf(
            0.0f,
            0.5f,
            1.0f,
        )

        val gradient = LinearGradient(
            0f,
            0f,
            0f,
            titleTextView.height.toFloat(), // 垂直方向
            gradientColors,
            positions,
            Shader.TileMode.CLAMP,
        )

        // Setting the shader on the view's own paint colours the glyphs. invalidate() forces a
        // redraw with the new shader.
        titleTextView.paint.shader = gradient
        titleTextView.invalidate()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_partner_match_success_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

}
