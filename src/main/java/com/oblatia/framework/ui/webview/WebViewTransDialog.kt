/*
 * Shows a WebViewFragmentTrans inside a full-screen dialog that slides up from the bottom when its
 * view is created and slides down before it dismisses. init must be called with WebViewParams
 * before the dialog is created, because onCreate and onCreateView read its trans settings:
 * panClose sets cancelability, blankClose lets a tap on the top spacer close the dialog,
 * heightRatio or heightPixel size that spacer, and topbarHidden removes the title bar. The title
 * TextView, or null when the bar is hidden, is handed to the fragment. Destroying the dialog also
 * finishes its host activity.
 */
package com.oblatia.framework.ui.webview

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.AppContextHolder
import com.oblatia.framework.ui.R
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.StringUtils

class WebViewTransDialog : DialogFragment() {
    val TAG: String = "WebViewTransDialog"

    private var mRoot: ViewGroup? = null

    /**
     * Makes dismissAniation start only one slide-out, however often the close controls are tapped;
     * it is never set back to false.
     */
    private var isAnimationing: Boolean = false
    private var webViewParams: WebViewParams? = null

    private var mWebViewFragment: WebViewFragment? = null

    private fun dismissAniation(container: ViewGroup?) {
        if (isAnimationing) {
            return
        }
        isAnimationing = true
        // Moves the view from its place to one full display height down, so it slides off the
        // bottom of the screen over 350 ms.
        val animate = TranslateAnimation(
            0F,
            0F,
            0F,
            DeviceUtils2.getDisplayHeight(AppContextHolder.getContext()).toFloat(),
        )
        animate.setDuration(350)
        animate.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                // Dismisses only once the animation ends, so the slide-out stays visible.
                dialog?.dismiss()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        container?.startAnimation(animate)
    }

    private fun setListener() {}

    private fun loadFragment(dialogTitle:TextView?) {
        // The fragment is created once per dialog instance and reused if the view is created
        // again; it keeps the title view it was given the first time.
        if (mWebViewFragment == null) {
            mWebViewFragment = WebViewFragmentTrans(dialogTitle)
        }
        val fragmentManager = childFragmentManager
        val ft = fragmentManager.beginTransaction()
        // Uses the child fragment manager, so the web fragment lives inside this dialog, replacing
        // whatever was in R.id.container.
        ft.replace(R.id.container, mWebViewFragment!!, "Sub").commit()
    }

    private fun showAnimation(container: ViewGroup?) {
        // Starts one display height below its place and moves to zero, so the content slides up
        // into view.
        val animate = TranslateAnimation(
            0F,
            0F,
            DeviceUtils2.getDisplayHeight(AppContextHolder.getContext()).toFloat(),
            0F
        )
        animate.setDuration(350)
        container?.startAnimation(animate)
    }

    override fun dismiss() {
        super.dismiss()
    }

    fun init(webViewParams: WebViewParams) {
        this.webViewParams = webViewParams
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger2.info(TAG, "==>onCreate")
        super.onCreate(savedInstanceState)
        // Only panClose == 1 changes cancelability; in every other case the default is left as it
        // is.
        val isPanClose: Boolean =
            webViewParams != null && webViewParams?.getWebViewParamsTrans() != null && webViewParams?.getWebViewParamsTrans()?.panClose == 1;
        if (isPanClose) {
            isCancelable = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger2.info(TAG, "==>onCreateView")
        try {
            dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val window: Window? = dialog?.window
        window?.decorView?.setPadding(0, 0, 0, 0)
        // A ColorDrawable with no color set is transparent, so only the inflated layout is
        // visible.
        window?.setBackgroundDrawable(ColorDrawable())


        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        var view = inflater.inflate(R.layout.layout_webview_trans_dialog, container, false)
        var viewBg = view.findViewById<ImageView>(R.id.ivTopSpace)!!
        // When blankClose == 1, a tap on the top spacer closes the dialog with the slide-out
        // animation.
        val isBlankClose: Boolean =
            webViewParams?.getWebViewParamsTrans()?.blankClose == 1;

        if (webViewParams != null && webViewParams?.getWebViewParamsTrans() != null) {
            if (isBlankClose) {
                viewBg.setOnClickListener(View.OnClickListener {
                    dismissAniation(mRoot)
                })
            }
        }
        var disHeight = DeviceUtils2.getDisplayHeight(AppContextHolder.getContext())
        var heightRatio = webViewParams?.getWebViewParamsTrans()?.heightRatio

        // heightRatio is the share of the display given to the content; the spacer takes the rest.
        // For example, a display of 2000 px with a ratio of 0.6 gives a spacer of 2000 - 1200 =
        // 800 px.
        if (webViewParams?.getWebViewParamsTrans() != null && heightRatio!! > 0) {
            var lp = viewBg.layoutParams
            lp.height = disHeight - (disHeight * heightRatio).toInt()
            viewBg.layoutParams = lp
        }
        var heightPixel = webViewParams?.getWebViewParamsTrans()?.heightPixel
        // This runs after the ratio, so heightPixel wins when both are set. It is converted from
        // dp: with heightPixel 300 at density 3, the content gets 900 px and the spacer 2000 - 900
        // = 1100 px.
        if (webViewParams?.getWebViewParamsTrans() != null && heightPixel!! > 0) {
            var lp = viewBg.layoutParams
            lp.height =
                disHeight - DeviceUtils2.dpToPx(
                    AppContextHolder.getContext(),
                    heightPixel.toFloat()
                )
            viewBg.layoutParams = lp
        }
        var dialogTitle:TextView? = null
        val topbarHidden: Int? = webViewParams?.getWebViewParamsTrans()?.topbarHidden
        // Hiding the bar leaves dialogTitle null, so the fragment gets no title view.
        if (webViewParams?.getWebViewParamsTrans() != null && topbarHidden!! > 0) {
            view.findViewById<RelativeLayout>(R.id.rlTitle)!!.visibility = View.GONE
        } else {
            dialogTitle = view.findViewById<TextView>(R.id.dialogTitle)!!
            var title = webViewParams?.title
            if (webViewParams != null) {
                if (!StringUtils.isEmpty(title)) {
                    dialogTitle.setText(title)
                }
            }
            view.findViewById<ImageView>(R.id.dialogRightBtn)!!
                .setOnClickListener(View.OnClickListener {
                    dismissAniation(mRoot)
                })

        }

        // The click listeners above read mRoot when they are tapped, so they use the view assigned
        // here.
        mRoot = view.findViewById<RelativeLayout>(R.id.rlRoot);
        showAnimation(mRoot)
        setListener()
        loadFragment(dialogTitle)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        if (getActivity() != null) {
            // Finishes the host activity unless it is already finishing or destroyed.
            if (getActivity() != null && !getActivity()!!.isFinishing() && !getActivity()!!.isDestroyed()!!) getActivity()!!.finish()
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
    }

}
