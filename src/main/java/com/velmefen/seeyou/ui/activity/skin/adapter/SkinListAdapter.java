/*
 * Binds a two-column grid of skins to layout_myskin_item rows. getView reuses a ViewHolder, sets
 * column margins by position parity and loads the preview scaled to the column width. Then
 * updateItemState picks which parts show from model.updateStastus, and bindClickListeners attaches
 * listeners for the not-downloaded area, the downloading area and the use button. Those listeners
 * and their callbacks change updateStastus on the shared SkinModel, then call notifyDataSetChanged
 * and notifySkinChanged, so a tap shows up on the next bind. downloadSkin asks for confirmation on
 * mobile data without Wi-Fi and otherwise requests storage permission and starts the download.
 */
package com.velmefen.seeyou.ui.activity.skin.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.skin.DecorationDownloadService;
import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.app.common.skin.SkinDownloadService;
import com.oblatia.app.common.skin.SkinSizeCache;
import com.oblatia.app.common.skin.SkinStatusManager;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.app.common.util.ImageSizeUtils;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.period.base.model.SkinModel;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.List;

import com.oblatia.app.common.skin.SkinStateManager;

public class SkinListAdapter extends BaseAdapter {

    /**
     * Read directly by getCount, getItem and getView; its order sets each item's grid position and
     * therefore its column.
     */
    private List<SkinModel> skinModels;
    private LayoutInflater inflater;
    /**
     * Package-private so the listener and callback classes can reach contexts, resources and
     * permission requests; downloadSkin and DownloadButtonListener cast it to VelmefenActivity.
     */
    Activity activity;
    /**
     * Pixel width of one grid column, computed once in the constructor; bindPreviewImage scales
     * preview heights from it.
     */
    private int itemWidth;
    /**
     * Persists status changes: the apply callbacks call saveStatus and DownloadConfirmListener
     * calls setDownloadState.
     */
    SkinStatusManager skinStatusManager;
    /**
     * May be null, in which case notifySkinChanged skips the notification.
     */
    private SkinCallback itemListener;

    public SkinListAdapter(Activity activity,List<SkinModel> skinModels,SkinCallback itemListener) {
        super();
        this.itemListener=itemListener;
        this.activity=activity;
        this.skinModels = skinModels;
        // Rows are inflated through ViewFactory's inflater built on the application context.
        this.inflater = ViewFactory.from(activity.getApplicationContext()).getLayoutInflater();
        this.skinStatusManager=new SkinStatusManager(activity.getApplicationContext());
        // Screen width minus 16 dp, halved: at 1080 px wide and 3x density, (1080 - 48) / 2 = 516
        // px per column.
        this.itemWidth=(DeviceUtils2.getDisplayWidth(activity)-DeviceUtils2.dpToPx(activity,16.0F))/2;
    }

    public void release(){}

