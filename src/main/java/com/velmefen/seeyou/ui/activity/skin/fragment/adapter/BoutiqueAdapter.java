/*
 * Binds a two-column grid of skin themes to rows and moves each theme through exchange, download
 * and switching. getView and getViewForList size each cell and load its images. bindStatus then
 * picks the visible row controls from the model's updateStastus, and bindClickListeners attaches
 * the listener classes in this package. Those listeners call back into exchangeSkin,
 * downloadWithNetworkCheck, startDownload, resetSkinState and markInstalled. These methods change
 * updateStastus, save it through the SkinStatusManager (often inside a TaskGroupHelper task) and
 * end with notifyDataSetChanged so rows are rebound. The overridden notifyDataSetChanged also
 * forwards to an optional OnDataChangedListener.
 */
package com.velmefen.seeyou.ui.activity.skin.fragment.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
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

import app.AppContextHolder;

import com.velmefen.seeyou.skin.R;
import com.velmefen.seeyou.skin.util.SkinPermissionUtil;
import com.velmefen.seeyou.ui.activity.skin.controller.SkinController;
import com.velmefen.seeyou.ui.activity.skin.controller.SkinStatisticController;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.skin.DecorationDownloadService;
import com.oblatia.app.common.skin.SkinStatusManager;
import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.app.common.skin.SkinDownloadManager;
import com.oblatia.app.common.skin.SkinDownloadService;
import com.oblatia.app.common.skin.SkinFileCache;
import com.oblatia.app.common.util.ImageSizeUtils;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.period.base.model.SkinModel;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

import com.oblatia.app.common.skin.SkinStateManager;

/**
 * @desc 精品主题适配器
 */
@SuppressLint({"ResourceAsColor"})
public class BoutiqueAdapter extends BaseAdapter {

    // Where the adapter is shown. startDownload maps each value to a statistics page code, and
    // source 3 also records extra events in startDownload and exchangeSkin. Any other value
    // records no page action before doStatistic runs.
    public static final int SOURCE_TYPE_1 = 1;
    public static final int SOURCE_TYPE_2 = 2;
    public static final int SOURCE_TYPE_3 = 3;
    public static final int SOURCE_TYPE_4 = 4;
    public static final int SOURCE_TYPE_5 = 5;
    public static final int SOURCE_TYPE_6 = 6;

    // Backing list, kept by reference rather than copied, so changes the caller makes show up
    // after the next refresh. getView treats null entries as empty placeholder cells.
    private List<SkinModel> skinList;

    // context and activity are package-visible because the listener and callback classes in this
    // package read them directly; context always holds the application context.
    Context context;
    Activity activity;
    private int source;
    // itemWidth is the column width, set once in the constructor. itemHeight is filled in by
    // loadSkinImage for the second-to-last position and stays 0 until then.
    private int itemWidth;
    private int itemHeight;
    // Only compared with 1 when picking a row background.
    private int style;
    private LayoutInflater inflater;

    // Target size passed to SkinController.downloadSkin in requestDownload.
    private int downloadWidth;
    private int downloadHeight;

    // Stores each skin's status and download state; the save-and-refresh paths below go through it
    // after changing updateStastus.
    private SkinStatusManager controller;
    // Null unless the second constructor is used; notifyDataSetChanged calls it after the
    // adapter's own observers.
    private OnDataChangedListener changeListener;
    // The adapter keeps both the activity and its application context. The activity is needed for
    // dialogs, applying skins and permission requests; the permission requests cast it to
    // VelmefenActivity.
    public BoutiqueAdapter(Activity pContext, List<SkinModel> datas, int style, int pDownloadWidth, int pDownloadHeight, int pSource) {
        super();
        this.style = style;
        this.context = pContext.getApplicationContext();
        this.activity = pContext;
        this.downloadWidth = pDownloadWidth;
        this.downloadHeight = pDownloadHeight;
        this.source = pSource;
        skinList = datas;
        // Rows are inflated with the inflater from ViewFactory for the application context, not
        // the activity's own inflater.
        inflater = ViewFactory.getInstance(context).getLayoutInflater();
        controller = new SkinStatusManager(pContext);

        // The two columns share the screen width less 16dp. Example: a 1080px screen at density 3
        // gives 1080 - 48 = 1032, so itemWidth is 516px.
        int displayWidth = DeviceUtils2.getDisplayWidth(this.context) - DeviceUtils2.dpToPx(this.context, 16.0F);
        itemWidth = displayWidth / 2;

    }

