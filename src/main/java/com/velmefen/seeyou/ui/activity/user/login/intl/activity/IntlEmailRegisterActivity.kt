/*
 * Hosts the email registration screen: it swaps the shared title for a lone back icon that closes
 * the activity, applies edge-to-edge insets to the layout root and places an
 * IntlEmailRegisterFragment in frameContainer. onCreate sets the status flag, runs super.onCreate,
 * then initTitle and initFragment in that order.
 */
package com.velmefen.seeyou.ui.activity.user.login.intl.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.velmefen.seeyou.account.R
import com.velmefen.seeyou.ui.activity.user.login.intl.fragment.IntlEmailRegisterFragment
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.framework.ui.utils.EdgeToEdgeUtils
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.period.base.activity.TorneViaFragment

@ActivityProtocol("/login/account/intl/email/register")
class IntlEmailRegisterActivity : TorneViaActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_intl_login_email
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, where the base class can read it. The status bar is styled
        // later by setStatusbarGrayWithTitleBar in initTitle instead.
        mNoSetStatusColor = true
        super.onCreate(savedInstanceState)
        initTitle()
        initFragment()
    }

    private fun initTitle() {
        titleBarCommon.setCustomTitleBar(-1)
        // The as? casts give null when a view is missing or of another type, so the ?. calls below
        // just skip that view.
        val tvTitle = findViewById<View>(R.id.tv_custom_title) as? TextView
        val ivLeft = findViewById<View>(R.id.iv_email_left) as? ImageView
        val tvRight = findViewById<View>(R.id.tv_email_right) as? TextView
        tvTitle?.visibility = View.GONE
        ivLeft?.visibility = View.VISIBLE
        tvRight?.visibility = View.GONE
        ivLeft?.setOnClickListener { finish() }
        setStatusbarGrayWithTitleBar()
        EdgeToEdgeUtils.applyWithoutTitleBar(false,this,findViewById(R.id.rlLoginEmailRoot))
    }

    private fun initFragment() {
        // Clearing the container's padding lets the fragment use the full container, whatever
        // padding the layout sets.
        findViewById<View>(R.id.frameContainer).setPadding(0,0,0,0)
        val fm: FragmentManager = supportFragmentManager
        val trs = fm.beginTransaction()
        trs.replace(R.id.frameContainer, createFragment())
        // commitAllowingStateLoss still commits after state has been saved, but the transaction
        // may be lost if the activity is restored. On recreation, replace swaps in a new fragment
        // rather than adding a second one.
        trs.commitAllowingStateLoss()
    }

    private fun createFragment(): TorneViaFragment {
        return IntlEmailRegisterFragment()
    }
}
