/*
 * Registers, once bound, a PhoneStateListener for call-state changes and republishes them on
 * EventBus as PhoneStateEvent codes. QuavoLixPhoneServiceManager binds it through LocalBinder and
 * calls startCallListening, which runs listenForCalls. That method fetches the TelephonyManager
 * lazily, and both the getSystemService lookup and the listen call go through AspectjUtil advice
 * via GetSystemServiceClosure and PhoneListenClosure, whose run methods call the static wrappers
 * here. The shared PhoneReceiver.ringing flag gates the codes: 1 for ringing, then 2 for answered
 * or 0 for idle only after ringing.
 */
package com.oblatia.pregnancy.middleware.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import app.AppContextHolder;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.pregnancy.middleware.event.PhoneStateEvent;
import com.oblatia.pregnancy.middleware.receiver.PhoneReceiver;
import com.oblatia.sdk.core.Logger2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

public class QuavoLixPhoneService extends Service {
    private Context context;
    private static final String TAG = "QuavoLixPhoneService";
    /**
     * Cached after the first successful lookup, so repeated startCallListening calls skip
     * getSystemService and only register the listener again.
     */
    TelephonyManager telephonyManager;
    private static final int PHONE_REQUEST_CODE=1001;
    @Override
    public IBinder onBind(Intent intent) {
        // Returns a LocalBinder so that in-process clients can get this instance directly.
        return new LocalBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger2.info(TAG, "QuavoLixPhoneService---onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    @Cost
    public void onCreate() {
        super.onCreate();
        try {
            Logger2.info(TAG, "QuavoLixPhoneService---onCreate");
            // The application context is taken here rather than at construction, because Service
            // contexts are only usable once onCreate runs.
            context = getApplicationContext();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.info(TAG, "QuavoLixPhoneService---onDestroy ");
    }



    // getSystemService 与 listen 调用均经由 AspectjUtil 的切面执行
    private void listenForCalls() {
        // The inner catch prints and swallows ordinary exceptions; any other Throwable from the
        // advice, such as an Error, is rethrown unchanged through sneakyThrow.
        try {
            try {
                if (telephonyManager == null) {
                    Context appContext = AppContextHolder.getContext();
                    JoinPoint joinPoint = Factory.makeJP(getSystemServiceJoinPoint, this, appContext, Context.TELEPHONY_SERVICE);
                    telephonyManager = (TelephonyManager) AspectjUtil.aspectOf().location(new GetSystemServiceClosure(new Object[]{this, appContext, Context.TELEPHONY_SERVICE, joinPoint}).linkClosureAndJoinPoint(4112));
                }

                if (telephonyManager != null) {
                    // The event mask is boxed for the closure state; the join point records this
                    // service, the TelephonyManager target, and the listener and mask as
                    // arguments, in the same order as the state array.
                    JoinPoint joinPoint = Factory.makeJP(listenJoinPoint, this, telephonyManager, phoneStateListener, Conversions.intObject(PhoneStateListener.LISTEN_CALL_STATE));
                    AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(new PhoneListenClosure(new Object[]{this, telephonyManager, phoneStateListener, Conversions.intObject(PhoneStateListener.LISTEN_CALL_STATE), joinPoint}).linkClosureAndJoinPoint(4112));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public void startCallListening() {
        listenForCalls();
    }

    /**
     * Created with the instance, so the same listener object is registered on every listenForCalls
     * call.
     */
    final PhoneStateListener phoneStateListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:  // 在电话接通 处于静止状态下被触动
                    // Idle is reported only when a ringing state was seen first; while
                    // PhoneReceiver.ringing is false, idle posts nothing.
                    if (PhoneReceiver.ringing) {
                        Logger2.info("PhoneReceiver", "CALL IDLE");
                        EventBus.getDefault().post(new PhoneStateEvent(0));
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING: // 在电话接通前时状态下被触动
                    // Ringing sets the shared flag that the idle and off-hook branches depend on,
                    // then posts code 1.
                    PhoneReceiver.ringing = true;
                    Logger2.info("PhoneReceiver", "CALL IN RINGING :" + incomingNumber);
                    EventBus.getDefault().post(new PhoneStateEvent(1));
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK: // 在电话接通后处于摘机状态下被触动
                    // Off-hook without a prior ringing state, as on an outgoing call while the
                    // flag is false, posts nothing.
                    if (PhoneReceiver.ringing) {
                        Logger2.info("PhoneReceiver", "CALL IN ACCEPT :" + incomingNumber);
                        EventBus.getDefault().post(new PhoneStateEvent(2));
                    }
                    break;
            }
        }
    };

    /**
     * Inner class, so getService returns the enclosing service instance itself.
     */
    public class LocalBinder extends Binder {
        public QuavoLixPhoneService getService() {
            return QuavoLixPhoneService.this;
        }
    }

    private static JoinPoint.StaticPart getSystemServiceJoinPoint;
    private static JoinPoint.StaticPart listenJoinPoint;


    static final Object getSystemServiceWrapper(QuavoLixPhoneService service, Context context, String name, JoinPoint joinPoint) {
        // The real lookup that GetSystemServiceClosure runs once the location advice lets it
        // proceed.
        return context.getSystemService(name);
    }


    static final void listenWrapper(QuavoLixPhoneService service, TelephonyManager telephonyManager, PhoneStateListener listener, int events, JoinPoint joinPoint) {
        // The real registration that PhoneListenClosure runs once the advice lets it proceed.
        telephonyManager.listen(listener, events);
    }


    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("QuavoLixPhoneService.java", QuavoLixPhoneService.class);
        // The static parts are built at class load, before any listenForCalls call makes a join
        // point from them.
        getSystemServiceJoinPoint = factory.makeSJP(JoinPoint.METHOD_CALL, factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 69);
        listenJoinPoint = factory.makeSJP(JoinPoint.METHOD_CALL, factory.makeMethodSig("1", "listen", "android.telephony.TelephonyManager", "android.telephony.PhoneStateListener:int", "listener:events", "", "void"), 72);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The unchecked cast to T lets a checked Throwable escape without being wrapped or
        // declared.
        throw (T) throwable;
    }
}
