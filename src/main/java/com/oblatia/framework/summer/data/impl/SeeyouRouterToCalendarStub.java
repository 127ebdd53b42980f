/*
 * Forwards every call on a calendar-side router interface to one implementation object that is
 * looked up at run time rather than linked directly. Each method looks up a BaseMethod from the
 * default ProtocolInterpreter under one shared implementation class name. It then passes the
 * method name, a fixed serial number and the arguments to invoke (when a result is wanted) or
 * invokeNoResult (when not). If the lookup returns null, the method logs an error under the tag
 * "summer" and returns a fixed default. The class keeps no fields, so no state is shared between
 * calls and calls need no particular order.
 */
package com.oblatia.framework.summer.data.impl;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

import kotlin.Pair;

import common.callback.Callback2;

/**
 * Implements the router interface by name-based dispatch; the lookup is repeated on every call and
 * never cached, so an implementation registered after this object is created is still found on its
 * next call.
 */
public class SeeyouRouterToCalendarStub extends BaseImpl implements com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub {

    /**
     * Returns the fixed key "SeeyouRouterToCalendar", which is the last dot-separated segment of
     * the implName string used by every method below.
     */
    @Override
    public String getValue() {
        return "SeeyouRouterToCalendar";
    }

    /**
     * Forwards a no-argument call; when the lookup fails, the only effect is the error log.
     */
    @Override
    public void reminderViewControllerRemovePregnancy() {
        // Every method repeats this exact string, so renaming the target implementation means
        // editing it in all of them.
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "reminderViewControllerRemovePregnancy";
        // Travels with methodName into the invoke call; keep each method's value unchanged, since
        // this file never computes it and only passes it along.
        int __serialNo__ = 423405910;
        // Returns null when nothing is registered under implName; that null is the only case that
        // leads to the logged fallback.
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            method.invokeNoResult(methodName, __serialNo__);
        } else {
            // The message always names the stub interface, not the method that failed, so the log
            // does not show which call went unanswered.
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
    }

    /**
     * Passes the Context and the boolean flag on in declaration order; a primitive boolean is
     * boxed to Boolean when it is passed with the other arguments.
     */
    @Override
    public void jumpToRecordMenstrualActivity(android.content.Context context, boolean isCreate) {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "jumpToRecordMenstrualActivity";
        int __serialNo__ = 458057909;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            method.invokeNoResult(methodName, __serialNo__, context, isCreate);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
    }

    /**
     * A no-argument notification; the serial number is the only thing besides the name that the
     * receiver gets.
     */
    @Override
    public void pregnancyToLamaFrom42weekAutoChange() {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "pregnancyToLamaFrom42weekAutoChange";
        int __serialNo__ = 1132594444;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            method.invokeNoResult(methodName, __serialNo__);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
    }

    /**
     * Casts the Object returned by invoke to Integer and unboxes it, so the registered method must
     * return a non-null Integer; only a failed lookup gives the fallback of 0.
     */
    @Override
    public int getPeriodCircle() {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "getPeriodCircle";
        int __serialNo__ = 1116642407;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            // A null result or a result that is not an Integer throws here instead of falling
            // through to return 0.
            return (Integer) method.invoke(methodName, __serialNo__);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
        // Reached only after the error log, so a caller cannot tell 0 from a real result of 0.
        return 0;
    }

    /**
     * Same contract as getPeriodCircle: an Integer result is required when the lookup succeeds,
     * and the answer is 0 when it fails.
     */
    @Override
    public int getPeriodCircleWithAvg() {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "getPeriodCircleWithAvg";
        int __serialNo__ = 413195717;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            return (Integer) method.invoke(methodName, __serialNo__);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
        return 0;
    }

    /**
     * Returns the Integer from the dispatched call, or 0 when no implementation is found.
     */
    @Override
    public int getHandPeriodDuration() {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "getHandPeriodDuration";
        int __serialNo__ = 385603258;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            return (Integer) method.invoke(methodName, __serialNo__);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
        return 0;
    }

