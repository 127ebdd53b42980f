/*
 * Runs the screen for creating a new baby profile or editing an existing one. onCreate reads the
 * intent extras, then initData loads or builds the shared mBabyModel, then initView fills the
 * views, and only then are the listeners attached. Typing the nickname, the gender wheel, the
 * birthday dialog and the avatar picker each write into mBabyModel and then call an abstract hook,
 * so a subclass decides what to save. isEdit switches the nickname row, the default avatar and the
 * network checks. The pickers chain, so finishing one field opens the next one that is still
 * unset.
 */
package com.velmefen.seeyou.ui.activity.baby;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.AppContextHolder;

import com.velmefen.seeyou.ui.activity.baby.controller.BabyController;
import com.velmefen.seeyou.ui.activity.my.mode.BabyOutDialogManager;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.circle.R;
import com.oblatia.common.apm.util.NetworkUtil;
import com.oblatia.framework.imageuploader.UploadCallback;
import com.oblatia.framework.imageuploader.result.ImageUploaderResult;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.photo.model.PhotoPickConfig;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.framework.ui.widgets.wheel.OneWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelDialogData;
import com.oblatia.framework.ui.widgets.wheel.WheelIndexListener;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

import photocallback.PhotoSelectCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Subclasses supply the four abstract hooks. They may override saveBabyData, babyDel and the
 * upload callbacks, and they read or modify mBabyModel directly.
 */
public abstract class BaseBabyEditActivity extends TorneViaActivity {
    private static final String TAG = "BaseBabyEditActivity";
    /**
     * Intent extra that holds a serializable BabyModel. initData reads it, and when it is absent
     * or carries no id the screen starts in create mode.
     */
    public static final String BABY_DATA_KEY = "baby_data";
    /**
     * Boolean intent extra that onCreate reads into isFromPeriod, defaulting to false.
     */
    public static final String PERIOD_KEY = "period_key";
    /**
     * Long intent extra that onCreate reads into timeKey, defaulting to 0.
     */
    public static final String TIME_KEY = "time_key";
    /**
     * Avatar decode size, built in initData and used by every file load in showHead.
     */
    private ImageOptions imageOptions;
    /**
     * The draft being edited, shared with the package click listeners. Every picker writes its
     * result here before it calls its hook.
     */
    public BabyModel mBabyModel;
    /**
     * True when the incoming model has a positive babyId or a nonzero virtual id. It then stays
     * fixed for the life of the screen.
     */
    public boolean isEdit;
    public boolean isFromPeriod;//标示从大姨妈sdk过来的
    /**
     * Passed unchanged to the birthday dialog on each showBirthdayPicker call.
     */
    private long timeKey;
    //============================================================================基本信息
    protected LinearLayout nickNameInputLayout;//nick名
    protected EditText nickNameEdit;//nick输入
    protected ConstraintLayout nickNameEditLayout;
    protected TextView nickNameText;
    protected LinearLayout genderLayout;//性别选择
    protected TextView genderText;
    protected LinearLayout birthdayLayout;//生日
    protected TextView birthdayText;
    protected RoundedImageView headImage;//头像
    protected ImageView cameraIcon;//相机图标
    protected TextView deleteBabyText;
    protected TextView privacyAlertText;
    /**
     * The date pattern comes from a localized string and is resolved once, when the class loads.
     * updateBirthdayText uses it to render birthdays.
     */
    public static final SimpleDateFormat DAY = new SimpleDateFormat(DynamicLangController.getPluginString(R.string.Seeyou_Mine_BaseBabyEditActivity_string_1), Locale.CHINA);

    //============================================================================

    protected ImageView gotoNicknameIcon;
    protected ImageView gotoGenderIcon;
    protected ImageView gotoBirthdayIcon;

