/*
 * Header for the user's own page, where the banner can be changed. The banner URL is remembered in
 * DataSaverPrefs: loadBanner reloads only when the model's value differs from the stored one, and
 * otherwise goes through refreshBanner. pickBanner opens the photo picker, uploads the chosen
 * image, calls HomeDynamicController, then saves the local path as the new banner and shows it.
 * Click wiring hides the follow button, shows the apply entry only for a certified home page link,
 * and makes the banner and publish views clickable.
 */
package com.velmefen.seeyou.ui.activity.dynamic.usertype;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.AppContextHolder;
import photocallback.PhotoSelectCallback;

import com.velmefen.seeyou.ui.activity.dynamic.controller.HomeDynamicController;
import com.velmefen.seeyou.ui.activity.dynamic.model.PersonalModel;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.controller.EmptyCancelListener;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.velmefen.seeyou.util_seeyou.OperationDisableHelper;
import com.quavolix.circle.R;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.imageuploader.OssImageUploader;
import com.oblatia.framework.imageuploader.UploadCallback;
import com.oblatia.framework.imageuploader.UploadOptions;
import com.oblatia.framework.imageuploader.result.ImageUploaderResult;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.listener.ResultListener;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.photo.model.PhotoPickConfig;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditablePersonalHeader extends BasePersonalHeader {

    /**
     * Same view id as the base backgroundImage; all banner loads and banner clicks in this class
     * go through this field.
     */
    private LoaderImageView bannerView;
    private ImageView maskView;
    private TextView publishView;
    /**
     * Assigned when the upload dialog opens. The dismiss calls only test it for null, and the
     * dialog is closed through the activity.
     */
    private DialogManager photoDialog;

    public EditablePersonalHeader(Activity activity, PersonalModel personalModel) {
        super(activity, personalModel);
    }

    @Override
    public void bindViews(View contentView) {
        super.bindViews(contentView);
        bannerView = (LoaderImageView) contentView.findViewById(R.id.ivPersonalBg);
        maskView = contentView.findViewById(R.id.mask);
        publishView = contentView.findViewById(R.id.tv_publish_dynamic);
    }

    @Override
    protected void loadBanner() {
        // Both the stored and the model value must be non-null for anything to happen; if either
        // is null the banner view is left untouched.
        String oldBanner = DataSaverPrefs.getInstance(activity.getApplicationContext()).getHomeBanner();
        String newBanner = personalModel.banner;
        if (newBanner != null && oldBanner != null) {
            if (!newBanner.equals(oldBanner)) {
                // Stored before loading, so the next bindData with the same URL takes the
                // refreshBanner path.
                DataSaverPrefs.getInstance(activity.getApplicationContext()).setHomeBanner(personalModel.banner);
                ImageOptions options = new ImageOptions();
                options.roundAsCircle = false;
                options.placeholderRes = R.color.red_bt;
                options.width = DeviceUtils2.getDisplayWidth(activity.getApplicationContext());
                options.height = DeviceUtils2.dpToPx(activity.getApplicationContext(), 200f);
                ImageLoader.getInstance().loadImageWithUrl(activity.getApplicationContext(), bannerView, personalModel.banner, options,
                        new AbstractImageLoader.LoadCallback() {
                            @Override
                            public void onExtend(Object... objects) {

                            }

                            @Override
                            public void onSuccess(ImageView iv, Bitmap bitmap, String path, Object... objects) {
                                maskView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onFail(String ex, Object... objects) {
                                // This failure path sets a plain color resource; the refresh and
                                // pick paths apply the skin color instead.
                                bannerView.setImageResource(R.color.red_bt);
                            }

                            @Override
                            public void onProgress(int progress, int max) {

                            }
                        });
            } else {
                // An unchanged URL is loaded again through refreshBanner rather than skipped.
                refreshBanner();
            }
        }

    }

    @Override
    public void refreshBanner() {
        super.refreshBanner();

        // The stored value only decides whether to load; the URL passed to the loader is
        // personalModel.banner. A null or empty stored value paints the skin color.
        String oldBanner = DataSaverPrefs.getInstance(activity.getApplicationContext()).getHomeBanner();
        if (oldBanner != null) {
            if (!oldBanner.equals("")) {
                ImageOptions options = new ImageOptions();
                options.roundAsCircle = false;
                options.placeholderRes = R.color.red_bt;
                options.width = DeviceUtils2.getDisplayWidth(activity.getApplicationContext());
                options.height = DeviceUtils2.dpToPx(activity.getApplicationContext(), 200f);
                ImageLoader.getInstance().loadImageWithUrl(activity.getApplicationContext(), bannerView, personalModel.banner, options,
                        new AbstractImageLoader.LoadCallback() {
                            @Override
                            public void onExtend(Object... objects) {

                            }

                            @Override
                            public void onSuccess(ImageView iv, Bitmap bitmap, String path, Object... objects) {
                                maskView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onFail(String ex, Object... objects) {
                                SkinManager2.getInstance().applyColor(bannerView, R.color.red_bt);
                            }

                            @Override
                            public void onProgress(int progress, int max) {

                            }
                        });
            } else {
                SkinManager2.getInstance().applyColor(bannerView, R.color.red_bt);
            }
        } else {
            SkinManager2.getInstance().applyColor(bannerView, R.color.red_bt);
        }
    }

    /**
     * The banner changes only through bindData and pickBanner, not on resume.
     */
    @Override
    public void onResume() {
    }

    /**
     * 选择图片
     */
    @Override
    public void pickBanner() {
        // A model with banner_state 1 gets a toast and no picker. A disabled background_edit
        // operation returns without any message.
        if (personalModel != null && personalModel.banner_state == 1) {
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_MeControl_string_1));
            return;
        }
        if (OperationDisableHelper.isOperationDisabled("background_edit")) {
            return;
        }
        // Only onResultSelectCompressPath acts on the result; cancel and empty selections are only
        // logged.
        final PhotoSelectCallback callback = new PhotoSelectCallback() {

            @Override
            public void onCancel() {
                Logger2.info(TAG, "操作取消");
            }

            @Override
            public void onResultSelect(List<PhotoModel> select) {
                if (select == null || select.size() == 0) {
                    Logger2.info(TAG, "返回大小为：0");
                }
            }

            @Override
            public void onResultSelectCompressPath(List<String> path) {
                try {
                    // Only the first compressed path is used; a null or empty list does nothing.
                    if (path != null && path.size() != 0) {
                        photoDialog = new DialogManager();
                        // The message dialog stays up until the server result or the upload
                        // failure dismisses it.
                        DialogManager.showMessageDialogWithListener(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_MeControl_string_2), new EmptyCancelListener());
                        final String photoPath = path.get(0);
                        File file = new File(photoPath);
                        final String fileName = file.getName();
                        if (!TextUtils.isEmpty(fileName)) {
                            // The storage key comes from StringUtil.getFileName on the path, while
                            // the later server call sends the File's name.
                            String key = StringUtil.getFileName(photoPath);
                            UploadOptions options = UploadOptions.builder().withKey(key).build();
                            UploadCallback callback = new UploadCallback() {
                                @Override
                                public void onProcess(String key, int percent) {

                                }

                                @Override
                                public void onSuccess(ImageUploaderResult result) {
                                    try {
                                        // Runs in two steps: the file goes to object storage
                                        // first, and only after that succeeds is uploadBanner2
                                        // called with the file name.
                                        HomeDynamicController.getInstance().uploadBanner2(activity, fileName, new ResultListener() {
                                            @Override
                                            public void onResult(Object paramObject) {
                                                // The dialog closes before the result is checked, so
                                                // a failed result still clears it but shows no
                                                // message and keeps the old banner.
                                                if (photoDialog != null)
                                                    DialogManager.dismissDialog(activity);
                                                HttpResult result = (HttpResult) paramObject;
                                                if (result == null || !result.isSuccess()) {
                                                    return;
                                                }
                                                // On success the local file path becomes both the
                                                // stored and the model banner and is loaded straight
                                                // into the view.
                                                DataSaverPrefs.getInstance(activity.getApplicationContext()).setHomeBanner(photoPath);
                                                getPersonalModel().banner = photoPath;
                                                ImageOptions options = new ImageOptions();
                                                options.roundAsCircle = false;
                                                options.placeholderRes = R.color.red_bt;
                                                options.width = DeviceUtils2.getDisplayWidth(activity.getApplicationContext());
                                                options.height = DeviceUtils2.dpToPx(activity.getApplicationContext(), 200f);
                                                ImageLoader.getInstance().loadImageWithUrl(activity.getApplicationContext(), bannerView, photoPath, options,
                                                        new AbstractImageLoader.LoadCallback() {
                                                            @Override
                                                            public void onExtend(Object... objects) {

                                                            }

                                                            @Override
                                                            public void onSuccess(ImageView iv, Bitmap bitmap, String path, Object... objects) {
                                                                maskView.setVisibility(View.VISIBLE);
                                                            }

                                                            @Override
                                                            public void onFail(String ex, Object... objects) {
                                                                SkinManager2.getInstance().applyColor(bannerView, R.color.red_bt);
                                                            }

                                                            @Override
                                                            public void onProgress(int progress, int max) {

                                                            }
                                                        });
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFail(ImageUploaderResult result) {
                                    if (photoDialog != null)
                                        DialogManager.dismissDialog(activity);
                                    // A non-empty storage key is shown as the toast text;
                                    // otherwise a generic failure string is shown.
                                    String msg = result.getStorageKey();
                                    if (!TextUtils.isEmpty(msg)) {
                                        ToastUtils2.showToastSafe(AppContextHolder.getContext(), msg);
                                    } else {
                                        ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_MeControl_string_3));
                                    }

                                }
                            };
                            OssImageUploader.getInstance().uploadFileReturnResult(photoPath, options, callback);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        PhotoPickConfig photoPickConfig = new PhotoPickConfig(1, true, UserController.getInstance().getLatestTimestamp(activity.getApplicationContext()));
        // Cropping is turned on, and the tag marks this pick as the personal banner.
        photoPickConfig.cropEnabled = true;
        photoPickConfig.title = DynamicLangController.getPluginString(R.string.Seeyou_Mine_MeControl_string_4);
        photoPickConfig.setConfirmText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_MeControl_string_5));
        photoPickConfig.tag = "dynamicPersonalBanner";
        // Launched with the application context and an empty preselection list; the chosen photos
        // arrive through callback.
        PhotoActivity.enterActivity(activity.getApplicationContext(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_MeControl_string_6), DynamicLangController.getPluginString(R.string.Seeyou_Mine_MeControl_string_7), new ArrayList(), photoPickConfig, callback, null);

    }

    @Override
    public void setOnClickListeners(View.OnClickListener listener) {
        super.setOnClickListeners(listener);
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        attentionButton.setVisibility(View.INVISIBLE);
        // A non-empty certified_home_page_uri shows the apply entry and gives it the listener;
        // otherwise it is hidden and its listener is cleared.
        boolean certifiedLink = getPersonalModel() != null && !TextUtils.isEmpty(getPersonalModel().certified_home_page_uri);
        applyEntrance.setVisibility(certifiedLink ? View.VISIBLE : View.GONE);
        applyEntrance.setOnClickListener(certifiedLink ? listener : null);
        bannerView.setOnClickListener(listener);
        publishView.setOnClickListener(listener);
    }
}
