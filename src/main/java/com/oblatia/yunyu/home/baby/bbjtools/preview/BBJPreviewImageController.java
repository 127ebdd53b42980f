/*
 * Keeps the UI state of an image preview screen in one shared controller instance: which pictures
 * are ticked, the confirm button's count, the top checkbox and title, and whether the top and
 * bottom bars show. initLayout must run first, since it stores the mode, callback and config that
 * later calls read; initRefresh then paints the first page and onPageSelected repaints on each
 * page change. Selection only applies in the with-select mode: refreshMapState writes selectMap,
 * and refreshFinishButton and getSelectIds read it. release clears the selections, custom bars and
 * callback but leaves mode and config set.
 */
package com.oblatia.yunyu.home.baby.bbjtools.preview;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.pregnancy.configs.PreviewImageConfig;
import com.oblatia.framework.ui.photo.model.PhotoItem;
import com.oblatia.pregnancy.home.R;
import com.oblatia.sdk.core.StringUtils;

import app.callback.PanelListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 预览页面辅助类，负责预览页面UI的改变
 * <br>
 */
public class BBJPreviewImageController {
    /**
     * Only PREGNANCY_PREVIEW_MODE_WITH_SELECT is tested by the methods below; any other mode value
     * turns selection, the checkbox, the confirm button and bar toggling into no-ops.
     */
    public static final int PREGNANCY_PREVIEW_MODE_WITH_SELECT = 2008151537;  //带选中状态的
    public static final int PREGNANCY_PREVIEW_MODE_PREVIEW = 2008151538;  //预览模式
    public static final int PREGNANCY_PREVIEW_MODE_PREVIEW_WITH_DELETE = 2008151539;  //带删除的预览模式
    private PreviewImageConfig previewImageConfig;  //配置文件
    private PanelListener imageCallback;
    private RelativeLayout previewCustomTopLayout, previewCustomBottomLayout;
    private int mode;
    /**
     * Holds only the pages the caller has reported through refreshMapState; a page that was never
     * reported has no key here.
     */
    private Map<Integer, Boolean> selectMap = new HashMap<Integer, Boolean>();   //key【序号】 value【选择状态】

    //===================================静态单例===========================================


    static class Holder {
        static final BBJPreviewImageController INSTANCE = new BBJPreviewImageController();
    }

    public static BBJPreviewImageController getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 获得选中的结果
     */
    public List<Integer> getSelectIds() {
        // Outside the with-select mode the answer is an empty list, even if selectMap still has
        // entries.
        if (mode != PREGNANCY_PREVIEW_MODE_WITH_SELECT) {
            return new ArrayList<>();
        }
        List<Integer> ids = new ArrayList<>();
        // HashMap iteration has no set order, so the returned ids are not sorted by page.
        for (Map.Entry<Integer, Boolean> entry : selectMap.entrySet()) {
            if (entry.getValue()) {
                ids.add(entry.getKey());
            }
        }
        return ids;
    }

    /**
     * 初始化布局
     */
    public void initLayout(int mode, List<PhotoItem> photos, PanelListener imageCallback, PreviewImageConfig previewImageConfig, View view) {
        this.mode = mode;
        this.imageCallback = imageCallback;
        this.previewImageConfig = previewImageConfig;
        // previewImageConfig is dereferenced here and again in refreshFinishButton, so it must not
        // be null.
        if ((!previewImageConfig.showIndicator)) {  //如果设置不显示指示器，则隐藏
            view.findViewById(R.id.news_image_preview_indicator_top_tv).setVisibility(View.GONE);
            view.findViewById(R.id.news_image_preview_indicator_tv).setVisibility(View.GONE);
        }


        //初始化外部定制化控件，一些callback配合
        imageCallback.onInflateFinish();

    }

    /**
     * 初始化参变量
     */
    public void initRefresh(PhotoItem previewData) {
        // Paints the first page: the count on the confirm button, the checkbox from the item's own
        // selected flag rather than from selectMap, and the title.
        refreshFinishButton();
        refreshSelectCheckBox(previewData.selected);
        refreshTitle(previewData);
    }


