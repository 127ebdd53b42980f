/*
 * ListView adapter that shows one row per SkinModel and takes each row through its exchange,
 * download and activation states. getView binds the title, tag icon and background image.
 * bindDownloadState then picks the visible layouts and texts from model.updateStastus, and
 * setClickListeners attaches the package's listener classes. Those listeners call back into
 * confirmExchange, checkNetworkAndDownload, applyStatusAsync and notifyListener. The models in
 * skinList are shared state: callbacks change updateStastus directly, persist it through
 * skinController and call notifyDataSetChanged so the next getView redraws from the new value. The
 * SkinCallback given at construction hears of each change until reserved clears it.
 */
package com.velmefen.seeyou.ui.activity.skin.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.skin.R;
import com.velmefen.seeyou.skin.util.SkinPermissionUtil;
import com.velmefen.seeyou.ui.activity.skin.controller.SkinController;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.skin.DecorationDownloadService;
import com.oblatia.app.common.skin.DownloadStateManager;
import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.app.common.skin.SkinDownloadService;
import com.oblatia.app.common.skin.SkinFileSizes;
import com.oblatia.app.common.skin.SkinStatusManager;
import com.oblatia.app.common.util.ImageSizeUtils;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.period.base.model.SkinModel;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.common.taskold.TaskGroupHelper.TaskCallback;

import java.util.List;

import app.AppContextHolder;
import com.oblatia.app.common.skin.SkinStateManager;

/**
 * 分类分页主题adapters
 *
 */
@SuppressLint("ResourceAsColor")
public class SkinAdapter extends BaseAdapter {
    /** 使用和取消套餐通知 */
    private SkinCallback listener;
    /**
     * Rows, dialogs and callbacks keep references to the model objects in this list, so a change
     * to a model shows after the next notifyDataSetChanged.
     */
    public List<SkinModel> skinList;
    /**
     * Package-private so the listener classes can reach its resources, context and permission
     * requests. It is cast to VelmefenActivity wherever storage permission is requested.
     */
    Activity activity;
    private LayoutInflater inflater;

    /**
     * tabId and categoryId are only forwarded to SkinController.downloadSkin.
     */
    private int tabId;
    private int categoryId;
    /**
     * Set to the full screen width in the constructor and used both as the display width and as
     * the requested decode width of the background image.
     */
    private int itemWidth; // 图片底图宽

    public SkinAdapter(Activity activity, List<SkinModel> skinList, int tabId, int categoryId, SkinCallback listener) {
        super();
        // listener may be null; notifyListener checks for that before each call.
        this.listener = listener;
        this.skinList = skinList;
        this.activity = activity;
        this.tabId = tabId;
        this.categoryId = categoryId;
        inflater = ViewFactory.getInstance(activity).getLayoutInflater();

        // skinController is declared further down. It is created here, before any row is bound,
        // because every status save and download-state reset goes through it.
        skinController = new SkinStatusManager(this.activity);
        itemWidth = DeviceUtils2.getScreenWidth(activity);
    }

