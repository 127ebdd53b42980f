/*
 * Shows a "dislike reason" popup as a dialog: parseJson turns a JSON map into a DataInfo, and the
 * dialog lays out its reasons in a grid near a tapped point supplied by WillShowViewModel
 * callbacks. The constructor reads screen metrics. onCreate inflates the layout, wires views and
 * labels, then adds a draw listener whose first pass runs obsCalculate. That pass places the popup
 * above or below the tap, shows the matching arrow and starts the grow animation. Selections are
 * toggled in place on shared FeedBackModel objects and handed back through the callbacks. An
 * app-wide lifecycle callback dismisses the dialog when any activity pauses.
 */
package com.quavolix.crsdk.view

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.AppContextHolder
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.quavolix.crsdk.R
import com.quavolix.crsdk.util.CRLogUtils
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.ui.base.VelmefenDialog
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.StringUtils
import com.nineoldandroids.animation.Animator
import com.nineoldandroids.animation.AnimatorSet
import com.nineoldandroids.animation.ObjectAnimator

class FeedBackView : VelmefenDialog {

    /**
     * Host activity, also used to reach the Application for lifecycle registration; when null, no
     * callbacks are registered or unregistered.
     */
    private var mContext : Activity ?= null

    private lateinit var mBaseLayout: RelativeLayout

    internal lateinit var mContentLayout: RelativeLayout

    private lateinit var mGv: GridView

    private lateinit var mTriangleTop : ImageView

    private lateinit var mTriangleBottom : ImageView

    private lateinit var tvNoLook : TextView

    private lateinit var tvOK : TextView

    private var mFeedBackAdapter : FeedBackAdapter ?= null

    /**
     * Same list object as mDataInfo.feedDataList and the adapter's list, so select flags toggled
     * here are what the grid draws and what OK reports.
     */
    private var mFeedDataList = ArrayList<FeedBackModel>()

    private var screenWidth = 0

    private var screenHeight = 0

    private var space = 0    //内容与边框之间间隔

    private var bottomHeight = 0   //底部确定栏高度

    /**
     * Doubled by each notch check in the constructor, so it can end up four times the reported
     * height.
     */
    private var statusBarHeight = 0  //状态栏高度

    private var isTriangleTop = false

    /**
     * Set in the constructor to 90dp in pixels.
     */
    private var oneNoLikeWidth = 0

    /**
     * Overshoot scale used by the opening animation, screenWidth / (screenWidth - 10dp); e.g.
     * 1080px wide with 10dp = 30px gives 1080/1050 ≈ 1.029.
     */
    private var per = 0f

    /**
     * 虚拟按键的高度
     */
    private var mVirtualBarHeight = 0

    private var mDataInfo : DataInfo

    /**
     * Supplies the anchor geometry used for placement and the two callbacks the OK button can
     * fire.
     */
    private var mWillShowViewModel : WillShowViewModel

    private var mViewTreeObserver : ViewTreeObserver ?= null

    /**
     * Nothing shown assigns this, so it stays 0 in the clamps inside obsCalculate.
     */
    private var mBottomTabHeight  = 0 //底部tab的高度，暂未给调用方提供参数

