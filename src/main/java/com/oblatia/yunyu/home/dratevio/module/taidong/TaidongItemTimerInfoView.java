/*
 * Home-card view that shows the elapsed time and tap count of the fetal-movement record in
 * progress. It reads the record from the TaiDongHelper singleton, not from the bound TaidongData.
 * onViewInflated finds the two TextViews, onTick rewrites the time on each timer tick, and count
 * and change events refresh the count text. bindData and onToolsChanged set the clock back to
 * zeros when no record is open. Clicks go through AspectJ: onClick builds a join point and a
 * TaidongOnClickClosure around handleClick and passes them to AspectJFix.aroundOnClick.
 */
package com.oblatia.yunyu.home.dratevio.module.taidong;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.pregnancy.data.TaiDongDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.yunyu.home.dratevio.module.TaidongData;
import com.oblatia.yunyu.tools.fetal_movement.taidong.TaiDongHelper;
import com.oblatia.yunyu.tools.fetal_movement.taidong.TaiDongLog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.jetbrains.annotations.NotNull;

public class TaidongItemTimerInfoView extends TaidongItemBaseView<TaidongData> {
    /**
     * Filled by the static initializer before any instance exists.
     */
    private static JoinPoint.StaticPart clickStaticPart;
    private TextView timeText;
    final String tag = "TaidongItemTimerInfoView";
    private TextView countText;

    static {
        // Runs once at class load, so clickStaticPart is set before onClick hands it to
        // Factory.makeJP.
        initJoinPoints();
    }

    public TaidongItemTimerInfoView(Context context, AttributeSet attributeSet) { super(context, attributeSet); }

    // 织入点击切面所需的连接点
    private static void initJoinPoints() {
        Factory factory = new Factory("TaidongItemTimerInfoView.java", TaidongItemTimerInfoView.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.yunyu.home.dratevio.module.taidong.TaidongItemTimerInfoView",
                "android.view.View", "v", "", "void"), 46);
    }

    @Override
    public int getLayoutId(){
        return R.layout.item_dratevio_card_home_taidong_count_view;
    }

    @Override
    public void bindData(@NotNull TaidongData data, boolean anyChangedCell) {
        // Only the time text is reset here, and only when no record is open.
        resetTimeText();
    }

    @Override
    public void onTick(long millsPassedDuringTiming) {
        // The count is refreshed on every tick, before the null check below, since updateCountText
        // guards its own view.
        updateCountText();
        if(timeText == null){
            return;
        }
        // The elapsed time is narrowed to int before formatting, which holds for spans up to
        // Integer.MAX_VALUE ms, about 24.8 days.
        String formatTime = TaiDongHelper.Companion.getInstance().setDurationText((int) millsPassedDuringTiming,"12:00:00");
        TaiDongLog.log(tag,"intervalRange onTiming:"+formatTime);
        timeText.setText(formatTime);
    }

    /**
     * A record open in TaiDongHelper counts as timing, and both text updates depend on it.
     */
    private boolean isTiming() {
        //是否正在计时
        return TaiDongHelper.Companion.getInstance().hasRecord();
    }

    /**
     * Fetches the unfinished record again on each call; updateCountText calls it up to three times
     * per update.
     */
    private TaiDongDO getTaidongDo() {
        return TaiDongHelper.Companion.getInstance().getUnCompleteRecord();
    }

    @Override
    public void onViewInflated(){
        // Until this runs, both fields are null and every text update returns early.
        timeText = findViewById(R.id.tv_time);
        countText = findViewById(R.id.tv_count);
        updateCountText();
    }

    private void updateCountText() {
        // Outside timing the count text keeps its old value; it is not cleared.
        if (!isTiming()) {
            return;
        }
        if (countText == null || getTaidongDo() == null) {
            return;
        }
        int count = getTaidongDo().getCount_taidong();
        // The plural string is the default, and a count of exactly 1 switches to the singular one:
        // 1 picks taidong_counts_1, while 0 or 2 keep taidong_counts_more.
        String originText = DynamicLangController.getPluginFormattedString(R.string.taidong_counts_more,count);
        if(getTaidongDo().getCount_taidong() == 1){
            originText = DynamicLangController.getPluginFormattedString(R.string.taidong_counts_1,count);
        }
        // setText runs only when the text differs, so ticks that leave the count unchanged do not
        // touch the view.
        if(!originText.equals(countText.getText().toString())){
            countText.setText(originText);
        }
    }

    private void resetTimeText(){
        if(!isTiming() && timeText != null ){
            // An open record keeps its running time until the next tick overwrites it.
            timeText.setText("00:00:00");
        }
    }

    // 点击切面执行的原始方法体，无额外处理
    static final void handleClick(TaidongItemTimerInfoView target, View view, JoinPoint joinPoint) {
    }

    @Override
    public void onChanged(){
        updateCountText();
    }

    @Override
    public void onRefresh() {
    }

    /**
     * 点击事件
     * */
    @Override
    public void onClick(View v){
        try {
            // The join point ties the static part to this view and the clicked View.
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            // Order matters: TaidongOnClickClosure.run reads index 0 as the view, index 1 as the
            // clicked View and index 2 as the join point.
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new TaidongOnClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the advice leaves through rethrow unchanged, without wrapping.
            throw rethrow(throwable);
        }
    }

    @Override
    public void onToolsChanged(){
        resetTimeText();
    }

    @Override
    public void onCountChanged() {
        updateCountText();
    }

    /**
     * Erasure makes the cast to T unchecked, so checked exceptions escape without a throws clause.
     * The RuntimeException return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
        throw (T) ex;
    }

}