    // Same setup as the first constructor, plus the listener that is told of every refresh.
    public BoutiqueAdapter(Activity pContext, List<SkinModel> datas, int style, int pDownloadWidth, int pDownloadHeight, int pSource, OnDataChangedListener changeListener) {
        super();
        this.style = style;
        this.context = pContext.getApplicationContext();
        this.activity = pContext;
        this.downloadWidth = pDownloadWidth;
        this.downloadHeight = pDownloadHeight;
        this.source = pSource;
        skinList = datas;
        inflater = ViewFactory.getInstance(context).getLayoutInflater();
        controller = new SkinStatusManager(pContext);

        int displayWidth = DeviceUtils2.getDisplayWidth(this.context) - DeviceUtils2.dpToPx(this.context, 16.0F);
        itemWidth = displayWidth / 2;
        this.changeListener = changeListener;
    }

    // Runs on every bind, so recycled rows also get the coin icons fetched through SkinManager2
    // and the 2dp icon gap. Any exception is printed and the row keeps its previous drawables.
    private void setCoinDrawables(ViewHolder holder) {
        try {
            ViewUtilController.setCompoundDrawablesWithBounds(holder.moneyText, SkinManager2.getInstance().getDrawable(R.drawable.apk_coin_money), null, null, null);
            ViewUtilController.setCompoundDrawablesWithBounds(holder.originalMoneyText, SkinManager2.getInstance().getDrawable(R.drawable.apk_coin_money_gray), null, null, null);
            holder.originalMoneyText.setCompoundDrawablePadding(DeviceUtils2.dpToPx(activity, 2.0F));

        } catch (Exception e) {

            e.printStackTrace();
        }
    }
    // Picks which control groups of the row are visible from updateStastus: -1 shows prices and
    // size, 0 a price label and size, 1, 2, 6 and 7 the progress area, 3 and 4 the use button, 5
    // an update label and size. Any other value leaves the recycled row's views as they were.
    private void bindStatus(final SkinModel model, ViewHolder holder) {
        if (model.updateStastus == -1) {//未下载
            holder.noDownloadLayout.setVisibility(View.VISIBLE);
            holder.downloadingLayout.setVisibility(View.GONE);
            holder.useImage.setVisibility(View.GONE);
            holder.moneyLayout.setVisibility(View.VISIBLE);
            showFileSize(model, holder);
            // A zero coin price shows the free label instead of the coin amount; the leading space
            // separates the amount from the coin icon drawn on its left.
            if (model.skinCoin == 0) {
                holder.statusText.setVisibility(View.VISIBLE);
                holder.moneyText.setVisibility(View.GONE);
                holder.statusText.setText("免费");
            } else {
                holder.moneyText.setVisibility(View.VISIBLE);
                holder.statusText.setVisibility(View.GONE);
                holder.moneyText.setText(" " + model.skinCoin);
            }
            // The original price, struck through in getView, is shown only when it is not zero.
            if (model.original_price != 0) {
                holder.originalMoneyText.setVisibility(View.VISIBLE);
                holder.originalMoneyText.setText(String.valueOf(model.original_price));
            } else {
                holder.originalMoneyText.setVisibility(View.GONE);
            }
        } else if (model.updateStastus == 0) {
            // Status 0 keeps noDownloadLayout but hides the coin prices, showing the gifted, free
            // or exchanged label instead.
            holder.noDownloadLayout.setVisibility(View.VISIBLE);
            holder.downloadingLayout.setVisibility(View.GONE);
            holder.useImage.setVisibility(View.GONE);
            holder.moneyLayout.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.VISIBLE);
            showPriceLabel(model, holder);
            showFileSize(model, holder);
        } else if (model.updateStastus == 1 || model.updateStastus == 2
                || model.updateStastus == 6 || model.updateStastus == 7) {//下载中
            // The pause button follows the status only when the status is not 6 and either
            // DecorationDownloadService.downloadTasks has an entry for this file name or nothing
            // has been downloaded yet. Otherwise, for status 6 or a partly downloaded file with no
            // entry, the model is changed to 2 in memory only and the button is shown.
            if (model.updateStastus != 6 && (DecorationDownloadService.downloadTasks.get(model.getFileName()) != null || model.completeSize <= 0)) {
                // Statuses 7 and 2 show the button; 1 hides it.
                if (model.updateStastus == 7) {
                    holder.pauseButton.setVisibility(View.VISIBLE);
                } else if (model.updateStastus == 2) {
                    holder.pauseButton.setVisibility(View.VISIBLE);
                } else {
                    holder.pauseButton.setVisibility(View.GONE);
                }
            } else {
                model.updateStastus = 2;
                holder.pauseButton.setVisibility(View.VISIBLE);
            }

            // Whichever branch ran above, the progress area replaces noDownloadLayout, and
            // updateProgress fills in the bar and sizes.
            holder.noDownloadLayout.setVisibility(View.GONE);
            holder.downloadingLayout.setVisibility(View.VISIBLE);
            holder.useImage.setVisibility(View.GONE);
            holder.moneyLayout.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.VISIBLE);
            showPriceLabel(model, holder);
            updateProgress(model, holder);
        } else if (model.updateStastus == 3) {//已下载
            holder.noDownloadLayout.setVisibility(View.GONE);
            holder.downloadingLayout.setVisibility(View.GONE);
            holder.useImage.setVisibility(View.VISIBLE);
            holder.moneyLayout.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.VISIBLE);
            // A downloaded skin that is the active one for the current mode (the night skin in
            // night mode, the stored skin package by day) is applied again through SkinController.
            // Its callback saves status 4 and refreshes, after which the row shows as in use. Any
            // other downloaded skin shows the enable label and the unused icon.
            if (SkinStateManager.getInstance(context.getApplicationContext()).isNightMode()) {//夜间模式

                if (model.skinPackageName.equals("com.quavolix.skin.night")) {//夜间主题
                    // Both re-apply calls use the same callback body; the boolean is true for the
                    // night skin and false by day.
                    SkinController.getInstance(context).applyNightSkin(activity, model, true, new SkinCallback() {
                        @Override
                        public void onNitifation(Object data) {
                            model.updateStastus = 4;
                            controller.saveStatus(
                                    model,
                                    model.updateStastus);
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    holder.statusText.setText("启用");
                    holder.useImage.setBackgroundResource(R.drawable.apk_skin_unused);
                }
            } else {
                if (model.skinPackageName.equals(SkinStateManager.getInstance(context.getApplicationContext()).getSkinPackageName())) {//以启用主题
                    SkinController.getInstance(context).applySkin(activity, model, false, new SkinCallback() {
                        @Override
                        public void onNitifation(Object data) {
                            model.updateStastus = 4;
                            controller.saveStatus(
                                    model,
                                    model.updateStastus);
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    holder.statusText.setText("启用");
                    holder.useImage.setBackgroundResource(R.drawable.apk_skin_unused);
                }
            }
        } else if (model.updateStastus == 4) {//正在使用
            // Status 4 shows as in use only while the skin still matches the active one for the
            // current mode. Otherwise the row shows the enable label and the unused icon, though
            // the stored status stays 4.
            holder.noDownloadLayout.setVisibility(View.GONE);
            holder.downloadingLayout.setVisibility(View.GONE);
            holder.useImage.setVisibility(View.VISIBLE);
            holder.moneyLayout.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.VISIBLE);
            if (SkinStateManager.getInstance(context).isNightMode()) {//夜间模式
                if (model.skinPackageName.equals("com.quavolix.skin.night")) {//夜间主题
                    holder.statusText.setText("已启用");
                    holder.useImage.setBackgroundResource(R.drawable.apk_skin_used);
                } else {
                    holder.statusText.setText("启用");
                    holder.useImage.setBackgroundResource(R.drawable.apk_skin_unused);
                }
            } else {
                if (model.skinPackageName.equals(SkinStateManager.getInstance(context).getSkinPackageName())) {//以启用主题
                    holder.statusText.setText("已启用");
                    holder.useImage.setBackgroundResource(R.drawable.apk_skin_used);
                } else {
                    holder.statusText.setText("启用");
                    holder.useImage.setBackgroundResource(R.drawable.apk_skin_unused);
                }
            }
        } else if (model.updateStastus == 5) {
            // Status 5 shows the update label with the size in noDownloadLayout, where
            // PurchaseClickListener starts a download.
            holder.noDownloadLayout.setVisibility(View.VISIBLE);
            holder.downloadingLayout.setVisibility(View.GONE);
            holder.useImage.setVisibility(View.GONE);
            holder.moneyLayout.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText("更新");
            showFileSize(model, holder);
        }
    }

    /**
     * 下载取消时，重置状态
     *
     * @param model
     * @param status
     */
    final void resetSkinState(final SkinModel model, final int status) {

        // Runs in a TaskGroupHelper task. Only a status of 0 resets the model to 0 in memory and
        // stores a download state of 0, 0. Any other value, such as the 1 that
        // PurchaseClickListener passes, skips the reset, but onFinish still refreshes the list.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                try {
                    if (status == 0) {
                        model.updateStastus = 0;
                        controller.setDownloadState(model, 0, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object result) {
                notifyDataSetChanged();
            }

        });

    }

    /**
     * 开始下载
     *
     * @param model
     */
    final void startDownload(final SkinModel model) {

        // Statistics are recorded before the download starts: each source picks the page code
        // handed to SkinStatisticController, and doStatistic runs for every source.
        if (source == SOURCE_TYPE_1
                && source == SOURCE_TYPE_2) {
            StatisticsManager.recordEvent(context.getApplicationContext(), "gxzt-xzzt");
        } else if (source == SOURCE_TYPE_3) {
            EventReporter.getInstance().recordStatistic(context.getApplicationContext(), "zt-xzzt", -334, null);
        }
        if (source == SOURCE_TYPE_1) {
            SkinStatisticController.getInstance().setAction("00000",
                    "isdetail", model.skinId);
        } else if (source == SOURCE_TYPE_2) {
            SkinStatisticController.getInstance().setAction("00600",
                    "isdetail", model.skinId);
        } else if (source == SOURCE_TYPE_3) {
            EventReporter.getInstance().recordStatistic(context.getApplicationContext(), "zt-xzzt", -334, null);
            SkinStatisticController.getInstance().setAction("00400",
                    "isdetail", model.skinId);
        } else if (source == SOURCE_TYPE_4) {
            // Sources 4 and 5 share one base code and differ only in the middle argument to
            // createPageCode.
            String pageCode = SkinStatisticController.getInstance().createPageCode("00800", 1, 5);
            SkinStatisticController.getInstance().setAction(pageCode,
                    "isdetail", model.skinId);
        } else if (source == SOURCE_TYPE_5) {
            String pageCode = SkinStatisticController.getInstance().createPageCode("00800", 0, 5);
            SkinStatisticController.getInstance().setAction(pageCode,
                    "isdetail", model.skinId);
        } else if (source == SOURCE_TYPE_6) {
            SkinStatisticController.getInstance().setAction("00901",
                    "isdetail", model.skinId);
        }
        SkinStatisticController.getInstance().doStatistic(context);


        // The status becomes 1 at once, so a rebind before the save finishes already draws the
        // progress area. SkinDownloadService is told to start only in onFinish, after the download
        // state 0, 0 has been stored.
        model.updateStastus = 1;
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                controller.setDownloadState(model, 0, 0);
                return null;
            }

            @Override
            public void onFinish(Object result) {
                notifyDataSetChanged();
                SkinDownloadService.sendAction(context,
                        model, "startDownload", null);
            }
        });
    }

    /**
     * 主题启用后，更新为正在使用
     *
     * @param model
     */
    final void markInstalled(final SkinModel model) {

        // The status is set and saved inside the task, and the rebind waits for onFinish, so the
        // row switches to in use only after the save has run. SwitchSkinCallback,
        // SwitchNightSkinCallback and SwitchDefaultSkinCallback call this once SkinController has
        // applied a skin.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                model.updateStastus = 4;
                controller.saveStatus(
                        model, model.updateStastus);
                return null;
            }

            @Override
            public void onFinish(Object result) {

                notifyDataSetChanged();
            }

        });
    }

    /**
     * 添加点击事件
     *
     * @param model
     * @param holder
     * @param convertView
     */
    private void bindClickListeners(SkinModel model,
                                    ViewHolder holder, View convertView) {
        // New listeners are made on every bind, so a recycled row acts on the model at its current
        // position, and the listeners reach back into this adapter for each action. convertView is
        // not used.
        holder.noDownloadLayout.setOnClickListener(new PurchaseClickListener(this, model));

        holder.downloadingLayout.setOnClickListener(new DownloadClickListener(this, model, holder));
        holder.useImage.setOnClickListener(new SwitchClickListener(this, model));
    }

    @Override
    public int getCount() {
        return skinList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return skinList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the id, so ids change when items are inserted or removed.
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        // A new holder is built and bound only for a new view. A recycled view brings its holder
        // back from the tag, together with the strike-through paint flag set once at inflation.
        ViewHolder h = new ViewHolder();
        if (convertView == null) {
            // Inflated with a null parent, so no parent supplies layout params for the row root
            // here.
            convertView = inflater.inflate(
                    R.layout.layout_boutique_skin_item, null);
            h.bindViews(convertView);
            h.originalMoneyText.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }
        setCoinDrawables(h);
        // Every branch below applies the same white selector, so style, the last two positions and
        // one- or two-item lists end up with the same background as any other row.
        if (position == skinList.size() - 1
                || position == skinList.size() - 2) {
            // 背景
            if (style == 1) {
                SkinManager2.getInstance().setBackgroundSkin(
                        h.baseLayout, R.drawable.apk_all_white_selector);
            } else {
                SkinManager2.getInstance().setBackgroundSkin(
                        h.baseLayout,
                        R.drawable.apk_all_white_selector);
            }
        } else {
            SkinManager2.getInstance().setBackgroundSkin(
                    h.baseLayout, R.drawable.apk_all_white_selector);
        }
        if (skinList.size() == 1 || skinList.size() == 2) {
            if (style == 1) {
                SkinManager2.getInstance().setBackgroundSkin(
                        h.baseLayout, R.drawable.apk_all_white_selector);
            } else {
                SkinManager2.getInstance().setBackgroundSkin(
                        h.baseLayout,
                        R.drawable.apk_all_white_selector);
            }
        }

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) h.topLayout
                .getLayoutParams();
        // Columns alternate by position: odd positions (the right column) get 10dp on the right
        // and 5dp on the left, and even ones the reverse. Example: position 0 gets 10dp left and
        // 5dp right, position 1 gets 5dp left and 10dp right, so the outer edges are 10dp and the
        // inner gap is 5 + 5 = 10dp.
        if ((position + 1) % 2 == 0) {
            lp.rightMargin = DeviceUtils2.dpToPx(context.getApplicationContext(), 10.0F);
            lp.leftMargin = DeviceUtils2.dpToPx(context.getApplicationContext(), 5.0F);
        } else {
            lp.leftMargin = DeviceUtils2.dpToPx(context.getApplicationContext(), 10.0F);
            lp.rightMargin = DeviceUtils2.dpToPx(context.getApplicationContext(), 5.0F);
        }
        h.topLayout.requestLayout();
        // The data block under the image takes the same margins so it lines up with the top block.
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) h.dataLayout
                .getLayoutParams();
        if ((position + 1) % 2 == 0) {
            lp2.rightMargin = DeviceUtils2.dpToPx(context.getApplicationContext(), 10.0F);
            lp2.leftMargin = DeviceUtils2.dpToPx(context.getApplicationContext(), 5.0F);
        } else {
            lp2.leftMargin = DeviceUtils2.dpToPx(context.getApplicationContext(), 10.0F);
            lp2.rightMargin = DeviceUtils2.dpToPx(context.getApplicationContext(), 5.0F);
        }
        h.dataLayout.requestLayout();
        SkinModel model = skinList.get(position);
        // A null entry still takes its grid slot at the height saved in itemHeight but shows
        // nothing. If the second-to-last position has not been bound yet, itemHeight is still 0.
        if (null == model) {
            RelativeLayout.LayoutParams bgLp = (RelativeLayout.LayoutParams) h.backgroundImage
                    .getLayoutParams();
            bgLp.height = itemHeight;
            h.backgroundImage.requestLayout();
            h.backgroundImage.setVisibility(View.INVISIBLE);
            h.dataLayout.setVisibility(View.INVISIBLE);
            h.topLayout.setVisibility(View.INVISIBLE);
        } else {
            h.backgroundImage.setVisibility(View.VISIBLE);
            // Only a positive skinId gets a title, tag, status controls and click handlers; other
            // entries show the image alone.
            if (model.skinId > 0) {
                h.topLayout.setVisibility(View.VISIBLE);
                h.dataLayout.setVisibility(View.VISIBLE);
                h.titleText.setText(model.skinName);

                if (TextUtils.isEmpty(model.tag_icon)) {
                    h.tagImage.setVisibility(View.GONE);
                } else {
                    h.tagImage.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams tagImageParam = (RelativeLayout.LayoutParams) h.tagImage
                            .getLayoutParams();
                    // The tag is 54dp wide, and its height is scaled by the size ImageSizeUtils
                    // returns for the icon URL, used as width then height. Example: at density 3
                    // the width is 162px, and a 100x40 size gives 162 * 40 / 100 = 64px. Without a
                    // two-value size, the params keep whatever width and height they already had.
                    int tempWidth = DeviceUtils2.dpToPx(context, 54.0F);
                    int[] tagData = ImageSizeUtils.getImageSize(model.tag_icon);
                    if (tagData != null && tagData.length == 2) {
                        tagImageParam.width = tempWidth;
                        tagImageParam.height = (tempWidth * tagData[1])
                                / tagData[0];
                    }
                    h.tagImage.setLayoutParams(tagImageParam);
                    // All placeholder images are 0 and fading is off; the requested size equals
                    // the tag's laid-out size.
                    ImageOptions options = new ImageOptions();
                    options.placeholder = 0;
                    options.failHolder = 0;
                    options.retryHolder = 0;
                    options.bgHolder = 0;
                    options.fadeEnabled = false;
                    options.width = tagImageParam.width;
                    options.height = tagImageParam.height;
                    ImageLoader.getInstance().loadImageWithUrl(context,
                            h.tagImage, model.tag_icon, options, null);
                }
                loadSkinImage(h, model, position);
                bindStatus(model, h);
                bindClickListeners(model, h, convertView);
            } else {
                h.topLayout.setVisibility(View.INVISIBLE);
                h.dataLayout.setVisibility(View.INVISIBLE);
                // Entries without a positive id still load their image, so the cell keeps its
                // computed height.
                loadSkinImage(h, model, position);
            }
        }
        return convertView;
    }

    /**
     * 下载并应用主题
     */
    public void exchangeSkin(final SkinModel model) {
        // Free skins go straight to requestDownload with 1. Priced skins record events and then
        // open a confirmation dialog; only OK calls requestDownload with 0, and cancel just closes
        // the dialog.
        if (model.skinCoin == 0) {// 免费，直接下载
            requestDownload(model, 1);
        } else {// 兑换，弹窗确认
            if (source == SOURCE_TYPE_3) {
                EventReporter.getInstance().recordStatistic(context.getApplicationContext(), "zt-gmzt", -334, null);
            }
            EventReporter.getInstance().recordStatistic(context.getApplicationContext(), "tc-qrdh",-334, null);

            final ConfirmDialog dialog = new ConfirmDialog(activity,
                    "提示", "兑换" + model.skinName + "主题需要" + model.skinCoin + "个柚币哦，您是否确认兑换？");
            dialog.setButtonCancleText("取消")
                    .setButtonOkText("兑换")
                    .setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {

                        @Override
                        public void onOk() {
                            requestDownload(model, 0);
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

    // Called by bindStatus for rows in the progress state. It sets the bar from the downloaded
    // share of fileSize and writes the downloaded and total sizes in megabytes.
    public void updateProgress(SkinModel model, ViewHolder h) {
        try {
            // 下載进度
            int progress = (int) (model.completeSize / model.fileSize * 100.0F);
            h.progressBar.setProgress(progress);
            // Bytes are divided by 1024 * 1024; for example, 1,048,576 of 4,194,304 bytes gives 1
            // and 4 before roundTwoDecimals formats them as done M / total M. Any exception here
            // shows 0M/0M instead.
            double total = (double) model.fileSize / (double) (1024 * 1024);
            h.currentSizeText.setText(UiDateHelper
                    .roundTwoDecimals(((double) (model.completeSize) / (double) (1024 * 1024))) + "M" + "/" + UiDateHelper.roundTwoDecimals(total) + "M");

        } catch (Exception e) {
            e.printStackTrace();
            h.currentSizeText.setText("0M" + "/" + "0M");
        }
        // This refresh also reaches the optional listener.
        notifyDataSetChanged();
    }

    /**
     * 外部列表使用
     */
    public View getViewForList(final int position, View convertView, ViewGroup arg2, final List<SkinModel> mList) {
        // Same binding as getView, but for a list the caller passes in. Entries come from mList
        // and there is no null-entry placeholder. loadSkinImage still checks positions against
        // this adapter's own skinList when saving itemHeight.
        ViewHolder h = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.layout_boutique_skin_item, null);
            h.bindViews(convertView);
            h.originalMoneyText.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }
        setCoinDrawables(h);
        if (position == mList.size() - 1
                || position == mList.size() - 2) {
            // 背景
            if (style == 1) {
                SkinManager2.getInstance().setBackgroundSkin(
                        h.baseLayout, R.drawable.apk_all_white_selector);
            } else {
                SkinManager2.getInstance().setBackgroundSkin(
                        h.baseLayout,
                        R.drawable.apk_all_white_selector);
            }
        } else {
            SkinManager2.getInstance().setBackgroundSkin(
                    h.baseLayout, R.drawable.apk_all_white_selector);
        }

        if (mList.size() == 1 || mList.size() == 2) {
            if (style == 1) {
                SkinManager2.getInstance().setBackgroundSkin(
                        h.baseLayout, R.drawable.apk_all_white_selector);
            } else {
                SkinManager2.getInstance().setBackgroundSkin(
                        h.baseLayout,
                        R.drawable.apk_all_white_selector);
            }
        }

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) h.topLayout
                .getLayoutParams();
        if ((position + 1) % 2 == 0) {
            lp.rightMargin = DeviceUtils2.dpToPx(context.getApplicationContext(), 10.0F);
            lp.leftMargin = DeviceUtils2.dpToPx(context.getApplicationContext(), 5.0F);
        } else {
            lp.leftMargin = DeviceUtils2.dpToPx(context.getApplicationContext(), 10.0F);
            lp.rightMargin = DeviceUtils2.dpToPx(context.getApplicationContext(), 5.0F);
        }
        h.topLayout.requestLayout();
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) h.dataLayout
                .getLayoutParams();
        if ((position + 1) % 2 == 0) {
            lp2.rightMargin = DeviceUtils2.dpToPx(context.getApplicationContext(), 10.0F);
            lp2.leftMargin = DeviceUtils2.dpToPx(context.getApplicationContext(), 5.0F);
        } else {
            lp2.leftMargin = DeviceUtils2.dpToPx(context.getApplicationContext(), 10.0F);
            lp2.rightMargin = DeviceUtils2.dpToPx(context.getApplicationContext(), 5.0F);
        }
        h.dataLayout.requestLayout();

        SkinModel model = mList.get(position);
        if (model.skinId > 0) {
            h.topLayout.setVisibility(View.VISIBLE);
            h.dataLayout.setVisibility(View.VISIBLE);
            h.titleText.setText(model.skinName);

            if (TextUtils.isEmpty(model.tag_icon)) {
                h.tagImage.setVisibility(View.GONE);
            } else {
                h.tagImage.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams tagImageParam = (RelativeLayout.LayoutParams) h.tagImage
                        .getLayoutParams();
                int tempWidth = DeviceUtils2.dpToPx(context, 54.0F);
                int[] tagData = ImageSizeUtils.getImageSize(model.tag_icon);
                if (tagData != null && tagData.length == 2) {
                    tagImageParam.width = tempWidth;
                    tagImageParam.height = (tempWidth * tagData[1])
                            / tagData[0];
                }
                h.tagImage.setLayoutParams(tagImageParam);
                ImageOptions options = new ImageOptions();
                options.placeholder = 0;
                options.failHolder = 0;
                options.retryHolder = 0;
                options.bgHolder = 0;
                options.fadeEnabled = false;
                options.width = tagImageParam.width;
                options.height = tagImageParam.height;
                ImageLoader.getInstance().loadImageWithUrl(context,
                        h.tagImage, model.tag_icon, options, null);
            }
            loadSkinImage(h, model, position);
            bindStatus(model, h);
            bindClickListeners(model, h, convertView);
        } else {
            h.topLayout.setVisibility(View.INVISIBLE);
            h.dataLayout.setVisibility(View.INVISIBLE);
            loadSkinImage(h, model, position);
        }
        return convertView;
    }

    // SkinController makes the download or exchange request at the target size and hands back data
    // that is cast to the download URL and stored on the model; an empty URL ends the flow. If
    // SkinDownloadManager already has the file downloading or downloaded, the model becomes 3 and
    // is saved without a new download. Otherwise the network check runs with position 0, so a
    // refused permission or cancelled dialog resets the model to status 0.
    public void requestDownload(final SkinModel model, final int isExchange) {

        SkinController.getInstance(context).downloadSkin(activity,model,isExchange,downloadWidth,downloadHeight,new SkinCallback() {
            @Override
            public void onNitifation(Object data) {
                String tempUrl = (String) data;
                model.downLoadPath = tempUrl;
                if (!StringUtils.isEmpty(tempUrl)) {
                    if (source == SOURCE_TYPE_1
                            && source == SOURCE_TYPE_2) {
                        StatisticsManager.recordEvent(context, "gxzt-gmzt");
                    }
                    boolean isExit = SkinDownloadManager.getInstance().isDownloading(context,
                            model.getFileName());
                    if (isExit
                            || SkinDownloadManager.getInstance().isDownloaded(context,
                            model.getFileName())) {
                        model.updateStastus = 3;
                        controller.saveStatus(model, model.updateStastus);
                        notifyDataSetChanged();
                    } else {
                        // 网络判断
                        downloadWithNetworkCheck(model, 0);
                    }
                }
            }
        });

    }

    public void loadSkinImage(ViewHolder h, SkinModel model, int position) {
        RelativeLayout.LayoutParams bgLp = (RelativeLayout.LayoutParams) h.backgroundImage
                .getLayoutParams();
        // The cell height follows the image's aspect ratio at column width, with the size
        // ImageSizeUtils returns for img_url used as width then height. Example: itemWidth 516 and
        // a 300x400 size give 516 * 400 / 300 = 688px. With no two-value size, the cell is 104dp
        // high.
        int[] d = ImageSizeUtils.getImageSize(model.img_url);
        if (d != null && d.length == 2) {
            bgLp.height = (itemWidth * d[1]) / d[0];
        } else {
            bgLp.height = DeviceUtils2.dpToPx(context.getApplicationContext(), 104.0F);
        }
        h.backgroundImage.requestLayout();
        // Only the second-to-last position updates itemHeight, the height getView gives null
        // placeholder cells.
        if (null != skinList && position == skinList.size() - 2) {
            itemHeight = bgLp.height;
        }
        ImageOptions options = new ImageOptions();
        options.placeholder = 0;
        options.failHolder = 0;
        options.retryHolder = 0;
        options.bgHolder = 0;
        options.fadeEnabled = false;
        // Loaded with rounded corners at the exact cell size, with no placeholders or fade.
        options.cornerRadius = 10;
        options.width = itemWidth;
        options.height = bgLp.height;
        ImageLoader.getInstance().loadImageIntoView(context.getApplicationContext(),
                h.backgroundImage, model.img_url, options,
                null);
    }

    // Caches one row's views; bindViews must run once on the inflated row before any field is
    // read.
    class ViewHolder {
        private LinearLayout moneyLayout;
        private RelativeLayout noDownloadLayout;
        private LinearLayout downloadingLayout;
        private TextView currentSizeText;
        private TextView sizeText;
        private ProgressBar progressBar;
        private TextView statusText;
        private TextView titleText;
        private TextView moneyText;
        private TextView originalMoneyText;

        private LoaderImageView tagImage;
        private LoaderImageView backgroundImage;
        private ImageView useImage;
        private RelativeLayout topLayout;
        private RelativeLayout dataLayout;
        /**
         * Package-visible because DownloadPermissionCallback hides it directly when it moves a
         * status 2 or 7 model to 1.
         */
        ImageView pauseButton;// 下载图标
        private LinearLayout baseLayout;

        /**
         * Each id must exist in the row layout with the view type it is cast to.
         */
        public void bindViews(View parent) {
            moneyLayout = (LinearLayout) parent
                    .findViewById(R.id.llMoney);
            dataLayout = (RelativeLayout) parent
                    .findViewById(R.id.rl_skin_data_layout);
            topLayout = (RelativeLayout) parent.findViewById(R.id.rl_top);
            baseLayout = (LinearLayout) parent
                    .findViewById(R.id.rl_Base);
            noDownloadLayout = (RelativeLayout) parent
                    .findViewById(R.id.rl_no_download);
            downloadingLayout = (LinearLayout) parent
                    .findViewById(R.id.rl_downloading);
            sizeText = (TextView) parent.findViewById(R.id.tvSize);
            currentSizeText = (TextView) parent
                    .findViewById(R.id.tvCurrentSize);
            progressBar = (ProgressBar) parent
                    .findViewById(R.id.pb_gress);
            pauseButton = (ImageView) parent
                    .findViewById(R.id.bt_download_pause);
            backgroundImage = (LoaderImageView) parent
                    .findViewById(R.id.iv_bg);
            titleText = (TextView) parent.findViewById(R.id.tvTitle);
            moneyText = (TextView) parent.findViewById(R.id.tvMoney);
            statusText = (TextView) parent.findViewById(R.id.tvCompelete);
            useImage = (ImageView) parent.findViewById(R.id.iv_use);
            tagImage = (LoaderImageView) parent
                    .findViewById(R.id.ivTagImage);
            originalMoneyText = (TextView) parent
                    .findViewById(R.id.tvOriginMoney);
        }
    }

    /**
     * 通知刷新数据
     *
     * @see android.widget.BaseAdapter#notifyDataSetChanged()
     */
    @Override
    public void notifyDataSetChanged() {
        // Adapter observers are told first, then the optional listener; the save-and-refresh paths
        // in this class end here.
        super.notifyDataSetChanged();
        if (null != changeListener) {
            changeListener.notifyDataSetChanged();
        }
    }

    /**
     * 下载检查网络
     */
    public void downloadWithNetworkCheck(final SkinModel model,
                                          final int position) {
        // On mobile data without Wi-Fi, the user confirms in a dialog and DownloadDialogListener
        // asks for storage permission on OK; otherwise permission is requested straight away.
        // Either way, startDownload runs only after permission is granted. A denial or cancel
        // calls resetSkinState with the given position, which resets the model only when it is 0.
        if (NetworkUtils.isMobileConnected(context)
                && !NetworkUtils.isWifiConnected(context)) {

            EventReporter.getInstance().recordStatistic(context.getApplicationContext(), "tc-xz",-334, null);
            final ConfirmDialog dialog = new ConfirmDialog(activity,
                    "提示", "当前处于2g/3g网络下，下载会消耗流量，是否继续下载？");
            dialog.setButtonCancleText("取消").setButtonOkText("下载")
                    .setOnClickListener(new DownloadDialogListener(this, model, dialog, position));
            dialog.show();
        } else {

            // The activity must be a VelmefenActivity for this cast.
            SkinPermissionUtil.requestWriteStoragePermission((VelmefenActivity)activity,new PermissionCallback() {
                @Override
                public void onGranted() {
                    startDownload(model);
                }

                @Override
                public void onDenied(String permission) {
                    resetSkinState(model, position);
                }
            });
        }
    }

    public void onRelease() {

    }

    // Uses the model's fileSize when positive, else the size cached in SkinFileCache.sizeMap under
    // the file name, else 0. Bytes are divided by 1024 * 1024, so 3,145,728 bytes becomes 3 before
    // two-decimal rounding; any exception shows 0M.
    public void showFileSize(SkinModel model, ViewHolder holder) {
        try {
            float pkgSize = 0;
            if (model.fileSize > 0) {
                pkgSize = model.fileSize;
            } else {
                Integer fileSize = SkinFileCache.sizeMap.get(model
                        .getFileName());
                if (fileSize != null) {
                    pkgSize = fileSize;
                }
            }
            double totalSize = (double) pkgSize / (double) (1024 * 1024);
            holder.sizeText.setText(UiDateHelper
                    .roundTwoDecimals(totalSize) + "M");
        } catch (Exception e) {
            e.printStackTrace();
            holder.sizeText.setText("0M");
        }

    }

    // A gifted skin shows the gifted label whatever its price. Otherwise zero coins show the free
    // label and any other price shows the exchanged label.
    public void showPriceLabel(SkinModel model, ViewHolder holder) {
        if (model.is_prize) {
            holder.statusText.setText("已赠送");
        } else {
            if (model.skinCoin == 0) {
                holder.statusText.setText("免费");
            } else {
                holder.statusText.setText("已兑换");
            }
        }

    }

    // Lets the owner hear about every refresh this adapter makes, after the adapter's own
    // observers.
    public interface OnDataChangedListener {
        public void notifyDataSetChanged();
    }

}