    /**
     * Registered on the Application, so these hooks fire for every activity of the app, not just
     * the host.
     */
    private val activityLifecycleCallbacks: Application.ActivityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

        }

        override fun onActivityStarted(activity: Activity) {

        }

        override fun onActivityResumed(activity: Activity) {

        }

        override fun onActivityPaused(activity: Activity) {
           // Any activity pausing closes the popup, and dismiss also unregisters this object.
           dismiss()
        }

        override fun onActivityStopped(activity: Activity) {

        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

        }

        override fun onActivityDestroyed(activity: Activity) {

        }

    }


    /**
     * defaultInfo is the OK label shown when nothing is selected, and defaultCode is what dislike
     * receives in that state; both stay out of feedDataList.
     */
    data class DataInfo(val defaultInfo: String?, val defaultCode: Int?,val feedDataList: ArrayList<FeedBackModel>)

    companion object {

        /**
         * 状态栏隐藏（刘海：vivo）
         */
        const val NOTCH_IN_SCREEN_VV = 0x00000020

        /**
         * Expects an outer object keyed by numeric strings, picks the entry whose key equals
         * keyVal, and reads its object of reason code to {content, is_default}. Example:
         * {"3":{"7":{"content":"A","is_default":1},"8":{"content":"B"}}} with keyVal 3 gives
         * defaultInfo "A", defaultCode 7 and one unselected model (8, 0, "B").
         */
        fun parseJson(json: String?,keyVal : Int?): DataInfo {
            // When StringUtils.isNull reports the input as null, the result is ("", 0, empty
            // list).
            if (StringUtils.isNull(json)) {
                return DataInfo("", 0,ArrayList<FeedBackModel>())
            }
            var defaultInfo: String? = ""

            var defaultCode: Int ?= 0

            val feedDataList = ArrayList<FeedBackModel>()

            try {
                if (StringUtils.isNotEmpty(json)) {
                    var jsonObj : JSONObject ?= null
                    try {
                        // A parse failure leaves jsonObj null, and the next line returns the
                        // defaults.
                        jsonObj = JSON.parseObject(json)
                    }catch (e : JSONException){

                    }
                    jsonObj ?: return DataInfo(defaultInfo,defaultCode,feedDataList)
                    var entry : MutableMap.MutableEntry<String, Any>?=null
                    for (e in jsonObj.entries) {
                        val key = e.key
                        // A non-numeric outer key throws here; the outer catch swallows it and the
                        // defaults are returned.
                        val keyNew = Integer.parseInt(key)
                        // A null keyVal never matches, so the result is the defaults.
                        if (keyVal != null && keyNew == keyVal) {
                            entry =  e
                            break
                        }
                    }
                    entry ?: return DataInfo(defaultInfo,defaultCode,feedDataList)
                    // If the chosen value is not an object, the loop is skipped and the defaults
                    // come back.
                    val jsonObj1 = entry.value as? JSONObject
                    jsonObj1?.let {
                        for (e1 in it.entries) {

                            val key = e1.key
                            val jsonObj2 = e1.value as? JSONObject
                            // Reason values that are not objects are skipped.
                            jsonObj2 ?: continue
                            var content: String? = null
                            if (jsonObj2.containsKey("content")) {
                                content = jsonObj2.getString("content")
                            }

                            var isDefaultInt = 0
                            if (jsonObj2.containsKey("is_default")) {
                                isDefaultInt = jsonObj2.getIntValue("is_default")
                            }

                            // A default reason sets the label and code instead of joining the
                            // list; with several defaults the last one read wins.
                            if (isDefaultInt == 1) {
                                defaultInfo = content
                                try {
                                    defaultCode = Integer.parseInt(key)
                                }catch (e : Exception){
                                    // If a default's key is not numeric, parsing stops here: the
                                    // new defaultInfo is kept, defaultCode keeps its earlier
                                    // value, and the list holds only what was read so far.
                                    return DataInfo(defaultInfo,defaultCode,feedDataList)
                                }
                                continue
                            }
                            // A non-numeric key for a regular reason throws to the outer catch,
                            // which returns the reasons gathered before it.
                            val keyNew = Integer.parseInt(key)
                            val code = keyNew
                                feedDataList.add(FeedBackModel(code, isDefaultInt, content,false))
                        }
                    }
                }

            } catch (e: Exception) {
            }

            return DataInfo(defaultInfo,defaultCode,feedDataList)
        }
    }

    constructor(cxt: Activity?,dataInfo: DataInfo,willShowViewModel: WillShowViewModel) : super(cxt) {
        mContext = cxt

        mDataInfo = dataInfo

        mFeedDataList = dataInfo.feedDataList

        mWillShowViewModel = willShowViewModel

        screenWidth = DeviceUtils2.getDisplayWidth(context)
        screenHeight = DeviceUtils2.getDisplayHeight(context)
        space = DeviceUtils2.dpToPx(context, 10f)

        bottomHeight = DeviceUtils2.dpToPx(context, 48f)

        statusBarHeight = DeviceUtils2.getStatusBarHeight(mContext)

        oneNoLikeWidth = DeviceUtils2.dpToPx(context.applicationContext, 90f)

        val edgeWidth = DeviceUtils2.dpToPx(context.applicationContext, 10f)

        // Must be computed before any animation runs, since animScaleSmallBig scales to and from
        // it.
        per = (screenWidth.toFloat()) / (screenWidth - edgeWidth)

        // Used in obsCalculate to keep an above-the-tap popup clear of the navigation bar.
        mVirtualBarHeight = getVirtualBarHeight()

        // Each check doubles statusBarHeight on its own, so both succeeding multiplies it by four.
        isOppoScreenHasGroove()
        isVoioScreenHasGroove()
    }

    private fun getLayout(): Int {
        return R.layout.layout_feedback_dialog
    }

    /**
     * OnDrawListener fires on every frame and is never removed here; the isMeasure flag in
     * obsCalculate limits the positioning to the first draw.
     */
    private fun addObserverListener() {
        mViewTreeObserver = mBaseLayout.viewTreeObserver
        mViewTreeObserver?.addOnDrawListener {  //内容Layout的onMeasure，onLayout都执行完成的回调
            obsCalculate()
        }
    }

    //状态栏隐藏
    private fun isVoioScreenHasGroove() {
        // Loads a class by name and calls its isFeatureSupport(int) reflectively; a missing class
        // or method lands in the empty catch and leaves statusBarHeight unchanged.
        try {
            val FtFeature = context.classLoader.loadClass("com.util.FtFeature")
            val method = FtFeature.getMethod("isFeatureSupport", Int::class.javaPrimitiveType)
            val invoke = method.invoke(FtFeature, NOTCH_IN_SCREEN_VV) as Boolean
            if (invoke) {
                statusBarHeight *= 2
            }
        } catch (e: Exception) {
        }

    }

    private fun isOppoScreenHasGroove() {
        try {
            // A true answer from this named system feature doubles statusBarHeight.
            val hasGroove = context.packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")
            if (hasGroove) {
                statusBarHeight *= 2
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun animScaleSmallBig(location: IntArray) {
        // Pivots at the tap's x and, when the popup sits above the tap, at its bottom edge, so it
        // grows away from the touch point.
        mContentLayout.pivotX = location[0].toFloat()

        if(isTriangleTop)
            mContentLayout.pivotY = mContentLayout.height.toFloat()
        else
            mContentLayout.pivotY = 0f

        val animatorSet = AnimatorSet()
        // First phase over 150ms: scaleX from 0.3 and scaleY from 0.1 both to per, while alpha
        // fades in.
        val animatorY2 = ObjectAnimator.ofFloat(mContentLayout, "scaleX", 0.3f, per)
        val animatorX2 = ObjectAnimator.ofFloat(mContentLayout, "scaleY", 0.1f, per)
        val alpha = ObjectAnimator.ofFloat(mContentLayout, "alpha", 0f, 1f)
        animatorSet.playTogether(animatorY2, animatorX2, alpha)
        animatorSet.setDuration(150)
        animatorSet.start()
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                // Second phase over 80ms settles both scales from per back to 1, giving a slight
                // overshoot-and-return.
                val animatorSet = AnimatorSet()
                val animatorY2 = ObjectAnimator.ofFloat(mContentLayout, "scaleX", per, 1f)
                val animatorX2 = ObjectAnimator.ofFloat(mContentLayout, "scaleY", per, 1f)
                animatorSet.playTogether(animatorY2, animatorX2)
                animatorSet.setDuration(80)
                animatorSet.start()
                animatorSet.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {
                        mContentLayout.visibility = View.VISIBLE
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }
                })
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
    }

    fun animScaleBigSmall() {
        // Sets the same pivots as the opening animation; the dialog is then dismissed directly,
        // with no closing scale animation.
        mContentLayout.pivotX = mWillShowViewModel.getLocation()[0].toFloat()
        if(isTriangleTop)
            mContentLayout.pivotY = mContentLayout.height.toFloat()
        else
            mContentLayout.pivotY = 0f

        dismiss()
    }

    private fun getKeywordColorString(context: Context): String {
        // getColor returns ARGB; e.g. 0xFFE53935 gives hex "ffe53935", and dropping the first two
        // alpha digits yields "#e53935" for the HTML font tag.
        val colorCode = context.resources.getColor(R.color.red_b)
        val hexColorCode = Integer.toHexString(colorCode)
        val colorStr= StringBuilder(hexColorCode.substring(2)).toString()
        return "#$colorStr"
    }

    /**
     * Recounts selected reasons from the shared list on every call and rewrites both labels.
     */
    private fun handleUpdateData(){
        val selectFeedList = ArrayList<FeedBackModel>()
        for (feedData in mFeedDataList) {
            if (feedData.select) {
                selectFeedList.add(feedData)
            }
        }
        var count = selectFeedList.size
        if(count>0){
            val countStr = "已选<font color='"+getKeywordColorString(context)+"'>"+count+"</font>原因"
            tvNoLook.text = Html.fromHtml(countStr)
            // The click handler on tvOK matches this exact text to choose the OnClickListener
            // path, so the two strings must change together.
            tvOK.text = "确定"
        }else{
            tvNoLook.text = "选择不喜欢的原因"
            // With nothing selected, the OK button shows the default reason; an empty defaultInfo
            // sends clicks down the OnClickListener path instead.
            tvOK.text = mDataInfo.defaultInfo
        }

    }

    private fun obsCalculate() {   //计算弹窗位置

        // Without this guard, each redraw caused by the requestLayout below would move the popup
        // and restart the animation.
        if (isMeasure) {
            return
        }
        isMeasure = true

        // Despite the name, this is the anchor height from getMeasureHeight, logged as cvHeight.
        val maxWidth = mWillShowViewModel.getMeasureHeight()
        val popHeight = mContentLayout.measuredHeight   //弹窗高度

        val location = mWillShowViewModel.getLocation()   //显示时点击的位置
        val pLocation = IntArray(2)
        // pLocation only feeds the log line below.
        mContentLayout!!.getLocationOnScreen(pLocation)   //相对于整个屏幕的位置
        var marginTop: Int

        val rlLayoutParams = mContentLayout.layoutParams as RelativeLayout.LayoutParams   //弹窗位置需要设置

        //确定是显示在箭头朝顶\朝底
        if (screenHeight - location[1] > bottomHeight + popHeight + maxWidth + space * 2) { //显示在点击位置下
            isTriangleTop = false
            marginTop = location[1]- statusBarHeight + maxWidth
            // The parent getters run only when isParentExit is true; a tap above the parent's
            // visible top pins the popup 12px inside that top.
            if (mWillShowViewModel.isParentExit() && location!![1] < mWillShowViewModel.getParentLocation()!![1] + mWillShowViewModel.getParentRect()!!.top) {
                marginTop = mWillShowViewModel.getParentLocation()!![1] + mWillShowViewModel.getParentRect()!!.top + 12 - statusBarHeight
            } else {
                if (marginTop < statusBarHeight) {//状态栏隐藏，弹框在状态栏下面弹出
                    marginTop = statusBarHeight
                }
            }

            mTriangleTop.visibility = View.VISIBLE
            mTriangleBottom.visibility = View.GONE

            val topMarginParams = mTriangleTop.layoutParams as RelativeLayout.LayoutParams
            // The arrow's x is the tap x plus the caller's offset, converted from dp.
            topMarginParams.leftMargin = location[0] + DeviceUtils2.dpToPx(mContext, mWillShowViewModel.triangleTop())

            mTriangleTop.requestLayout()
        } else {    //显示在点击位置上
            isTriangleTop = true
            // Places the popup's bottom edge at the tap, e.g. tap y 1500, popHeight 500, status
            // bar 75 gives 925.
            marginTop = location[1] - popHeight - statusBarHeight
            if (mWillShowViewModel.isParentExit() && location!![1] > mWillShowViewModel.getParentLocation()!![1] + mWillShowViewModel.getParentRect()!!.bottom - mBottomTabHeight) {
                // Pins the popup's bottom 12px above the parent's visible bottom, less the bottom
                // tab height.
                marginTop = mWillShowViewModel.getParentLocation()!![1] + mWillShowViewModel.getParentRect()!!.bottom - popHeight - statusBarHeight - mBottomTabHeight - 12
            } else {
                // Otherwise pulls the popup up so its bottom stays above the navigation bar.
                if (marginTop + popHeight > screenHeight - mVirtualBarHeight) {
                    marginTop = screenHeight - popHeight - mVirtualBarHeight
                }
            }

            mTriangleTop.visibility = View.GONE
            mTriangleBottom.visibility = View.VISIBLE

            val topMarginParams = mTriangleBottom.layoutParams as RelativeLayout.LayoutParams
            topMarginParams.leftMargin = location[0] + DeviceUtils2.dpToPx(mContext, mWillShowViewModel.triangleBottom())

            mTriangleBottom.requestLayout()
        }

        CRLogUtils.e("位置测算",
                "cvHeight = " + maxWidth
                        + " , screenHeight = " + screenHeight
                        + " , popHeight = " + popHeight
                        + " , virtualHeight =" + mVirtualBarHeight
                        + " , getStatusHeight() = " + getStatusHeight()
                        + " , location[0] = " + location[0] + " , location[1] = " + location[1]
                        + " ，pLocation[0] = " + pLocation[0] + " , pLocation[1] = " + pLocation[1]
                        + " ,marginTop = " + marginTop)

        // The margin takes effect on the following layout pass, and the animation starts at once
        // from the tap location.
        rlLayoutParams.topMargin = marginTop

        mContentLayout.requestLayout()

        animScaleSmallBig(location)
    }

    /**
     * 获取虚拟按键的高度
     */
    private fun getVirtualBarHeight(): Int {
        var vh = 0
        val windowManager = context
                .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val dm = DisplayMetrics()
        try {
            // getRealMetrics is reached by reflection; the real height minus the usable height is
            // the navigation bar, e.g. 2340 - 2214 = 126, and any failure leaves 0.
            val c = Class.forName("android.view.Display")
            val method = c.getMethod("getRealMetrics", DisplayMetrics::class.java)
            method.invoke(display, dm)
            vh = dm.heightPixels - windowManager.defaultDisplay.height
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return vh
    }

    /**
     * Needs setContentView to have run first, since every lateinit view is bound here.
     */
    fun initView() {
        mGv = findViewById(R.id.gv)

        mContentLayout = findViewById(R.id.rlContentLayout)

        mBaseLayout = findViewById(R.id.rlBaseLayout)

        mTriangleTop = findViewById(R.id.ivTriangleTop)

        mTriangleBottom = findViewById(R.id.ivTriangleBottom)

        tvNoLook = findViewById(R.id.tvNoLook)

        tvOK = findViewById(R.id.tv_ok)

        // The adapter gets the same list object as mFeedDataList, so toggles below show up on the
        // next redraw.
        mFeedBackAdapter = FeedBackAdapter(mContext, mDataInfo.feedDataList)

        mGv.adapter = mFeedBackAdapter

        mGv.setOnItemClickListener { _, _, position, _ ->
            val feedData = mFeedDataList[position]
            // Flips the shared model in place, refreshes the labels, then redraws the grid.
            feedData.select = !feedData.select
            handleUpdateData()

            mFeedBackAdapter?.notifyDataSetChanged()
        }

        val baseLayoutLayoutParams = mBaseLayout.layoutParams
        baseLayoutLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

		// Makes the base layout fill the display height, so taps outside the content reach its
		// click listener.
		baseLayoutLayoutParams.height = DeviceUtils2.getDisplayHeight(context)

        mBaseLayout.requestLayout()

        val window = window
        if (window != null) {
            val lp = window.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = lp
            window.setWindowAnimations(R.style.dialog_null_WindowAnim)
            // The color literal has a zero alpha byte, so the window background is transparent.
            window.setBackgroundDrawable(ColorDrawable(0x00ff00))
        }



        tvOK.setOnClickListener {
            // With labels selected, or an empty label, the caller receives the whole list,
            // selected or not; otherwise the default code is reported, and a null defaultCode
            // makes the click do nothing.
            if (TextUtils.isEmpty(tvOK.text) || tvOK.text == "确定") {
                mWillShowViewModel.OnClickListener(mFeedDataList,this@FeedBackView)
            } else {
               mDataInfo.defaultCode?.let { it1 -> mWillShowViewModel.dislike(it1,this@FeedBackView) }
            }
        }


        mContentLayout.setOnClickListener {
            //拦截内容区域的点击，避免触发外层关闭
        }

        mBaseLayout.setOnClickListener {
            //点击屏幕其他区域，底部弹窗关闭
            animScaleBigSmall()
        }

        val application = mContext?.application
        // Each call adds one registration; dismiss removes it.
        application?.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
    }

    override fun dismiss() {
        // Also runs from onActivityPaused, so pausing both closes the popup and removes the
        // app-wide hook.
        super.dismiss()
        val application = mContext?.application
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks)
        }
    }

    private fun getStatusHeight(): Int {
        var result = 0
        // The id is looked up through AppContextHolder's resources but read through the dialog's;
        // it returns 0 when the system dimen is absent and is used only in obsCalculate's log.
        val resourceId = AppContextHolder.getContext().resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    /**
     * Binds each reason to a fresh item view; the selected state drives the skinned selector
     * background and text color.
     */
    class FeedBackAdapter(cxt: Context?, dataList: ArrayList<FeedBackModel>) : BaseAdapter() {

        private var mContext: Context? = null

        private var mDataList: ArrayList<FeedBackModel> = ArrayList()

        init {
            mContext = cxt
            // Keeps the caller's list object, not a copy.
            this.mDataList = dataList
        }

        override fun getCount(): Int {
            return mDataList.size
        }


        override fun getItem(position: Int): Any? {
            return mDataList[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        @SuppressLint("ViewHolder", "InflateParams")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            // Inflates a new view on every call and ignores convertView.
            val convertView = ViewFactory.from(mContext).layoutInflater.inflate(R.layout.layout_feedback_item, null)

            val tvName = convertView.findViewById<TextView>(R.id.tvName)

            val feedData = mDataList[position]

            tvName.text = feedData.content
            // The item's selected state picks which state of the selector drawable and color list
            // is drawn.
            tvName.isSelected = feedData.select

            SkinManager2.getInstance().setDrawable(tvName, R.drawable.selector_close_feedback_bg)
            tvName.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.item_close_feedback_color_selector))

            return convertView
        }

        /**
         * Replaces the contents of the held list in place without notifying the grid; a null
         * argument is ignored.
         */
        fun setData(dataList: List<FeedBackModel>?)
        {
            if(dataList == null )
                return

            mDataList.clear()
            mDataList.addAll(dataList)
        }

    }

    /**
     * Order matters: the window feature is requested before content is set, views must exist
     * before labels are filled, and the draw listener needs mBaseLayout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(getLayout())

        initView()

        handleUpdateData()

        addObserverListener()
    }

    /**
     * select is the only mutable field and is toggled in place by grid clicks.
     */
    data class FeedBackModel(val code : Int,val isDefault : Int,val content : String?,var select : Boolean)

    /**
     * getLocation gives the tap in screen coordinates, getMeasureHeight the anchor height, the
     * parent getters bound the popup, the triangle getters give arrow offsets in dp, and both
     * result callbacks receive this dialog.
     */
    data class WillShowViewModel(val dislike : (code : Int, feedBackView: FeedBackView) -> Unit,
                                 val OnClickListener : (feedDataList : ArrayList<FeedBackModel>, feedBackView: FeedBackView) -> Unit,
                                 val getMeasureHeight  : () -> Int,
                                 val getLocation : () -> IntArray,
                                 val getParentLocation : () -> IntArray,
                                 val getParentRect : () -> Rect,
                                 val isParentExit: () -> Boolean,
                                 val triangleTop: () -> Float,
                                 val triangleBottom: () -> Float
                                 ) {

    }

    /**
     * One-shot flag set by obsCalculate and never reset, so each dialog instance positions itself
     * once.
     */
    private var isMeasure = false
}
