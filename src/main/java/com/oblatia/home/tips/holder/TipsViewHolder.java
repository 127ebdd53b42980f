/*
 * Binds one TipModel into a tips list row and wires its taps. findViews must run on the inflated
 * getLayoutId layout before bind, because the bind helpers dereference the cached views. bind sets
 * header and load-more visibility by position, then the text and read colors, then the image. It
 * attaches an AdClickListener to the content container and a TodayKnowledgeClickListener to
 * load-more, and finally records the show. The listeners call back into markShown and
 * markReadDelayed, and read activity and phaseData from this holder.
 */
package com.oblatia.home.tips.holder;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.home.R;
import com.oblatia.home.sybero.model.SyberoEfficacyPhaseData;
import com.oblatia.home.tips.model.TipModel;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.DeviceUtils2;

import app.AppContextHolder;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TipsViewHolder implements TipHolder<TipModel> {

    private BaseAdapter adapter;

    /**
     * Keyed by tip id. An entry means a show was already recorded for that tip, so binding the
     * same tip again adds nothing. The map lives as long as the holder.
     */
    private HashMap<Integer, Boolean> shownTips = new HashMap<>();

    /**
     * 标记提示显示或点击
     *
     * @param tip      数据
     * @param type     1为show，2为click
     * @param position 显示提示的位置索引
     */
    final void markShown(TipModel tip, int type, int position) {
        try {

            // A null tip throws here; the exception is caught and printed, so bind is not
            // interrupted.
            int tipId = tip.id;
            // Example: the first bind of tip id 7 stores 7 → true, and a later bind of id 7
            // returns here. A click (type 2) never touches the map.
            if (type == 1 && shownTips.containsKey(tipId)) {
                return;
            }

            if (type == 1) {
                shownTips.put(tipId, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Read at click time by TodayKnowledgeClickListener; while null, no phase_info is sent.
     */
    SyberoEfficacyPhaseData phaseData;

    public TipsViewHolder(Activity mContext, BaseAdapter adapter) {
        this.activity = mContext;
        this.adapter = adapter;
        // Built once per holder so the size conversion is not repeated on every bind; bindImage
        // reads its width and height.
        imageOptions = createImageOptions();
    }

    private TextView promoText;
    public TextView contentText;
    public TextView titleText;
    public LoaderImageView icon;
    private View videoIconView;
    public TextView categoryText;
    private TextView headerText;
    private View loadMoreView;
    /**
     * Package-visible so AdClickListener can reach its application context. markReadDelayed skips
     * view updates once it is finishing.
     */
    Activity activity;
    /**
     * 分割线
     */
    public View dividerView;
    private View contentContainer;
    private ImageOptions imageOptions;

    /**
     * 绑定阅读状态
     */
    private void bindReadState(TipsViewHolder holder, TipModel tip) {
        final CRModel crModel = tip.model;
        // A CRModel row shows the promo label with the model's title and content. Otherwise the
        // label is hidden and the title, read state and category come from the tip itself.
        if (crModel != null) {
            holder.titleText.setText(crModel.title);
            holder.contentText.setText(tip.model.content);
            holder.promoText.setVisibility(View.VISIBLE);
        } else {
            holder.promoText.setVisibility(View.GONE);
            holder.titleText.setText(tip.title);
            if (!tip.is_read) {
                holder.contentText.setText("未读");
                holder.titleText.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
            } else {
                holder.contentText.setText("已读");
                holder.contentText.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                holder.titleText.setTextColor(SkinManager.getInstance().getColor(R.color.black_title_read));
            }
            holder.contentText.setTextSize(12);
            // A null or empty category is set to an empty string, which clears any text left in a
            // reused row.
            holder.categoryText.setText(TextUtils.isEmpty(tip.categoryTitle) ? "" : tip.categoryTitle);
        }
    }


    /**
     * 绑定图片
     */
    private void bindImage(TipsViewHolder holder, TipModel data) {
        // type 3 is a video tip
        holder.videoIconView.setVisibility(data.type == 3?View.VISIBLE:View.GONE);
        LoaderImageView imageView = holder.icon;
        String url = null;
        final CRModel crModel = data.model;
        if (crModel != null) {
            // Requires at least one entry in crModel.images; an empty list throws out of bind,
            // because nothing here catches it.
            url = crModel.images.get(0);
        } else {
            url = data.image;
        }

        // 调整图片大小
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Every row's image box is forced to the fixed option size, whatever the source image is.
        layoutParams.width = imageOptions.width;
        layoutParams.height = imageOptions.height;
        imageView.setLayoutParams(layoutParams);
        ImageLoader.getInstance().loadImageIntoView(AppContextHolder.getContext(), imageView, url, imageOptions, null);
    }

    /**
     * 绑定头部文字
     */
    private void bindHeader(TipsViewHolder holder, List<? extends TipModel> params, int position) {
        // The header appears only at position 0, and load-more only at the last index. For a
        // 5-item list, the header shows on 0 and load-more on 4; a 1-item list shows both on
        // position 0.
        if (holder != null) {
            if (holder.headerText != null) {
                if (position == 0) {
                    holder.headerText.setText("早日好孕");
                    holder.headerText.setVisibility(View.VISIBLE);
                } else {
                    holder.headerText.setVisibility(View.GONE);
                }
            }

            // findViewById returns null for an id missing from the inflated layout, so either view
            // may be absent.
            if (params != null && holder.loadMoreView != null) {
                if (position == params.size() - 1) {
                    holder.loadMoreView.setVisibility(View.VISIBLE);
                } else {
                    holder.loadMoreView.setVisibility(View.GONE);
                }
            }
        }
    }


    private void bindClickListeners(TipsViewHolder holder, TipModel tip, int position) {
        // A new listener is attached on each bind and replaces the previous one, so a reused row's
        // tap refers to the current tip and position.
        holder.contentContainer.setOnClickListener(new AdClickListener(this, tip, holder,position));

        if (holder.loadMoreView != null) {
            holder.loadMoreView.setOnClickListener(new TodayKnowledgeClickListener(this));
        }

    }

    @Override
    public void bind(List<? extends TipModel> params, int relativePosition) {
        // relativePosition must be a valid index into params; List.get throws otherwise.
        TipModel tip = params.get(relativePosition);

        bindHeader(this, params, relativePosition);
        bindReadState(this, tip);
        bindImage(this, tip);

        bindClickListeners(this, tip, relativePosition);

        // Recorded last, after every view has been bound and wired.
        markShown(tip, TYPE_SHOW, relativePosition);
    }

    /**
     * Type codes passed to markShown: shows are deduplicated, clicks are not.
     */
    static final int TYPE_SHOW = 1;
    static final int TYPE_CLICK = 2;

    /**
     * Bound to the main looper, so the delayed runnable touches views on the UI thread whichever
     * thread posted it.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 设置为已读状态
     */
    final void markReadDelayed(TipModel tip, TipsViewHolder holder) {
        // Nothing is scheduled for a tip already read. Because is_read is set only when the
        // runnable runs, two taps within the delay each post one.
        if (tip.is_read || holder == null) {
            return;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Views are updated only while the activity is still running.
                if (!activity.isFinishing() && holder != null) {
                    if (holder.contentText != null) {
                        holder.contentText.setText("已读");
                        holder.contentText.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                    }
                    if (holder.titleText != null)
                        holder.titleText.setTextColor(SkinManager.getInstance().getColor(R.color.black_title_read));
                }

                // The flag is set even when the activity is finishing, so the model stays read for
                // later binds.
                if (tip != null)
                    tip.is_read = true;
            }
        };

        // The read state is applied one second after the tap.
        handler.postDelayed(runnable, 1000);
    }

    @Override
    public void findViews(View rootView) {
        // Each view is looked up once and cached in a field for every later bind.
        headerText = (TextView) rootView.findViewById(R.id.id_ll_tips_header);
        dividerView = rootView.findViewById(R.id.line1);
        promoText = (TextView)rootView.findViewById(R.id.tvTuiGuang);
        icon = (LoaderImageView) rootView.findViewById(R.id.ivicon);
        videoIconView = (ImageView) rootView.findViewById(R.id.icon_video);
        categoryText = (TextView)rootView.findViewById(R.id.tvCategoryTitle);
        titleText = (TextView)rootView.findViewById(R.id.tvtitle);
        contentText = (TextView)rootView.findViewById(R.id.tvcontent);
        contentContainer = rootView.findViewById(R.id.content_id);
        loadMoreView = rootView.findViewById(R.id.id_load_more);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_todaytips_sybero;
    }

    @NotNull
    protected ImageOptions createImageOptions() {
        ImageOptions options = new ImageOptions();
        options.placeholder = R.drawable.apk_quavolix_two;
        options.displayMode = 2;
        // Width and height come from fixed dp values and are converted with the application
        // context.
        options.width = DeviceUtils2.dpToPx(AppContextHolder.getContext(),103.0F);
        options.height = DeviceUtils2.dpToPx(AppContextHolder.getContext(),73.0F);
        return options;
    }

    private boolean isLoadingPhase = false;

    public void loadEfficacyPhase(Calendar end) {

        // Set before submitting, so it is already true when the task starts. The task clears it on
        // whatever thread TaskManager runs it.
        isLoadingPhase = true;
        TaskManager.getInstance().submitRunnable("getEfficacyPhaseSync", new Runnable() {
            @Override
            public void run() {
                isLoadingPhase = false;
            }
        });
    }
}
