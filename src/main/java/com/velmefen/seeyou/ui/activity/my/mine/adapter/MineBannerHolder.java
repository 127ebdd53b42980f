/*
 * Builds the banner section of the mine page with one inflated item view per model. Each view is
 * tagged with its model, given rounded corners and margins, registered for a one-time exposure
 * report, and added to the banner container. After building, refreshItems walks the stored views
 * in order. For each one it binds the item, loads its image, and shows or hides the new badge from
 * IsNewStatus. loadBannerImages shares the same view list and reloads only the images that need it
 * when onStateChanged receives -2.
 */
package com.velmefen.seeyou.ui.activity.my.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.velmefen.seeyou.ui.activity.my.mine.model.IsNewStatus;
import com.velmefen.seeyou.ui.activity.my.mine.model.MineItemModel;
import com.velmefen.seeyou.ui.activity.my.mine.model.MineSection;
import com.quavolix.circle.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.sdk.core.DeviceUtils2;
import com.quavolix.wukong.analytics.AnalyticsAgent;
import com.quavolix.wukong.analytics.entity.BiEntity;
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder;
import analytics.exposure.ExposureListener;
import com.quavolix.wukong.analytics.util.BiUtil;
import app.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

public class MineBannerHolder extends BaseMineSection {

    /**
     * Item views in list order. Each view's default tag is its MineItemModel, which
     * loadBannerImages and refreshItems read back.
     */
    private List<View> bannerViews = null;
    private Activity activity;
    private LinearLayout bannerContent;
    private Fragment fragment;


    public MineBannerHolder(Fragment fragment,MineSection mineSection, List<MineItemModel> list) {
        bannerViews = new ArrayList<>();
        activity = fragment.getActivity();
        this.fragment=fragment;
        buildBannerItems(activity, mineSection, list);
    }

    /**
     * Relies on the default tag still holding the model, which refreshItems keeps by storing the
     * position under a separate key. Only items accepted by needsImageReload are reloaded, with
     * image type 1.
     */
    private void loadBannerImages() {
        for (View convertView : bannerViews) {
            MineItemModel itemModel = (MineItemModel) convertView.getTag();
            if (needsImageReload(itemModel)) {
                RoundedImageView iv_mine_banner = convertView.findViewById(R.id.iv_mine_banner);
                loadImage(activity.getApplicationContext(), iv_mine_banner, getImageUrlByType(itemModel, 1));
            }
        }
    }

    private void hideNewPrompt(View itemView) {
        itemView.findViewById(R.id.prompt_new).setVisibility(View.GONE);
    }

    private void buildBannerItems(Activity activity, MineSection mineSection, List<MineItemModel> list) {
        View view = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.layout_mine_list, null);
        setRootView(view);
        initSection(activity, mineSection);
        // Counts items in list order. The value is copied into finalPosition because the anonymous
        // listener needs an effectively final value.
        int position = 0;
        for (final MineItemModel itemModel : list) {
            View convertView = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.item_mine_banner, null);
            RoundedImageView iv_mine_banner = convertView.findViewById(R.id.iv_mine_banner);
            if (iv_mine_banner instanceof RoundedImageView) {
                iv_mine_banner.setCornerRadius(DeviceUtils2.dpToPx(AppContextHolder.getContext(), 8F));
            }
            convertView.setTag(itemModel);
            bannerViews.add(convertView);
            // -1 is MATCH_PARENT for both width and height. The margins are 12dp at each side and
            // 8dp below.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
            int defaultPadding = DeviceUtils2.dpToPx(activity, 12.0F);
            params.setMargins(defaultPadding, 0, defaultPadding, DeviceUtils2.dpToPx(activity, 8.0F));


            int finalPosition = position;
            // The exposure key joins asso_id and title with a literal plus sign; for example,
            // asso_id 5 and title Tools give mine_home_grid_5+Tools. The only-once flag asks for a
            // single report per view.
            AnalyticsAgent.trackViewDeprecated((View) convertView,
                    ExposureEntityBuilder.newBuilder()
                            .setFragment(fragment)
                            .setExposureKey("mine_home_grid_" + itemModel.asso_id + "+" + itemModel.title)
                            .setParams(BiUtil.parseParams(itemModel.uri))
                            .setPosition(finalPosition)
                            .setOnlyOnce(true)
                            .setExposureListener(new ExposureListener() {
                                @Override
                                public void onExposureCompelete(boolean isConfirmed, String s, BiEntity biEntity) {
                                    // sectionIndex is read when the exposure completes, not when
                                    // the view is built.
                                    reportExposure("1", finalPosition, sectionIndex, itemModel.title, itemModel.toolsID_BI);
                                }

                                @Override
                                public boolean onInterpectExposure(String s, BiEntity biEntity) {
                                    return false;
                                }

                            }).build());

            bannerContent.addView(convertView, params);
            position++;
          }
        // Binding starts only after every view is in the list, so each view's position matches its
        // list order.
        refreshItems();
    }

    /**
     * The badge shows only when a status exists, has not been clicked and is marked up-new; every
     * other case hides it.
     */
    private void updateNewPrompt(View itemView, MineItemModel item) {
        IsNewStatus ins = IsNewStatus.getIsNewStatus(activity.getApplicationContext(), item.asso_id);
        if (ins != null) {
            if (!ins.isClick()) {
                if (ins.isUpNew()) {
                    showNewPrompt(itemView);
                } else {
                    hideNewPrompt(itemView);
                }
            } else {
                hideNewPrompt(itemView);
            }
        } else {
            hideNewPrompt(itemView);
        }
    }

    private void showNewPrompt(View itemView) {
        itemView.findViewById(R.id.prompt_new).setVisibility(View.VISIBLE);
    }

    @Override
    public void updateSkin(Context context) {
        super.updateSkin(context);
    }

    @Override
    protected int getScaledHeight(Context context, float width, float height) {
        // Scales the aspect ratio to the content width; for example, content width 900 and an
        // image of 750x300 give 900 * 0.4 = 360.
        return (int) (getContentWidth(context) * (height / width));
    }

    @Override
    protected int getContentWidth(Context context) {
        int padding = DeviceUtils2.dpToPx(context, 12.0F);
        // Subtracts four 12dp paddings from the screen height; for example, a height of 1920 with
        // 36px padding gives 1920 - 144 = 1776.
        return DeviceUtils2.getScreenHeight(context) - (padding * 4);
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public void setRootView(View view) {
        super.setRootView(view);
        bannerContent = view.findViewById(R.id.ll_mine_banner_content);
    }

    @Override
    public void refreshItems() {
        for (int position = 0; position < bannerViews.size(); position++) {
            View view1 = bannerViews.get(position);
            final MineItemModel itemModel = (MineItemModel) view1.getTag();
            // The position goes under its own tag key so the default tag keeps the model.
            view1.setTag(R.id.tag_mine_grid_view_position, position);
            bindItemView(activity, view1, itemModel, position);
            // 加载图片
            RoundedImageView iv_mine_banner = view1.findViewById(R.id.iv_mine_banner);
            String url = getImageUrl(itemModel);
            loadImage(activity.getApplicationContext(), iv_mine_banner, url);
            // 更新new状态
            updateNewPrompt(view1, itemModel);
        }
    }

    @Override
    public void onStateChanged(int state) {
        // Only state -2 triggers an image reload; every other state is ignored.
        if (state == -2) {
            loadBannerImages();
        }
    }

}
