/*
 * Recycler adapter for the mode-switch list. Each row shows a mode's title and icon, which
 * ModeChangeHelper provides for the row's adapter position. A row is highlighted when its model's
 * mode equals the current mode, read from the calendar router. Icons load from a url at 44dp, with
 * the default icon as placeholder and failure image; when no url is set, the default icon is used
 * directly. Each row also registers a one-time exposure keyed by its position.
 */
package com.velmefen.seeyou.ui.activity.my.mine.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol;
import com.velmefen.seeyou.ui.activity.my.ModeChangeHelper;
import com.velmefen.seeyou.ui.activity.my.mine.model.MineChangeModel;
import com.quavolix.circle.R;
import com.velmefen.seeyou.ui.widget.RadiusLoaderImageView;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;
import com.quavolix.wukong.analytics.AnalyticsAgent;
import com.quavolix.wukong.analytics.entity.BiEntity;
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder;
import analytics.exposure.ExposureListener;
import com.third.roundcorners.RoundLinearLayout;
import app.AppContextHolder;

import java.util.ArrayList;

/**
 * 模式切换adapter
 */
public class MineModeChangeAdapter extends BaseQuickAdapter<MineChangeModel, BaseViewHolder> {


    private final Activity activity;

    public MineModeChangeAdapter(Activity activity, ArrayList<MineChangeModel> mineChangeModels) {
        super(R.layout.layout_mine_change_mode_item, mineChangeModels);

        this.activity = activity;
    }

    @Override
    public void convert(BaseViewHolder holder, MineChangeModel item) {

        // The title and icon come from the mode mapped from the adapter position, but highlighting
        // compares item.mode. Both therefore rely on the list order matching ModeChangeHelper's
        // index mapping.
        int mode = ModeChangeHelper.getInstance().getModeIndex(holder.getAdapterPosition());
        String title = ModeChangeHelper.getInstance().getModeSideTitle(mode);
        holder.setText(R.id.tv_title_baby, title);

        RadiusLoaderImageView modeIv = holder.getView(R.id.mode_iv);
        String mineSidePic = ModeChangeHelper.getInstance().getModeSidePic(mode);
        // 处理模式默认图标
        int defaultRes = ModeChangeHelper.getInstance().getModeSideIcon(mode);
        // An empty url skips the image loader and falls through to the default icon.
        if (!StringUtils.isEmpty(mineSidePic)) {
            ImageOptions options = new ImageOptions();
            options.width = DeviceUtils2.dpToPx(activity, 44.0F);
            options.height = DeviceUtils2.dpToPx(activity, 44.0F);
            options.placeholderResId = defaultRes;
            options.failureResId = defaultRes;
            ImageLoader.getInstance().loadImageWithUrl(AppContextHolder.getContext(), modeIv, mineSidePic, options, null);
        } else { // 加载默认的图标
            modeIv.setImageResource(defaultRes);
        }


        // The router is created on each bind, and again in applyModeStyle, so each check reads the
        // current mode at bind time.
        CalendarRouterProtocol router = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class);
        int identifyModel = router.getIdentifyModelValue();
        // 图标处理
        if (identifyModel == item.mode) {
            modeIv.setAlpha(1.0f);
        } else {
            // Modes other than the current one are dimmed to 80% opacity; the current one stays
            // fully opaque.
            modeIv.setAlpha(0.8f);
        }
        applyModeStyle(holder, item);
        // 曝光统计

        AnalyticsAgent.trackViewDeprecated((View) holder.itemView,
                ExposureEntityBuilder.newBuilder()
                        .setActivity(activity)
                        .setExposureKey("mine_headv3_mode_change_" + holder.getAdapterPosition())
                        .setOnlyOnce(true)
                        .setExposureListener(new ExposureListener() {
                            // Nothing is reported when the exposure completes; this code only
                            // registers the view.
                            @Override
                            public void onExposureCompelete(boolean isConfirmed, String s, BiEntity biEntity) {
                            }

                            @Override
                            public boolean onInterpectExposure(String s, BiEntity biEntity) {
                                return false;
                            }

                        }).build());

    }

    /**
     * Sets background, text colour and weight on every bind, in both branches, so a recycled row
     * never keeps the style of an earlier mode.
     */
    private void applyModeStyle(BaseViewHolder holder, MineChangeModel item) {
        TextView textView = holder.getView(R.id.tv_title_baby);
        /** 设置模式选中之后的样式 */

        RoundLinearLayout rootview = holder.getView(R.id.rootview);
        int modemodel = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue();
        if (modemodel == item.mode) {
            // The selected row gets a pink tint with alpha 0x33 (51 of 255, about 20%) behind bold
            // pink text.
            rootview.setBackgroundColor(Color.parseColor("#33FF4D88"));
            textView.setTextColor(Color.parseColor("#FF4D88"));
            textView.setTypeface(null, Typeface.BOLD);
        } else {
            // Other rows get a grey tint with alpha 0x19 (25 of 255, about 10%) and normal grey
            // text.
            rootview.setBackgroundColor(Color.parseColor("#19B7B7B7"));
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setTypeface(null, Typeface.NORMAL);
        }
    }
}