    /**
     * Fetches both coin icons from SkinManager2 on every bind so they follow the current skin. The
     * colored icon goes left of the price and the gray one left of the original price. An
     * exception is printed and the previous drawables stay.
     */
    private void setCoinDrawables(ViewHolder holder) {
        try {
            Drawable drawable = com.oblatia.framework.skin.SkinManager2.getInstance().getDrawable(R.drawable.apk_coin_money);
            ViewUtilController.setCompoundDrawablesWithBounds(
                    holder.moneyText, drawable, null, null, null
            );
            Drawable drawable2 = SkinManager2.getInstance().getDrawable(R.drawable.apk_coin_money_gray);
            ViewUtilController.setCompoundDrawablesWithBounds(holder.originalPriceText, drawable2, null, null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Chooses the row's visible parts from model.updateStastus. Status -1 shows the price block, 0
     * and 5 show the not-downloaded block without a price, 3 and 4 show the use button, and 1, 2,
     * 6 and 7 show the progress block. Other codes change nothing, so a recycled row keeps the
     * previous row's layout.
     */
    private void bindDownloadState(final SkinModel model, final ViewHolder holder) {
        Logger2.infoLegacy("SkinDownloadType+" + model.updateStastus);
        int updateStastus = model.updateStastus;
        switch (updateStastus) {
            case -1:// 未兑换状态
                holder.noDownloadLayout.setVisibility(View.VISIBLE); // 未下载
                holder.downloadingLayout.setVisibility(View.GONE);
                holder.useButton.setVisibility(View.GONE);
                updateFileSizeText(model, holder);
                // A cost of 0 shows the free label instead of the coin price. For example,
                // skinCoin 30 with original_price 50 shows " 30" beside a struck-through " 50". An
                // original_price of 0 or less hides the struck price.
                if (model.skinCoin == 0) {
                    // 免费主题
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.moneyText.setVisibility(View.GONE);
                    holder.statusText.setText("免费");
                    holder.originalPriceText.setVisibility(View.GONE);
                } else {
                    // 需要兑换的
                    holder.moneyText.setVisibility(View.VISIBLE);
                    holder.statusText.setVisibility(View.GONE);
                    holder.moneyLayout.setVisibility(View.VISIBLE);
                    holder.moneyText.setText(" " + model.skinCoin);
                    if (model.original_price > 0) {
                        holder.originalPriceText.setVisibility(View.VISIBLE);
                        holder.originalPriceText.setText(" " + model.original_price);
                        // setFlags replaces every paint flag, so anti-aliasing is set again
                        // together with strike-through.
                        holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    } else {
                        holder.originalPriceText.setVisibility(View.GONE);
                    }
                }
                break;
            case 0: // 已兑换状态
                holder.originalPriceText.setVisibility(View.GONE);
                holder.noDownloadLayout.setVisibility(View.VISIBLE); // 未下载
                holder.downloadingLayout.setVisibility(View.GONE);
                holder.useButton.setVisibility(View.GONE);
                holder.moneyLayout.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.VISIBLE);
                // The label shown after an exchange depends on is_prize and skinCoin, as worked
                // out in updateStatusText.
                updateStatusText(model, holder);
                updateFileSizeText(model, holder);
                break;
            case 3: // 已下载状态
                holder.originalPriceText.setVisibility(View.GONE);
                holder.noDownloadLayout.setVisibility(View.GONE);
                holder.downloadingLayout.setVisibility(View.GONE);
                holder.useButton.setVisibility(View.VISIBLE);
                holder.moneyLayout.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.VISIBLE);
                // A downloaded skin that is already the active one is applied again, and its
                // callback promotes it to status 4, saves it and redraws. That means the night
                // package in night mode, or the stored skin package otherwise. Any other
                // downloaded skin gets the enable label and the unused button.
                if (SkinStateManager.getInstance(activity.getApplicationContext()).isNightMode()) {
                    if (model.skinPackageName.equals("com.quavolix.skin.night")) {

                        SkinController.getInstance(activity).applyNightSkin(activity,
                                model, true, new com.oblatia.app.common.skin.SkinCallback() {
                                    @Override
                                    public void onNitifation(Object o) {
                                        // Moving to status 4 matters. After the redraw the row
                                        // goes through the in-use case instead of starting another
                                        // apply on every bind.
                                        model.updateStastus = 4;
                                        skinController.saveStatus(model,
                                                model.updateStastus);
                                        notifyDataSetChanged();
                                    }
                                });
                    } else {
                        holder.statusText.setText("启用");
                        holder.useButton.setBackgroundResource(R.drawable.apk_skin_unused);
                    }
                } else if (model.skinPackageName.equals(SkinStateManager.getInstance(activity.getApplicationContext()).getSkinPackageName())) {
                    SkinController.getInstance(activity).applySkin(activity,
                            model, false, new com.oblatia.app.common.skin.SkinCallback() {
                                @Override
                                public void onNitifation(Object o) {
                                    model.updateStastus = 4;
                                    skinController.saveStatus(model,
                                            model.updateStastus);
                                    notifyDataSetChanged();
                                }
                            });
                } else {
                    holder.statusText.setText("启用");
                    holder.useButton.setBackgroundResource(R.drawable.apk_skin_unused);
                }
                break;
            case 4: // 使用中
                holder.originalPriceText.setVisibility(View.GONE);
                holder.noDownloadLayout.setVisibility(View.GONE);
                holder.downloadingLayout.setVisibility(View.GONE);
                holder.useButton.setVisibility(View.VISIBLE);
                holder.moneyLayout.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.VISIBLE);
                // Uses the same active-skin test as status 3 but only sets labels. The active skin
                // gets the enabled label and used button, and any other skin the enable label and
                // unused button.
                if (SkinStateManager.getInstance(activity).isNightMode()) {
                    if (model.skinPackageName.equals("com.quavolix.skin.night")) {
                        holder.statusText.setText("已启用");
                        holder.useButton.setBackgroundResource(R.drawable.apk_skin_used);
                    } else {
                        holder.statusText.setText("启用");
                        holder.useButton.setBackgroundResource(R.drawable.apk_skin_unused);
                    }
                } else if (model.skinPackageName.equals(SkinStateManager.getInstance(activity).getSkinPackageName())) {
                    holder.statusText.setText("已启用");
                    holder.useButton.setBackgroundResource(R.drawable.apk_skin_used);
                } else {
                    holder.statusText.setText("启用");
                    holder.useButton.setBackgroundResource(R.drawable.apk_skin_unused);
                }
                break;
            case 5: // 更新
                holder.originalPriceText.setVisibility(View.GONE);
                holder.noDownloadLayout.setVisibility(View.VISIBLE);
                holder.downloadingLayout.setVisibility(View.GONE);
                holder.useButton.setVisibility(View.GONE);
                holder.moneyLayout.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText("更新");
                updateFileSizeText(model, holder);
                break;
            case 2:// 暂停中
            case 1: // 正在下载
            case 6:
            case 7:
                // Status 6 always takes the else branch. For 1, 2 and 7 the status stays when
                // DecorationDownloadService.downloadTasks has an entry for the file name or
                // nothing has been downloaded yet. Otherwise a partial file with no task is shown
                // as paused: status 1 with completeSize 2048 and no task becomes 2 with the pause
                // button visible.
                if (updateStastus != 6 &&
                        (DecorationDownloadService.downloadTasks.get(model.getFileName()) != null || model.completeSize <= 0)) {
                    if (updateStastus == 7) {
                        holder.pauseButton.setVisibility(View.VISIBLE);
                    } else if (updateStastus == 2) {
                        holder.pauseButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.pauseButton.setVisibility(View.GONE);
                    }
                } else {
                    // 当下载任务不存在时，下载暂停
                    model.updateStastus = 2;
                    holder.pauseButton.setVisibility(View.VISIBLE);
                }
                holder.noDownloadLayout.setVisibility(View.GONE);
                holder.downloadingLayout.setVisibility(View.VISIBLE);
                holder.useButton.setVisibility(View.GONE);
                holder.moneyLayout.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.VISIBLE);
                updateStatusText(model, holder);
                updateDownloadProgress(model, holder);
                holder.originalPriceText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Marks the model in use (status 4) and saves it inside a TaskGroupHelper task. onFinish then
     * redraws and notifies the listener. The three EnableSkinRefreshCallback classes call this
     * after a skin is applied.
     */
    final void applyStatusAsync(final SkinModel model) {
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskCallback() {

            @Override
            public Object onExcute() {
                model.updateStastus = 4;
                skinController.saveStatus(model, model.updateStastus);
                return null;
            }

            @Override
            public void onFinish(Object object) {
                notifyDataSetChanged();
                notifyListener(model);
            }
        });
    }


