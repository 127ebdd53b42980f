package com.quavolix.wukong.analytics.entity;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.Map;

import analytics.exposure.ExposureListener;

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
}
