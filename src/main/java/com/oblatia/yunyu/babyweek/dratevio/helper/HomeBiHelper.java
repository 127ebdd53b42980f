/*
 * Singleton that forwards home-page analytics. Plain events go to StatisticsManager, event and
 * action pairs go to GaController under "/event", and video playback records go to BiHelper under
 * "/bi_bbmmsp". trackVideoPlayback converts millisecond times to whole seconds and drops
 * inconsistent records, and the three enums supply the integer codes that are sent.
 */
package com.oblatia.yunyu.babyweek.dratevio.helper;

import android.content.Context;

import app.bi.BiHelper;

import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.statistics.StatisticsManager;

import java.util.HashMap;

import javax.annotation.Nullable;

public class HomeBiHelper {
    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;

    private static HomeBiHelper instance;

    private HomeBiHelper() {
    }

    public static HomeBiHelper getInstance() {
        // Creates the instance on the first call.
        if (instance == null) {
            synchronized (HomeBiHelper.class) {
                instance = new HomeBiHelper();
            }
        }
        return instance;
    }

    public void trackEvent(Context context, String s, @Nullable String value) {
        // A null value sends the event without a value rather than with an empty one.
        if (value != null) {
            StatisticsManager.onEventWithValue(context, s, value);
        } else {
            StatisticsManager.onEvent(context, s);
        }
    }

    /**
     * 《埋点_视频播放》
     *
     * @param sourceType    当前视频来源：1 宝宝 / 2 准妈
     * @param endTime       结束播放的时间，ms
     * @param endType       播放结束的方式：1 看完 / 2 停止播放
     * @param totalDuration 视频的总时长，ms
     * @param startType     开始视频的方式：1 自动播放 / 2 手动播放
     * @param startTime     开始播放时间，ms
     * @param pw            孕期周数
     * @param bw            播报的周数
     */
    public void trackVideoPlayback(SourceType sourceType, long endTime, EndType endType, long totalDuration, HomeBiHelper.StartType startType, long startTime, int pw, int bw) {
        // Drops the record when no duration is known, the end lies past the duration, the start
        // type is missing, or the start is not before the end; for example, start 5000 and end
        // 5000 is dropped.
        if (totalDuration <= 0 || endTime > totalDuration || startType == null || startTime >= endTime) {
            return;
        }
        HashMap<Object, Object> map = new HashMap<>(9);
        map.put("Source_type", sourceType.value);
        // Integer division truncates to whole seconds, so 12999 ms becomes 12, and a start of
        // 12100 with an end of 12900 both send 12.
        map.put("duration", totalDuration / 1000);
        map.put("star_duration", startTime / 1000);
        map.put("end_duration", endTime / 1000);
        map.put("star_type", startType.value);
        map.put("end_type", endType.value);
        map.put("pregnancy_week", pw);
        map.put("broacast_week", bw);
        BiHelper.sendBi("/bi_bbmmsp", map);
    }

    public void trackEventAction(Context context, String event, int action) {
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("event", event);
        map.put("action", action);
        GaController.getInstance(context).onEvent("/event", map);
    }

    /**
     * Each enum's value is the integer code written into the BI map.
     */
    public enum EndType {
        COMPLETE(1), PAUSE(2);

        int value;

        EndType(int value) {
            this.value = value;
        }
    }

    public enum SourceType {
        BABY(1), MOTHER(2);

        int value;

        SourceType(int value) {
            this.value = value;
        }
    }

    public enum StartType {
        AUTO(1), MANUAL(2);

        int value;

        StartType(int value) {
            this.value = value;
        }
    }
}
