/*
 * Turns the latest cached ovulation paper for a day into a short label of its shoot time and
 * result, or an empty string when there is nothing to show.
 */
package com.velmefen.seeyou.protocol;

import android.text.TextUtils;

import com.quavolix.calendar.ovulatepaper.entity.OvulatePaperDO;
import com.quavolix.calendar.ovulatepaper.utils.OvulatePaperCache;
import com.oblatia.framework.summer.Protocol;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@Protocol("PregnancyTool2Calendar")
public class PregnancyTool2CalendarImp {
    public String getLastedOvulatePaper(long dayInMs, Calendar loginTime) {
        List<OvulatePaperDO> model = OvulatePaperCache.getInstance().loadPapers(dayInMs, loginTime);
        if (model == null || model.isEmpty()) {
            return "";
        }
        if (model.isEmpty()) {
            return "";
        }
        // Only the final entry of the loaded list is used; a null entry or a degree of 0 or less
        // yields an empty string.
        OvulatePaperDO lastObject = model.get(model.size() - 1);
        if (lastObject == null || lastObject.getDegree() <= 0) {
            return "";
        }
        String lastOpString = OvulatePaperCache.getPagerLabel(lastObject.getDegree());
        // An empty label, or one equal to the literal placeholder text, also yields an empty
        // string.
        if (TextUtils.isEmpty(lastOpString) || "无标识".equals(lastOpString)) {
            return "";
        }
        // Formats as 24-hour HH:mm, so a paper shot at 8:30 gives "08:30 " followed by the label.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        return format.format(lastObject.getShootTime()) + " " + lastOpString;
    }
}
