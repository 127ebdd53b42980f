/*
 * Pauses the shared player when Android broadcasts that audio is becoming noisy, for example when
 * headphones are unplugged; QAAudioPlayer.play registers it.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 功能：处理耳机事件
 */
public class QANoisyAudioStreamReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (QAAudioPlayer.getInstance().isPlaying()){
            QAAudioPlayer.getInstance().pause();
        }
    }
}