    /**
     * Pairs with getHandPeriodDuration only on the receiving side; this stub stores nothing, so a
     * set followed by a get is consistent only if the implementation keeps the value.
     */
    @Override
    public void setPeriodDuration(int periodDuration) {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "setPeriodDuration";
        int __serialNo__ = 2080664898;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            method.invokeNoResult(methodName, __serialNo__, periodDuration);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
    }

    /**
     * Forwards the int, boxed as Integer; when the lookup fails, the value is dropped after
     * logging.
     */
    @Override
    public void setPeriodCircle(int periodCircle) {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "setPeriodCircle";
        int __serialNo__ = -1952801986;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            method.invokeNoResult(methodName, __serialNo__, periodCircle);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
    }

    /**
     * Both long bounds are boxed and passed in the order start, end; this stub does not check that
     * start is less than or equal to end.
     */
    @Override
    public boolean isInMenstrualTime(long startUTC, long endUTC) {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "isInMenstrualTime";
        int __serialNo__ = 2032472547;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            // Unboxing the Boolean cast needs a non-null result; a null would throw a
            // NullPointerException rather than yield false.
            return (Boolean) method.invoke(methodName, __serialNo__, startUTC, endUTC);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
        // The default for a failed lookup is false, the same value a real "not in range" answer
        // would give.
        return false;
    }

    /**
     * Returns the dispatched Boolean, or false when the implementation is missing.
     */
    @Override
    public boolean isRecordTabFromSeeyou() {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "isRecordTabFromSeeyou";
        int __serialNo__ = 139274832;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            return (Boolean) method.invoke(methodName, __serialNo__);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
        return false;
    }

    /**
     * Forwards the int identify value unchanged; no range check is done here.
     */
    @Override
    public void onIdentifyChange(int identify) {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "onIdentifyChange";
        int __serialNo__ = -1913565850;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            method.invokeNoResult(methodName, __serialNo__, identify);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
    }

    /**
     * A fire-and-forget request; nothing comes back, so a failed lookup is visible only in the
     * log.
     */
    @Override
    public void syncUserConfig2Server() {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "syncUserConfig2Server";
        int __serialNo__ = 1123660077;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            method.invokeNoResult(methodName, __serialNo__);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
    }

    /**
     * The unchecked cast accepts any List at compile time; element types are not checked until the
     * caller reads an element.
     */
    @Override
    public java.util.List<com.quavolix.calendar.ovulatepaper.entity.MenstrualTimeDO> queryMenstrualTime() {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "queryMenstrualTime";
        int __serialNo__ = 771776874;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            return (java.util.List<com.quavolix.calendar.ovulatepaper.entity.MenstrualTimeDO>) method.invoke(methodName, __serialNo__);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
        // Returns null, not an empty list, when the lookup fails, so callers must null-check
        // before iterating.
        return null;
    }

    /**
     * Passes the String as given, including null; no format is checked here.
     */
    @Override
    public void setUserBirthdayTime(java.lang.String birthdayTime) {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "setUserBirthdayTime";
        int __serialNo__ = -2109173614;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            method.invokeNoResult(methodName, __serialNo__, birthdayTime);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
    }

    /**
     * Returns the dispatched String or null; null also means the lookup failed.
     */
    @Override
    public java.lang.String getUserBirthdayTime() {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "getUserBirthdayTime";
        int __serialNo__ = -16911925;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            return (java.lang.String) method.invoke(methodName, __serialNo__);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
        return null;
    }

    /**
     * The float is boxed to Float when it is passed.
     */
    @Override
    public void setUserHeight(float height) {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "setUserHeight";
        int __serialNo__ = 1154372748;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            method.invokeNoResult(methodName, __serialNo__, height);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
    }

    /**
     * Needs a non-null Float result when the lookup succeeds; otherwise it returns 0f.
     */
    @Override
    public float getUserHeight() {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "getUserHeight";
        int __serialNo__ = 965336264;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            return (Float) method.invoke(methodName, __serialNo__);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
        // Written as 0f to match the float return type; the value is the same as the 0 returned by
        // the int methods.
        return 0f;
    }

