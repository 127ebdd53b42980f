/*
 * Serves protocol calls from H5 pages. Each picker method opens a native dialog over the top
 * activity, seeded from the passed value, stored data or a fixed default. On confirm it sends the
 * choice back through handleDispatchListener as a one-field JSON event to the top web view. The
 * birthday and height pickers also park their confirmed values in static fields, and
 * /record/haoyun/succeed/set writes those to the user profile and clears them, so the pickers must
 * run before that call for anything to be saved. The remaining entries push cached calculation
 * JSON or weight, height and BMI figures to the page, or open the calculation page.
 */
package com.quavolix.calendar.procotol;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.UrlQuerySanitizer;
import android.text.TextUtils;

import app.AppContextHolder;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarCacheController;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.CalendarProviderController;
import com.quavolix.calendar.dialog.DateDialog;
import com.quavolix.calendar.dialog.HeightDialog;
import com.quavolix.calendar.dialog.WeightNumKeyboardDialog;
import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.quavolix.intl.UnitTextFormatter;
import com.oblatia.dilutions.annotations.MethodParam;
import com.oblatia.dilutions.annotations.MethodProtocol;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.listener.CallBackListener;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.velmefen.seeyou.ui.dialog.bottom.PeriodDialog;
import com.oblatia.sdk.core.StringUtils;

import json.JsonUtils;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * @Description: webview协议
 */
public class CalendarWebViewImp {
    /**
     * Last birthday confirmed in the birthday picker, as "yyyy-MM-dd". It is static, so every
     * instance shares it, and it stays pending until handleHaoyunSucceedSetDialog saves it and
     * resets it to null.
     */
    private static String resultBirthday;
    /**
     * Last height confirmed in the height picker, boxed so that null means nothing is pending.
     * handleHaoyunSucceedSetDialog saves it only when it is above zero, then clears it.
     */
    private static Float heightF;

