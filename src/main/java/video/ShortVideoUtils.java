/*
 * Integer mapping helpers for short-video screens: one remaps a source type code, the other
 * derives a tab type from a ShortVideoParam.
 */
package video;

import com.velmefen.seeyou.ui.activity.new_home.fragment.small_video.model.ShortVideoParam;

public final class ShortVideoUtils {
    /**
     * Codes 0 and 1 map to themselves and 2 maps to 3; any other code, for example 5, returns
     * defaultValue.
     */
    public static int mapFromType(int fromType, int defaultValue) {
        int from;
        switch (fromType) {
            case 0:
                from = 0;
                break;
            case 1:
                from = 1;
                break;
            case 2:
                from = 3;
                break;
            default:
                from = defaultValue;
                break;
        }
        return from;
    }

    /**
     * A null param or the isSeeyouTab flag gives 3; otherwise getFrom decides, and values that are
     * not listed, such as 0 or 15, fall to the default of 1.
     */
    public static int getTabType(ShortVideoParam param) {
        if (param == null) {
            return 3;
        }
        if (param.isSeeyouTab()) {
            return 3;
        } else {
            switch (param.getFrom()) {
                case 1:
                case 2:
                case 4:
                case 5:
                case 6:
                    return 3;
                // A from value of 3, or any value from 7 through 14, gives 2.
                case 3:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14: {
                    return 2;
                }
                default:
                    return 1;
            }
        }
    }
}