    /**
     * Returns the dispatched Boolean, or false when no implementation is registered.
     */
    @Override
    public boolean isUpdateFrom53A() {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "isUpdateFrom53A";
        int __serialNo__ = 78090086;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            return (Boolean) method.invoke(methodName, __serialNo__);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
        return false;
    }

    /**
     * Forwards the boolean flag, boxed as Boolean.
     */
    @Override
    public void setUserProfileChange(boolean isChange) {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "setUserProfileChange";
        int __serialNo__ = 2110328816;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            method.invokeNoResult(methodName, __serialNo__, isChange);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
    }

    /**
     * This two-argument form is one of two showCycleDialog overloads; both send the same method
     * name and differ only in serial number and argument count.
     */
    @Override
    public void showCycleDialog(android.app.Activity activity, com.oblatia.framework.ui.listener.CallBackListener callBackListener) {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "showCycleDialog";
        int __serialNo__ = 313531461;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            // When the lookup fails, callBackListener is never passed anywhere, so it is never
            // called.
            method.invokeNoResult(methodName, __serialNo__, activity, callBackListener);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
    }

    /**
     * Two-argument overload; the other showDurationDialog also inserts an int between activity and
     * listener.
     */
    @Override
    public void showDurationDialog(android.app.Activity activity, com.oblatia.framework.ui.listener.CallBackListener callBackListener) {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "showDurationDialog";
        int __serialNo__ = -1774241923;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            method.invokeNoResult(methodName, __serialNo__, activity, callBackListener);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
    }

    /**
     * Boolean query with a false fallback; a null result on the success path would throw on
     * unboxing.
     */
    @Override
    public boolean isOpenJuvenilesModel() {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "isOpenJuvenilesModel";
        int __serialNo__ = -883770280;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            return (Boolean) method.invoke(methodName, __serialNo__);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
        return false;
    }

    /**
     * Passes the View reference on; whatever list the receiver keeps is not visible from this
     * stub.
     */
    @Override
    public void addMuchClickViewWhiteList(android.view.View view) {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "addMuchClickViewWhiteList";
        int __serialNo__ = -1228470893;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            method.invokeNoResult(methodName, __serialNo__, view);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
    }

    /**
     * Forwards only the Context; no data comes back through this method.
     */
    @Override
    public void loadAllOppoWatchData(android.content.Context context) {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "loadAllOppoWatchData";
        int __serialNo__ = 1523905333;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            method.invokeNoResult(methodName, __serialNo__, context);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
    }

    /**
     * Passes the Context and expects a non-null Boolean; the result is false when the lookup
     * fails.
     */
    @Override
    public boolean isFirstStart(android.content.Context context) {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "isFirstStart";
        int __serialNo__ = -1739141293;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            return (Boolean) method.invoke(methodName, __serialNo__, context);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
        return false;
    }

    /**
     * Despite the get prefix it returns a boolean, taken from the dispatched Boolean result or
     * false.
     */
    @Override
    public boolean getDiariesDataMerge(android.content.Context context) {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "getDiariesDataMerge";
        int __serialNo__ = -2112382598;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            return (Boolean) method.invoke(methodName, __serialNo__, context);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
        return false;
    }

    /**
     * Returns an int computed by the receiver from the Context; 0 when unresolved, so a layout
     * that uses it gets no extra height.
     */
    @Override
    public int getBottomTabHeight(android.content.Context context) {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "getBottomTabHeight";
        int __serialNo__ = 471631602;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            return (Integer) method.invoke(methodName, __serialNo__, context);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
        return 0;
    }

    /**
     * Forwards the Context; when the lookup fails, nothing is started and only the log records it.
     */
    @Override
    public void toHomeIntent(android.content.Context context) {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "toHomeIntent";
        int __serialNo__ = -1214761427;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            method.invokeNoResult(methodName, __serialNo__, context);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
    }

