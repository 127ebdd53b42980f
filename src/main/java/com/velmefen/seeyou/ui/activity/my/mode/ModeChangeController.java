/*
 * Drives a screen for choosing among four modes: period, sybero, pregnancy and mother. init reads
 * the active mode from the router protocol and the requested mode from the Intent, binds the row
 * views, attaches this as their click listener, and clicks the requested row when it differs from
 * the active one. A row click goes through onClick, which wraps the arguments in a
 * ModeChangeClosure for AspectJFix; the closure's run calls handleClick. handleClick either asks
 * ModeChangeHelper to switch modes or, for the row already active, opens that mode's settings
 * screen. loadData, called from onResume, refreshes the cycle figures and redraws the rows through
 * updateModeView, and static helpers derive the pregnancy dates.
 */
package com.velmefen.seeyou.ui.activity.my.mode;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.AppContextHolder;
import com.velmefen.seeyou.protocol.CalendarForMineStub;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol;
import com.velmefen.seeyou.ui.activity.baby.controller.BabyController;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.my.ModeChangeHelper;
import com.velmefen.seeyou.ui.activity.my.mode.event.ModeIntentParam;
import com.velmefen.seeyou.ui.activity.set.SetModeHelper;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.velmefen.seeyou.util_seeyou.EventsUtils2;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.circle.R;
import com.quavolix.intl.UnitTextFormatter;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.period.base.manager.IconfontBuilder;
import com.oblatia.period.base.manager.IconfontDrawable;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.Calendar;

public class ModeChangeController implements View.OnClickListener {
    private static final String keyChangeToMode = "key_change_to_mode";
    public static final int fromMine = 0;
    public static final int fromSetting = 1;
    private static final String keyChangeModeTime = "key_change_mode_time";
    private static final String TAG = "ModeChangeController";
    /**
     * Starts as the normal mode. handleClick overwrites it only when the clicked view's id matches
     * one of the four rows, so an unmatched id leaves the previous target in place.
     */
    int targetMode = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_NORMAL();
    boolean modeChanged = false; //模式是否改变
    private boolean motherModeFlag; //母仪模式
    private boolean babyModeFlag; //宝宝模式
    private boolean fromSettingUI;
    /**
     * Either fromMine or fromSetting. handleClick tests only for fromMine, so any other value
     * picks the second analytics event of each pair.
     */
    private int source = 0;

    /**
     * Filled by loadData from stored prefs and the protocol, and shown in the period and sybero
     * subtitles, and in the mother subtitle when babies are supported.
     */
    private int cycleLength;
    private int periodDuration;

    private View periodItem;
    private View syberoItem;
    private View pregnancyItem;
    private View motherItem;

    private ImageView periodProfile;
    private ImageView syberoProfile;
    private ImageView pregnancyProfile;
    private ImageView motherProfile;


    private ImageView periodCheck;
    private ImageView syberoCheck;
    private ImageView pregnancyCheck;
    private ImageView motherCheck;

    private ImageView periodArrow;
    private ImageView syberoArrow;
    private ImageView pregnancyArrow;
    private ImageView motherArrow;

    private TextView motherTitle;

    private TextView titleText;
    private TextView pregnancySubtitle;
    private TextView motherSubtitle;

    private TextView periodSubtitle;
    private TextView syberoSubtitle;

    private TextView periodModify;
    private TextView syberoModify;
    private TextView pregnancyModify;
    private TextView motherModify;

    private final Activity activity;
    private final View rootView;
    /**
     * currentMode is the mode the router reports as active, and selectedMode is the one requested
     * by the Intent or by setSelectedMode. restoreSelection clicks a row only when the two differ.
     */
    private int currentMode;
    private int selectedMode;

