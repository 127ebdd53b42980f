/*
 * Drives the top and bottom bars of an image preview screen through one process-wide instance.
 * setup must run first: it stores the mode, callback and config, seeds checked states in select
 * mode, inflates the bars into the host view, and wires Back and Delete to listeners that read the
 * shared callback and Finish to one holding its own copy. Later calls such as showItem,
 * refreshItem and setItemChecked update the title, checkbox and Finish count from checkedStates.
 * release clears that state and the bar references; because the instance outlives any one screen,
 * skipping it leaves the previous screen's selections and views behind.
 */
package com.quavolix.pregnancy;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppContextHolder;
import app.callback.PanelListener;
import com.quavolix.pregnancy.configs.PreviewImageConfig;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.photo.model.PhotoItem;
import com.oblatia.period.base.R;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片预览管理类（添加bottom，top的布局来控制上面完成，上面删除icon添加等）
 */
public class PreviewImageController {

    /**
     * 选择模式，用于多选图片
     */
    public static final int MODE_SELECT = 2008151537;

    /**
     * 查看模式，只读
     */
    public static final int MODE_VIEW = 2008151538;

    /**
     * 删除模式，用于预览并删除图片信息
     */
    public static final int MODE_DELETE = 2008151539;

    /**
     * Maps an item key to whether it is checked; setup seeds it with PhotoItem ids, setItemChecked
     * writes to it, and only release clears it, so a second setup without release merges old and
     * new keys.
     */
    private Map<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();
    /**
     * Starts at 0, which matches no mode constant, so every mode-gated method does nothing until
     * setup runs.
     */
    private int mode;

    private RelativeLayout topLayout;
    private RelativeLayout bottomLayout;

    /**
     * Package-private so the click listeners can read it on each click; release nulls it, which
     * turns Back and Delete into no-ops.
     */
    PanelListener callback;
    private PreviewImageConfig config;

    /**
     * 添加底部完成栏
     */
    private View addBottomLayout(View parentView) {
        bottomLayout = (RelativeLayout) parentView.findViewById(R.id.previewCustomBottomLayout);
        bottomLayout.setVisibility(View.VISIBLE);
        // Clearing first keeps a repeated setup from stacking a second bar on the first.
        bottomLayout.removeAllViews();

        View v = ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(R.layout.layout_previewactivity_layoutbottom_finish, bottomLayout, false);
        bottomLayout.addView(v);
        return v;
    }

    /**
     * 添加顶部返回
     */
    private View addTopLayout(View parentView) {
        topLayout = (RelativeLayout) parentView.findViewById(R.id.previewCustomTopLayout);
        topLayout.setVisibility(View.VISIBLE);
        topLayout.removeAllViews();

        final View v = ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(R.layout.layout_previewactivity_layouttop_content, topLayout, false);
        topLayout.addView(v);
        v.findViewById(R.id.layoutTopBack).setOnClickListener(new BackClickListener(this));
        return v;
    }

    /**
     * 获取选择图片
     */
    public List<Integer> getSelectedIds() {
        // Outside select mode a fresh empty list is returned, so a Finish click reports nothing;
        // the order follows HashMap iteration, not selection order.
        if (mode == MODE_SELECT) {
            List<Integer> list = new ArrayList<Integer>();
            for (Map.Entry<Integer, Boolean> entry : checkedStates.entrySet()) {
                if (entry.getValue()) {
                    list.add(entry.getKey());
                }
            }
            return list;
        }
        return new ArrayList<Integer>();
    }

    /**
     * The holder class loads on the first call, so the instance is created lazily and once, with
     * class loading making that thread-safe.
     */
    public static PreviewImageController getInstance() {
        return SingletonHolder.instance;
    }

    static class SingletonHolder {
        static final PreviewImageController instance = new PreviewImageController();
    }

    /**
     * @param mode     模式
     * @param callback 事件    入口，建议为Activity或者Fragment
     * @param config   默认配置
     */
    public void setup(int mode, List<PhotoItem> list, PanelListener callback, PreviewImageConfig config, View view) {
        this.mode = mode;
        this.callback = callback;
        this.config = config;
        // config must not be null; the indicators are hidden before any mode branch, so this
        // applies in all modes.
        if (!config.showIndicator) {
            view.findViewById(R.id.news_image_preview_indicator_top_tv).setVisibility(View.GONE);
            view.findViewById(R.id.news_image_preview_indicator_tv).setVisibility(View.GONE);
        }
        if (mode == MODE_SELECT) {
            for (PhotoItem data : list) {
                // Keyed by the id cast to int; if two items share an id, the later item's selected
                // flag wins.
                checkedStates.put((int) data.id, data.selected);
            }

            View top = addTopLayout(view);
            top.findViewById(R.id.layoutTopDelete).setVisibility(View.GONE);
            top.findViewById(R.id.layoutTopSelectCheckBox).setVisibility(View.VISIBLE);

            View bottom = addBottomLayout(view);
            View finishBtn = bottom.findViewById(R.id.layoutButtonFinish);
            finishBtn.setOnClickListener(new FinishClickListener(this, callback));
        } else if (mode == MODE_VIEW) {
            View top = addTopLayout(view);
            top.findViewById(R.id.layoutTopDelete).setVisibility(View.GONE);
            top.findViewById(R.id.layoutTopSelectCheckBox).setVisibility(View.GONE);
        } else if (mode == MODE_DELETE) {
            View top = addTopLayout(view);
            top.findViewById(R.id.layoutTopDelete).setVisibility(View.VISIBLE);
            top.findViewById(R.id.layoutTopSelectCheckBox).setVisibility(View.GONE);
            ImageView deleteImageView = (ImageView) top.findViewById(R.id.layoutTopDelete);
            if (!config.showDeleteConfirmDialog) {
                deleteImageView.setImageResource(R.drawable.tools_ddz_icon_delete);
            }
            deleteImageView.setOnClickListener(new DeleteClickListener(this));

        }
        // Runs in every mode, including an unknown one that added no bars, and requires callback
        // to be non-null.
        callback.onInflateFinish();
    }

