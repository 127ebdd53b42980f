/*
 * Fires an exposure each time a list item comes back into the visible range after leaving it.
 * onViewVisible keeps, per page key, a list of entities with at most one per viewKey. It tests
 * each item's position against the range carried by the incoming entity and passes the result to
 * updateExposure, which reports true only on a hidden-to-visible change. Items outside the range
 * are marked hidden and dropped from the list, so a later return to view counts again. Begin and
 * end times are never stamped here.
 */
package com.quavolix.wukong.analytics.manager;

import android.view.View;

import com.quavolix.wukong.analytics.entity.BiEntity;
import com.quavolix.wukong.analytics.util.BiViewUtil;
import com.quavolix.wukong.analytics.util.ViewScreenUtil;
import com.oblatia.sdk.core.Logger2;

import analytics.exposure.ExposureListenerAdapter;
import dispatcher.EntityDispatcher;
import callback.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 重复打点
 */
public class RepeatBIManager extends BIManager {

    /**
     * Created lazily by getInstance, which is synchronized so concurrent first calls cannot build
     * two instances.
     */
    private static RepeatBIManager instance;
    private static final String TAG = "RepeatBIManager";

    /**
     * Maps a page key to the entities seen on that page, one per viewKey compared ignoring case.
     */
    private Map<String, List<BiEntity>> pageQueues = new HashMap<>();

    /**
     * Range from the most recent onViewVisible call; both stay -1 until the first call.
     */
    private int firstVisiblePos = -1;
    private int lastVisiblePos = -1;

    public static synchronized RepeatBIManager getInstance() {
        if (instance == null) {
            instance = new RepeatBIManager();
        }
        return instance;
    }

    /**
     * Only the change from hidden to visible reports true. Hiding always reports false and just
     * clears the flag, so leaving the screen never fires the completion listeners. The callback
     * runs synchronously.
     */
    private void updateExposure(final boolean isVisible, final BiEntity entity, final ResultCallback callback) {
        if (isVisible) {
            if (entity.visible) {//上一次已经可见
                Logger2.info(TAG,"之前已经可见了，不曝光了 position:"+entity.position);
                if (callback!= null)
                    callback.onResult(false);
            } else {
                entity.visible = true;
                Logger2.error(TAG,"之前不可见，曝光:"+entity.position);
                if (callback!= null)
                    callback.onResult(true);
            }
        } else {
            entity.visible = false;
            if (callback!= null)
                callback.onResult(false);
        }
    }


    @Override
    public boolean isExposable(BiEntity entity) {
        return true;
    }

