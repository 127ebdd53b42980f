/*
 * Keeps the current home header phase name in a shared static field, maps it to a numeric code,
 * and defines FlipInfo, a value object for one header phase with a day range, two texts and a
 * type.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper;

import com.velmefen.seeyou.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.util.Objects;

public class HomeHeaderFlipHelper {

    /**
     * 当前指示的阶段
     */
    public static String currentPhaseName = DynamicLangController.getPluginString(R.string.app_HomeHeaderFlipBaseHelper_string_1);


    /**
     * 阶段名称对应的编号，未匹配时为 0
     */
    public static int getPhaseCode() {
        // Matches only the exact literal phase names, so any other wording yields 0; a null name
        // makes the String switch throw NullPointerException.
        switch (currentPhaseName) {
            case "月经期":
                return 1;
            case "易孕期":
                return 2;
            case "安全期":
                return 3;
            case "预测期":
                return 4;
        }

        return 0;
    }

    public static class FlipInfo {
        public int startDay;
        public int endDay;
        public String title;
        public String subtitle;
        public int type;

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (obj != null && this.getClass() == obj.getClass()) {
                HomeHeaderFlipHelper.FlipInfo flipInfo = (HomeHeaderFlipHelper.FlipInfo) obj;
                // Equal only when all five fields match, with title and subtitle compared
                // null-safely.
                return this.startDay != flipInfo.startDay ? false :
                        (this.endDay != flipInfo.endDay ? false :
                                (this.type != flipInfo.type ? false :
                                        (!Objects.equals(this.title, flipInfo.title) ? false :
                                                Objects.equals(this.subtitle, flipInfo.subtitle))));
            } else {
                return false;
            }
        }

        public int hashCode() {
            // Hashes the same five fields equals compares, so equal objects share a hash and
            // FlipInfo works as a key in hash-based collections.
            return Objects.hash(this.startDay, this.endDay, this.title, this.subtitle, this.type);
        }
    }
}
