/*
 * Plain holder for one page load: whether it succeeded, the raw HTTP result, the TaiDongDO records
 * and whether more pages follow.
 */
package com.oblatia.yunyu.tools.fetal_movement.taidong;

import com.oblatia.pregnancy.data.TaiDongDO;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.List;

public class TaiDongLoadResult{
    public boolean success;
    public boolean hasMore;
    public List<TaiDongDO> records;
    public HttpResult result;
    /**
     * Values are stored exactly as given, with no null checks.
     */
    public TaiDongLoadResult(boolean success, HttpResult result, List<TaiDongDO> records, boolean hasMore){
        this.success = success;
        this.records = records;
        this.hasMore = hasMore;
        this.result = result;
    }
}
