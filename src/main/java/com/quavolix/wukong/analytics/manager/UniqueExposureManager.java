/*
 * Handles once-only exposures, with the hub's isExposured and recordExposure holding the exposed
 * state. checkExposure refuses entities outside a position window or already exposed, and
 * otherwise reports true only for a shown, tagged view whose page the hub still holds.
 * onEntityAdded dispatches or queues entities not yet exposed and puts the exposure background on
 * those that are. onVisibleChanged keeps per-page lists like the repeat manager, records an
 * exposure and notifies listeners the first time an in-range item turns visible, and drops items
 * that leave the range.
 */
package com.quavolix.wukong.analytics.manager;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.quavolix.wukong.analytics.AnalyticsAgent;
import com.quavolix.wukong.analytics.entity.BiEntity;
import com.quavolix.wukong.analytics.util.AnalyticsLog;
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

public class UniqueExposureManager extends BIManager {
    private final static String TAG = "UniqueBIManager";
    private int firstVisiblePos = -1;
    private int lastVisiblePos = -1;
    private Map<String, List<BiEntity>> entitiesByPage = new HashMap();
    private static UniqueExposureManager instance;

    public static synchronized UniqueExposureManager getInstance() {
        if (instance == null) {
            instance = new UniqueExposureManager();
        }
        return instance;
    }

    @Override
    public boolean isSupported(BiEntity entity) {
        return true;
    }

    @Override
    public boolean isNotReused(BiEntity entity) {
        if (entity == null) {
            return true;
        }
        // A null entity counts as not reused; otherwise the answer is the inverse of its reused
        // flag.
        return !entity.reused.get();
    }

    @Override
    public boolean isDelayed(BiEntity entity) {
        return true;
    }

    @Override
    public void checkExposure(final BiEntity entity, final ResultCallback callback) {

        // Without exposureLimits both counts are -1, which turns off the window test below.
        int maxCount = entity.exposureLimits != null ? entity.exposureLimits.getMaxExposureCount() : -1;
        int minCount = entity.exposureLimits != null ? entity.exposureLimits.getMinExposureCount() : -1;
        int currentPostion = entity.position;
        // The window applies only when both counts and the position are positive. With max 20 and
        // min 5, position 12 gives offset 8 > 5 and is refused; position 17 gives 3 and continues.
        if (maxCount > 0 && minCount > 0 && currentPostion > 0) {
            int offset = Math.abs(maxCount - currentPostion);
            if (offset > minCount) {
                Logger2.error(TAG, "超出限制，直接认为不可见，currentPostion:" + maxCount + " entityPostion:" + currentPostion + " offset:" + minCount);
                if (callback != null) {
                    callback.onResult(false);
                }
                return;
            }


        }


        // An entity the hub has already recorded is refused with false before any view check.
        if (BIManagerHub.getManager().isExposured(entity)) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }

