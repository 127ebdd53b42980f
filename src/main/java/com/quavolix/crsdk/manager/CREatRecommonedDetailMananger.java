/*
 * Fetches one recommendation for a food detail page, draws it into a host container, and sends
 * stock and display reports once that container is on screen. handleShowAd builds the request
 * config from a Bundle, requests data, keeps the first model for this position and draws it on the
 * main thread. The shared ReportArg holds flags for pending reports. checkReport runs from init,
 * from scrolling and after drawing, sends each pending report only while the container has a
 * visible area, and then clears that flag. init has to set the container before the data arrives,
 * because drawAd does nothing without it.
 */
package com.quavolix.crsdk.manager;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.http.NetCallBack;
import com.quavolix.crsdk.http.Response;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.CRConverUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.eat.CRCanEatOrNotBigImages;
import com.quavolix.crsdk.view.eat.CRCanEatOrNotDetailBase;
import com.quavolix.crsdk.view.eat.CRCanEatOrNotDetailTextView;
import com.quavolix.crsdk.view.eat.CRCanEatOrNotThreeImages;
import com.quavolix.crsdk.wallet.library.core.WalletCallBack;

import java.util.HashMap;
import java.util.List;

/**
 * des 吃或者不吃详情页的推荐位
 */

public class CREatRecommonedDetailMananger {
    /**
     * Bundle keys read in buildInitReqConfig; Bundle.getInt gives 0 for a key that is absent.
     */
    public static final String FOOD_ID = "food_id";
    public static final String FOOD_CATEGORY = "food_category";
    /**
     * 显示推荐位的容器
     */
    private ViewGroup container ;
    /**
     * 推荐位的请求配置
     */
    private CRRequestConfig mCRRequestConfig ;

