/*
 * One shared instance holds the application context and a SoundPool with a single stream.
 * vibrateWithSound starts loading the raw sound and vibrates at once; the sound plays later, from
 * the load-complete listener. vibrate builds a join point for the getSystemService call and hands
 * a closure to AspectjUtil's location advice, whose result is cast to Vibrator.
 */
package com.oblatia.framework.ui.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Vibrator;

import com.oblatia.app.aspectj.AspectjUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Vibrates the phone, optionally with a short sound from res/raw played through a SoundPool.
 */
public class SoundPoolUtils {

    /**
     * Built once in the static block and reused by every vibrate call.
     */
    private static final JoinPoint.StaticPart systemServicePart;
    private static SoundPoolUtils instance;

    private final Context context;
    private final SoundPool soundPool;

    static {
        Factory factory = new Factory("SoundPoolUtils.java", SoundPoolUtils.class);
        systemServicePart = factory.makeSJP(JoinPoint.METHOD_CALL, factory.makeMethodSig("1", "getSystemService", "android.content.Context", "java.lang.String", "name", "", "java.lang.Object"), 0);
    }

    private SoundPoolUtils(Context context) {
        // The application context is kept so that the singleton holds no activity.
        this.context = context.getApplicationContext();
        soundPool = new SoundPool.Builder().setMaxStreams(1)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).build())
                .build();
        // a sound plays once it has loaded
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> {
            if (status == 0) {
                // Status 0 means the load succeeded. The sound then plays at full volume on both
                // sides, with priority 1, no loop and normal rate.
                pool.play(sampleId, 1f, 1f, 1, 0, 1f);
            }
        });
    }

    /**
     * Only the first caller's context builds the instance; later contexts are ignored.
     */
    public static synchronized SoundPoolUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SoundPoolUtils(context);
        }
        return instance;
    }

    /** Body of the woven getSystemService call. */
    static final Object getSystemServiceFor(SoundPoolUtils utils, Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    public void vibrate(long milliseconds) {
        try {
            JoinPoint joinPoint = Factory.makeJP(systemServicePart, this, context, Context.VIBRATOR_SERVICE);
            Vibrator vibrator = (Vibrator) AspectjUtil.aspectOf().location(new AspectjCallClosure(
                    new Object[]{this, context, Context.VIBRATOR_SERVICE, joinPoint}).linkClosureAndJoinPoint(4112));
            // A null result skips the vibration without an error.
            if (vibrator != null) {
                vibrator.vibrate(milliseconds);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void vibrateWithSound(int rawResId, long milliseconds) {
        // Each call loads the resource again and gets a new sample id, which the listener plays
        // when loading ends.
        soundPool.load(context, rawResId, 1);
        vibrate(milliseconds);
    }
}