    /**
     * Needs initData to have run first, because it reads isEdit and mBabyModel.
     */
    private void initView() {
        headImage = (RoundedImageView) findViewById(R.id.baby_edit_headIV);//头像
        cameraIcon = (ImageView) findViewById(R.id.baby_edit_camera_icon_iv);//相机图标
        //===============================baby 基本信息
        nickNameInputLayout = (LinearLayout) findViewById(R.id.baby_edit_nickName_input_ll);//宝宝小名输入
        nickNameEdit = (EditText) findViewById(R.id.baby_edit_nickName_et);//宝宝名输入
        nickNameEditLayout = (ConstraintLayout) findViewById(R.id.baby_edit_nickName_edit_ll);//宝宝名修改
        nickNameText = (TextView)findViewById(R.id.baby_edit_baby_nickName_tv);
        genderLayout = (LinearLayout)findViewById(R.id.baby_edit_baby_gender_ll);//性别选择
        genderText = (TextView)findViewById(R.id.baby_edit_baby_gender_tv);
        birthdayLayout = (LinearLayout)findViewById(R.id.baby_edit_baby_birthday_ll);//生日
        birthdayText = (TextView)findViewById(R.id.baby_edit_baby_birthday_tv);
        deleteBabyText = (TextView) findViewById(R.id.tvDelBaby);//删除宝宝
        privacyAlertText = (TextView) findViewById(R.id.tv_privacy_alert);//隐私相关提醒
        //===============================
        if(isEdit){
            nickNameEditLayout.setVisibility(View.VISIBLE);
            nickNameInputLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mBabyModel.getNickname())) {
                nickNameText.setText(mBabyModel.getNickname());
            } else {
                // A blank stored nickname falls back to a generic baby label rather than an empty
                // row.
                nickNameText.setText(DynamicLangController.getPluginString(R.string.mother_baby_switch_baby_str));
            }
        } else {
            nickNameEditLayout.setVisibility(View.GONE);
            nickNameInputLayout.setVisibility(View.VISIBLE);
        }
        gotoNicknameIcon = findViewById(R.id.iv_goto_nickname);
        // Auto-mirroring lets the arrow icons flip under right-to-left layouts.
        gotoNicknameIcon.getDrawable().setAutoMirrored(true);
        gotoGenderIcon = findViewById(R.id.iv_goto_gender);
        gotoGenderIcon.getDrawable().setAutoMirrored(true);
        gotoBirthdayIcon = findViewById(R.id.iv_goto_birthday);
        gotoBirthdayIcon.getDrawable().setAutoMirrored(true);
        // An empty path makes showHead pick the default image for the current mode.
        showHead(null == mBabyModel ? "" : mBabyModel.getAvatar());
        // Any gender other than 1 or 2, and any birthday of 0 or less, renders the shared
        // placeholder text.
        updateGenderText(mBabyModel.getGender());
        updateBirthdayText(mBabyModel.getBirthday());
    }

    /**
     * Watches only the inline nickname field, which is visible in create mode. The IME Done action
     * is wired here as well.
     */
    private void bindInputListeners() {
        nickNameEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                String newName = s.toString();
                // Input made only of spaces, such as "   ", is wiped from both the field and the
                // model. The setText call runs this watcher again with the new text.
                if (StringUtils.isBlank(newName.trim()) && newName.length() > 0) {
                    nickNameEdit.setText("");//只输入了空格时清空
                    mBabyModel.setNickname("");
                } else {
                    //限制小名长度
                    String nickname = BabyController.getInstance().limitNicknameLength(newName);
                    // A non-empty result from limitNicknameLength replaces the field text, and the
                    // cursor moves to its end. An empty result keeps the typed text as it is.
                    if (StringUtils.isNotEmpty(nickname)) {
                        nickNameEdit.setText(nickname);
                        nickNameEdit.setSelection(nickname.length());
                        mBabyModel.setNickname(nickname);
                    } else {
                        mBabyModel.setNickname(newName);
                    }
                }
                // The hook fires on every edit with the updated model.
                onNameInputListener(mBabyModel);
            }
        });
        nickNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done opens the first missing field: the gender wheel when gender is not 1 or 2,
                // otherwise the birthday dialog when the birthday is negative. Returning false
                // leaves the action to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (mBabyModel.getGender() != 1 && mBabyModel.getGender() != 2) {
                        showGenderPicker();
                    } else if (mBabyModel.getBirthday() < 0) {
                        showBirthdayPicker();
                    }
                }
                return false;
            }
        });
    }

    /**
     * 拍照或相册
     */
    final void selectHeadPicture() {
        // Builds the picker settings and then either requests storage permission or opens the
        // photo screen.
        final com.oblatia.framework.ui.photo.model.PhotoPickConfig config = new com.oblatia.framework.ui.photo.model.PhotoPickConfig(1, true, UserController.getInstance().getLatestTimestamp(getApplicationContext()));
        config.showCamera = true;
        config.title = DynamicLangController.getPluginString(R.string.Seeyou_Mine_BaseBabyEditActivity_string_6);
        config.setCompress(false);
        // The hint differs between a baby that already has a positive server id and one that does
        // not.
        config.setHint(DynamicLangController.getPluginString(mBabyModel.getBabyId() > 0 ? R.string.Seeyou_Mine_BaseBabyEditActivity_string_7 : R.string.Seeyou_Mine_BaseBabyEditActivity_string_8));
        // Below API 33 the write-storage permission must be granted first. On grant the method
        // calls itself, so the check passes and the picker opens. Denial and the dialog buttons do
        // nothing.
        if (Build.VERSION.SDK_INT < 33 && !this.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermissions(DynamicLangController.getPluginString(R.string.ovulate_permission_title_file),
                    DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyProfileController_string_25),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, true, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            selectHeadPicture();
                        }

                        @Override
                        public void onDenied(String permission) {
                        }
                    }, new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onOk() {
                        }

                        @Override
                        public void onCancle() {
                        }
                    });
        } else {
            // Opens the photo screen with an empty preselection list. Only the compressed-path
            // callback acts on the result.
            PhotoActivity.enterActivity(getApplicationContext(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyProfileController_string_25), DynamicLangController.getPluginString(R.string.Seeyou_Mine_BaseBabyEditActivity_string_10), new ArrayList<>(), config, new PhotoSelectCallback() {

                @Override
                public void onCancel() {

                }

                @Override
                public void onResultSelect(List<PhotoModel> result) {
                }

                @Override
                public void onResultSelectCompressPath(List<String> resultCompress) {
                    // In edit mode the network is checked again when the result arrives. Without
                    // it the picked image is dropped and a toast is shown.
                    if (isEdit && !hasNetWork()) {
                        ToastUtils2.showToastSafe(getApplicationContext(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_BaseBabyEditActivity_string_5));
                        return;
                    }
                    // Only the first path is used, and an empty list is ignored. The preview is
                    // shown before the subclass hook receives the path.
                    if (resultCompress.size() > 0) {
                        String path = resultCompress.get(0);
                        showHead(path);
                        onHeadPickResult(path);
                    }
                }
            }, null);
        }

    }


    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        //头像选择
        headImage.setOnClickListener(new HeadPickClickListener(this));
        //nickname
        nickNameEditLayout.setOnClickListener(new NicknameClickListener(this));
        //性别选择
        genderLayout.setOnClickListener(new GenderClickListener(this));
        //生日
        birthdayLayout.setOnClickListener(new BirthdayClickListener(this));
    }

    /**
     * 显示生日选取界面
     */
    final void showBirthdayPicker() {
        // The dialog opens on the stored birthday when it is positive, otherwise on the current
        // time.
        long birthday = mBabyModel.getBirthday();
        Calendar selectedCalendar = Calendar.getInstance();
        if (birthday > 0) {
            selectedCalendar.setTimeInMillis(birthday);
        }
        BabyOutDialogManager.getInstance().showBabyOutDialogFromErTaiBaby2(this,timeKey,selectedCalendar, new BabyOutDialogManager.BabyOutCallback() {
            @Override
            public void onDateSelected(Calendar calendar) {
                // The model always takes the picked time, but the label updates only when that
                // time is positive. The hook runs regardless. Any exception from these steps is
                // caught and logged, so the dialog callback never throws.
                try {
                    mBabyModel.setBirthday(calendar.getTimeInMillis());
                    if (mBabyModel.getBirthday() > 0) {
                        updateBirthdayText(calendar.getTimeInMillis());
                    }
                    onBabyBirthdaySetResult(calendar);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancle() {

            }
        });
    }

    /**
     * A value of 0 or less shows the same placeholder string that updateGenderText uses. Any
     * positive millisecond value is formatted with DAY.
     */
    private void updateBirthdayText(long value){
        String birthdayTimeStr = DynamicLangController.getPluginString(R.string.Seeyou_Mine_BaseBabyEditActivity_string_4);
        if (value > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(value);
            birthdayTimeStr = DAY.format(calendar.getTime());
        }
        birthdayText.setText(birthdayTimeStr);
    }

    /**
     * 性别选项
     */
    private final String[] genderOptions = new String[]{
            DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeSettingActivity_string_girl),
            DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeSettingActivity_string_boy)
    };

    /**
     * Kept so that a repeated call can close a wheel that is still showing before it opens a new
     * one.
     */
    private OneWheelDialog wheelDialog;

    /**
     * 显示性别选择器
     */
    final void showGenderPicker() {
        WheelDialogData dialogData = new WheelDialogData();
        dialogData.setTitle(getString(R.string.baby_gender));
        dialogData.setItems(genderOptions);
        // Wheel index 0 is the girl label and index 1 the boy label. Stored gender 1 preselects
        // index 1, and any other value preselects index 0.
        if (mBabyModel.getGender() == 1) {
            dialogData.setCurrentItem(1);
        } else {
            dialogData.setCurrentItem(0);
        }
        // Closing an open wheel first prevents two stacked dialogs. A failed dismiss is logged and
        // ignored.
        if (wheelDialog != null && wheelDialog.isShowing()) {
            try {
                wheelDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        wheelDialog = new OneWheelDialog(this, dialogData);
        wheelDialog.setConfirmListener(new WheelIndexListener() {
            @Override
            public void onIndexesSelected(Integer... indexes) {
                int index = indexes[0];
                // Maps the index back to stored gender: index 0 becomes 2 and index 1 becomes 1.
                // The model, the label and the hook all receive the same value.
                mBabyModel.setGender(index == 0 ? 2 : 1);
                updateGenderText(index == 0 ? 2 : 1);
                // If no birthday is set yet, picking a gender leads straight on to the birthday
                // dialog.
                if (mBabyModel.getBirthday() <= 0) {
                    showBirthdayPicker();
                }
                onGenderSetResult(index == 0 ? 2 : 1);
            }
        });
        wheelDialog.show();
    }

    /**
     * The shared placeholder stays for any gender other than 1 or 2. The null check tolerates a
     * call before the view is bound.
     */
    private void updateGenderText(int gender) {
        String genderStr = DynamicLangController.getPluginString(R.string.Seeyou_Mine_BaseBabyEditActivity_string_4);
        if (gender == 1) {
            genderStr = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeSettingActivity_string_boy);
        } else if (gender == 2) {
            genderStr = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeSettingActivity_string_girl);
        }
        if (genderText != null) {
            genderText.setText(genderStr);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baby_edit;
    }

    /**
     * Used both before opening the avatar picker and after it returns in edit mode. The result
     * comes from NetworkUtil's Wi-Fi check on the application context.
     */
    public boolean hasNetWork() {
        return NetworkUtil.isWifiConnectedSafe(getApplication());
    }

    /**
     * Must run before initView. A missing extra, or one with babyId 0 or less and virtual id 0,
     * gets a freshly built model and create mode. For example, babyId 0 with virtual id -5 still
     * counts as an edit.
     */
    public void initData() {
        mBabyModel = (BabyModel) getIntent().getSerializableExtra(BABY_DATA_KEY);
        if (null != mBabyModel && (mBabyModel.getBabyId() > 0 || mBabyModel.getBabyVirtualId() != 0)) {
            isEdit = true;
        } else {
            mBabyModel = BabyController.getInstance().buildBabyModel("", "", 3, 0L);
            isEdit = false;
        }
        // The avatar is decoded as an 86 dp square, converted to pixels for the current device.
        int headImageSize = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 86.0F);
        imageOptions = new ImageOptions();
        imageOptions.width = headImageSize;
        imageOptions.height = headImageSize;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read first, then the model and mode are set, then the views are filled, and
        // listeners are attached last, so no listener fires on a half-built screen.
        super.onCreate(savedInstanceState);
        isFromPeriod = getIntent().getBooleanExtra(PERIOD_KEY,false);
        timeKey = getIntent().getLongExtra(TIME_KEY,0);
        initData();
        initView();
        bindInputListeners();
        bindClickListeners();
    }

    // ============================================================================public
    public void showHead(String path) {
        // A non-empty path is loaded as a local file. The camera badge shows right away, before
        // the load finishes.
        if (StringUtils.isNotEmpty(path)) {
            cameraIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImageFile(AppContextHolder.getContext(), path, imageOptions, new AbstractImageLoader.LoadCallback() {
                @Override
                public void onProgress(int max, int current) {
                }

                @Override
                public void onExtend(Object... objects) {

                }

                @Override
                public void onSuccess(ImageView imageView, Bitmap bitmap, String s, Object... objects) {
                    // The image is replaced only by a live bitmap. A failed or recycled load
                    // leaves the current image in place.
                    if (null != bitmap && !bitmap.isRecycled()) {
                        headImage.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onFail(String s, Object... objects) {

                }
            });

        } else {
            // With no path, an existing baby shows the default avatar for its gender and keeps the
            // camera badge. A new baby shows the generic photo placeholder and hides the badge.
            if (isEdit) {
                headImage.setImageResource(BabyController.getInstance().getDefaultAvatar(mBabyModel.getGender()));
                cameraIcon.setVisibility(View.VISIBLE);
            } else {
                headImage.setImageResource(R.drawable.ertai_pic_photo);
                cameraIcon.setVisibility(View.GONE);
            }
        }
    }

    public void saveBabyData() {


    }

    /**
     * Sends a local file through BabyController and forwards the result to the overridable success
     * or failure callback. Progress updates are ignored.
     */
    public void uploadHeadPic(final String pic) {
        BabyController.getInstance().uploadLocalPic(pic, new UploadCallback() {

            @Override
            public void onFail(ImageUploaderResult result) {
                onHeadPicUpFail(result);
            }

            @Override
            public void onProcess(String localPath, int percent) {

            }

            @Override
            public void onSuccess(ImageUploaderResult result) {
                onHeadPicUpSuccess(result);
            }
        });
    }

    public void babyDel(BabyModel mBabyModel) {

    }


    public void onHeadPicUpFail(ImageUploaderResult result) {
        // The local file is already on screen from the pick, so a failed upload reverts the
        // preview to the avatar stored in the model and shows a toast.
        showHead(mBabyModel.getAvatar());
        ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_BaseBabyEditActivity_string_12));
    }

    public void onHeadPicUpSuccess(ImageUploaderResult result) {
        // Only the model changes here: the upload result's tag becomes the avatar value, and
        // nothing is saved.
        mBabyModel.setAvatar(result.getTag());
    }

    public void showRoundDialog(String message) {
        DialogManager.showMessage(this, message);
    }

    public void dismissDialog() {
        DialogManager.dismissDialog(this);
    }


    //============================================================================abstract
    public abstract void onNameInputListener(BabyModel mBabyModel);

    /**
     * Receives the local path of the picked image after showHead has already previewed it.
     */
    public abstract void onHeadPickResult(String resultPath);

    /**
     * Receives the stored gender code: 1 for the boy label, 2 for the girl label.
     */
    public abstract void onGenderSetResult(int gender);

    /**
     * Called after each birthday pick, even when the picked time is not positive.
     */
    public abstract void onBabyBirthdaySetResult(Calendar calendar);
}
