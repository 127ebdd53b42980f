/*
 * Supplies, per report type, the rules a batching reporter needs, and STOCK is the only constant.
 * These cover which objects belong to the type, its storage keys, how many items or how much
 * elapsed time trigger a report, which items skip batching, and how to dedupe, merge and send a
 * batch. Thresholds come from one of two configuration sources, chosen by
 * CompatibilityControlUtil.CRController.isCompatibility(256L). When that check fails they come
 * from PriorInitCacheManager's config, and when it passes from CRController's AD config. The same
 * check decides whether page marks are removed through KucunQueue or through CRController.
 */
package com.quavolix.crsdk.model;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.http.ApiManager;
import com.quavolix.crsdk.http.NetCallBack;
import com.quavolix.crsdk.http.Response;
import com.quavolix.crsdk.kucun.KucunQueue;
import com.quavolix.crsdk.manager.PriorInitCacheManager;
import com.quavolix.crsdk.util.CompatibilityControlUtil;

import java.util.ArrayList;
import java.util.List;

public enum ReportType {
    STOCK(CRPositionModel.class);

    /**
     * Class an item must be an instance of to belong to this type; for STOCK it is
     * CRPositionModel.
     */
    private Class<?> mCls;

    ReportType(Class<?> cls) {
        mCls = cls;
    }

    /**
     * For a CRPositionModel, asks CRController whether it needs reporting and, if so, removes its
     * page mark immediately through the source picked by the compatibility check. Any other object
     * falls through from STOCK into default and gets false.
     */
    public boolean isNeedReport(Object o) {
        switch (this) {
            case STOCK:
                if (o instanceof CRPositionModel) {
                    CRPositionModel positionModel = (CRPositionModel) o;
                    boolean isNeedReport = CRController.getInstance().isStockNeedReport(positionModel);
                    if (!CompatibilityControlUtil.CRController.isCompatibility(256L)) {
                        if (isNeedReport) {
                            KucunQueue.Instance().removeMarkADPage(positionModel);
                        }
                    } else {
                        if (isNeedReport) {
                            CRController.getInstance().removeMarkADPage(positionModel);
                        }
                    }
                    return isNeedReport;
                }
            default:
                // 未处理的类型一律不需要上报
                return false;
        }
    }

    public boolean isValidType(Object o) {
        return mCls.isInstance(o);
    }

    /**
     * Keys are built from the constant name, e.g. STOCK gives "STOCK_DATA" and "STOCK_TIME", so
     * renaming a constant changes the stored keys.
     */
    public String getDataKey() {
        return name() + "_DATA";
    }

    public String getTimeKey() {
        return name() + "_TIME";
    }

    public Class<?> getDataType() {
        return mCls;
    }

    /**
     * Reads the cache expiry in seconds and clamps it to at least one second, e.g. a configured 0
     * gives 1000 ms and 30 gives 30000 ms.
     */
    public long getTimeInMillisToReport() {
        int seconds;
        switch (this) {
            case STOCK:
                if (!CompatibilityControlUtil.CRController.isCompatibility(256L)) {
                    seconds = PriorInitCacheManager.getConfigCache().getInventory_cache_expire();
                } else {
                    seconds = CRController.getInstance().getCRCacheManager().getADConfig().getInventory_cache_expire();
                }
                break;
            default:
                seconds = 0;
                break;
        }
        seconds = Math.max(seconds, 1);
        return seconds * 1000;
    }

    /**
     * 是否需要上报
     */
    public boolean isTimeToReport(Long beginTime) {
        // A null start time counts as due at once.
        if (beginTime == null) return true;

        // With a 30 s expiry, a begin time 25000 ms ago gives false and one 30000 ms ago gives
        // true.
        return System.currentTimeMillis() - beginTime >= getTimeInMillisToReport();
    }

