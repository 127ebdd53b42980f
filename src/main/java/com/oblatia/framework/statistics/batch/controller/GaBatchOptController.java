/*
 * Uploads stored GA beans in batches on a dedicated handler thread. A trigger posts one message,
 * and handling it drains the normal channel first and then the TCP-host channel. Each pass reads
 * one channel's beans from the DAO, converts them to remote form and posts them to "/batch" with
 * user and token headers. On success it deletes the sent rows, and rows whose deletion keeps
 * failing move to a pending list that is retried after the next successful upload. A pass returns
 * true only when beans remain for that channel, which drives the repeat loops.
 */
package com.oblatia.framework.statistics.batch.controller;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.AppContextHolder;
import app.FrameworkClient;

import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.statistics.GaConstant;
import com.oblatia.framework.statistics.GaErrorReporter;
import com.oblatia.framework.statistics.GaHttpBizProtocol;
import com.oblatia.framework.statistics.batch.db.GaBean;
import com.oblatia.framework.statistics.batch.db.GaDao;
import com.oblatia.framework.summer.IConfig;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class GaBatchOptController {
    private static final String TAG = "GaBatchOptController-GaTemp";
    private static volatile GaBatchOptController instance;
    private HandlerThread thread;
    private Handler handler;

    //当数据因为某种原因，本地多次删除失败，会将对应的数据放入待删除列表，等待下次上传成功时去删除
    private List<GaBean> pendingList = Collections.synchronizedList(new ArrayList<GaBean>());

    public GaBatchOptController() {
        // Each construction starts its own HandlerThread, so uploads run on its looper, off the
        // caller's thread.
        if (thread == null) {
            thread = new HandlerThread("ga-batch-thread");
            thread.start();
            handler = new Handler(thread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Any message runs one full batch upload. Exceptions are caught so the looper
                    // thread keeps running.
                    super.handleMessage(msg);
                    try {
                        doBatchUpload(AppContextHolder.getContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }
    }

    /**
     * Returns true only when isFiexdOldData is set, the upload succeeded and the DAO still has
     * beans for this channel. Any failure, a "0" uid or an exception returns false.
     */
    private boolean uploadList(Context context, String headUri, List<GaBean> gaBeanList, List<GaBean.GaRemote> gaList,
                               boolean isTcpHost, GaDao gaDao, boolean isFiexdOldData) {
        try {
            if (gaList != null) {
                Logger2.debug(TAG, "Ga List size= " + gaList.size() + " isTcpHost?" + isTcpHost + "  isFiexdOldData");
            }
            if (gaList == null || gaList.size() == 0) {
                return false;
            }
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("data", gaList);
            JsonRequestParams jsonParams = new JsonRequestParams(params);
            String url = GaConstant.getUrl(context, headUri, isTcpHost);
            Logger2.info(TAG, "开始同步: url=" + url);
            GaHttpBizProtocol bizProtocol =(GaHttpBizProtocol)buildProtocol(context);
            // A user id of 0 skips the request and leaves the rows for a later pass.
            if ("0".equals(bizProtocol.getParams().get("-uid"))) {
                Logger2.debug(TAG, "Ga同步失败，uid为0，等待下一次");
                return false;
            }
            HttpResult result = new HttpHelper().execute(url, 1, bizProtocol, jsonParams);
            boolean isSuccess = HttpResult.isSuccess(result);
            if (isSuccess) {
                Logger2.info(TAG, "Ga同步成功");
                String failMessage = null;
                try {
                    // Pending rows are deleted only after a successful upload. The list is cleared
                    // only if that delete reports no failure message.
                    if (pendingList != null && pendingList.size() > 0) {
                        failMessage = gaDao.deleteBeans(pendingList);
                        if (StringUtils.isEmpty(failMessage)){
                            pendingList.clear();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int numsOfDelete = 0;
                // Up to three delete attempts with 500 ms pauses. For example, two failures and
                // then a success break out with an empty message after about one second of sleep.
                do {
                    failMessage = gaDao.deleteBeans(gaBeanList);
                    if (StringUtils.isEmpty(failMessage)) {
                        break;
                    }
                    Logger2.error(TAG, "删除失败：" + gaBeanList.size() + " 重试删除：" + numsOfDelete + "  failMessage:" + failMessage);
                    numsOfDelete++;
                    Thread.sleep(500);
                } while (numsOfDelete < 3);
                // After three failed attempts the whole sent batch joins pendingList, to be
                // deleted after a later successful upload.
                if (!StringUtils.isEmpty(failMessage)) {
                    GaErrorReporter.getInstance().reportError("deleteAllList failMessage:" + failMessage);
                    pendingList.addAll(gaBeanList);
                }
                // Re-querying the channel decides whether the caller loops. It also reports the
                // removed count and the remaining count to the temp controller.
                if (isFiexdOldData) {
                    List<GaBean> gaBeans = gaDao.getBeans(isTcpHost);
                    List<GaBean.GaRemote> remoteList = gaDao.convertToRemote(gaBeans);
                    if (remoteList != null && remoteList.size() > 0) {
                        GaTempController.getInstance().onUploadSuccess(isTcpHost, gaBeanList.size(), remoteList.size());
                        return true;
                    } else {
                        GaTempController.getInstance().onUploadSuccess(isTcpHost, gaBeanList.size(), 0);
                    }
                }
            } else {
                Logger2.info(TAG, "Ga同步失败，等待下一次");
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            GaErrorReporter.getInstance().reportError("uploadGa doPostException exception:" + e.getMessage());
            return false;
        }
    }

    /**
     * Drains the normal channel, then the TCP-host channel. Each loop repeats while uploadPending
     * reports leftovers.
     */
    private void doBatchUpload(Context context) {
        try {
            try {
                Logger2.info(TAG, "=》执行批量上传规则：doUploadGaBatchOpt isFiexdOldData");
                boolean isFixedOldData = true;
                /** 先上传所有普通数据，再上传所有TCP主通道数据 * */
                boolean isTcpHost = false;
                int numsNormal = 0;
                /** 普通 */
                while (uploadPending(context, isTcpHost, isFixedOldData)) {
                    try {
                        numsNormal++;
                        // At most 11 uploadPending calls per channel per trigger. The eleventh
                        // true makes the count 11 and breaks, and the remaining rows wait for the
                        // next trigger.
                        if (numsNormal > 10) {
                            break;
                        }
                        GaTempController.getInstance().onUploadUnfinished(isTcpHost);
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                /** TCP主通道 */
                isTcpHost = true;
                int numsTcp = 0;
                while (uploadPending(context, isTcpHost, isFixedOldData)) {
                    try {
                        numsTcp++;
                        if (numsTcp > 10) break;
                        GaTempController.getInstance().onUploadUnfinished(isTcpHost);
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                GaErrorReporter.getInstance().reportError("doUpdateGaBatch Exception:" + e.getMessage());
            }

        } finally {
        }
    }

    /**
     * Double-checked locking on a volatile field, so only one controller and one thread are
     * created.
     */
    public static GaBatchOptController getInstance() {
        if (instance == null) {
            synchronized (GaBatchOptController.class) {
                if (instance == null) {
                    instance = new GaBatchOptController();
                }
            }
        }
        return instance;
    }

    /**
     * Fills the default params plus uid and the current main tab, then adds at most one auth
     * header. The real token gets the "XDS " prefix; otherwise the virtual token gets "VDS "; if
     * both are empty, neither header is added. An exception partway still returns the protocol
     * with whatever was already set.
     */
    private HttpBizProtocol buildProtocol(Context context) {
        GaHttpBizProtocol bizProtocol = new GaHttpBizProtocol(context);
        try {
            bizProtocol.fillDefaultParams();
            bizProtocol.putParam("-uid", String.valueOf(FrameworkClient.getInstance().getUserId()));
            bizProtocol.putParam("maintab", WatcherManager2.getInstance().getActivityWatcher().getCurrentMainTab());
            String token = FrameworkClient.getInstance().getVirtualToken();
            String realToken = FrameworkClient.getInstance().getRealToken();
            if (!StringUtils.isEmpty(realToken)) {
                bizProtocol.putParam("Authorization", "XDS " + realToken);
            } else if (!StringUtils.isEmpty(token)) {
                bizProtocol.putParam("Authorization-Virtual", "VDS " + token);
            }
        } catch (Exception e) {
            e.printStackTrace();
            GaErrorReporter.getInstance().reportError("getProtocol exception:" + e.getMessage());
        }
        return bizProtocol;
    }

    public void triggerUpload() {
        try {
            // Drops any queued trigger before posting, so a burst of calls collapses to one queued
            // upload. A run already in progress is not interrupted.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(0);
            Logger2.info(TAG, "=》触发doUploadGaBatchOpt");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 没有配置或配置关闭批量上传时返回true
     */
    public boolean isBatchDisabled(Context context) {
        // An exception while reading the config returns false, so batching stays on.
        try {
            IConfig config = ProtocolInterpreter.getDefault().create(IConfig.class);
            return config == null || config.getStatus(context, "disableGaBatchOpt");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Synchronized, so direct callers and the handler thread never run two passes at once on this
     * instance. Returns false with no network, no stored beans or on an exception; otherwise it
     * returns uploadList's result.
     */
    public synchronized boolean uploadPending(Context context, boolean isTcpHost, boolean isFiexdOldData) {
        try {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return false;
            }
            GaDao gaDao = GaDao.getInstance(context);
            List<GaBean> gaListOrign = gaDao.getBeans(isTcpHost);
            if (gaListOrign == null || gaListOrign.size() == 0) {
                Logger2.info(TAG, "gaListOrign size is 0");
                return false;
            }
            // The original beans are kept alongside the converted ones because the originals are
            // what get deleted after upload.
            List<GaBean.GaRemote> gaList = gaDao.convertToRemote(gaListOrign);
            return uploadList(context, "/batch", gaListOrign, gaList, isTcpHost, gaDao, isFiexdOldData);
        } catch (Exception e) {
            e.printStackTrace();
            GaErrorReporter.getInstance().reportError("uploadGa exception:" + e.getMessage());
            return false;
        }
    }
}
