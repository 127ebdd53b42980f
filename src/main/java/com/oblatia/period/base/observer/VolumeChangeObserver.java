/*
 * Gets an AudioManager by passing a getSystemService("audio") closure through the aspect's
 * location advice, then reports changes of stream 3's volume to one listener. A broadcast receiver
 * registered for the volume-changed action reads the current volume and calls the listener.
 * Callers construct the observer, set a listener, then call register, and finally call unregister.
 * Unregister also drops the listener, so after a later register the listener must be set again.
 */
package com.oblatia.period.base.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import com.oblatia.app.aspectj.AspectjUtil;

import java.lang.ref.WeakReference;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class VolumeChangeObserver {

    /**
     * Keeps the context exactly as passed in, not the application context, and register and
     * unregister both use this field.
     */
    private Context context;
    private static final String ACTION_VOLUME_CHANGED = "android.media.VOLUME_CHANGED_ACTION";  // 音量变化
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";
    private AudioManager audioManager;
    private VolumeReceiver receiver;
    private VolumeChangeListener listener;
    /**
     * Lets unregister skip the call when nothing was registered, or when an earlier unregister
     * already succeeded.
     */
    private boolean registered = false;

    /**
     * Built once by the static block below, so it is ready before any constructor passes it to
     * Factory.makeJP.
     */
    private static JoinPoint.StaticPart joinPoint;
    private static void initJoinPoints()  {
        Factory factory = new Factory("VolumeChangeObserver.java", VolumeChangeObserver.class);
        joinPoint = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 45);
    }

    static {
        initJoinPoints();
    }

    /**
     * The plain call the closure ends up at; the observer and join point arguments are not used in
     * the body.
     */
    static final Object getSystemService(VolumeChangeObserver volumeChangeObserver, Context context, String name, JoinPoint point){
        return context.getSystemService(name);
    }

    /**
     * Holds the observer only through a WeakReference, so a registered receiver does not by itself
     * keep the observer reachable.
     */
    private static class VolumeReceiver extends BroadcastReceiver {
        private WeakReference<VolumeChangeObserver> volumeChangeObserver;

        public VolumeReceiver(VolumeChangeObserver observer) {
            this.volumeChangeObserver = new WeakReference<>(observer);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only volume broadcasts whose stream extra equals 3 pass. A missing extra defaults to
            // -1 and is ignored.
            if (ACTION_VOLUME_CHANGED.equals(intent.getAction()) && intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE,
                -1) == 3) {
                VolumeChangeObserver observer = this.volumeChangeObserver.get();
                if (observer != null) {
                    VolumeChangeListener listener = observer.getListener();
                    if (listener != null) {
                        int volume = observer.getVolume();
                        // getVolume returns -1 when there is no AudioManager, so the listener is
                        // not called in that case.
                        if (volume >= 0) {
                            listener.onVolumeChanged(volume);
                        }
                    }
                }
            }
        }
    }


    public VolumeChangeObserver(Context context) throws Throwable {
        this.context = context;
        // This reassigns only the parameter: the service lookup below uses the application
        // context, while the field keeps the original.
        context = context.getApplicationContext();

        JoinPoint point = Factory.makeJP(joinPoint, this, context, "audio");
        AspectjUtil aspect = AspectjUtil.aspectOf();
        Object[] args = {this, context, "audio", point};

        // Whatever the advice returns is cast to AudioManager. A null result leaves audioManager
        // null, so getVolume gives -1 and getMaxVolume gives 15.
        this.audioManager = (AudioManager) aspect.location(new GetSystemServiceClosure(args).linkClosureAndJoinPoint(4112));
    }


    public static interface VolumeChangeListener {
        public void onVolumeChanged(int volume);
    }


    public int getVolume() {
        return audioManager != null ? audioManager.getStreamVolume(3) : -1;
    }

    public int getMaxVolume() {
        return audioManager != null ? audioManager.getStreamMaxVolume(3) : 15;
    }


    public VolumeChangeListener getListener() {
        return listener;
    }

    public void register() {
        // Each call makes a new receiver and overwrites the field, and unregister removes only the
        // receiver stored here.
        receiver = new VolumeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_VOLUME_CHANGED);
        // From API 33 the overload that takes a flags argument is used, here with the value 2.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter,2);
        } else {
            context.registerReceiver(receiver, filter);
        }
        registered = true;
    }

    public void setListener(VolumeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * If unregisterReceiver throws, the exception is printed and both registered and listener keep
     * their values.
     */
    public void unregister() {
        if (registered) {
            try {
                context.unregisterReceiver(receiver);
                listener = null;
                registered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
