package com.quavolix.wukong.analytics.manager;

import android.view.View;

import com.quavolix.wukong.analytics.entity.BiEntity;

import java.util.HashMap;
import java.util.Map;

import callback.ResultCallback;

/**
 * Common base of the exposure managers. It keeps the last entity seen for every view of a page
 * (page key, then view key) and gives plain answers the managers override. The managers were
 * written in three wordings of the same steps; the second and third wordings here lead to the
 * first (isExposable, cancelExposure, dispatch, onViewVisible, removePage).
 */
public abstract class BIManager {

    private final Map<String, Map<String, BiEntity>> tracked = new HashMap<>();

    /**
     * Checks whether the entity's view is shown now and answers the callback.
     */
    public abstract void checkExposure(BiEntity entity, ResultCallback callback);

    public boolean isExposable(BiEntity entity) {
        return true;
    }

    public boolean shouldSkip(BiEntity entity) {
        return false;
    }

    public boolean isBlocked(BiEntity entity) {
        return BIManagerHub.getInstance().isExposured(entity);
    }

    /**
     * Ends the visible state at once; the callback gets true when the entity was visible.
     */
    public void cancelExposure(BiEntity entity, ResultCallback callback) {
        if (entity != null && entity.visible) {
            entity.endTime = System.currentTimeMillis();
            entity.visible = false;
            if (callback != null) {
                callback.onResult(true);
            }
        }
    }

    /**
     * Hands the entity to the hub's waiting list.
     */
    public boolean dispatch(BiEntity entity) {
        BIManagerHub.getInstance().addToWaiting(entity);
        return true;
    }

    public synchronized void onViewVisible(View view, BiEntity entity) {
        if (entity == null || entity.pageKey == null || entity.viewKey == null) {
            return;
        }
        Map<String, BiEntity> views = tracked.get(entity.pageKey);
        if (views == null) {
            views = new HashMap<>();
            tracked.put(entity.pageKey, views);
        }
        views.put(entity.viewKey, entity);
    }

    public synchronized void removePage(String pageKey) {
        tracked.remove(pageKey);
    }

    public synchronized BiEntity findEntity(String pageKey, String viewKey) {
        Map<String, BiEntity> views = tracked.get(pageKey);
        return views != null ? views.get(viewKey) : null;
    }

    // Second wording.

    public boolean isPendingExposure(BiEntity entity) {
        return !isExposureCompleted(entity);
    }

    public boolean isExposureDone(BiEntity entity) {
        return isExposureCompleted(entity);
    }

    public boolean isExposureCompleted(BiEntity entity) {
        return BIManagerHub.getInstance().isExposured(entity);
    }

    public void markInvisible(BiEntity entity, ResultCallback callback) {
        cancelExposure(entity, callback);
    }

    public boolean handleEntity(BiEntity entity) {
        return dispatch(entity);
    }

    public void onVisibleAreaChanged(View itemView, BiEntity entity) {
        onViewVisible(itemView, entity);
    }

    // Third wording.

    public boolean isSupported(BiEntity entity) {
        return isExposable(entity);
    }

    public boolean isNotReused(BiEntity entity) {
        return true;
    }

    public boolean isDelayed(BiEntity entity) {
        return false;
    }

    public void resetVisible(BiEntity entity, ResultCallback callback) {
        cancelExposure(entity, callback);
    }

    public boolean onEntityAdded(BiEntity entity) {
        return dispatch(entity);
    }

    public void onVisibleChanged(View view, BiEntity entity) {
        onViewVisible(view, entity);
    }

    public void removeByPage(String pageKey) {
        removePage(pageKey);
    }
}
