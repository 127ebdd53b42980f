/*
 * Contract for an analysis page view. It declares setup steps for the UI, the logic, the config
 * helper and the pregnancy report entry, plus a call that loads the analysis results. It also
 * declares EventBus handlers, marked to run on the main thread, for changes to records,
 * temperature, weight, height and lactation data. Each data-change handler takes its own event
 * class, so EventBus routes it by the type of the posted event.
 */
package app.analysis;

import app.event2.LactationDataEvent;
import app.event2.CodedEvent;
import app.event2.ObjectHolder;
import app.event2.ObjectWrapper;
import app.event2.FlagPair;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public interface AnalysisPageView {



    /**
     * 初次加载 UI
     */
    void initUI();

    /**
     * 初始化逻辑相关
     */
    void initLogic();

    /**
     * 加载分析结果
     */
    void getAnalysisRank();

    /**
     * 初始化 总妊娠报表入口
     */
    void initPregnancyReportEntry();

    /**
     * 加载配置管理器
     */
    void initConfigHelper();

    /**
     * 记录数据发生变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    void onRecordEvent(CodedEvent codedEvent);

    /**
     * 体温数据发生变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    void onTemperatureChangeEvent(ObjectHolder holder);

    /**
     * 体重数据发生变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    void onWeightChangeEvent(FlagPair pair);

    /**
     * 身高数据发生变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    void onHeightChangeEvent(ObjectWrapper wrapper);

    /**
     * 哺乳数据发生变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    void onOnLactationDataEvent(LactationDataEvent event);

}
