package com.quavolix.wukong.analytics.entity;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import analytics.exposure.ExposureLimits;
import analytics.exposure.ExposureListener;
import analytics.exposure.ExposureListenerAdapter;

/**
 * One tracked view: what TrackController keeps for it until it is exposed or ended.
 */
public class BiEntity {
    public QuavolixBiType type = QuavolixBiType.TYPE_EXPOSURE_UNIQUE;
    public WeakReference<View> viewRef;
    public WeakReference<Activity> activityRef;
    public WeakReference<Fragment> fragmentRef;
    public String viewKey;
    public String pageKey;
    public String eventName;
    public int position;
    public Map<String, Object> params;
    public boolean visible;
    public boolean exposed;
    public float visibleRatio;
    public int bottomOffset;
    public boolean centerExposure;
    public boolean checkKeyboard;
    public boolean checkReverse;
    public boolean reverseEnabled;
    public boolean checkFragmentShown;
    public boolean isOnStop;
    public boolean refresh;
    public ExposureListener exposureListener;
    public ExposureListenerAdapter listenerAdapter;
    public ExposureLimits exposureLimits;
    public int viewHashCode;
    /** Visible range of the list the view sits in, and the view's own visible period. */
    public int firstVisiblePos = -1;
    public int lastVisiblePos = -1;
    public long beginTime;
    public long endTime;
    /** Milliseconds the view must stay visible before it counts; 0 or less counts at once. */
    public long threshold;
    public boolean firstExposed;
    public boolean firstHidden;
    public int exposureState;
    public Object exposureExtra;
    public final AtomicBoolean reused = new AtomicBoolean(false);
    public final AtomicBoolean cancelled = new AtomicBoolean(false);

    /**
     * The entity handed to exposure listeners with the event name.
     */
    public BiEntity getExposureData() {
        return this;
    }
}
