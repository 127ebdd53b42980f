/*
 * Builds a horizontal row of at most two equal-width banner views from the item models and
 * registers each one for one-time exposure tracking. It then binds each banner's position, image
 * and "new" badge. The root view must be set before any banner is added, because setRootView looks
 * up the container that receives them. Later calls reload skin images when the status changes to
 * -2 and derive banner sizes from the screen width.
 */
package com.velmefen.seeyou.ui.activity.my.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.velmefen.seeyou.ui.activity.my.mine.model.IsNewStatus;
import com.velmefen.seeyou.ui.activity.my.mine.model.MineItemModel;
import com.velmefen.seeyou.ui.activity.my.mine.model.MineSection;
import com.quavolix.circle.R;
import com.quavolix.wukong.analytics.AnalyticsAgent;
import com.quavolix.wukong.analytics.entity.BiEntity;
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder;
import com.quavolix.wukong.analytics.util.BiUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.sdk.core.DisplayUtils;
import analytics.exposure.ExposureListener;
import app.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能 个人中心Banner图标两列显示布局
 */
public class MineBannerGridAdapter extends BaseMineSection {
    /**
     * Assigned only in setRootView; buildBanners relies on it being non-null when it starts adding
     * views.
     */
    private LinearLayout bannerContainer;
    /**
     * Each entry carries its MineItemModel as its plain tag; bindItems and refreshBannerImages
     * read the model back from that tag.
     */
    private List<View> bannerViews = null;
    private Activity activity;
    private Fragment fragment;

    public MineBannerGridAdapter(Fragment fragment, MineSection section, List<MineItemModel> models) {
        // Allocated before buildBanners runs, because that method appends to it.
        bannerViews = new ArrayList<>();
        activity = fragment.getActivity();
        this.fragment = fragment;
        buildBanners(activity, section, models);
    }

    @Override
    public void onStatusChanged(int status) {
        // Only status -2 triggers a reload; every other status is ignored.
        if (status == -2) {
            refreshBannerImages();
        }
    }

    private void buildBanners(Activity activity, MineSection section,
                              List<MineItemModel> models) {
        setRootView(ViewFactory.from(activity)
                .getLayoutInflater()
                .inflate(R.layout.layout_mine_list, null));
        initSection(activity, section);
        // setContext is an empty override here, so this call has no effect.
        setContext(activity);
        int marginSpace = DisplayUtils.dp2px(activity, 12.0f);
        int padding = DisplayUtils.dp2px(activity, 8.0f);

        bannerContainer.setOrientation(LinearLayout.HORIZONTAL);

        // An empty list produces an empty row, but bindItems still runs over zero views.
        for (int i = 0; i < models.size(); i++) {
            final int index = i;
            // at most two banners are shown side by side
            if (index == 2) {
                break;
            }
            final MineItemModel model = models.get(index);
            View view = ViewFactory.from(activity)
                    .getLayoutInflater()
                    .inflate(R.layout.item_mine_two_banner, null);

            RoundedImageView banner = (RoundedImageView) view
                    .findViewById(R.id.iv_mine_banner);
            if (banner instanceof RoundedImageView) {
                banner.setCornerRadius(DisplayUtils.dp2px(AppContextHolder.getContext(), 8.0f));
            }
            view.setTag(model);
            bannerViews.add(view);

            // Width 0 with weight 1 makes the two banners split the row equally.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            // The first banner gets a 12dp left margin and an 8dp right gap, the second a 12dp
            // right margin, and both an 8dp bottom margin.
            if (index == 0) {
                params.setMargins(marginSpace, 0, padding, padding);
            } else {
                params.setMargins(0, 0, marginSpace, padding);
            }
            // Exposure key joins asso_id and title with "+", and tracking fires once per view.
            AnalyticsAgent.trackViewDeprecated(view, ExposureEntityBuilder.newBuilder()
                    .setFragment(fragment)
                    .setExposureKey("mine_home_grid_" + model.asso_id + "+" + model.title)
                    .setParams(BiUtil.parseParams(model.uri))
                    .setPosition(index)
                    .setOnlyOnce(true)
                    .setExposureListener(new ExposureListener() {
                        @Override
                        public boolean onInterpectExposure(String code, BiEntity biEntity) {
                            return false;
                        }

                        @Override
                        public void onExposureCompelete(boolean expStatus, String code, BiEntity biEntity) {
                            // index and model are captured per iteration, but sectionPosition is
                            // the field's value when the callback runs.
                            reportExposure("1", index, sectionPosition, model.title, model.toolsID_BI);
                        }
                    }).build());

            bannerContainer.addView(view, params);
        }
        bindItems();
    }

