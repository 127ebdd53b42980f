/*
 * Shows the weight and BMI section of the analysis screen and opens the weight analysis page when
 * its header is tapped. initViews must run before loadData, because both loadData and loadBmi
 * write into the views it looks up. loadData reads the weight status in the background and fills
 * the hint and title rows. In mode one it also runs a separate task for the pregnancy weight rows;
 * otherwise the latest weight goes into bodyText through bindWeight. It then chains into loadBmi,
 * which picks the BMI image and colour, writes the score, and only after that reports back to the
 * caller's HelperCallback.
 */
package com.quavolix.calendar.activity.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.AnalysisBaseActivity;
import com.quavolix.calendar.activity.weight.WeightAnalysisOneActivity;
import com.quavolix.calendar.activity.weight.pregnancyweight.PregnancyWeightController;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.controller.reactivex.SingleValueObservable;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.ChartModel;
import com.quavolix.calendar.util.ThreadLocalStringBuilder;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import app.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

public class AnalysisMainWeightHelper extends AnalysisMainBaseHelper implements View.OnClickListener{
    public AnalysisMainWeightHelper(AnalysisBaseActivity activity) {
        super(activity);
    }

    /**
     * Set only by loadBmi after the BMI text parses, so it keeps its default of zero until then.
     */
    public float bmiValue;


    /**************************************  view  ********************************************************/
    private RelativeLayout headerContainer;
    private TextView bodyText;
    private TextView habitTitle;
    public TextView habitHint;
    private TextView cycleScore;
    private ImageView progressImage;
    private TextView hintText;
    private TextView pbTitle;

    public void initViews(){
        headerContainer = (RelativeLayout)findViewById(R.id.rlHeaderContainerWeight);
        // These two rows are found under the id_weight_include container rather than through the
        // helper's own findViewById, so the container must exist in the activity layout.
        habitTitle = (TextView)activity.findViewById(R.id.id_weight_include).findViewById(R.id.tv_habit_head_title);
        habitHint = (TextView) activity.findViewById(R.id.id_weight_include).findViewById(R.id.tv_habit_head_hint);
        cycleScore = (TextView)findViewById(R.id.analy_period_cicle_weight);
        hintText = (TextView)findViewById(R.id.analy_des21_weight);
        progressImage= (ImageView)findViewById(R.id.analysis_progress_weight);
        bodyText = (TextView)findViewById(R.id.analy_des11_weight);
        pbTitle = (TextView)findViewById(R.id.tv_weight_title_pb);
        // The whole header acts as the click target, which sends clicks to onClick below.
        headerContainer.setOnClickListener(this);
    }

    /**
     * Writes the weight to bodyText as integer part, a dot, then fraction part. A record with
     * weights {"52","3"} gives "52.3" followed by the unit string. A null record, a null raw
     * weight, or a split array that does not have exactly two parts all give "--".
     */
    public void bindWeight(CalendarRecordModel calendarRecordModel){
        String[] weights = null;
        // The builder comes from a per-thread holder, so it is used and turned into a String
        // within this one call.
        StringBuilder builder = ThreadLocalStringBuilder.getInstance().getBuilder();
        if (calendarRecordModel!=null&&calendarRecordModel.getmWeight()!=null){
            weights = calendarRecordModel.getWeight();
            if (weights!=null&&weights.length==2){
                builder.append(weights[0]).append(".").append(weights[1]);
            }else{
                builder.append("--");
            }
        }else{
            builder.append("--");
        }
        AnalysisMainBaseHelper.setAnalyTextViewDataByHtml(bodyText, DynamicLangController.getPluginString(R.string.calendar_AnalysisMainWeightHelper_string_7),
                builder.append(DynamicLangController.getPluginString(R.string.calendar_AnalysisMainWeightHelper_string_5)).toString());
    }

