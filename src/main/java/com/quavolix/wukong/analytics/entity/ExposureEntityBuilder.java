/*
 * Collects the settings for one tracked view through chained setters that each return the same
 * builder, and build hands back that same object rather than a copy. TrackController reads the
 * fragment, activity, event name, exposure key, position, params, refresh flag and exposure
 * callback from it. setExposureListener depends on an earlier setClickTracking call, and
 * setOnlyOnce and setRealTime both write biType, so the order of calls decides the result.
 */
package com.quavolix.wukong.analytics.entity;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.Map;

import analytics.exposure.ExposureListener;

/**
 * What a caller tells AnalyticsAgent about a view to track: its page, event, position and callbacks.
 */
public class ExposureEntityBuilder {
    public boolean autoRefresh;
    private boolean refresh;
    private boolean async;
    private Fragment fragment;
    private Activity activity;
    private String pageKey;
    private String eventName;
    private int position;
    private Map<String, Object> params;
    /**
     * Filled by setExposureCallback, or by setExposureListener while clickTracking is false;
     * clickCallback below only through setExposureListener.
     */
    private ExposureListener exposureCallback;
    private ExposureListener clickCallback;
    private View.OnClickListener clickListener;
    private boolean clickTracking;
    /**
     * Starts true, unlike every other flag here, which starts false.
     */
    private boolean enabled = true;
    private float exposureRatio;
    private boolean checkVisible;
    /**
     * Null until setBiType, setOnlyOnce or setRealTime(true) writes it.
     */
    private QuavolixBiType biType;
    private int priority;
    private boolean strict;
    private int type;
    private boolean removable;
    private long exposureDelay;
    private boolean interceptExposure;

    public static ExposureEntityBuilder newBuilder() {
        return new ExposureEntityBuilder();
    }

    /**
     * Returns the builder itself, so a setter called afterwards still changes what was built.
     */
    public ExposureEntityBuilder build() {
        return this;
    }

    public ExposureEntityBuilder setFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public ExposureEntityBuilder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public ExposureEntityBuilder setEventName(String eventName) {
        this.eventName = eventName;
        return this;
    }

    public ExposureEntityBuilder setPosition(int position) {
        this.position = position;
        return this;
    }

    public ExposureEntityBuilder setParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    /**
     * Stored as pageKey; TrackController uses it as the event name only when no event name was
     * set.
     */
    public ExposureEntityBuilder setExposureKey(String pageKey) {
        this.pageKey = pageKey;
        return this;
    }

    public ExposureEntityBuilder setExposureCallback(ExposureListener exposureCallback) {
        this.exposureCallback = exposureCallback;
        return this;
    }

    /** With true, a listener given to setExposureListener is the click callback. */
    public ExposureEntityBuilder setClickTracking(boolean clickTracking) {
        this.clickTracking = clickTracking;
        return this;
    }

    public ExposureEntityBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /** The share of the view that must be on screen to count as seen (1 is all of it). */
    public ExposureEntityBuilder setExposureRatio(float exposureRatio) {
        this.exposureRatio = exposureRatio;
        return this;
    }

    /** The click callback after setClickTracking(true), else the exposure callback. */
    public ExposureEntityBuilder setExposureListener(ExposureListener listener) {
        // The flag is read at this moment, so setClickTracking(true) must come first; in the other
        // order the listener lands on the exposure callback and stays there.
        if (clickTracking) {
            this.clickCallback = listener;
        } else {
            this.exposureCallback = listener;
        }
        return this;
    }

    public ExposureEntityBuilder setBiType(QuavolixBiType biType) {
        this.biType = biType;
        return this;
    }

    public QuavolixBiType getBiType() {
        return biType;
    }

    /** Whether the view's visibility on screen is checked before an exposure counts. */
    public ExposureEntityBuilder setCheckVisible(boolean checkVisible) {
        this.checkVisible = checkVisible;
        return this;
    }

    public boolean isCheckVisible() {
        return checkVisible;
    }

    public ExposureEntityBuilder setAsync(boolean async) {
        this.async = async;
        return this;
    }

    public ExposureEntityBuilder setRefresh(boolean refresh) {
        this.refresh = refresh;
        return this;
    }

    /** Once: a unique exposure; else a repeated one. */
    public ExposureEntityBuilder setOnlyOnce(boolean onlyOnce) {
        // Overwrites any earlier biType, a real-time one included, so it must come before
        // setRealTime.
        this.biType = onlyOnce ? QuavolixBiType.TYPE_EXPOSURE_UNIQUE : QuavolixBiType.TYPE_EXPOSURE_REPEAT;
        return this;
    }

    /** Real time: reported at once instead of with the next batch. */
    public ExposureEntityBuilder setRealTime(boolean realTime) {
        // False leaves biType unchanged. True maps TYPE_EXPOSURE_UNIQUE to
        // TYPE_EXPOSURE_REAL_TIME_UNIQUE and any other value, null and TYPE_EXPOSURE_REPEAT
        // included, to TYPE_EXPOSURE_REAL_TIME; e.g. setOnlyOnce(true) then setRealTime(true)
        // gives TYPE_EXPOSURE_REAL_TIME_UNIQUE, while the reverse order ends as
        // TYPE_EXPOSURE_UNIQUE.
        if (realTime) {
            this.biType = biType == QuavolixBiType.TYPE_EXPOSURE_UNIQUE ? QuavolixBiType.TYPE_EXPOSURE_REAL_TIME_UNIQUE : QuavolixBiType.TYPE_EXPOSURE_REAL_TIME;
        }
        return this;
    }

    public ExposureEntityBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public ExposureEntityBuilder setStrict(boolean strict) {
        this.strict = strict;
        return this;
    }

    public ExposureEntityBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public ExposureEntityBuilder setRemovable(boolean removable) {
        this.removable = removable;
        return this;
    }

    public ExposureEntityBuilder setExposureDelay(long exposureDelay) {
        this.exposureDelay = exposureDelay;
        return this;
    }

    public ExposureEntityBuilder setInterceptExposure(boolean interceptExposure) {
        this.interceptExposure = interceptExposure;
        return this;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getPageKey() {
        return pageKey;
    }

    public String getEventName() {
        return eventName;
    }

    public int getPosition() {
        return position;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public boolean isAsync() {
        return async;
    }

    public ExposureListener getExposureCallback() {
        return exposureCallback;
    }

    public ExposureListener getClickCallback() {
        return clickCallback;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
