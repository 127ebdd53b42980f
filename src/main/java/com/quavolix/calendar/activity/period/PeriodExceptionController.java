/*
 * Fetches period exception reasons from the server and turns them into clickable sections.
 * requestExceptionReasons builds query parameters from the period manager's analysis model and
 * runs requestAnalysis through TaskGroupHelper. On finish the HttpResult is parsed by
 * parseExceptionResponse and kept in exceptionModel. Views are then built by showExceptions and
 * addExceptionItems, and the OnFinishListener is notified. Each of the mix, volume and
 * dysmenorrhea sections gets an inflated view wired to the three click listeners, which call back
 * into this controller's activity and getString.
 */
package com.quavolix.calendar.activity.period;

import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.calendar.model.PeriodAnalysisModel;
import com.quavolix.calendar.model.PeriodExceptionModel;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class PeriodExceptionController {

    /**
     * Package-visible so the click listeners can use it as context for statistics and web pages.
     */
    PeriodAnalysisOneActivity activity;
    /**
     * Overwritten by each finished request: the parsed model, or null when parsing failed.
     */
    public PeriodExceptionModel exceptionModel;
    private CalendarController calendarController;
    private PeriodExceptionController.OnFinishListener finishListener; //请求异常原因完成监听

    public PeriodExceptionController(PeriodAnalysisOneActivity activity) {
        this.activity = activity;
        calendarController = CalendarController.getInstance();
    }

    /**
     * 填充一种异常类型的视图
     *
     * @param model 异常类型
     * @param title 异常类型标题
     */
    private void addExceptionItems(PeriodExceptionModel.PeriodData model, String title) {
        // Inflates one section with no parent view. The reasons area and the method area both open
        // model.url, while the underlined title opens model.titleUrl.
        LayoutInflater inflater = ViewFactory.from(this.activity).getLayoutInflater();

        View ll = inflater.inflate(R.layout.layout_analysis_advice_period, null);
        RelativeLayout rlAdviceBg = (RelativeLayout) ll.findViewById(R.id.rlAdviceBg);
        TextView tvQingkuang = ll.findViewById(R.id.tvQingkuang);
        TextView symTv = ll.findViewById(R.id.symTv);//异常文章分析标题
        TextView ways = ll.findViewById(R.id.methodTv);//异常处理方式
        String url = model.url;
        String article_url = model.titleUrl;
        LinearLayout reasonLayout = ll.findViewById(R.id.reasonLayout);
        reasonLayout.setOnClickListener(new HealthClickListener(this, url));

        ways.setText(model.title);
        symTv.setText(title); //异常文章分析标题
        symTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //设置下划线
        symTv.getPaint().setAntiAlias(true); //抗锯齿
        if (model.item != null) {
            for (int i = 0; i < model.item.size(); i++) {
                TextView reasonTv = new TextView(activity);
                // Reasons are numbered from 1 with a full-width colon, so items x and y become 1：x
                // and 2：y.
                reasonTv.setText(String.format("%d：%s", i + 1, model.item.get(i)));
                reasonTv.setGravity(Gravity.CENTER_VERTICAL);
                SkinManager2.getInstance().setTextColor(reasonTv, R.color.black_at);
                // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being
                // scaled a second time.
                reasonTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.text_size_s));
                reasonLayout.addView(reasonTv, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        ll.findViewById(R.id.methodLayout).setOnClickListener(new HealthMethodClickListener(this, url));
        symTv.setOnClickListener(new ArticleClickListener(this, article_url));
    }

    /**
     * Returns without work when all three sections are null. Otherwise sections are added in the
     * order mix, volume, dysmenorrhea, each titled by the matching description from the analysis
     * model. Any exception stops the remaining sections and is only printed.
     */
    private void showExceptions(PeriodExceptionModel exception, PeriodAnalysisModel advice) {
        try {
            PeriodExceptionModel.PeriodData mix = exception.mix;
            if (mix == null && exception.volume == null && exception.dysmenorrhea == null)
                return;

            if (mix != null) {
                String title = advice.getExceptionDesForPTime(activity);
                addExceptionItems(exception.mix, title);
            }
            if (exception.volume != null) {
                String title = advice.getExceptionDesForPFlow(activity);
                addExceptionItems(exception.volume, title);
            }
            if (exception.dysmenorrhea != null) {
                String title = advice.getExceptionDesForPTongjing(activity);
                addExceptionItems(exception.dysmenorrhea, title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the click listeners read string resources through the held activity.
     */
    final String getString(int stringResId) {
        return activity.getString(stringResId);
    }

    public void setOnFinishListener(PeriodExceptionController.OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * Returns a model only for a non-null result reported as successful; any other result, or any
     * exception while parsing, gives null.
     */
    private PeriodExceptionModel parseExceptionResponse(Object serializabled) {
        try {
            HttpResult result = (HttpResult) serializabled;
            Logger2.infoLegacy("getPeriodExceptionReason http response=>>" + result.toString());
            if (result.getResult() != null && result.isSuccess()) {

                PeriodExceptionModel exceptionModel = new PeriodExceptionModel();
                // The result must be a JSON string; any other type fails the cast, is caught, and
                // gives null.
                JSONObject jsonObject = new JSONObject((String) result.getResult());

                // Gson reads each section's item array as a list of strings through this type.
                Type type = new TypeToken<ArrayList<String>>() {
                }.getType();
                if (jsonObject.has("mix")) {
                    JSONObject jo = jsonObject.getJSONObject("mix");
                    if (jo != null) {
                        // Each present section needs item, title and url. org.json throws when one
                        // is missing, which drops the whole model, not just that section.
                        Object jsonItem = jo.get("item");
                        ArrayList list = new Gson().fromJson(jsonItem.toString(), type);
                        PeriodExceptionModel.PeriodData mix = new PeriodExceptionModel.PeriodData(list, jo.getString("title"), jo.getString("url"));
                        // Each section's article link comes from a fixed CalendarApiUrl constant,
                        // not from the response.
                        mix.titleUrl = CalendarApiUrl.MBV_NORMAL.getUrl();
                        exceptionModel.mix = mix;
                    }
                }
                if (jsonObject.has("volume")) {
                    JSONObject jo = jsonObject.getJSONObject("volume");
                    if (jo != null) {
                        Object jsonItem2 = jo.get("item");
                        ArrayList list = new Gson().fromJson(jsonItem2.toString(), type);
                        PeriodExceptionModel.PeriodData volume = new PeriodExceptionModel.PeriodData(list, jo.getString("title"), jo.getString("url"));
                        volume.titleUrl = CalendarApiUrl.MBV.getUrl();
                        exceptionModel.volume = volume;
                    }

                }
                if (jsonObject.has("dysmenorrhea")) {
                    JSONObject jo = jsonObject.getJSONObject("dysmenorrhea");
                    if (jo != null) {
                        Object jsonItem3 = jo.get("item");
                        ArrayList list = new Gson().fromJson(jsonItem3.toString(), type);
                        PeriodExceptionModel.PeriodData dysmenorrhea = new PeriodExceptionModel.PeriodData(list, jo.getString("title"), jo.getString("url"));
                        dysmenorrhea.titleUrl = CalendarApiUrl.DYSMENORRHEA.getUrl();
                        exceptionModel.dysmenorrhea = dysmenorrhea;
                    }
                }
                return exceptionModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * 实时请求月经异常，原因的接口数据
     */
    public void requestExceptionReasons() {

        // The analysis model supplies all four parameters. It is captured once and reused in
        // onFinish for section titles.
        final PeriodAnalysisModel advice = calendarController.getPeriodManager().getAnalysisModel();
        int begin = advice.getParamForPStart();
        if (CalendarController2.getInstance().getCurrentPeriodManager().isPeriodEnabled() &&
                CalendarController2.getInstance().getCurrentPeriodManager().isBeginUncorrected()) {
            // When the period is enabled and the begin is marked uncorrected, begin is sent as 0
            // whatever the model says.
            begin = 0;
        }
        int volume = advice.getParamForPFlow();
        // For example, begin 0, duration 1, volume 2 and dysmenorrhea 0 give
        // begin=0&duration=1&volumn=2&dysmenorrhea=0.
        final String params = "begin="
                + begin
                + "&duration=" + advice.getParamForPDur()
                + "&volumn=" + volume
                + "&dysmenorrhea=" + advice.getParamForPTongjing();

        TaskGroupHelper.addTaskForOtherIoMsg(activity, false, "", new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                return calendarController.getPeriodManager().requestAnalysis(params);
            }

            @Override
            public void onFinish(Object serializabled) {
                // A null response leaves exceptionModel untouched, and a failed parse sets it to
                // null. In both cases no views are built and finishListener is not called, so it
                // fires only after a successful parse.
                if (serializabled == null) return;
                exceptionModel = parseExceptionResponse(serializabled);
                if (exceptionModel == null) return;
                showExceptions(exceptionModel, advice);
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        });
    }


    /**
     * Callback for callers that must act once the reasons are parsed and their views built.
     */
    public interface OnFinishListener {
        void onFinish();
    }
}
