/*
 * Renders a clickable report entry made of a title, a grid of numbered items and a left icon.
 * While the model's flagA is true, the icon shows a tab-specific image and plays a matching PAG
 * animation. bindModel fills the grid, installs the click handler and picks the icon state. A
 * click opens the model's route, and 300 ms later flagA is cleared and bindModel runs again, so
 * the plain icon returns. diary_tab and pagViewListener persist between binds and decide whether
 * the animation is set up again.
 */
package com.quavolix.calendar.periodreport.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import app.report.items.PayPeriodHealthItem
import com.velmefen.seeyou.ui.activity.community.views.LinearGridV2
import com.quavolix.calendar.R
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.periodreport.adapter.MensHealthGridAdapter
import com.quavolix.calendar.periodreport.controller.PeriodReportBiController
import com.quavolix.calendar.periodreport.controller.PeriodReportEntranceManager
import com.quavolix.calendar.periodreport.model.GoldGestationalModel
import com.oblatia.dilutions.Router
import com.oblatia.framework.meetyouwatcher.WatcherManager2
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.pagview.QuavolixPagView
import com.oblatia.sdk.common.image.LoaderImageView
import org.libpag.PAGView

class PayGoldGestationalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var gridView: LinearGridV2? = null
    private var adapter: MensHealthGridAdapter? = null
    private var ivLeft: LoaderImageView? = null
    private var ivLeftNormal: LoaderImageView? = null
    private var ivLeftNormals: LoaderImageView? = null
    private lateinit var popupAnimView: QuavolixPagView
    /**
     * Holds the tab from the last bind and starts at -1. The next flagged bind compares it with
     * the model's diary_tab.
     */
    var diary_tab = -1
    /**
     * Non-null once an animation has been set up. Together with an unchanged diary_tab, it makes
     * later flagged binds show only ivLeft.
     */
    var pagViewListener: PAGView.PAGViewListener?=null
    private var tipTitleView: TextView? = null

    init {
        initViews()
    }


    /**
     * Can run repeatedly on the same view; each call replaces the adapter and the click listener.
     */
    fun bindModel(mGoldGestationalModel: GoldGestationalModel, clickCallback: (() -> Unit)? = null) {
        tipTitleView?.text = mGoldGestationalModel.sub_title
        val data = mutableListOf<PayPeriodHealthItem>()

        // Example: day index 5 on a cycle that is not long gives a first item "5". A long cycle or
        // an index of 0 adds no day item.
        val cycleNumber = CalendarController2.getInstance().currentPeriodManager.getDayIndex()
        val isNumber = !CalendarController2.getInstance().currentPeriodManager.isLongCycle()
        if (isNumber && cycleNumber > 0) {
            data.add(PayPeriodHealthItem(cycleNumber.toString(), "", 1))
        }
        // Each updated_module entry becomes one item labelled with the localized updated string.
        mGoldGestationalModel.updated_module?.forEach {
            data.add(
                PayPeriodHealthItem(
                    it.toString(),
                    DynamicLangController.getPluginString(R.string.pay_gold_gestation_updated),
                    1
                )
            )
        }

        // True only when the unread flag (flagA) is explicitly false. A null content model passes false.
        adapter = MensHealthGridAdapter(data, mGoldGestationalModel.goldGestationalContentModel?.isFlagA == false)
        gridView?.setAdapter(adapter)
        setOnClickListener {
            Router.getInstance().open(mGoldGestationalModel.proto)
            // The delay lets the route open before the view is rebound with flagA cleared.
            postDelayed({
                afterDelay(mGoldGestationalModel, mGoldGestationalModel)
            }, 300)
            clickCallback?.invoke()
            PeriodReportBiController.instance.sendEventBi(
                PeriodReportBiController.getActionClick(),
                "hwyy_fxyqkk_hjsyq",
                "",
                3)
        }
        // flagA is true here: start from the normal image, and let the branches below choose which
        // icon shows and whether to animate.
        if(mGoldGestationalModel.goldGestationalContentModel?.isFlagA==true){
            ivLeft?.visibility=View.GONE
            ivLeftNormal?.visibility=View.VISIBLE
            ivLeftNormals?.visibility=View.GONE

            popupAnimView.visibility=View.GONE

            var path=""
            // The animation is set up again only when none exists yet or the tab changed
            if (pagViewListener!=null&&diary_tab==mGoldGestationalModel.diary_tab ){
                if (diary_tab==mGoldGestationalModel.diary_tab){
                    ivLeft?.visibility=View.VISIBLE
                    ivLeftNormals?.visibility=View.GONE
                    ivLeftNormal?.visibility=View.GONE
                    popupAnimView.visibility=View.GONE
                }
            }else{
                // Tab 1 uses ivLeftNormals, while tabs 2, 11, 12, 13 and 37 use ivLeftNormal. Any
                // other tab sets no image and keeps an empty path.
                if (mGoldGestationalModel.diary_tab==1){
                    ivLeftNormals?.visibility=View.VISIBLE
                    ivLeftNormal?.visibility=View.GONE
                    ivLeftNormals?.setImageResource(R.drawable.img_pre_period)
                    path= "assets://img_pre_period.pag"
                }else if (mGoldGestationalModel.diary_tab==2){
                    ivLeftNormal?.setImageResource(R.drawable.img_pre_love)
                    path="assets://img_pre_love.pag"
                }else if (mGoldGestationalModel.diary_tab==12){
                    ivLeftNormal?.setImageResource(R.drawable.img_pre_pailuanshizhi)
                    path="assets://img_pre_pailuanshizhi.pag"
                }else if (mGoldGestationalModel.diary_tab==13){
                    ivLeftNormal?.setImageResource(R.drawable.img_pre_baidai)
                    path="assets://img_pre_baidai.pag"
                }else if (mGoldGestationalModel.diary_tab==11){
                    ivLeftNormal?.setImageResource(R.drawable.img_pre_temp)
                    path="assets://img_pre_temp.pag"
                }else if (mGoldGestationalModel.diary_tab==37){
                    ivLeftNormal?.setImageResource(R.drawable.img_pre_luanpao)
                    path="assets://img_pre_luanpao.pag"
                }
                pagViewListener=object : PAGView.PAGViewListener{
                    override fun onAnimationStart(pagView: PAGView) {
                    }

                    override fun onAnimationEnd(pagView: PAGView) {
                    }

                    override fun onAnimationCancel(pagView: PAGView) {
                    }

                    override fun onAnimationRepeat(pagView: PAGView) {
                    }

                    override fun onAnimationUpdate(pagView: PAGView) {
                    }

                }
                // Listener, repeat count, path and start progress are set while the view is
                // hidden. It becomes visible and plays only when playPopupAnim runs 300 ms later.
                popupAnimView.addListener(pagViewListener)
                popupAnimView.setRepeatCount(1)
                popupAnimView.setPath(path)
                popupAnimView.progress = 0.0
                popupAnimView.postDelayed({
                    // Here this is the outer view, since a lambda has no receiver of its own.
                    playPopupAnim(this)
                }, 300)
            }
        }else{
            // When flagA is false or there is no content model, only the plain left icon shows.
            ivLeft?.visibility=View.VISIBLE
            ivLeftNormals?.visibility=View.GONE
            ivLeftNormal?.visibility=View.GONE
            popupAnimView.visibility=View.GONE
        }
        // Stored last so that the checks above compare against the previous bind's tab.
        diary_tab=mGoldGestationalModel.diary_tab
    }
    /**
     * The click handler passes the same model twice. Clearing flagA before rebinding sends
     * bindModel to the plain-icon branch.
     */
    private fun afterDelay(model: GoldGestationalModel, mGoldGestationalModel: GoldGestationalModel){
        PeriodReportEntranceManager.updateGoldSelection(model.diary_tab, false)
        mGoldGestationalModel.goldGestationalContentModel?.isFlagA=false
        bindModel(mGoldGestationalModel)
    }

    private fun playPopupAnim(it:PayGoldGestationalView) {
        it.popupAnimView.visibility=View.VISIBLE
        it.popupAnimView.play()
    }

    /**
     * Runs from init, so every view exists before the first bindModel. The layout inflates into
     * this FrameLayout, and popupAnimView (lateinit) is assigned here.
     */
    private fun initViews() {
        ViewFactory.from(context).getLayoutInflater().inflate(R.layout.view_pay_gold_gestational, this)
        gridView = findViewById(R.id.lg_grid)
        ivLeft = findViewById(R.id.iv_left)
        ivLeftNormal = findViewById(R.id.iv_left_normal)
        ivLeftNormals = findViewById(R.id.iv_left_normals)
        popupAnimView = findViewById(R.id.analysis_popup_anim_pv)
        tipTitleView = findViewById(R.id.tv_title_tip)
        gridView?.setDividerHeight(8f)
        // Exposure is tracked only when the current activity is a ComponentActivity.
        val activity = WatcherManager2.getInstance().activityWatcher.currentActivity
        if (activity is ComponentActivity) {
            PeriodReportBiController.instance.trackActivityExposure(
                this,
                activity,
                "hwyy_fxyqkk_hjsyq",
                "",
                3
            )
        }

    }
}
