/*
 * Ties ad models to the links they open, so that later download events can be reported against the
 * right ad. put tags each non-empty link of a CRModel with a fresh random key and keeps a soft
 * reference to the model under that key. The start, failure and success methods pull the key back
 * out of a link, find the model, and post the event through CRController together with any
 * third-party tracking URLs the model carries. Models are held softly, so a model the garbage
 * collector has reclaimed simply produces no report.
 */
package com.quavolix.crsdk.manager;

import android.text.TextUtils;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.business.manager.CRBottomDownLoadManager;
import com.quavolix.crsdk.http.ApiManager;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.TencentDownloadInfo;
import com.quavolix.crsdk.net.MoutainManager;
import com.quavolix.crsdk.util.HttpUtils;
import com.quavolix.crsdk.util.UrlUtil;
import com.oblatia.framework.download.DownloadApkInfo;
import com.oblatia.framework.download.DownloadManager;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public enum  DownloadStatisticsManager {

    INSTANCE;

    /**
     * Keys are the random strings that checkPut embeds in links; values are soft references, so
     * get() may return null once memory runs low.
     */
    private Map<String,SoftReference<CRModel>> mMapDownloading = new HashMap<>();

    /**
     * 将广告链接和 CRModel 对应，以便在下载流程的时候，直接获取 CRModel 作上报数据
     *
     * @param crModel   对应的 CRModel 数据
     */
    public void put(CRModel crModel) {
        // The model's own link fields are overwritten with the tagged versions. Each field gets
        // its own key, and every key points back to the same model.
        crModel.scheme_uri = checkPut(crModel.scheme_uri, crModel);
        crModel.download_scheme_uri = checkPut(crModel.download_scheme_uri, crModel);
        // Each non-null hot zone with a non-empty link gets its own key mapped to the parent
        // model; null zones are skipped.
        if (crModel.picture_hot_zone != null) {
            int len = crModel.picture_hot_zone.size();
            for (int i = 0; i < len; i++) {
                CRModel.HotZone hotZone = crModel.picture_hot_zone.get(i);
                if (hotZone != null) {
                    hotZone.scheme_uri = checkPut(hotZone.scheme_uri, crModel);
                }
            }
        }
        // Runs after the links are rewritten, so the registered model already carries the tagged
        // links; any exception is printed and swallowed so put still completes.
        try {
            CRBottomDownLoadManager.getInstance().registerCommonDownLoadJumpUrl(crModel);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Empty or null links come back untouched and add no entry. Otherwise a new UUID is made on
     * every call, so putting the same model twice adds new map entries rather than reusing the old
     * ones.
     */
    private String checkPut(String uri, CRModel crModel) {
        if (!TextUtils.isEmpty(uri)) {
            String idKey = UUID.randomUUID().toString();
            uri = UrlUtil.uriAddGUID(uri, idKey);
            mMapDownloading.put(idKey, new SoftReference<>(crModel));
        }
        return uri;
    }

    /**
     * 是否包含了这个广告模型数据
     *
     * @param crDesc
     * @return
     */
    public boolean hasAdReportModel(String crDesc) {
        return getAdReportModel(crDesc) != null;
    }

    /**
     * 根据广告链接获取对应的 CRModel,当广告点击事件发生的时候，将广告链接通过此方法就可以获得 CRModel，
     * 再通过 CRModel 来做上报处理
     *
     * @param crDesc        广告链接 scheme_uri
     * @return              CRModel,当 CRModel 不存在的时候，就为空
     */
    private CRModel getAdReportModel(String crDesc) {
        // Lookup goes through the key embedded in the link, not the link text; a link without a
        // key, an unknown key or a reclaimed model all give null.
        String guid = UrlUtil.getGUIDFromUri(crDesc);
        if (TextUtils.isEmpty(guid)) {
            return null;
        }
        SoftReference<CRModel> reference = mMapDownloading.get(guid);
        if(reference==null){
            return null;
        }
        return reference.get();
    }

    /**
     * 根据广告连接获取 CRModel
     * @param scheme_uri
     * @return
     */
    public CRModel getCRModel(String scheme_uri) {
        // Unlike getAdReportModel, the argument itself is used as the map key, so callers must
        // pass the key rather than a full link.
        String guid = scheme_uri;
        if (TextUtils.isEmpty(guid)) {
            return null;
        }
        SoftReference<CRModel> reference = mMapDownloading.get(guid);
        if(reference==null){
            return null;
        }
        return reference.get();
    }

    /**
     * 通用开始下载上报
     * @param scheme_uri
     * @param down_url 下载链接
     */
    public void startStatistics(String scheme_uri,String down_url) {
        statistics(scheme_uri, down_url, ACTION.DOWNLOAD_START);
    }

    /**
     * 通用下载失败上报
     *
     * @param scheme_uri
     * @param down_url
     */
    public void failureStatistics(String scheme_uri,String down_url) {
        statistics(scheme_uri, down_url, ACTION.DOWNLOAD_FAILURE);
    }

    /**
     * 通用下载成功上报
     *
     * @param scheme_uri
     * @param down_url
     */
    public void successStatistics(String scheme_uri, String down_url) {
        statistics(scheme_uri, down_url, ACTION.DOWNLOAD_SUCCESS);
    }
    /**
     * 下载后统计数据,具体的上报操作由 CRController.getInstance().postStatics(crModel, action, options); 实现
     *
     * @param crDesc    广告链接的 scheme_uri
     * @param down_url  下载地址
     * @param action    动作类型
     */
    private void statistics(String crDesc, String down_url, ACTION action) {
        // Links that never went through put, or whose model was reclaimed, are ignored without a
        // report.
        CRModel crModel = getAdReportModel(crDesc);


        if (crModel == null) {
            return;
        }

        Map<String, Object> options = new HashMap<>();
        // For models of the alternate download type, the caller's URL is replaced by the one
        // CRBottomDownLoadManager derives from the model. A null URL then becomes an empty string
        // before it goes into the options and lookups.
        if(crModel!=null && crModel.isTencentDownload()){
            down_url = CRBottomDownLoadManager.getTencentUrl(crModel);
        }
        if(down_url == null){
            down_url = "";
        }
        options.put("download_url", down_url);

        // 添加包名，可能存在为空的情况
        DownloadApkInfo apkInfo = DownloadManager.getInstance().getApkInfo(down_url);
        if (apkInfo != null && !TextUtils.isEmpty(apkInfo.getPackageName())) {
            options.put("download_package_name", apkInfo.getPackageName());
        }
        // The model is stored against the final download URL; the event is then posted, and
        // third-party tracking fires last.
        CRBottomDownLoadManager.getInstance().saveDownLoadModelOfApkUrl(down_url, crModel);
        CRController.getInstance().postStatics(crModel, action, options);
        thirdPartyStatistics(crModel,action);
    }


    /**
     *  支持第三方下载监测链接发送规则。发送时可能有多个链接需要发送，链接为通用区域定义。如果有点击id，那么需要替换到每条链接中再进行第三方上报
     * @param crModel
     * @param action
     */
    public void thirdPartyStatistics(CRModel crModel, ACTION action){
        // Only one tracking list is sent per call: start uses start_download_tracking_url with
        // code 5, download success uses over_download_tracking_url with code 7, and install
        // success uses over_install_tracking_url with code 6. Any other action, or a missing list,
        // sends nothing.
        if(crModel==null || crModel.download_tracking==null || action==null) return;
        boolean start_flag = (action==ACTION.DOWNLOAD_START && crModel.download_tracking.start_download_tracking_url!=null)?true:false;
        boolean download_success_flag = (action==ACTION.DOWNLOAD_SUCCESS && crModel.download_tracking.over_download_tracking_url!=null)?true:false;
        boolean install_success_flag = (action==ACTION.DOWNLOAD_INSTALL_SUCCESS && crModel.download_tracking.over_install_tracking_url!=null)?true:false;
        if(!(start_flag || download_success_flag || install_success_flag)) return;
        TencentDownloadInfo.TencentDownloadDetail downloadDataDetail = null;
        // Click details are looked up only for the alternate download type; otherwise
        // downloadDataDetail stays null and the placeholders are sent unchanged.
        if(crModel.isTencentDownload()){
            downloadDataDetail = CRBottomDownLoadManager.getInstance().getTencentDetailInfo(crModel);
        }
        if(start_flag){
            thirdPartyStatistics(crModel.download_tracking.start_download_tracking_url,downloadDataDetail,5);
        }else if(download_success_flag){
            thirdPartyStatistics(crModel.download_tracking.over_download_tracking_url,downloadDataDetail,7);
        }else if(install_success_flag){
            thirdPartyStatistics(crModel.download_tracking.over_install_tracking_url,downloadDataDetail,6);
        }
    }
    /**
     * Example: with click id abc and code 7, __ACTION_ID__ becomes 7 and __CLICK_ID__ becomes abc.
     * Empty entries are skipped, and each remaining URL is fetched by GET through MoutainManager
     * or HttpUtils, depending on ApiManager.useMoutain().
     */
    private  void thirdPartyStatistics(List<String> urls , TencentDownloadInfo.TencentDownloadDetail downloadDataDetail, int action){
        if(urls==null) return;
        for (String url : urls) {
            if(downloadDataDetail!=null && !TextUtils.isEmpty(downloadDataDetail.clickid)){
                url = url.replace("__ACTION_ID__",String.valueOf(action)).replace("__CLICK_ID__", downloadDataDetail.clickid);
            }
            if (!TextUtils.isEmpty(url)) {
                if (ApiManager.useMoutain()) {
                    MoutainManager.thirdMethodGet(url, null);
                } else {
                    HttpUtils.INSTANCE.get(url);
                }
            }
        }

    }
}
