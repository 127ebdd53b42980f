/*
 * Decides whether an insert-screen ad is requested, and for which position, from listeners
 * registered in a Build. awakenInsertAd first asks every listener's interceptorAll, and any true
 * stops everything. Then it asks each listener's interceptorBefore in turn; the first one
 * returning one of four known ids starts a request and ends the loop. Each listener returning any
 * other value receives NO_REQUEST. requestInsertAd reports stock, then passes a presenter and a
 * request config to a new PresenterManager and sends them; the outcome comes back through
 * interceptionAfter. withBuild must come first, or awakenInsertAd returns at once.
 */
package com.quavolix.crsdk.manager;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.http.Response;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.wallet.assist.CRCallBack;
import com.quavolix.crsdk.wallet.assist.PresenterManager;
import com.quavolix.crsdk.wallet.assist.presenter.InsertScreenPresenter;
import com.quavolix.crsdk.wallet.assist.req.RequestConfig;

import java.util.LinkedList;
import java.util.List;

/**
 * description 控制器 主要负责判断请求时机 和顺序的
 */

public class CRInsertScreenMananger {

    private volatile static CRInsertScreenMananger Instance;

    private CRInsertScreenMananger() {
    }

    private Build mBuild;

    /**
     * The method is synchronized and also double-checks inside a class lock.
     */
    public static synchronized CRInsertScreenMananger getInstance() {
        if (Instance == null) {
            synchronized (CRInsertScreenMananger.class) {
                if (Instance == null) {
                    Instance = new CRInsertScreenMananger();
                }
            }
        }
        return Instance;
    }

    /**
     * 对库存进行刷新
     */
    private void reportKunCun(CR_ID Crid, CR_ID posid) {
        // The singleton's hashCode is the stock key, so every request made through this manager
        // shares the same key.
        CRController.getInstance().addPageRefresh(Crid.value(), hashCode());
        ViewUtil.stockReport(Crid, posid, hashCode(), 0);
    }
    public void withBuild(Build build) {
        mBuild = build;
    }
    public void awakenInsertAd() {

        if (mBuild == null) {
            return;
        }
        // 全局拦截
        for (InterceptorListener interceptorListener : mBuild.interceptorListenerList) {
            if (interceptorListener == null) {
                continue;
            }
            // One listener returning true is enough to block all requests, whatever the others
            // return.
            if (interceptorListener.interceptorAll()) {
                // 被拦截了
                return;
            }
        }
        // 有些情况 不进行 处理
        for (InterceptorListener interceptorListener : mBuild.interceptorListenerList) {
            if (interceptorListener == null) {
                continue;
            }
            // For example, if listener A returns null and B returns SCREEN_INSERT_HOME, A gets
            // NO_REQUEST, B starts the home request, and listeners after B are never asked.
            CR_ID ret = interceptorListener.interceptorBefore();
            if (ret == CR_ID.SCREEN_INSERT_HOME) {
                showHomeAd(interceptorListener);
                return ;
            }else if (ret == CR_ID.TAB_VIDEO_INSERT){
                showVideoAd(interceptorListener);
                return ;
            }else if (ret == CR_ID.SCREEN_INSERT_COMMUNITY){
                // Community and YIMEI use the same path, both under the SCREEN_INSERT page id.
                showCommunityAd(ret,interceptorListener);
                return ;
            }else if (ret == CR_ID.SCREEN_INSERT_YIMEI){
                showCommunityAd(ret,interceptorListener);
                return ;
            }else {
                interceptorListener.interceptionAfter(INSERT_ACTION.NO_REQUEST);
                continue ;
            }
        }
    }

    /**
     * 请求
     * @param interceptorListener
     */
    protected void showCommunityAd(CR_ID posId,final InterceptorListener interceptorListener) {
        // All three request paths pass addPosId as true.
        requestInsertAd(CR_ID.SCREEN_INSERT,posId,true,interceptorListener);
    }

