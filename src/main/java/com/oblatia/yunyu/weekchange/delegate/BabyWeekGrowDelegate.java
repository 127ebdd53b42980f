/*
 * Binds the growth card of a multi-type week list. Each call to convert fills the title, shows or
 * hides a foot button, and puts a fresh BabyWeekItemGrowAdapter for the model's list into the
 * nested RecyclerView. The image options set up in the constructor style the foot button icon, and
 * a click on the button goes through FootButtonClickListener, which calls back into recordBiClick.
 * In light mode each bind registers exposure tracking for the card and for the button. In dark
 * mode the card background is reskinned instead and nothing is tracked.
 */
package com.oblatia.yunyu.weekchange.delegate;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.frescopainter.PainterView;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.yunyu.babyweek.dratevio.utils.BiHelper;
import com.oblatia.yunyu.weekchange.R;
import com.oblatia.yunyu.weekchange.adapter.BabyWeekItemGrowAdapter;
import com.oblatia.yunyu.weekchange.manager.MotherHomeBiManager;
import com.oblatia.yunyu.weekchange.model.BabyWeekFootButtonModel;
import com.oblatia.yunyu.weekchange.model.BabyWeekGrowModel;
import com.oblatia.yunyu.weekchange.widget.WeekBaseTitleView;
import app.AppContextHolder;

public class BabyWeekGrowDelegate extends WeekChangeBaseDelegate {
    private BabyWeekItemGrowAdapter growAdapter;
    private ImageOptions imageOptions;

    /**
     * darkMode is stored on the inherited field before any bind. convert reads it both to pick
     * between reskinning and tracking and to pass it to the nested adapter.
     */
    public BabyWeekGrowDelegate(RecyclerView.Adapter adapter, boolean darkMode) {
        super(adapter);
        this.darkMode = darkMode;
        ImageOptions imageOptions = new ImageOptions();
        this.imageOptions = imageOptions;
        // One color resource serves as the retry, failure and placeholder holder, so the icon area
        // shows a single flat color until the image arrives, with corners rounded by radius 8.
        int color = R.color.black_f;
        imageOptions.retryHolder = color;
        imageOptions.failHolder = color;
        imageOptions.placeholder = color;
        imageOptions.radius = 8;
    }

    /**
     * Each exposure key joins a fixed prefix with this delegate's hashCode, so two delegate
     * instances never share keys. The card key and the button key also differ by prefix, so each
     * view is tracked on its own.
     */
    private void registerBi(BaseViewHolder baseViewHolder) {
        MotherHomeBiManager.INSTANCE.trackExposure(this.mContext, baseViewHolder.getView(R.id.bi_view), "baby_week_grow_" + hashCode(), baseViewHolder.getAdapterPosition(), new Runnable() {
            @Override
            public void run() {
                // weekHost is checked when the exposure callback fires, not when it is registered,
                // so a host that is still null at that moment sends nothing.
                if (BabyWeekGrowDelegate.this.weekHost != null) {
                    BiHelper.sendFeedsAction("1", BabyWeekGrowDelegate.this.weekHost.getFeedsParams(3));
                }
            }
        });
        MotherHomeBiManager.INSTANCE.trackExposure(this.mContext, baseViewHolder.getView(R.id.bottom_ll), "baby_week_grow_button_" + hashCode(), baseViewHolder.getAdapterPosition(), new Runnable() {
            @Override
            public void run() {
                BabyWeekGrowDelegate.this.recordBiClick("1");
            }
        });
    }

    /**
     * Left at package access so FootButtonClickListener can log "2" on a click. Here the button
     * exposure logs "1". Both are sent as "/bi_record" events with the host's record params for
     * 305, and nothing is sent while weekHost is null.
     */
    final void recordBiClick(String str) {
        if (this.weekHost != null) {
            GaController.getInstance(AppContextHolder.getContext()).onEvent("/bi_record", this.weekHost.getRecordParams(str, 305));
        }
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, MultiItemEntity multiItemEntity) {
        if (multiItemEntity instanceof BabyWeekGrowModel) {
            BabyWeekGrowModel babyWeekGrowModel = (BabyWeekGrowModel) multiItemEntity;
            if (babyWeekGrowModel == null) {
                return;
            }
            ((WeekBaseTitleView) baseViewHolder.getView(R.id.title_view)).bindData(babyWeekGrowModel.icon, babyWeekGrowModel.title, "", null, null);
            BabyWeekFootButtonModel babyWeekFootButtonModel = babyWeekGrowModel.foot_button;
            // true hides the foot button; it shows only when subtitle, title and uri are all set
            boolean z;
            if (babyWeekFootButtonModel != null) {
                if (babyWeekFootButtonModel == null) {
                    return;
                }
                ImageLoader.getInstance().loadImageIntoView(AppContextHolder.getContext(), (PainterView) baseViewHolder.getView(R.id.bottom_icon_iv), babyWeekFootButtonModel.getIcon(), this.imageOptions, null);
                baseViewHolder.setText(R.id.bottom_tv, babyWeekFootButtonModel.getTitle());
                // A new listener is built on every bind, holding this delegate and the button
                // model just bound, so a recycled holder always clicks through to its current
                // model.
                baseViewHolder.getView(R.id.bottom_ll).setOnClickListener(new FootButtonClickListener(this, babyWeekFootButtonModel));
                // Example: title and uri set but subtitle empty gives z = true, so the button is
                // hidden even though its text, icon and listener were already applied above.
                z = StringUtils.isEmpty(babyWeekFootButtonModel.getSubtitle()) || StringUtils.isEmpty(babyWeekFootButtonModel.getTitle()) || StringUtils.isEmpty(babyWeekFootButtonModel.getUri());
            } else {
                z = true;
            }
            baseViewHolder.setGone(R.id.bottom_ll, !z);
            RecyclerView recyclerView = (RecyclerView) baseViewHolder.getView(R.id.week_grow_rv);
            // A new adapter is built on every bind, and the field keeps only the most recent one
            // when several grow cards are bound.
            this.growAdapter = new BabyWeekItemGrowAdapter(AppContextHolder.getContext(), babyWeekGrowModel.list, this.darkMode, this.weekHost);
            recyclerView.setLayoutManager(new LinearLayoutManager(AppContextHolder.getContext()));
            recyclerView.setAdapter(this.growAdapter);
        }
        // Runs even when the item is not a BabyWeekGrowModel, so the background or tracking still
        // applies to the holder.
        if (this.darkMode) {
            SkinManager2.getInstance().setBackground(baseViewHolder.itemView, R.color.white_an);
        } else {
            registerBi(baseViewHolder);
        }
    }

    @Override
    public int getItemType() {
        // 2 is the item type this delegate claims in the multi-type list.
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_delegate_baby_week_grow;
    }
}
