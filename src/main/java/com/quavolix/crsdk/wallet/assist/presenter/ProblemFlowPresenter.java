/*
 * Places the ads of one topic detail page once they arrive. The page fills the shared static
 * builder and calls build, which copies the base settings and then this class's fields into a new
 * presenter. handleLoadProcess later reads the answered ads, grouped by position value. It sends
 * the topic position's ads to the list adapter and their count to the scroll helper, and sends
 * non-empty header-position ads to the page's callback. Either part is skipped when its position
 * id or its target is unset.
 */
package com.quavolix.crsdk.wallet.assist.presenter;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.crsdk.adapter.CRProblemQuickAdapter;
import com.quavolix.crsdk.helper.ProblemScrollHelper;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRReportConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.wallet.assist.CRCallBack;
import com.quavolix.crsdk.wallet.library.core.WalletCallBack;

import java.util.List;
import java.util.Map;

/**
 * Puts the ads of a topic detail page into its list: the ads of the topic item position go into
 * the ad adapter among the replies, the count of them goes to the scroll helper (for the stock
 * reports), and the page's callback is told the ads of the header ("tower") position.
 */
public class ProblemFlowPresenter extends BasePresenter {
    /**
     * One builder is shared by every caller and its fields are never reset, so a setting left
     * unset for a new page keeps the value from the previous build.
     */
    private static final InBuilder inBuilder = new InBuilder();

    private RecyclerView recyclerView;
    private CRProblemQuickAdapter adapter;
    private CR_ID towerPosId;
    private CR_ID topicPosId;
    private ProblemScrollHelper scrollHelper;
    private int headerPosition;
    private int reviewsCount;
    private WalletCallBack<Object> commonCallBack;
    private CRReportConfig reportConfig;

    /** The builder the page fills before each request; build copies its values. */
    public static InBuilder getInBuilder() {
        return inBuilder;
    }

    @Override
    public void handleLoadProcess(Map<Integer, List<CRModel>> adList, CRCallBack callBack) {
        // The base handling runs first, before any ad is placed.
        super.handleLoadProcess(adList, callBack);
        if (adList == null) {
            return;
        }
        if (topicPosId != null && adapter != null) {
            // Null when the answer holds no ads for this position; it is still passed to the
            // adapter.
            List<CRModel> items = adList.get(topicPosId.value());
            if (recyclerView != null) {
                // The list is given to the adapter before its data, and only when one was set.
                adapter.setRecyclerView(recyclerView);
            }
            adapter.setInsertData(items);
            if (scrollHelper != null) {
                // The config goes in first, then the count: three topic ads give setAdCount(3),
                // and none give 0.
                scrollHelper.setReportConfig(reportConfig);
                scrollHelper.setAdCount(items == null ? 0 : items.size());
            }
        }
        if (towerPosId != null && commonCallBack != null) {
            List<CRModel> tower = adList.get(towerPosId.value());
            // Only a non-empty list reaches the callback; an answer without header ads leaves the
            // callback uncalled.
            if (tower != null && !tower.isEmpty()) {
                commonCallBack.onResult(tower);
            }
        }
    }

    public static class InBuilder extends BasePresenter.InBuilder {
        private RecyclerView recyclerView;
        private CRProblemQuickAdapter adapter;
        private CR_ID towerPosId;
        private CR_ID topicPosId;
        private ProblemScrollHelper scrollHelper;
        private int headerPosition;
        private int reviewsCount;
        private WalletCallBack<Object> commonCallBack;
        private CRReportConfig reportConfig;

        /**
         * The presenter holds the values present at build time, so later changes to the shared
         * builder don't reach it.
         */
        public ProblemFlowPresenter build() {
            ProblemFlowPresenter presenter = new ProblemFlowPresenter();
            super.build(presenter);
            presenter.recyclerView = recyclerView;
            presenter.adapter = adapter;
            presenter.towerPosId = towerPosId;
            presenter.topicPosId = topicPosId;
            presenter.scrollHelper = scrollHelper;
            presenter.headerPosition = headerPosition;
            presenter.reviewsCount = reviewsCount;
            presenter.commonCallBack = commonCallBack;
            presenter.reportConfig = reportConfig;
            return presenter;
        }

        /**
         * The setters return nothing, so builder calls can't be chained.
         */
        public void withRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public void withRecyclerAdapter(CRProblemQuickAdapter adapter) {
            this.adapter = adapter;
        }

        /** The position of the header ad. */
        public void withTowerPosId(CR_ID towerPosId) {
            this.towerPosId = towerPosId;
        }

        /** The position of the ads among the replies. */
        public void withTopicPosId(CR_ID topicPosId) {
            this.topicPosId = topicPosId;
        }

        public void withScrollHelper(ProblemScrollHelper scrollHelper) {
            this.scrollHelper = scrollHelper;
        }

        public void withHeaderPosition(int headerPosition) {
            this.headerPosition = headerPosition;
        }

        public void withReviewsCount(int reviewsCount) {
            this.reviewsCount = reviewsCount;
        }

        public void withCommonCallBack(WalletCallBack<Object> commonCallBack) {
            this.commonCallBack = commonCallBack;
        }

        public void withReportConfig(CRReportConfig reportConfig) {
            this.reportConfig = reportConfig;
        }
    }
}