        // This checker delivers a plain Boolean, not the {flag, message} array used with
        // checkVisibilityWithStop.
        ViewScreenUtil.checkVisibility(entity, new ResultCallback() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResult(Object o) {
                boolean viewIsValidShown = (boolean) o;

                final boolean isPageShow = BIManagerHub.getManager().containsPage(entity.pageKey);
                final boolean isVisiable = ViewScreenUtil.isViewTagged(entity);
                // Debug builds only: the rect and view state are gathered just for this log line
                // and do not affect the result.
                if (AnalyticsAgent.isDebugEnabled() && viewIsValidShown&&entity.viewRef.get()!=null) {
                    Rect globalRect = new Rect();
                    entity.viewRef.get().getGlobalVisibleRect(globalRect);
                    AnalyticsLog.logWarn(TAG, " whmd-bg isInPage:" + isPageShow + "=>hashCode:" + entity.pageKey + "==>isNotReused:" + isVisiable + ":visible:" + (entity.viewRef.get().getVisibility()== View.VISIBLE) + "=>attach:" + (entity.viewRef.get().isAttachedToWindow()) + "=>activity:" + (entity.activityRef!=null?entity.activityRef.get():null) + "=>fragment:" + (entity.fragmentRef!=null?entity.fragmentRef.get():null)+"=>rect:"+globalRect.toString()+"=>eventname:"+entity.eventName+"=>viewkey:"+entity.viewKey);
                }
                // Visible requires a registered page, a shown view and a tagged view.
                final boolean isVisiable1 = entity!=null && isPageShow && viewIsValidShown && isVisiable;
                if (AnalyticsAgent.isDebugEnabled()) {
                    try {
                        // Failures while building this log text are swallowed so they cannot stop
                        // the callback below.
                        AnalyticsLog.logWarn(TAG, " whmd-bg isInPage:" + isPageShow + ",entity:" + entity + ",canExposue:" + isVisiable1);
                    } catch (Exception e) {
                    }
                }
                if (callback != null) {
                    callback.onResult(isVisiable1);
                }
            }
        });
    }

    /**
     * Leaves the entity unchanged and never invokes the callback.
     */
    @Override
    public void resetVisible(BiEntity entity, ResultCallback callback) {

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
        // Null is the only input that returns false.
        if (entity == null) {
            return false;
        }
        // Only entities not yet exposed are dispatched or queued; already-exposed ones get
        // applyExposureBackground and go no further. Unlike the repeat manager, there is no
        // refreshEntity step for entities already waiting.
        if (!BIManagerHub.getManager().isExposured(entity)) {
            BiViewUtil.clearExposureBackground(entity);
            EntityDispatcher dispatcher = BIManagerHub.getManager().getDispatcher(entity);
            if (dispatcher == null) {
                BIManagerHub.getManager().addToWaiting(entity);
            } else {
                dispatcher.dispatch(entity);
            }
        } else {
            BiViewUtil.applyExposureBackground(entity, 0);
        }
        return true;
    }

    @Override
    public void onVisibleChanged(View view, final BiEntity entity) {
        super.onVisibleChanged(view, entity);

        try {
            // An already-exposed incoming entity returns before the range is updated, so the
            // stored range keeps its old values and the page's other items are not re-evaluated.
            if (BIManagerHub.getManager().isExposured(entity)) {
                Logger2.info(TAG, "已经曝光过，无需再曝光：" + entity.position);
                return;
            }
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
                for (BiEntity biEntity : list) {
                    if (biEntity.viewKey.equalsIgnoreCase(entity.viewKey)) {
                        // No break, so the last case-insensitive match is the one replaced.
                        existEntity = biEntity;
                    }
                }
                if (existEntity != null) {
                    list.remove(existEntity);

                    // Copying visible means a replacement for an item that already fired stays
                    // marked visible and will not record a second exposure.
                    entity.visible = existEntity.visible;
                    entity.beginTime = existEntity.beginTime;
                    entity.exposureState = existEntity.exposureState;
                    entity.exposureExtra = existEntity.exposureExtra;
                    list.add(entity);
                    Logger2.info(TAG, "该页面已加入队列，且已加入list，执行更新：" + entity.position + " list.size:" + list.size());
                } else {
                    list.add(entity);
                    Logger2.info(TAG, "该页面已加入队列，但未加入list，执行加入：" + entity.position + " list.size:" + list.size());
                }

            }
            Iterator<BiEntity> biEntityIterator = entitiesByPage.get(entity.pageKey).iterator();
            while (biEntityIterator.hasNext()) {
                final BiEntity item = biEntityIterator.next();
                int position = item.position;

                // Out-of-range items are dropped at once, with no listener calls and no end time.
                if (position < firstVisiblePos || position > lastVisiblePos) { //不在可见区域
                    biEntityIterator.remove();
                    Logger2.error(TAG, "不在范围内：移除" + entity.position + " firstVisiblePos:" + firstVisiblePos + " lastVisiblePos:" + lastVisiblePos);
                } else { //可见区域，看下是全部可见还是部分可见
                    // The incoming entity's visibleRatio decides for every item: zero or less
                    // exposes any in-range item without a pixel check.
                    if (entity.visibleRatio <= 0) { //1像素的可见
                        // The visible flag is set here and never cleared in this class, so an item
                        // records at most one exposure while it stays in the list.
                        if (!item.visible) {
                            item.visible = true;
                            Logger2.error(TAG, "1可见了，曝光:" + entity.position);
                            BIManagerHub.getManager().recordExposure(item);
                            if (item.exposureListener != null) {
                                item.exposureListener.onExposureCompelete(true, item.eventName, item.getExposureData());
                            }
                            if (null != item.listenerAdapter) {
                                item.listenerAdapter.onExposureCompleted(true, item.eventName, item.getExposureData());
                            }
                        }
                    } else {
                        // Only a shown and tagged result records the exposure; a hidden result
                        // leaves the item untouched and listed, and page registration is not
                        // checked.
                        ViewScreenUtil.checkVisibilityWithStop(item, new ResultCallback() {
                            @Override
                            public void onResult(Object o) {
                                Object[] objects = (Object[]) o;
                                boolean viewIsValidShown = (boolean) objects[0];
                                final boolean isVisiable = item != null && viewIsValidShown && ViewScreenUtil.isViewTagged(item);
                                if (isVisiable) {
                                    if (!item.visible) {

                                        item.visible = true;
                                        Logger2.error(TAG, "可见了，曝光:" + item.position);
                                        BIManagerHub.getManager().recordExposure(item);
                                        if (item.exposureListener != null) {
                                            item.exposureListener.onExposureCompelete(true, item.eventName, item.getExposureData());
                                        }
                                        if (null != item.listenerAdapter) {
                                            item.listenerAdapter.onExposureCompleted(true, item.eventName, item.getExposureData());
                                        }
                                    }
                                }

                            }
                        });
                    }

                }

            }
        } catch (

                Exception e) {
            // Exceptions are printed and swallowed, which can leave a page list partly updated.
            e.printStackTrace();
        }

    }

}