    /**
     * 显示图片时刷新完成计数、勾选状态和title
     */
    public void showItem(PhotoItem data) {
        // Takes the checkbox state from data.selected, not from checkedStates as refreshItem does.
        updateFinishButton();
        updateCheckBox(data.selected);
        updateTitle(data);
    }

    /**
     * 刷新
     */
    public void refreshItem(PhotoItem data) {
        if (mode == MODE_SELECT) {
            // In select mode data.id must already be a key of checkedStates, since a missing key
            // returns null and unboxing that into boolean throws.
            if (callback == null) return;
            updateCheckBox(checkedStates.get((int) data.id));
            updateFinishButton();
        }
        updateTitle(data);
    }

    /**
     * 刷新bar上的完成计数
     */
    public void updateFinishButton() {
        if (mode == MODE_SELECT) {
            int x = 0;
            for (Map.Entry<Integer, Boolean> entry : checkedStates.entrySet()) {
                if (entry.getValue()) {
                    x++;
                }
            }

            // Adds config.outOfImageSize to the checked count; for example 2 plus 3 checked gives
            // 5, shown as the label string, 5 and a closing parenthesis with the active
            // background, while 0 plus 0 gives the gray one.
            int count = config.outOfImageSize;
            int result = count + x;
            if (bottomLayout != null) {
                TextView v = (TextView) bottomLayout.findViewById(R.id.layoutButtonFinish);
                v.setText(DynamicLangController.getString(R.string.period_base_PregnancyPreviewImageController_string_1) + result + ")");
                v.setBackgroundResource(result <= 0 ? R.drawable.selector_pregnancy_finishbutton_gray : R.drawable.selector_pregnancy_finishbutton);
            }

        }
    }

    /**
     * 记录图片的勾选状态并刷新完成计数
     */
    public void setItemChecked(int position, boolean isSelect) {
        if (mode == MODE_SELECT) {
            // Only select mode records changes; the key must match the PhotoItem id that setup
            // used for the same image, or a separate entry is added.
            checkedStates.put(position, isSelect);
            updateFinishButton();
        }
    }

    /**
     * @param state 更新 top上的checkbox
     */
    public void updateCheckBox(boolean state) {
        if (mode == MODE_SELECT) {
            if (topLayout != null) {
                CheckBox view = (CheckBox) topLayout.findViewById(R.id.layoutTopSelectCheckBox);
                // Detaching the listener before setChecked keeps this programmatic change from
                // calling callback.onCheckedChanged; the listener is re-attached afterwards for
                // user taps.
                view.setOnCheckedChangeListener(null);
                view.setChecked(state);
                view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        if (callback == null) {
                            return;
                        }
                        callback.onCheckedChanged(buttonView, isChecked);
                    }
                });
            }
        }
    }

    /**
     * 更新title
     */
    public void updateTitle(PhotoItem data) {
        if (topLayout != null) {
            TextView view = (TextView) topLayout.findViewById(R.id.layoutTopTitle);
            if (view != null) {
                view.setText(StringUtils.isEmpty(data.title) ? "" : data.title);
            }
        }
    }

    /**
     * 释放
     */
    public void release() {
        // mode and config are left as they are; the next setup overwrites them.
        checkedStates.clear();
        if (topLayout != null) {
            topLayout.removeAllViews();
            topLayout = null;
        }
        if (bottomLayout != null) {
            bottomLayout.removeAllViews();
            bottomLayout = null;
        }
        callback = null;
    }

    /**
     * @param visible bar是否展示
     */
    public void setBarsVisible(boolean visible) {
        if (mode == MODE_SELECT) {
            if (topLayout != null) {
                topLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            if (bottomLayout != null) {
                bottomLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * 切换
     */
    public void toggleBars() {
        boolean isShow = false;
        if (topLayout != null) {
            // Both bars follow the top bar's state: if topLayout is null, isShow stays false and
            // the bottom bar is always slid in and made visible.
            isShow = topLayout.getVisibility() == View.VISIBLE;
            // Y deltas are fractions of the view's own height: hiding moves the top bar from 0 to
            // -1, up out of view, and showing moves it from -1 to 0, with the bottom bar mirroring
            // this between 0 and +1.
            Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, isShow ? 0.0f : -1.0f, Animation.RELATIVE_TO_SELF, isShow ? -1.0f
                    : 0.0f);
            anim.setDuration(150);
            anim.setFillAfter(true);
            topLayout.startAnimation(anim);
            topLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }

        if (bottomLayout != null) {
            Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, isShow ? 0.0f : 1.0f, Animation.RELATIVE_TO_SELF, isShow ? 1.0f
                    : 0.0f);
            anim.setDuration(150);
            anim.setFillAfter(true);
            bottomLayout.startAnimation(anim);
            bottomLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }

    }

}
