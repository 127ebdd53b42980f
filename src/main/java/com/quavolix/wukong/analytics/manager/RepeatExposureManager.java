/*
 * Tracks exposures that can fire repeatedly: an entity becomes visible when its view is shown, and
 * its exposure completes when it leaves view after staying visible at least its threshold.
 * onEntityAdded hands entities to a hub dispatcher or to the hub's waiting queue. checkExposure
 * and onVisibleChanged both feed visibility results into reportVisibility, which flips the visible
 * flag, sets begin and end times and decides the callback value. onVisibleChanged also keeps a
 * per-page list of entities, plus the last visible position range, on a lazily created singleton;
 * removeByPage discards a page's list.
 */
package com.quavolix.wukong.analytics.manager;

import android.view.View;

import com.quavolix.wukong.analytics.entity.BiEntity;
import com.quavolix.wukong.analytics.util.BiViewUtil;
import com.quavolix.wukong.analytics.util.ViewScreenUtil;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import dispatcher.EntityDispatcher;
import callback.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RepeatExposureManager extends BIManager {
    private final static String TAG = "RepeatTimeBIManager";
    /**
     * Position range from the most recent onVisibleChanged call, shared by all pages; both are -1
     * until the first call.
     */
    private int firstVisiblePos = -1;
    private int lastVisiblePos = -1;
    /**
     * Page key to the entities onVisibleChanged is tracking, at most one per viewKey ignoring
     * case; items leave the list when their exposure completes or they drop out of range.
     */
    private Map<String, List<BiEntity>> entitiesByPage = new HashMap();
    private static RepeatExposureManager instance;

    /**
     * Synchronized lazy creation, so every caller shares one instance and therefore one per-page
     * map.
     */
    public static synchronized RepeatExposureManager getInstance() {
        if (instance == null) {
            instance = new RepeatExposureManager();
        }
        return instance;
    }


    /**
     * Every entity is accepted, reported as not reused and handled without delay;
     * UniqueExposureManager instead consults the reused flag and asks for delay.
     */
    @Override
    public boolean isSupported(BiEntity entity) {
        return true;
    }

    @Override
    public boolean isNotReused(BiEntity entity) {
        return true;
    }

    @Override
    public boolean isDelayed(BiEntity entity) {
        return false;
    }

    @Override
    public void checkExposure(final BiEntity entity, final ResultCallback callback) {

        // An entity whose page the hub does not hold gets callback false before any view check, so
        // its visible state and times stay untouched.
        if (!BIManagerHub.getManager().containsPage(entity.pageKey)) {
            Logger2.error(TAG, "不在PageManager页面，不进行曝光" + entity.pageKey);
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }

        // This checker delivers an Object[] of {shown flag, message}; the message is passed on
        // because reportVisibility ignores hide results whose message contains "0, 0".
        ViewScreenUtil.checkVisibilityWithStop(entity, new ResultCallback() {
            @Override
            public void onResult(Object o) {
                Object[] objects = (Object[]) o;
                boolean viewIsValidShown = (boolean) objects[0];
                String message = (String) objects[1];
                // Page registration is tested again inside the callback, and the view must also be
                // shown and tagged to count as visible.
                final boolean isVisiable = entity != null && BIManagerHub.getManager().containsPage(entity.pageKey) && viewIsValidShown && ViewScreenUtil.isViewTagged(entity);
                reportVisibility(isVisiable, message, entity, callback);
            }
        });

    }

    /**
     * 直接结束可见状态
     */
    @Override
    public void resetVisible(BiEntity entity, ResultCallback callback) {
        // Ends a running exposure at once with no threshold test and reports true; for an entity
        // that is null or not visible nothing changes and the callback is never called.
        if (entity != null && entity.visible) {
            entity.endTime = System.currentTimeMillis();
            entity.visible = false;
            if (callback != null) {
                callback.onResult(true);
            }
        }
    }

    @Override
    public void removeByPage(String pageName) {
        super.removeByPage(pageName);
        if (entitiesByPage.containsKey(pageName)) {
            entitiesByPage.remove(pageName);
        }
    }

    @Override
    public boolean onEntityAdded(BiEntity entity) {
        BiViewUtil.clearExposureBackground(entity);
        EntityDispatcher dispatcher = BIManagerHub.getManager().getDispatcher(entity);
        // Without a dispatcher the entity is parked in the hub's waiting queue; the method returns
        // true in both branches.
        if (dispatcher == null) {
            Logger2.info(TAG, "加入等待度列：" + entity.viewKey + " postion:" + entity.position + " view.hashcode:" + entity.viewHashCode);
            BIManagerHub.getManager().addToWaiting(entity);
        } else {

            if (dispatcher.isWaiting(entity.viewKey)) {
                // When the dispatcher already waits on this viewKey, the object returned by
                // refreshEntity is the one dispatched, which may differ from the argument.
                entity = BIManagerHub.getManager().refreshEntity(entity);
                Logger2.info(TAG, "已经在等待队列，更新信息：" + entity.viewKey + " postion:" + entity.position + " view.hashcode:" + entity.viewHashCode + " view.isVisible:" + entity.visible + " view.beginTime:" + entity.beginTime);
            }
            dispatcher.dispatch(entity);

        }
        return true;
    }

    /**
     * 更新可见状态：结束可见且时长达到阈值时回调 true
     */
    private void reportVisibility(boolean viewIsValidShownExtend, String message, BiEntity entity, ResultCallback callback) {
        // Shown branch: an entity already visible returns with no callback, so repeated shown
        // results neither restart the timer nor fire the exposure event again.
        if (viewIsValidShownExtend) {
            if (entity.visible) {
                return;
            }
            entity.visible = true;
            // beginTime is set only while it is 0, so an entity whose beginTime was carried over
            // from an earlier object keeps its original start.
            if (entity.beginTime == 0) {
                entity.beginTime = System.currentTimeMillis();
            }
            Logger2.info(TAG, "view可见了" + entity.viewKey + "=>postion:" + entity.position + "=>attch:" + (entity.viewRef.get() != null ? entity.viewRef.get().isAttachedToWindow() : false) + " message:" + message + " view.hashCode:" + entity.viewHashCode);
            if (callback != null) {
                // Becoming visible is not a completed exposure, so the callback gets false before
                // the adapter's exposure event fires.
                callback.onResult(false);
            }
            if (null != entity.listenerAdapter) {
                entity.listenerAdapter.onExposureEvent(entity.eventName, entity);
            }

        } else {
            if (entity.visible) {
                // A hide result whose message contains "0, 0" is ignored: the entity stays visible
                // and no callback is made. A null message skips this test.
                if (!StringUtils.isEmpty(message) && message.contains("0, 0")) {
                    Logger2.error(TAG, "view不可见了，0，0无效" + entity.viewKey + "=>postion:" + entity.position + "=>attch:" + (entity.viewRef.get() != null ? entity.viewRef.get().isAttachedToWindow() : false) + " message:" + message + " view.hashCode:" + entity.viewHashCode);
                    return;
                }
                long exposureTime = System.currentTimeMillis() - entity.beginTime;
                // With threshold 1000 and beginTime at t=0, a hide at t=600 returns here with the
                // entity still visible and no callback; a hide at t=1500 completes. A threshold of
                // 0 or less disables the wait.
                if (exposureTime < entity.threshold && entity.threshold > 0) {
                    Logger2.error(TAG, "view不可见了，但" + exposureTime + "小于阈值:" + entity.threshold + "=>entity.viewKey:" + entity.viewKey + "=>postion:" + entity.position + "=>attch:" + (entity.viewRef.get() != null ? entity.viewRef.get().isAttachedToWindow() : false) + " message:" + message + " view.hashCode:" + entity.viewHashCode);
                    return;
                }
                Logger2.info(TAG, "view不可见了" + entity.viewKey + "=>postion:" + entity.position + "=>attch:" + (entity.viewRef.get() != null ? entity.viewRef.get().isAttachedToWindow() : false) + " message:" + message + " view.hashCode:" + entity.viewHashCode + " entity.hashCode:" + entity.hashCode() + " 时长为：" + exposureTime);
                // Completion records endTime, clears visible and reports true, which callers treat
                // as a finished exposure.
                entity.endTime = System.currentTimeMillis();
                entity.visible = false;
                if (callback != null) {
                    callback.onResult(true);
                }
            } else {
                // Hidden and never visible: nothing to end, so the callback gets false.
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        }
    }

    @Override
    public void onVisibleChanged(View view, final BiEntity entity) {
        super.onVisibleChanged(view, entity);

        try {
            // The range is read from the incoming entity and overwrites the values left by any
            // earlier call, including calls for other pages.
            firstVisiblePos = entity.firstVisiblePos;
            lastVisiblePos = entity.lastVisiblePos;
            Logger2.info(TAG, "当前可见区域为：" + "firstVisiblePos：" + firstVisiblePos + "lastVisiblePos：" + lastVisiblePos);

            if (!entitiesByPage.containsKey(entity.pageKey)) {
                List<BiEntity> list = new ArrayList();
                list.add(entity);
                entitiesByPage.put(entity.pageKey, list);
                Logger2.info(TAG, "该页面未加入队列，执行加入：" + entity.position + " list.size:" + list.size());
            } else {
                List<BiEntity> list = entitiesByPage.get(entity.pageKey);
                BiEntity existEntity = null;
                // No break, so when several entries match ignoring case the last one is the one
                // replaced.
                for (BiEntity biEntity : list) {
                    if (biEntity.viewKey.equalsIgnoreCase(entity.viewKey)) {
                       existEntity =  biEntity;
                    }
                }
                // The incoming object replaces the stored one but inherits its visible flag,
                // beginTime, exposureState and exposureExtra, so a running exposure continues
                // across the swap; the replacement goes to the end of the list.
                if(existEntity!=null){
                    list.remove(existEntity);

                    entity.visible = existEntity.visible;
                    entity.beginTime = existEntity.beginTime;
                    entity.exposureState = existEntity.exposureState;
                    entity.exposureExtra = existEntity.exposureExtra;
                    list.add(entity);
                    Logger2.info(TAG, "该页面已加入队列，且已加入list，执行更新：" + entity.position + " list.size:" + list.size());
                }else{
                    list.add(entity);
                    Logger2.info(TAG, "该页面已加入队列，但未加入list，执行加入：" + entity.position + " list.size:" + list.size());
                }

            }
            // Every tracked entity of this page is re-evaluated against the new range, not only
            // the incoming one.
            Iterator<BiEntity> biEntityIterator = entitiesByPage.get(entity.pageKey).iterator();
            while (biEntityIterator.hasNext()) {
                final BiEntity item = biEntityIterator.next();
                int position = item.position;

                // Out of range or already exposed counts as hidden. A visible item under its
                // threshold gets no callback and stays listed; any other item reaches the callback
                // and is removed, with listeners told only when it completed.
                if (position < firstVisiblePos || position > lastVisiblePos || item.exposed) { //不在可见区域
                    reportVisibility(false, null, item, new ResultCallback() {
                        @Override
                        public void onResult(Object o) {
                            boolean reuse = (boolean) o;
                            if (reuse) {
                                if (item.exposureListener != null) {
                                    item.exposureListener.onExposureCompelete(true, item.eventName, item.getExposureData());
                                }
                                if (null != item.listenerAdapter) {
                                    item.listenerAdapter.onExposureCompleted(true, item.eventName, item.getExposureData());
                                }
                            }
                            // reportVisibility calls back synchronously, so this removal runs
                            // through the live iterator while the loop is still on this item.
                            biEntityIterator.remove();
                        }
                    });
                } else { //可见区域，看下是全部可见还是部分可见
                    // The incoming entity's visibleRatio decides for every item: zero or less
                    // treats any in-range item as shown without a pixel check.
                    if (entity.visibleRatio <= 0) { //1像素的可见
                        reportVisibility(true, null, item, new ResultCallback() {
                            @Override
                            public void onResult(Object o) {
                                boolean reuse = (boolean) o;
                                if (reuse) {
                                    if (item.exposureListener != null) {
                                        item.exposureListener.onExposureCompelete(true, item.eventName, item.getExposureData());
                                    }
                                    if (null != item.listenerAdapter) {
                                        item.listenerAdapter.onExposureCompleted(true, item.eventName, item.getExposureData());
                                    }
                                    biEntityIterator.remove();
                                }
                            }
                        });
                    } else {
                        // Otherwise each in-range item gets its own view check; when that reports
                        // it hidden and reportVisibility completes it, listeners are notified and
                        // the item is removed.
                        ViewScreenUtil.checkVisibilityWithStop(item, new ResultCallback() {
                            @Override
                            public void onResult(Object o) {
                                Object[] objects = (Object[]) o;
                                boolean viewIsValidShown = (boolean) objects[0];
                                String message = (String) objects[1];
                                // Unlike checkExposure, page registration is not re-checked here.
                                final boolean isVisiable = item != null && viewIsValidShown && ViewScreenUtil.isViewTagged(item);
                                Logger2.info(TAG, "viewIsValidShownExtend：" + item.position + " isVisiable:" + isVisiable + " message:" + message);
                                reportVisibility(isVisiable, message, item, new ResultCallback() {
                                    @Override
                                    public void onResult(Object o) {
                                        boolean reuse = (boolean) o;
                                        if (reuse) {
                                            if (item.exposureListener != null) {
                                                item.exposureListener.onExposureCompelete(true, item.eventName, item.getExposureData());
                                            }
                                            if (null != item.listenerAdapter) {
                                                item.listenerAdapter.onExposureCompleted(true, item.eventName, item.getExposureData());
                                            }
                                            biEntityIterator.remove();
                                        }
                                    }
                                });

                            }
                        });
                    }

                }

            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so a page list can be left partly updated.
            e.printStackTrace();
        }


    }

    @Override
    public BiEntity findEntity(String pageName, String viewKey) {
        // Matching here is case-sensitive and returns the first hit, whereas onVisibleChanged
        // merges ignoring case; an unknown page or empty list gives null.
        try {
            List<BiEntity> list = entitiesByPage.get(pageName);
            if (list != null && list.size() > 0) {
                for (BiEntity item : list) {
                    if (item.viewKey.equals(viewKey)) {
                        return item;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
