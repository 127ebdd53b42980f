/*
 * Shows a guide page over a chat screen: an avatar, an introduction and up to five tappable
 * example prompts, fetched in the background from the presenter of the attached ChatAiView and
 * revealed with staggered fade-in animations. showGuide is the entry point: true marks the guide
 * shown, swaps the chat list and title bar for the scroll view and loads the data, while false
 * restores the chat list, hides the background image and refreshes only the title. The guideShown
 * flag is shared with the delayed scroll-listener update and the config callback, which check it
 * so that work arriving after hideGuide does nothing. setChatAiContext should be called before
 * showGuide, since every fetch and view swap goes through that context and is skipped while it is
 * null. On a failed load the loading view offers a retry that refetches config and then reloads.
 */
package com.velmefen.seeyou.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.velmefen.seeyou.chat.R
import com.velmefen.seeyou.ui.helper.ChatAiBiHelper
import com.velmefen.seeyou.ui.model.ChatAiInfo
import com.velmefen.seeyou.ui.util.hideSoftInput
import com.velmefen.seeyou.ui.util.isSoftInputVisible
import com.velmefen.seeyou.ui.util.kotlinext.runInBackgroundWithCallback
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.ui.base.VelmefenActivity
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl
import com.oblatia.framework.ui.configcenter.ConfigResult
import com.oblatia.framework.ui.configcenter.ResultCallback
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.views.LoadingView
import com.oblatia.framework.util.BitmapUtils
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader
import com.oblatia.sdk.core.DisplayUtils
import com.oblatia.sdk.core.NetworkUtils
import app.AppContextHolder
import app.chatai.ChatAiView
import animation.AnimationHelper
import org.apache.commons.text.StringEscapeUtils
import kotlin.math.abs

/**
 * Views are inflated and looked up once in init; the background image is looked up in the activity
 * rather than in this view's own layout, so it belongs to the host screen.
 */
