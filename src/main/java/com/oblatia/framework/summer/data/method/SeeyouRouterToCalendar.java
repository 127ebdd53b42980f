/*
 * Routes calendar-related calls by integer flag to one shared SeeyouRouterToCalendarImpl instance.
 * invoke calls methods whose results are handed back, invokeNoResult calls void methods, and
 * invokeT has no branches, so it always logs and returns null. Each branch takes its arguments
 * from args by position and casts them to the target method's parameter types, so a caller must
 * pass them in that order and with those exact types. setImpl can swap the shared instance, and
 * every later dispatch uses whichever instance is current. An unmatched flag only writes an error
 * under the tag "summer" that names the impl class and methodName.
 */
package com.oblatia.framework.summer.data.method;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.velmefen.seeyou.protocol.stub.calendar.SeeyouRouterToCalendarImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.ui.listener.CallBackListener;
import com.oblatia.period.base.model.ToolsTipModel;
import com.oblatia.premium.SubscribeExsParams;
import com.oblatia.premium.SubscribePayParams;

import java.util.Calendar;

import common.callback.Callback2;

public class SeeyouRouterToCalendar extends BaseMethod {
    /**
     * The field starts with its own instance, so dispatch works even if setImpl is never called.
     */
    private SeeyouRouterToCalendarImpl impl = new SeeyouRouterToCalendarImpl();

    @Override
    public Class getImplClass() {
        // Returns the declared class, not the runtime class of the current instance. setImpl
        // accepts subclasses too, so the two can differ.
        return SeeyouRouterToCalendarImpl.class;
    }

    /**
     * Flags are tested in order and the first match returns, with its result boxed into Object. A
     * null result can mean either that no flag matched or that the impl returned null; only the
     * log tells these apart.
     */
    @Override
    public Object invoke(String methodName, int flag, Object... args) {
        // flag identifies which impl method to call
        if (flag == 1116642407) {
            return impl.getPeriodCircle();
        }

        if (flag == -16911925) {
            return impl.getUserBirthdayTime();
        }

        if (flag == 965336264) {
            return impl.getUserHeight();
        }

        if (flag == 471631602) {
            // A missing args[0] throws ArrayIndexOutOfBoundsException, and a non-Context throws
            // ClassCastException. Neither is caught here.
            return impl.getBottomTabHeight((Context) args[0]);
        }

        if (flag == 385603258) {
            return impl.getHandPeriodDuration();
        }

        if (flag == -1689224867) {
            return impl.getHomeBiPeriod();
        }

        if (flag == -1142119573) {
            return impl.getPeriodDuration();
        }

        if (flag == 413195717) {
            return impl.getPeriodCircleWithAvg();
        }

        if (flag == -435155499) {
            return impl.getWidgetUrl();
        }

        if (flag == 2054082224) {
            // Two flags reach the isAdult overloads: 2054082224 takes no argument, and -1791404174
            // passes args[0] as a Calendar.
            return impl.isAdult();
        }

        if (flag == -1791404174) {
            return impl.isAdult((Calendar) args[0]);
        }

        if (flag == -795669806) {
            return impl.isShowJuvenilesSwitch();
        }
        if (flag == 214355405) {
            return impl.getOldSpBabyBirthdayOut();
        }
        if (flag == 1589155589) {
            return impl.getOldSpBabyGender();
        }
        if (flag == -883770280) {
            return impl.isOpenJuvenilesModel();
        }
        if (flag == 859984188) {
            return impl.getUserId();
        }
        if (flag == -584008019) {
            return impl.changeYouthModelServerSwitchBooleanToInt((Boolean) args[0]);
        }
        if (flag == 139274832) {
            return impl.isRecordTabFromSeeyou();
        }
        if (flag == 1967453715) {
            return impl.isOpenJuvenilesModelSwitchDataSave();
        }
        if (flag == -2112382598) {
            return impl.getDiariesDataMerge((Context) args[0]);
        }
        if (flag == 1418260119) {
            // This flag picks the one-argument overload, while 1967453715 picks the one with no
            // argument. The explicit booleanValue() means a null args[0] throws
            // NullPointerException.
            return impl.isOpenJuvenilesModelSwitchDataSave(((Boolean) args[0]).booleanValue());
        }
        if (flag == 582647582) {
            return impl.isOpenJuvenilesModelSwitchDataSaveValue();
        }
        if (flag == 1866217374) {
            return impl.getJuvenilesModelSwitchDataSaveValueByCalcute();
        }
        if (flag == -1248810750) {
            return impl.isPostJuvenilesModelSwitch();
        }

        if (flag == 771776874) {
            return impl.queryMenstrualTime();
        }
        if (flag == 2032472547) {
            // Both bounds are cast to Long, so boxed Integer values throw ClassCastException even
            // though they hold numbers.
            return impl.isInMenstrualTime((Long) args[0], (Long) args[1]);
        }
        if (flag == 78090086) {
            return impl.isUpdateFrom53A();
        }
        if (flag == 1671927717) {
            return impl.isCanShowPremiumTodayGuidance();
        }
        if (flag == -1959314711) {
            return impl.isCanShowPremiumPeriodReport();
        }
        if (flag == -1829644444) {
            return impl.getPremiumMembershipCode();
        }
        if (flag == -990218092) {
            // The two Strings are passed to isCanShowPremium in their args order.
            return impl.isCanShowPremium((String) args[0], (String) args[1]);
        }

        if (flag == 1797817468) {
            return impl.isShowHomeReduceWeightUI((Boolean) args[0]);
        }

        if (flag == -1739141293) {
            return impl.isFirstStart((Context) args[0]);
        }

        if (flag == -435937773) {
            return impl.getPhaseInfo();
        }

        if (flag == 646291629) {
            return impl.isAutoplay();
        }

        // methodName is dereferenced here, so a null name throws NullPointerException before the
        // error can be logged.
        methodName.split("$");
        Log.e("summer","not found implements method com.velmefen.seeyou.protocol.stub.calendar.SeeyouRouterToCalendarImpl$"+methodName+"\"   !!!!!!!!!!!!!!");

        return null;
    }

