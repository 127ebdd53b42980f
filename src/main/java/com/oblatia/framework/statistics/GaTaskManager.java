/*
 * Routes analytics events either into a local batch store or to an HTTP upload on a worker pool,
 * and falls back to the store when a live send cannot complete. upload tags the event with an
 * experiment value, then checks the configured batch paths: batch events go through saveBatch to
 * GaHelper, others are queued on executor, where sendViaHttp builds headers, fetches statinfo
 * through AspectjUtil and posts the attributes. TCP sends run on tcpExecutor through TcpUploadTask
 * and uploadTcp, and their result callback routes failures back into saveBatch or submitHttp.
 * upload, uploadTcp, sendViaHttp, saveToDb and saveBatch are synchronized on the single instance,
 * so HTTP sends run one at a time even though the pool has several threads.
 */
package com.oblatia.framework.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.common.VarargsCallback;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.protocol.interfaces.IGaTcp;
import com.oblatia.framework.statistics.batch.controller.GaHelper;
import com.oblatia.framework.statistics.batch.db.GaBean;
import com.oblatia.framework.statistics.batch.db.GaDao;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.mountain.HttpResult;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.oblatia.sdk.common.http.mountain.RequestBuilder;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import abtest.AbTestManager;
import app.AppContextHolder;
import framework.util.GaTaskUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class GaTaskManager {
    private static final String TAG = "Ga-Agent-GaTaskManager-GaTemp";
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 processors the pools keep 5 core threads and may grow to 9; threads above the core
     * count end after 30 idle seconds.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE_SECONDS = 30;
    /**
     * A pool grows past its core size only once these 512 queue slots are full, and with
     * AbortPolicy any further submit throws RejectedExecutionException to the caller.
     */
    private static final int QUEUE_CAPACITY = 512;

    /**
     * Package-visible so TcpUploadCallback can queue RetryUploadRunnable on it; it also runs
     * TcpUploadTask jobs.
     */
    ThreadPoolExecutor tcpExecutor;
    /**
     * Runs the sendViaHttp jobs queued by submitHttp.
     */
    private ThreadPoolExecutor executor;

    /**
     * volatile so the double-checked creation in getInstance hands other threads a fully built
     * object.
     */
    private volatile static GaTaskManager instance;
    private Context context;

    private GaTaskManager() {
        context = AppContextHolder.getContext();
        if (executor == null) {
            // Both pools share sizes, queue bound and abort policy but are separate objects, so
            // HTTP jobs and TCP jobs never compete for the same queue slots; only the thread-name
            // prefix differs.
            BlockingQueue<Runnable> queue = new ArrayBlockingQueue<Runnable>(QUEUE_CAPACITY);
            RejectedExecutionHandler rejectHandler = new ThreadPoolExecutor.AbortPolicy();
            executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                    KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                    queue, new GaThreadFactory("ga"), rejectHandler);
        }
        if (tcpExecutor == null) {
            BlockingQueue<Runnable> queue = new ArrayBlockingQueue<Runnable>(QUEUE_CAPACITY);
            RejectedExecutionHandler rejectHandler = new ThreadPoolExecutor.AbortPolicy();
            tcpExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                    KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                    queue, new GaThreadFactory("ga-tcp"), rejectHandler);
        }
    }

    /**
     * The first null check skips locking once the instance exists; the second, inside the block,
     * stops two racing threads from each building one.
     */
    public static GaTaskManager getInstance() {
        if (instance == null) {
            synchronized (GaController.class) {
                if (instance == null) {
                    instance = new GaTaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param task
     * @return false : 处理过程中出现异常，
     * true:任务已交给批量或实时上报
     */
    public synchronized boolean upload(GaTask task) {
        try {

            context = AppContextHolder.getContext();
            task.getType();
            // path is read before the later null check on getGaBean, so a task without a bean
            // throws here and upload returns false through the outer catch.
            final String path = task.getGaBean().path;
            final VarargsCallback callback = task.getCallback();
            // Taken once, so the stored bean and any later retry keep the time of this call rather
            // than the time of the send.
            final long timestamp = System.currentTimeMillis();
            final GaIntlController gaIntlController = GaIntlController.INSTANCE;

            // Stays empty if the lookup throws, and an empty value leaves the bean's exp
            // unchanged.
            String exp = "";
            try {
                String tcpAndExp = AbTestManager.getInstance().getTcpAndExp();
                // An empty combined value falls back to getExp.
                if (StringUtils.isEmpty(tcpAndExp)) {
                    AbTestManager.getInstance().getTcpExp();
                    exp = AbTestManager.getInstance().getExp();
                } else {
                    // "true&A1" splits into ["true", "A1"] and exp becomes "A1"; "true&" splits
                    // into just ["true"], so it takes the getExp fallback.
                    String[] tcpAndExpArray = tcpAndExp.split("&");
                    if (tcpAndExpArray != null && tcpAndExpArray.length >= 2) {
                        Boolean.parseBoolean(tcpAndExpArray[0]);
                        exp = tcpAndExpArray[1];
                    } else {
                        AbTestManager.getInstance().getTcpExp();
                        exp = AbTestManager.getInstance().getExp();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (task.getGaBean() != null && !StringUtils.isEmpty(exp)) {
                task.getGaBean().exp = exp;
            }

            try {
                // The same experiment value computed above is passed on as uuidAndExp for the HTTP
                // path.
                if (gaIntlController.getConfig().isBatchPath(path)) {
                    saveBatch(task, callback, timestamp, gaIntlController, false);
                } else {
                    submitHttp(task, callback, timestamp, false, exp);
                }
            } catch (Exception e) {
                e.printStackTrace();
                GaErrorReporter.getInstance().reportError("uploadBatch2 exception:" + e.getMessage());
            }

            // Debug only: reads the whole unsent batch list on every upload to log when it holds
            // more than 20 beans.
            if (ConfigManager.getInstance(AppContextHolder.getContext()).isDebug()) {
                List<GaBean> listDb = GaDao.getInstance(context).getBeans(false);
                if (listDb != null && listDb.size() > 20) {
                    Logger2.info(TAG, "GaTemp \u6279\u91cf\u6570\u636e\u5e93\u4e2d\u8d85\u8fc720\u6761:" + listDb.size());
                }
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Queues a TCP send and returns true at once; the outcome arrives later through
     * TcpUploadCallback, and a full queue makes submit throw here instead.
     */
    private boolean submitTcp(final String path, final GaTask task, final VarargsCallback callback, final long timestamp, final String uuidAndExp, final EventType type, final GaIntlController gaIntlController) {
        tcpExecutor.submit(new TcpUploadTask(this, path, task, type, uuidAndExp, gaIntlController, callback, timestamp));
        return true;
    }

    final synchronized void uploadTcp(String path, HashMap<String, Object> concatParams, EventType type, String uuidAndExp, final TcpResultListener tcpResultListener) {
        try {
            // Only app-create, page and fragment events count as real-time for the common
            // parameters.
            boolean isRealTime = type == EventType.TYPE_APP_CREATE || type == EventType.TYPE_PAGE || type == EventType.TYPE_FRAGMENT;

            HashMap<String, Object> params = new HashMap<>();
            params.putAll(GaIntlController.INSTANCE.getTcpCommonParams(context, isRealTime, uuidAndExp));
            // attributes and path are put after putAll, so they replace any same-named keys from
            // the common parameters.
            params.put("attributes", new JSONObject(concatParams));

            params.put("path", path);

            String s = new JSONObject(params).toString();
            // tcpResultListener is passed on; on this path uploadTcp itself never calls it.
            ProtocolInterpreter.getDefault().create(IGaTcp.class).onUploadGaByTcp(s, tcpResultListener);

        } catch (Exception e) {
            e.printStackTrace();
            GaErrorReporter.getInstance().reportError("uploadTcp inner exception:" + e.getMessage());
            // An exception before hand-off reports ret and status of -1, which TcpUploadCallback
            // treats as a failed send and resends.
            if (tcpResultListener != null) {
                tcpResultListener.onResult(-1, -1, 80, "", "");
            }
        }
    }

    /**
     * Static descriptions of the two statinfo call sites, built once by initJoinPoints in the
     * static initializer.
     */
    private static JoinPoint.StaticPart statInfoCallPart;
    private static JoinPoint.StaticPart statInfoCachedCallPart;

    static {
        initJoinPoints();
    }

    /**
     * callback runs in finally, so it fires once whether the send succeeded, the bean was stored,
     * or an exception was caught.
     */
    private synchronized void sendViaHttp(final VarargsCallback callback, final long timestamp, final GaTask task, boolean isTcpHost, String uuidAndExp) {
        try {
            HttpBizProtocol protocal = createProtocol(task.getType(), uuidAndExp);
            GaBean bean = task.getGaBean();
            // data serves both as the request headers and as the map given to notifyListener.
            final Map<String, String> data = protocal.generate();
            //添加前app的一些参数
            if (!TextUtils.isEmpty(bean.source)) {
                data.put("source", bean.source);
            }
            if (!TextUtils.isEmpty(bean.maintab)) {
                data.put("maintab", bean.maintab);
            }

            if (!TextUtils.isEmpty(bean.history)) {
                data.put("history", bean.history);
            }

            // When the -uid header is "0" the event is stored with its timestamp instead of being
            // sent, the same as when no network is available.
            if ("0".equals(data.get("-uid"))) {
                saveToDb(task, timestamp, isTcpHost);
                return;
            }

            if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getApplication())) {
                saveToDb(task, timestamp, isTcpHost);
                return;
            }

            String url = task.getGaBean().path;
            // A path with no slash gets one prefixed: "event" becomes "/event", while "a/b" stays
            // as is.
            if (url != null && !url.contains("/")) {
                url = "/" + url;
            }

            // isTcpHost is true when this send is a fallback after a failed TCP send, and it
            // chooses the host.
            String hostPath = GaConstant.getHost(context, isTcpHost);
            // statinfo 通过 AspectJ 织入的 ChannelUtil.getStatisticInfo 调用获得
            if (!data.containsKey("statinfo")) {
                // No statinfo header yet: a join point for the direct lookup is built and
                // AspectjUtil's handler produces the value, with StatInfoClosure2 running the
                // lookup when the handler proceeds.
                Context statContext = context;
                String statUrl = hostPath + url;
                JoinPoint joinPoint = Factory.makeJP(statInfoCallPart, this, null, statContext, statUrl);
                AspectjUtil aspect = AspectjUtil.aspectOf();
                data.put("statinfo", (String) aspect.handleGlobalGetDeviceInfo(
                        new StatInfoClosure2(new Object[]{this, statContext, statUrl, joinPoint}).linkClosureAndJoinPoint(4096)));
            } else {
                // An existing statinfo header is dropped and refilled through the cached-variant
                // closure; both branches end in ChannelUtil.getStatisticInfo with the context and
                // host plus path.
                data.remove("statinfo");
                Context statContext = context;
                String statUrl = hostPath + url;
                JoinPoint joinPoint = Factory.makeJP(statInfoCachedCallPart, this, null, statContext, statUrl);
                AspectjUtil aspect = AspectjUtil.aspectOf();
                data.put("statinfo", (String) aspect.handleGlobalGetDeviceInfo(
                        new StatInfoCachedClosure(new Object[]{this, statContext, statUrl, joinPoint}).linkClosureAndJoinPoint(4096)));
            }

            Logger2.info(TAG, "\u5904\u7406\u5b9e\u65f6\u6d88\u606f\uff1a" + url);
            // Posts to the same host used for statinfo, with the bean's attributes as the body.
            RequestBuilder builder = Mountain.newInstance(GaConstant.getHost(context, isTcpHost), null).createRequestBuilder().method("POST").path(url);
            builder = builder.setBody(task.getGaBean().attributes);
            final String finalUrl = url;

            for (Map.Entry<String, String> entry : data.entrySet()) {
                try {
                    // A header that addHeader rejects is skipped, so one bad value does not stop
                    // the send.
                    builder.addHeader(entry.getKey(), entry.getValue());
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            HttpResult result = null;

            try {
                // An execution error leaves result null, which counts as a failure below.
                result = builder.build().execute();
            } catch (Exception e) {
                e.printStackTrace();

            }

            // A missing or unsuccessful response stores the bean with the isTcpHost flag so it
            // stays in the store.
            if (result == null || !result.isSuccessful()) {
                saveToDb(task, timestamp, isTcpHost);
            }
            try {
                // Listeners are notified after every attempt that reaches this point, whether or
                // not the post succeeded.
                GaIntlController.INSTANCE.notifyListener(finalUrl, "POST", data, task.getGaBean().attributes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception mye) {
            mye.printStackTrace();
            GaErrorReporter.getInstance().reportError(" handleThread :" + mye.getMessage());
        } finally {
            if (callback != null) {
                try {
                    callback.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Every type gets isSecurity true; only app-create, page and fragment events also set
     * isNeedNoLogin.
     */
    private HttpBizProtocol createProtocol(EventType type, String uuidAndExp) {
        if (type == EventType.TYPE_APP_CREATE) {
            return createHttpProtocol(true, true, uuidAndExp);
        } else if (type == EventType.TYPE_PAGE) {
            return createHttpProtocol(true, true, uuidAndExp);
        } else if (type == EventType.TYPE_FRAGMENT) {
            return createHttpProtocol(true, true, uuidAndExp);
        } else {
            return createHttpProtocol(true, false, uuidAndExp);
        }
    }

    private HttpBizProtocol createHttpProtocol(boolean isSecurity, boolean isNeedNoLogin, String uuidAndExp) {
        // Headers come from GaIntlController, built with this manager's context and the experiment
        // value.
        return GaIntlController.INSTANCE.buildProtocolWithExp(context, isSecurity, isNeedNoLogin, uuidAndExp);
    }

    /**
     * Called by StatInfoClosure2 to run the direct statinfo lookup for the context and full URL.
     */
    static final String getStatisticInfo(GaTaskManager manager, Context context, String url, JoinPoint joinPoint) {
        return ChannelUtil.getStatisticInfo(context, url);
    }

    /**
     * Called by StatInfoCachedClosure; it makes the same ChannelUtil call as getStatisticInfo.
     */
    static final String getStatisticInfoCached(GaTaskManager manager, Context context, String url, JoinPoint joinPoint) {
        return ChannelUtil.getStatisticInfo(context, url);
    }

    /**
     * Describes both call sites as method-call join points on
     * ChannelUtil.getStatisticInfo(Context, String) returning String, before any send can need
     * them.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("GaTaskManager.java", GaTaskManager.class);
        statInfoCallPart = factory.makeSJP("method-call", factory.makeMethodSig("9", "getStatisticInfo", "com.oblatia.framework.util.ChannelUtil", "android.content.Context:java.lang.String", "context:url", "", "java.lang.String"), 341);
        statInfoCachedCallPart = factory.makeSJP("method-call", factory.makeMethodSig("9", "getStatisticInfo", "com.oblatia.framework.util.ChannelUtil", "android.content.Context:java.lang.String", "context:url", "", "java.lang.String"), 344);
    }

    /**
     * Thread names join the shared tag, the pool prefix and a per-factory counter starting at 1;
     * the second thread of the TCP pool is Ga-Agent-GaTaskManager-GaTemp-ga-tcp-2.
     */
    private static class GaThreadFactory implements ThreadFactory {
        /**
         * Atomic because a pool may create threads from several submitting threads at once.
         */
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private String prefix;

        public GaThreadFactory(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "Ga-Agent-GaTaskManager-GaTemp-" + prefix + "-" + threadNumber.getAndIncrement());
        }
    }

    /**
     * Stamps the time and the host flag as 1 or 0 before storing; errors are reported, not thrown,
     * so sendViaHttp still notifies listeners and runs its callback.
     */
    private synchronized void saveToDb(GaTask task, long timestamp, boolean isTcpHost) {
        try {
            GaBean bean = task.getGaBean();
            bean.timestamp = timestamp;
            bean.isTcpHost = isTcpHost ? 1 : 0;
            GaHelper.getInstance().addBean(AppContextHolder.getContext(), bean);
        } catch (Exception e) {
            e.printStackTrace();
            GaErrorReporter.getInstance().reportError(" save :" + e.getMessage());
        }
    }

    private static int counter = 0;

    /**
     * Unlike saveToDb it catches nothing, so a storage error reaches the caller; upload catches
     * and reports it, and RetryUploadRunnable calls it with isTcpHost true.
     */
    final synchronized boolean saveBatch(GaTask task, VarargsCallback callback, long timestamp, GaIntlController gaIntlController, boolean isTcpHost) {
        String url = task.getGaBean().path;
        String params = "";
        if (task.getParams() != null) {
            params = task.getParams().toString();
        }
        GaBean bean = task.getGaBean();
        bean.timestamp = timestamp;
        bean.isTcpHost = isTcpHost ? 1 : 0;

        // Only events that GaTaskUtil.isPageEvent accepts carry _order, the decimal string of the
        // controller's nextOrder value.
        if (GaTaskUtil.isPageEvent(task.getType())) {
            bean._order = "" + gaIntlController.nextOrder();
        }

        GaHelper.getInstance().addBean(context, bean);

        // callback runs on the caller's thread right after storing, since no send happens here.
        if (callback != null) {
            callback.call();
        }
        System.currentTimeMillis();
        return true;
    }

    /**
     * Called from upload with isTcpHost false and from TcpUploadCallback with true; a full queue
     * makes submit throw RejectedExecutionException to that caller.
     */
    final boolean submitHttp(final GaTask task, final VarargsCallback callback, final long timestamp, final boolean isTcpHost, final String uuidAndExp) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                sendViaHttp(callback, timestamp, task, isTcpHost, uuidAndExp);
            }
        });
        return true;
    }
}
