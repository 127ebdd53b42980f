/*
 * Runs the home header's period block. bindPeriodView finds the block and its title, registers
 * exposure tracking and attaches a PeriodHeadClickListener. refresh asks the inherited
 * loadHeaderText for the title text, and postResult passes that text to a main-looper Handler,
 * which writes it into the title. A click reaches PeriodHeadTask, which calls the static
 * startTodayTips routing; depending on the identity model and prepare mode, that routing opens
 * either the today-tips screen or the home calendar. The title only changes after bindPeriodView
 * has run, because the handler skips a null title.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.controller.PeriodHomeStatisticsController;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.ui.activity.main.SeeyouActivity;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.velmefen.seeyou.util_seeyou.EventsUtils2;
import com.quavolix.calendar.controller.CalendarController2;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.home.tips.TodayTipsActivity;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.core.StringUtils;
import com.quavolix.wukong.analytics.AnalyticsAgent;
import com.quavolix.wukong.analytics.entity.BiEntity;
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder;

import analytics.exposure.ExposureListener;
import app.AppContextHolder;
import callback.ResultCallback;
import newshome.Loadable;

import java.util.Calendar;

public class HomeHeadContentHelper extends HomeHeaderContentHelper {
    private static final String TAG = "HomeHeadContentController";

    private RelativeLayout periodLayout;

    /**
     * This is the only message kind the handler handles; its obj carries the new title text.
     */
    private static final int MSG_UPDATE = 0;
    private TextView periodTitle;
    Context context;
    private Loadable presenter;
    protected View rootView;
    /**
     * PeriodHeadTask sets this to true after it has finished handling a click.
     */
    boolean clicked;
    /**
     * A click passes this as the over-alpha-screen flag, so a compact header opens the tips screen
     * directly, without the identity checks.
     */
    private boolean compact;

    /**
     * Bound to the main looper, so setText runs on the UI thread whatever thread the load callback
     * arrives on. The obj must be a String because it is cast here.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE:
                    // The title is null until bindPeriodView runs, so text loaded before then is
                    // dropped, not kept for later.
                    if (periodTitle != null) {
                        periodTitle.setText((String) msg.obj);
                    }
                    break;
            }
        }
    };


    public void onShow() {
    }

    public void onHide() {
    }

    public HomeHeadContentHelper(Loadable presenter, View view) {
        initFields(presenter, view, false);
    }

    public HomeHeadContentHelper(Loadable presenter, View view, boolean compact) {
        initFields(presenter, view, compact);
    }

    /**
     * The context comes from the application holder, not from the view; the click path later
     * passes it to the launchers.
     */
    private void initFields(Loadable presenter, View view, boolean compact) {
        context = AppContextHolder.getContext();
        this.rootView = view;
        this.presenter = presenter;
        this.compact = compact;
    }

    public boolean isCompact() {
        return compact;
    }


    private void loadData() {
        loadHeaderText(new ResultCallback() {
            @Override
            public void onResult(Object result) {
                // Null results are ignored, so the title keeps its previous text.
                if (result != null) {
                    postResult(result);
                }
            }
        });
    }

    protected void postResult(Object result) {
        messageHandler.sendMessage(messageHandler.obtainMessage(MSG_UPDATE, result));
    }

    /**
     * 跳转到今日建议
     *
     * @param context
     * @param cls
     * @param buttonSwitch
     */
    public static void startTodayTips(Context context, int cls, boolean buttonSwitch) {
        // Cycle mode 2 sets the last flag passed to the router. buttonSwitch becomes the
        // over-alpha flag, which skips the identity checks.
        startTodayTipsGuarded(context, cls, null, null,
                buttonSwitch, CalendarController2.getInstance().getCycleManager().getMode() == 2);
    }

    public static void startTodayTipsDefault(Context context, int cls) {
        // Routes with no skill and no date, and never as over the alpha screen.
        startTodayTipsChecked(context, cls, null, null);
    }

    public static boolean startTodayTipsChecked(Context context, int cls,
                                                String skill, Calendar cal) {
        return startTodayTipsGuarded(context, cls, skill, cal, false,
                CalendarController2.getInstance().getCycleManager().getMode() == 2);
    }

    /**
     * Returns false only when it opened the home calendar in place of tips. It returns true both
     * when tips were started and when an exception was caught. Example: a NORMAL identity outside
     * prepare mode with isOverAlphaScreen false opens SeeyouActivity and returns false; the same
     * call with isOverAlphaScreen true opens tips and returns true.
     */
    public static boolean startTodayTipsGuarded(Context context, int cls, String skill,
                                                Calendar cal, boolean isOverAlphaScreen,
                                                boolean isSencondPregnanyPrepare) {
        try {
            // The event is logged before any routing, so it also counts calendar redirects and
            // failed launches.
            EventsUtils2.onEvent("home-jrjy");

            int identifyModel = ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class)
                    .getIdentifyModelValue();

            // Stays empty when no baby birthday is saved. The mother check below then cannot
            // match, so a mother with no birthday still gets tips.
            String ageInfo = "";
            String birthday = DataSaverPrefs.getInstance(context).getBabyBirthdaySlash();
            if (!StringUtils.isNull(birthday)) {// 有设置宝宝生日
                ageInfo = CalendarUtil.getAgeInfo(birthday);
            }

            // This branch ignores isSencondPregnanyPrepare and always passes false for it.
            if (isOverAlphaScreen) {
                startTodayTipsActivity(context, cls, skill, cal, isOverAlphaScreen, false);
                return true;
            }

            // 这些身份下改为打开首页日历
            if ((identifyModel == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_NORMAL()
                    || identifyModel == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_PREPARE())
                    && !CalendarController2.getInstance().getCurrentPeriodManager().isPrepareMode()) {
                openSeeyouCalendar(context);
                return false;
            }

            // A mother is redirected only when her age info is exactly "-1"; any other value falls
            // through to tips.
            if (identifyModel == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_MOTHIER()
                    && "-1".equals(ageInfo)
                    && !CalendarController2.getInstance().getCurrentPeriodManager().isPrepareMode()) {
                openSeeyouCalendar(context);
                return false;
            }

            startTodayTipsActivity(context, cls, skill, cal, isOverAlphaScreen, isSencondPregnanyPrepare);
        } catch (Exception e) {
            // Routing errors are only printed, and control reaches the final return true.
            e.printStackTrace();
        }
        return true;
    }

    /**
     * NEW_TASK lets this start from a non-activity context such as the application context.
     * CLEAR_TOP reuses a SeeyouActivity already in the task, and the extra tells it to show the
     * calendar.
     */
    public static void openSeeyouCalendar(Context context) {
        Intent intent = new Intent(context, SeeyouActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("bJumpCalendar", true);
        context.startActivity(intent);
    }

    /**
     * 跳转今日建议
     */
    public static void startTodayTipsActivity(Context context, int cls, String skill,
                                              Calendar cal, boolean isAlpha, boolean isSencondPregnanyPrepare) {
        // Launch failures are printed and swallowed, so callers cannot tell whether the screen
        // opened.
        try {
            TodayTipsActivity.start(context, skill, cal, isAlpha, isSencondPregnanyPrepare);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startTodayTipsDirectly(Context context, int cls, boolean isAlpha) {
        // Skips identity routing and the event log, and opens tips with no skill and no date.
        startTodayTipsActivity(context, cls, null, null, isAlpha, false);
    }

    @Cost
    public void bindPeriodView() {
        periodLayout = rootView.findViewById(R.id.rlHomePeriod);
        trackExposure(periodLayout);
        AnalyticsAgent.setTraceData(periodLayout, "home_topbanner");
        periodTitle = rootView.findViewById(R.id.tvHomePeriodTitle);
        if (periodLayout != null) {
            periodLayout.setOnClickListener(new PeriodHeadClickListener(this));
        }

    }

    /**
     * Counts an exposure only when the view is visible and fully on screen (ratio 1.0), then
     * records the period-info module as shown. The presenter must be a Fragment; otherwise the
     * cast throws and the catch skips tracking.
     */
    private void trackExposure(final View view) {
        try {
            AnalyticsAgent.trackViewDeprecated(view, ExposureEntityBuilder.newBuilder()
                    .setFragment((Fragment) presenter)
                    .setEventName("homeheadcontenthelper_34")
                    .setCheckVisible(true)
                    .setExposureRatio(1.0f)
                    .setExposureListener(new ExposureListener() {
                        @Override
                        public void onExposureCompelete(boolean isReal, String dataPositon, BiEntity ext4) {
                            PeriodHomeStatisticsController.getInstance().showModule(PeriodHomeStatisticsController.HomeModule.HOME_HEAD_PERIOD_INFO);
                        }

                        @Override
                        public boolean onInterpectExposure(String dataPositon, BiEntity ext4) {
                            return false;
                        }
                    })
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void refresh() {
        loadData();
    }

    /**
     * 请求数据
     */
    public void requestData() {
        // Whatever loadDays delivers, refreshData just asks the presenter to load again.
        loadDays(result -> refreshData(result));
    }

    private void refreshData(Object result) {
        presenter.load();
    }

    /**
     * Later calls to refreshData use the replacement presenter.
     */
    public void setPresenter(Loadable presenter) {
        this.presenter = presenter;
    }


}
