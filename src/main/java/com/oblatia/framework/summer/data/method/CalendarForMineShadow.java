/*
 * Exposes a held CalendarForMineImpl through integer keys, covering baby lists and selection,
 * pregnancy dates and mode switches. invoke serves the targets that return a value and
 * invokeNoResult the void ones, most of which take a Callback2 or ResultCallback. Overloads get
 * distinct keys, so the key alone decides both the method and how many entries of objects are
 * read. invokeT matches no key, and setImpl can replace the default instance.
 */
package com.oblatia.framework.summer.data.method;

import android.app.Activity;
import android.util.Log;

import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.model.PregnancyModel;
import com.quavolix.calendar.procotol.CalendarForMineImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

import java.util.Calendar;

import common.callback.Callback2;
import callback.ResultCallback;

public class CalendarForMineShadow extends BaseMethod {
    /**
     * Created together with the wrapper, so dispatch works even if setImpl is never called.
     */
    private CalendarForMineImpl impl = new CalendarForMineImpl();

    @Override
    public Class getImplClass() {
        return CalendarForMineImpl.class;
    }

    @Override
    public Object invoke(String methodName, int key, Object... objects) {
        switch (key) {
            case 592375133:
                return impl.getOnCheckOrDefaultrBaby();
            case -510351475:
                return impl.createModel();
            case -112063478:
                // Reaches the no-argument getBabyList. Key -1756102954 below reaches the overload
                // that takes a Long, so an id sent under this key is silently ignored.
                return impl.getBabyList();
            case 717543235:
                return impl.getMiniBaby();
            case 1786820012:
                return impl.selectMinBaby();
            case -1794674067:
                // Example: invoke(name, -1794674067, 12L) forwards 12 as a Long. An int literal 12
                // would box to Integer and fail the cast.
                return impl.selectBabyByVirtualBabyId((Long) objects[0]);
            case 1925248993:
                return impl.getSelectBabyModelCache();
            case -1756102954:
                return impl.getBabyList((Long) objects[0]);
            case -476127336:
                return impl.getPregnancyStartTime();
            case 1565244290:
                // Both entries are cast to Calendar and passed in the same order, so swapping them
                // swaps the target's parameters.
                return impl.getPregnancyEndCalendar((Calendar) objects[0], (Calendar) objects[1]);
            case 1079331966:
                return impl.selectMiniBabyExcept((Long) objects[0]);
            case 1518140460:
                return impl.getPregnancyModelWithCalendar((Calendar) objects[0]);
            case 1511425282:
                return impl.isHadDeleteBaby();
        }
        methodName.split("$");
        Log.e("summer", "not found implements method com.quavolix.calendar.procotol.CalendarForMineImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void invokeNoResult(String methodName, int key, Object... objects) {
        switch (key) {
            case -629833575:
                impl.requestSwitch2Pregnancy((PregnancyModel) objects[0], (ResultCallback) objects[1]);
                break;
            case -1228207506:
                impl.requestSwitch2BabyBorn((PregnancyModel) objects[0], (Callback2) objects[1]);
                break;
            case -1580414098:
                // The second argument is an Integer here. The closePregnancy keyed in
                // CalendarMineProtocolStub takes two Calendars instead, so arguments are not
                // interchangeable between the two wrappers.
                impl.closePregnancy((Calendar) objects[0], (Integer) objects[1], (Callback2) objects[2]);
                break;
            case 1794365056:
                impl.updateBaby((BabyModel) objects[0], (Callback2) objects[1]);
                break;
            case -806233118:
                impl.deleteBaby((BabyModel) objects[0], (Callback2) objects[1]);
                break;
            case 1493560008:
                impl.doNotificationCalendarChange((Boolean) objects[0]);
                break;
            case -1196237416:
                // objects[1] must implement ConfirmDialog.ConfirmDialogListener. Passing only an
                // Activity leaves objects one element short, and the access throws.
                impl.showLactationDialog((Activity) objects[0], (ConfirmDialog.ConfirmDialogListener) objects[1]);
                break;
            case 1974602611:
                impl.createBaby((BabyModel) objects[0], (Callback2) objects[1]);
                break;
            default:
                Log.e("summer", "not found implements method com.quavolix.calendar.procotol.CalendarForMineImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
                break;
        }
    }

    @Override
    public <T> T invokeT(String methodName, int key, Object... objects) {
        methodName.split("$");
        Log.e("summer", "not found implements method com.quavolix.calendar.procotol.CalendarForMineImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object impl) {
        if (impl instanceof CalendarForMineImpl) this.impl = (CalendarForMineImpl) impl;
    }
}