    @Override
    public void setContext(Context context) {
    }

    @Override
    protected int computeItemHeight(Context context, float section_width, float section_height) {
        // Height keeps the section's aspect ratio; for example a section of 300 by 150 gives 0.5,
        // so a 456px width yields 228px.
        float square = section_height / section_width;
        int rowWidth = computeItemWidth(context);
        return (int) (rowWidth * square);
    }

    @Override
    protected int computeItemWidth(Context context) {
        int marginSpace = DisplayUtils.dp2px(context, 12.0f);
        int padding = DisplayUtils.dp2px(context, 8.0f);

        // Screen width minus four 12dp margins and one 8dp gap, halved; for example 1080px at 3x
        // density gives 1080-72-72-24=912, so each banner is 456px wide.
        int squareSpace = DisplayUtils.getScreenWidth(context) - marginSpace * 2 - marginSpace * 2 - padding;
        int rowWidth = squareSpace / 2;
        return rowWidth;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void setRootView(View view) {
        super.setRootView(view);
        // Re-resolved on every root change, so the container always belongs to the current root.
        bannerContainer = view.findViewById(R.id.ll_mine_banner_content);
    }

    @Override
    public void bindItems() {
        for (int i = 0; i < bannerViews.size(); i++) {
            View view = bannerViews.get(i);
            MineItemModel model = (MineItemModel) view.getTag();
            // The stored position equals the banner's index in bannerViews, which follows the
            // model order.
            view.setTag(R.id.tag_mine_grid_view_position, i);
            bindItemView(activity, view, model, i);
            // The image URL comes from the model attached as a tag in buildBanners.
            loadImage(activity.getApplicationContext(), (RoundedImageView) view
                            .findViewById(R.id.iv_mine_banner),
                    getImageUrl(model));
            updateNewPrompt(view, model);
        }
    }

    private void updateNewPrompt(View view, MineItemModel model) {
        IsNewStatus status = IsNewStatus.getIsNewStatus(
                activity.getApplicationContext(), model.asso_id);
        // The badge shows only when a status exists, is not clicked and is up-new; every other
        // case hides it.
        if (status != null) {
            if (!status.isClick()) {
                if (status.isUpNew()) {
                    showPromptNew(view);
                } else {
                    hidePromptNew(view);
                }
            } else {
                hidePromptNew(view);
            }
        } else {
            hidePromptNew(view);
        }
    }

    /**
     * @功能 刷新格子的icon
     */
    private void refreshBannerImages() {
        // Views whose model has no skin image keep their current image.
        for (View view : bannerViews) {
            MineItemModel model = (MineItemModel) view.getTag();
            if (hasSkinImage(model)) {
                loadImage(activity.getApplicationContext(),
                        (RoundedImageView) view
                                .findViewById(R.id.iv_mine_banner),
                        getSkinImageUrl(model, 1));
            }
        }
    }

    private void showPromptNew(View view) {
        // Assumes the item layout contains prompt_new; otherwise findViewById returns null.
        view.findViewById(R.id.prompt_new).setVisibility(View.VISIBLE);
    }

    private void hidePromptNew(View view) {
        view.findViewById(R.id.prompt_new).setVisibility(View.GONE);
    }

}
