/*
 * Dispatches pregnancy-home calls by integer flag to one YbbPregnancyHome2SeeyouImp. invoke
 * returns user, period, baby and home-tab values, invokeNoResult runs navigation, sync and setter
 * calls, and invokeT always logs and returns null. Several flags have the same values that
 * SeeyouRouterToCalendar maps to methods of the same name: getUserId, getPeriodCircle,
 * getPeriodDuration and syncUserConfig2Server. So one flag value selects the same-named method in
 * either class. Arguments come from args by position with unchecked casts, and unknown flags only
 * produce an error log.
 */
package com.oblatia.framework.summer.data.method;

import android.content.Context;
import android.util.Log;

import com.velmefen.seeyou.protocol.YbbPregnancyHome2SeeyouImp;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.summer.BaseMethod;

import callback.ResultCallback;

public class YbbPregnancyHome2Pregnancy extends BaseMethod {
    /**
     * This default instance serves every dispatch until setImpl replaces it.
     */
    private YbbPregnancyHome2SeeyouImp impl = new YbbPregnancyHome2SeeyouImp();

    @Override
    public Class getImplClass() {
        return YbbPregnancyHome2SeeyouImp.class;
    }

    /**
     * Flags are tested in order and the first match returns. A null result also comes back when
     * nothing matched, so callers cannot tell the two apart without the log.
     */
    @Override
    public Object invoke(String methodName, int flag, Object... args) {
        // flag identifies which impl method to call
        if (flag == -237433538) {
            return impl.isLogined();
        }
        if (flag == 859984188) {
            // Flag 859984188 is the same value SeeyouRouterToCalendar uses for its own getUserId.
            return impl.getUserId();
        }

        if (flag == 1116642407) {
            // Flags 1116642407 here and -1142119573 below match the values SeeyouRouterToCalendar
            // uses for getPeriodCircle and getPeriodDuration.
            return impl.getPeriodCircle();
        }

        if (flag == -1142119573) {
            return impl.getPeriodDuration();
        }

        if (flag == -1986779094) {
            return impl.getLastPeriodStartFormatCalendar();
        }
        if (flag == 985498812) {
            return impl.getYuChanQi();
        }
        if (flag == 1811103919) {
            return impl.getRoleMode();
        }
        if (flag == -1716967447) {
            return impl.getBabyBirthday();
        }
        if (flag == -1412480468) {
            return impl.getIconResId();
        }

        if (flag == -465820883) {
            return impl.getBabyGender();
        }

        if (flag == -548840654) {
            return impl.getPushIconResId();
        }

        if (flag == -2147329532) {
            return impl.getNickName();
        }

        if (flag == -1325330073) {
            return impl.getBabyPhotoSize();
        }

        if (flag == 159787658) {
            return impl.getUserLuckyValue();
        }
        if (flag == 1852771698) {
            // The status, start time and end time each have their own flag. Of the three, only the
            // status has a setter flag in invokeNoResult, 290731370.
            return impl.getDoorShowMarketStatues();
        }
        if (flag == -1956520462) {
            return impl.getDoorShowMarketStartTime();
        }
        if (flag == 2142653099) {
            return impl.getDoorShowMarketEndTime();
        }
        if (flag == 472510802) {
            return impl.getShowHotSales();
        }
        if (flag == 1289920803) {
            return impl.getHotSalesTitle();
        }
        if (flag == 1136093613) {
            return impl.getCurrentTabKey();
        }
        if (flag == 609482815) {
            return impl.getHomeTabKey();
        }
        if (flag == -1284003319) {
            return impl.isMotherSigned();
        }
        if (flag == 335877852) {
            return impl.getCityId();
        }

        if (flag == -1044992851) {
            return impl.topicFeedsBack();
        }


        // A null methodName throws NullPointerException here rather than being logged.
        methodName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.YbbPregnancyHome2SeeyouImp$" + methodName + "\"   !!!!!!!!!!!!!!");

        return null;
    }

    @Override
    public void setImpl(Object impl) {
        // An object of any other type, or null, is dropped, and the previous impl stays active.
        if (impl instanceof YbbPregnancyHome2SeeyouImp) {
            this.impl = (YbbPregnancyHome2SeeyouImp) impl;
        }
    }

    @Override
    public <T> T invokeT(String methodName, int flag, Object... args) {
        methodName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.YbbPregnancyHome2SeeyouImp$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    /**
     * The else-if chain runs at most one impl call per invocation, and an unknown flag only logs.
     */
    @Override
    public void invokeNoResult(String methodName, int flag, Object... args) {
        if (flag == -368089954) {
            impl.jumpToMsgActivity((Context) args[0]);
        } else if (flag == 1401852333) {
            impl.switchToOwnBaby();
        } else if (flag == 180176155) {
            // A primitive boolean passed through varargs arrives boxed, so the Boolean cast on
            // args[1] accepts it.
            impl.jumpToLogin((Context) args[0], (Boolean) args[1]);
        } else if (flag == -636854347) {
            impl.getMsgCount((ResultCallback) args[0]);
        } else if (flag == 894639146) {
            impl.switchMainTab((Context) args[0], (String) args[1]);
        } else if (flag == 917459438) {
            // This branch needs a Context, a CRModel and a String, in that order.
            impl.handleADJump((Context) args[0], (CRModel) args[1], (String) args[2]);
        } else if (flag == 290731370) {
            impl.setDoorShowMarketStatues((Boolean) args[0]);
        } else if (flag == 289344240) {
            // The Integer cast on args[0] means a Long or other Number throws ClassCastException.
            impl.setUserLucyValue((Integer) args[0]);
        } else if (flag == -1443997301) {
            impl.toPhotoTabAndSetselfBaby();
        } else if (flag == -333741467) {
            impl.syncMotherSignData();
        } else if (flag == 199496010) {
            impl.jumpToQuickActivity((Context) args[0]);
        } else if (flag == 1706547929) {
            // This branch needs a Context, an Integer and a String, in that order.
            impl.jumpToFeedback((Context) args[0], (Integer) args[1], (String) args[2]);
        } else if (flag == 1795044398) {
            impl.jumpToMotherSettingWithPregnancyState();
        } else if (flag == -1325845123) {
            impl.setBabyImageUrl((String) args[0]);
        } else if (flag == 1123660077) {
            // Flag 1123660077 is the value SeeyouRouterToCalendar's invokeNoResult maps to its own
            // syncUserConfig2Server.
            impl.syncUserConfig2Server();
        } else {
            // Unlike invoke, this path does not call split, so a null methodName is logged as
            // "null".
            Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.YbbPregnancyHome2SeeyouImp$" + methodName + "\"   !!!!!!!!!!!!!!");
        }
    }


}
