/*
 * Reports how much a layout's height changed since the last counted height. The first valid height
 * only sets the baseline. A change equal to the status bar height (stored in screenHeight) is
 * ignored without moving the baseline, while a change under 100dp moves the baseline but is
 * reported as 0.
 */
package app.layout;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;

import com.oblatia.sdk.core.DeviceUtils2;

public class LayoutHeightTracker {

    private static final String TAG = "LayoutHeightChangedHand";

    private Context context;

    private int screenHeight;

    private int lastHeight = -1;

    public LayoutHeightTracker(Activity activity) {
        context = activity.getApplicationContext();

        screenHeight = DeviceUtils2.getStatusBarHeight(activity);
    }

    /**
     * 返回布局高度变化值
     *
     * @param dstHeight 目标高度
     * @return 高度差
     */
    public int getHeightChange(int dstHeight) {
        if (dstHeight < 0) {
            return 0;
        }

        if (lastHeight < 0) {
            lastHeight = dstHeight;
            return 0;
        }

        // The result is positive when the layout shrank; for example, last 1800 and now 1000 gives
        // 800.
        int heightChange = (lastHeight - dstHeight);
        if (heightChange == 0) {
            return 0;
        }

        // 相差恰好是一个状态栏，需要忽略
        if (Math.abs(heightChange) == screenHeight) {
            return 0;
        }

        // 更新高度
        lastHeight = dstHeight;

        // 差距小于100dp时忽略
        float jianpanHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, context.getResources().getDisplayMetrics());
        if (Math.abs(heightChange) < jianpanHeight) {
            heightChange = 0;
        }
        return heightChange;
    }
}
