/*
 * Computes three tab-bar sizes in pixels from the display width and caches them in one array,
 * handing the final height to SeeyouSwitchPageManager when it is first computed. The array is
 * built on the first getSizes call and returned as-is afterwards, so the context passed to later
 * calls has no effect.
 */
package com.velmefen.seeyou.ui.activity.main.seeyou;

import android.content.Context;

import com.velmefen.seeyou.R;
import com.oblatia.app.common.util.SdkUtils;
import com.oblatia.sdk.core.DeviceUtils2;

public class ScreenSizeHelper {


    private static class ScreenSizeHolder {
        private static ScreenSizeHelper instance = new ScreenSizeHelper();
    }

    public static ScreenSizeHelper getInstance() {
        return ScreenSizeHolder.instance;
    }

    private ScreenSizeHelper() {
    }

    private int[] sizes;

    public int[] getSizes(Context context) {
        if (sizes == null) {
            sizes = new int[3];
            int width = DeviceUtils2.getDisplayWidth(context);
            // Example: a 1080 px display gives sizes[0] = 1080 / 9.5 = 113 and sizes[1] = 113 * 90
            // / 120 = 84. If the text height were 30, sizes[2] = (84 + 30) * 1.1 = 125.4, which
            // truncates to 125.
            sizes[0] = (int) (width / 9.5);
            int realHeight = (sizes[0] * 90 / 120);
            sizes[1] = realHeight;
            sizes[2] = realHeight + SdkUtils.getTextHeight(context.getResources().getDimension(R.dimen.text_size_xxs));
            sizes[2] = (int) (sizes[2] * 1.1F);

            // 设置tabBar高度
            SeeyouSwitchPageManager.getInstance().setTabHeight(sizes[2]);
        }
        return sizes;
    }

}
