/*
 * Lets the user give one photo a description and a date, then uploads it as a pregnancy photo
 * record. initData reads the photo model and flags from the intent, loads a thumbnail and picks a
 * starting date through updateDate. setSelectedDate is the single place that turns year, month and
 * day into timestampSeconds and the week and date labels. Clicks are routed through AspectJFix to
 * handleClick. The finish tap runs SaveTaskCallback, which checks for an existing photo on that
 * date and decides whether submitPhoto may upload. The upload result arrives as a
 * PostPregnantPhotoEvent, and a PhotoTimeAxisEvent fills the description box.
 */
package com.quavolix.calendar.activity.pregnant.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.pregnant.photo.controller.PregnantPhotoController;
import com.quavolix.calendar.activity.pregnant.photo.model.PhotoAlbumModel;
import com.quavolix.calendar.activity.pregnant.photo.model.PhotoTimeAxisModel;
import com.quavolix.calendar.activity.pregnant.photo.util.PregnantPhotoDao;
import com.quavolix.calendar.activity.pregnant.photo.util.PregnantPhotoTips;
import com.quavolix.calendar.controller.BiStatisticsController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.dialog.DateDialog;
import com.quavolix.calendar.mananger.PregnancyManager;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.EditTextLimiter;
import com.quavolix.calendar.util.ICalendarModuleOperateStub;
import com.quavolix.calendar.view.SquareHeightImageView;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.model.PhotoItem;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DisplayUtils;

import app.AppContextHolder;
import app.pregnant.photo.PhotoTimeAxisEvent;
import app.pregnant.photo.PostPregnantPhotoEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 孕迹-添加描述
public class PregnantAddPhotoDescActivity extends TorneViaActivity implements View.OnClickListener {
    private SquareHeightImageView photoImageView;
    private EditText descEditText;
    private TextView weekTextView; // 孕周
    private TextView dateTextView;
    private PhotoAlbumModel photoModel;
    /**
     * Only the four-argument start sets this. When it is true, a successful upload also opens the
     * detail page.
     */
    private boolean isFirstStart;// 是否首次进入
    private Calendar calendar;
    /**
     * Month is 1-based here, since updateDate adds 1 to Calendar.MONTH. PregnantDatePickerDialog
     * writes these fields back on save.
     */
    int year, month, day; // 选择的年月日
    /**
     * Set in setSelectedDate from the controller's millisecond value divided by 1000, and
     * multiplied by 1000 again wherever milliseconds are needed.
     */
    long timestampSeconds; // 以秒为单位的时间戳
    DateDialog datePickerDialog;
    /**
     * Limits the BI record of the finish tap to once per activity instance, however often finish
     * is tapped.
     */
    private boolean hasRecordedBi; // 是否已经记录过Bi
    PregnantPhotoController controller;
    /**
     * Created lazily in handleClick before SaveTaskCallback is queued, because the callback reads
     * it without a null check.
     */
    PregnantPhotoDao photoUtil;
    private List<PhotoItem> selectedPhotos;
    PregnancyManager calendarManager;
    private boolean isFromCalendar; // 是否从日历项进入，提交时记录使用日历


    @Override
    protected int getLayoutId() {
        return R.layout.layout_pregnant_addphoto_desc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findView();
        initData();
    }

    private void findView() {
        titleBarCommon.setTitle(R.string.pregnant_desc_title);
        titleBarCommon.getRightTextView().setVisibility(View.VISIBLE);
        titleBarCommon.getRightTextView().setText(R.string.finish);
        photoImageView = (SquareHeightImageView) findViewById(R.id.pregnant_addphoto_desc_iv);
        descEditText = (EditText) findViewById(R.id.pregnant_addphoto_desc_et);

        weekTextView = (TextView) findViewById(R.id.pregnant_addphoto_week_tv);
        dateTextView = (TextView) findViewById(R.id.pregnant_addphoto_timepick_tv);
        // 描述限制70个字
        EditTextLimiter.addCharLimitWithTip(descEditText, 70, true);
    }

    private void initData() {
        // The photoAlbumModel extra is required, because its path and times are read right away;
        // both start methods supply it. The isFistStart key must match the spelling used in start,
        // and a missing flag reads as false.
        photoModel = (PhotoAlbumModel)getIntent().getSerializableExtra("photoAlbumModel");
        isFirstStart = getIntent().getBooleanExtra("isFistStart", false);
        isFromCalendar = getIntent().getBooleanExtra("isFromCalendarItem_key", false);
        controller = PregnantPhotoController.getInstance(this);
        calendarManager = CalendarController2.getInstance().getCurrentPregnancyManager();
        ImageOptions options = new ImageOptions();
        options.placeholder = R.color.black_c;
        options.width = options.height = DisplayUtils.dpToPx(this, 74.0F);
        ImageLoader.getInstance().loadImageWithUrl(this, photoImageView, photoModel.getPath(), options, null);
        // Runs after controller and photoModel are set, because updateDate needs both.
        updateDate();
        findViewById(R.id.pregnant_addphoto_big_fl).setOnClickListener(this);
        findViewById(R.id.pregnant_addphoto_time_ll).setOnClickListener(this);
        descEditText.setOnClickListener(this);
        titleBarCommon.getRightTextView().setOnClickListener(this);
    }