    /**
     * 异步操作，切记在已有的数据中取数据！！！
     */
    @SuppressWarnings("unchecked")
    public void doReport(List<Object> items, final NetCallBack<Object> callBack) {
        // Only CRPositionModel items are sent, because convert drops everything else. On success
        // each sent item's page mark is removed before the caller's callback runs, while failure
        // only forwards the code and message. An exception thrown while building the request is
        // swallowed, and the callback is then not called.
        switch (this) {
            case STOCK:
                try {
                    // The compatibility result is captured before the request, so the success path
                    // removes marks through the same source that was chosen at send time.
                    boolean compatibility = CompatibilityControlUtil.CRController.isCompatibility(256L);
                    final List<CRPositionModel> tempList = convert(items, CRPositionModel.class);
                    ApiManager.postKucun(tempList, new NetCallBack<Object>() {
                        @Override
                        public void onSuccess(Response<Object> response) {
                            if (!compatibility) {
                                for (CRPositionModel positionModel : tempList) {
                                    KucunQueue.Instance().removeMarkADPage(positionModel);
                                }
                            } else {
                                CRController.getInstance().removeMarkADPageList(tempList);
                            }
                            if (callBack != null) {
                                callBack.onSuccess(response);
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            if (callBack != null) {
                                callBack.onFailure(errorCode, errorMsg);
                            }
                        }
                    });
                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * 是否需要实时上报
     */
    public boolean isRealTimeReportItem(Object o) {
        // True only for a CRPositionModel whose pos_id appears in the configured exclude list; per
        // the doc comment, such items are reported in real time instead of being batched.
        if (!isValidType(o)) return false;
        int pos = -1;
        List<Integer> excludes = null;
        switch (this) {
            case STOCK:
                if (!CompatibilityControlUtil.CRController.isCompatibility(256L)) {
                    excludes = PriorInitCacheManager.getConfigCache().getInventory_cache_exclude();
                } else {
                    excludes = CRController.getInstance().getCRCacheManager().getADConfig().getInventory_cache_exclude();
                }
                pos = ((CRPositionModel) o).getPos_id();
                break;
        }
        if (excludes != null) {
            for (Integer i : excludes) {
                if (pos == i) return true;
            }
        }
        return false;
    }

    /**
     * 返回scopes中不存在于others里的item
     */
    @SuppressWarnings("unchecked")
    public List<Object> filterItems(List<Object> scopes, List<Object> others) {
        // Nested loop, so cost grows with the size of scopes times the size of others; matching
        // uses CRPositionModel.isEqual, not equals. Example: scopes [A, B] and others [B2], where
        // B.isEqual(B2), gives [A].
        List<Object> filteredItems = new ArrayList<>();
        switch (this) {
            case STOCK:
                List<CRPositionModel> listA = convert(scopes, CRPositionModel.class);
                List<CRPositionModel> listB = convert(others, CRPositionModel.class);
                for (CRPositionModel crPositionModelA : listA) {
                    boolean flag = false;
                    if (crPositionModelA == null) continue;
                    for (CRPositionModel crPositionModelB : listB) {
                        if (crPositionModelB == null) continue;
                        if (crPositionModelA.isEqual(crPositionModelB)) {
                            flag = true;
                            break;
                        }
                    }
                    if (!flag) {
                        filteredItems.add(crPositionModelA);
                    }
                }
                break;
        }
        return filteredItems;
    }

    /**
     * 触发上报所需的数据条数（至少为1）
     */
    public int getCountToReport() {
        // The cache limit is clamped to at least 1, e.g. a configured 0 gives 1, so a single item
        // is enough to trigger a report.
        int count;
        switch (this) {
            case STOCK:
                if (!CompatibilityControlUtil.CRController.isCompatibility(256L)) {
                    count = PriorInitCacheManager.getConfigCache().getInventory_cache_limit();
                } else {
                    count = CRController.getInstance().getCRCacheManager().getADConfig().getInventory_cache_limit();
                }
                break;
            default:
                count = 0;
                break;
        }
        return Math.max(count, 1);
    }

    /**
     * 判断o是否已存在于items中
     */
    public boolean exist(Object o, List<Object> items) {
        // Compares o with each CRPositionModel in items using isEqual; any object that is not a
        // CRPositionModel gives false.
        switch (this) {
            case STOCK:
                if (CRPositionModel.class.isInstance(o)) {
                    List<CRPositionModel> list = convert(items, CRPositionModel.class);
                    for (CRPositionModel pm : list) {
                        if (pm.isEqual((CRPositionModel) o)) {
                            return true;
                        }
                    }
                }
                break;
        }
        return false;
    }

    /**
     * The result holds every CRPositionModel from others first, then each one from scopes that has
     * no isEqual match in others, so on duplicates the copy from others wins. Example: scopes [A,
     * B] and others [B2], where B matches B2, gives [B2, A].
     */
    @SuppressWarnings("unchecked")
    public List<Object> merge(List<Object> scopes, List<Object> others) {
        List<Object> mergedItems = new ArrayList<>();
        switch (this) {
            case STOCK:
                List<CRPositionModel> listA = convert(scopes, CRPositionModel.class);
                List<CRPositionModel> listB = convert(others, CRPositionModel.class);
                mergedItems.addAll(listB);
                for (CRPositionModel crPositionModelA : listA) {
                    boolean flag = false;
                    if (crPositionModelA == null) continue;
                    for (CRPositionModel crPositionModelB : listB) {
                        if (crPositionModelB == null) continue;
                        if (crPositionModelA.isEqual(crPositionModelB)) {
                            flag = true;
                            break;
                        }
                    }
                    if (!flag) {
                        mergedItems.add(crPositionModelA);
                    }
                }
                break;
        }
        return mergedItems;
    }

    /**
     * Keeps only elements that are instances of cls, so nulls are dropped because isInstance(null)
     * is false; a null list yields an empty list, and the unchecked cast is guarded by isInstance.
     */
    private <T> List<T> convert(List<Object> items, Class<T> cls) {
        List<T> list = new ArrayList<>();
        if (items != null) {
            for (Object o : items) {
                if (cls.isInstance(o)) {
                    list.add((T) o);
                }
            }
        }
        return list;
    }
}
