/*
 * Handles audio focus for the shared QAAudioPlayer. The constructor gets the AudioManager by
 * routing a getSystemService call through the AspectjUtil aspect, and SystemServiceClosure makes
 * the real call. requestFocus and abandonFocus register and drop this object as the focus
 * listener. onAudioFocusChange then drives the player: full loss pauses and abandons focus, and
 * transient loss pauses but keeps the listener and arms a resume. Ducking halves the volume, and
 * regaining focus restores full volume and resumes if a resume was armed.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.oblatia.app.aspectj.AspectjUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 功能：音频焦点管理
 */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Static join point describing the Context.getSystemService(String) call; set once in the
     * static initializer and shared by every constructor call.
     */
    private static JoinPoint.StaticPart getSystemServiceStaticPart;

    private AudioManager audioManager;

    //外部重新请求焦点后是否恢复播放
    private boolean resumeOnFocusGain;

    static {
        initStaticParts();
    }

    public AudioFocusManager(Context context) {
        // getSystemService 调用经 AspectjUtil 切面拦截
        try {
            JoinPoint joinPoint = Factory.makeJP(getSystemServiceStaticPart, this, context, Context.AUDIO_SERVICE);
            AspectjUtil aspect = AspectjUtil.aspectOf();
            // The element order here must match the indices SystemServiceClosure.run reads:
            // manager, context, service name, join point.
            Object[] state = {this, context, Context.AUDIO_SERVICE, joinPoint};
            audioManager = (AudioManager) aspect.location(new SystemServiceClosure(state).linkClosureAndJoinPoint(4112));
        } catch (Throwable throwable) {
            // rethrow throws the original Throwable unchanged; the throw keyword only tells the
            // compiler the constructor cannot go on.
            throw rethrow(throwable);
        }
    }

    private static void initStaticParts() {
        Factory factory = new Factory("QAAudioFocusManager.java", AudioFocusManager.class);
        getSystemServiceStaticPart = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                        "java.lang.Object"), 17);
    }

    static final Object invokeGetSystemService(AudioFocusManager manager, Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }


    /**
     * 丢弃音频焦点
     */
    public void abandonFocus() {
        audioManager.abandonAudioFocus(this);
    }


    /**
     * 申请音频焦点
     */
    public boolean requestFocus() {
        // Asks for long-term focus on the music stream; only an immediate grant returns true, and
        // QAAudioPlayer.play starts nothing otherwise.
        int focusRequest = audioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);

        return focusRequest == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

        // Null after QAAudioPlayer.release, hence the checks before setting volume.
        MediaPlayer mediaPlayer = QAAudioPlayer.getInstance().getMediaPlayer();
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // 长时间获取音频焦点
                if (resumeOnFocusGain) {
                    //之前因其他操作而导致主动放弃焦点，此时重新获得焦点，需要恢复音频播放
                    QAAudioPlayer.getInstance().play();
                }
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(1.0f, 1.0f); // 恢复音量
                }
                // Cleared on every gain, so a later gain that follows no transient loss does not
                // resume.
                resumeOnFocusGain = false;
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // 长时间丢失焦点，例如被其他音乐APP获得焦点
                QAAudioPlayer.getInstance().pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // 短时间丢失焦点，例如来电
                QAAudioPlayer.getInstance().pauseWithFocus(false);
                resumeOnFocusGain = true;
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // 瞬间丢失焦点，例如通知
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(0.5f, 0.5f); // 通知期间降低音量
                }
                break;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
