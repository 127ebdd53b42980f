/*
 * Serves two web-facing protocol calls, /ad/setting and /ad/loc. They ask for location permission
 * or a location fix on the current top activity. Each reports a LocModel with a status code as
 * JSON, either through a ResultCallback or through the JS bridge. Both routes report through
 * LacPermitsCallback, whose internal failure codes 1 to 5 are mapped to web status values such as
 * 1001 to 1004, or 2 for a timeout. The location path checks permissions first, then issues a
 * location request and runs a CountDownTimer that repeats the request until onCResult sets
 * LocControllerMananger.isReadSetLoc or time runs out. Fixes are stored as JSON in an MmkvStore
 * and read back by getLoc, while isReadSetLoc and isTimeOut coordinate the listener and the timer.
 */
package com.quavolix.crsdk.protocol;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.CountDownTimer;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.alibaba.fastjson.JSON;
import com.quavolix.crsdk.listener.OnCRLocationListener;
import com.quavolix.crsdk.manager.LocControllerMananger;
import com.quavolix.crsdk.model.LocModel;
import com.quavolix.crsdk.summer.ICRLocationMainFactory;
import com.quavolix.crsdk.util.CRLogUtils;
import com.quavolix.crsdk.util.PermissionPageUtil;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.dilutions.annotations.MethodParam;
import com.oblatia.dilutions.annotations.MethodProtocol;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.permission.PermissionManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;

import app.AppContextHolder;

