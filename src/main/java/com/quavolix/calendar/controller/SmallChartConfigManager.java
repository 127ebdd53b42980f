/*
 * Caches the small-chart A/B configuration read from the "jl_column_chart" experiment, and drops
 * that cache when certain extended operations are dispatched. The singleton registers itself with
 * ExtendOperationDispatcher in its constructor, so it listens from first use until release is
 * called.
 */
package com.quavolix.calendar.controller;

import com.quavolix.calendar.model.SmallChartABTestModel;
import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.oblatia.sdk.core.StringUtils;
import app.AppContextHolder;

import java.util.Arrays;

/**
 * 功能简介：小图表模块ab配置
 */

public class SmallChartConfigManager implements ExtendOperationListener {
    private SmallChartABTestModel chartConfig;

    private static class InstanceHolder {
        private static SmallChartConfigManager instance = new SmallChartConfigManager();
    }

    public static SmallChartConfigManager getInstance() {
        return InstanceHolder.instance;
    }

    private SmallChartConfigManager() {
        ExtendOperationDispatcher.getInstance().addListener(this);
    }

    public SmallChartABTestModel getChartConfig() {
        // The model is built lazily. The "is_chart" value is split on commas into module names, so
        // "a,b" gives [a, b] with no trimming. With no alias or an empty string, the model keeps
        // its defaults and is still cached.
        if (chartConfig == null) {
            chartConfig = new SmallChartABTestModel();
            ABTestBean.ABTestAlias ab = ABTestManager2.getABTestAlias(AppContextHolder.getApplicationContext(), "jl_column_chart");
            if (ab != null) {
                String moduleStr = ab.getString("is_chart");
                if (!StringUtils.isEmpty(moduleStr)) {
                    String[] modules = moduleStr.split(",");
                    chartConfig.setModuleName(Arrays.asList(modules));
                }
            }
        }
        return chartConfig;
    }

    public void release() {
        ExtendOperationDispatcher.getInstance().removeListener(this);
    }

    @Override
    public void excuteExtendOperation(int operation, Object object) {
        switch (operation) {
            // Operation codes -12440 and -5000 clear the cache so the next getChartConfig rereads
            // the experiment.
            case -12440:
            case -5000:
                //清空当前缓存的配置，下次重新获取
                chartConfig = null;
                break;
        }
    }

}
