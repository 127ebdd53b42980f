/*
 * Email login screen behind the route "/login/account/intl/email/login" that hosts
 * IntlEmailLoginFragment and passes it the last_email extra. Unlike the other login screens, it
 * uses its own email layout, hides the title text, applies the gray status bar and edge-to-edge
 * insets to the root view, and flags the base class before creation. onCreate sets up the title
 * bar before committing the fragment.
 */
package com.velmefen.seeyou.ui.activity.user.login.intl.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velmefen.seeyou.account.R
import com.velmefen.seeyou.ui.activity.user.login.intl.fragment.IntlEmailLoginFragment
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.dilutions.annotations.ActivityProtocolExtra
import com.oblatia.framework.ui.utils.EdgeToEdgeUtils
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.period.base.activity.TorneViaFragment

/**
 * 邮箱登录界面
 */
@ActivityProtocol("/login/account/intl/email/login")
class IntlEmailLoginActivity : TorneViaActivity() {

    @ActivityProtocolExtra(value = "last_email")
    var last_email: String? = ""

    override fun getLayoutId(): Int = R.layout.activity_intl_login_email

    private fun createFragment(): TorneViaFragment {
        val fragment = IntlEmailLoginFragment()
        val args = Bundle()
        args.putString("last_email", last_email)
        fragment.arguments = args
        return fragment
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun initFragment() {
        // Clears any padding on the container, so the fragment fills it completely.
        findViewById<View>(R.id.frameContainer).setPadding(0, 0, 0, 0)
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.frameContainer, createFragment()) // 添加Email登录碎片
        ft.commitAllowingStateLoss()
    }

    /**
     * 设置顶部标题栏状态
     */
    private fun initTitle() {
        titleBarCommon.setCustomTitleBar(-1)
        // Safe casts let a missing view be skipped instead of throwing.
        val tvTitle = findViewById<View>(R.id.tv_custom_title) as? TextView
        val ivLeft = findViewById<View>(R.id.iv_email_left) as? ImageView
        val tvRight = findViewById<View>(R.id.tv_email_right) as? TextView
        tvTitle?.visibility = View.GONE
        ivLeft?.visibility = View.VISIBLE
        tvRight?.visibility = View.GONE
        ivLeft?.setOnClickListener { onBackClick(it) }
        setStatusbarGrayWithTitleBar()
        // Needs rlLoginEmailRoot in this layout, since the lookup result is passed straight
        // through.
        EdgeToEdgeUtils.applyWithoutTitleBar(false,this,findViewById(R.id.rlLoginEmailRoot))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the flag is already in place when the base class's onCreate
        // runs.
        mNoSetStatusColor=true
        super.onCreate(savedInstanceState)
        initTitle()
        initFragment()
    }
}