import callback.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ICRLocationFunction {


    /**
     * Both location permissions as one set: checkPermissionGranted treats it as granted only when
     * each entry is granted, and the rationale check is true only when each entry wants a
     * rationale.
     */
    private String[] permissionArr = {Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * One timer shared across startLoc calls; it is set back to null when a fix is read or the
     * countdown ends, so the next startLoc builds a fresh one.
     */
    CountDownTimer timer = null;
    /**
     * Name of the MmkvStore file that saveLoc writes and getLoc reads; SPTAG_KEY is the single key
     * holding the last fix as JSON.
     */
    public static final String SPTAG="cr_loc_domain";
    public static final String SPTAG_KEY = "cr_loc_domain_key";


    //定位失败
    private static final int CR_LOC_SERVER_BAD = 1;
    //缺失权限，有机会再次请求
    private static final int CR_LAC_PERMITS_TIP = 2;
    //缺失权限，无机会再次请求
    private static final int CR_LAC_PERMITS_NO_TIP = 3;
    //定位超时
    private static final int CR_LOC_TIME_OUT = 4;
    //跳转失败
    private static final int CR_LOC_JUMP_SERVER_FAIL = 5;

    public  String  TAG = "ICRLocationFunction";

    /**
     * Entry for /ad/setting, where type selects the action in reuestPermissSetting. Success sends
     * status 0. Types 1 and 3 only open a settings screen and never call the callback, so nothing
     * is sent back for them.
     */
    @MethodProtocol("/ad/setting")
    public void requestLocPermission(@MethodParam("type") int  type,@MethodParam("callback") Object callback ){
        CRLogUtils.i(TAG,"开始请求权限");
        reuestPermissSetting(type, new LacPermitsCallback() {
            @Override
            public void success(String type) {
                CRLogUtils.i(TAG,"请求权限成功 ==> " + type);
                LocModel model = new LocModel();
                model.status = 0;
                String json = JSON.toJSONString(model);
                sendToWeb(json,callback,"/ad/setting");

            }

            @Override
            public void failure(int code) {
                CRLogUtils.i(TAG,"请求权限失败 ==> " + code);

                LocModel model = new LocModel();

                // Example: code 3, meaning the user chose not to be asked again, becomes status
                // 1003; the dialog flow can only produce codes 2 and 3 here.
                switch (code){
                    case CR_LOC_SERVER_BAD:
                        model.status = 1001;
                        break;
                    case CR_LAC_PERMITS_TIP:
                        model.status = 1002;
                        break;
                    case CR_LAC_PERMITS_NO_TIP:
                        model.status = 1003;
                        break;
                    case CR_LOC_JUMP_SERVER_FAIL:
                        model.status = 1004;
                        break;
                }

                String json = JSON.toJSONString(model);
                sendToWeb(json,callback,"/ad/setting");
            }
        });


    }

    /**
     * Type 1 opens the system location-source settings, type 2 runs the runtime permission dialog
     * and reports through callback, and type 3 opens the app's permission page. Any other type
     * does nothing, as does a missing top activity; in those cases callback is never called.
     */
    public  void  reuestPermissSetting(int type,LacPermitsCallback callback){
        String[] permissionArr = {Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION};
        Activity activity = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
        if (activity == null) {
            return;
        }
        if(type == 1){
            //跳转系统设置中心
            if(activity.getPackageManager()!=null){
                activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        }else if( type == 2){
            //弹窗设置权限的权限
            PermissionManager.getInstance().requestPermissions(activity, permissionArr, new PermissionCallback() {
                @Override
                public void onGranted() {
                    if(callback!=null){
                        callback.success("权限开启成功");
                    }
                }

                // On denial, from Android Q on, the request still counts as successful when coarse
                // location is granted, and background access is only logged. Otherwise the
                // rationale check decides between code 2 (can ask again) and code 3 (no more
                // prompts).
                @Override
                public void onDenied(String s) {
                    // 判断android Q精确定位权限和后台定位权限

                    if(appVersionOverQ()) {

                        // Only the coarse permission is checked here, whatever the variable name
                        // suggests.
                        int  fineLocation = ContextCompat.checkSelfPermission(activity,Manifest.permission.ACCESS_COARSE_LOCATION);

                        if (fineLocation == PackageManager.PERMISSION_GRANTED) {
                            int backgroundLocation = ContextCompat.checkSelfPermission(activity,Manifest.permission.ACCESS_BACKGROUND_LOCATION);

                            boolean hasAllPermission = backgroundLocation == PackageManager.PERMISSION_GRANTED;
                            if(hasAllPermission){
                                CRLogUtils.i(TAG,"定位==>总是允许");
                            }else{
                                CRLogUtils.i(TAG,"定位==仅在使用改应用时允许");
                            }

                            if(callback!=null){
                                callback.success("权限开启成功");
                            }
                            return;
                        }
                    }
                    // 判断是否需要向用户解释，为什么要申请该权限

                    if (shouldShowRequestPermissionRationales(permissionArr,activity)) {

                        if(callback!=null){
                            callback.failure(CR_LAC_PERMITS_TIP);
                        }

                    }else{

                        // 一旦用户点击了不再提示，则不弹框直接返回

                        if(callback!=null){
                            callback.failure(CR_LAC_PERMITS_NO_TIP);
                        }
                    }
                }
            });


        }else if(type==3){
            //跳转设置应用详情
            PermissionPageUtil.jumpPermissionSetting(activity);
        }

    }

    /**
     * Static join point for the getSystemService call; it is built once by preClinit in the static
     * initializer and passed to each Factory.makeJP in isNetworkAvailable.
     */
    private static JoinPoint.StaticPart joinPoint;

    static {
        preClinit();
    }

    // AspectJ 织入：初始化 getSystemService 调用的连接点
    private static final void  preClinit() {
        Factory jp = new Factory("ICRLocationFunction.java", ICRLocationFunction.class);
        joinPoint = jp.makeSJP("method-call", jp.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 312);
    }

    /**
     * True as soon as any network from getAllNetworkInfo is CONNECTED. The connectivity service is
     * fetched through AspectjUtil's location advice, which wraps a SystemServiceClosure. A thrown
     * Throwable or a null service yields false.
     */
    public boolean isNetworkAvailable(Activity context) {
        Context appContext = context.getApplicationContext();
        //获取手机所有连接管理对象
        ConnectivityManager manager;
        try {
            manager = (ConnectivityManager) AspectjUtil.aspectOf().location(new SystemServiceClosure(new Object[]{this, appContext, "connectivity", Factory.makeJP(joinPoint, this, appContext, "connectivity")}).linkClosureAndJoinPoint(4112));
        } catch (Throwable t) {
            manager = null;
        }
        if (manager == null) {
            return false;
        }
        //获取网络连接信息
        NetworkInfo[] networkInfos = manager.getAllNetworkInfo();
        if (networkInfos.length > 0) {
            for (int i = 0; i < networkInfos.length; i++) {
                System.out.println(i + "===状态===" + networkInfos[i].getState());
                System.out.println(i + "===类型===" + networkInfos[i].getTypeName());
                //判断当前网络状态是否为连接状态
                if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Entry for /ad/loc. On success the stored fix JSON is parsed, given status 0 and serialized
     * again. Failures map 1 to 1001, 2 to 1002, 3 to 1003, 4 (timeout) to 2, and 5 to 1004.
     */
    @MethodProtocol("/ad/loc")
    public void getLocationForWeb(@MethodParam("timeout") long timeout, @MethodParam("callback") Object callback) {
        CRLogUtils.i(TAG,"开始请求定位");
        requestLocation(timeout, new LacPermitsCallback() {
            @Override
            public void success(String locModelJson) {
                CRLogUtils.i(TAG,"请求定位成功 ==> " + locModelJson);
                // locModelJson comes from getLoc, so with nothing saved it is "{}" and parses to a
                // model with default fields before status is set.
                LocModel model = JSON.parseObject(locModelJson,LocModel.class);
                model.status = 0;

                String  reJson = JSON.toJSONString(model);
                CRLogUtils.i(TAG,"请求定位成功 reJson==> " + reJson);

                sendToWeb(reJson,callback,"/ad/loc");

            }

            @Override
            public void failure(int code) {

                CRLogUtils.i(TAG,"请求定位失败 ==> " + code);

                LocModel model = new LocModel();

                switch (code){
                    case CR_LOC_SERVER_BAD:
                        model.status = 1001;
                        break;
                    case CR_LAC_PERMITS_TIP:
                        model.status = 1002;
                        break;
                    case CR_LAC_PERMITS_NO_TIP:
                        model.status = 1003;
                        break;
                    case CR_LOC_TIME_OUT:
                        model.status = 2;
                        break;
                    case CR_LOC_JUMP_SERVER_FAIL:
                        model.status = 1004;
                        break;
                }

                String json = JSON.toJSONString(model);
                sendToWeb(json,callback,"/ad/loc");


            }
        });


    }




    /**
     * Body that SystemServiceClosure.run calls when the advice proceeds; it does the plain
     * Context.getSystemService lookup by name.
     */
    static final Object getSystemServiceBody(ICRLocationFunction  function,Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }


    /**
     * Checks permissions without requiring location services, then starts locating. The listener
     * answers only if the timer has not already reported a timeout. A 0,0 coordinate counts as no
     * fix: it fails with code 1 when location services are off, and otherwise checks permissions
     * and network again before answering.
     */
    private void requestLocation(long timeout, LacPermitsCallback callback){
        Activity activity = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
        if (activity == null) {
            return;
        }

        // Reset on every request so that a timeout left from an earlier request does not silence
        // this request's listener.
        LocControllerMananger.getInstance().isTimeOut = false;

        OnCRLocationListener  cLocationListener = new OnCRLocationListener() {
            @Override
            public void onResult(double longitude, double latitude, String address, String province, String city, String area, String district, String cityCode) {


                onCResult(longitude,latitude,address , province,city,area,district,cityCode);

                // The isTimeOut check stops a second answer after onFinish has already sent
                // CR_LOC_TIME_OUT.
                if(callback!=null && !LocControllerMananger.getInstance().isTimeOut){

                    //经纬度为空 再次检查定位权限和设置

                    if(longitude==0 && latitude==0 ){

                        if(!isLocationEnabled(activity)){
                            //定位服务未开启
                            callback.failure(CR_LOC_SERVER_BAD);
                            return;
                        }

                        permissionLogic(true,activity, new LacPermitsCallback() {
                            @Override
                            public void success(String typeString) {
                                int  type = netWorkAvailableAndPermits(activity);
                                if(type == -1 ){
                                    callback.success(getLoc());
                                }else {
                                    callback.failure(type);
                                }
                            }

                            @Override
                            public void failure(int typeInt) {
                                callback.failure(typeInt);
                            }
                        });

                    }else {
                        // onCResult has just saved this fix, so getLoc returns it.
                        callback.success((getLoc()));   //成功并且无超时
                    }

                }
            }
        };

        permissionLogic(false,activity, new LacPermitsCallback() {
            @Override
            public void success(String typeString) {
                startLoc(cLocationListener,timeout,callback);
            }

            @Override
            public void failure(int typeInt) {
                if(callback!=null){
                    callback.failure(typeInt);
                }
            }
        });

    }


    /**
     * Returns -1 when isNetworkAvailable is false; otherwise returns 2 or 3 depending on the
     * rationale check.
     */
    private int netWorkAvailableAndPermits(Activity activity) {
        if (!isNetworkAvailable(activity)) {
            return -1;
        }
        if (shouldShowRequestPermissionRationales(permissionArr, activity)) {
            return CR_LAC_PERMITS_TIP;
        }
        return CR_LAC_PERMITS_NO_TIP;
    }


    /**
     * Issues one location request at once, clears isReadSetLoc, then makes sure a timer re-issues
     * the request every 300 ms until a result arrives or the countdown ends.
     */
    private void  startLoc(OnCRLocationListener cLocationListener, long timeout, LacPermitsCallback callback){
        //开启一个定位

        ProtocolInterpreter.getDefault()
                .create(ICRLocationMainFactory.class)
                .startLocation(cLocationListener);
        // Cleared so that onTick and onFinish wait for a result to this request.
        LocControllerMananger.getInstance().isReadSetLoc = false;

        // An existing timer is restarted from its full duration instead of being replaced, so it
        // keeps the listener and callback of the call that created it.
        if(timer!=null){
            timer.cancel();
            timer.start();

        }

        //定时请求问题,小于1秒当1秒处理

        if(timer==null){
            // Example: a timeout of 500 or 0 counts down 1000 ms, while 5000 counts down 5000 ms;
            // ticks come every 300 ms.
            timer = new CountDownTimer( timeout> 1000 ? timeout  : 1000 , 300) {

                //计时器每个间隔的回调
                @Override

                public void onTick(long l) {

                    // A fix has arrived, so the timer is stopped and dropped and the next startLoc
                    // creates a new one.
                    if(LocControllerMananger.getInstance().isReadSetLoc){
                        timer.cancel();
                        timer = null;
                    }else{
                        ProtocolInterpreter.getDefault()
                                .create(ICRLocationMainFactory.class)
                                .startLocation(cLocationListener);
                    }

                }

                //回调函数用于表示计时器倒计时结束

                @Override

                public void onFinish() {
                    // 仍然没拿到结构的直接就告诉失败
                    if(!LocControllerMananger.getInstance().isReadSetLoc){
                        if(callback!=null){
                            callback.failure(CR_LOC_TIME_OUT);
                        }

                        //直接取消了
                        timer.cancel();
                        timer = null;
                        // Marks the request as timed out so that a late listener result is not
                        // reported a second time.
                        LocControllerMananger.getInstance().isTimeOut = true;
                    }

                }

            };

        }

    }




    //定位权限检查

    private  void  permissionLogic(boolean forceLoc, Activity activity , LacPermitsCallback callback){
        // Answers success(null) when both location permissions are granted; otherwise it fails
        // with 2 or 3 according to the rationale check. With forceLoc it first fails with code 1
        // when location services are off. A null callback makes it a no-op, and from Q on the
        // background-location state is only logged and never changes the outcome.
        if(callback == null ){
            return;
        }
        if (forceLoc
                && !isLocationEnabled(activity)) {
            //定位服务未开启
            callback.failure(CR_LOC_SERVER_BAD);
            return;
        }

        boolean fineLocation =  checkPermissionGranted(activity,permissionArr);

        if(appVersionOverQ()){
            if(fineLocation){
                boolean hasAllPermission = PermissionChecker.checkSelfPermission(activity,Manifest.permission.ACCESS_BACKGROUND_LOCATION) ==PackageManager.PERMISSION_GRANTED;
                if(hasAllPermission){
                    CRLogUtils.i(TAG,"定位==>总是允许");
                }else{
                    CRLogUtils.i(TAG,"定位==仅在使用改应用时允许");
                }
                callback.success(null);
            }else{
                if(shouldShowRequestPermissionRationales(permissionArr,activity)){
                    callback.failure(CR_LAC_PERMITS_TIP);
                }else{
                    //暂无权限
                    callback.failure(CR_LAC_PERMITS_NO_TIP);
                }
            }
            return;
        }
        if (fineLocation) {
            callback.success(null);
        } else {
            if(shouldShowRequestPermissionRationales(permissionArr,activity)){
                callback.failure(CR_LAC_PERMITS_TIP);
            }else{
                //暂无权限
                callback.failure(CR_LAC_PERMITS_NO_TIP);
            }
        }

    }




    //权限检查

    private static boolean checkPermissionGranted(Context context, String[] permissions) {
        // A null context or array gives false, and an empty array gives true, because granted
        // starts true and is ANDed per entry.
        if (context == null || permissions == null) {
            return false;
        }
        boolean granted = true;
        for (String per : permissions) {
            granted &= ICRLocationFunction.selfPermissionGranted(context, per);
        }
        return granted;
    }


    /**
     * 判断是否开启定位
     */
    @SuppressLint("ObsoleteSdkInt")
    public boolean isLocationEnabled(Context context) {
        // If LOCATION_MODE is missing, locationMode stays 0, which equals LOCATION_MODE_OFF, so
        // services are reported as disabled.
        if (null == context) return false;
        int locationMode = 0;
        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }




    /**
     * Result contract shared by every flow in this class: success carries a message, the fix JSON
     * or null, and failure carries one of the CR_* codes.
     */
    public  interface  LacPermitsCallback {
        void success(String  typeString );
        void failure(int typeInt);
    }


    /**
     * Falls back to 0 when the app's own package cannot be found.
     */
    private static int getTargetSdkVersion(final Context context) {
        int version = 0;
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Below API 23 every permission counts as granted. From 23 on, apps targeting 23 or higher use
     * Context.checkSelfPermission, and older targets use PermissionChecker, which also checks
     * app-ops.
     */
    private static boolean selfPermissionGranted(Context context, String permission) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getTargetSdkVersion(context) >= Build.VERSION_CODES.M) {
                result = context.checkSelfPermission(permission)
                        == PackageManager.PERMISSION_GRANTED;
            } else {
                result = PermissionChecker.checkSelfPermission(context, permission) ==
                        PermissionChecker.PERMISSION_GRANTED;
            }
        } else {
            result = true;
        }
        return result;
    }


    /**
     * 是否有永不再询问勾选的情况
     */

    public boolean shouldShowRequestPermissionRationales(String[] permissionArr, Activity activity){

        // Starts true and is ANDed per entry, so one permission without a rationale makes the
        // result false; an empty array gives true.
        boolean isShow =true;
        for(int i =0 ;i< permissionArr.length ; i++){

            isShow =   (isShow && ActivityCompat.shouldShowRequestPermissionRationale(activity,permissionArr[i]));

        }

        return isShow;
    }



    //保存定位的数据拿取结果

    public void  onCResult(double longitude, double latitude, String address, String province, String city, String area, String district, String cityCode){

        CRLogUtils.i(TAG,"定位坐标===>" + longitude + "，" + latitude + "," + address + "," + province + "," + city + "," + area + "," + district + "," + cityCode + "," + Thread.currentThread().getName());

        // Setting this flag makes the retry timer stop at its next tick and keeps onFinish from
        // reporting a timeout.
        LocControllerMananger.getInstance().isReadSetLoc = true;

        saveLoc(longitude,latitude,address , province,city,area,district,cityCode);

    }

    //保存拿取的数据，进行存储,直接sp存取

    public void  saveLoc(double longitude, double latitude, String address, String province, String city, String area, String district, String cityCode) {
        // Each call replaces the previous fix under SPTAG_KEY; only one fix is ever kept.
        MmkvStore mmkvStore = new MmkvStore(AppContextHolder.getApplication(), SPTAG);

        LocModel locModel = new LocModel();
        locModel.longitude = longitude;
        locModel.latitude = latitude;
        locModel.address = address;
        locModel.province = province;
        locModel.city = city;
        locModel.cityCode = cityCode;
        locModel.district = district;

        mmkvStore.putString(SPTAG_KEY,JSON.toJSONString(locModel));

    }


    public boolean appVersionOverQ(){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
            return true;
        }
        return false;
    }


    //拿取定位的数据
    public String  getLoc(){
        // Returns "{}" when no fix has been saved yet.
        MmkvStore mmkvStore = new MmkvStore(AppContextHolder.getApplication(), SPTAG);
        return  mmkvStore.getString(SPTAG_KEY,"{}");
    }


    public CustomWebView getWebView() {
        return ProtocolUIManager.getInstance().getTopWebView();
    }

    /**
     * A ResultCallback receives the JSON directly; any other callback object causes the JSON to be
     * dispatched to the top web view through the JS bridge under actionUrl.
     */
    private void sendToWeb(String json, Object callback,String actionUrl){
        if (callback instanceof ResultCallback) {
            ((ResultCallback) callback).onResult(json);
        }else {
            //发送给前端
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(),actionUrl,json);
        }
    }
}
