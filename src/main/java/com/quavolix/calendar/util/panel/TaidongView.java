/*
 * Panel row that opens the fetal movement record page; fillData shows its container only in
 * pregnancy mode. A click passes through AspectJFix.aroundOnClick, with a closure over {this, v,
 * joinPoint}, and handleClick logs a statistics event, routes to the record page with a position
 * parameter and records the click. The BI exposure and click hooks each add a pregnancy-mode tool
 * record with id "17", using 1 for exposure and 2 for click.
 */
package com.quavolix.calendar.util.panel;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.BiStatisticsController;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;

public class TaidongView extends BasePanelView implements View.OnClickListener {

    private TextView titleTv;
    private ImageView nextIcon;
    private View container;

    public TaidongView(Context context) {
        super(context);
        initViews();
    }

    @Override
    protected void biRecordClick() {
        super.biRecordClick();
        BiStatisticsController.getInstance().recordPregnancyModeTool("17", 2);
    }

    @Override
    protected boolean biRecordExposure() {
        // The base exposure result is ignored; this override always reports true.
        super.biRecordExposure();
        BiStatisticsController.getInstance().recordPregnancyModeTool("17", 1);

        return true;
    }

    public void initViews() {
        super.infactor(R.layout.layout_calendar_panel_taidong_record);
        container = findViewById(R.id.rl_taidong);
        container.setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.tv_panel_baby_taidong_text);
        nextIcon = (ImageView) findViewById(R.id.record_tv_taidong_next);
    }

    @Override
    public void fillData() {
        // Only the clickable container is hidden outside pregnancy mode; the layout stays
        // inflated, and the title and icon margins are still applied.
        if (mCalendarModel.isPregnancy()) {
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
        initItemTitleTv(titleTv, null);
        initRightViewMargin(nextIcon);
    }

    @Override
    public void fillResource() {
        SkinManager2.getInstance().setTextColor((TextView) findViewById(R.id.tv_panel_baby_taidong_text), R.color.black_a);
    }

    private static JoinPoint.StaticPart clickPointcut;

    static {
        initPointcut();
    }

    private static void initPointcut() {
        Factory factory = new Factory("TaidongView.java", TaidongView.class);
        clickPointcut = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.util.panel.TaidongView", "android.view.View", "v", "", "void"), 34);
    }

    /**
     * Static with the view as an explicit parameter, matching the argument array built in onClick;
     * navigation happens before the click is recorded.
     */
    static final void handleClick(TaidongView this_andThis, View v, JoinPoint joinPoint) {
        StatisticsManager.onEvent(this_andThis.mActivity, "jl-std");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("position", 44);
        Router.getInstance().navigate("oblatia:///record/taidong", hashMap);
        // Through the override above, this records both the base click and the pregnancy-tool
        // click record.
        this_andThis.biRecordClick();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] args = new Object[] {this, v, joinPoint};
            aspectJFix.aroundOnClick(new TaidongViewClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow never returns, so the original Throwable from the click chain propagates
            // unwrapped without a checked declaration.
            throw rethrow(throwable);
        }
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
