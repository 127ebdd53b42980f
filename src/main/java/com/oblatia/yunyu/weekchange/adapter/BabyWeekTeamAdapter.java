/*
 * Shows team members, each row with a name, a job title and a round avatar loaded through
 * ImageLoader.
 */
package com.oblatia.yunyu.weekchange.adapter;

import androidx.annotation.Nullable;

import app.AppContextHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.frescopainter.PainterView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.yunyu.weekchange.R;
import com.oblatia.yunyu.weekchange.model.BabyWeekTeamContentListModel;

import java.util.List;

public class BabyWeekTeamAdapter extends BaseQuickAdapter<BabyWeekTeamContentListModel, BaseViewHolder> {
    private ImageOptions imageOptions = new ImageOptions();

    /**
     * The fail and placeholder images share the default avatar drawable, and isCircle crops each
     * avatar to a circle.
     */
    public BabyWeekTeamAdapter(@Nullable List data) {
        super(R.layout.item_baby_week_team, data);
        imageOptions.failHolder = imageOptions.placeholder = imageOptions.placeholder = R.drawable.apk_mine_photo;
        imageOptions.isCircle = true;
    }

    @Override
    public void convert(BaseViewHolder helper, BabyWeekTeamContentListModel item) {
        helper.setText(R.id.baby_change_team_name_tv, item.getName());
        helper.setText(R.id.baby_change_team_job_tv, item.getJob_title());
        // The avatar loads with the application context from AppContextHolder and the shared
        // options set in the constructor.
        ImageLoader.getInstance().loadImageIntoView(AppContextHolder.getContext(), (PainterView) helper.getView(R.id.baby_change_team_iv), item.getAvatar(), imageOptions, null);

    }


}
