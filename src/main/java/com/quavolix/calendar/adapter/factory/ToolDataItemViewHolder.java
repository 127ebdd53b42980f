/*
 * Binds a regular tool tile: a title capped at six characters, a new badge, an icon sized to the
 * icon view, an exposure report for the tool's uri, an optional tip and a click listener. The
 * badge needs the server flag and a stored new_time that differs from the tool's current one. The
 * stored value is read first from a per-holder map, then from PregnancyToolPrefs. When the host is
 * a PregnancyToolActivity, its wallet also receives the crModel and position on each bind.
 */
package com.quavolix.calendar.adapter.factory;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.tool.PregnancyToolActivity;
import com.quavolix.calendar.activity.tool.PregnancyToolPrefs;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.mananger.IdentifyModeManager;
import com.quavolix.calendar.model.ToolModel;
import com.quavolix.calendar.procotol.Calendar2ToolStub;
import com.quavolix.calendar.procotol.PregnancyCalendarStub;
import com.quavolix.crsdk.wallet.PregnancyToolActivityWallet;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

/**
 * This class represents the customized holder pattern for data item. <br>
 * It declares the hook methods for binding the data: <br>
 * {@link #bind(ToolModel, int)} bind the data and the UI views together.
 *
 */
public class ToolDataItemViewHolder extends BaseViewHolder<ToolModel> {
    /**
     * Reused on every bind; its width and height are overwritten with the icon view's layout size
     * before each load.
     */
    private ImageOptions imageOptions = new ImageOptions();
    private View rootView;
    private LoaderImageView iconView;
    private TextView titleView;
    private TextView newBadge;
    /**
     * Package-visible so ToolItemClickListener can reach the host activity.
     */
    final Activity activity;

    /**
     * Per-holder cache of stored new_time values keyed by tool_ plus the tool id, created lazily
     * by getNewTimeCache.
     */
    private ArrayMap<String, String> newTimeCache;

    public ToolDataItemViewHolder(View itemView, Activity activity) {
        super(itemView);
        rootView = itemView.findViewById(R.id.item_root);
        iconView = (LoaderImageView) itemView.findViewById(R.id.id_image);
        titleView = (TextView) itemView.findViewById(R.id.id_text);
        newBadge = (TextView) itemView.findViewById(R.id.id_new);
        this.activity = activity;
    }

    /**
     * 宝宝记工具 显示tips
     */
    private void showBaobaojiTip(ToolModel data) {
        IdentifyModeManager identifyModeManager = CalendarController2.getInstance().getCycleManager();

        // The tip applies only when the cycle manager exists, is in mode three and the tool's uri
        // contains the baobaoji tools path.
        if (identifyModeManager != null
                && identifyModeManager.isModeThree()
                && data.getUri() != null
                && data.getUri().contains("/tools/baobaoji")
        ) {
            // The tag marks this view for the tip, and the layout listener checks it before
            // showing anything.
            itemView.setTag(R.id.tool_tag_id, true);
            itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The == test holds because the autoboxed true stored above is Boolean.TRUE.
                    // The listener stays attached and checks again on each layout pass until the
                    // tag is TRUE and the activity is alive. It then shows the tip and removes
                    // itself, so each listener shows the tip at most once.
                    if (itemView.getTag(R.id.tool_tag_id) == Boolean.TRUE && (activity != null && !activity.isDestroyed())) {
                        Logger2.debug("lgr", "Show bbj tool tip for tool");
                        ProtocolInterpreter.getDefault().create(PregnancyCalendarStub.class).showBaobaojiToolTip(activity, itemView);
                        itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    private ArrayMap<String, String> getNewTimeCache() {
        if (newTimeCache == null) {
            newTimeCache = new ArrayMap<>();
        }
        return newTimeCache;
    }

    private boolean isNewTool(ToolModel data) {
        // For example, id 12 gives key tool_12; a stored value of 100 with a new_time of 120
        // counts as new, while a stored value of 120 does not.
        String cacheKey = "tool_" + data.getId();
        // 以内存作为优先查询
        if (getNewTimeCache().containsKey(cacheKey)) {
            String cacheNewTime = getNewTimeCache().get(cacheKey);
            return !data.getNew_time().equals(cacheNewTime);
        }

        // 本地缓存，看下是否有新的
        String localNewTime = PregnancyToolPrefs.getInstance().getValue(cacheKey);
        // A missing or empty stored value means the tool is not treated as new, whatever its
        // new_time.
        if (StringUtils.isNotEmpty(localNewTime)) {
            // 加入缓存
            if (!getNewTimeCache().containsKey(cacheKey)) {
                getNewTimeCache().put(cacheKey, localNewTime);
            }
            return !data.getNew_time().equals(localNewTime);
        }

        return false;
    }

    @Override
    public void bind(final ToolModel data, final int position) {
        // The full, untruncated title is kept as a tag on the root view.
        rootView.setTag(R.id.trace_data, data.getTitle());
        String name = "";
        if (!StringUtils.isEmpty(data.getTitle())) {
            name = data.getTitle();
        }
        // Titles longer than six characters keep five plus an ellipsis, so ABCDEFG becomes
        // ABCDE...; a title of exactly six characters is shown whole.
        if (name.length() > 6) {
            name = name.substring(0, 5) + "...";
        }
        titleView.setText(name);
        // The badge needs the flag to equal the string true exactly. That is checked first, so
        // isNewTool and its caches run only for flagged tools.
        boolean isNew = data.getIs_new().equals("true") && isNewTool(data);
        newBadge.setVisibility(isNew ? View.VISIBLE : View.GONE);


        ViewGroup.LayoutParams params = iconView.getLayoutParams();
        imageOptions.width = params.width;
        imageOptions.height = params.height;
        ImageLoader.getInstance().loadImageWithUrl(iconView.getContext(), iconView, data.getIcon(), imageOptions, null);
        // 上报曝光
        ProtocolInterpreter.getDefault().create(Calendar2ToolStub.class).exposureTools(data.getUri());
        // Only show_tips_type 1 runs the tip check.
        if (data.getShow_tips_type() == 1) {
            showBaobaojiTip(data);
        }

        // The listener keeps the position passed to this bind.
        rootView.setOnClickListener(new ToolItemClickListener(this, position));

        try {
            // Wallet calls happen only for a PregnancyToolActivity host; exceptions are printed
            // and bind finishes normally.
            if (activity instanceof PregnancyToolActivity) {
                PregnancyToolActivityWallet.StockParams stockParams = new PregnancyToolActivityWallet.StockParams();
                stockParams.crModel = data.crModel;
                stockParams.position = position;
                ((PregnancyToolActivity) activity).getWallet().callWallet(3, stockParams, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