    /**
     * 处理native层的event直接返回给对应h5监听
     *
     * @param key      回传的key
     * @param value    回传的值
     * @param eventKey 监听的key
     */
    private void handleDispatchListener(String key, String value, String eventKey) {
        // Wraps the pair as a single-field object, so key "cycle" and value "28" go out as
        // {"cycle":"28"}; the value stays a JSON string even when it holds a number. Any failure
        // in the lookup or the dispatch is printed and dropped, and the page then gets no event.
        try {
            CustomWebView customWebView = ProtocolUIManager.getInstance().getTopWebView();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(key, value);
            OblaTiaJSBridgeUtil.getInstance().dispatchListener(customWebView, eventKey, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void toHaoyunWebViewActivity() {
        String url;
        // Without cached calculation JSON the entry page opens. Otherwise the result page opens
        // with the day count appended, so a count of 3 adds "&day=3" to the result URL.
        if (StringUtils.isNull(CalendarCacheController.getInstance().getGoodPregnancyJson())) {
            url = CalendarApiUrl.HAOYUN.getUrl();
        } else {
            int lastCycle = CalendarCacheController.getInstance().getDaysSinceCalculation();
            url = CalendarApiUrl.HAOYUN_RESULT.getUrl() + "&day=" + lastCycle;
        }
        Context context = AppContextHolder.getContext();
        // The empty title together with withUseWebTitle(true) lets the loaded page supply the
        // title.
        WebViewParams params = WebViewParams.newBuilder()
                .withUrl(url).withTitle("")
                .withUseWebTitle(true).withIgnoreNight(false)
                .withRefresh(false).withShowCloseButton(false).build();
        WebViewActivity.enterActivity(context, params);
    }

    /**
     * 返回身高，体重，bim数据
     */
    @MethodProtocol("/record/beforeweight")
    public void getWeightHeightBim() {
        // This protocol entry passes isEvent false, so the figures go out through dispatchWait
        // rather than dispatchListener.
        getWeightHeightBim(false);
    }

    @MethodProtocol("/record/haoyun/birthday/getPicker")
    public void handleHaoyunBirthdayDialog(@MethodParam("birthday") String birthday) {
        Activity context = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
        if (context == null) {
            return;
        }
        // An empty birthday falls back to the user's stored birthday from the router stub. If that
        // is also empty, or fails to parse as "yyyy-MM-dd", the picker starts at the default
        // below.
        if (StringUtils.isNull(birthday)) {
            birthday = ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).getUserBirthdayTime();
        }
        // Calendar month index 5 is June, so by default the picker opens on 15 June 1990.
        int year = 1990;
        int month = 5;
        int day = 15;
        if (!StringUtils.isNull(birthday)) {
            try {
                // Parse failures are only printed, and the default year, month and day stay in
                // place.
                Calendar birthdayCalendar = (Calendar) Calendar.getInstance().clone();
                Date date = DateFormatUtil.getFormatter().parse("yyyy-MM-dd", birthday);
                birthdayCalendar.setTimeInMillis(date.getTime());
                year = birthdayCalendar.get(Calendar.YEAR);
                month = birthdayCalendar.get(Calendar.MONTH);
                day = birthdayCalendar.get(Calendar.DATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The dialog is given bounds from 1 January 1900 up to the current moment.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, day);
        Calendar calendarMinDate = Calendar.getInstance();
        calendarMinDate.set(Calendar.YEAR, 1900);
        calendarMinDate.set(Calendar.MONTH, 0);
        calendarMinDate.set(Calendar.DATE, 1);
        Calendar calendarMAxDate = Calendar.getInstance();
        new DateDialog(context, calendar, DynamicLangController.getString(R.string.calendar_CalendarWebViewImp_string_4), calendarMinDate, calendarMAxDate) {

            @Override
            public void onScrollFinish(int year, int month, int day) {
            }

            @Override
            public void onSelectedResult(boolean isConfirm, int year, int month, int day) {
                if (isConfirm) {
                    try {
                        Calendar calendar = Calendar.getInstance();
                        // The dialog's month is treated as 1-based here: a reported 6 becomes
                        // Calendar index 5, June. The formatted date is both kept in
                        // resultBirthday and sent to the page.
                        calendar.set(year, month - 1, day);
                        resultBirthday = DateFormatUtil.getFormatter().format("yyyy-MM-dd", calendar);
                        handleDispatchListener("birthday", resultBirthday, "/record/haoyun/birthday");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.show();
    }

    @MethodProtocol("/record/haoyun/cycle/getPicker")
    public void handleHaoyunCycleDialog(@MethodParam("cycle") String cycle) {
        Activity context = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
        if (context == null) {
            return;
        }
        // The default cycle length is 28. A non-empty cycle must be an integer string, since
        // otherwise Integer.valueOf throws NumberFormatException before any dialog is shown.
        int currentValue = 28;
        if (!StringUtils.isNull(cycle)) {
            currentValue = Integer.valueOf(cycle);
        }
        SeeyouRouterToCalendarStub seeyouRouterToCalendarStub = ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class);
        seeyouRouterToCalendarStub.showCycleDialog(context, currentValue, new CallBackListener() {
            @Override
            public void OnCallBack(Object object) {
                // The callback object is unboxed to int, so the stub must deliver an Integer or
                // the cast throws. The number is formatted through UnitTextFormatter before it is
                // sent.
                int value = (int) object;
                handleDispatchListener("cycle", UnitTextFormatter.Companion.formatNumber(value), "/record/haoyun/cycle");
            }

        });
    }

    @MethodProtocol("/record/haoyun/duration/getPicker")
    public void handleHaoyunDurationDialog(@MethodParam("duration") String duration) {
        Activity context = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
        if (context == null) {
            return;
        }
        // The default duration is 5, and a non-integer duration throws before the dialog opens.
        int currentValue = 5;
        if (!StringUtils.isNull(duration)) {
            currentValue = Integer.valueOf(duration);
        }
        PeriodDialog aspectClosure = new PeriodDialog(context, currentValue, false);
        // The OK listener's which argument is what gets sent as the chosen duration, formatted as
        // a number. Only this listener dispatches, so cancelling sends nothing.
        aspectClosure.setOkListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handleDispatchListener("duration", UnitTextFormatter.Companion.formatNumber(which), "/record/haoyun/duration");
            }
        });
        aspectClosure.setCancelable(true);
        aspectClosure.setTitle(DynamicLangController.getString(R.string.calendar_CalendarWebViewImp_string_7));
        aspectClosure.show();
    }

    @MethodProtocol("/record/haoyun/height/getPicker")
    public void handleHaoyunHeightDialog(@MethodParam("height") String height) {
        Activity context = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
        if (context == null) {
            return;
        }
        // A non-empty height must parse as a float; an empty one lets the stored user height seed
        // the dialog.
        float currentValue;
        if (!StringUtils.isNull(height)) {
            currentValue = Float.valueOf(height);
        } else {
            currentValue = CalendarController2.getInstance().getConfigProvider().getUserHeight();
        }
        final HeightDialog heightDialog = new HeightDialog(context, Float.valueOf(currentValue));
        heightDialog.setConfirmButton(DynamicLangController.getString(R.string.calendar_CalendarWebViewImp_string_1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Joins the dialog's left and right values, so 165 and 5 give "165.5". That value
                // is stored in heightF and sent as "165.5CM". If the text does not parse, a toast
                // is shown and heightF keeps its earlier value.
                String result = heightDialog.getLeftValue() + "." + heightDialog.getRightValue();
                try {
                    heightF = Float.valueOf(result);
                    handleDispatchListener("height", result + "CM", "/record/haoyun/height");
                } catch (NumberFormatException e) {
                    ToastUtils2.showToast(AppContextHolder.getContext(), R.string.invalid_body_height);
                }
            }
        });
        heightDialog.show();
    }

    @MethodProtocol("/record/haoyun/succeed/get")
    public void handleHaoyunSucceedGetDialog() {
        // Nothing is dispatched when no calculation JSON is cached, so the page's listener then
        // receives no event.
        String result = CalendarCacheController.getInstance().getGoodPregnancyJson();
        if (!StringUtils.isNull(result)) {
            CustomWebView customWebView = ProtocolUIManager.getInstance().getTopWebView();
            OblaTiaJSBridgeUtil.getInstance().dispatchListener(customWebView, "/record/haoyun/succeed/get", result);
        }
    }

    @MethodProtocol("/record/haoyun/succeed/set")
    public void handleHaoyunSucceedSetDialog(@MethodParam("uri-call-all") String uriCallAll) {
        // Pending picker values are saved first, even when uriCallAll is empty. Each is cleared
        // after saving so that a later call does not write it again.
        if (!StringUtils.isNull(resultBirthday)) {
            ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).setUserBirthdayTime(resultBirthday);
            resultBirthday = null;
        }
        if (heightF != null && heightF > 0) {
            CalendarController2.getInstance().getConfigProvider().setUserHeight(heightF);
            heightF = null;
        }
        if (TextUtils.isEmpty(uriCallAll)) {
            return;
        }
        try {
            String paramsValue = "";
            UrlQuerySanitizer safeUrl = new UrlQuerySanitizer();
            // No parameters are registered with the sanitizer, so unregistered ones must be
            // allowed or getValue("params") would find nothing.
            safeUrl.setAllowUnregisteredParamaters(true);
            safeUrl.parseUrl(uriCallAll);
            String params = safeUrl.getValue("params");
            if (!TextUtils.isEmpty(params)) {
                // The params value is decoded with JsonUtils.decode. Only a non-empty result is
                // cached, together with a fresh calculation time, and any exception is printed and
                // dropped.
                paramsValue = JsonUtils.decode(params);
                if (!TextUtils.isEmpty(paramsValue)) {
                    CalendarCacheController.getInstance().saveGoodPregnancyJson(paramsValue);
                    CalendarCacheController.getInstance().saveGoodPregnancyCalculationTime();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MethodProtocol("/record/haoyun/weight/getPicker")
    public void handleHaoyunWeightDialog(@MethodParam("weight") String weight) {
        Activity context = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
        if (context == null) {
            return;
        }
        // Both parts stay null unless the weight has exactly one dot, so "55.3" seeds 55 and 3,
        // while "55" or "55.3.1" seeds nothing.
        String[] tmpWeight = new String[2];
        if (!StringUtils.isNull(weight)) {
            String[] testWeight = weight.split("\\.");
            if (testWeight.length == 2) {
                tmpWeight[0] = testWeight[0];
                tmpWeight[1] = testWeight[1];
            }
        }
        WeightNumKeyboardDialog weightKeyboard = new WeightNumKeyboardDialog(context, tmpWeight, 2);
        weightKeyboard.setButtonTexts(DynamicLangController.getString(R.string.calendar_CalendarWebViewImp_string_1), DynamicLangController.getString(R.string.calendar_CalendarWebViewImp_string_2));
        weightKeyboard.setDialogTitle(DynamicLangController.getString(R.string.calendar_CalendarWebViewImp_string_5));
        weightKeyboard.initView();
        weightKeyboard.setResultListener(new WeightNumKeyboardDialog.WeightResultListener() {
            @Override
            public void OnResult(String intergerStr, String decimalStr) {
                // Sends, for example, "55.3kg" under /record/haoyun/weight, and nothing is saved
                // here, unlike in handleWeightDialog. Clear and cancel send nothing.
                String result = intergerStr + "." + decimalStr;
                handleDispatchListener("weight", result + "kg", "/record/haoyun/weight");
            }

            @Override
            public void OnClear() {

            }

            @Override
            public void OnCancle() {

            }

        });
        weightKeyboard.show();
    }

    @MethodProtocol("/record/haoyun")
    public void handleRecordHaoyun() {
        toHaoyunWebViewActivity();
    }

    @MethodProtocol("/weight/getPicker")
    public void handleWeightDialog() {
        String tempStr = null;
        // A latest weight of 0 means none is recorded, so the keyboard starts empty.
        if (CalendarProviderController.getInstance().getLatestWeight() == 0) {
            tempStr = null;
        } else {
            tempStr = CalendarHelper.formatWeight(CalendarProviderController.getInstance().getLatestWeight());
        }
        String[] tmpWeight = new String[0];
        // Only a value that splits into exactly two parts at its dot seeds the keyboard, so "52.4"
        // gives 52 and 4. Any other shape becomes two null parts.
        if (tempStr != null) {
            tmpWeight = tempStr.split("\\.");
        }
        if (tmpWeight.length != 2) {
            tmpWeight = new String[2];
        }
        // The activity check comes after the weight lookup, so that lookup runs even when no
        // dialog can be shown.
        Activity context = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
        if (context == null) {
            return;
        }
        WeightNumKeyboardDialog weightKeyboard = new WeightNumKeyboardDialog(context, tmpWeight);
        weightKeyboard.setButtonTexts(DynamicLangController.getString(R.string.calendar_CalendarWebViewImp_string_1), DynamicLangController.getString(R.string.calendar_CalendarWebViewImp_string_2));
        weightKeyboard.setDialogTitle(DynamicLangController.getString(R.string.calendar_CalendarWebViewImp_string_3));
        weightKeyboard.initView();
        weightKeyboard.setResultListener(new WeightNumKeyboardDialog.WeightResultListener() {
            @Override
            public void OnResult(String intergerStr, String decimalStr) {
                try {
                    // The bare number, with no unit suffix, is sent to /weight/setWeight and then
                    // posted through CalendarController2. Any failure here is printed and dropped.
                    String result = intergerStr + "." + decimalStr;
                    handleDispatchListener("weight", result, "/weight/setWeight");
                    CalendarController2.getInstance().postWeight(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnClear() {

            }

            @Override
            public void OnCancle() {

            }

        });
        weightKeyboard.show();
    }
    ///////////////////////////////////////////功能方法

    /**
     * 返回身高，体重，bim数据
     *
     * @param isEvent 是否通过jsbridge返回事件
     */
    public void getWeightHeightBim(boolean isEvent) {
        try {
            // Weight falls back to 0 when there is no record with a weight string. A weight string
            // that fails to parse sends the method to the catch, and nothing is sent.
            CustomWebView customWebView = ProtocolUIManager.getInstance().getTopWebView();
            float iheight = CalendarController2.getInstance().getConfigProvider().getUserHeight();
            CalendarRecordModel model = CalendarController.getInstance().getWeightManager().getLatestWeightRecord();
            float iweight = 0;
            if (model != null && !TextUtils.isEmpty(model.getmWeight())) {
                iweight = Float.parseFloat(model.getmWeight());
            }
            float[] floatSuggest = CalendarController.getInstance().getWeightManager().getWeightRange();
            float bim = CalendarController.getInstance().getWeightManager().calculateBmi(iweight);
            // The JSON is built by hand, with numbers as Java float text and the suggested range
            // as a string, giving a shape such as
            // {"weight":55.0,"height":160.0,"bmi":21.5,"suggest_weight":"47.4~60.5"}.
            // getWeightRange must return at least two values.
            StringBuilder str = new StringBuilder();
            str.append("{\"weight\":").append(iweight).append(",");
            str.append("\"height\":").append(iheight).append(",");
            str.append("\"bmi\":").append(bim).append(",");
            str.append("\"suggest_weight\":\"").append(floatSuggest[0]).append("~").append(floatSuggest[1]).append("\"}");
            // isEvent chooses dispatchListener, and false chooses dispatchWait; both use the same
            // path key and payload.
            if (isEvent) {
                OblaTiaJSBridgeUtil.getInstance().dispatchListener(customWebView, "/record/beforeweight", str.toString());
            } else {
                OblaTiaJSBridgeUtil.getInstance().dispatchWait(customWebView, "/record/beforeweight", str.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