    @SuppressLint("ResourceAsColor")
    private void bindCoinIcon(ViewHolder holder){
        try {
            // Sets the coin drawable on moneyText on every bind; any failure is printed and the
            // row binds without it.
            ViewUtilController.setCompoundDrawablesWithBounds(holder.moneyText, SkinManager2.getInstance().getDrawable(R.drawable.apk_coin_money), null, null, null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void updateItemState(final SkinModel model, ViewHolder holder) {
        // Picks visibility and labels from updateStastus. A status outside -1 to 7 matches no
        // branch and leaves the recycled views as the previous row set them. For status 3, binding
        // can apply a skin as a side effect.
        if(model.updateStastus==-1){
            //未下载
            holder.noDownloadLayout.setVisibility(View.VISIBLE);
            holder.downloadingLayout.setVisibility(View.GONE);
            holder.useButton.setVisibility(View.GONE);
            updateSizeText(model, holder);
            // A zero price shows "免费" (free) in completeText; any other price shows the coin count
            // in moneyText instead.
            if(model.skinCoin==0){
                holder.completeText.setVisibility(View.VISIBLE);
                holder.moneyText.setVisibility(View.GONE);
                holder.completeText.setText("免费");
            }else{
                holder.moneyText.setVisibility(View.VISIBLE);
                holder.completeText.setVisibility(View.GONE);
                holder.moneyText.setText(""+model.skinCoin);
            }
        }else if(model.updateStastus==0){
            // Status 0 hides the coin count and labels the row through updatePriceText.
            holder.noDownloadLayout.setVisibility(View.VISIBLE);
            holder.downloadingLayout.setVisibility(View.GONE);
            holder.useButton.setVisibility(View.GONE);
            holder.moneyText.setVisibility(View.GONE);
            holder.completeText.setVisibility(View.VISIBLE);
            updatePriceText(model,holder);
            updateSizeText(model, holder);
        }else if(model.updateStastus==1||model.updateStastus==2||model.updateStastus==6||model.updateStastus==7){
            //下载中
            if(model.updateStastus==6||(DecorationDownloadService.downloadTasks.get(model.getFileName())==null&&model.completeSize>0)){
                // Status 6, or bytes already present with no entry in
                // DecorationDownloadService.downloadTasks, counts as paused and is rewritten to 2.
                // For example, status 1 or 7 with completeSize 500000 and no task becomes 2 here.
                model.updateStastus=2;
                holder.pauseButton.setVisibility(View.VISIBLE);
            }else if(model.updateStastus==7){
                holder.pauseButton.setVisibility(View.VISIBLE);
            }else if(model.updateStastus==2){
                holder.pauseButton.setVisibility(View.VISIBLE);
            }else{
                // Reached for status 1 with a running task or no partial bytes, so no pause button
                // is offered.
                holder.pauseButton.setVisibility(View.GONE);
            }
            holder.noDownloadLayout.setVisibility(View.GONE);
            holder.downloadingLayout.setVisibility(View.VISIBLE);
            holder.useButton.setVisibility(View.GONE);
            holder.moneyText.setVisibility(View.GONE);
            holder.completeText.setVisibility(View.VISIBLE);
            updatePriceText(model,holder);
            updateProgress(model, holder);
        }else if(model.updateStastus==3){
            // Status 3 is downloaded but not yet marked in use. If it matches what is active (the
            // night package in night mode, the current package otherwise), binding applies it and
            // the callback moves it to 4. Otherwise the row offers "启用" (enable).
            holder.noDownloadLayout.setVisibility(View.GONE);
            holder.downloadingLayout.setVisibility(View.GONE);
            holder.useButton.setVisibility(View.VISIBLE);
            holder.moneyText.setVisibility(View.GONE);
            holder.completeText.setVisibility(View.VISIBLE);
            if(SkinStateManager.getInstance(activity.getApplicationContext()).isNightMode()){
                if(model.skinPackageName.equals("com.quavolix.skin.night")){
                        // applySkinNoPrompt gets true here, while ActionClickListener's day-mode
                        // call passes false.
                        SkinController.getInstance(activity).applySkinNoPrompt(activity,model,true,new SkinCallback() {
                            @Override
                            public void onNitifation(Object obj) {
                                // The status is set before saving and notifying because
                                // saveStatus takes the new value, and the rebind must draw
                                // status 4 instead of applying the skin again.
                                model.updateStastus=4;
                                skinStatusManager.saveStatus(model,model.updateStastus);
                                notifyDataSetChanged();
                                notifySkinChanged(model);
                            }
                        });
                }else{
                    //启用
                    holder.completeText.setText("启用");
                    holder.useButton.setBackgroundResource(R.drawable.apk_skin_unused);
                }
            }else{
                if(model.skinPackageName.equals(SkinStateManager.getInstance(activity.getApplicationContext()).getSkinPackageName())){
                    // applySkin gets false here, while the taps in ActionClickListener pass true.
                    SkinController.getInstance(activity).applySkin(activity,model, false, new SkinCallback() {
                        @Override
                        public void onNitifation(Object obj) {
                            // Same order as the callback above: status first, then save, refresh
                            // and notify.
                            model.updateStastus=4;
                            skinStatusManager.saveStatus(model,model.updateStastus);
                            notifyDataSetChanged();
                            notifySkinChanged(model);
                        }
                    });
                }else{
                    //启用
                    holder.completeText.setText("启用");
                    holder.useButton.setBackgroundResource(R.drawable.apk_skin_unused);
                }
            }
        }else if(model.updateStastus==4){
             // Status 4 shows "已启用" (enabled) with the used background only for the active skin:
             // the night package in night mode, the current package otherwise. Any other status-4
             // skin shows "启用" with the unused background.
             holder.noDownloadLayout.setVisibility(View.GONE);
            holder.downloadingLayout.setVisibility(View.GONE);
            holder.useButton.setVisibility(View.VISIBLE);
            holder.moneyText.setVisibility(View.GONE);
            holder.completeText.setVisibility(View.VISIBLE);
            if(SkinStateManager.getInstance(activity.getApplicationContext()).isNightMode()){
                if(model.skinPackageName.equals("com.quavolix.skin.night")){
                    holder.completeText.setText("已启用");
                    holder.useButton.setBackgroundResource(R.drawable.apk_skin_used);
                }else{
                    //启用
                    holder.completeText.setText("启用");
                    holder.useButton.setBackgroundResource(R.drawable.apk_skin_unused);
                }
            }else{
                if(model.skinPackageName.equals(SkinStateManager.getInstance(activity.getApplicationContext()).getSkinPackageName())){
                    holder.completeText.setText("已启用");
                    holder.useButton.setBackgroundResource(R.drawable.apk_skin_used);
                }else{
                    //启用
                    holder.completeText.setText("启用");
                    holder.useButton.setBackgroundResource(R.drawable.apk_skin_unused);
                }
            }
        }else if(model.updateStastus==5){
            // Status 5 reuses the not-downloaded area with the "更新" (update) label and the
            // download size, so DownloadClickListener can start a new download.
            holder.noDownloadLayout.setVisibility(View.VISIBLE);
            holder.downloadingLayout.setVisibility(View.GONE);
            holder.useButton.setVisibility(View.GONE);
            holder.moneyText.setVisibility(View.GONE);
            holder.completeText.setVisibility(View.VISIBLE);
            holder.completeText.setText("更新");
            updateSizeText(model, holder);
        }
    }

    /**
     * 绑定下载按钮的点击事件
     * @param model
     * @param holder
     */
    private void bindClickListeners(SkinModel model, ViewHolder holder) {
        //未下载的状态
        holder.noDownloadLayout.setOnClickListener(new DownloadClickListener(this,model));
        //下载中的状态
        holder.downloadingLayout.setOnClickListener(new DownloadButtonListener(this,model,holder));
        // Each call replaces whatever listeners a recycled row held for its previous model with
        // ones bound to this model.
        holder.useButton.setOnClickListener(new ActionClickListener(this,model));
    }

    /**
     * 更新进度条
     * @param model
     * @param holder
     */
    public void updateProgress( SkinModel model, ViewHolder holder) {
        // Progress uses the byte counts directly; the text shows both sizes in MB after
        // roundTwoDecimals. For example, completeSize 1048576 and fileSize 4194304 give 1 and 4
        // before rounding. Any exception falls back to "0M/0M".
        try{
            //下载进度（百分比）
            int compelete=(int)(model.completeSize/model.fileSize*100.0f);
            holder.progressBar.setProgress(compelete);
            String currentSize= String.valueOf(UiDateHelper.roundTwoDecimals(Double.valueOf(model.completeSize/(1024.0*1024))));
            String totalSize= String.valueOf(UiDateHelper.roundTwoDecimals(Double.valueOf(model.fileSize/(1024.0*1024))));
            holder.currentSizeText.setText(currentSize+"M/"+totalSize+"M");
        }catch (Exception e){
            e.printStackTrace();
            holder.currentSizeText.setText("0M/0M");
        }
    }

    public void bindPreviewImage(ViewHolder holder, SkinModel model) {
        // Sets the preview height from the image's aspect ratio at the column width, treating
        // size[0] as width and size[1] as height. Size {400, 600} with a 516 px column gives 516 *
        // 600 / 400 = 774 px. Without a two-element size the height is 100 dp.
        RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)holder.previewImage.getLayoutParams();
        int[] size= ImageSizeUtils.getImageSize(model.img_url);
        if(size==null||size.length!=2){
            params.height=DeviceUtils2.dpToPx(activity.getApplicationContext(),100.0F);
        }else{
            params.height=(itemWidth*size[1])/size[0];
        }

        if(!StringUtils.isEmpty(model.img_url)) {
            ImageOptions options = new ImageOptions();
            // The request is sized to the column width and computed height with no fade, using
            // black_f as the placeholder.
            options.placeholderResId = R.color.black_f;
            options.placeholder = 0;
            options.failureResId = 0;
            options.emptyResId = 0;
            options.fadeEnabled = false;
            options.width = itemWidth;
            options.height = params.height;
            ImageLoader.getInstance().loadImageWithUrl(activity.getApplicationContext(), holder.previewImage, model.img_url, options, null);
        }else{
            // An empty URL skips loading and paints the preview with the black_f color.
            SkinManager2.getInstance().setImageColor(holder.previewImage,R.color.black_f);
        }
    }

    @Override
    public int getCount() {
        return skinModels.size();
    }

    @Override
    public Object getItem(int position) {
        return skinModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // A new holder is built on each call but replaced by the tagged one when convertView
            // is recycled; only freshly inflated rows run bindViews.
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_myskin_item, null);
                holder.bindViews(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            bindCoinIcon(holder);

            // Every branch here applies the same selector, so each row gets apk_all_white_selector
            // whatever its position.
            if (position == skinModels.size() - 1 || position == skinModels.size() - 2) {
                SkinManager2.getInstance().applyBackground(holder.rootLayout, R.drawable.apk_all_white_selector);
            } else if (position == 0 || position == 1) {
                SkinManager2.getInstance().applyBackground(holder.rootLayout, R.drawable.apk_all_white_selector);
            } else {
                SkinManager2.getInstance().applyBackground(holder.rootLayout, R.drawable.apk_all_white_selector);
            }
            if (skinModels.size() == 1 || skinModels.size() == 2) {
                SkinManager2.getInstance().applyBackground(holder.rootLayout, R.drawable.apk_all_white_selector);
            }

            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.topLayout.getLayoutParams();
            // Parity picks the column: even positions are left, odd are right. Position 1 gives (1
            // + 1) % 2 == 0, so it is in the right column with 10 dp on the right and 5 dp on the
            // left.
            if ((position + 1) % 2 == 0) {
                //右边的
                layoutParams1.rightMargin = DeviceUtils2.dpToPx(activity.getApplicationContext(), 10.0F);
                layoutParams1.leftMargin = DeviceUtils2.dpToPx(activity.getApplicationContext(), 5.0F);
            } else {
                //左边的
                layoutParams1.leftMargin = DeviceUtils2.dpToPx(activity.getApplicationContext(), 10.0F);
                layoutParams1.rightMargin = DeviceUtils2.dpToPx(activity.getApplicationContext(), 5.0F);
            }
            // requestLayout makes the changed margins take effect on a recycled row.
            holder.topLayout.requestLayout();

            // The data area below gets the same column margins as the top area.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.skinDataLayout.getLayoutParams();
            if ((position + 1) % 2 == 0) {
                //右边的
                layoutParams.rightMargin = DeviceUtils2.dpToPx(activity.getApplicationContext(), 10.0F);
                layoutParams.leftMargin = DeviceUtils2.dpToPx(activity.getApplicationContext(), 5.0F);
            } else {
                //左边的
                layoutParams.leftMargin = DeviceUtils2.dpToPx(activity.getApplicationContext(), 10.0F);
                layoutParams.rightMargin = DeviceUtils2.dpToPx(activity.getApplicationContext(), 5.0F);
            }
            holder.skinDataLayout.requestLayout();

            final SkinModel model = skinModels.get(position);
            // Rows with skinId 0 or less hide both areas with INVISIBLE, which keeps their space
            // so the cell keeps its height. Only the preview is bound for them, and they get no
            // new listeners.
            if(model.skinId>0) {
                holder.topLayout.setVisibility(View.VISIBLE);
                holder.skinDataLayout.setVisibility(View.VISIBLE);
                holder.titleText.setText(model.skinName);
                bindPreviewImage(holder, model);
                Logger2.infoLegacy("SkinDownloadType:  "+model.updateStastus+"  位置： "+position);
                updateItemState(model, holder);
                // 绑定事件
                bindClickListeners(model, holder);
            }else{
                holder.topLayout.setVisibility(View.INVISIBLE);
                holder.skinDataLayout.setVisibility(View.INVISIBLE);
                bindPreviewImage(holder, model);
            }
        }catch (Exception e){
            // Any binding failure is printed and the partly bound convertView is still returned.
            e.printStackTrace();
        }
        return convertView;
    }


    /**
     * Caches a row's views after a single findViewById pass; getView stores it as the row's tag.
     */
    class ViewHolder {

        private LoaderImageView previewImage;
        private RelativeLayout topLayout;
        private RelativeLayout noDownloadLayout;
        private RelativeLayout skinDataLayout;
        private LinearLayout downloadingLayout;
        private TextView titleText;
        private TextView sizeText;
        private TextView currentSizeText;
        private TextView moneyText;
        private TextView completeText;
        private ProgressBar progressBar;
        private ImageView useButton;
        private LinearLayout rootLayout;
        /**
         * Package-private because DownloadResumeGrantedCallback hides it directly.
         */
        ImageView pauseButton;
        public void bindViews(View view) {
            // Each cast must match the widget type in layout_myskin_item, or a ClassCastException
            // is thrown and caught in getView.
            rootLayout=(LinearLayout)view.findViewById(R.id.rl_Base);
            topLayout = (RelativeLayout) view.findViewById(R.id.rl_top);
            skinDataLayout = (RelativeLayout) view.findViewById(R.id.rl_skin_data_layout);
            noDownloadLayout = (RelativeLayout) view.findViewById(R.id.rl_no_download);
            downloadingLayout = (LinearLayout) view.findViewById(R.id.rl_downloading);
            sizeText = (TextView) view.findViewById(R.id.tvSize);
            currentSizeText=(TextView)view.findViewById(R.id.tvCurrentSize);
            progressBar = (ProgressBar) view.findViewById(R.id.pb_gress);
            pauseButton=(ImageView)view.findViewById(R.id.bt_download_pause);
            previewImage = (LoaderImageView) view.findViewById(R.id.iv_bg);
            titleText = (TextView) view.findViewById(R.id.tvTitle);
            moneyText = (TextView) view.findViewById(R.id.tvMoney);
            completeText = (TextView) view.findViewById(R.id.tvCompelete);
            useButton = (ImageView) view.findViewById(R.id.iv_use);
        }
    }

    /**
     * On mobile data without Wi-Fi, opens a confirm dialog whose listener receives postion.
     * Otherwise it requests write-storage permission and, on grant, does what
     * DownloadConfirmGrantedCallback does except close a dialog. postion is used only in the
     * dialog branch.
     */
    public void downloadSkin(SkinModel model, int postion){

        if (NetworkUtils.isMobileConnected(activity.getApplicationContext()) && !NetworkUtils.isWifiConnected(activity.getApplicationContext())) {
            // The message warns that a 2G/3G download uses mobile data and asks whether to
            // continue; the buttons read cancel and download.
            String desp = "当前处于2g/3g网络下，下载会消耗流量，是否继续下载？";
            String caption = "提示";
            ConfirmDialog dialog = new ConfirmDialog(activity, caption, desp);
            dialog.setButtonCancleText("取消");
            dialog.setButtonOkText("下载");
            dialog.setOnClickListener(new DownloadConfirmListener(this,model,dialog,postion));
            dialog.show();
        } else {
            SkinPermissionUtil.requestWriteStoragePermission(((VelmefenActivity)activity), new PermissionCallback() {
                @Override
                public void onGranted() {
                    AppStatisticsController.getInstance().setAction("00700", "isdetail", model.skinId);
                    AppStatisticsController.getInstance().doStatistic(activity);
                    // Status 1 is set before the refresh and before "startDownload" reaches
                    // SkinDownloadService, so the row switches to the downloading layout at once.
                    model.updateStastus=1;
                    notifyDataSetChanged();
                    notifySkinChanged(model);
                    SkinDownloadService.handleAction(activity.getApplicationContext(), model, "startDownload",null);
                }

                // A denial leaves the status as it was.
                @Override
                public void onDenied(String permission) {

                }
            });

        }
    }

    /**
     * Shows the package size in MB. A fileSize that is not above zero is replaced by the
     * SkinSizeCache entry for the file name. A missing entry throws, and the text becomes "0M".
     * For example, 2621440 bytes is 2.5 before rounding.
     */
    public void updateSizeText(SkinModel model, ViewHolder holder) {

        try {
            float fileSize= model.fileSize;
            if(!(fileSize>0.0f)){
                fileSize= SkinSizeCache.sizes.get(model.getFileName()).intValue();
            }
            String currentSize= String.valueOf(UiDateHelper.roundTwoDecimals(Double.valueOf(fileSize/(1024.0*1024.0))));
            holder.sizeText.setText(currentSize+"M");
        }catch (Exception e){
            e.printStackTrace();
            holder.sizeText.setText("0M");
        }
    }

    public void updatePriceText(SkinModel model, ViewHolder holder) {

        // is_prize wins over the price: a prize skin reads "已赠送" (gifted) even with a non-zero
        // skinCoin. Otherwise 0 coins reads "免费" (free) and any other price "已兑换" (redeemed).
        if(model.is_prize){
            holder.completeText.setText("已赠送");
        }else if(model.skinCoin==0){
            holder.completeText.setText("免费");
        }else{
            holder.completeText.setText("已兑换");
        }

    }

    public void notifySkinChanged(SkinModel model){
        // Forwards the changed model to the item listener given to the constructor; each status
        // change in the listeners and callbacks ends here.
        if(itemListener!=null){
            itemListener.onNitifation(model);
        }
    }
}