    @Override
    public void setImpl(Object impl) {
        // Any object of another type, including null, is ignored without notice, and the previous
        // instance stays in use.
        if (impl instanceof SeeyouRouterToCalendarImpl) {
            this.impl = (SeeyouRouterToCalendarImpl)impl;
        }
    }

    @Override
    public <T> T invokeT(String methodName, int flag, Object... args) {
        // Whatever the flag, the call ends here with the same error log and a null result.
        methodName.split("$");
        Log.e("summer","not found implements method com.velmefen.seeyou.protocol.stub.calendar.SeeyouRouterToCalendarImpl$"+methodName+"\"   !!!!!!!!!!!!!!");
        return null;
    }

    /**
     * The else-if chain runs at most one impl call. An unknown flag only reaches the log, and the
     * caller gets no other signal.
     */
    @Override
    public void invokeNoResult(String methodName, int flag, Object... args) {
        if (flag == -2109173614) {
             impl.setUserBirthdayTime((String) args[0]);
        }else if (flag == 1123660077) {
             impl.syncUserConfig2Server();
        }else if (flag == 2110328816) {
             impl.setUserProfileChange((Boolean) args[0]);
        } else if (flag == -318808815) {
             impl.enterActivityShareMyTalkActivity((ToolsTipModel) args[0],(Integer) args[1]);
        } else if (flag == 423405910) {
             impl.reminderViewControllerRemovePregnancy();
        } else if (flag == 1055227540) {
             impl.enterActivityModeChangeActivity((Integer) args[0]);
        } else if (flag == 1132594444) {
             impl.pregnancyToLamaFrom42weekAutoChange();
        }else if (flag == -1796478870) {
             impl.setOpenJuvenilesModelSwitchDataSaveValue((Boolean) args[0]);
        }else if (flag == -1214761427) {
             impl.toHomeIntent((Context) args[0]);
        }else if (flag == -1228470893) {
             impl.addMuchClickViewWhiteList((View) args[0]);
        }else if (flag == 100597879) {
             impl.clearListViewWhiteList();
        }else if (flag == -1913565850) {
             impl.onIdentifyChange((Integer) args[0]);
        }else if (flag == -1774241923) {
             // Flags -1774241923 and 313531461 call the two-argument dialog overloads. Flags
             // 136399432 and 1686276880 call the three-argument ones, whose middle Integer is
             // unboxed with intValue(), so a null there throws NullPointerException.
             impl.showDurationDialog((Activity) args[0],(CallBackListener) args[1]);
        }else if (flag == 313531461) {
             impl.showCycleDialog((Activity) args[0],(CallBackListener) args[1]);
        }else if (flag == 136399432) {
             impl.showDurationDialog((Activity) args[0],((Integer) args[1]).intValue(),(CallBackListener) args[2]);
        }else if (flag == 1686276880) {
             impl.showCycleDialog((Activity) args[0],((Integer) args[1]).intValue(),(CallBackListener) args[2]);
        }else if (flag == 1523905333) {
             impl.loadAllOppoWatchData((Context) args[0]);
        }else if (flag == -1780992443) {
             impl.getGeneralStatus((String) args[0],(String) args[1],(Callback2) args[2]);
        }else if (flag == -1952801986) {
             impl.setPeriodCircle((Integer) args[0]);
        }else if (flag == 2080664898) {
             impl.setPeriodDuration((Integer) args[0]);
        }else if (flag == 1154372748) {
             impl.setUserHeight((Float) args[0]);
        }else if (flag == 458057909) {
             impl.jumpToRecordMenstrualActivity((Context) args[0],(Boolean) args[1]);
        }else if (flag == -1263129413) {
             impl.handleSendTempData((String) args[0]);
        }else if (flag == -1519273299) {
             impl.handleSendFlowAndMenalgia((Integer) args[0],(Integer) args[1]);
        }else if (flag == -249436012) {
             // This branch needs five arguments in order: two Strings, a SubscribePayParams, a
             // SubscribeExsParams, then a Callback2.
             impl.handlePremiumItemClick((String) args[0],(String) args[1],(SubscribePayParams) args[2],(SubscribeExsParams) args[3],(Callback2) args[4]);
        }else{
             // Unlike invoke, this path does not call split, so a null methodName is simply logged
             // as "null".
             Log.e("summer","not found implements method com.velmefen.seeyou.protocol.stub.calendar.SeeyouRouterToCalendarImpl$"+methodName+"\"   !!!!!!!!!!!!!!");
        }
    }


}