    /**
     * New listeners are created on every bind, so a recycled row's views point at the model for
     * its current position rather than an earlier one.
     */
    private void setClickListeners(final SkinModel model, final ViewHolder holder, final View view) {
        holder.noDownloadLayout.setOnClickListener(new BuyOrDownloadClickListener(this, model));

        holder.downloadingLayout.setOnClickListener(new ResumeClickListener(this, model, holder));

        holder.useButton.setOnClickListener(new EnableSkinClickListener(this, model));
    }

    /**
     * 确认兑换
     */
    public void confirmExchange(final SkinModel model) {

        // Free skins skip the dialog and go to downloadSkin with mode 1. Paid skins need the
        // confirm dialog, and OK calls downloadSkin with mode 0. Cancel only closes the dialog, so
        // the status stays -1.
        if (model.skinCoin == 0) {
            downloadSkin(model, 1);
        } else {
            EventReporter.getInstance().recordStatistic(activity.getApplicationContext(), "tc-qrdh", -334, null);
            final ConfirmDialog dialog = new ConfirmDialog(activity, "提示", "兑换"
                    + model.skinName + "主题需要" + model.skinCoin + "个柚币哦，否兑换？");
            dialog.setButtonCancleText("取消").setButtonOkText("兑换")
                    .setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {

                        @Override
                        public void onOk() {
                            downloadSkin(model, 0);
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancle() {
                            dialog.dismiss();

                        }
                    });
            dialog.show();
        }
    }

