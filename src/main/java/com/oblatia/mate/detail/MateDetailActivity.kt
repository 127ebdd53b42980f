/*
 * Shows the paired-friend screen. onCreate applies one skin colour to the status bar and the title
 * bar, then builds a PairedView inside the root ConstraintLayout. The view's listener closes this
 * activity and opens the home page through the MineSeeyouMainStub protocol. It passes a flag that
 * is true only when the calendar router's identifyModelValue equals 3.
 */
package com.oblatia.mate.detail

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.velmefen.seeyou.protocol.MineSeeyouMainStub
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol
import com.quavolix.circle.R
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.statusbar.StatusBarController
import com.oblatia.mate.view.PairedView
import com.oblatia.period.base.activity.TorneViaActivity

/**
 * 我的呵护密友界面
 */
@ActivityProtocol("/mate/detail")
class MateDetailActivity : TorneViaActivity() {
    /**
     * This is resolved on first use in initView, which runs after super.onCreate. The cast throws
     * if cl_rootview is not a ConstraintLayout.
     */
    private val rootLayout by lazy {
        findViewById<View>(R.id.cl_rootview) as ConstraintLayout
    }

    override fun getLayoutId() = R.layout.activity_mate_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置状态栏
        val color = SkinManager2.getInstance().getColor(R.color.black_f)
        StatusBarController.getInstance().applyStatusBarColor(this, color, color)
        StatusBarController.getInstance().setStatusBarDarkMode(this, true, true)
        // 标题栏
        titleBarCommon.setBackgroundColor(color)
        titleBar.viewBottomLine.visibility = View.INVISIBLE
        titleBar.setTitle(DynamicLangController.getPluginString(R.string.mate_detail_title))
        initView()
    }

    private fun initView() {
        PairedView(this, layoutInflater).run {
            attachTo(rootLayout)
            setListener {
                // 关闭当前界面，并跳转到小窝首页
                this@MateDetailActivity.finish()
                val sde = ProtocolInterpreter.getDefault().create(MineSeeyouMainStub::class.java)
                val stubParent = ProtocolInterpreter.getDefault().create(
                    CalendarRouterProtocol::class.java
                ).identifyModelValue
                // Any value other than exactly 3 passes false.
                sde.jumpToHomePage(stubParent == 3)
            }
        }
    }
}
