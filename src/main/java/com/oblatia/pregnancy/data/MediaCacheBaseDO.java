/*
 * Stores a cached string payload with the time it was saved. dataIsValid treats it as fresh for 30
 * minutes, and updataData refreshes both fields together.
 */
package com.oblatia.pregnancy.data;

import com.oblatia.framework.util.DateUtils;
import com.oblatia.sdk.common.database.BaseDO;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;

public class MediaCacheBaseDO extends BaseDO {
    private static final int BALID_TIME_DEFAULE=30; /* 默认里面有效时间内 */
    public long updataTime;

    public String data;

    /**
     * Data saved 29 minutes ago and non-empty is valid; 30 minutes, an updataTime of 0 or empty
     * data all return false.
     */
    public boolean dataIsValid() {//数据是否在有效期内
        if (updataTime > 0) {
            long diffMinutes = DateUtils.minutesBetween(updataTime, Calendar.getInstance().getTimeInMillis());
            if (diffMinutes < BALID_TIME_DEFAULE && !StringUtils.isEmpty(data)) {
                return true;
            }
        }
        return false;
    }


    public void updataData(String data) {
        this.data = data;
        this.updataTime = Calendar.getInstance().getTimeInMillis();
    }

}