    /**************************************  load data  ********************************************************/
    public void loadData(final HelperCallback callback) {
        DisposableManager.subscribe(
                new SingleValueObservable<Object[]>() {
                    @Override
                    protected Object[] startOnNext() {
                        // Runs off the UI thread inside startOnNext; only the view update below is
                        // posted back to the UI thread.
                        final CalendarRecordModel calendarRecordModel = CalendarController2.getInstance().getCurrentRecordManager().findLatestWeightRecordFor(false);
                        // Outside mode one, bodyText shows the plain latest weight. In mode one,
                        // onFinish below fills it instead.
                        if(!CalendarController2.getInstance().getCycleManager().isModeOne()){
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    bindWeight(calendarRecordModel);
                                }
                            });
                        }
                        // The returned array is read by index in onNext: element 0 goes into the
                        // habit title and element 1 into the habit hint. The hint is set only in
                        // the mode-one branch.
                        return CalendarController.getInstance().getWeightManager().getWeightStatus();
                    }

                },
                new KeyedObserver<Object[]>(getRxJavaKey(), "initWeightData") {
                    @Override
                    public void onNext(Object[] objects) {
                        float userHeight2 = CalendarController2.getInstance().getConfigProvider().getUserHeight();
                        String userHeight = "--";
                        // A height of zero or less counts as not set and shows "--".
                        if (userHeight2>0) userHeight = String.valueOf(userHeight2);
                        AnalysisMainBaseHelper.setAnalyTextViewDataByHtml
                                (hintText,  DynamicLangController.getPluginString(R.string.calendar_AnalysisMainWeightHelper_string_1),
                                        ThreadLocalStringBuilder.getInstance().concatStrings(userHeight,
                                        DynamicLangController.getPluginString(R.string.calendar_AnalysisMainWeightHelper_string_2)));
                        habitTitle.setText(ThreadLocalStringBuilder.getInstance().concatStrings(DynamicLangController.getPluginString(R.string.calendar_AnalysisMainWeightHelper_string_3), objects[0].toString()));
                        // In mode one the two figures are worked out in a separate background
                        // task, and pbTitle is shown once that task finishes. In every other mode
                        // pbTitle is hidden.
                        if (CalendarController2.getInstance().getCycleManager().isModeOne()){
                            TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
                                @Override
                                public Object onExcute() {
                                    ChartModel weightModel = CalendarController.getInstance().getWeightManager().getCurrentRecord();
                                    // The current record's duration is stored under the "weight"
                                    // key and later shown in bodyText.
                                    String yuji = weightModel != null ? String.valueOf(weightModel.getDuration()) : "--";
                                    String weight = "--";
                                    // When pregnant, the figure under "pregnancy" is the raw
                                    // weight of the latest weight record. A failed lookup is
                                    // logged and leaves "--".
                                    if (PregnancyWeightController.getInstance().isPregnant()) {
                                        CalendarRecordModel record;
                                        try {
                                            record = CalendarController.getInstance().getWeightManager().getLatestWeightRecord();
                                            if (record != null && !TextUtils.isEmpty(record.getmWeight())) {
                                                weight = record.getmWeight();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // When not pregnant, the "pregnancy" figure is the
                                        // duration of the next record, or "--" if there is none.
                                        ChartModel weekModel = CalendarController.getInstance().getWeightManager().getNextRecord();
                                        if (weekModel != null) {
                                            weight = String.valueOf(weekModel.getDuration());
                                        }
                                    }

                                    Map<String,String> map = new HashMap<>();
                                    map.put("weight",yuji);
                                    map.put("pregnancy",weight);
                                    return map;
                                }

                                @Override
                                public void onFinish(Object o) {
                                    String weight = "--";
                                    String pregnancy = "--";
                                    // Any result that is not a HashMap, null included, leaves both
                                    // figures at "--".
                                    if(o!=null&&o instanceof HashMap){
                                        weight = ((HashMap<String,String>)o).get("weight");
                                        pregnancy = ((HashMap<String,String>)o).get("pregnancy");
                                    }
                                    pbTitle.setVisibility(View.VISIBLE);
                                    // objects is captured from the enclosing onNext, so the hint
                                    // comes from the same status array as the title.
                                    habitHint.setText(objects[1].toString());
                                    AnalysisMainBaseHelper.setAnalyTextViewDataByHtml(bodyText, DynamicLangController.getPluginString(R.string.calendar_AnalysisMainWeightHelper_string_4),
                                            ThreadLocalStringBuilder.getInstance().concatStrings(weight,
                                                    DynamicLangController.getPluginString(R.string.calendar_AnalysisMainWeightHelper_string_5)));
                                    AnalysisMainBaseHelper.setAnalyTextViewDataByHtml(pbTitle,  DynamicLangController.getPluginString(R.string.calendar_AnalysisMainWeightHelper_string_6),
                                            ThreadLocalStringBuilder.getInstance().concatStrings(pregnancy,
                                            DynamicLangController.getPluginString(R.string.calendar_AnalysisMainWeightHelper_string_5)));
                                }
                            });
                        }else{
                            pbTitle.setVisibility(View.GONE);
                        }
                        // 加载bmi
                        loadBmi(callback);
                    }
                }
        );
    }

    /**
     * Writes the score twelve times with interpolated values, for indices 0 to 11, and then writes
     * the exact BMI at index 12. Each call runs straight after the last on the same thread, so
     * only the final value stays on screen. With totail 24.15 and count 0.2, index 11 writes
     * "23.95" and index 12 writes "24.15".
     */
    private void showScoreStep(int currentIndex,float totail, float count){
        if (currentIndex>=12){
            cycleScore.setText(totail+"");
        }else{
            // 21.75 is the base that count is measured from in loadBmi.
            cycleScore.setText(UiDateHelper.formatOneDecimal(21.75f+count*currentIndex));
            showScoreStep(currentIndex+1,totail,count);
        }
    }

    private void loadBmi(final HelperCallback callback) {
        DisposableManager.subscribe(new SingleValueObservable<String>() {
            @Override
            protected String startOnNext() {
                // Returns text rather than a number; it is parsed in onNext, and text that does
                // not parse falls into the catch block.
                return CalendarController.getInstance().getWeightManager().getBmiValueText();
            }
        }, new KeyedObserver<String>(getRxJavaKey(), "setBMIValue") {
            @Override
            public void onNext(String obj) {
                // A null BMI leaves the views as they are and never calls callback.onResult.
                if (obj == null) return;
                try{
                    float bmi = Float.parseFloat(obj);
                    bmiValue = bmi;
                    // The four ranges are below 18.5, 18.5 to 23.9, 24 up to 28, and 28 or more. A
                    // value such as 23.95 falls between the second and third ranges, matches no
                    // branch, and leaves the image and colour as they were.
                    if (bmi < 18.5) {
                        progressImage.setBackgroundResource(R.drawable.apkanlysis_tzps);
                        SkinManager2.getInstance().setTextColor(cycleScore, R.color.orange_bar_color);
                    } else if (bmi >= 18.5 && bmi <= 23.9) {
                        progressImage.setBackgroundResource(R.drawable.apkanlysis_tzbz);
                        SkinManager2.getInstance().setTextColor(cycleScore, R.color.green_bar_color);
                    } else if (bmi >= 24 && bmi < 28) {
                        progressImage.setBackgroundResource(R.drawable.apkanlysis_tzpp);
                        SkinManager2.getInstance().setTextColor(cycleScore, R.color.orange_bar_color);
                    }else if (bmi >= 28) {
                        progressImage.setBackgroundResource(R.drawable.apkanlysis_tzfp);
                        SkinManager2.getInstance().setTextColor(cycleScore, R.color.red_bar_color);
                    }
                    // count is one twelfth of the distance from 21.75 to the BMI, for example
                    // (27.75 - 21.75) / 12 = 0.5. At or below 21.75 it becomes 1, so a BMI of 20
                    // steps through 21.75, 22.75 and so on before the final write of 20.0.
                    float count = (bmi-21.75f) / 12;
                    if (count<=0) count = 1;
                    showScoreStep(0,bmi,count);
                }catch (Exception e){
                    // Any failure, including text that is not a number, switches the section to
                    // the no-record image, black text and the no-record label.
                    progressImage.setBackgroundResource(R.drawable.apkanlysis_sekuaiatzwz);
                    SkinManager2.getInstance().setTextColor(cycleScore, R.color.black_b);
                  cycleScore.setText(getResources().getText(R.string.no_record_score));
                }
                // Reached both after a successful parse and after the catch block, so the caller
                // hears back in either case as long as the text was not null.
                callback.onResult(obj);
            }

        });
    }

    /***************************************  action  *******************************************************/
    @Override
    public void onClick(View v) {
        try {
            // Sends the click through the aspect's aroundOnClick, packed with this helper, the
            // view and a join point built from sJoinPoint. The aspect decides whether and when
            // onClickAdvice runs.
            AspectJFix.aspectOf().aroundOnClick(new FeedItemModel(new Object[]{this,v,Factory.makeJP(sJoinPoint,this,this,v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrowUnchecked never returns; the throw keyword here only satisfies the compiler,
            // and checked throwables come out without being wrapped.
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Rethrows whatever the click aspect throws without wrapping it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Set once in the static block below, before any instance can receive a click.
     */
    private static JoinPoint.StaticPart sJoinPoint;

    /**
     * Click handling that the aspect runs for onClick.
     */
    static final void onClickAdvice(AnalysisMainWeightHelper aspectClick, View v, JoinPoint joinpoint) {
        // Records the click as a statistics event, then opens the weight analysis page with a
        // callback bound to this helper instance.
        StatisticsManager.onEvent(aspectClick.application, "jkfx-tzfx");
        WeightAnalysisOneActivity.enter(aspectClick.application, aspectClick.new AnalysisCallback());
    }


    static {
        initJoinPoints();
    }


    /**
     * Describes onClick as a public method-execution join point on this class that takes one View
     * named v and returns void. onClick reuses this description for every click.
     */
    private static void initJoinPoints() {
        Factory jointPointFactory = new Factory("AnalysisMainWeightHelper.java",
                AnalysisMainWeightHelper.class);
        sJoinPoint = jointPointFactory
                .makeSJP("method-execution",
                        jointPointFactory.makeMethodSig("1", "onClick",
                                "com.quavolix.calendar.activity.main.AnalysisMainWeightHelper", "android.view.View",
                                "v", "", "void"), 245);
    }


}