    public ModeChangeController(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    private View findView(int i) {
        return rootView.findViewById(i);
    }

    //查找一份最近的记录
    public static Calendar getBaseCalendar() {
        //最近一次的例假
        Calendar latest = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getLatestPeriodStartCalendar();
        Calendar pregnancyEnd = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getLastPregnancyEnd();
        if (pregnancyEnd != null) {
            //取孕期结束的后一天
            pregnancyEnd.add(Calendar.DAY_OF_YEAR, 1);
        }

        // ModeYuchanqiController chooses between the two candidates, either of which may be null.
        // When it returns null, the fallback below applies: today minus 30 days.
        Calendar lastest = ModeYuchanqiController.getInstance().getLatestCalendar(new Calendar[]{latest, pregnancyEnd});
        if (lastest == null) {
            lastest = Calendar.getInstance();
            //没有记录时取30天前
            lastest.add(Calendar.DAY_OF_YEAR, -30);
        }
        return lastest;
    }

    //孕期开始
    public static Calendar getPregnancyStartCalendar(Calendar yuchan) {
        // Cloned so the caller's due date is not shifted. For example, a due date 280 days from
        // today gives a start of today.
        Calendar start = (Calendar) yuchan.clone();
        //孕期为280天
        start.add(Calendar.DAY_OF_YEAR, -280);
        return start;
    }

    //默认的孕期结束
    public static Calendar getTargetCalendar() {
        Calendar base = ModeChangeController.getBaseCalendar();
        // The length is 252 days plus the stored cycle length, the same value loadData shows as
        // cycleLength. A 28-day cycle gives 280 days, while a 50-day cycle gives 302, which is
        // capped to 294 below.
        int pregnancyLenght = 252 + DataSaverPrefs.getInstance(AppContextHolder.getContext()).getAccountIntC();
        //孕期最大不能超过294天
        if (pregnancyLenght > 294) {
            pregnancyLenght = 294;
        }
        // Cloned so the base calendar is not moved. For example, a base 10 days ago and a length
        // of 280 put the target 270 days ahead, which is inside the window, so it is kept.
        Calendar target = (Calendar) base.clone();
        target.add(Calendar.DAY_OF_YEAR, pregnancyLenght);
        //超出允许范围时,重置默认孕期结束日期
        Calendar yuchanMin = Calendar.getInstance();
        //允许的范围:当前日期前13天到后279天
        yuchanMin.add(Calendar.DAY_OF_YEAR, -13);
        Calendar yuchanMax = Calendar.getInstance();
        yuchanMax.add(Calendar.DAY_OF_YEAR, 279);
        // A negative day count on either side is taken as out of range. The target then becomes a
        // fixed today plus 250 days, ignoring the base and the cycle.
        if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).get2CalendarDaysBetween(yuchanMin, target) < 0 ||
                ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).get2CalendarDaysBetween(target, yuchanMax) < 0) {
            target = Calendar.getInstance();
            target.add(Calendar.DAY_OF_YEAR, 250);
        }
        // start is the target minus 280 days. If checkPregnancyGap(start, false) returns true, the
        // target is replaced by today plus 279 days, the top of the window.
        Calendar start = ModeChangeController.getPregnancyStartCalendar(target);
        //检查不通过时,目标时间改为当前日期后279天
        if (ModeYuchanqiController.getInstance().checkPregnancyGap(start, false)) {
            Calendar maxTarget = Calendar.getInstance();
            maxTarget.add(Calendar.DAY_OF_YEAR, 279);
            target = (Calendar) maxTarget.clone();
        }
        return target;
    }

    /**
     * Runs inside ModeChangeClosure.run, so it gets the controller as a parameter rather than
     * this. It maps the clicked row id to targetMode and logs one analytics event per row,
     * choosing the variant by source. When the target differs from currentMode, ModeChangeHelper
     * performs the switch; otherwise the active mode's settings screen opens.
     */
    final static void handleClick(final ModeChangeController controller, final View v, JoinPoint joinPoint) {
        int i = v.getId();
        if (i == R.id.rl_mode_change_period) {
            controller.targetMode = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_NORMAL();
            if (controller.source == fromMine) {
                EventsUtils2.onEvent("wdzl-zjjq");

            } else {
                EventsUtils2.onEvent("rsjd-zjjq");
            }
        } else if (i == R.id.rl_mode_change_sybero) {
            controller.targetMode = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_PREPARE();
            if (controller.source == fromMine) {
                EventsUtils2.onEvent("wdzl-wzby");
            } else {
                EventsUtils2.onEvent("rsjd-wzby");
            }
        } else if (i == R.id.rl_mode_change_pregnancy) {
            controller.targetMode = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_BABY();
            if (controller.source == fromMine) {
                EventsUtils2.onEvent("wdzl-whyl");
            } else {
                EventsUtils2.onEvent("rsjd-whyl");
            }

        } else if (i == R.id.rl_mode_change_mother) {
            controller.targetMode = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_MOTHIER();
            if (controller.source == fromMine) {
                EventsUtils2.onEvent("wdzl-wzye");
            } else {
                EventsUtils2.onEvent("rsjd-wzye");
            }
        }
        // Switching is delegated with both the target and the source. currentMode is not changed
        // here, so it stays as it was until refreshCurrentMode or setSelectedMode re-read it from
        // the router.
        if (controller.currentMode != controller.targetMode) {
            ModeChangeHelper.getInstance().selectMode(controller.targetMode, controller.source);
        } else {
            // Handles a re-click on the active row. Pregnancy opens its own settings screen, while
            // mother and the other modes open ModeSettingActivity with the mother flag set to true
            // or false and modeChanged set.
            if (controller.targetMode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_BABY()) {
                ModeSettingPregnancyActivity.enterActivity(controller.activity, false);
            } else if (controller.targetMode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_MOTHIER()) {
                controller.babyModeFlag = false;
                controller.motherModeFlag = true;
                controller.modeChanged = true;
                ModeIntentParam intentParam = new ModeIntentParam(true, false, true, controller.targetMode, controller.source);
                ModeSettingActivity.enterActivity(controller.activity, intentParam);
            } else {
                controller.babyModeFlag = false;
                controller.motherModeFlag = false;
                controller.modeChanged = true;
                ModeIntentParam intentParam = new ModeIntentParam(true, false, false, controller.targetMode, controller.source);
                ModeSettingActivity.enterActivity(controller.activity, intentParam);
            }
        }
    }

    /**
     * Needs bindViews first, since the row fields are null until then. performClick goes through
     * onClick and handleClick like a user tap, so a requested mode that differs from the current
     * one logs its analytics event and reaches ModeChangeHelper.selectMode. A selectedMode
     * matching no row clicks nothing.
     */
    private void restoreSelection() {
        periodItem.setOnClickListener(this);
        syberoItem.setOnClickListener(this);
        pregnancyItem.setOnClickListener(this);
        motherItem.setOnClickListener(this);
        if (selectedMode != currentMode) {
            if (selectedMode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_NORMAL()) {
                periodItem.performClick();
            } else if (selectedMode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_MOTHIER()) {
                motherItem.performClick();
            } else if (selectedMode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_BABY()) {
                pregnancyItem.performClick();
            } else if (selectedMode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_PREPARE()) {
                syberoItem.performClick();
            }
        }
    }

    /**
     * Needs bindViews first, because updateModeView touches every row view. onResume calls it, so
     * each resume redraws the rows with fresh cycle and period values.
     */
    public void loadData() {
        cycleLength = DataSaverPrefs.getInstance(activity).getAccountIntC();
        periodDuration = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getHandPeriodDuration();
        updateModeView(currentMode);
    }

    public void bindViews() {
        periodItem = findView(R.id.rl_mode_change_period);
        syberoItem = findView(R.id.rl_mode_change_sybero);
        pregnancyItem = findView(R.id.rl_mode_change_pregnancy);
        motherItem = findView(R.id.rl_mode_change_mother);
        motherTitle = (TextView) findView(R.id.tv_mode_mother_title);
        // The label for code 3 comes from SetModeHelper, the same helper the screen title uses.
        motherTitle.setText(SetModeHelper.getModeRecordLabel(3));

        periodCheck = (ImageView) findView(R.id.iv_mode_period_check);
        syberoCheck = (ImageView) findView(R.id.iv_mode_sybero_check);
        pregnancyCheck = (ImageView) findView(R.id.iv_mode_pregnancy_check);
        motherCheck = (ImageView) findView(R.id.iv_mode_mother_check);
        titleText = (TextView) findView(R.id.tv_mode_change_title);

        periodArrow = (ImageView) findView(R.id.iv_mode_right_arrow_period);
        syberoArrow = (ImageView) findView(R.id.iv_mode_right_arrow_sybero);
        pregnancyArrow = (ImageView) findView(R.id.iv_mode_right_arrow_pregnancy);
        motherArrow = (ImageView) findView(R.id.iv_mode_right_arrow_mother);

        // All four check marks get the same icon here; updateModeView only toggles their
        // visibility.
        setCheckIcon(periodCheck);
        setCheckIcon(syberoCheck);
        setCheckIcon(pregnancyCheck);
        setCheckIcon(motherCheck);

        motherSubtitle = (TextView) findView(R.id.tv_mode_mother_subtitle);
        pregnancySubtitle = (TextView) findView(R.id.tv_mode_pregnancy_subtitle);
        periodSubtitle = (TextView) findView(R.id.tv_mode_period_subtitle);
        syberoSubtitle = (TextView) findView(R.id.tv_mode_sybero_subtitle);

        periodModify = (TextView) findView(R.id.tv_mode_period_modify);
        syberoModify = (TextView) findView(R.id.tv_mode_sybero_modify);
        pregnancyModify = (TextView) findView(R.id.tv_mode_pregnancy_modify);
        motherModify = (TextView) findView(R.id.tv_mode_mother_modify);


        periodProfile = (ImageView) findView(R.id.iv_period_profile);
        syberoProfile = (ImageView) findView(R.id.iv_sybero_profile);
        pregnancyProfile = (ImageView) findView(R.id.iv_dratevio_profile);
        motherProfile = (ImageView) findView(R.id.iv_mother_profile);
        // setAutoMirrored makes each profile drawable flip in right-to-left layouts. This assumes
        // each profile ImageView already holds a drawable from the layout.
        periodProfile.getDrawable().setAutoMirrored(true);
        syberoProfile.getDrawable().setAutoMirrored(true);
        pregnancyProfile.getDrawable().setAutoMirrored(true);
        motherProfile.getDrawable().setAutoMirrored(true);
    }

    /**
     * Resets every row to unselected, with the arrow shown and the check, subtitle and modify
     * views hidden. It then shows the check, subtitle and modify views and hides the arrow for the
     * row matching currentMode; a mode matching no row leaves all four unselected. The title is
     * built from the field currentMode, not from this parameter.
     */
    public void updateModeView(int currentMode) {
        periodArrow.setVisibility(View.VISIBLE);
        syberoArrow.setVisibility(View.VISIBLE);
        pregnancyArrow.setVisibility(View.VISIBLE);
        motherArrow.setVisibility(View.VISIBLE);

        periodCheck.setVisibility(View.GONE);
        syberoCheck.setVisibility(View.GONE);
        pregnancyCheck.setVisibility(View.GONE);
        motherCheck.setVisibility(View.GONE);

        motherSubtitle.setVisibility(View.GONE);
        pregnancySubtitle.setVisibility(View.GONE);
        syberoSubtitle.setVisibility(View.GONE);
        periodSubtitle.setVisibility(View.GONE);

        periodModify.setVisibility(View.GONE);
        syberoModify.setVisibility(View.GONE);
        pregnancyModify.setVisibility(View.GONE);
        motherModify.setVisibility(View.GONE);

        if (currentMode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_NORMAL()) {
            periodCheck.setVisibility(View.VISIBLE);
            periodSubtitle.setVisibility(View.VISIBLE);
            periodModify.setVisibility(View.VISIBLE);
            // Fills the format string with cycleLength, then periodDuration, each formatted as
            // days.
            periodSubtitle.setText(String.format(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeChangeController_string_1), UnitTextFormatter.Companion.formatDays(cycleLength), UnitTextFormatter.Companion.formatDays(periodDuration)));
            periodArrow.setVisibility(View.GONE);
        } else if (currentMode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_PREPARE()) {
            syberoCheck.setVisibility(View.VISIBLE);
            syberoSubtitle.setVisibility(View.VISIBLE);
            syberoModify.setVisibility(View.VISIBLE);
            syberoArrow.setVisibility(View.GONE);
            syberoSubtitle.setText(String.format(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeChangeController_string_1), UnitTextFormatter.Companion.formatDays(cycleLength), UnitTextFormatter.Companion.formatDays(periodDuration)));
        } else if (currentMode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_PREGNANCY_BABY()) {
            pregnancyCheck.setVisibility(View.VISIBLE);
            pregnancyModify.setVisibility(View.VISIBLE);
            pregnancySubtitle.setVisibility(View.VISIBLE);
            pregnancyArrow.setVisibility(View.GONE);
            // The due-date string is fetched through TaskGroupHelper and written in onFinish. A
            // non-String result leaves an empty value in the text, and the null check guards the
            // subtitle field.
            TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {

                @Override
                public Object onExcute() {
                    return ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getPregnancyYuchanTimeYearString();
                }

                @Override
                public void onFinish(Object results) {
                    String pregnancy = "";
                    if (results instanceof String) {
                        pregnancy = (String) results;
                    }
                    if (pregnancySubtitle != null) {
                        pregnancySubtitle.setText(String.format(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeChangeController_string_2), pregnancy));
                    }
                }
            });
        } else if (currentMode == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue_MOTHIER()) {
            motherCheck.setVisibility(View.VISIBLE);
            motherSubtitle.setVisibility(View.VISIBLE);
            motherModify.setVisibility(View.VISIBLE);
            motherArrow.setVisibility(View.GONE);

            // With baby support, the mother row shows the cycle text. Otherwise it shows a
            // birthday formatted with ModeSettingActivity.DAY, taken from the checked-or-default
            // BabyModel or, when there is none, from the birthday stored in DataSaverPrefs.
            if (BabyController.getInstance().isSupported()) {
                motherSubtitle.setText(String.format(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeChangeController_string_1), UnitTextFormatter.Companion.formatDays(cycleLength), UnitTextFormatter.Companion.formatDays(periodDuration)));
            } else {
                BabyModel babyModel = ProtocolInterpreter.getDefault().create(CalendarForMineStub.class).getOnCheckOrDefaultrBaby();
                Calendar baoBao;
                if (babyModel == null) {
                    baoBao = DataSaverPrefs.getInstance(activity).getBabyBirthdayCalendar();
                } else {
                    baoBao = Calendar.getInstance();
                    baoBao.setTimeInMillis(babyModel.getBirthday());
                }
                motherSubtitle.setText(String.format(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeChangeController_string_3), ModeSettingActivity.DAY.format(baoBao.getTime())));
            }

        }
        titleText.setText(String.format(DynamicLangController.getPluginString(R.string.my_target), SetModeHelper.getModeRecordLabel(this.currentMode)));
    }

    /**
     * currentMode always comes from the router, and the "mode" extra defaults to it. So an Intent
     * without that extra produces no programmatic click in restoreSelection.
     */
    public void readIntent() {
        Intent intent = activity.getIntent();
        currentMode = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue();
        selectedMode = intent.getIntExtra("mode", currentMode);
        fromSettingUI = intent.getBooleanExtra("isFromSettingUI", false);
    }

    /**
     * Order matters: readIntent supplies the modes that restoreSelection compares, and bindViews
     * must set the row views before restoreSelection attaches listeners and clicks.
     */
    public void init() {
        readIntent();
        bindViews();
        restoreSelection();
    }

    private boolean pendingChange;

    /**
     * Read-once flag: it returns the pending value and clears it, so a second call returns false
     * until pendingChange is set again.
     */
    public boolean consumeChangeFlag() {
        boolean changed = pendingChange;
        pendingChange = false;
        return changed;
    }

    /**
     * Builds a JoinPoint for this click and passes the controller, the view and the join point to
     * AspectJFix.aroundOnClick inside a ModeChangeClosure, whose run calls handleClick. Any
     * Throwable from that path, checked ones included, propagates unchanged through rethrow.
     */
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFix fix = AspectJFix.getInstance();
            Object[] args = {this, v, joinPoint};
            fix.aroundOnClick(new ModeChangeClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static JoinPoint.StaticPart onClickJoinPoint;

    /**
     * Describes onClick(View) as a method-execution join point for Factory.makeJP. The static
     * block below runs this at class load, so onClickJoinPoint is set before any click.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("ModeChangeController.java", ModeChangeController.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.my.mode.ModeChangeController", "android.view.View", "v", "", "void"), 248);
    }

    static {
        initJoinPoints();
    }

    public void onResume() {
        this.loadData();
    }

    public void setCheckIcon(ImageView i) {
        // Draws the set_icon_chose glyph at size 20 with the red_bt color list from SkinManager2,
        // so the tint follows the current skin.
        ColorStateList colorStateList = SkinManager2.getInstance().getColorStateList(R.color.red_bt);
        i.setImageDrawable(new IconfontDrawable(new IconfontBuilder(colorStateList, i.getContext().getString(R.string.set_icon_chose), 20.0F))
        );
    }

    /**
     * Expects fromMine or fromSetting. Set it before any click, since handleClick reads it for
     * analytics and passes it to selectMode.
     */
    public void setSource(int source) {
        this.source = source;
    }

    /**
     * Also re-reads currentMode from the router, but does not click a row; that happens only in
     * restoreSelection.
     */
    public void setSelectedMode(int selectedMode) {
        this.selectedMode = selectedMode;
        this.currentMode = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue();
    }

    /**
     * Shows a ConfirmDialog with a fixed plugin string and the given action text. Any exception
     * while building or showing it is printed and swallowed, so callers get no signal of failure.
     */
    public void showDialog(String actionText, ConfirmDialog.ConfirmDialogListener listener) {
        try {
            ConfirmDialog dialog = new ConfirmDialog(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeChangeController_string_5), actionText);
            dialog.setOnClickListener(listener);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only refreshes the field; call updateModeView or loadData afterwards for the rows to reflect
     * it.
     */
    public void refreshCurrentMode() {
        this.currentMode = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue();
    }

    //将受检异常原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
