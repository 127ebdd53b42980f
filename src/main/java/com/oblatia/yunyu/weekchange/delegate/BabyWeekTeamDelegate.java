/*
 * Binds the team card. It shows the model's title and fills the nested RecyclerView with a
 * BabyWeekTeamAdapter built from detail's content list. The card is bound only when detail exists
 * and its content list holds at least one entry.
 */
package com.oblatia.yunyu.weekchange.delegate;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.yunyu.weekchange.R;
import com.oblatia.yunyu.weekchange.adapter.BabyWeekTeamAdapter;
import com.oblatia.yunyu.weekchange.model.BabyWeekTeamContentListModel;
import com.oblatia.yunyu.weekchange.model.BabyWeekTeamListModel;
import com.oblatia.yunyu.weekchange.model.BabyWeekTeamModel;
import app.AppContextHolder;

import java.util.List;

public class BabyWeekTeamDelegate extends WeekChangeBaseDelegate {
    private ImageOptions imageOptions = new ImageOptions();

    public BabyWeekTeamDelegate(RecyclerView.Adapter adapter) {
        super(adapter);
        // The same color resource serves as retry, failure and placeholder holder, with radius 8.
        int color = R.color.black_i;
        imageOptions.retryHolder = color;
        imageOptions.failHolder = color;
        imageOptions.placeholder = color;
        imageOptions.radius = 8;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, MultiItemEntity multiItemEntity) {
        if (multiItemEntity instanceof BabyWeekTeamModel) {
            BabyWeekTeamModel babyWeekTeamModel = (BabyWeekTeamModel) multiItemEntity;
            if (babyWeekTeamModel != null) {
                BabyWeekTeamListModel babyWeekTeamListModel = babyWeekTeamModel.detail;
                // Requires detail, its content list and a size above zero. If any of these fails,
                // the holder is left as it was, so a recycled view keeps its earlier title and
                // list.
                if (babyWeekTeamListModel != null && babyWeekTeamListModel.getContent() != null && babyWeekTeamModel.detail.getContent().size() > 0) {
                    List<BabyWeekTeamContentListModel> content = babyWeekTeamModel.detail.getContent();
                    baseViewHolder.setText(R.id.title_view, babyWeekTeamModel.title);
                    RecyclerView recyclerView = (RecyclerView) baseViewHolder.getView(R.id.week_team_rv);
                    recyclerView.setLayoutManager(new LinearLayoutManager(AppContextHolder.getContext()));
                    // A new adapter is built for each bind from this model's content list.
                    recyclerView.setAdapter(new BabyWeekTeamAdapter(content));
                    return;
                }
                return;
            }
            return;
        }
    }

    @Override
    public int getItemType() {
        // 5 is the item type this delegate claims in the multi-type list.
        return 5;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_delegate_baby_week_team;
    }
}