    /***
     * 更新日期与孕周
     */
    private void updateDate() {
        Calendar photoCalendar = CalendarHelper.getCalendarAt(photoModel.getTimes()); // 获取照片时间
        if (controller.isPhotoDay(photoCalendar)) { // 选择此照片日期
            // The chosen day is stored in the year, month and day fields before setSelectedDate
            // runs, so the date dialog later opens on that same day.
            year = photoCalendar.get(Calendar.YEAR);
            month = photoCalendar.get(Calendar.MONTH) + 1;
            day = photoCalendar.get(Calendar.DAY_OF_MONTH);
        } else { // 否则选择截止日期
            Calendar endCalendar = controller.getEndCalendar();
            year = endCalendar.get(Calendar.YEAR);
            month = endCalendar.get(Calendar.MONTH) + 1;
            day = endCalendar.get(Calendar.DAY_OF_MONTH);
        }
        setSelectedDate(year, month, day);
    }

    private static final JoinPoint.StaticPart onClickStaticPart;
    static {
        Factory factory = new Factory("PregnantAddPhotoDescActivity.java", PregnantAddPhotoDescActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.pregnant.photo.PregnantAddPhotoDescActivity", "android.view.View", "v", "", "void"), 182);
    }

    /**
     * 公共按钮点击事件
     */
    @Override
    public void onClick(View v) {
        // Same routing as the album page: the click is wrapped with a join point and handed to
        // AspectJFix.aroundOnClick, and any Throwable is rethrown as it is.
        try {
            AspectJFix.getInstance().aroundOnClick(
                    new PregnantAddPhotoDescClickClosure(
                            new Object[]{this, v, Factory.makeJP(onClickStaticPart, this, this, v)}
                    ).linkClosureAndJoinPoint(69648)
            );
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 点击事件的实际处理，由切面回调
    static final void handleClick(PregnantAddPhotoDescActivity activity, View v, JoinPoint joinPoint) {
        // Branches on the view id; any other id is ignored.
        int i = v.getId();
        if (i == R.id.pregnant_addphoto_big_fl) { // 图片
            if (null == activity.selectedPhotos) {
                activity.selectedPhotos = new ArrayList<>();
            }
            // The list is reused across taps and reset to exactly one item holding this photo's
            // path, which the preview opens at index 0.
            activity.selectedPhotos.clear();
            activity.selectedPhotos.add(new PhotoItem());
            activity.selectedPhotos.get(0).path = activity.photoModel.getPath();
            PreviewImageActivity.enterActivity(activity, true, true, 1, activity.selectedPhotos, 0, null);
        } else if (i == R.id.pregnant_addphoto_time_ll) { // 日期选择
            if (null == activity.calendar) {
                activity.calendar = activity.controller.getCurrentCalendar();
            }
            EventReporter.getInstance().recordStatistic(activity, "ddzms-ggsj", -334, null); // 点击添加日期的次数
            // The dialog opens on the stored year, month and day. Its title is the controller's
            // text for the current timestampSeconds, and picking is bounded by getCurrentCalendar
            // and getEndCalendar.
            Calendar day = CalendarHelper.getCalendarAt(activity.controller.getDateMillis(activity.year, activity.month, activity.day));
            activity.datePickerDialog = new PregnantDatePickerDialog(activity, activity, day, activity.controller.getDateText(activity.timestampSeconds * 1000), activity.controller.getCurrentCalendar(), activity.controller.getEndCalendar());
            activity.datePickerDialog.show();
        } else if (i == R.id.baselayout_tv_right_dratevio) { // 完成
            if (!activity.hasRecordedBi) {
                BiStatisticsController.getInstance().recordBi(AppContextHolder.getContext(), 19, 2, 3/*点击完成*/);
                activity.hasRecordedBi = true;
            }
            EventReporter.getInstance().recordStatistic(activity, "ddzms-wc", -334, null); // 点击完成
            if (null == activity.photoUtil) {
                activity.photoUtil = new PregnantPhotoDao();
            }
            // SaveTaskCallback looks up an existing photo for timestampSeconds and then either
            // asks for confirmation or submits.
            TaskGroupHelper.addTask(AppContextHolder.getContext(), new SaveTaskCallback(activity)); // 为防止添加重复的照片
        } else if (i == R.id.pregnant_addphoto_desc_et) { // 点击编辑框
            EventReporter.getInstance().recordStatistic(activity, "ddzms-zpms", -334, null); // 点击照片描述的次数动作
        }
    }

    /***
     * 提交照片
     */
    final void submitPhoto() {
        // 没有选择日期，不发起上传请求
        if (TextUtils.isEmpty(dateTextView.getText().toString())) {
            return;
        }
        // The loading dialog stays up until onPostPregnantPhotoEventBus dismisses it. The upload
        // takes the description text and timestampSeconds as they are at this moment.
        DialogManager.showMessageDialogWithListener(this, "", null); // 加载对话框
        controller.uploadPhoto(this, photoModel.getPath(), descEditText.getText().toString(), timestampSeconds); // 发起上传
        // The calendar-use write happens right after the upload starts, before its result is
        // known.
        if (isFromCalendar) {
            ProtocolInterpreter.getDefault().create(ICalendarModuleOperateStub.class).writeUseCalendar();
        }
    }

    /**
     * 根据时间戳选择照片
     */
    private void applyTimestamp(long timestamp) {
        controller.selectPhotoByDate(timestamp);
    }

    /**
     * 设置当前设置的年月日
     */
    final void setSelectedDate(int year, int month, int day) {
        // Every date change passes through here: updateDate at start and PregnantDatePickerDialog
        // on save. Integer division drops any sub-second part of the controller's milliseconds.
        timestampSeconds = controller.getDateMillis(year, month, day) / 1000;
        weekTextView.setText(controller.getDateText(timestampSeconds * 1000));
        applyTimestamp(timestampSeconds);
        StringBuffer dateBuilder = null;
            // 日期格式统一为 yyyy-MM-dd
            if (month < 10 && day < 10) {
                dateBuilder = new StringBuffer().append(year).append("-0").append(month).append("-0").append(day);
            } else if (month < 10 && day >= 10) {
                dateBuilder = new StringBuffer().append(year).append("-0").append(month).append("-").append(day);
            } else if (month >= 10 && day < 10) {
                dateBuilder = new StringBuffer().append(year).append("-").append(month).append("-0").append(day);
            } else {
                dateBuilder = new StringBuffer().append(year).append("-").append(month).append("-").append(day);
            }
        // submitPhoto checks this text for emptiness before it uploads.
        dateTextView.setText(dateBuilder.toString());
    }

    /*******************************EventBus回调处理***********************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostPregnantPhotoEventBus(PostPregnantPhotoEvent event) {
        // The loading dialog from submitPhoto is dismissed on either outcome. On failure, a toast
        // is shown and the page stays open.
        DialogManager.dismissDialog(this);
        if (event.success) {
            if(isFirstStart) {
                // Only the first-start flow opens the detail page, and it passes the photo's
                // timestamp back in milliseconds.
                PregnantPhotoDetailActivity.start(PregnantAddPhotoDescActivity.this, timestampSeconds * 1000, isFromCalendar); // 进入详情页
            }
            finish();
        } else {
            ToastUtils2.showToastSafe(PregnantAddPhotoDescActivity.this, DynamicLangController.getPluginString(R.string.calendar_PregnantAddPhotoDescActivity_string_1));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectPregnantPhotoWithPhotoDateEventBus(PhotoTimeAxisEvent event) {
        // When the event carries a record, the box gets that date's saved content. Without one,
        // the gestation day count for event.timestamp picks a default tip, and a negative count
        // gives an empty box. The cursor is then moved to the end of the new text.
        String content = "";
        if (null != event.data) { // 设置选择日期中的描述
            PhotoTimeAxisModel model = (PhotoTimeAxisModel)event.data;
            content = model.getContent();
        } else { // 纯相册
            Calendar day = CalendarHelper.getCalendarAt(event.timestamp * 1000);
            int day1 = calendarManager.getGestationDays(day); // 获取第几天
            if (day1 < 0) {
                content = "";
            } else {
                content = PregnantPhotoTips.getTip(day1); // 描述文案
            }
        }
        descEditText.setText(content);
        descEditText.setSelection(content.length());
    }

    /**
     * Does not set isFistStart, so this entry never opens the detail page after upload.
     */
    public static void start(Context context, PhotoAlbumModel model, boolean isFromCalendar) {
        Intent intent = new Intent(context, PregnantAddPhotoDescActivity.class);
        intent.putExtra("photoAlbumModel", model);
        intent.putExtra("isFromCalendarItem_key", isFromCalendar);
        context.startActivity(intent);
    }

    // 第一次进入这个页面，需要跳转照片详情页
    public static void start(Context context, String path, boolean isFirstStart, boolean isFromCalendar) {
        // Builds a fresh model from the path alone and stamps it with the current time, which
        // updateDate then checks with isPhotoDay.
        PhotoAlbumModel model = new PhotoAlbumModel();
        model.setPath(path);
        model.setTimes(System.currentTimeMillis());
        Intent intent = new Intent(context, PregnantAddPhotoDescActivity.class);
        intent.putExtra("photoAlbumModel", model);
        intent.putExtra("isFistStart", isFirstStart);
        intent.putExtra("isFromCalendarItem_key", isFromCalendar);
        context.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