    /** 更新下载进度 **/
    public void updateDownloadProgress(SkinModel model, ViewHolder holder) {
        try {
            int downloadProgress = (int) ((model.completeSize / model.fileSize) * 100.0f);
            holder.progressBar.setProgress(downloadProgress);
            // Byte counts are divided by 1048576, so 1572864 bytes complete of 3145728 total reads
            // as 1.5M of 3M before rounding to two decimals. Any exception in this block falls
            // back to 0M/0M.
            double fileSize = model.fileSize / (1024.0 * 1024.0);
            double completedSize = model.completeSize / (1024.0 * 1024.0);
            holder.currentSizeText.setText(UiDateHelper.roundTwoDecimals(completedSize)
                    + "M/"
                    + UiDateHelper.roundTwoDecimals(fileSize)
                    + "M");
        } catch (Exception e) {
            e.printStackTrace();
            holder.currentSizeText.setText("0M/0M");
        }
    }

    public void downloadSkin(SkinModel model, final int downloadMode) {
        // Passes the model, the mode and the adapter's tab and category ids to
        // SkinController.downloadSkin. Its callback carries a download path as a String, and an
        // empty path ends the flow there.
        SkinController.getInstance(activity).downloadSkin(activity, model, downloadMode, tabId, categoryId, new com.oblatia.app.common.skin.SkinCallback() {
            @Override
            public void onNitifation(Object object) {
                final String downloadPath = (String) object;
                // The path is stored on the model even when it is empty.
                model.downLoadPath = downloadPath;
                if (!StringUtils.isEmpty(downloadPath)) {
                    // A running or a finished download of the same file name sets status 3 and
                    // saves it. The method then returns, so no second download starts.
                    if (DownloadStateManager.getInstance().isDownloading(activity, model.getFileName()) || DownloadStateManager.getInstance().isDownloaded(activity, model.getFileName())) {
                        model.updateStastus = 3;
                        skinController.saveStatus(model, 3);
                        notifyDataSetChanged();
                        notifyListener(model);
                        return;
                    }
                    // Mode 0 is passed whatever downloadMode was, so a later cancel or permission
                    // denial resets this model to status 0.
                    checkNetworkAndDownload(model, 0);
                }
            }
        });
    }

    @Override
    public int getCount() {
        return skinList.size();
    }

    @Override
    public Object getItem(int position) {
        return skinList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh ViewHolder is built on every call but only kept when a new row is inflated.
        // Recycled rows reuse the holder stored in their tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_skin_item, null);
            holder.findViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 重新设置柚币图标的Drawable
        setCoinDrawables(holder);
        // 重置顶部边距
        RelativeLayout.LayoutParams topMarginLayoutParams = (RelativeLayout.LayoutParams) holder.baseLayout
                .getLayoutParams();
        topMarginLayoutParams.topMargin = 0;
        // requestLayout is needed because the existing params object is edited in place rather
        // than set again. Without it the zero top margin may not take effect on a recycled row.
        holder.baseLayout.requestLayout();
        final SkinModel model = skinList.get(position);
        holder.titleText.setText(model.skinName);
        if (!TextUtils.isEmpty(model.tag_icon)) {
            holder.tagImage.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tagImage
                    .getLayoutParams();
            // The tag icon is 54dp wide and keeps the aspect ratio that ImageSizeUtils reads from
            // its URL. If dip2px gives 162 px, a 100x60 image gets height 162*60/100 = 97 with
            // integer division. Without a size pair the existing params are kept.
            int size54 = DeviceUtils2.dip2px(activity, 54);
            int[] imgSize = ImageSizeUtils.getImageSize(model.tag_icon);
            if (imgSize != null && imgSize.length == 2) {
                layoutParams.width = size54;
                layoutParams.height = size54 * imgSize[1] / imgSize[0];
            }
            holder.tagImage.setLayoutParams(layoutParams);
            // Placeholders and fading are turned off, and the requested size equals the laid-out
            // size computed above.
            ImageOptions options = new ImageOptions();
            options.placeholder = 0;
            options.errorRes = 0;
            options.failHolder = 0;
            options.bgHolder = 0;
            options.fadeEnabled = false;
            options.width = layoutParams.width;
            options.height = layoutParams.height;
            ImageLoader.getInstance().loadImageWithUrl(
                    activity.getApplicationContext(), holder.tagImage, model.tag_icon, options
                    ,
                    null
            );
        } else {
            holder.tagImage.setVisibility(View.GONE);
        }
        loadBackgroundImage(holder, model);
        // For a status 3 row that matches the active skin, binding starts a skin apply. Just
        // displaying such a row re-applies it once and moves it to status 4.
        bindDownloadState(model, holder);
        setClickListeners(model, holder, convertView);

        return convertView;
    }

