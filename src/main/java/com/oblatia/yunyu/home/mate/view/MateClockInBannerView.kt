/*
 * Full-width banner for the mate clock-in entry. Its layout is inflated once at construction, and
 * bind finds the child views, sizes the banner, loads image and texts and wires the click. The
 * banner width is the display width less 24 dp, and its height keeps a 240:702 ratio. A click
 * navigates to uri for a logged-in user, opens login otherwise, and records action 2 either way.
 */
package com.oblatia.yunyu.home.mate.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.AppContextHolder
import com.velmefen.seeyou.ui.activity.user.controller.UserController
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity
import com.quavolix.mate.MateManager
import com.oblatia.dilutions.Router
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.pregnancy.home.R
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.yunyu.home.mate.MateClockInTracker

class MateClockInBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var bannerImage: LoaderImageView? = null
    private var nameView: TextView? = null
    private var subtitleView: TextView? = null
    private var contentLayout: RelativeLayout? = null
    private var bannerLayout: RelativeLayout? = null
    private var exposed = false

    init {
        inflateView()
    }

    private var imageConfig: ImageOptions? = null

    private fun inflateView() {
        val mInflate = ViewFactory.from(context).getLayoutInflater()
        mInflate.inflate(R.layout.view_home_mate_clock_in_banner, this)
    }

    fun bind(fromYunyu: Boolean, icon: String?, name: String?, subtitle: String?, uri: String?) {
        // Child views are looked up on each bind rather than at inflation, so they stay null until
        // bind has run.
        bannerImage = findViewById(R.id.iv_bg)
        nameView = findViewById(R.id.tv_name)
        subtitleView = findViewById(R.id.tv_subtitle)
        contentLayout = findViewById(R.id.rl_content_layout)
        bannerLayout = findViewById(R.id.rl_mate_banner_layout)

        // Top padding is 0 when fromYunyu is true and 8 dp otherwise.
        contentLayout?.setPadding(0, DeviceUtils2.dpToPx(context, if (fromYunyu) 0f else 8f), 0, 0)
        // The cast throws if rl_mate_banner_layout is missing or lacks
        // RelativeLayout.LayoutParams.
        val layoutParams: RelativeLayout.LayoutParams = bannerLayout?.layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = DeviceUtils2.getDisplayWidth(context) - DeviceUtils2.dpToPx(context, 24f)
        // Integer division: a 1080 px display with 24 dp converted to 72 px gives a width of 1008
        // and a height of 1008 * 240 / 702 = 344.
        layoutParams.height = layoutParams.width * 240 / 702
        bannerLayout?.layoutParams = layoutParams
        imageConfig = ImageOptions().apply {
            width = layoutParams.width
            height = layoutParams.height
        }
        ImageLoader.getInstance().loadImageWithUrl(context, bannerImage, icon, ImageOptions(), null)
        nameView?.text = name
        subtitleView?.text = subtitle
        bannerImage?.setOnClickListener { v ->
            run {
                if (UserController.getInstance().isLoggedIn(AppContextHolder.getContext())) {
                    Router.getInstance().navigate(uri)
                } else {
                    LoginActivity.enterActivity(this.context)
                }
                MateClockInTracker.trackBannerAction(2, "banner")
            }
        }

        // The MateManager show count grows once per view instance, however often bind is called.
        if (!exposed) {
            exposed = true
            MateManager.getInstance().setShowCount(MateManager.getInstance().getShowCount() + 1)
        }
        // Unlike the show count, a new exposure registration is made on every bind.
        MateClockInTracker.trackBannerExposure(this, "banner")
    }
}
