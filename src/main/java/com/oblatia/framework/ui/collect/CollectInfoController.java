/*
 * Collects device details once per process and sends them as the body of a POST request, but only
 * after the user has accepted the privacy terms. collectInfo moves the work off the main thread
 * through TaskManager. collectDeviceInfo installs a DeviceInfoFiller on the DetectorManager, then
 * gets the signed detection info through AspectjUtil.handleGlobalGetDeviceInfo, which receives a
 * DetectorInfoClosure that calls back into getDetectionInfo. The singleton's started flag makes
 * every later call return early.
 */
package com.oblatia.framework.ui.collect;

import android.content.Context;
import android.os.Looper;

import app.AppContextHolder;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.detector.DetectorManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.protocol.IUI;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.oblatia.sdk.common.task.TaskManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 收集设备信息的控制器，帮助收集设备信息
 */
public class CollectInfoController {

    /**
     * Created lazily in getInstance; volatile so that the double-checked lock publishes a fully
     * built object to other threads.
     */
    private static volatile CollectInfoController instance;
    /**
     * Static description of the DetectorManager.getDetectionInfoWithSign call, built once in the
     * static block and reused for every JoinPoint made in collectDeviceInfo.
     */
    private static JoinPoint.StaticPart detectionInfoPart;
    /**
     * Set only after the privacy check passes, so a call made before acceptance can be retried
     * later; once set, further calls do nothing.
     */
    private boolean started = false;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // Builds the call description once per class load; the file name and the last argument are
        // stored as location metadata in the join point.
        Factory factory = new Factory("CollectInfoController.java", CollectInfoController.class);
        detectionInfoPart = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "getDetectionInfoWithSign", "com.oblatia.detector.DetectorManager", "", "", "",
                        "java.lang.String"), 74);
    }

    public static CollectInfoController getInstance() {
        if (instance == null) {
            synchronized (CollectInfoController.class) {
                if (instance == null) {
                    instance = new CollectInfoController();
                }
            }
        }
        return instance;
    }

    private void collectDeviceInfo() {
        try {
            if (started) {
                return;
            }
            if (!ProtocolInterpreter.getDefault().create(IUI.class).isAcceptedPrivancy()) {//未同意隐私无法进行搜集信息
                return;
            }
            // The flag is set before any detection or upload, so a failure further down still
            // counts as the one collection run.
            started = true;
            Context context = AppContextHolder.getContext();

            //获取mac等信息,并上传
            DetectorManager.getInstance(context).setInfoFiller(new DeviceInfoFiller(this, context));
            DetectorManager detector = DetectorManager.getInstance(context);
            JoinPoint joinPoint = Factory.makeJP(detectionInfoPart, this, detector);
            AspectjUtil util = AspectjUtil.aspectOf();
            // Slot order (controller, detector, join point) must match the casts in
            // DetectorInfoClosure.run.
            Object[] state = {this, detector, joinPoint};
            // 4112: AspectJ closure flags
            String deviceInfo = (String) util.handleGlobalGetDeviceInfo(new DetectorInfoClosure(state).linkClosureAndJoinPoint(4112));

            // Any exception from the consent lookup, detection or the request is caught below and
            // only printed, so callers never see a failure.
            Mountain.newInstance("https://users.example", null).newRequest()
                    .method("POST")
                    .path("/v2/dev")
                    .body(deviceInfo)
                    .build().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called back from DetectorInfoClosure.run; only the detector argument is used.
     */
    static final String getDetectionInfo(CollectInfoController controller, DetectorManager detector, JoinPoint joinPoint) {
        return detector.getDetectionInfoWithSign();
    }

    public void collectInfo() {

        // On the main thread the blocking detection and network request are handed to TaskManager
        // under the name getinfo; on any other thread they run inline.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            TaskManager.getInstance().submitRunnable("getinfo", new Runnable() {
                @Override
                public void run() {
                    collectDeviceInfo();
                }
            });
        } else {
            collectDeviceInfo();
        }
    }

}
