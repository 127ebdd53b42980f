/*
 * Builds one grid section of a "mine" page. The constructor does all the setup: it inflates a list
 * layout, lays the item models out in rows of four equal cells sized from the display width, and
 * fills short rows with cover cells. It then binds each real cell's title, icon, tag icon, brand
 * image, background and badge. Every real cell keeps its MineItemModel as its plain tag, with its
 * position and a cached view holder under keyed tags. Later calls to bindItems,
 * refreshItemsByAssoId and refreshItemSize reuse those cells without inflating new ones.
 */
package com.velmefen.seeyou.ui.activity.my.mine.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.AppContextHolder;
import com.velmefen.seeyou.protocol.MineMainControllerProtocol;
import com.velmefen.seeyou.ui.activity.my.mine.control.MineController;
import com.velmefen.seeyou.ui.activity.my.mine.model.IsNewStatus;
import com.velmefen.seeyou.ui.activity.my.mine.model.MineItemModel;
import com.velmefen.seeyou.ui.activity.my.mine.model.MineSection;
import com.velmefen.seeyou.util_seeyou.EventsUtils2;
import com.quavolix.circle.R;
import com.quavolix.wukong.analytics.AnalyticsAgent;
import com.quavolix.wukong.analytics.entity.BiEntity;
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder;
import analytics.exposure.ExposureListener;
import com.quavolix.wukong.analytics.util.BiUtil;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MineGridSection extends BaseMineSection {

    /**
     * Container that receives one horizontal row layout per four items. It is looked up in
     * initView, so it exists before buildGrid adds rows.
     */
    private LinearLayout bannerLayout;

    /**
     * Only the real item cells, in data order, so the index in this list equals the item's index
     * in the model list. These are the cells that get bound and padded.
     */
    private List<View> gridViews = null;
    /**
     * The real cells plus the filler cover cells, so refreshItemSize resizes every cell in each
     * row and rows stay evenly divided.
     */
    private List<View> gridAndCoverViews = null;
    /**
     * Number of models passed in, set once in buildGrid. The padding rules use it to find the last
     * row and the last item.
     */
    private int itemCount;
    private Fragment fragment;
    private Activity activity;
    /**
     * Stays false unless the section enables grid lines. When false, applyGridPadding leaves cell
     * padding untouched.
     */
    private boolean hasGridLine;

    public MineGridSection(Fragment fragment, MineSection section, List<MineItemModel> list) {
        gridViews = new ArrayList<View>();
        gridAndCoverViews = new ArrayList<View>();
        this.fragment = fragment;
        // The activity comes from the fragment at construction time. It is used for inflation, the
        // display width and the image loads, so the fragment must already be attached.
        activity = fragment.getActivity();
        if (section != null) {
            this.hasGridLine = section.has_grid_line;
        }
        buildGrid(activity, section, list);
    }

    /**
     * Draws grid lines as 1-pixel right and bottom padding on each cell. Example with 10 items:
     * the last row index is (10-1)/4 = 2. Position 5 (row 1, column 1) gets right and bottom
     * padding, position 3 gets bottom only, and positions 8 and 9 in the last row get right
     * padding only.
     */
    private void applyGridPadding(int position, RelativeLayout view) {
        if (!hasGridLine) {
            return;
        }
        int line = position / 4;
        int column = position % 4;
        //除最后一行外添加下边线
        if (line < (getItemCount() - 1) / 4) {
            if (column == 3) {
                view.setPadding(0, 0, 0, 1);
            } else {
                view.setPadding(0, 0, 1, 1);
            }
        } else {
            //最后一行添加右边线
            if (column != 3 && position != getItemCount() - 1) {
                view.setPadding(0, 0, 1, 0);
            }
        }
        //前三列添加右边线
        if (column != 3 && position == getItemCount() - 1) {
            view.setPadding(0, 0, 1, 0);
        }
    }

    private int getItemCount() {
        return itemCount;
    }

    @Override
    public void onContextAvailable(Context context) {

    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        bannerLayout = (LinearLayout) rootView.findViewById(R.id.ll_mine_banner_content);
    }


    @Override
    public void bindItems() {
        int position = 0;
        for (View v : gridViews) {
            bindItem(v, position);
            applyGridPadding(position, (RelativeLayout) v);
            position++;
        }
    }

    @Override
    public void refreshItemsByAssoId(int assoId) {
        int position = 0;
        for (View v : gridViews) {
            MineItemModel m = (MineItemModel) v.getTag();
            if (m != null && m.asso_id == assoId) {
                bindItem(v, position);
            }
            position++;
        }
    }

    /**
     * Caches the child views of one grid cell so rebinding does not repeat findViewById. It is
     * stored on the cell under a keyed tag.
     */
    class GridItemHolder {

        private TextView prompt_new;
        private TextView tv_my_newdot;
        private TextView titleView;
        private LoaderImageView iconView;
        private LoaderImageView tagIconView; // icon角标
        private LinearLayout containerLayout;
        private RelativeLayout itemLayout;
        private LoaderImageView wdq_brand_image;

        public void bindViews(View v) {
            titleView = (TextView) v.findViewById(R.id.tx_itemName);
            iconView = (LoaderImageView) v.findViewById(R.id.im_mineIcon);
            containerLayout = (LinearLayout) v.findViewById(R.id.ll_item_mine);
            itemLayout = (RelativeLayout) v.findViewById(R.id.rl_item_mine);
            prompt_new = (TextView) v.findViewById(R.id.prompt_new);
            tv_my_newdot = (TextView) v.findViewById(R.id.tv_my_newdot);
            tagIconView = (LoaderImageView) v.findViewById(R.id.im_tagIcon);
            wdq_brand_image = (LoaderImageView) v.findViewById(R.id.wdq_brand_image);
        }

        @SuppressLint("ResourceAsColor")
        public void reset() {
        }
    }

    private void hideBadges(GridItemHolder holder) {
        holder.prompt_new.setVisibility(View.GONE);
        holder.tv_my_newdot.setVisibility(View.GONE);
    }

    /**
     * Order matters here. initView must run before applySectionPadding and the row loop, because
     * both use bannerLayout. The per-cell size is computed once: on a 1080-pixel display where
     * 12dp is 36 pixels, the width is (1080 - 72) / 4 = 252 and the height is (int)(252 *
     * 0.70454544) = 177.
     */
    private void buildGrid(Activity activity, MineSection section, List<MineItemModel> datas) {
        View rootView = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.layout_mine_list, null);
        initView(rootView);
        initHeader(activity, section);
        applySectionPadding(section);
        int horizontalPadding = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 12);
        int firstTagWidth = (DeviceUtils2.getDisplayWidth(activity.getApplicationContext()) - horizontalPadding * 2) / 4;
        int firstTagHeight = (int) (firstTagWidth * 0.70454544F);
        setItemCount(datas.size());
        int rowExtraHeight = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 12);
        // Steps four items at a time, so each pass builds one row. For example, 10 items give rows
        // of 4, 4 and 2.
        for (int position = 0; position < datas.size(); position += 4) {
            LinearLayout rowLayout = new LinearLayout(activity.getApplicationContext());
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // Only rows after the first get the 12dp top margin, so spacing appears between rows
            // but not above the grid.
            if (position != 0) {
                rowParams.topMargin = rowExtraHeight;
            }
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setLayoutParams(rowParams);
            for (int k = position; k < position + 4 && k < datas.size(); k++) {
                View rowItem = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.item_mine_grid, null);
                // Captures the inherited lastGridViewPosition when the cell is created. The
                // exposure callback and the cell tag then keep that value even if the field
                // changes later.
                int lastGridviewPosition = lastGridViewPosition;
                rowItem.setTag(datas.get(k));
                rowItem.setTag(R.id.tag_mine_grid_view_position, k);
                rowItem.setTag(R.id.tag_mine_minesection_last_gridview_position, lastGridviewPosition);
                String title = datas.get(k).title;
                String toolsId = datas.get(k).toolsID_BI;

                int finalK = k;
                MineItemModel item = datas.get(k);
                // Registers exposure tracking for each cell. The key joins asso_id and title with
                // "+", the params are parsed from the item uri, and the cell is marked to report
                // only once.
                AnalyticsAgent.trackViewDeprecated(rowItem, ExposureEntityBuilder.newBuilder().setFragment(fragment).setExposureKey("mine_home_grid_" + datas.get(k).asso_id + "+" + datas.get(k).title).setParams(BiUtil.parseParams(datas.get(k).uri)).setPosition(k).setOnlyOnce(true)
                        .setExposureListener(new ExposureListener() {
                            @Override
                            public void onExposureCompelete(boolean isthroughWall, String position, BiEntity entity) {

                                // Items with trace_type 3 report through MineController with their
                                // index. All other items go through trackGridItem, and those in
                                // the first column (k % 4 == 0) also submit an ad statistic with
                                // the 1-based position k+1 and the inherited sectionId.
                                if (item.trace_type == 3) {
                                    MineController.getInstance().trackTtq(activity.getApplicationContext(), finalK, item.uri, 1);
                                } else {
                                    trackGridItem("1", finalK, lastGridviewPosition, title, toolsId);
                                    if (finalK % 4 == 0) {
                                        ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class).submitMineAdStatisticsInfo(activity.getApplicationContext(), 1, finalK + 1, sectionId);
                                    }
                                }
                                // Runs for every exposure, whatever the trace type.
                                EventsUtils2.getInstance().recordEventField(activity, "mine-12ggcx", -323, title);
                            }

                            @Override
                            public boolean onInterpectExposure(String str, BiEntity entity) {
                                return false;
                            }
                        }).build());

                gridViews.add(rowItem);
                gridAndCoverViews.add(rowItem);
                LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(firstTagWidth,
                        firstTagHeight);
                rowLayout.addView(rowItem, cellParams);
            }
            int rowChildCount = rowLayout.getChildCount();
            // Pads a partly filled row with cover cells up to four, so real cells keep the same
            // width as in full rows. With 10 items, the last row gets 4 - 2 = 2 covers. Covers go
            // only into gridAndCoverViews, so they are never bound or padded.
            if (rowChildCount > 0 && rowChildCount < 4) {
                for (int k = 0; k < 4 - rowChildCount; k++) {
                    View coverView = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.item_mine_grid_cover, null);
                    gridAndCoverViews.add(coverView);
                    LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(firstTagWidth,
                            firstTagHeight);
                    rowLayout.addView(coverView, cellParams);
                }
            }
            bannerLayout.addView(rowLayout);
        }

        // Binding runs after every cell exists, so applyGridPadding sees the final itemCount.
        bindItems();
    }

    /**
     * Keeps the existing left and right padding. It adds an 8dp top gap only when the section is
     * flagged hidden, and always sets a 12dp bottom gap.
     */
    private void applySectionPadding(MineSection section) {
        int dp9 = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 8);
        int dp12 = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 12);
        int topGap = 0;
        if (section.is_hide) {
            topGap = dp9;
        }
        bannerLayout.setPadding(bannerLayout.getPaddingLeft(), topGap,
                bannerLayout.getPaddingRight(), dp12);
    }

    /**
     * Shows the brand image fitted inside a 66x15dp box with its aspect ratio kept. A blank url
     * hides the view instead of leaving an old image in a rebound cell.
     */
    private void loadBrandImage(LoaderImageView imageView, String url) {
        if (!StringUtils.isBlank(url)) {
            ImageOptions imageOptions = new ImageOptions();
            imageOptions.height = DeviceUtils2.dpToPx(activity, 15);
            imageOptions.width = DeviceUtils2.dpToPx(activity, 66);
            imageOptions.scaleType = ImageView.ScaleType.CENTER_INSIDE;
            imageOptions.keepAspectRatio = true;
            ImageLoader.getInstance().loadImageWithUrl(activity, imageView, url, imageOptions, null);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载Tag的icon标识
     *
     * @param imgheight 图片高度，单位dp
     */
    private void loadTagIcon(LoaderImageView iv, String url, final int imgheight, final Context context) {
        // Clears any background first, so a rebound cell does not keep a previous drawable.
        iv.setBackgroundDrawable(null);
        if (StringUtil.isBlank(url) || url.contains("http://")) {
            ImageOptions options = new ImageOptions();
            if (url == null) {
                return;
            }
            ImageLoader.getInstance().loadImageFile(context,
                    url, options, new AbstractImageLoader.LoadCallback() {
                        @Override
                        public void onSuccess(ImageView loadImageView,
                                              Bitmap loadedImage, String loadedFileUri, Object... attrs) {
                            // Resizes the view to the requested height in dp, with the width
                            // following the bitmap's aspect ratio. Example: a 28x14 bitmap with
                            // imgheight 14, where 14dp is 42 pixels, gives a ratio of 2.0 and a
                            // 84x42-pixel view. Without a bitmap, or on failure, the view keeps
                            // its current size and content.
                            if (null != loadedImage) {
                                float wd = (loadedImage.getWidth() + 0.0f)
                                        / (loadedImage.getHeight() + 0.0f);
                                int dp15 = DeviceUtils2.dpToPx(context, imgheight);
                                int newWidth = (int) (dp15 * wd);
                                ViewGroup.LayoutParams params = iv.getLayoutParams();
                                // Views without layout params get new ones here, so the size
                                // assignment below never works on null.
                                if (null == params) {
                                    params = new ViewGroup.LayoutParams(newWidth, dp15);
                                }
                                params.width = newWidth;
                                params.height = dp15;
                                iv.setLayoutParams(params);
                                iv.setImageBitmap(loadedImage);
                            }
                        }

                        @Override
                        public void onProgress(int progress, int total) {
                        }

                        @Override
                        public void onFail(String url, Object... attributes) {
                        }

                        @Override
                        public void onExtend(Object... attributes) {
                        }
                    });
        } else {
            iv.setImageResource(getIconResId(context,
                    url));
        }
    }

    /**
     * The model comes from the cell's plain tag, which buildGrid sets, so the cell must carry a
     * MineItemModel before binding. The holder and position tag are created only on the first bind
     * and reused on every later one.
     */
    private void bindItem(View v, int i) {
        GridItemHolder holder = (GridItemHolder) v.getTag(R.id.tag_mine_grid_view_holder);
        if (holder == null) {
            holder = new GridItemHolder();
            holder.bindViews(v);
            v.setTag(R.id.tag_mine_grid_view_holder, holder);
            v.setTag(R.id.tag_mine_grid_view_position, i);
        }
        holder.reset();
        MineItemModel idata = (MineItemModel) v.getTag();
        holder.titleView.setText(idata.title);
        String iconUrl = idata.icon;
        String tagIconUrl = idata.tag_icon;
        loadIcon(holder.iconView, iconUrl, idata.asso_id, 44, activity.getApplicationContext());
        loadTagIcon(holder.tagIconView, tagIconUrl, 14, activity.getApplicationContext());
        loadBrandImage(holder.wdq_brand_image, idata.wdq_brand_image);
        //设置背景颜色
        setItemBackground(activity, v, idata, i);
        updateNewStatus(holder, idata);
        // Marks the view as a grid cell under its own key, alongside the model and holder tags.
        v.setTag(R.id.tag_mine_minesection_isGridView, 1);
    }

    private void setItemCount(int count) {
        this.itemCount = count;
    }

    /**
     * Picks one badge in priority order. No status or an already clicked item shows nothing. A
     * positive count shows a red dot for asso_id 5 and a number badge for any other item.
     * Otherwise the red-dot flag wins over the "new" flag, and if neither is set both badges are
     * hidden.
     */
    private void updateNewStatus(GridItemHolder holder, MineItemModel idata) {
        IsNewStatus isNewStatus = IsNewStatus.getIsNewStatus(activity.getApplicationContext(), idata.asso_id);
        if (isNewStatus == null) {
            hideBadges(holder);
            return;
        }
        if (isNewStatus.isClick()) {
            hideBadges(holder);
        } else if (isNewStatus.getCount() > 0) {
            if (isNewStatus.getAssoId() == 5) {
                showRedDot(holder);
            } else {
                showCountBadge(holder, isNewStatus.getCount());
            }
        } else if (isNewStatus.isShowRedDot()) {
            showRedDot(holder);
        } else if (isNewStatus.isUpNew()) {
            showNewBadge(holder);
        } else {
            hideBadges(holder);
        }
    }

    /**
     * The number and the red dot share prompt_new, so the "new" text badge is hidden to keep only
     * one indicator visible. A count of zero or less hides the number view.
     */
    private void showCountBadge(GridItemHolder holder, int count) {
        ViewUtilController.getInstance().setBadge(AppContextHolder.getContext(), holder.prompt_new,
                count, 0, 0);
        if (count <= 0) {
            holder.prompt_new.setVisibility(View.GONE);
        } else {
            holder.prompt_new.setVisibility(View.VISIBLE);
        }
        holder.tv_my_newdot.setVisibility(View.GONE);
    }

    /**
     * The "new" text uses its own view, so prompt_new is hidden to avoid showing two badges.
     */
    private void showNewBadge(GridItemHolder holder) {
        holder.tv_my_newdot.setVisibility(View.VISIBLE);
        holder.prompt_new.setVisibility(View.GONE);
        ViewUtilController.getInstance().setTextBadge(AppContextHolder.getContext(), holder.tv_my_newdot, "new", 0, false);
    }

    /**
     * Reuses prompt_new as a small dot, replacing any number badge set earlier on this cell.
     */
    private void showRedDot(GridItemHolder holder) {
        ViewUtilController.getInstance().setSmallRedDot(AppContextHolder.getContext(), holder.prompt_new, 0);
        holder.tv_my_newdot.setVisibility(View.GONE);
        holder.prompt_new.setVisibility(View.VISIBLE);
    }

    /**
     * Resizes every cell, covers included, from the full display width without side padding.
     * Example: a 1080-pixel display gives 270 wide and (int)(270 * 0.90425533) = 244 tall. Each
     * cell must already have LinearLayout params, which it gets when added to its row in
     * buildGrid.
     */
    public void refreshItemSize() {
        int gridViewWidth = DeviceUtils2.getDisplayWidth(activity.getApplicationContext()) / 4;
        int gridViewHeight = (int) (gridViewWidth * 0.90425533F);

        for (View v : gridAndCoverViews) {

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
            params.width = gridViewWidth;
            params.height = gridViewHeight;
            v.setLayoutParams(params);
        }
    }

}