    /**
     * No-argument forward; a sibling of addMuchClickViewWhiteList only by name, since this stub
     * holds no list itself.
     */
    @Override
    public void clearListViewWhiteList() {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "clearListViewWhiteList";
        int __serialNo__ = 100597879;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            method.invokeNoResult(methodName, __serialNo__);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
    }

    /**
     * Boolean gate with a false fallback, so a missing implementation reads as "do not show".
     */
    @Override
    public boolean isCanShowPremiumTodayGuidance() {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "isCanShowPremiumTodayGuidance";
        int __serialNo__ = 1671927717;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            return (Boolean) method.invoke(methodName, __serialNo__);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
        return false;
    }

    /**
     * Same pattern and false fallback as isCanShowPremiumTodayGuidance.
     */
    @Override
    public boolean isCanShowPremiumPeriodReport() {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "isCanShowPremiumPeriodReport";
        int __serialNo__ = -1959314711;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            return (Boolean) method.invoke(methodName, __serialNo__);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
        return false;
    }

    /**
     * Passes path then from, in that order; swapping them at a call site compiles but changes what
     * the receiver sees.
     */
    @Override
    public boolean isCanShowPremium(java.lang.String path, java.lang.String from) {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "isCanShowPremium";
        int __serialNo__ = -990218092;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            return (Boolean) method.invoke(methodName, __serialNo__, path, from);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
        return false;
    }

    /**
     * The answer arrives only through callback, as a Pair of Boolean and Integer; if the lookup
     * fails, the callback is never called, so a caller that waits on it will not be woken.
     */
    @Override
    public void getGeneralStatus(java.lang.String path, java.lang.String from, Callback2<Pair<Boolean, Integer>> callback) {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "getGeneralStatus";
        int __serialNo__ = -1780992443;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            // Arguments are passed in the declared order path, from, callback.
            method.invokeNoResult(methodName, __serialNo__, path, from, callback);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
    }

    /**
     * Five arguments go through in declared order; as with getGeneralStatus, the Boolean callback
     * is never invoked when the lookup fails.
     */
    @Override
    public void handlePremiumItemClick(java.lang.String path, java.lang.String from, com.oblatia.premium.SubscribePayParams subscribePayParams, com.oblatia.premium.SubscribeExsParams subscribeExsParams, Callback2<Boolean> callback) {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "handlePremiumItemClick";
        int __serialNo__ = -249436012;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            method.invokeNoResult(methodName, __serialNo__, path, from, subscribePayParams, subscribeExsParams, callback);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
    }

    /**
     * Passes the model object and the int day on unchanged; the parameter name is kept exactly as
     * declared.
     */
    @Override
    public void enterActivityShareMyTalkActivity(com.oblatia.period.base.model.ToolsTipModel bifidNodel, int currentDay) {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "enterActivityShareMyTalkActivity";
        int __serialNo__ = -318808815;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            method.invokeNoResult(methodName, __serialNo__, bifidNodel, currentDay);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
    }

    /**
     * Returns the dispatched Integer, or 0 when no implementation is found.
     */
    @Override
    public int getHomeBiPeriod() {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "getHomeBiPeriod";
        int __serialNo__ = -1689224867;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            return (Integer) method.invoke(methodName, __serialNo__);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
        return 0;
    }

    /**
     * Requires a Long result; an Integer would fail the cast even though the value fits.
     */
    @Override
    public long getUserId() {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "getUserId";
        int __serialNo__ = 859984188;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            // Casts to Long and then unboxes to long; null or another numeric box type throws
            // here.
            return (Long) method.invoke(methodName, __serialNo__);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
        // The int literal 0 widens to 0L, so an unresolved lookup yields user id 0.
        return 0;
    }

    /**
     * Forwards the int periodCircle, boxed as Integer; nothing is returned.
     */
    @Override
    public void enterActivityModeChangeActivity(int periodCircle) {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "enterActivityModeChangeActivity";
        int __serialNo__ = 1055227540;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            method.invokeNoResult(methodName, __serialNo__, periodCircle);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
    }