    /**
     * 页面跳转
     */
    public void onPageSelected(PhotoItem newPage) {
        if (mode == PREGNANCY_PREVIEW_MODE_WITH_SELECT) {  //带选择状态的情况下
            // A null callback means initLayout has not run or release has cleared it; the title
            // refresh below is skipped as well in that case.
            if (null == imageCallback) {    //如果没有初始化布局
                return;
            }
            // The page id is cast to int to match the map keys; selectMap must already hold that
            // id, because the Boolean it returns is unboxed when passed on.
            refreshSelectCheckBox(selectMap.get((int) newPage.id));
            refreshFinishButton();
        }

        refreshTitle(newPage);
    }

    /**
     * 刷新确认按钮
     */
    public void refreshFinishButton() {
        if (mode == PREGNANCY_PREVIEW_MODE_WITH_SELECT) {   //如果是有选框模式
            int getCount = 0;
            for (Map.Entry<Integer, Boolean> entry : selectMap.entrySet()) {
                if (entry.getValue()) {
                    getCount++;
                }
            }
            //判断是否多添加
            getCount += previewImageConfig.outOfImageSize;
            if (null != previewCustomBottomLayout) {
                TextView buttonFinish = previewCustomBottomLayout.findViewById(R.id.layoutButtonFinish);
                buttonFinish.setText("确定(" + getCount + ")");
                buttonFinish.setBackgroundResource(getCount <= 0 ?
                        R.drawable.selector_pregnancy_finishbutton_gray : R.drawable.selector_pregnancy_finishbutton);
            }


        }
    }

    /**
     * 改变选中状态map的值
     **/
    public void refreshMapState(int key, boolean mapValue) {
        if (mode == PREGNANCY_PREVIEW_MODE_WITH_SELECT) {   //如果是有选框模式
            // Writing false keeps the key but it is no longer counted, so getSelectIds and the
            // button count both skip it.
            selectMap.put(key, mapValue);
            refreshFinishButton();
        }
    }


    /**
     * 刷新checkbox选中状态
     **/
    public void refreshSelectCheckBox(boolean selectState) {
        if (mode == PREGNANCY_PREVIEW_MODE_WITH_SELECT) {   //如果是有选框模式
            if (null != previewCustomTopLayout) {
                CheckBox selectCheckBox = previewCustomTopLayout.findViewById(R.id.layoutTopSelectCheckBox);
                // Detaching the listener first keeps this programmatic setChecked from being
                // reported to imageCallback as a user change; the new listener is attached only
                // after the state is set.
                selectCheckBox.setOnCheckedChangeListener(null);
                selectCheckBox.setChecked(selectState);
                selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    /**
                     * 选中状态修改时调用checked callback
                     **/
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (null == imageCallback) {
                            return;
                        }
                        imageCallback.onCheckedChanged(buttonView, isChecked);
                    }
                });
            }
        }
    }


    /**
     * 顶部标题栏和底部导航栏状态切换
     */
    public void switchVisibleGone(boolean show) {
        // Outside the with-select mode the bars keep whatever visibility they already have.
        if (mode == PREGNANCY_PREVIEW_MODE_WITH_SELECT) {   //如果是有选框模式
            if (null != previewCustomTopLayout) {
                previewCustomTopLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            }
            if (null != previewCustomBottomLayout) {
                previewCustomBottomLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void refreshTitle(PhotoItem previewData) {
        if (null != previewCustomTopLayout) {
            TextView topTitle = previewCustomTopLayout.findViewById(R.id.layoutTopTitle);
            if (topTitle == null) return;
            // When isEmpty reports the item title empty the text is cleared, so the previous
            // page's title does not stay on screen.
            String title = "";
            if (!StringUtils.isEmpty(previewData.title)) {
                title = previewData.title;
            }
            topTitle.setText(title);
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // mode and previewImageConfig are kept, so a later call made before initLayout still sees
        // the old mode.
        selectMap.clear();
        if (null != previewCustomTopLayout) {
            previewCustomTopLayout.removeAllViews();
            previewCustomTopLayout = null;
        }
        if (null != previewCustomBottomLayout) {
            previewCustomBottomLayout.removeAllViews();
            previewCustomBottomLayout = null;
        }
        imageCallback = null;
    }

}