    /**
     * posidid.value() is also the key used to pick this position's models out of the merged
     * response map.
     */
    private CR_ID pageid =CR_ID.CAN_OR_NOT_DETAIL;
    private CR_ID posidid =CR_ID.CAN_OR_NOT_DETAIL_NEW ;
    /**
     * 曝光 和 库存 实体类
     */
    private ReportArg arg ;
    /**
     * 存储曝光和库存的数据类
     */
    class ReportArg{
        /**
         * 实体 数据
         */
        CRModel model ;
        /**
         * 控制库存上报的
         */
        boolean kuncunReport = false;
        /**
         * 控制显示上报
         */
        boolean showReport = false;
    }
    /**
     * 滚动监听
     * @param scrollView
     * @param x
     * @param y
     * @param oldx
     * @param oldy
     */
    public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
        // A scroll can bring the container into view, so pending reports are checked again on
        // every scroll event.
        checkReport();
    }

    /**
     * 监听 滚动和显示上报
     */
    private void checkReport() {
        // Nothing can be reported before init has set a container.
        if (container == null){
            return;
        }
        // arg exists only after handleShowAd, so a check before it does nothing.
        if (arg == null){
            return;
        }
        Rect r = new Rect();
        // getLocalVisibleRect returns false when no part of the container is visible, so reports
        // stay pending until a later scroll shows it.
        if (!container.getLocalVisibleRect(r)){
            return ;
        }
        // The stock flag is cleared only when a config exists, so each handleShowAd call sends at
        // most one stock report.
        if (arg.kuncunReport){
            if (mCRRequestConfig != null) {
                ViewUtil.stockReport(mCRRequestConfig, 0);
                arg.kuncunReport = false ;
            }
        }
        // Set by drawAd, so each drawn model is reported as shown once.
        if (arg.showReport){
            if (arg.model != null) {
                ViewUtil.showReport(arg.model);
                arg.showReport = false;
            }
        }
    }

    /**
     * 初始化
     * @param container
     */
    public void init(ViewGroup container){
        this.container = container ;
        if (this.container != null) {
            // 这里新增一个 线条
            View view = new View(this.container.getContext());
            // A full-width line one pixel high; drawAd removes it again with removeAllViews when
            // an ad arrives.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            this.container.addView(view);
            // Sends reports here only if handleShowAd ran earlier and left them pending.
            checkReport();
        }
    }

    /**
     * 显示推荐位
     * @param data
     */
    public void handleShowAd(Bundle data, final WalletCallBack callBack){
        // 创建曝光和库存数据管理类
        arg = new ReportArg();
        // 开启默认上报库存
        arg.kuncunReport = true ;
        // 初始化请求数据
        buildInitReqConfig(data);
        // 开始请求
        CommonManager.getAdNews(mCRRequestConfig , new NetCallBack<List<CRModel>>() {
            // Failures are ignored; the stock flag set before the request stays on and can still
            // be sent on the next visible check.
            @Override
            public void onFailure(int httpCode, String msg) {
            }
            @Override
            public void onSuccess(Response<List<CRModel>> response) {
                // Models are grouped by an integer key; only the list under posidid.value() is
                // used, and only its first element.
                HashMap<Integer, List<CRModel>> map = CRConverUtil.adMergeMap(response.data);
                if (map != null && map.size() != 0){
                    List<CRModel> modes = map.get(posidid.value());
                    if (modes != null && modes.size() > 0) {
                        final CRModel mCRModel = modes.get(0);
                        // Stored before drawing so that checkReport has the model when it sends
                        // the display report.
                        arg.model = mCRModel ;
                        // The callback thread is not fixed, and views must be changed on the main
                        // thread, so other threads post the draw through a main-looper Handler.
                        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                            drawAd(mCRModel);
                        } else {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    drawAd(mCRModel);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * 显示 详情页的推荐位
     * @param mCRModel
     */
    private void drawAd(CRModel mCRModel) {
        if (mCRModel == null){
            return ;
        }
        if (this.container == null){
            return ;
        }
        // Clears the separator line and any earlier ad, so only one recommendation is shown.
        this.container.removeAllViews();
        // image_style picks the view: for example 3 gives the three-image layout, -1 text only,
        // and 0 or 2 fall back to the big image.
        CRCanEatOrNotDetailBase imgcontainer= null;
        // 1 大图, 3 三图, -1 纯文字, 其他默认大图
        if (mCRModel.image_style == 1){
            imgcontainer = new CRCanEatOrNotBigImages(this.container.getContext());
        }else if (mCRModel.image_style == 3){
            imgcontainer = new CRCanEatOrNotThreeImages(this.container.getContext());
        }else if (mCRModel.image_style == -1){
            imgcontainer = new CRCanEatOrNotDetailTextView(this.container.getContext());
        }else{
            imgcontainer = new CRCanEatOrNotBigImages(this.container.getContext());
        }
        CRCanEatOrNotDetailBase.Params params = new CRCanEatOrNotDetailBase.Params();
        params.mCRModel = mCRModel ;
        imgcontainer.setData(params);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.container.addView(imgcontainer, lp);
        // Marks the display report pending and checks at once, so a container already on screen
        // reports immediately.
        arg.showReport = true ;
        checkReport();

    }

    /**
     * 初始库存的请求数据
     * @param data
     */
    protected void buildInitReqConfig(Bundle data) {
        // This manager's hashCode identifies its stock record, both in the page refresh
        // registration and as the local stock key.
        int hashCode = hashCode();
        // Registration runs on every call, but the config is built only on the first one, so later
        // calls keep the first food ids even when the Bundle changes.
        CRController.getInstance().addPageRefresh(pageid.value(),hashCode);
        if(mCRRequestConfig == null){
            // -1 is used for both ids when no Bundle is given.
            int foodId = -1 ;
            int foodCategory = -1 ;
            if (data != null ) {
                foodId = data.getInt(FOOD_ID);
                foodCategory = data.getInt(FOOD_CATEGORY);
            }
            mCRRequestConfig = new CRRequestConfig(CRBaseReqInfo.newBuilder()
                    .withCr_id(pageid)
                    .withAd_pos(posidid)
                    .withLocalKucunKey(hashCode)
                    .withCanEatID(foodId, foodCategory)
                    .build());
        }
    }

    /**
     * Only the container is cleared; a response that arrives later reaches drawAd, which returns
     * at its container check.
     */
    public void onDestory() {
        container = null ;

    }

}