    /**
     * 首页插屏 请求广告
     * @param interceptorListener
     */
    protected void showHomeAd(final InterceptorListener interceptorListener) {
        requestInsertAd(CR_ID.SCREEN_INSERT, CR_ID.SCREEN_INSERT_HOME,true,interceptorListener);
    }
    /**
     * 视频插屏
     * @param interceptorListener
     */
    protected void showVideoAd(final InterceptorListener interceptorListener){
        // Video uses the TAB_VIDEO page id, while home and community use SCREEN_INSERT.
        requestInsertAd(CR_ID.TAB_VIDEO, CR_ID.TAB_VIDEO_INSERT,true,interceptorListener);
    }
    /**
     * 插屏广告的请求
     *
     * @param interceptorListener
     */
    private void requestInsertAd(CR_ID crA, final CR_ID posId, final boolean addPosId, final InterceptorListener interceptorListener) {
        // 上报 库存
        reportKunCun(crA, posId);

        // 请求 回调
        CRCallBack crCallBack = new CRCallBack() {
            // Each outcome maps to one action for the listener; noAd and noAllAd both map to
            // NO_DATA, and onMoreSucessful reports nothing.
            @Override
            public void onSucessful(Response<List<CRModel>> data) {
                if (interceptorListener != null) {
                    interceptorListener.interceptionAfter(INSERT_ACTION.DATA_SUCESSFUL);
                }
            }

            @Override
            public void onFailure(int httpCode, String msg) {
                if (interceptorListener != null) {
                    interceptorListener.interceptionAfter(INSERT_ACTION.DATA_FAILURE);
                }
            }

            @Override
            public void noAd(CR_ID mCR_id) {
                if (interceptorListener != null) {
                    interceptorListener.interceptionAfter(INSERT_ACTION.NO_DATA);
                }
            }

            @Override
            public void noAllAd() {
                if (interceptorListener != null) {
                    interceptorListener.interceptionAfter(INSERT_ACTION.NO_DATA);
                }
            }

            @Override
            public void onMoreSucessful(Response<List<CRModel>> listResponse) {
            }
        };

        // The presenter also gets the listener, in addition to the callback built above.
        InsertScreenPresenter.InBuilder inBuilder = new InsertScreenPresenter.InBuilder();
        inBuilder.withInterceptorListener(interceptorListener);
        inBuilder.withCrid(crA);
        inBuilder.withCallBack(crCallBack);
        InsertScreenPresenter presenter = inBuilder.build();
        // 请求 管理
        RequestConfig.InsertRequestConfig requestConfig = new RequestConfig.InsertRequestConfig();
        requestConfig.withCrid(crA);
        requestConfig.withPosid(posId);
        requestConfig.withAddPosId(addPosId);
        // A new PresenterManager is made for each request; sendTarget is called last, after the
        // config and presenter have been added.
        PresenterManager presenterManager = new PresenterManager();
        presenterManager.addConfig(requestConfig);
        presenterManager.addPresenter(presenter);
        presenterManager.sendTarget();
    }

    public static class Build {
        /**
         * A LinkedList keeps insertion order, which is the order in which awakenInsertAd asks the
         * listeners.
         */
        private List<InterceptorListener> interceptorListenerList = new LinkedList<>();
        private String mCityID;

        // 城市ID
        public void withCityID(String cityID) {
            mCityID = cityID;
        }

        public void withInterceptorListener(InterceptorListener interceptorListener) {
            // Null listeners are dropped here, though awakenInsertAd still skips nulls too.
            if (interceptorListener == null) {
                return;
            }
            interceptorListenerList.add(interceptorListener);
        }
    }

    /**
     * 拦截器
     */
    public interface InterceptorListener {
        /**
         * 全局拦截
         *
         * @return 返回true 所有的请求全部拦截
         */
        boolean interceptorAll();

        /**
         * 具体的拦截机制
         *
         * @return 不显示 就返回 null
         */
        CR_ID interceptorBefore();

        /**
         * 请求结果回调
         */
        void interceptionAfter(INSERT_ACTION action);

        /**
         * 界面 消失
         */
        void onDismiss();

    }

    /**
     * 插屏 请求结果
     */
    public static enum INSERT_ACTION {
        /**
         * value() returns these codes; for example DATA_FAILURE gives 3.
         */
        NO_REQUEST(0),
        NO_DATA(1),
        DATA_SUCESSFUL(2),
        DATA_FAILURE(3),
        DATA_MODEL_FAILURE(4),
        DATA_OVERTIME(5);

        private int nCode;

        INSERT_ACTION(int nCode) {
            this.nCode = nCode;
        }

        public int value() {
            return nCode;
        }

        /**
         * An instance method that scans every constant, so it has to be called on a constant:
         * NO_DATA.valueOf(2) returns DATA_SUCESSFUL, and an unknown code returns null.
         */
        public INSERT_ACTION valueOf(int nCode) {
            for (INSERT_ACTION status : INSERT_ACTION.values()) {
                if (status.nCode == nCode) {
                    return status;
                }
            }
            return null;
        }
    }

}
