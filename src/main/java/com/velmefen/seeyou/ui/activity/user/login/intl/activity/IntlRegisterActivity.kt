/*
 * Presents the international registration page, which slides up from the bottom when opened and
 * slides down whenever it finishes. The shared title views are hidden, and a close image and a
 * help text are wired up instead. An IntlRegisterFragment is placed in frameContainer and kept so
 * that activity results can be forwarded to it. GaIntlController records "zcdl_register_way"
 * events: action 1 for every entry when the fragment is installed, and action 2 when the close
 * image is tapped.
 */
package com.velmefen.seeyou.ui.activity.user.login.intl.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.velmefen.seeyou.account.R
import com.velmefen.seeyou.ui.activity.user.login.intl.fragment.IntlRegisterFragment
import com.oblatia.dilutions.Router
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.framework.statistics.GaIntlController
import com.oblatia.framework.ui.statusbar.StatusBarController
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.period.base.activity.TorneViaFragment
import com.oblatia.sdk.core.DeviceUtils2

@ActivityProtocol("/login/account/intl/register")
class IntlRegisterActivity : TorneViaActivity() {
    /**
     * Both views are bound in initTitle with hard casts, so a missing view or one of another type
     * throws there instead of staying null.
     */
    private var leftTitleImage: ImageView? = null
    private var problemTextView: TextView? = null

    /**
     * Assigned in createFragment. Until then it is null, and onActivityResult forwards nothing.
     */
    private var registerFragment: IntlRegisterFragment? = null


    /**
     * Every close, whether by back press or close tap, goes through here, so the bottom-out
     * animation runs after super.finish each time.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_animation_none, R.anim.activity_bottom_out)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs right after super.onCreate, so the page enters with the bottom-in animation instead
        // of the default transition.
        overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_animation_none)
        intStatusBar()
        initTitle()
        initFragment()
    }

    private fun initTitle() {
        titleBarCommon.setCustomTitleBar(-1)
        val tvTitle = findViewById<View>(R.id.tv_custom_title) as? TextView
        val ivLeft = findViewById<View>(R.id.iv_email_left) as? ImageView
        val tvRight = findViewById<View>(R.id.tv_email_right) as? TextView
        // The view with id tv_left_title serves as the close image and gets the tracking close
        // handler below.
        leftTitleImage = findViewById<View>(R.id.tv_left_title) as ImageView
        problemTextView = findViewById<View>(R.id.meet_problem_tv) as TextView
        tvTitle?.visibility = View.GONE
        // The shared back icon is hidden; closing goes through leftTitleImage, which also records
        // the close event.
        ivLeft?.visibility = View.GONE
        tvRight?.visibility = View.GONE
        ivLeft?.setOnClickListener {
            finish()
        }
        leftTitleImage?.setOnClickListener { onCloseAndTrack() }
        problemTextView?.setOnClickListener { v -> openHelp(v) }
    }

    private fun intStatusBar() {
        StatusBarController.getInstance().setTransparentStatusBar(this)
        findViewById<View>(R.id.td_status_bar).run {
            setVisibility(View.VISIBLE)
            try {
                layoutParams.height = DeviceUtils2.getStatusBarHeight(this@IntlRegisterActivity)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        StatusBarController.getInstance().setStatusBarDarkMode(this, true, true)
    }

    /**
     * finish is requested first and the action-2 close event is sent afterwards in the same tap.
     * finish only marks the activity as finishing, so the event call still runs.
     */
    private fun onCloseAndTrack() {
        finishIfNeeded(true)
        val map = hashMapOf<String, Any>(
                "public_type" to "close",
                "action" to 2,
                "event" to "zcdl_register_way"
        )
        GaIntlController.onEvent("/event", map)
    }

    private fun openHelp(v: View) {
        // Opens the help page through the router's in-app web route.
        Router.getInstance().openUri("oblatia:///web/pure?params=eyJ1cmwiOiJodHRwczovL3d3dy5tZWV0eW91aW50bC5jb20vaGVscC9xYSJ9")
    }

    /**
     * Finishes only when passed true; with false the call does nothing.
     */
    private fun finishIfNeeded(isNeedFinish: Boolean) {
        if (isNeedFinish) finish()
    }


    /**
     * Clears the container padding and installs the fragment. The exposure events are sent after
     * the commit is queued, once per onCreate.
     */
    fun initFragment() {
        findViewById<View>(R.id.frameContainer).setPadding(0,0,0,0)
        val fm: FragmentManager = supportFragmentManager
        val trs = fm.beginTransaction()
        trs.replace(R.id.frameContainer, createFragment())
        trs.commitAllowingStateLoss()
        trackRegisterWays()
    }

    private fun createFragment(): TorneViaFragment {
        registerFragment = IntlRegisterFragment()
        return registerFragment!!
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is forwarded by hand to the fragment held in registerFragment, after the base
        // class has handled it.
        registerFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Passing false does nothing, so a back press always finishes through finish(), including
        // the bottom-out animation.
        finishIfNeeded(false)
        finish()
    }

    // Reports an exposure event for every entry shown on the register page
    private fun trackRegisterWays() {
        // The five events differ only in public_type. If any call throws, the remaining ones are
        // skipped and the exception is printed, so setup of the page goes on.
        try {
            GaIntlController.onEvent("/event", hashMapOf<String, Any>(
                    "public_type" to "google",
                    "action" to 1,
                    "event" to "zcdl_register_way"
            ))
            GaIntlController.onEvent("/event", hashMapOf<String, Any>(
                    "public_type" to "facebook",
                    "action" to 1,
                    "event" to "zcdl_register_way"
            ))
            GaIntlController.onEvent("/event", hashMapOf<String, Any>(
                    "public_type" to "close",
                    "action" to 1,
                    "event" to "zcdl_register_way"
            ))
            GaIntlController.onEvent("/event", hashMapOf<String, Any>(
                    "public_type" to "mail",
                    "action" to 1,
                    "event" to "zcdl_register_way"
            ))
            GaIntlController.onEvent("/event", hashMapOf<String, Any>(
                    "public_type" to "login",
                    "action"  to 1,
                    "event"   to "zcdl_register_way"
            ))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