    /** 加载背景图片显示出来 **/
    public void loadBackgroundImage(ViewHolder holder, SkinModel model) {
        // The height is scaled from the full screen width by the ratio ImageSizeUtils reads from
        // img_url. Without a size pair it is 130dp.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.backgroundImage
                .getLayoutParams();
        // 设置图片的高，设置为图片图的高度、宽度比例
        int[] imgSize = ImageSizeUtils.getImageSize(model.img_url);
        if (imgSize != null && imgSize.length == 2) {
            Logger2.infoLegacy("获取图片宽高为：" + imgSize[0] + "<-->" + imgSize[1]);
            int width = itemWidth;
            // For example, itemWidth 1080 and a 750x300 image give 1080*300/750 = 432 with integer
            // division.
            int height = width * imgSize[1] / imgSize[0];
            layoutParams.height = height;
        } else {
            layoutParams.height = DeviceUtils2.dip2px(activity, 130);
        }
        // No image is requested for an empty URL, so the view keeps whatever image it already had.
        if (!StringUtils.isEmpty(model.img_url)) {
            ImageOptions options = new ImageOptions();
            options.placeholder = R.drawable.apk_quavolix_two;
            options.errorRes = R.drawable.apk_remind_noimage;
            options.failHolder = R.drawable.apk_quavolix_two;
            options.bgHolder = R.color.black_f;
            options.fadeEnabled = false;
            options.width = itemWidth;
            options.height = layoutParams.height;
            ImageLoader.getInstance().loadImageWithUrl(
                    activity.getApplicationContext(), holder.backgroundImage,
                    model.img_url, options, null
            );
        }

    }

    /**
     * Caches a row's views after the single findViewById pass in findViews, and is stored as the
     * row's tag.
     */
    class ViewHolder {
        private LoaderImageView tagImage;// 小标签
        private RelativeLayout dataLayout;// 数据layout
        private LinearLayout baseLayout;
        private RelativeLayout noDownloadLayout;// 未下载
        private LinearLayout downloadingLayout;// 下载中

        private TextView sizeText;// 大小
        private TextView currentSizeText;// 当前下载大小
        private TextView titleText;
        private TextView moneyText;
        private TextView originalPriceText;
        private TextView statusText;// 完成与否
        private LoaderImageView backgroundImage; // 背景图片
        private ImageView useButton; // 立即使用
        private ProgressBar progressBar;
        /**
         * Package-private because ResumePermissionCallback hides it when a download resumes.
         */
        ImageView pauseButton;//暂停下载按钮
        private LinearLayout moneyLayout;