    /**
     * A page that BIManagerHub no longer holds reports false at once; otherwise the view check's
     * answer goes through updateExposure.
     */
    @Override
    public void checkExposure(final BiEntity entity, final ResultCallback callback) {
        //页面不可见
        if (!BIManagerHub.getInstance().containsPage(entity.pageKey)) {
            if (callback != null)
                callback.onResult(false);
            return;
        }

        ViewScreenUtil.checkVisibility(entity, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                boolean isViewVisible= (boolean) result;
                // Page membership is tested again because the page may have gone while the
                // visibility check was pending.
                boolean visible = entity != null
                        && BIManagerHub.getInstance().containsPage(entity.pageKey)
                        && isViewVisible
                        && ViewScreenUtil.isViewTagged(entity);
                updateExposure(visible, entity, callback);
            }
        });
    }

    /**
     * Calls back only when the entity was visible; for a null or hidden entity the callback is
     * never invoked.
     */
    @Override
    public void cancelExposure(BiEntity entity, ResultCallback callback) {
        if (entity != null && entity.visible) {
            entity.visible = false;
            if (callback != null)
                callback.onResult(true);
        }
    }

    @Override
    public boolean shouldSkip(BiEntity entity) {
        return false;
    }

    @Override
    public boolean isBlocked(BiEntity entity) {
        return false;
    }

    @Override
    public void removePage(String pageId) {
        super.removePage(pageId);
        // Dropping the queue keeps stale entries from carrying their visible flag into a page
        // later added under the same key.
        if (pageQueues.containsKey(pageId)) pageQueues.remove(pageId);
    }

    @Override
    public boolean dispatch(BiEntity entity) {
        BiViewUtil.clearExposureBackground(entity);
        EntityDispatcher entityDispatcher = BIManagerHub.getInstance().getDispatcher(entity);
        if (entityDispatcher == null) {
            BIManagerHub.getInstance().addToWaiting(entity);
        } else {
            boolean repeated = entityDispatcher.isWaiting(entity.viewKey);
            entity = repeated ? BIManagerHub.getInstance().refreshEntity(entity) : entity;
            entityDispatcher.dispatch(entity);
        }
        return true;
    }

    @Override
    public void onViewVisible(View view, BiEntity entity){
        super.onViewVisible(view, entity);
        try {
            firstVisiblePos = entity.firstVisiblePos;
            lastVisiblePos = entity.lastVisiblePos;
            Logger2.info(TAG, "当前可见区域为：firstVisiblePos：" + firstVisiblePos + "lastVisiblePos：" + lastVisiblePos);

            if (!pageQueues.containsKey(entity.pageKey)) { //该页面未加入队列
                List<BiEntity> list = new ArrayList<>();
                list.add(entity);
                pageQueues.put(entity.pageKey, list);
                Logger2.info(TAG, "该页面未加入队列，执行加入："+entity.position + " list.size:" + list.size());
            } else { //该页面已加入队列
                List<BiEntity> list = pageQueues.get(entity.pageKey);
                BiEntity oldEntity_ = null;
                // If several entries share the viewKey, the last one found wins.
                for (BiEntity old : list) {
                    if (old.viewKey.equalsIgnoreCase(entity.viewKey)) {
                        oldEntity_ = old;
                    }
                }
                if (oldEntity_ != null) { //该position已加入list
                    list.remove(oldEntity_);
                    // Carrying the visible flag over stops an item that is still on screen from
                    // firing again when its entity object is replaced.
                    entity.visible = oldEntity_.visible;
                    entity.beginTime = oldEntity_.beginTime;
                    entity.exposureState = oldEntity_.exposureState;
                    entity.exposureExtra = oldEntity_.exposureExtra;
                    list.add(entity);
                    Logger2.info(TAG, "该页面已加入队列，且已加入list，执行更新："+entity.position + " list.size:" + list.size());
                } else { //该position未加入list
                    list.add(entity);
                    Logger2.info(TAG, "该页面已加入队列，但未加入list，执行加入："+entity.position + " list.size:" + list.size());
                }
            }


            // Example: with range 3..7, an item at 5 is exposed if it was hidden, while an item at
            // 9 is marked hidden and removed.
            Iterator<BiEntity> iterator = pageQueues.get(entity.pageKey).iterator();
            while (iterator.hasNext()){
                final BiEntity item = iterator.next();
                int position = item.position;
                if (position >= firstVisiblePos && position <= lastVisiblePos) {//可见的item
                    // The incoming entity's threshold decides for every in-range item whether
                    // exposure is immediate or waits for checkVisibilityWithStop.
                    if (entity.threshold <= 0) {
                        updateExposure(true, item, new ResultCallback() {
                            @Override
                            public void onResult(Object result) {
                                boolean exposed = (boolean) result;
                                if (exposed) {
                                    if (item.exposureListener != null)
                                        item.exposureListener.onExposureCompelete(true, item.eventName, item.getExposureData());

                                    ExposureListenerAdapter exposureListenerAdapter = item.listenerAdapter;
                                    if (exposureListenerAdapter != null)
                                        exposureListenerAdapter.onExposureCompleted(true, item.eventName, item.getExposureData());
                                }
                            }
                        });
                    } else {
                        ViewScreenUtil.checkVisibilityWithStop(item, new ResultCallback() {
                            @Override
                            public void onResult(Object result) {
                                // The stop check answers with an array whose first element is the
                                // visibility flag.
                                Object[] originResult = (Object[]) result;
                                boolean isViewVisible = (boolean) originResult[0];
                                boolean visible = item != null
                                        && isViewVisible
                                        && ViewScreenUtil.isViewTagged(item);
                                updateExposure(visible, item, new ResultCallback() {
                                    @Override
                                    public void onResult(Object result) {
                                        boolean exposed = (boolean) result;
                                        if (exposed) {
                                            if (item.exposureListener != null)
                                                item.exposureListener.onExposureCompelete(true, item.eventName, item.getExposureData());

                                            ExposureListenerAdapter exposureListenerAdapter = item.listenerAdapter;
                                            if (exposureListenerAdapter != null)
                                                exposureListenerAdapter.onExposureCompleted(true, item.eventName, item.getExposureData());
                                        }
                                    }
                                });
                            }
                        });
                    }
                } else {//不可见的item
                    updateExposure(false, item, new ResultCallback() {
                        @Override
                        public void onResult(Object result) {
                            // This runs synchronously inside updateExposure while the iterator
                            // still points at this item; the removed item is added again as a new
                            // entry the next time its view is reported.
                            iterator.remove();
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any exception, such as a null key or a failed cast, ends the pass early and is only
            // printed.
            e.printStackTrace();
        }
    }

}
