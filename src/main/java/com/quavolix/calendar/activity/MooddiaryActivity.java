/*
 * Edits the diary records around one date, with one ViewPager page per CalendarRecordModel held by
 * MoodDiaryAdatper. onCreate reads the date, initUI builds the views and listeners, and initLogic
 * then loads the records through a TaskGroupHelper task and binds the page chosen by
 * CalendarRecordListController. Checkbox and image edits change the adapter's models in place.
 * saveChangedRecords later compares them by index with the controller's copies, writes and traces
 * the changed ones, and queues local images for upload. The keyboard, emoji panel and event panel
 * are coordinated through keyboardShown, uiHandler and toggleEmojiPanel, and leaving by back or
 * the records button saves first.
 */
package com.quavolix.calendar.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.StringRes;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import app.AppContextHolder;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.diary.controller.PregnancyHelper;
import com.quavolix.calendar.adapter.MoodDiaryAdatper;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.CalendarRecordListController;
import com.quavolix.calendar.controller.UserInfoHelper;
import com.quavolix.calendar.db.trace.TraceDataControl;
import com.quavolix.calendar.db.trace.TraceDataModel;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.procotol.IconfontProtocal;
import com.quavolix.calendar.util.ActivityStack;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.ICalendarModuleOperateStub;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.imageuploader.ImageUploadHelper;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.keyboard.KeyboardController;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.listener.OnAnalyzeListener;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.photo.model.PhotoPickConfig;
import com.oblatia.framework.ui.safe.AspectJFixManager;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog.ConfirmDialogListener;
import com.oblatia.framework.ui.widgets.emoji.EmojiLayout;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.period.base.util.ViewHelper2;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.common.taskold.TaskGroupHelper.TaskCallback;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import emoji.EmojiManager;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import photocallback.PhotoSelectCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 日记主表
 *
 */
@SuppressLint("ResourceAsColor")
public class MooddiaryActivity extends TorneViaActivity implements View.OnClickListener {
	private String TAG = "MooddiaryActivity";
    /**
     * Loads the records for moodDate and holds the copies that saveChangedRecords compares against
     * by index; onDestroy clears that copy list.
     */
    private CalendarRecordListController recordController;
    /**
     * Record that the photo picker adds to; assigned in openPhotoPicker and read again later by
     * the picker's compress callback.
     */
    private CalendarRecordModel currentRecord;
    /**
     * Index of the shown page; set after loading and by onPageSelected, and used as the target of
     * checkbox, image, delete and picker actions.
     */
    private int currentPosition =0;
	private ImageView moodKeyboardButton;
    private ImageView takePhotoButton;
    private EditText editText;
    private ViewPager viewPager;
	private ImageView keyboardToggleButton;
	/**
	 * Date whose records are loaded; getIntentData replaces this default with the intent extra
	 * when one is present.
	 */
	private Calendar moodDate = Calendar.getInstance();
    private FrameLayout bottomLayout;
    private RelativeLayout eventPanel;
    private ImageView emojiToggleButton;
    /**
     * Package-visible because the click listeners and handleViewClick close this panel directly.
     */
    EmojiLayout emojiLayout;
    private ImageView closeKeyboardButton;
    /**
     * Whether the soft keyboard is taken to be up. uiHandler sets it from visibility events, and
     * the keyboard button sets it at once. Back, panel and photo actions read it so they can hide
     * the keyboard before acting.
     */
    boolean keyboardShown;
    /**
     * Holds the page records; set to null in onDestroy, and exitDiary checks for that.
     */
    private MoodDiaryAdatper adapter;
    private CheckBox fatCheckBox, contraceptionCheckBox, meifaCheckBox,taidongCheckBox,
            chanjianCheckBox, datingCheckBox, shoppingCheckBox, skincareCheckBox, taijiaoCheckBox,
            makeupCheckBox, stayLateCheckBox, washCheckBox,xizaoCheckBox, meijiaCheckBox, gaipianCheckBox,
            sportCheckBox;
    /**
     * Set by checkbox, image and content edits; only onDestroy reads it, together with
     * fromCalendarItem.
     */
    private boolean diaryChanged;
    private boolean fromCalendarItem;
    private boolean fromMyRecord;
    private RelativeLayout backgroundLayout;
    /**
     * Maps a page index to its pending stay-late state for pages whose stay-late box changed; any
     * entry makes both save paths call CalendarController.notifyListeners.
     */
    private HashMap<Integer, Boolean> stayLateOverrides = new HashMap<>();
    /**
     * True while saveAndOpenRecords has a save task pending, so a second tap is ignored.
     */
    private boolean saving = false;
    private ImageView deleteButton;
    private LoadingView loadingView;
    /**
     * Bar shown with the keyboard by message 1. Message 0 and the emoji hide callback remove it
     * unless the keyboard or emoji panel still needs it.
     */
    private View keyboardBar;
    private static final String MOOD_DATE_EXTRA = "mood_date";
    private static final String FROM_MY_RECORD_EXTRA = "from_my_record";
    /**
     * Original bottom padding of backgroundLayout, saved in initUI and restored by
     * applyKeyboardInset when the keyboard hides.
     */
    private int bottomPadding = 0;

    @Override
    public int getLayoutId() {
        return R.layout.layout_mooddiary;
    }

    /**
     * A missing date extra falls back to the current time, so loading always has a date; both
     * origin flags default to false.
     */
    private void getIntentData() {
        moodDate = (Calendar) getIntent().getSerializableExtra(MOOD_DATE_EXTRA);
        if(moodDate == null){
            moodDate = Calendar.getInstance();
        }
        fromCalendarItem = getIntent().getBooleanExtra("isFromCalendarItem", false);
        fromMyRecord = getIntent().getBooleanExtra(FROM_MY_RECORD_EXTRA, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        // The custom transition applies only when the screen is opened from the record list,
        // bUseCustomAnimation is false, and the device model is not LT26i.
        if (fromMyRecord && !bUseCustomAnimation && !Build.MODEL.equals("LT26i")) {//自定义退出动画
            overridePendingTransition(R.anim.activity_old_in, R.anim.activity_new_out);
        }
        // Registering lets the enterActivity methods finish this instance when a new one opens,
        // and onDestroy removes it. Any MyRecordsActivity still open is finished next.
        ActivityStack.getInstance().addActivity(this);
        // 关闭我的记录页面
        ActivityStack.getInstance().finishActivities(MyRecordsActivity.class);
        Logger2.debug(TAG, "--onCreate");
        // Order matters: initLogic uses the adapter, pager and loading view that initUI creates.
        initUI();
		initLogic();
    }

    /**
     * Each page has its own editor, so the field is looked up in the adapter's current view every
     * time, and editText then follows that page for showSoftInput3 and the emoji layout. It throws
     * if there is no current view; loadCurrentRecord checks for that before calling.
     */
    private void focusEditText() {
        View v =  adapter.getCurrentView();
        editText = (EditText)v.findViewById(R.id.edit_id);
        editText.requestFocus();
    }

	/**
	 * Starts the record load and registers the keyboard visibility listener; the loading view
	 * stays up until the load's onFinish hides it.
	 */
	private void initLogic() {
		recordController = new CalendarRecordListController();
        loadingView.setStatus(111101);
        // onExcute fetches the records for moodDate, and its result is handed to onFinish, which
        // fills the adapter.
        TaskGroupHelper.addTaskForCalendarIoMsg(this, true, "", new TaskCallback() {
            @Override
            public Object onExcute() {
                return recordController.getRecordsForDate(moodDate);
            }
            @Override
            public void onFinish(Object obj) {
                // A null result returns before hide, so the loading view and the empty pager stay
                // as they are.
                if(obj == null){
                    return ;
                }
                List<CalendarRecordModel> records = (List<CalendarRecordModel>)obj;
                adapter.setRecords(records);
                // currentPosition is set before loadCurrentRecord because that method reads it;
                // the pager jumps there without smooth scrolling.
                currentPosition = recordController.getSelectedIndex();
                viewPager.setCurrentItem(currentPosition, false);
                loadCurrentRecord();
                loadingView.hide();
            }
        });
        // On show, the bottom layout hides and message 1 records the keyboard as up. On hide,
        // message 0 follows 50 ms later, but only when an input method is still active. Insets and
        // editor padding are updated both ways.
        KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEventListener() {
                    @Override
                    public void onVisibilityChanged(boolean visible) {
                        applyKeyboardInset(visible);
                        if (visible) {
                            // 这里表示系统键盘弹起
                            bottomLayout.setVisibility(View.GONE);
                            setIconHoverTint(emojiToggleButton, R.string.all_comment_btn_emoji_hover);
                            uiHandler.sendEmptyMessage(1);
                        } else {
                            // 系统键盘隐藏
                            setIconHoverTint(emojiToggleButton, R.string.all_comment_btn_keyboard_hover);
                            // When isInputMethodActive is false no message is sent, so
                            // keyboardShown and the bottom layout keep their previous state.
                            if (DeviceUtils2.isInputMethodActive(getApplicationContext())) {
                                uiHandler.sendEmptyMessageDelayed(0, 50);

                            }
                        }
                        // adapter is null once onDestroy has run, so a late event skips the
                        // padding update.
                        if (adapter != null) {
                            adapter.updateEditorPadding(viewPager.getCurrentItem(), visible);
                        }

                    }
                });
	}

