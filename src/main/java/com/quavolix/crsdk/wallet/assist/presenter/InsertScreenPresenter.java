/*
 * Shows an interstitial ad for each insert position found in a parsed response, through the global
 * insert manager. InBuilder sets the callback, position id and interceptor listener. After
 * BasePresenter has filtered the response, handleLoadProcess does nothing while the download flag
 * is set. Otherwise it keeps only insert positions and sends the first model of each to the
 * manager in an OutBuilder.
 */
package com.quavolix.crsdk.wallet.assist.presenter;

import com.quavolix.crsdk.manager.CRGobalMananger;
import com.quavolix.crsdk.manager.CRInsertScreenMananger;
import com.quavolix.crsdk.manager.OpenScreenStatusMananger;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.wallet.assist.CRCallBack;

import java.util.List;
import java.util.Map;

public class InsertScreenPresenter extends BasePresenter {
    private CRInsertScreenMananger.InterceptorListener interceptorListener;
    private CR_ID crId;

    @Override
    public void handleLoadProcess(Map<Integer, List<CRModel>> adList, CRCallBack callBack) {
        super.handleLoadProcess(adList, callBack);

        //下载标记为真时不输出插屏广告
        if (OpenScreenStatusMananger.getInstance().getHWDownLoadFlag()) {
            return;
        }

        // One manager call per insert key. When both SCREEN_INSERT_HOME and TAB_VIDEO_INSERT are
        // present, handleShowInsertAD and videoTabInsert each run once, each with only the first
        // model of its list.
        for (Integer posId : adList.keySet()) {
            CR_ID crId = CR_ID.valueOf(posId);
            if (crId != null) {
                if (!isInsertAd(crId)) { // 不是插屏广告
                    continue;
                }
                List<CRModel> crModels = adList.get(posId);
                if (crModels != null && crModels.size() > 0) {
                    CRModel crModel = crModels.get(0);
                    OutBuilder outBuilder = new OutBuilder();
                    outBuilder.interceptListener = this.interceptorListener;
                    outBuilder.model = crModel;
                    // Carries the id configured on the presenter, not the id from the map key; the
                    // key's crId only chooses which manager method runs.
                    outBuilder.crId = this.crId;

                    if (crId == CR_ID.TAB_VIDEO_INSERT) { //这个是特殊处理
                        CRGobalMananger.getInstance().getInsertCRManager().videoTabInsert(outBuilder);
                    } else {
                        CRGobalMananger.getInstance().getInsertCRManager().handleShowInsertAD(outBuilder);
                    }
                }
            }
        }
    }


    public static class InBuilder extends BasePresenter.InBuilder {
        CR_ID crId;
        CRInsertScreenMananger.InterceptorListener interceptorListener;

        /**
         * Takes no argument, unlike the inherited build(BasePresenter). It fills the base fields
         * first, then the interceptor listener and crId; the setters return void, so they cannot
         * be chained.
         */
        public InsertScreenPresenter build() {
            InsertScreenPresenter presenter = new InsertScreenPresenter();
            super.build(presenter);
            presenter.interceptorListener = this.interceptorListener;
            presenter.crId = this.crId;
            return presenter;
        }

        public void withCrid(CR_ID crId){
            this.crId = crId;
        }

        public void withInterceptorListener(CRInsertScreenMananger.InterceptorListener interceptorListener) {
            this.interceptorListener = interceptorListener;
        }
    }

    public static class OutBuilder {
        public CR_ID crId;
        public CRModel model;
        public CRInsertScreenMananger.InterceptorListener interceptListener;
    }

    /**
     * Exactly four position ids count as insert positions; every other id is skipped in
     * handleLoadProcess.
     */
    public boolean isInsertAd(CR_ID cr_id) {
        if (cr_id == CR_ID.TAB_VIDEO_INSERT || cr_id == CR_ID.SCREEN_INSERT_HOME || cr_id == CR_ID.SCREEN_INSERT_COMMUNITY || cr_id == CR_ID.SCREEN_INSERT_YIMEI) {
            return true;
        }
        return false;
    }
}