class ChatAiGuideView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var guideBgView: ImageView? = null
    private var activity: VelmefenActivity<*>? = null
    /**
     * True from showLoadingState until hideGuide; the delayed scroll-listener update and the
     * config callback check it and do nothing once the guide is hidden.
     */
    private var guideShown = false
    private var chatAiInfo: ChatAiInfo? = null
    private var chatAiContext: ChatAiView? = null
    var loadingView: LoadingView? = null
    private var headIcon: LoaderImageView? = null
    private var detailView: TextView? = null
    private var demoTitleView: TextView? = null
    private var demoDataLayout: LinearLayout? = null
    private var demoLayout: LinearLayout? = null
    private var avatarLayout: RelativeLayout? = null
    private var scrollView: ChatAiScrollView? = null
    /**
     * Defaults to true; while true, showing or reloading the guide also shows the banner image.
     */
    private var selectAiTab = true

    fun setChatAiContext(chatAiContext: ChatAiView) {
        this.chatAiContext = chatAiContext
    }

    /**
     * 软键盘弹起或收起时平移引导页
     *
     * @param hasSoft     是否弹起键盘
     * @param softHeight  键盘高度
     */
    fun onSoftInputHeightChanged(hasSoft: Boolean, softHeight: Int) {
        // Takes abs of the height so the view always moves up, e.g. softHeight 600 gives
        // translationY -600; when the keyboard closes it returns to 0.
        translationY = if (hasSoft) { -abs(softHeight).toFloat() } else 0f
        if (guideShown) {
            // 延迟更新滚动监听
            postDelayed({
                // Checked again inside the delayed block because the guide may have been hidden
                // during the 500 ms wait.
                if (guideShown) {
                    updateScrollListener(hasSoft)
                }
            }, 500)
        }
    }

    /**
     * 根据键盘状态设置ScrollView的滚动监听
     */
    private fun updateScrollListener(hasSoft: Boolean) {
        if (hasSoft) {
            // With the keyboard up, any scroll with a nonzero scrollY hides the keyboard if the
            // activity reports it visible; with the keyboard down the listener is removed so
            // scrolling no longer affects input.
            scrollView?.setListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                if (activity?.isSoftInputVisible == true && abs(scrollY) > 0) {
                    activity?.hideSoftInput()
                }
            }
        } else {
            scrollView?.setListener(null)
        }
    }

    fun showGuide(isShowGuide: Boolean) {
        if (isShowGuide) {
            // Already shown: only the banner is refreshed and nothing is refetched, so repeated
            // calls don't replay the animations.
            if (guideShown) {
                if (selectAiTab) {
                    showBannerImage()
                }
                return
            }
            // 显示引导页
            showLoadingState()
            // 获取引导语
            loadExamples()
        } else {
            hideGuide()
            // Refetches the info so the title stays current even though the guide content is not
            // rebuilt.
            getNickNameAvatar()
        }
    }

    /**
     * 获取AI信息并刷新标题
     */
    private fun getNickNameAvatar() {
        // getChatAiInfo runs off the main thread; the title and dataHelper are updated only when a
        // ChatAiInfo comes back, any other result changes nothing.
        runInBackgroundWithCallback({ chatAiContext?.presenter?.getChatAiInfo() }, { data ->
            if (data is ChatAiInfo) {
                chatAiInfo = data
                refreshTitle()
                chatAiContext?.dataHelper?.chatAiInfo = chatAiInfo
            }
        })
    }

    fun refreshBanner() {
        if (guideShown) {
            showBannerImage()
        }
    }

    fun showBannerImage() {
        // Any exception from setting the drawable is printed and swallowed, leaving the image view
        // as it was.
        try {
            guideBgView?.setImageResource(R.drawable.chat_ai_img_banner)
            guideBgView?.visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 拉取引导语配置
     */
    private fun loadConfig() {
        // 加载中
        loadingView?.setStatus(111101)
        val configCenter = ConfigCenterImpl.getInstance()
        // Whatever result arrives, including null, examples reload only if the guide is still
        // shown, so a result arriving after hideGuide is ignored.
        configCenter?.fetchGroups(
            AppContextHolder.getContext(),
            "quavolix_app_setting",
            "chat_assistant",
            object : ResultCallback {
                override fun onResult(data: ConfigResult?) {
                    if (guideShown) {
                        loadExamples()
                    }
                }
            }
        )
    }

    /**
     * 加载引导语
     */
    private fun loadExamples() {
        // A ChatAiInfo result rebuilds the content; any other result, null included, takes the
        // failure branch.
        runInBackgroundWithCallback({ chatAiContext?.presenter?.getChatAiInfo() }, { info ->
            if (info is ChatAiInfo) {
                if (isSelectAiTab()) {
                    showBannerImage()
                }
                loadingView?.hide() // 隐藏加载状态布局
                this.chatAiInfo = info
                refreshTitle()
                chatAiContext?.dataHelper?.chatAiInfo = chatAiInfo
                // Avatar, detail and demo blocks start fully transparent so the slideAndFadeIn
                // calls further down can reveal them.
                avatarLayout?.alpha = 0f
                loadAvatarImage(this.chatAiInfo?.assistant_avatar)
                // Unescaped with Java escape rules, so an escape sequence such as \n in the text
                // becomes a real line break.
                detailView?.text = StringEscapeUtils.unescapeJava(this.chatAiInfo?.assistant_introduce)
                detailView?.alpha = 0f
                demoLayout?.alpha = 0f
                // Cleared first so a reload doesn't append a second set of example rows.
                demoDataLayout?.removeAllViews()
                // True only when the example list is non-null and non-empty.
                val isShowDemo = chatAiInfo?.assistant_examples?.isNotEmpty() == true
                if (isShowDemo) {
                    demoTitleView?.visibility = View.VISIBLE
                    demoTitleView?.text = chatAiInfo?.assistant_example_text
                    demoDataLayout?.visibility = View.VISIBLE
                    val demos = chatAiInfo?.assistant_examples
                    demos?.forEachIndexed { index, demo ->
                        if (index < 5) {
                            val itemView = ViewFactory.from(activity).getLayoutInflater()
                                .inflate(R.layout.item_chat_ai_layout, null)
                            val demoItemData = itemView.findViewById<TextView>(R.id.tv_demo_item_data)
                            demoItemData.text = demo.assistant_example_text
                            // 埋点
                            chatAiContext?.fragment?.let {
                                // Exposure tracking runs only when the context has a fragment; the
                                // row is still added without it.
                                ChatAiBiHelper.trackJlExposure(it, itemView, index, demo.assistant_example_text)
                            }
                            // A tap logs an event with the example text and sends that same text
                            // as a chat message.
                            demoItemData.setOnClickListener {
                                ChatAiBiHelper.logJlEvent(2, demo.assistant_example_text)
                                chatAiContext?.sendMessage(demo.assistant_example_text)
                            }
                            demoDataLayout?.addView(itemView)
                        }
                    }
                } else {
                    demoTitleView?.visibility = View.GONE
                    demoDataLayout?.visibility = View.GONE
                }
                // 动画效果
                AnimationHelper.instance.slideAndFadeIn(avatarLayout, 50f, 0f, 400)
                // Staggered reveal: avatar at once, detail after 200 ms and examples after 400 ms;
                // the demo block is animated only when examples exist, otherwise it stays at alpha
                // 0.
                postDelayed({ AnimationHelper.instance.slideAndFadeIn(detailView, 50f, 0f, 400) }, 200)
                if (isShowDemo) {
                    postDelayed({ AnimationHelper.instance.slideAndFadeIn(demoLayout, 50f, 0f, 400) }, 400)
                }
            } else {
                // The message depends on connectivity: retry text when the network is available,
                // network-broken text otherwise.
                guideBgView?.visibility = View.GONE
                val isNetConnected = NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())
                // 加载失败
                loadingView?.setStatus(
                    50500001,
                    DynamicLangController.getPluginString(if (isNetConnected) R.string.failed_to_retry else R.string.network_broken)
                )
                loadingView?.noNetButton?.text = DynamicLangController.getPluginString(R.string.loading_view_no_net_btn_text)
                loadingView?.noNetButton?.setOnClickListener {
                    // Retry goes through loadConfig, which shows the loading status and reloads
                    // examples only after the config fetch returns and only while the guide is
                    // shown.
                    loadConfig()
                }
            }
        })
    }

    fun setSelectAiTab(selectAiTab: Boolean) {
        this.selectAiTab = selectAiTab
    }

    fun isSelectAiTab() = selectAiTab

    /**
     * A null URL leaves the avatar untouched; otherwise a 72 dp square is requested and, on
     * success, headIcon shows a rounded copy of the bitmap, skipping null or recycled bitmaps;
     * failure does nothing here.
     */
    private fun loadAvatarImage(nickAvatar: String?) {
        nickAvatar?.let {
            val options = ImageOptions()
            val size = DisplayUtils.dpToPx(AppContextHolder.getContext(), 72f)
            options.width = size
            options.height = size
            options.placeholder = R.color.black_g
            ImageLoader.getInstance().loadImageWithUrl(
                AppContextHolder.getContext(),
                headIcon,
                nickAvatar,
                options,
                object : AbstractImageLoader.LoadCallback {
                    override fun onSuccess(
                        p0: ImageView?, p1: Bitmap?, p2: String?, vararg p3: Any?
                    ) {
                        if (p1 != null && !p1.isRecycled) {
                            headIcon?.visibility = View.VISIBLE
                            headIcon?.setImageBitmap(BitmapUtils.toRoundBitmap(p1))
                        }
                    }

                    override fun onFail(exp: String?, vararg p1: Any?) {
                    }

                    override fun onProgress(p0: Int, p1: Int) {
                    }

                    override fun onExtend(vararg p0: Any?) {
                    }
                })
        }
    }

    private fun showLoadingState() {
        // Set before loading so the config callback and delayed scroll updates treat the guide as
        // active; the chat list and title bar are hidden so the guide replaces them.
        guideShown = true
        scrollView?.visibility = View.VISIBLE
        chatAiContext?.recyclerView?.visibility = View.GONE
        chatAiContext?.getTitleBar()?.visibility = View.GONE
        if (selectAiTab) {
            showBannerImage()
        }
    }

    private fun refreshTitle() {
        // 优先使用接口返回的配置数据
        if (chatAiInfo?.assistant_title.isNullOrEmpty().not()) {
            val tipView: TextView? = chatAiContext?.tipView
            tipView?.text = chatAiInfo?.assistant_title ?: ""
        } else {
            // 标题为空时，使用默认数据
            val tipView: TextView? = chatAiContext?.tipView
            tipView?.text = DynamicLangController.getPluginString(R.string.chat_title_default)
        }
    }

    fun hideGuide() {
        // Cleared first so pending scroll-listener updates and config callbacks become no-ops;
        // besides undoing showLoadingState, this hides the title bar's bottom line and removes the
        // scroll listener.
        guideShown = false
        loadingView?.hide()
        scrollView?.visibility = View.GONE
        chatAiContext?.recyclerView?.visibility = View.VISIBLE
        chatAiContext?.getTitleBar()?.visibility = View.VISIBLE
        chatAiContext?.getTitleBar()?.viewBottomLine?.visibility = View.GONE
        // 隐藏顶部背景图片
        guideBgView?.visibility = View.GONE
        updateScrollListener(false)
    }

    private fun initViews() {
        // Inflates into this view; at construction it has no parent, so rootView is this view and
        // the lookups below find the inflated children.
        ViewFactory.from(context).getLayoutInflater()
            ?.inflate(R.layout.view_chat_ai_guide, this)
        // activity is set only when the context is this activity type; otherwise it stays null and
        // the keyboard calls on it are skipped.
        if (context is VelmefenActivity<*>) {
            activity = context as VelmefenActivity<*>
        }
        guideBgView = activity?.findViewById<View>(R.id.iv_guide_bg) as ImageView
        loadingView = rootView.findViewById(R.id.loading_view)
        headIcon = rootView.findViewById(R.id.liv_head_icon)
        detailView = rootView.findViewById(R.id.tv_detail)
        demoTitleView = rootView.findViewById(R.id.tv_demo_title)
        demoDataLayout = rootView.findViewById(R.id.ll_demo_data)
        demoLayout = rootView.findViewById(R.id.ll_demo_layout)
        avatarLayout = rootView.findViewById(R.id.ll_avatar_layout)
        scrollView = rootView.findViewById(R.id.sv_guide_layout)
        // Touching the loading view hides the keyboard; returning false lets the touch continue to
        // other handlers.
        loadingView?.setOnTouchListener { _, _ ->
            activity?.hideSoftInput()
            false
        }
    }

    init {
        initViews()
    }
}