    /**
     * 在 35 及以上版本显式处理 IME insets,用于键盘挡住 edittext
     */
    private void applyKeyboardInset(boolean visible) {
        // Below API 35, or before initUI has set backgroundLayout, the layout is left alone.
        if (Build.VERSION.SDK_INT < 35 || backgroundLayout == null) {
            return;
        }
        if (visible) {
            // The keyboard height becomes the bottom padding so the content sits above the
            // keyboard. For example, a 900 px keyboard gives 900 px of padding, and hiding
            // restores bottomPadding rather than zero.
            int height = KeyboardController.getInstance().getKeyboardHeight(this);
            backgroundLayout.setPadding(backgroundLayout.getPaddingLeft(),
                    backgroundLayout.getPaddingTop(),
                    backgroundLayout.getPaddingRight(),
                    height);
        } else {
            backgroundLayout.setPadding(backgroundLayout.getPaddingLeft(),
                    backgroundLayout.getPaddingTop(),
                    backgroundLayout.getPaddingRight(),
                    bottomPadding);
        }
    }

    /**
     * Adds one view to AspectJFixManager's whitelist; a failure is only logged, so initUI carries
     * on with the rest.
     */
    private void secureViewById(int id) {
        try {
            AspectJFixManager.getInstance().addWhitelistView(findViewById(id));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the photo picker when the local broadcast arrives; it is registered only between
     * onResume and onPause.
     */
    private BroadcastReceiver diaryDialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("diary_show_dialog")) {
               tryOpenPhotoPicker();
            }
        }
    };

    /**
     * Models from the last picker selection; the compress callback fills paths into them by index.
     */
    private List<PhotoModel> selectedPhotos = new ArrayList<>();
    /**
     * Image names of the current record for one picker session: cleared and refilled from the
     * record on open, then extended with the new file names.
     */
    private List<String> diaryImagePaths = new ArrayList<>();

    /**
     * Closes the emoji and event panels, then opens the picker unless the current record already
     * holds three or more images.
     */
    private void tryOpenPhotoPicker(){
        try {
            //选择照片时关闭表情和键盘面板
            emojiLayout.closePanel();
            toggleEmojiPanel(false);
            // Read from the adapter's model at currentPosition; a null record throws and lands in
            // the catch below.
            String cacheProductUrl = adapter.getRecord(currentPosition).getmDiaryImgSet();
            // 已有3张及以上图片时不能再添加
            boolean fullImage = cacheProductUrl != null && cacheProductUrl.indexOf(",") != -1
                    && cacheProductUrl.split(",").length >= 3;
            // The count comes from splitting the comma-joined set, so "a,b,c" gives 3 and is full.
            // A value with no comma is never full, whatever its length.
            if (fullImage) {
                ToastUtils2.showToastSafe(this, DynamicLangController.getPluginString(R.string.calendar_MooddiaryActivity_string_1));
            } else {
                // With the keyboard up, the keyboard is hidden first and the picker opens 150 ms
                // later on the emoji layout's queue.
                if (keyboardShown) {//有键盘先收起键盘，再打开图片选择器
                    DeviceUtils2.hideSoftInput(this);
                    emojiLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openPhotoPicker();
                        }
                    }, 150);
                } else {
                    openPhotoPicker();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 点击插入图片，先检查已经有图片数量，小于3张才有效
     */
    private void onPhotoButtonClick() {
        tryOpenPhotoPicker();
    }
    /**
     * Binds the selected page once the records are loaded. A record with no text, images, events
     * or mood gets focus and the keyboard. Then the checkboxes, mood events and title are set to
     * follow the record.
     */
    private void loadCurrentRecord() {
        try {
            CalendarRecordModel record = adapter.getRecord(currentPosition);
            String cacheProductUrl = record.getmDiaryImgSet();
            boolean hasEvent = record.hasEventNew();
            // A value of -1 from getMoodByType is treated as no mood.
            boolean hasMood = record.getMoodByType() != -1;
            // 空白日记时直接聚焦输入框并弹出键盘
            if (StringUtils.isEmpty(record.getmExtend())
                    && StringUtils.isEmpty(cacheProductUrl)
                    && !hasEvent && !hasMood
                    && adapter.getCurrentView() != null)
            {
                // getCurrentView must be non-null here, which the condition above checks.
                focusEditText();
                DeviceUtils2.showSoftInput3(MooddiaryActivity.this, editText);
            }
            refreshCheckBoxes(currentPosition);
            adapter.bindMoodEvents(adapter.getCurrentView(),currentPosition, record);
            updateTitle();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

	/**
	 * Pairs adapter records with the controller's copies by index, so both lists must hold the
	 * same records in the same order. When the counts differ, nothing is written and an empty list
	 * is returned. Otherwise it returns the records whose diary changed, after writing them.
	 */
	private List<CalendarRecordModel> saveChangedRecords() {
        List<CalendarRecordModel> list = new ArrayList<CalendarRecordModel>();
		List<CalendarRecordModel> cacheProductModels = new ArrayList<CalendarRecordModel>();
        List<TraceDataModel> traceDataList = new ArrayList<TraceDataModel>();
		//数量不一致时不保存
		if(adapter.getCount() != recordController.getRecordCopies().size()){
			return list;
		}
		
		for (int i = 0; i < recordController.getRecordCopies().size(); i++) {
			CalendarRecordModel newModel = adapter.getRecord(i);
			CalendarRecordModel oldModel = (CalendarRecordModel) recordController.getRecordCopies().get(i);
			// A changed diary queues the record for writing and builds a trace from its new and
			// old diary JSON. If building the trace fails, the failure is logged and the record is
			// still written.
			if ( !newModel.isDiaryEqual(oldModel)){
				list.add(newModel);
                try {
                    // 生成Trace
                    TraceDataModel trace = TraceDataControl.getInstance()
                                                           .createTrace(newModel.getOldDiaryFomatJson(),
                                                                        oldModel.getOldDiaryFomatJson(),
                                                                        "diary_content",
                                                                        newModel.getmCalendar());
                    if (trace != null) {
                        traceDataList.add(trace);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // Image sets are compared on their own, so a record can be queued for upload here
            // whether or not isDiaryEqual flagged it.
            if( !StringUtil.isEqual(newModel.getmDiaryImgSet(), oldModel.getmDiaryImgSet()) ){
				cacheProductModels.add(newModel);
			}
		}
	
        //给已拍并被修改过心情日记上传新日记图片
        for (int i = 0; i < cacheProductModels.size(); i++) {
            List<UnUploadPicModel> imagesList = new ArrayList<UnUploadPicModel>();
            for (String imgUrl : cacheProductModels.get(i).convertDiaryImg2Set()) {
                if (!URLUtil.isNetworkUrl(imgUrl)) {
                    UnUploadPicModel pic = new UnUploadPicModel();
                    pic.strFileName = imgUrl;
                    pic.strFilePathName = ImageUploadHelper.getFilePathName(getApplicationContext(), imgUrl);
                    Logger2.info(TAG, "加入队列：" + imgUrl + " 路径：" + pic.strFilePathName);
                    imagesList.add(pic);
                }
            }
            int imagesSize = imagesList.size();
            Logger2.info(TAG, "图片改变大小为：" + imagesSize);
            // A record whose changed set holds only network URLs gets no upload call.
            if (imagesSize > 0) {
                CalendarController2.getInstance().uploadDiaryImages(cacheProductModels.get(i), imagesList);
            }
        }
        for (int i = 0; i < list.size(); i++) {
            CalendarRecordModel calendarRecordModel = list.get(i);
            // diary_content is set from the same JSON used for the trace before updateRecord
            // stores the record.
            calendarRecordModel.setDiary_content(calendarRecordModel.getOldDiaryFomatJson());
            CalendarController2.getInstance().getCurrentRecordManager().updateRecord(calendarRecordModel);
        }
        // Traces are saved as one batch, and only when at least one was built.
        if(traceDataList.size() > 0){
            TraceDataControl.getInstance().saveTraces(traceDataList);
        }
        return list;
	}

    /**
     * Opens the picker for the current record, allowing only as many picks as there are free image
     * slots, and writes the chosen images back into that record.
     */
    private void openPhotoPicker() {
        StatisticsManager.onEvent(getApplicationContext(), "xqrj-tjtp");
        currentRecord = null;
        // Assigns and checks in one step; without a record, nothing opens.
        if((currentRecord = adapter.getRecord(currentPosition)) ==null){
            return;
        }
        diaryImagePaths.clear();
        diaryImagePaths.addAll(currentRecord.convertDiaryImg2Set());
        // Free slots out of three, floored at zero: 1 stored image gives 2 picks, and 3 or more
        // give 0.
        int reMaxNum = Math.max(3 - diaryImagePaths.size(), 0);
        PhotoPickConfig config = new PhotoPickConfig(reMaxNum, false, UserInfoHelper.getUserId(this), "mooddiary");
        // Picker upload is on exactly when isPregnancyPictureUploadEnabled returns false.
        config.setUploadEnabled(!recordController.isPregnancyPictureUploadEnabled());
        config.setTitle(DynamicLangController.getPluginString(R.string.calendar_MooddiaryActivity_string_2));
        PhotoActivity.enterActivity(getApplicationContext(), DynamicLangController.getPluginString(R.string.calendar_MooddiaryActivity_string_3), DynamicLangController.getPluginString(R.string.calendar_MooddiaryActivity_string_4), new ArrayList<PhotoModel>(), config, new PhotoSelectCallback() {
            @Override
            public void onCancel() {
            }

            // Replaces the previous selection so that the compressed paths that follow can be
            // matched to it by position.
            @Override
            public void onResultSelect(List<PhotoModel> select) {
                if (select != null)
                    Logger2.info(TAG, "------>onResultSelect:" + select.size());
                StatisticsManager.onEvent(MooddiaryActivity.this, "rj-xcwc");
                selectedPhotos.clear();
                selectedPhotos.addAll(select);
            }

            // Path i is written onto element i of selectedPhotos, so this list must not be longer
            // than the selection, and only each file's name goes into the record. For example, a
            // stored a.jpg plus paths ending in b.jpg and c.jpg give three names, which are joined
            // back into the image set and pushed to the adapter.
            @Override
            public void onResultSelectCompressPath(List<String> list) {
                if (list != null) {
                    try {
                        Logger2.info(TAG, "------>onResultSelectCompressPath:" + list.size());
                        List<String> fileNames = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            String path = list.get(i);
                            selectedPhotos.get(i).compressPath=path;
                            selectedPhotos.get(i).UrlThumbnail=path;

                            File file = new File(path);
                            String fileName = file.getName();
                            fileNames.add(fileName);
                        }

                        diaryImagePaths.addAll(fileNames);
                        currentRecord.setmDiaryImgSet(currentRecord.convertDiaryImg2Str(diaryImagePaths).toString());
                        adapter.setDiaryImages(currentPosition, currentRecord.getmDiaryImgSet());
                        // diaryChanged only feeds onDestroy; the save itself finds the change by
                        // comparing against the record copies.
                        diaryChanged = true;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }, new OnAnalyzeListener() {
            // Only operation types 0 and 1 are counted; other types are ignored.
            @Override
            public void onAnalyze(int optype) {
                switch (optype){
                    case 0://相册
                        StatisticsManager.onEvent(getApplicationContext(), "rj-xc");
                        break;
                    case 1://拍照
                        StatisticsManager.onEvent(getApplicationContext(), "rj-pz");
                        break;
                }

            }
        });
    }
	
	/**
	 * Applies one checkbox click to the record at position. A checked box shows that event's
	 * toast, the matching setter stores the new state, and the page's mood events are rebound. An
	 * id outside the chain changes no field but still rebinds and marks diaryChanged.
	 */
	private synchronized void applyCheckChange(int position, int viewId, boolean isChecked) {
		CalendarRecordModel currentDiary = adapter.getRecord(position);
		// A missing record leaves both the model and diaryChanged unchanged.
		if (null == currentDiary) {
			return;
		}
		if(viewId == R.id.checkXitou){

            if(isChecked){
                ToastUtils2.showToastSafe(this, DynamicLangController.getPluginString(R.string.calendar_MooddiaryActivity_string_20));
            }
			currentDiary.setmWash(isChecked);
		}else if(viewId == R.id.checkXizao){
            if(isChecked){
                ToastUtils2.showToastSafe(this, DynamicLangController.getPluginString(R.string.calendar_MooddiaryActivity_string_21));
            }
			currentDiary.setmXizao(isChecked);
		}else if(viewId == R.id.checkAoye){
            if(isChecked){
                ToastUtils2.showToastSafe(this, DynamicLangController.getPluginString(R.string.calendar_MooddiaryActivity_string_22));
            }
			// The map keeps only net changes: checking at page 0 stores {0=true}, and unchecking
			// again removes the entry, so an undone toggle does not trigger notifyListeners.
			currentDiary.setmStayLate(isChecked);
            // 记住修改点，用于在返回记录时刷新记夜cycle
            if(stayLateOverrides.containsKey(position)){
                stayLateOverrides.remove(position);
            }else {
                stayLateOverrides.put(position, isChecked);
            }
        }else if(viewId == R.id.checkBiyunyao){
            if(isChecked){
                ToastUtils2.showToastSafe(this, DynamicLangController.getPluginString(R.string.calendar_MooddiaryActivity_string_23));
            }
            currentDiary.setmContraception(isChecked);
        }else if(viewId == R.id.checkYesuan){
            if(isChecked){
                ToastUtils2.showToastSafe(this, DynamicLangController.getPluginString(R.string.calendar_MooddiaryActivity_string_24));
            }
            currentDiary.setmFAT(isChecked);
        }else if(viewId == R.id.checkGaipian){
            if(isChecked){
                ToastUtils2.showToastSafe(this, DynamicLangController.getPluginString(R.string.calendar_MooddiaryActivity_string_25));
            }
            currentDiary.setmCa(isChecked);
        }else if(viewId == R.id.checkSport){
            if(isChecked){
                ToastUtils2.showToastSafe(this, DynamicLangController.getPluginString(R.string.calendar_MooddiaryActivity_string_26));
            }
            currentDiary.setmSport(isChecked);
        }else if(viewId == R.id.checkMeifa){
            if(isChecked){
                ToastUtils2.showToastSafe(this, DynamicLangController.getPluginString(R.string.calendar_MooddiaryActivity_string_27));
            }
            currentDiary.setmMeifa(isChecked);
        }else if(viewId == R.id.checkTaidong){
            if(isChecked){
                ToastUtils2.showToastSafe(this, DynamicLangController.getPluginString(R.string.calendar_MooddiaryActivity_string_28));
            }
            currentDiary.setmTaidong(isChecked);
        }else if(viewId == R.id.checkDating){
            if(isChecked){
                ToastUtils2.showToastSafe(this, DynamicLangController.getPluginString(R.string.calendar_MooddiaryActivity_string_29));
            }
            currentDiary.setmDating(isChecked);
        }else if(viewId == R.id.checkChanjian){
            if(isChecked){
                ToastUtils2.showToastSafe(this, DynamicLangController.getPluginString(R.string.calendar_MooddiaryActivity_string_30));
            }
            currentDiary.setmPrenatalDiagnosis(isChecked);
        }else if(viewId == R.id.checkShopping){
            if(isChecked){
                ToastUtils2.showToastSafe(this, DynamicLangController.getPluginString(R.string.calendar_MooddiaryActivity_string_31));
            }
            currentDiary.setmShopping(isChecked);
        }else if(viewId == R.id.checkSkincare){
            if(isChecked){
                ToastUtils2.showToastSafe(this, DynamicLangController.getPluginString(R.string.calendar_MooddiaryActivity_string_32));
            }
            currentDiary.setmSkinCare(isChecked);
        }else if(viewId == R.id.checkMakeup){
            if(isChecked){
                ToastUtils2.showToastSafe(this, DynamicLangController.getPluginString(R.string.calendar_MooddiaryActivity_string_33));
            }
            currentDiary.setmMakeup(isChecked);
        }else if(viewId == R.id.checkMeijia){
            if(isChecked){
                ToastUtils2.showToastSafe(this, DynamicLangController.getPluginString(R.string.calendar_MooddiaryActivity_string_34));
            }
            currentDiary.setmMeijia(isChecked);
        }else if(viewId == R.id.checkTaijiao){
            if(isChecked){
                ToastUtils2.showToastSafe(this, DynamicLangController.getPluginString(R.string.calendar_MooddiaryActivity_string_35));
            }
            currentDiary.setmTaijiao(isChecked);
        }
        // handleViewClick passes currentPosition, so the current view belongs to the same record.
        adapter.bindMoodEvents(adapter.getCurrentView(), position, currentDiary);
		diaryChanged = true;
	}
	
	//退掉日记返回前端
	final void exitDiary(){
	   // With no adapter, as after onDestroy, it finishes at once with RESULT_OK and skips saving.
	   // Otherwise saveData sets the result and finishes when its task completes. Errors raised
	   // while starting are only logged.
	   try{
           if(adapter == null){
               setResult(RESULT_OK);
               finish();
               return;
           }
		saveData();
	   }catch (Exception e){
	       e.printStackTrace();
       }
	}

    /**
     * Links the emoji layout to this activity and its toggle icon; custom emoji are switched off
     * here and back on in onDestroy.
     */
    private void initEmojiLayout() {
        emojiLayout.setActivity(this);
        EmojiManager.getInstance().setEnabled(false);//去掉自定义表情
        emojiLayout.setOnEmojiViewShowListener(new EmojiLayout.OnEmojiViewShowListener() {
            // On hide, the keyboard bar is removed only if the keyboard is also down, and the
            // editor's bottom padding shrinks back to space_xxl.
            @Override
            public void onEmojiViewHide() {
                try {
                    //如果软键盘不显示，就隐藏 keyboardbar
                    if (!keyboardShown) {
                        keyboardBar.setVisibility(View.GONE);
                    }
                    editText.setPaddingRelative(getResources().getDimensionPixelSize(R.dimen.space_s), 0, getResources().getDimensionPixelSize(R.dimen.space_s)
                            , getResources().getDimensionPixelSize(R.dimen.space_xxl));

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onEmojiViewShow() {
                try {
                    // The editor is looked up again on each show because the page may have
                    // changed; its bottom padding grows to emoji_layout_height so the text stays
                    // above the panel.
                    editText = (EditText) adapter.getCurrentView().findViewById(R.id.edit_id);
                    emojiLayout.setEtContent(editText);
                    editText.setPaddingRelative(getResources().getDimensionPixelSize(R.dimen.space_s), 0, getResources().getDimensionPixelSize(R.dimen.space_s)
                            , getResources().getDimensionPixelSize(R.dimen.emoji_layout_height));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        emojiLayout.setIbEmojiKeyboard(emojiToggleButton);
    }

    /**
     * Finds all sixteen event checkboxes and sends their clicks to this activity's onClick, where
     * handleViewClick matches the same ids.
     */
    private void bindCheckBoxes() {
        washCheckBox = (CheckBox) findViewById(R.id.checkXitou);
        xizaoCheckBox = (CheckBox) findViewById(R.id.checkXizao);
        stayLateCheckBox = (CheckBox) findViewById(R.id.checkAoye);
        contraceptionCheckBox = (CheckBox) findViewById(R.id.checkBiyunyao);
        fatCheckBox = (CheckBox) findViewById(R.id.checkYesuan);
        gaipianCheckBox = (CheckBox) findViewById(R.id.checkGaipian);
        sportCheckBox = (CheckBox) findViewById(R.id.checkSport);
        meifaCheckBox = (CheckBox) findViewById(R.id.checkMeifa);
        taidongCheckBox = (CheckBox) findViewById(R.id.checkTaidong);
        datingCheckBox = (CheckBox) findViewById(R.id.checkDating);
        chanjianCheckBox = (CheckBox) findViewById(R.id.checkChanjian);
        shoppingCheckBox = (CheckBox) findViewById(R.id.checkShopping);
        skincareCheckBox = (CheckBox) findViewById(R.id.checkSkincare);
        makeupCheckBox = (CheckBox) findViewById(R.id.checkMakeup);
        meijiaCheckBox = (CheckBox) findViewById(R.id.checkMeijia);
        taijiaoCheckBox = (CheckBox) findViewById(R.id.checkTaijiao);
        washCheckBox.setOnClickListener(this);
        xizaoCheckBox.setOnClickListener(this);
        stayLateCheckBox.setOnClickListener(this);
        contraceptionCheckBox.setOnClickListener(this);
        fatCheckBox.setOnClickListener(this);
        gaipianCheckBox.setOnClickListener(this);
        sportCheckBox.setOnClickListener(this);
        meifaCheckBox.setOnClickListener(this);
        taidongCheckBox.setOnClickListener(this);
        chanjianCheckBox.setOnClickListener(this);
        datingCheckBox.setOnClickListener(this);
        shoppingCheckBox.setOnClickListener(this);
        skincareCheckBox.setOnClickListener(this);
        makeupCheckBox.setOnClickListener(this);
        meijiaCheckBox.setOnClickListener(this);
        taijiaoCheckBox.setOnClickListener(this);
    }

    /**
     * Sets the record-changed flag held by CalendarController2; saveData calls this only when
     * something changed, while saveAndOpenRecords always calls it.
     */
    private void notifyDiaryChanged()
    {
        // 标记记录已变更
        CalendarController2.getInstance().setRecordChanged(true);
    }

	/**
	 * Copies the record's sixteen event flags into the checkboxes, then runs a task that checks
	 * whether the record's date is in pregnancy and shows the matching subset of boxes.
	 */
	private void refreshCheckBoxes(int position){
        try {
            final CalendarRecordModel record = adapter.getRecord(position);
            washCheckBox.setChecked(record.ismWash());
            xizaoCheckBox.setChecked(record.ismXizao());
            stayLateCheckBox.setChecked(record.ismStayLate());
            contraceptionCheckBox.setChecked(record.ismContraception());
            gaipianCheckBox.setChecked(record.ismCa());
            sportCheckBox.setChecked(record.ismSport());
            fatCheckBox.setChecked(record.ismFAT());
            meifaCheckBox.setChecked(record.ismMeifa());
            taidongCheckBox.setChecked(record.ismTaidong());
            chanjianCheckBox.setChecked(record.ismPrenatalDiagnosis());
            datingCheckBox.setChecked(record.ismDating());
            shoppingCheckBox.setChecked(record.ismShopping());
            skincareCheckBox.setChecked(record.ismSkinCare());
            makeupCheckBox.setChecked(record.ismMakeup());
            meijiaCheckBox.setChecked(record.ismMeijia());
            taijiaoCheckBox.setChecked(record.ismTaijiao());
            // 根据周期类型隐藏
            TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskCallback() {
                // Any failure in isInPregnancy yields false.
                @Override
                public Object onExcute() {
                    try {
                        return PregnancyHelper.getInstance().isInPregnancy(record.getCalendar());
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }

                @Override
                public void onFinish(Object obj) {
                    // A result that is not a Boolean, null included, counts as not pregnant.
                    boolean isPregnancy = false;
                    if (obj instanceof Boolean) {
                        isPregnancy = (boolean) obj;
                    }
                    // Pregnancy shows sport, taidong, chanjian and taijiao and hides six others.
                    // The wash, xizao, stayLate, shopping, skincare and makeup boxes are not
                    // touched in any branch here and keep the layout's visibility.
                    if (isPregnancy) {
                        fatCheckBox.setVisibility(View.GONE);
                        contraceptionCheckBox.setVisibility(View.GONE);
                        meifaCheckBox.setVisibility(View.GONE);
                        datingCheckBox.setVisibility(View.GONE);
                        meijiaCheckBox.setVisibility(View.GONE);
                        gaipianCheckBox.setVisibility(View.GONE);
                        sportCheckBox.setVisibility(View.VISIBLE);
                        taidongCheckBox.setVisibility(View.VISIBLE);
                        chanjianCheckBox.setVisibility(View.VISIBLE);
                        taijiaoCheckBox.setVisibility(View.VISIBLE);
                    } else {
                        // Outside pregnancy, the cycle mode picks the set. Mode 2 shows fat,
                        // meifa, dating and meijia, while mode 1 and any other mode show
                        // contraception, meifa, dating and meijia. In each case the remaining six
                        // boxes are hidden.
                        int type = CalendarController2.getInstance().getCycleManager().getMode();
                        if (type != 1) {
                            if (type != 2) {
                                fatCheckBox.setVisibility(View.GONE);
                                gaipianCheckBox.setVisibility(View.GONE);
                                sportCheckBox.setVisibility(View.GONE);
                                taidongCheckBox.setVisibility(View.GONE);
                                chanjianCheckBox.setVisibility(View.GONE);
                                taijiaoCheckBox.setVisibility(View.GONE);
                                contraceptionCheckBox.setVisibility(View.VISIBLE);
                                meifaCheckBox.setVisibility(View.VISIBLE);
                                datingCheckBox.setVisibility(View.VISIBLE);
                                meijiaCheckBox.setVisibility(View.VISIBLE);
                            } else {
                                contraceptionCheckBox.setVisibility(View.GONE);
                                gaipianCheckBox.setVisibility(View.GONE);
                                sportCheckBox.setVisibility(View.GONE);
                                taidongCheckBox.setVisibility(View.GONE);
                                chanjianCheckBox.setVisibility(View.GONE);
                                taijiaoCheckBox.setVisibility(View.GONE);
                                meifaCheckBox.setVisibility(View.VISIBLE);
                                fatCheckBox.setVisibility(View.VISIBLE);
                                datingCheckBox.setVisibility(View.VISIBLE);
                                meijiaCheckBox.setVisibility(View.VISIBLE);
                            }
                        } else if (isPregnancy) {
                            fatCheckBox.setVisibility(View.GONE);
                            contraceptionCheckBox.setVisibility(View.GONE);
                            meifaCheckBox.setVisibility(View.GONE);
                            datingCheckBox.setVisibility(View.GONE);
                            meijiaCheckBox.setVisibility(View.GONE);
                            gaipianCheckBox.setVisibility(View.GONE);
                            sportCheckBox.setVisibility(View.VISIBLE);
                            taidongCheckBox.setVisibility(View.VISIBLE);
                            chanjianCheckBox.setVisibility(View.VISIBLE);
                            taijiaoCheckBox.setVisibility(View.VISIBLE);
                        } else {
                            fatCheckBox.setVisibility(View.GONE);
                            gaipianCheckBox.setVisibility(View.GONE);
                            sportCheckBox.setVisibility(View.GONE);
                            taidongCheckBox.setVisibility(View.GONE);
                            chanjianCheckBox.setVisibility(View.GONE);
                            taijiaoCheckBox.setVisibility(View.GONE);
                            contraceptionCheckBox.setVisibility(View.VISIBLE);
                            meifaCheckBox.setVisibility(View.VISIBLE);
                            datingCheckBox.setVisibility(View.VISIBLE);
                            meijiaCheckBox.setVisibility(View.VISIBLE);
                        }
                    }
                    // The add-event button is rebound for this record on the current view after
                    // visibility has been set.
                    adapter.bindAddEventButton(adapter.getCurrentView(), record);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
	}
	
    /**
     * 视图是否显示，点击图片按钮显示，图片或者键盘显示则隐藏
     *
     * @param showChoosePanel
     */
    final void toggleEmojiPanel(boolean showChoosePanel) {
        // Shows or hides eventPanel. Showing while the keyboard is up hides the keyboard and
        // starts the slide-in 50 ms later, and showing from hidden also closes the emoji panel.
        // Hiding while the keyboard is up drops the panel at once without animation. A call that
        // matches the current visibility does nothing.
        if (showChoosePanel) {
            if (eventPanel.getVisibility() != View.VISIBLE) {
                if (keyboardShown) {//键盘处于显示状态
                    DeviceUtils2.hideSoftInput(this);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animateLayoutVisibility(eventPanel, true);
                        }
                    }, 50);
                } else {
                    animateLayoutVisibility(eventPanel, true);
                }
                //设置弹出面板不显示
                emojiLayout.closePanel();
            }
        } else {
            // During a hide animation the panel still reads VISIBLE, so a second hide call starts
            // the animation again.
            if (eventPanel.getVisibility() == View.VISIBLE) {
                if (keyboardShown) {
                    eventPanel.setVisibility(View.GONE);
                } else {
                    //键盘没有显示状态
                    animateLayoutVisibility(eventPanel, false);
                }
            }
        }
    }

    /**
     * Asks before clearing the current page's record. A record without mood diary content gets no
     * dialog, and today's date uses its own message.
     */
    final void confirmDeleteRecord() {
        try {
            if (adapter == null) {
                return;
            }
            final CalendarRecordModel record = adapter.getRecord(currentPosition);
            if (!record.hasMoodDiary()) {
                return;
            }
            String message = DynamicLangController.getPluginString(R.string.calendar_MooddiaryActivity_string_10);
            Calendar calendar = record.getmCalendar();
            boolean sameDay = CalendarHelper.isSameDay(calendar, Calendar.getInstance());
            if (sameDay) {
                message = DynamicLangController.getPluginString(R.string.calendar_MooddiaryActivity_string_11);
            }
            final ConfirmDialog dialog = new ConfirmDialog(this, DynamicLangController.getPluginString(R.string.calendar_MooddiaryActivity_string_12), message);
            dialog.setOnClickListener(new ConfirmDialogListener() {
                @Override
                public void onOk() {
                    // A stay-late record adds a map entry so the next save notifies calendar
                    // listeners, just as a stay-late toggle would.
                    if (record.ismStayLate()) {
                        stayLateOverrides.put(100000, true);
                    }
                    dialog.dismiss();
                    // Only the adapter's model is cleared here; storage changes on the next save,
                    // which compares against the loaded copies.
                    adapter.clearRecord(currentPosition);
                }

                @Override
                public void onCancle() {
                    dialog.dismiss();
                }
            });
            dialog.setButtonCancleText(DynamicLangController.getPluginString(R.string.calendar_MooddiaryActivity_string_13));
            dialog.setButtonOkText(DynamicLangController.getPluginString(R.string.calendar_MooddiaryActivity_string_14));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //保存后进入我的记录页面，保存中重复点击忽略
    final void saveAndOpenRecords() {
        // saving is set before the task and cleared in its onFinish, so taps made in between
        // return here.
        if (saving) {
            return;
        }
        saving = true;
        TaskGroupHelper.addTask(getApplicationContext(), new TaskCallback() {
            @Override
            public Object onExcute() {
                return saveChangedRecords();
            }

            @Override
            public void onFinish(Object obj) {
                // saveChangedRecords returns a list on every path that returns normally, empty
                // when nothing was written.
                List<CalendarRecordModel> list = (List<CalendarRecordModel>) obj;
                Logger2.info(TAG, "心情日记改变天数：" + list.size());
                // Unlike saveData, this path runs notifyDiaryChanged even when the list is empty,
                // and it opens MyRecordsActivity instead of finishing.
                if (stayLateOverrides.size() > 0) {
                    CalendarController.getInstance().notifyListeners();
                }
                notifyDiaryChanged();
                MyRecordsActivity.enterActivity(MooddiaryActivity.this);
                saving = false;
            }
        });
    }

    /**
     * The form used by exitDiary: save, then finish.
     */
    private void saveData() {
        saveData(true);
    }

    /**
     * Showing sets VISIBLE before the in-animation starts. Hiding keeps VISIBLE until the
     * out-animation ends, so getVisibility reads VISIBLE for the whole hide.
     */
    private void animateLayoutVisibility(final RelativeLayout left, boolean show) {
        if (show) {
            left.setVisibility(View.VISIBLE);
            Animation in = AnimationUtils.loadAnimation(this, R.anim.popshow_anim);
            left.startAnimation(in);
        } else {
            Animation out = AnimationUtils.loadAnimation(this, R.anim.pophidden_anim);
            out.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation arg0) {
                    left.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationStart(Animation arg0) {
                }
            });
            left.startAnimation(out);
        }
    }

	public int getCurrentPosition() {
		return currentPosition;
	}

    /**
     * An open event panel absorbs one back press with its hide animation; the next press saves and
     * finishes.
     */
    @Override
    public void onBackPressed() {
        if (eventPanel.getVisibility() == View.VISIBLE) {
            animateLayoutVisibility(eventPanel, false);
            return;
        }
        exitDiary();
    }
	
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                // When closePanel returns true, the back key is consumed here; otherwise the base
                // handling runs.
                if (emojiLayout.closePanel()) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onKeyUp(keyCode, event);
    }
  
    /**
     * Saves through a task. In onFinish it notifies record changes only when a record was written
     * and notifies calendar listeners when stayLateOverrides has entries. It then sets RESULT_OK
     * and finishes only if isFinish is true.
     */
    public void saveData(final boolean isFinish) {
        TaskGroupHelper.addTask(getApplicationContext(), new TaskCallback() {
            @Override
            public Object onExcute() {
                return saveChangedRecords();
            }

            @Override
            public void onFinish(Object obj) {
                List<CalendarRecordModel> list = (List<CalendarRecordModel>) obj;
                Logger2.info(TAG, "心情日记改变天数：" + list.size());
                if (list.size() > 0) {
                    notifyDiaryChanged();
                }
                if (stayLateOverrides.size() > 0) {
                    CalendarController.getInstance().notifyListeners();
                }

                setResult(RESULT_OK);
                if (isFinish) {
                    finish();
                }
            }
        });

    }

    /**
     * Clears the record copies and drops the adapter, so a later exitDiary finishes without
     * saving. writeUseCalendar runs only after an edit made when the screen was opened from a
     * calendar item, and custom emoji are switched back on.
     */
    @Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
        Logger2.debug(TAG, "--onDestroy");
        try {
            if(recordController.getRecordCopies() != null) {
                recordController.getRecordCopies().clear();
            }
            if(adapter != null){
                adapter = null;
            }
            if (diaryChanged && fromCalendarItem) {
                ProtocolInterpreter.getDefault().create(ICalendarModuleOperateStub.class).writeUseCalendar();
            }
            EmojiManager.getInstance().setEnabled(true);
        }catch (Exception e){
            e.printStackTrace();
        }
	}
	
	@Override
	protected void onPause() {
        // Pairs with the registration in onResume, so picker broadcasts are ignored while the
        // screen is paused.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(diaryDialogReceiver);
        super.onPause();
	}

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(diaryDialogReceiver, new IntentFilter("diary_show_dialog"));
    }

    @Override
	protected void onStop() {
		super.onStop();
        // Hides the keyboard each time the screen stops.
        DeviceUtils2.hideSoftInput(this);
	}
    /**
     * The title follows whether the adapter marks the current page as a pregnancy day.
     */
    private void updateTitle() {
        if(adapter.isPregnancyAt(currentPosition)){
            titleBarCommon.setTitle(R.string.pregnancy_diary);
        }else {
            titleBarCommon.setTitle(R.string.mood_diary);
        }
    }

    /**
     * Finds the views, tints the icons and wires the listeners. backgroundLayout's bottom padding
     * is saved before any keyboard inset changes it, and the adapter gets its listeners before the
     * pager receives it.
     */
    private void initUI() {
        ViewHelper2.applySkinToParent(this, R.color.white_an);
        backgroundLayout = (RelativeLayout) findViewById(R.id.diary_background);
        this.bottomPadding=this.backgroundLayout.getPaddingBottom();
        titleBarCommon.setTitle(R.string.mood_diary);
		titleBarCommon.setRightText(DynamicLangController.getPluginString(R.string.calendar_SymptomsAnalysisRecordActivity_string_7));
        // Back runs through MooddiaryBackClickListener to exitDiary; the right text runs through
        // RecordsClickListener to saveAndOpenRecords.
        titleBarCommon.setLeftClickListener(new MooddiaryBackClickListener(this));
        titleBarCommon.setRightClickListener(new RecordsClickListener(this));

        //键盘栏
        keyboardBar = findViewById(R.id.mooddiary_keboard_bar_fl);
        // Each icon gets a pressed tint from setIconHoverTint, and the string resource supplies
        // the icon font text it draws.
        emojiToggleButton = (ImageView) findViewById(R.id.mooddiary_inputCheck_iv);
        setIconHoverTint(emojiToggleButton, R.string.all_comment_btn_emoji_hover);
        keyboardToggleButton = (ImageView) findViewById(R.id.mooddiary_keboardcheck_iv);
        setIconHoverTint(keyboardToggleButton, R.string.all_comment_btn_keyboard_hover);
        keyboardToggleButton.setOnClickListener(this);
        takePhotoButton = (ImageView) findViewById(R.id.mooddiary_takephoto_iv);
        setIconHoverTint(takePhotoButton, R.string.all_comment_btn_photo_hover);
        takePhotoButton.setOnClickListener(this);
        closeKeyboardButton = (ImageView) findViewById(R.id.mooddiary_close_keyboard_iv);
        setIconHoverTint(closeKeyboardButton, R.string.all_comment_btn_keyboarddown_hover);
        closeKeyboardButton.setOnClickListener(this);

        //下拉后显示的功能栏
        bottomLayout = (FrameLayout) findViewById(R.id.linearBottom);
        eventPanel = (RelativeLayout) findViewById(R.id.ll_mood_event);
        emojiLayout = (EmojiLayout) findViewById(R.id.emojiLayout);
        emojiLayout.setShowCustomExpression(false);//不显示自定义表情
        moodKeyboardButton = (ImageView) findViewById(R.id.mooddiary_keboard_iv);
        setIconHoverTint(moodKeyboardButton, R.string.all_comment_btn_keyboarddown_hover);
        moodKeyboardButton.setOnClickListener(this);

        // initEmojiLayout needs emojiLayout and emojiToggleButton, both of which are found above.
        initEmojiLayout();
        bindCheckBoxes();

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        deleteButton = (ImageView) findViewById(R.id.mooddiary_del_b_iv);
        setIconHoverTint(deleteButton, R.string.all_comment_btn_delete_hover);
        loadingView = (LoadingView) findViewById(R.id.mdlv_view);
        // Each event checkbox is added to AspectJFixManager's whitelist, one call per id.
        secureViewById(R.id.checkXitou);
        secureViewById(R.id.checkXizao);
        secureViewById(R.id.checkAoye);
        secureViewById(R.id.checkBiyunyao);
        secureViewById(R.id.checkGaipian);
        secureViewById(R.id.checkSport);
        secureViewById(R.id.checkYesuan);
        secureViewById(R.id.checkMeifa);
        secureViewById(R.id.checkTaidong);
        secureViewById(R.id.checkChanjian);
        secureViewById(R.id.checkDating);
        secureViewById(R.id.checkShopping);
        secureViewById(R.id.checkSkincare);
        secureViewById(R.id.checkMakeup);
        secureViewById(R.id.checkMeijia);
        secureViewById(R.id.checkTaijiao);
        adapter = new MoodDiaryAdatper(this);
        adapter.setImageClickListener(new MoodDiaryAdatper.ImageClickListener() {
            // Tapping the image at pos passes it to reduceDiaryImage on the current record. The
            // resulting set is then pushed back to the adapter and the diary is marked changed.
            @Override
            public void onImageClick(int pos) {
                CalendarRecordModel currentDiary = adapter.getRecord(currentPosition);
                currentDiary.reduceDiaryImage(pos);
                adapter.setDiaryImages(currentPosition, currentDiary.getmDiaryImgSet());
                diaryChanged = true;
            }
        });
        adapter.setEventListener(new MoodDiaryAdatper.MoodEventListener() {
            @Override
            public void onPictureClick() {
            }

            @Override
            public void onAddEventClick() {
                refreshCheckBoxes(currentPosition);//刷新状态数据
                if (eventPanel.getVisibility() == View.VISIBLE) {
                    toggleEmojiPanel(false);
                } else {
                    toggleEmojiPanel(true);
                }
            }
        });
        adapter.setChangeListener(new MoodDiaryAdatper.DiaryChangeListener() {
            // With diary content, the delete icon has the red pressed tint; without it, a flat
            // black_k tint with no pressed state.
            @Override
            public void onHasDiaryChanged(boolean hasDiary) {
                if (hasDiary) {
                    setIconHoverTint(deleteButton, R.string.all_comment_btn_delete_hover);
                } else {
                    setIconDrawable(deleteButton, R.string.all_comment_btn_delete_hover, SkinManager2.getInstance().getColorStateList(R.color.black_k));
                }
            }

            @Override
            public void onContentEdited() {
                diaryChanged = true;
            }
        });

        // Only page selection acts; the scroll callbacks just log.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                Logger2.info(TAG, "onPageSelected state:" + state);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                Logger2.info(TAG, "onPageSelected:" + arg0 + ";age2:" + arg2);
            }

            // currentPosition changes first because updateTitle reads it. The keyboard, emoji
            // panel and event panel are then all closed on each page switch.
            @Override
            public void onPageSelected(int positon) {
                currentPosition = positon;
                updateTitle();
                if (keyboardShown) {
                    DeviceUtils2.hideSoftInput(MooddiaryActivity.this);
                }
                emojiLayout.closePanel();
                toggleEmojiPanel(false);
                Logger2.info(TAG, "onPageSelected:" + positon);
            }
        });
        viewPager.setAdapter(adapter);
        ImageView todoIconinb = (ImageView) findViewById(R.id.mooddiary_todo_b_iv);
        ImageView tablePhotoIcpnb = (ImageView) findViewById(R.id.mooddiary_takephoto_b_iv);
        setIconHoverTint(todoIconinb, R.string.all_comment_btn_todo_hover);
        setIconHoverTint(tablePhotoIcpnb, R.string.all_comment_btn_photo_hover);
        todoIconinb.setOnClickListener(this);
        tablePhotoIcpnb.setOnClickListener(this);
        ImageView todoIconbb = (ImageView) findViewById(R.id.mooddiary_todo_iv);
        setIconHoverTint(todoIconbb, R.string.all_comment_btn_todo_hover);
        todoIconbb.setOnClickListener(this);
        // Delete goes through DeleteClickListener, which records a statistic and calls
        // confirmDeleteRecord.
        deleteButton.setOnClickListener(new DeleteClickListener(this));

    }

    /**
     * Tints an icon red_bt while pressed and black_a otherwise.
     */
    private void setIconHoverTint(ImageView imageView, @StringRes int resId) {
        // Colors pair with states by index. The empty state set matches anything, so it must stay
        // after the pressed entry, or it would win every time.
        int[] colorVals = {SkinManager2.getInstance().getColor(R.color.red_bt) , SkinManager2.getInstance().getColor(R.color.black_a)};
        int[][] states = new int[][]{
                {android.R.attr.state_pressed},
                new int[]{}
        };
        setIconDrawable(imageView, resId, new ColorStateList(states, colorVals));
    }

    /**
     * Draws the text of the string resource as an icon font at size 26.0 with the given colors,
     * through the IconfontProtocal implementation obtained from ProtocolInterpreter.
     */
    private void setIconDrawable(ImageView imageView, @StringRes int resId, ColorStateList colorList) {
        Drawable drawable = ProtocolInterpreter.getDefault().create(IconfontProtocal.class)
                .getIconfont(
                        colorList,
                        26.0F,
                        getString(resId));
        imageView.setImageDrawable(drawable);
    }

    /**
     * Each entry point first finishes any open diary screen so that only one instance remains;
     * NEW_TASK lets a context that is not an activity start it.
     */
    public static void enterActivity(Context mContext, Calendar moodDate) {
        ActivityStack.getInstance().finishActivities(MooddiaryActivity.class);
        Intent intent = new Intent(mContext, MooddiaryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(MOOD_DATE_EXTRA, moodDate);
        mContext.startActivity(intent);
    }

    /**
     * Adds the flag that makes onCreate apply the custom transition.
     */
    public static void enterActivityFromMyRecord(Context context, Calendar moodDate) {
        ActivityStack.getInstance().finishActivities(MooddiaryActivity.class);
        Intent intent = new Intent(context, MooddiaryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(MOOD_DATE_EXTRA, moodDate);
        intent.putExtra(FROM_MY_RECORD_EXTRA, true);
        context.startActivity(intent);
    }

    /**
     * The flag makes onDestroy call writeUseCalendar when the diary was edited.
     */
    public static void enterActivity(Context mContext, Calendar moodDate, boolean isFromCalendarItem) {
        ActivityStack.getInstance().finishActivities(MooddiaryActivity.class);
        Intent intent = new Intent(mContext, MooddiaryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(MOOD_DATE_EXTRA, moodDate);
        intent.putExtra("isFromCalendarItem", isFromCalendarItem);
        mContext.startActivity(intent);
    }

    /**
     * Applies keyboard state on the main looper, where the activity is created: message 0 means
     * hidden and message 1 means shown. Failures are only logged.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Hidden: the bottom layout returns unless the adapter shows mood events, and
                    // the keyboard bar goes away unless the emoji panel is up.
                    case 0:
                        keyboardShown = false;
                        //如果事件面板不显示时，底部布局才显示,这时布局的作用是加入各种事件
                        if (adapter.isShowMoodEvent())
                        {
                            //不做任何操作
                        }else{
                            bottomLayout.setVisibility(View.VISIBLE);
                        }
                        //如果表情面板不显示，才隐藏上面布局
                        if (!emojiLayout.isEmojiViewShown()) {
                            //隐藏面板
                            keyboardBar.setVisibility(View.GONE);
                        }
                        break;

                    // Shown: the bottom layout hides, the keyboard bar appears, and both the emoji
                    // and event panels close.
                    case 1:
                        keyboardShown = true;
                        Logger2.errorLegacy("handleMessage");
                        //隐藏底部布局
                        bottomLayout.setVisibility(View.GONE);
                        // The photo icon shows only while the page has fewer than three images, so
                        // 2 shows it and 3 hides it, matching the picker limit.
                        takePhotoButton.setVisibility(adapter.getImageCount(viewPager.getCurrentItem()) < 3 ? View.VISIBLE : View.GONE);
                        keyboardBar.setVisibility(View.VISIBLE);
                        emojiLayout.closePanel();
                        toggleEmojiPanel(false);
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Dispatches a click by view id, using the activity, view and join point that onClick packs
     * into the closure. Ids not listed here do nothing.
     */
    static final void handleViewClick(MooddiaryActivity activity, View v, JoinPoint joinPoint) {
        if (v.getId() == R.id.checkXitou || v.getId() == R.id.checkXizao || v.getId() == R.id.checkAoye
                || v.getId() == R.id.checkBiyunyao || v.getId() == R.id.checkGaipian || v.getId() == R.id.checkSport
                || v.getId() == R.id.checkYesuan || v.getId() == R.id.checkMeifa || v.getId() == R.id.checkTaidong
                || v.getId() == R.id.checkChanjian || v.getId() == R.id.checkDating || v.getId() == R.id.checkShopping
                || v.getId() == R.id.checkSkincare || v.getId() == R.id.checkMakeup || v.getId() == R.id.checkMeijia
                || v.getId() == R.id.checkTaijiao) {
            StatisticsManager.onEvent(activity.getApplicationContext(), "xqrj-sx");
            // A CheckBox has already toggled when its click arrives, so isChecked is the new
            // state, applied to the current page.
            activity.applyCheckChange(activity.currentPosition, v.getId(), ((CheckBox) v).isChecked());
        } else if (v.getId() == R.id.mooddiary_keboard_iv) {
            // This icon only hides the event panel.
            activity.toggleEmojiPanel(false);
        } else if (v.getId() == R.id.mooddiary_close_keyboard_iv) {
            // 隐藏键盘
            if (activity.keyboardShown) {
                // Close hides the keyboard if it is up and always closes the emoji panel.
                DeviceUtils2.hideSoftInput(activity);
            }
            activity.emojiLayout.closePanel();
        } else if (v.getId() == R.id.mooddiary_takephoto_iv || v.getId() == R.id.mooddiary_takephoto_b_iv) {
            activity.onPhotoButtonClick();
        } else if (v.getId() == R.id.mooddiary_keboardcheck_iv) {
            // keyboardShown is set at once rather than waiting for uiHandler, so the following
            // toggleEmojiPanel drops the event panel without the hide animation.
            activity.focusEditText();
            DeviceUtils2.showSoftInput3(activity, activity.editText);
            activity.keyboardShown = true;
            //当前控制面板是否显示，设置隐藏和还原
            activity.toggleEmojiPanel(false);
        } else if (v.getId() == R.id.mooddiary_todo_iv || v.getId() == R.id.mooddiary_todo_b_iv) {//记录
            StatisticsManager.onEvent(activity, "rj-sx");
            activity.refreshCheckBoxes(activity.currentPosition);//刷新状态数据
            if (activity.eventPanel.getVisibility() == View.VISIBLE) {
                activity.toggleEmojiPanel(false);
            } else {
                activity.toggleEmojiPanel(true);
            }
        }
    }

    /**
     * Every click sent to this activity becomes a join point and goes to AspectJFix.aroundOnClick
     * inside a closure; any Throwable is rethrown unchanged.
     */
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(CLICK_JOIN_POINT, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new MooddiaryClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Built once by the static block at the end of the class, before any click.
     */
    private static JoinPoint.StaticPart CLICK_JOIN_POINT;

    private static void initJoinPoints() {
        Factory factory = new Factory("MooddiaryActivity.java", MooddiaryActivity.class);
        CLICK_JOIN_POINT = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.MooddiaryActivity", "android.view.View", "v", "", "void"), 741);
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the inferred type is erased at runtime, so the original Throwable, checked
        // or not, propagates; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    static {
        initJoinPoints();
    }
}
