/*
 * Plays a looping ringtone and a repeating vibration for an incoming call card, and stops both.
 * start2 creates the MediaPlayer only when none exists, fetches the Vibrator, and then starts both
 * unless the playing flag says they already run. stop clears the flag and drops both objects, so
 * the next start2 builds them again. The Vibrator lookup goes through AspectJ: a static join-point
 * part made at class load, a RingSystemServiceClosure holding the call's state, and
 * callSystemService as the real call.
 */
package com.oblatia.framework.ui.floatphone;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.utils.SoundPoolUtils;
import com.oblatia.sdk.core.Logger2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.IOException;

public class FloatPhoneRingManager {
    private static final String TAG = "FloatPhoneRingManager";
    private static final float RING_VOLUME = 9.1F;
    private static JoinPoint.StaticPart staticPart;
    private SoundPoolUtils helper;
    private Vibrator vibrator;
    private MediaPlayer mediaPlayer;
    /**
     * Guards against starting twice; only start2 sets it and only stop clears it.
     */
    private boolean playing = false;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FloatPhoneRingManager.java", FloatPhoneRingManager.class);
        staticPart = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context",
                        "java.lang.String", "arg0", "", "java.lang.Object"), 81);
    }

    /**
     * Target of RingSystemServiceClosure: the plain getSystemService lookup; manager and joinPoint
     * are not used.
     */
    static final Object callSystemService(FloatPhoneRingManager manager, Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    private void startRing(Context context, boolean isFromVoip) {
        // Does nothing when a player already exists, so repeated calls reuse it.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Loops the ring: each completion rewinds to 0 and starts again.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        mediaPlayer.seekTo(0);
                        mediaPlayer.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(R.raw.phoneringing);
            try {
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                mediaPlayer.setVolume(RING_VOLUME, RING_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // An IOException while loading or preparing discards the player, so the next call
                // builds a new one.
                mediaPlayer = null;
            }
        }
    }

    private void initVibrator(Context context) throws Throwable {
        try {
            if (vibrator == null) {
                // getSystemService goes through the AspectJ advice
                JoinPoint joinPoint = Factory.makeJP(staticPart, this, context, Context.VIBRATOR_SERVICE);
                AspectjUtil util = AspectjUtil.aspectOf();
                // Element order must match the casts in RingSystemServiceClosure.run: manager,
                // context, service name, join point.
                Object[] state = new Object[]{this, context, Context.VIBRATOR_SERVICE, joinPoint};
                vibrator = (Vibrator) util.location(new RingSystemServiceClosure(state).linkClosureAndJoinPoint(4112));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start2(Context context) throws Throwable {
        try {
            startRing(context, true);
            initVibrator(context);
            // Player and vibrator are set up before this check, but a second call returns here
            // after logging, without restarting playback.
            if (playing) {
                Logger2.error(TAG, "已经在播放了，不进行重复播放");
                return;
            }
            playing = true;
            mediaPlayer.start();
            // Waits 2000 ms, vibrates 2000 ms, and repeat index 1 restarts the pattern at its
            // second entry until cancel is called.
            vibrator.vibrate(new long[]{2 * 1000, 2 * 1000}, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop(Context context) {
        try {
            // Cleared first so a later start2 can play again even if the calls below throw.
            playing = false;
            mediaPlayer.stop();
            mediaPlayer = null;
            vibrator.cancel();
            vibrator = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
