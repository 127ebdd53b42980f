/*
 * Contract for a love-record analysis screen, grouped into view setup (finding views, listeners,
 * title), filling the analysis result, details, advice and chart description text, on-demand chart
 * refresh, and result handling. Chart work is driven by a ChartViewTypeModel passed to
 * handleResult and initTry2FillChart. A main-thread EventBus handler receives LoveAnalysisEvent,
 * and fillAnalysisResult gets the target chart layout passed in rather than looking it up.
 */
package app.analysis;

import android.app.Activity;
import android.widget.LinearLayout;

import com.quavolix.calendar.activity.love.LoveAnalysisEvent;
import com.quavolix.calendar.view.ChartViewTypeModel;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public interface LoveAnalysisView {


    /************* view ***************/

    /**
     * 查找view
     */
    void findView();

    /**
     * 设置点击事件
     */
    void setListener();

    /**
     * 初始化标题
     */
    void initTitle();

    /**
     * 填充分析结果
     * @param list 分析结果
     * @param hasData 有数据，尝试添加图表
     */
    void fillAnalysisResult(List<Integer> list, boolean hasData, LinearLayout mLayChart);

    /**
     * 填充细节内容
     */
    void fillData();

    /**
     * 获取建议
     */
    void getAdvice();

    /**
     * 获取图表内容的说明文字
     */
    String getLoveDescString(Calendar calendar);

    void getLoveObservable();

    /**
     * 主动刷新图表
     */
    void try2FillChart();

    /**
     * 房事分析事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    void onLoveAnalysisEvent(LoveAnalysisEvent event);

    /**************************** 处理结果 **********************/

    /**
     * 处理结果
     */
    void handleResult(Activity start, ChartViewTypeModel models);

    /**
     * 处理图表描述
     */
    void handleChartdDec(List<Integer> list);

    /**
     * 初始化并尝试填充图表
     */
    void initTry2FillChart(ChartViewTypeModel model);
}
