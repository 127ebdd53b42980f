/*
 * Binds the key-points card of the week list in the same way as the growth card, with a few
 * differences. The foot button click is handled inside this class, through handleFootClick. Button
 * clicks and exposures are logged under record id 309, and the card exposure sends the feeds
 * params for 4. The nested BabyWeekItemPointsAdapter also receives the parent adapter. Only the
 * button's title is set, not an icon. As with the growth card, dark mode reskins the background
 * and light mode registers exposure tracking on every bind.
 */
package com.oblatia.yunyu.weekchange.delegate;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.yunyu.babyweek.dratevio.utils.BiHelper;
import com.oblatia.yunyu.weekchange.R;
import com.oblatia.yunyu.weekchange.adapter.BabyWeekItemPointsAdapter;
import com.oblatia.yunyu.weekchange.manager.MotherHomeBiManager;
import com.oblatia.yunyu.weekchange.model.BabyWeekFootButtonModel;
import com.oblatia.yunyu.weekchange.model.BabyWeekPointsModel;
import com.oblatia.yunyu.weekchange.widget.WeekBaseTitleView;
import app.AppContextHolder;

public class BabyWeekPointsDelegate extends WeekChangeBaseDelegate {
    private BabyWeekItemPointsAdapter pointsAdapter;
    private ImageOptions imageOptions;

    /**
     * The inherited darkMode is set here and later drives both the reskin-or-track choice and the
     * nested adapter's mode.
     */
    public BabyWeekPointsDelegate(RecyclerView.Adapter adapter, boolean darkMode) {
        super(adapter);
        this.darkMode = darkMode;
        this.imageOptions = new ImageOptions();
        // A single color fills the retry, failure and placeholder slots, with radius 8 for rounded
        // corners.
        int color = R.color.black_f;
        this.imageOptions.retryHolder = color;
        this.imageOptions.failHolder = color;
        this.imageOptions.placeholder = color;
        this.imageOptions.radius = 8;
    }

    private void registerBi(BaseViewHolder holder) {
        MotherHomeBiManager manager = MotherHomeBiManager.INSTANCE;
        // Keys built from a prefix plus hashCode keep this delegate's card and button exposures
        // apart from those of other delegates and from each other.
        manager.trackExposure(mContext, holder.getView(R.id.bi_view), "baby_week_points_" + hashCode(), holder.getAdapterPosition(),
                new Runnable() {
                    @Override
                    public void run() {
                        // weekHost is read when the exposure fires, so a host still missing then
                        // means no feeds action.
                        if (weekHost != null) {
                            BiHelper.sendFeedsAction("1", weekHost.getFeedsParams(4));
                        }
                    }
                });
        manager.trackExposure(mContext, holder.getView(R.id.bottom_ll), "baby_week_points_button_" + hashCode(), holder.getAdapterPosition(),
                new Runnable() {
                    @Override
                    public void run() {
                        recordBiClick("1");
                    }
                });
    }

    /**
     * "1" marks a button exposure and "2" a button click. Both become "/bi_record" events with the
     * host's params for 309, and a null weekHost drops them.
     */
    private void recordBiClick(String str) {
        if (weekHost != null) {
            GaController.getInstance(AppContextHolder.getContext())
                    .onEvent("/bi_record", weekHost.getRecordParams(str, 309));
        }
    }

    /**
     * The model's uri is first turned into a jump uri by the host and only then opened by the
     * Router. With no host, there is neither navigation nor logging. The view argument is not
     * read.
     */
    private void handleFootClick(BabyWeekFootButtonModel footButton, View v) {
        if (weekHost != null) {
            Router.getInstance().open(weekHost.getJumpUri(footButton.getUri()));
            recordBiClick("2");
        }
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, MultiItemEntity multiItemEntity) {
        if (multiItemEntity instanceof BabyWeekPointsModel) {
            BabyWeekPointsModel babyWeekPointsModel = (BabyWeekPointsModel) multiItemEntity;
            if (babyWeekPointsModel == null) {
                return;
            }
            ((WeekBaseTitleView) baseViewHolder.getView(R.id.title_view)).bindData(babyWeekPointsModel.icon, babyWeekPointsModel.title, "", null, null);
            BabyWeekFootButtonModel babyWeekFootButtonModel = babyWeekPointsModel.foot_button;
            // true hides the foot button; it shows only when subtitle, title and uri are all set
            boolean z;
            if (babyWeekFootButtonModel != null) {
                if (babyWeekFootButtonModel == null) {
                    return;
                }
                baseViewHolder.setText(R.id.bottom_tv, babyWeekFootButtonModel.getTitle());
                // The lambda captures the model from this bind, so a recycled holder opens the uri
                // of whatever it shows now.
                baseViewHolder.getView(R.id.bottom_ll).setOnClickListener(v -> handleFootClick(babyWeekFootButtonModel, v));
                // Example: subtitle and title present but uri empty gives z = true, so the button
                // is gone even though its title and listener are already set.
                z = StringUtils.isEmpty(babyWeekFootButtonModel.getSubtitle()) || StringUtils.isEmpty(babyWeekFootButtonModel.getTitle()) || StringUtils.isEmpty(babyWeekFootButtonModel.getUri());
            } else {
                z = true;
            }
            baseViewHolder.setGone(R.id.bottom_ll, !z);
            RecyclerView recyclerView = (RecyclerView) baseViewHolder.getView(R.id.week_points_rv);
            // A fresh adapter is built on every bind and handed the parent adapter as well. The
            // field holds only the latest adapter.
            this.pointsAdapter = new BabyWeekItemPointsAdapter(AppContextHolder.getContext(), this.mAdapter, babyWeekPointsModel.list, this.darkMode, this.weekHost);
            recyclerView.setLayoutManager(new LinearLayoutManager(AppContextHolder.getContext()));
            recyclerView.setAdapter(this.pointsAdapter);
        }
        // Also reached for items that are not BabyWeekPointsModel, so the background or tracking
        // is applied regardless.
        if (this.darkMode) {
            SkinManager2.getInstance().setBackground(baseViewHolder.itemView, R.color.white_an);
        } else {
            registerBi(baseViewHolder);
        }
    }

    @Override
    public int getItemType() {
        // 3 is the item type this delegate claims in the multi-type list.
        return 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_delegate_baby_week_points;
    }
}