    /**
     * Returns the dispatched String or null.
     */
    @Override
    public java.lang.String getPremiumMembershipCode() {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "getPremiumMembershipCode";
        int __serialNo__ = -1829644444;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            return (java.lang.String) method.invoke(methodName, __serialNo__);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
        return null;
    }

    /**
     * Both ints are boxed and passed as flow, then menalgia.
     */
    @Override
    public void handleSendFlowAndMenalgia(int flow, int menalgia) {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "handleSendFlowAndMenalgia";
        int __serialNo__ = -1519273299;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            method.invokeNoResult(methodName, __serialNo__, flow, menalgia);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
    }

    /**
     * Passes the String as given; no parsing happens in this stub.
     */
    @Override
    public void handleSendTempData(java.lang.String tempData) {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "handleSendTempData";
        int __serialNo__ = -1263129413;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            method.invokeNoResult(methodName, __serialNo__, tempData);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
    }

    /**
     * Boolean query with a false fallback.
     */
    @Override
    public boolean isAutoplay() {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "isAutoplay";
        int __serialNo__ = 646291629;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            return (Boolean) method.invoke(methodName, __serialNo__);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
        return false;
    }

    /**
     * Three-argument overload; the int periodCircle sits between activity and callBackListener,
     * and this argument count is what separates it from the two-argument form sent under the same
     * name.
     */
    @Override
    public void showCycleDialog(android.app.Activity activity, int periodCircle, com.oblatia.framework.ui.listener.CallBackListener callBackListener) {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "showCycleDialog";
        int __serialNo__ = 1686276880;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            method.invokeNoResult(methodName, __serialNo__, activity, periodCircle, callBackListener);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
    }

    /**
     * Three-argument overload that adds periodDuration; its serial number differs from the
     * two-argument form, which shares the method name.
     */
    @Override
    public void showDurationDialog(android.app.Activity activity, int periodDuration, com.oblatia.framework.ui.listener.CallBackListener callBackListener) {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "showDurationDialog";
        int __serialNo__ = 136399432;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            method.invokeNoResult(methodName, __serialNo__, activity, periodDuration, callBackListener);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
    }

    /**
     * Returns the dispatched String, or null when the lookup fails.
     */
    @Override
    public java.lang.String getWidgetUrl() {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "getWidgetUrl";
        int __serialNo__ = -435155499;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            return (java.lang.String) method.invoke(methodName, __serialNo__);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
        return null;
    }

    /**
     * Same String contract as getWidgetUrl, with a null fallback.
     */
    @Override
    public java.lang.String getPhaseInfo() {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "getPhaseInfo";
        int __serialNo__ = -435937773;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            return (java.lang.String) method.invoke(methodName, __serialNo__);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
        return null;
    }

    /**
     * Requires a Long result like getUserId; the fallback is 0 widened to 0L.
     */
    @Override
    public long getOldSpBabyBirthdayOut() {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "getOldSpBabyBirthdayOut";
        int __serialNo__ = 214355405;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            return (Long) method.invoke(methodName, __serialNo__);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
        return 0;
    }

    /**
     * Returns the dispatched Integer, or 0 when unresolved.
     */
    @Override
    public int getOldSpBabyGender() {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "getOldSpBabyGender";
        int __serialNo__ = 1589155589;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            return (Integer) method.invoke(methodName, __serialNo__);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
        return 0;
    }

    /**
     * Passes the boolean argument through and returns the receiver's Boolean; a failed lookup
     * gives false whatever the argument was.
     */
    @Override
    public boolean isShowHomeReduceWeightUI(boolean showCreka) {
        String implName = "com.oblatia.framework.summer.data.method.SeeyouRouterToCalendar";
        String methodName = "isShowHomeReduceWeightUI";
        int __serialNo__ = 1797817468;
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(implName);
        if(method != null) {
            return (Boolean) method.invoke(methodName, __serialNo__, showCreka);
        } else {
            android.util.Log.e("summer","not found com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub implements !!!!!!!!!!");
        }
        return false;
    }
}
