/*
 * Receives month picks flagged as history or not, plus scroll-end positions.
 */
package app.callback2;

import java.util.Calendar;

/**
 * 首页月份监听
 */
public interface HomeDateListener {
    /**
     * 选择月份
     */
    void onSelectedResult(boolean isHistoryDate, Calendar calendar);

    void onScrollFinish(Calendar calendar);
}
