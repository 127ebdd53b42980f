/*
 * Tracks list items entering and leaving view, but reports an exposure only when a shown item is
 * hidden, so each visible span yields one report. onVisibleAreaChanged keeps per-page lists in
 * pageQueues and merges a rebound entity with the earlier one for its viewKey. It then samples
 * every queued item against the reported position range. notifyExposure flips exposed, stamps
 * beginTime on showing and endTime on hiding, and answers true only for the hide. checkExposure
 * and handleEntity first ask BIManagerHub whether the entity's exposure is already recorded, and
 * then skip tracking or only apply the exposure background. Completion is always true here, and an
 * entity stays pending until its cancelled flag is set.
 */
package com.quavolix.wukong.analytics.manager;

import android.view.View;

import com.quavolix.wukong.analytics.entity.BiEntity;
import com.quavolix.wukong.analytics.util.BiViewUtil;
import com.quavolix.wukong.analytics.util.ViewScreenUtil;
import com.oblatia.sdk.core.Logger2;

import dispatcher.EntityDispatcher;
import callback.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UniqueTimeBIManager extends BIManager {
    private final static String TAG = "UniqueTimeBIManager";

    /**
     * Created lazily by getInstance; all callers share its queues and its visible range.
     */
    private static UniqueTimeBIManager instance;

    //可视区坐标
    private int firstVisiblePos = -1;
    /**
     * Together with firstVisiblePos, this is the inclusive position range last reported to
     * onVisibleAreaChanged; both start at -1 and are overwritten by each call, whichever page it
     * comes from.
     */
    private int lastVisiblePos = -1;
    /**
     * Maps each pageKey to the entities seen by onVisibleAreaChanged; an entry leaves its list
     * once sampled out of range, and removePage drops the whole list.
     */
    private Map<String, List<BiEntity>> pageQueues = new HashMap<>();

    /**
     * Synchronized so two threads arriving first cannot build two instances.
     */
    public static synchronized UniqueTimeBIManager getInstance() {
        if (null == instance) {
            instance = new UniqueTimeBIManager();
        }
        return instance;
    }

    /**
     * Calls back exactly once when callback is non-null; the result is true only when an exposed
     * item is sampled hidden and isKeepInvisibleResult is set. Samples visible, visible, hidden
     * give false, false, true, with beginTime stamped at the first and endTime at the third.
     * firstExposed and firstHidden are never touched here.
     */
    private void notifyExposure(boolean isVisible, BiEntity biEntity, boolean isKeepInvisibleResult, ResultCallback callback) {
        //当前曝光状态为可见
        if (isVisible) {
            if (biEntity.exposed){
                if (callback != null){
                    callback.onResult(false);
                }
                return;
            }
            Logger2.error(TAG, "可见了:" + biEntity.position);
            // Showing reports false: the span is counted only when it ends.
            biEntity.exposed = true;
            biEntity.beginTime = System.currentTimeMillis();
            if (callback != null){
                callback.onResult(false);
            }
        } else {//当前曝光为不可见
            if (biEntity.exposed) {
                if (isKeepInvisibleResult) {
                    biEntity.endTime = System.currentTimeMillis();
                    biEntity.exposed = false;
                    Logger2.error(TAG, "不可见了，曝光:" + biEntity.position);
                    if (callback != null){
                        callback.onResult(true);
                    }
                }else{
                    if (callback != null){
                        callback.onResult(false);
                    }
                }
            }else{
                if (callback != null){
                    callback.onResult(false);
                }
            }
        }
    }


    @Override
    public boolean isPendingExposure(BiEntity biEntity) {
        // Null counts as pending; otherwise an entity stays pending until its cancelled flag reads
        // true.
        if (biEntity == null)
            return true;
        return !biEntity.cancelled.get();
    }

    @Override
    public boolean isExposureDone(BiEntity biEntity) {
        // Always true, whatever the entity's flags.
        return true;
    }

    @Override
    public boolean isExposureCompleted(BiEntity biEntity) {
        return true;
    }

    @Override
    public void checkExposure(final BiEntity biEntity, final ResultCallback callback) {
        // Both checks are made before the asynchronous visibility request. pageAllowed is then
        // passed as isKeepInvisibleResult, and it is true on the only path that reaches that call,
        // so a hidden sample from here always reports.
        final boolean isBlocked = BIManagerHub.getInstance().isExposured(biEntity);
        final boolean pageAllowed = BIManagerHub.getInstance().containsPage(biEntity.pageKey);

        if (!isBlocked && pageAllowed){
            ViewScreenUtil.checkVisibility(biEntity, new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    boolean itemVisible = (boolean) result;
                    //条目在屏幕上
                    boolean isVisible = false;
                    if (biEntity != null) {
                        // The page is checked again because it can be removed while the visibility
                        // answer is pending.
                        isVisible = BIManagerHub.getInstance().containsPage(biEntity.pageKey) && itemVisible && ViewScreenUtil.isViewTagged(biEntity);
                    }
                    notifyExposure(isVisible, biEntity, pageAllowed, callback);
                }
            });
        }else {
            if (callback != null){
                callback.onResult(false);
            }
        }

    }

    @Override
    public void markInvisible(BiEntity biEntity, ResultCallback callback) {
    }


    @Override
    public void removePage(String pageId) {
        // Runs the base cleanup first, then forgets the queued entities of that page.
        super.removePage(pageId);
        if (pageQueues.containsKey(pageId)) {
            pageQueues.remove(pageId);
        }
    }


    @Override
    public boolean handleEntity(BiEntity biEntity) {
        if (biEntity == null) {
            return false;
        }
        if (!BIManagerHub.getInstance().isExposured(biEntity)){
            BiViewUtil.clearExposureBackground(biEntity);
            EntityDispatcher dispatcher = BIManagerHub.getInstance().getDispatcher(biEntity);
            if (dispatcher == null) {
                BIManagerHub.getInstance().addToWaiting(biEntity);
            } else {
                // If the dispatcher still waits on this viewKey, the entity refreshed by the hub
                // is sent instead of the given one.
                BiEntity dispatchTarget = dispatcher.isWaiting(biEntity.viewKey)
                        ? BIManagerHub.getInstance().refreshEntity(biEntity)
                        : biEntity;
                dispatcher.dispatch(dispatchTarget);
            }
        }else{
            BiViewUtil.applyExposureBackground(biEntity, 0L);
        }

        return true;
    }

    @Override
    public void onVisibleAreaChanged(View itemView, BiEntity biEntity) {
        super.onVisibleAreaChanged(itemView, biEntity);
        // Any exception ends the pass and is only printed, so later items go unchecked for this
        // call.
        try {
            if (BIManagerHub.getInstance().isExposured(biEntity)){
                return;
            }
            this.firstVisiblePos = biEntity.firstVisiblePos;
            this.lastVisiblePos = biEntity.lastVisiblePos;
            Logger2.info(TAG, "当前可见区域为：firstVisiblePos：" + firstVisiblePos + "lastVisiblePos：" + lastVisiblePos);

            //找出存在的条目，更新条目
            if (!pageQueues.containsKey(biEntity.pageKey)) {
                List<BiEntity> list = new ArrayList<BiEntity>();
                list.add(biEntity);
                pageQueues.put(biEntity.pageKey, list);
                Logger2.info(TAG, "该页面未加入队列，执行加入：" + biEntity.position + " list.size:" + list.size());

            } else {
                List<BiEntity> list = pageQueues.get(biEntity.pageKey);
                BiEntity finded = null;
                for (BiEntity item : list) {
                    // The loop keeps the last match, comparing viewKey without regard to case.
                    if (item.viewKey.equalsIgnoreCase(biEntity.viewKey)) {
                        finded = item;
                    }
                }
                if (finded != null) {
                    // The replacement inherits exposed and beginTime, so a span started before a
                    // rebind keeps its start time; the first flags carried over are not read
                    // anywhere in this class, and endTime is not copied.
                    list.remove(finded);
                    biEntity.exposed = finded.exposed;
                    biEntity.beginTime = finded.beginTime;
                    biEntity.firstExposed = finded.firstExposed;
                    biEntity.firstHidden = finded.firstHidden;
                    list.add(biEntity);
                    Logger2.info(TAG, "该页面已加入队列，且已加入list，执行更新：" + biEntity.position + " list.size:" + list.size());
                } else {
                    list.add(biEntity);
                    Logger2.info(TAG, "该页面已加入队列，但未加入list，执行加入：" + biEntity.position + " list.size:" + list.size());
                }
            }

            List<BiEntity> list = pageQueues.get(biEntity.pageKey);
            Iterator<BiEntity> iterator = list.iterator();
            while (iterator.hasNext()) {
                final BiEntity item = iterator.next();
                int position = item.position;
                // 在可见区域内
                if (position >= firstVisiblePos && position <= lastVisiblePos) {
                    // The threshold read here belongs to the triggering entity, not to each item;
                    // zero or less marks every in-range item visible without a screen check.
                    if (biEntity.threshold <= 0) {
                        // A visible sample only opens the span; the exposure is recorded later,
                        // when the item is sampled hidden.
                        notifyExposure(
                                true, item, true,
                                new ResultCallback() {
                                    @Override
                                    public void onResult(Object result) {
                                        boolean isGone = (boolean) result;
                                        if (isGone){
                                            BIManagerHub.getInstance().recordExposure(item);
                                            if (item.exposureListener != null) {
                                                item.exposureListener.onExposureCompelete(true, item.eventName, item.getExposureData());
                                            }
                                            if (item.listenerAdapter != null) {
                                                item.listenerAdapter.onExposureCompleted(true, item.eventName, item.getExposureData());
                                            }
                                        }
                                    }
                                }
                        );
                        continue;
                    }
                    ViewScreenUtil.checkVisibilityWithStop(item, new ResultCallback() {
                        @Override
                        public void onResult(Object result) {
                            // The answer arrives as an array whose first element is the visibility
                            // flag; unlike checkExposure, page membership is not checked again
                            // here.
                            boolean itemVisible = (boolean) ((Object[]) result)[0];
                            //条目在屏幕上
                            boolean isInVisible = false;
                            if (item != null) {
                                isInVisible = itemVisible && ViewScreenUtil.isViewTagged(item);
                            }
                            notifyExposure(
                                    isInVisible, item, true,
                                    new ResultCallback() {
                                        @Override
                                        public void onResult(Object result) {
                                            boolean isGone = (boolean) result;
                                            // This is true only when the sample hid a shown item,
                                            // so recordExposure and both listeners run once per
                                            // visible span.
                                            if (isGone){
                                                BIManagerHub.getInstance().recordExposure(item);
                                                if (item.exposureListener != null) {
                                                    item.exposureListener.onExposureCompelete(true, item.eventName, item.getExposureData());
                                                }

                                                if (item.listenerAdapter != null) {
                                                    item.listenerAdapter.onExposureCompleted(true, item.eventName, item.getExposureData());
                                                }
                                            }
                                        }
                                    }
                            );
                        }
                    });
                } else {//不可见立即调用
                    // notifyExposure answers before it returns, so iterator.remove runs inside the
                    // loop and drops an out-of-range item whether or not it had been shown.
                    notifyExposure(
                            false, item, true,
                            new ResultCallback() {
                                @Override
                                public void onResult(Object result) {
                                    boolean isGone = (boolean) result;
                                    if (isGone){
                                        BIManagerHub.getInstance().recordExposure(item);
                                        if (item.exposureListener != null) {
                                            item.exposureListener.onExposureCompelete(true, item.eventName, item.getExposureData());
                                        }
                                        if (item.listenerAdapter != null) {
                                            item.listenerAdapter.onExposureCompleted(true, item.eventName, item.getExposureData());
                                        }
                                    }
                                    iterator.remove();
                                }
                            }
                    );
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
