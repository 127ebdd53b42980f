/*
 * Builds the ad section of the mine page from a list of items. The first item's ad data decides
 * whether it shows a grid, a category grid or a single ad view. The constructor inflates the
 * section layout, and setRootView looks up the banner container there. The code then adds at most
 * one ad view to that container. Grid and category ads pass clicks straight to ViewUtil, while the
 * single ad goes through MineAdClickListener. Grid and category containers are also stored as
 * keyed tags on the root view.
 */
package com.velmefen.seeyou.ui.activity.my.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.velmefen.seeyou.ui.activity.my.mine.model.MineItemModel;
import com.velmefen.seeyou.ui.activity.my.mine.model.MineSection;
import com.quavolix.circle.R;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.MineCRView;
import com.quavolix.crsdk.view.my.MineMoGridCRContainer;
import com.quavolix.crsdk.view.MineGridCategoryContainer;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;

import java.util.List;

public class MineAdHolder extends BaseMineSection {

    private Fragment fragment;
    private LinearLayout bannerContent;
    public static final String AD_TAG = "mine_ad";

    public MineAdHolder(Fragment fragment, MineSection mineSection, List<MineItemModel> list) {
        this.fragment = fragment;
        bindAdItems(fragment.getActivity(), mineSection, list);
    }

    /**
     * Nothing to refresh here: the ad view is bound once, in the constructor.
     */
    @Override
    public void refreshItems() {

    }


    /**
     * 根据广告数据类型添加宫格、分类或单条广告视图
     */
    private void bindAdItems(Activity activity, MineSection mineSection, List<MineItemModel> mineItemModels) {
        View view = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.layout_mine_list, null);
        setRootView(view);
        initSection(activity, mineSection);
        // The plain tag is set before any ad data is checked, so it is present even when no ad
        // view is added.
        rootView.setTag(AD_TAG);
        if (mineItemModels != null && !mineItemModels.isEmpty()) {
            CRModel crModel = null;
            // Only the first item's adData decides the layout. It may be a single CRModel, or a
            // list whose first element is used for the type check.
            Object dataValue = mineItemModels.get(0).adData;
            if (dataValue instanceof CRModel) {
                crModel = (CRModel) dataValue;
            } else if (dataValue instanceof List) {
                List<CRModel> list = (List<CRModel>) dataValue;
                if (!list.isEmpty())
                    crModel = list.get(0);
            }
            // Null adData, an empty list or any other type leaves the banner container empty.
            if (crModel == null) {
                return;
            }

            if (crModel.isMineGridAd()) {
                MineMoGridCRContainer mineGridCRContainer = new MineMoGridCRContainer(activity);
                // The grid and category paths cast dataValue to a list, so these ad types must
                // arrive as a list, not as a single CRModel.
                mineGridCRContainer.setData((List<CRModel>) dataValue, false, new OnCRClickListener() {
                    @Override
                    public void onClick(CRModel crModel) {
                        ViewUtil.clickAd(activity, crModel, true);
                    }
                });

                // Only the grid path sets the inherited closeView; the other paths leave it as it
                // was.
                closeView = mineGridCRContainer.getImgClose();

                bannerContent.addView(mineGridCRContainer);

                // Adding the section id gives each section its own tag slot; for example, section
                // id 3 stores under tag_mine_isGridView + 3.
                int tagKey = R.id.tag_mine_isGridView + mineSection.id;
                rootView.setTag(tagKey, mineGridCRContainer);
            } else if (crModel.isMineCategoryAd()) {
                MineGridCategoryContainer mCategoryContainer = new MineGridCategoryContainer(activity);
                mCategoryContainer.setData((List<CRModel>) dataValue, false, new OnCRClickListener() {
                    @Override
                    public void onClick(CRModel crModel) {
                        ViewUtil.clickAd(activity, crModel, true);
                    }
                });
                bannerContent.addView(mCategoryContainer);
                rootView.setTag(R.id.tag_mine_minecategory_isGridView, mCategoryContainer);
            } else {
                MineCRView mMineCRView = new MineCRView(activity);
                mMineCRView.setData(crModel);
                mMineCRView.setOnClickListener(new MineAdClickListener(this, activity, crModel));
                bannerContent.addView(mMineCRView);
            }

        }
    }

    @Override
    public void setRootView(View view) {
        super.setRootView(view);
        // Looked up here because bindAdItems adds views to bannerContent right after calling
        // setRootView.
        bannerContent = view.findViewById(R.id.ll_mine_banner_content);
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public void updateSkin(Context context) {
        super.updateSkin(context);
        SkinManager2.getInstance().setBackgroundColor(bannerContent, R.color.white_an);
    }

}
