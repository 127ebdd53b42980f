/*
 * Contract for a period analysis screen: UI and data setup, loading, click listeners, an alpha
 * animation and an indicator drawn for a page type at a given ratio. Calculated results arrive as
 * a PeriodAnalysisList through a main-thread EventBus handler, and setDataContent fills the
 * content from one PeriodAnalysisCalculateModel.
 */
package app.analysis;

import com.quavolix.calendar.model.PeriodAnalysisCalculateModel;

import app.event2.PeriodAnalysisList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public interface PeriodAnalysisView {

    /** 布局相关 **/
    /**
     * 初始化UI
     */
    void initUI();
    /**
     * 初始化数据
     */
    void initData();
    /**
     * 加载数据
     */
    void loadData();

    /** 其它工具 **/
    /**
     * 开始透明度动画
     */
    void startAlphaAnimation();

    /**
     * 绘制指示器
     * @param mPageType 页面类型
     * @param at 比例
     */
    void drawIndicatorView(int mPageType, float at);

    /** 数据层 */

    /**
     * 周期分析计算数据事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    void onPeriodAnalysisCalculateModelEvent(PeriodAnalysisList list);

    /**
     * 设置点击事件
     */
     void setClickListener();
    /**
     * 设置内容信息
     */
    void setDataContent(PeriodAnalysisCalculateModel mData);

}