        public void findViews(View convertView) {
            this.tagImage = (LoaderImageView) convertView.findViewById(R.id.ivTagImage);
            this.dataLayout = (RelativeLayout) convertView.findViewById(R.id.rl_skin_data_layout);
            this.baseLayout = (LinearLayout) convertView.findViewById(R.id.rl_Base);
            this.noDownloadLayout = (RelativeLayout) convertView.findViewById(R.id.rl_no_download);
            this.downloadingLayout = (LinearLayout) convertView.findViewById(R.id.rl_downloading);
            this.sizeText = (TextView) convertView.findViewById(R.id.tvSize);
            this.currentSizeText = (TextView) convertView.findViewById(R.id.tvCurrentSize);
            this.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_gress);
            this.pauseButton = (ImageView) convertView.findViewById(R.id.bt_download_pause);
            this.backgroundImage = (LoaderImageView) convertView.findViewById(R.id.iv_bg);
            this.titleText = (TextView) convertView.findViewById(R.id.tvTitle);
            this.moneyText = (TextView) convertView.findViewById(R.id.tvMoney);
            this.statusText = (TextView) convertView.findViewById(R.id.tvCompelete);
            this.useButton = (ImageView) convertView.findViewById(R.id.iv_use);
            moneyLayout = (LinearLayout) convertView.findViewById(R.id.ll_money);
            originalPriceText = (TextView) convertView.findViewById(R.id.tvYuanMoney);

        }
    }

    /**
     * Saves statuses and download state for models. It is created in the constructor and also used
     * directly by the listener classes in this package.
     */
    SkinStatusManager skinController;

    /** 验证联网并下载 */
    public void checkNetworkAndDownload(final SkinModel model, final int downloadMode) {
        // On 2G/3G without Wi-Fi the user must confirm first. Otherwise the storage permission is
        // requested at once. activity must be a VelmefenActivity or the cast throws.
        if (NetworkUtils.isMobileConnected(activity)
                && !NetworkUtils.isWifi(activity)) {// 当前为2/3网络
            // On mobile data without Wi-Fi a confirm dialog opens first. Its
            // DownloadDialogListener then runs the same permission and download steps as the else
            // branch, and it also closes the dialog.
            EventReporter.getInstance().recordStatistic(activity.getApplicationContext(), "tc-xz", -334, null);
            final ConfirmDialog dialog = new ConfirmDialog(activity, "提示", "当前处于2g/3g网络下，下载会消耗流量，是否继续下载？");
            dialog.setButtonCancleText("取消").setButtonOkText("下载")
                    .setOnClickListener(new DownloadDialogListener(this, model, dialog, downloadMode));
            dialog.show();
        } else {
            // The stored download state is reset with two zeros before the start. On denial only
            // mode 0 rolls the status back to 0, so a row reached from status 0 or 5 keeps its
            // status.
            SkinPermissionUtil.requestWriteStoragePermission((VelmefenActivity) activity, new PermissionCallback() {
                @Override
                public void onGranted() {
                    AppStatisticsController.getInstance().setAction("", "isdetail", model.skinId);
                    AppStatisticsController.getInstance().doStatistic(activity);
                    model.updateStastus = 1;
                    skinController.setDownloadState(model,
                            0, 0
                    );
                    notifyDataSetChanged();
                    notifyListener(model);
                    SkinDownloadService.sendAction(
                            activity.getApplicationContext(), model, "startDownload", null
                    );
                }

                @Override
                public void onDenied(String permission) {
                    if (downloadMode == 0) {
                        model.updateStastus = 0;
                        skinController.setDownloadState(
                                model, 0, 0
                        );
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    public void enableCash() {}

    /** Called when the screen goes away: the adapter lets go of the screen's callback. */
    public void reserved() {
        // From now on notifyListener does nothing, while rows and callbacks still update the list
        // itself.
        this.listener = null;
    }

    public void notifyListener(SkinModel model) {
        if (this.listener != null) {
            listener.onNitifation(model);
        }
    }

    public void updateFileSizeText(SkinModel model, ViewHolder holder) {
        try {
            // Uses model.fileSize when it is positive, else the size stored in
            // SkinFileSizes.sizeMap under the file name. A missing entry throws on intValue, and
            // the text falls back to 0M. For example, 2097152 bytes shows 2M after rounding.
            float fileSize = model.fileSize> 0 ? model.fileSize : SkinFileSizes.sizeMap.get
                    (model.getFileName()).intValue();
            double size = fileSize / (1024.0 * 1024.0);
            holder.sizeText.setText(UiDateHelper.roundTwoDecimals(size) + "M");
        } catch (Exception e) {
            e.printStackTrace();
            holder.sizeText.setText("0M");
        }
    }

    public void updateStatusText(SkinModel skinModel, ViewHolder holder) {
        // A prize skin shows the gifted label even if it has a coin cost. Otherwise a cost of 0
        // shows the free label, and any other cost the exchanged label.
        if (skinModel.is_prize)// 免费赠送
        {
            holder.statusText.setText("已赠送");
        } else if (skinModel.skinCoin == 0) {
            holder.statusText.setText("免费");
        } else {
            holder.statusText.setText("已兑换");
        }
    }


}
