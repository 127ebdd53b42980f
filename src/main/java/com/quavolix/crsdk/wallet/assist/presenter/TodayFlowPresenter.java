package com.quavolix.crsdk.wallet.assist.presenter;

import com.quavolix.crsdk.adapter.TodaySybeRoAdapter;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRReportConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.wallet.assist.CRCallBack;

import java.util.List;
import java.util.Map;

/**
 * Puts the ads of the "today" tips list into its adapter: the ads answered for the item position
 * go between the tips at their ordinals, and the adapter reports stock and shows with the given
 * report config.
 */
public class TodayFlowPresenter extends BasePresenter {
    /**
     * The builder the page fills before each request; build copies its values, so the page may
     * fill it again for the next one.
     */
    public static final InBuilder inBuilder = new InBuilder();

    private TodaySybeRoAdapter adapter;
    private CR_ID pageId;
    private CR_ID posId;
    private int tipCount;
    private CRReportConfig reportConfig;

    @Override
    public void handleLoadProcess(Map<Integer, List<CRModel>> adList, CRCallBack callBack) {
        super.handleLoadProcess(adList, callBack);
        if (adapter == null || adList == null) {
            return;
        }
        // Without an item position the ads answered for the page are used.
        CR_ID key = posId != null ? posId : pageId;
        if (key == null) {
            return;
        }
        adapter.setReportConfig(reportConfig);
        adapter.setInsertData(adList.get(key.value()), tipCount);
    }

    public static class InBuilder extends BasePresenter.InBuilder {
        private TodaySybeRoAdapter adapter;
        private CR_ID pageId;
        private CR_ID posId;
        private int tipCount;
        private CRReportConfig reportConfig;

        public TodayFlowPresenter build() {
            TodayFlowPresenter presenter = new TodayFlowPresenter();
            super.build(presenter);
            presenter.adapter = adapter;
            presenter.pageId = pageId;
            presenter.posId = posId;
            presenter.tipCount = tipCount;
            presenter.reportConfig = reportConfig;
            return presenter;
        }

        public void withTodaySybeRoAdapter(TodaySybeRoAdapter adapter) {
            this.adapter = adapter;
        }

        public void withPageId(CR_ID pageId) {
            this.pageId = pageId;
        }

        public void withPosId(CR_ID posId) {
            this.posId = posId;
        }

        /** How many tips the list holds; ads placed after the last tip are dropped. */
        public void withTipCount(int tipCount) {
            this.tipCount = tipCount;
        }

        public void withReportConfig(CRReportConfig reportConfig) {
            this.reportConfig = reportConfig;
        }
    }
}
