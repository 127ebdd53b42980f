/*
 * Tracks when list items of a page enter and leave view and reports each change, with one shared
 * instance handed out by getInstance. onVisibleAreaChanged keeps a per-page list in pageQueues. It
 * merges a re-bound entity with the earlier one for the same viewKey so its exposure flags
 * survive, then checks every queued item against the reported position range. notifyExposure is
 * the single state machine: it flips exposed, stamps beginTime or endTime, sets firstExposed and
 * firstHidden, and answers true only on a real change. An item is done once both first flags are
 * set. checkExposure and markInvisible drive the same flags from outside the scroll path, and
 * handleEntity passes an entity to its dispatcher through BIManagerHub.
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

public class UniqueRealTimeBIManager extends BIManager {

    private final static String TAG = "UniqueRealTimeBIManager";
    /**
     * Created lazily by getInstance; every caller shares its pageQueues and its visible range.
     */
    private static UniqueRealTimeBIManager instance;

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
     * once it falls outside the visible range, and removePage drops the whole list.
     */
    private Map<String, List<BiEntity>> pageQueues = new HashMap<>();

    /**
     * Synchronized so two threads arriving first cannot build two instances.
     */
    public static synchronized UniqueRealTimeBIManager getInstance() {
        if (null == instance) {
            instance = new UniqueRealTimeBIManager();
        }
        return instance;
    }

    /**
     * Applies one visibility sample to biEntity and calls back exactly once when callback is
     * non-null: true when the sample changes exposed (hidden to shown, or shown to hidden), false
     * when it repeats the current state. For example, samples true, true, false give results true,
     * false, true.
     */
    private void notifyExposure(boolean isVisible, final BiEntity biEntity, final ResultCallback callback) {
        //当前曝光状态为可见
        if (isVisible) {
            // Only the first visible sample of a span stamps beginTime; repeated visible samples
            // fall to the else branch and leave it untouched.
            if (!biEntity.exposed) {
                biEntity.exposed = true;
                biEntity.beginTime = System.currentTimeMillis();
                Logger2.error(TAG, "可见了，曝光：" + biEntity.position);
                //上报可见
                if (!biEntity.firstExposed) {
                    biEntity.firstExposed = true;
                    if (callback != null){
                        callback.onResult(true);
                    }
                } else {
                    if (callback != null){
                        callback.onResult(true);
                    }
                }
            } else {
                if (callback != null){
                    callback.onResult(false);
                }
                return;
            }
        } else {//当前曝光为不可见
            // Leaving view stamps endTime and sets firstHidden, which together with firstExposed
            // marks the item as done for isPendingExposure and isExposureDone.
            if (biEntity.exposed) {
                Logger2.error(TAG, "不可见了，之前可见，曝光：" + biEntity.position);
                biEntity.endTime = System.currentTimeMillis();
                biEntity.exposed = false;
                if (!biEntity.firstHidden) {
                    biEntity.firstHidden = true;
                    if (callback != null){
                        callback.onResult(true);
                    }
                } else {
                    if (callback != null){
                        callback.onResult(true);
                    }
                }
            }else {
                if (callback != null){
                    callback.onResult(false);
                }
            }
        }
    }


    @Override
    public boolean isPendingExposure(BiEntity biEntity) {
        if (biEntity == null)
            return true;
        return !(biEntity.firstExposed && biEntity.firstHidden);
    }

    @Override
    public boolean isExposureDone(BiEntity biEntity) {
        // Unlike isPendingExposure, this reads the fields directly, so it needs a non-null entity.
        return (biEntity.firstExposed && biEntity.firstHidden);
    }

    @Override
    public boolean isExposureCompleted(BiEntity biEntity) {
        //当前需要，至少被可见并且不在屏幕上才上报
        return biEntity.firstExposed && biEntity.firstHidden;
    }

    @Override
    public void checkExposure(final BiEntity biEntity, final ResultCallback callback) {

        if (BIManagerHub.getInstance().containsPage(biEntity.pageKey)){
            ViewScreenUtil.checkVisibility(biEntity, new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    boolean itemVisible = (boolean) result;
                    //条目在屏幕上
                    boolean isVisible = false;
                    if (biEntity != null) {
                        // The page is checked again because it can be removed between the request
                        // and the answer; the item must also be on screen and carry its view tag.
                        isVisible = BIManagerHub.getInstance().containsPage(biEntity.pageKey) && itemVisible && ViewScreenUtil.isViewTagged(biEntity);
                    }
                    notifyExposure(isVisible, biEntity, callback);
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
        if (biEntity != null && biEntity.exposed) {
            if (!biEntity.firstHidden) {
                biEntity.endTime = System.currentTimeMillis();
                biEntity.exposed = false;
                biEntity.firstHidden = true;
                if (callback != null){
                    callback.onResult(true);
                }
            }
        }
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
        BiViewUtil.clearExposureBackground(biEntity);
        EntityDispatcher dispatcher = BIManagerHub.getInstance().getDispatcher(biEntity);
        if (dispatcher == null) {
            BIManagerHub.getInstance().addToWaiting(biEntity);
            return true;
        }
        BiEntity dispatchTarget = dispatcher.isWaiting(biEntity.viewKey)
                ? BIManagerHub.getInstance().refreshEntity(biEntity)
                : biEntity;
        dispatcher.dispatch(dispatchTarget);
        return true;
    }

    @Override
    public void onVisibleAreaChanged(View itemView, BiEntity biEntity) {
        super.onVisibleAreaChanged(itemView, biEntity);
        // Any exception ends the pass and is only printed, so items later in the list go unchecked
        // for this call.
        try {
            if (BIManagerHub.getInstance().isExposured(biEntity)) {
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
                // The loop keeps the last match, comparing viewKey without regard to case.
                for (BiEntity item : list) {
                    if (item.viewKey.equalsIgnoreCase(biEntity.viewKey)) {
                        finded = item;
                    }
                }
                if (finded != null) {
                    // The new entity takes the old one's place and inherits exposed, beginTime and
                    // both first flags, so a rebind does not restart the item; endTime is not
                    // carried over.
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
                    // The threshold read here belongs to the entity that triggered the call, not
                    // to each item; zero or less counts every in-range item as visible without a
                    // screen check.
                    if (biEntity.threshold <= 0) {
                        notifyExposure(true, item, new ResultCallback() {
                            @Override
                            public void onResult(Object result) {
                                boolean isGone = (boolean) result;
                                if (isGone) {
                                    // The result is true both on entering and on leaving view, so
                                    // recordExposure and both listeners run on each change.
                                    BIManagerHub.getInstance().recordExposure(item);
                                    if (item.exposureListener != null) {
                                        item.exposureListener.onExposureCompelete(true, item.eventName, item.getExposureData());
                                    }
                                    if (item.listenerAdapter != null) {
                                        item.listenerAdapter.onExposureCompleted(true, item.eventName, item.getExposureData());
                                    }
                                }
                            }
                        });
                        continue;
                    }
                    // The answer arrives as an array whose first element is the visibility flag.
                    ViewScreenUtil.checkVisibilityWithStop(item, new ResultCallback() {
                        @Override
                        public void onResult(Object result) {
                            boolean isVisible = (boolean) ((Object[]) result)[0];
                            //可见并且滑动停止后才去统计
                            boolean isInVisible = item != null && isVisible && ViewScreenUtil.isViewTagged(item);
                            notifyExposure(isInVisible, item, new ResultCallback() {
                                @Override
                                public void onResult(Object result) {
                                    boolean isGone = (boolean) result;
                                    if (isGone) {
                                        BIManagerHub.getInstance().recordExposure(item);
                                        if (item.exposureListener != null) {
                                            item.exposureListener.onExposureCompelete(true, item.eventName, item.getExposureData());
                                        }

                                        if (item.listenerAdapter != null) {
                                            item.listenerAdapter.onExposureCompleted(true, item.eventName, item.getExposureData());
                                        }
                                    }
                                }
                            });

                        }
                    });
                } else {//不可见立即调用
                    // notifyExposure always answers through this callback before it returns, so
                    // iterator.remove runs inside the loop and drops the item from the page's list
                    // whether or not it was ever shown.
                    notifyExposure(false, item, new ResultCallback() {
                        @Override
                        public void onResult(Object result) {
                            boolean isGone = (boolean) result;
                            if (isGone) {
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
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
