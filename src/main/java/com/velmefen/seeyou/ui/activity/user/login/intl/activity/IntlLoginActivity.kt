/*
 * Opens the international login screen and hands the route's "last_email" extra to an
 * IntlLoginFragment through its arguments. The status bar is made transparent, and a spacer view
 * is sized to the bar's height so the content starts below it. The title bar keeps only a close
 * icon. onCreate runs the status bar, title and fragment steps in that order after super.onCreate.
 */
package com.velmefen.seeyou.ui.activity.user.login.intl.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.velmefen.seeyou.account.R
import com.velmefen.seeyou.ui.activity.user.login.intl.fragment.IntlLoginFragment
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.dilutions.annotations.ActivityProtocolExtra
import com.oblatia.framework.ui.statusbar.StatusBarController
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.period.base.activity.TorneViaFragment
import com.oblatia.sdk.core.DeviceUtils2

@ActivityProtocol("/login/account/intl/login")
class IntlLoginActivity : TorneViaActivity() {


    /**
     * Filled from the route's "last_email" extra and defaults to an empty string. A null value is
     * passed on to the fragment unchanged.
     */
    @ActivityProtocolExtra("last_email")
    var last_email: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_intl_login_general
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intStatusBar()
        initTitle()
        initFragment()
    }

    private fun intStatusBar() {
        StatusBarController.getInstance().setTransparentStatusBar(this)
        // td_status_bar is made visible as a spacer so the layout does not slide under the
        // transparent bar.
        findViewById<View>(R.id.td_status_bar).run {
            setVisibility(View.VISIBLE)
            try {
                // If the height lookup throws, the exception is only printed and the spacer keeps
                // the height from the layout.
                layoutParams.height = DeviceUtils2.getStatusBarHeight(this@IntlLoginActivity)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Dark mode is applied after the bar is made transparent and the spacer is sized.
        StatusBarController.getInstance().setStatusBarDarkMode(this, true, true)
    }

    private fun initTitle() {
        titleBarCommon.setCustomTitleBar(-1)
        val tvTitle = findViewById<View>(R.id.tv_custom_title) as? TextView
        val ivLeft = findViewById<View>(R.id.iv_email_left) as? ImageView
        val tvRight = findViewById<View>(R.id.tv_email_right) as? TextView
        tvTitle?.visibility = View.GONE
        ivLeft?.visibility = View.VISIBLE
        tvRight?.visibility = View.GONE
        ivLeft?.setOnClickListener { finish() }
        // The back icon is replaced with a close drawable; tapping it still just finishes the
        // activity.
        ivLeft?.setImageResource(R.drawable.login_top_close)
    }

    private fun initFragment() {
        val fm: FragmentManager = supportFragmentManager
        val trs = fm.beginTransaction()
        trs.replace(R.id.frameContainer, createFragment())
        trs.commitAllowingStateLoss()
    }

    private fun createFragment(): TorneViaFragment {
        val fragment = IntlLoginFragment()
        val args = Bundle()
        // Stored under the same "last_email" key as the route extra; a null email is stored as a
        // null entry.
        args.putString("last_email", last_email)
        fragment.arguments = args
        return fragment
    }
}
