/*
 * Shows a full-height dialog that introduces one of four app modes and lets the user switch to it.
 * The constructor's click position is mapped by ModeChangeHelper to a mode index from 0 to 3. That
 * index picks the subtitle, the bullet tips, the title, the picture and the button text, and it
 * tags an analytics event sent when the dialog is built and again when the button is tapped. The
 * button calls the subclass's onChangeMode and then closes the dialog. Tapping the root view or
 * the close icon closes it without a change.
 */
package com.velmefen.seeyou.ui.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.my.ModeChangeHelper;
import com.quavolix.circle.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.GaIntlController;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;
import app.AppContextHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclasses only supply onChangeMode. Layout, analytics and dismissal all happen here.
 */
public abstract class ModeChangeDialog extends BaseDialog {
    private TextView tv_mode_change;
    private LoaderImageView iv_mode_change;
    private View iv_close;
    private TextView tv_tip_sub;
    private LinearLayout ll_sub_tip_layout;
    /**
     * Filled once in initView for the chosen index. Each entry becomes one inflated tip row, in
     * insertion order.
     */
    private List<String> subTips = new ArrayList<>();
    /**
     * This is a position, not a mode index. Each use converts it through
     * ModeChangeHelper.getModeIndex, so the helper's current mapping decides the mode.
     */
    private final int clickPosition;

    public ModeChangeDialog(Activity context, int clickPosition) {
        super(context);
        this.mContext = context;
        this.clickPosition = clickPosition;
        // initView must run before initListener, because the listeners attach to views that
        // initView looks up.
        initView();
        initListener();
    }

    /**
     * Sends one event to "/event". Action 1 is posted when the dialog is built and action 2 when
     * the change button is tapped, both with the same event name for a given index.
     */
    private void doPostBi(int action, String event) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("action", action);
        data.put("event", event);
        GaIntlController.INSTANCE.onEvent("/event", data);
    }

    private void initListener() {
        // A tap on the root or the close icon only dismisses. onChangeMode is not called.
        rootView.setOnClickListener(v -> dismissDialogEx());
        iv_close.setOnClickListener(v -> dismissDialogEx());
        tv_mode_change.setOnClickListener(v -> {
            // The index is recomputed at click time. An index outside 0 to 3 posts no event but
            // still runs onChangeMode and dismisses.
            int index = ModeChangeHelper.getInstance().getModeIndex(clickPosition);
            if (index == 0) {
                doPostBi(2, "yy_wtab_kqjqms");
            } else if (index == 1) {
                doPostBi(2, "yy_wtab_kqhyms");
            } else if (index == 2) {
                doPostBi(2, "yy_wtab_kqbyms");
            } else if (index == 3) {
                doPostBi(2, "yy_wtab_kqyems");
            }
            // The subclass callback runs before dismissal, so it is invoked while the dialog is
            // still showing.
            onChangeMode();
            dismissDialogEx();
        });
    }

    private void initView() {
        View rl_content = findViewById(R.id.rl_content);
        iv_mode_change = (LoaderImageView) findViewById(R.id.iv_mode_change);
        iv_close = findViewById(R.id.iv_close);
        tv_mode_change = (TextView) findViewById(R.id.tv_mode_change);
        tv_tip_sub = (TextView) findViewById(R.id.tv_tip_sub);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_congratulation = (TextView) findViewById(R.id.tv_congratulation);
        tv_congratulation.setText(String.format("%s!", DynamicLangController.getPluginString(R.string.welcome_congratulation)));
        ll_sub_tip_layout = (LinearLayout) findViewById(R.id.ll_sub_tip_layout);

        ViewGroup.LayoutParams layoutParams = rl_content.getLayoutParams();
        // Height is 85% of the display height, truncated: a 2000 px display gives a 1700 px
        // content area.
        layoutParams.height = (int) (DeviceUtils2.getDisplayHeight(AppContextHolder.getContext()) * 0.85f);
        rl_content.setLayoutParams(layoutParams);

        // Each branch sets the subtitle, adds 3 or 4 tips, adjusts the title and posts the "shown"
        // event. Any other index leaves the tips empty and the title untouched.
        int index = ModeChangeHelper.getInstance().getModeIndex(clickPosition);
        if (index == 0) {
            tv_tip_sub.setText(DynamicLangController.getPluginString(R.string.mode_change_period_sub));
            subTips.add(DynamicLangController.getPluginString(R.string.mode_change_period_sub_tip1));
            subTips.add(DynamicLangController.getPluginString(R.string.mode_change_period_sub_tip2));
            subTips.add(DynamicLangController.getPluginString(R.string.mode_change_period_sub_tip3));
            subTips.add(DynamicLangController.getPluginString(R.string.mode_change_period_sub_tip4));
            // Only mode 0 hides the title. Modes 1 and 3 also force the congratulation line
            // visible, while modes 0 and 2 keep its layout default.
            tv_title.setVisibility(View.GONE);
            doPostBi(1, "yy_wtab_kqjqms");
        } else if (index == 1) {
            tv_tip_sub.setText(DynamicLangController.getPluginString(R.string.mode_change_huaiyun_sub));
            subTips.add(DynamicLangController.getPluginString(R.string.mode_change_huaiyun_sub_tip1));
            subTips.add(DynamicLangController.getPluginString(R.string.mode_change_huaiyun_sub_tip2));
            subTips.add(DynamicLangController.getPluginString(R.string.mode_change_huaiyun_sub_tip3));
            tv_title.setText(DynamicLangController.getPluginString(R.string.mode_change_huaiyun_title));
            tv_congratulation.setVisibility(View.VISIBLE);
            doPostBi(1, "yy_wtab_kqhyms");
        } else if (index == 2) {
            tv_tip_sub.setText(DynamicLangController.getPluginString(R.string.mode_change_sybero_sub));
            subTips.add(DynamicLangController.getPluginString(R.string.mode_change_sybero_sub_tip1));
            subTips.add(DynamicLangController.getPluginString(R.string.mode_change_sybero_sub_tip2));
            subTips.add(DynamicLangController.getPluginString(R.string.mode_change_sybero_sub_tip3));
            tv_title.setText(DynamicLangController.getPluginString(R.string.mode_change_sybero_title));
            doPostBi(1, "yy_wtab_kqbyms");
        } else if (index == 3) {
            tv_tip_sub.setText(DynamicLangController.getPluginString(R.string.mode_change_yuer_sub));
            subTips.add(DynamicLangController.getPluginString(R.string.mode_change_yuer_sub_tip1));
            subTips.add(DynamicLangController.getPluginString(R.string.mode_change_yuer_sub_tip2));
            subTips.add(DynamicLangController.getPluginString(R.string.mode_change_yuer_sub_tip3));
            tv_title.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_PregnancyToMotherController_string_1) + "!");
            tv_congratulation.setVisibility(View.VISIBLE);
            doPostBi(1, "yy_wtab_kqyems");
        }
        // One row is inflated per tip with no parent, then appended, so the row's root layout
        // params are not taken from ll_sub_tip_layout.
        for (int i = 0; i < subTips.size(); i++) {
            View view = ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.view_change_mode_sub_tip, null);
            TextView tv_tip = (TextView) view.findViewById(R.id.tv_tip);
            tv_tip.setText(subTips.get(i));
            ll_sub_tip_layout.addView(view);
        }
        String pic = ModeChangeHelper.getInstance().getModeInfoPic(index);
        int resId = ModeChangeHelper.getInstance().getModeGuideDrawable(index);
        // The bundled drawable is set first so the image is never empty while a file loads. It is
        // also the default and failure holder for the load.
        iv_mode_change.setImageResource(resId);
        if (!StringUtils.isEmpty(pic)) {
            ImageOptions options = new ImageOptions();
            options.defaultHolder = resId;
            options.failHolder = resId;
            options.scaleType = ImageView.ScaleType.valueOf("FIT_CENTER");
            // Only onSuccess acts. Progress, failure and extension callbacks leave the bundled
            // drawable in place.
            ImageLoader.getInstance().loadImageFile(AppContextHolder.getContext(), pic, options, new AbstractImageLoader.LoadCallback() {
                @Override
                public void onProgress(int progress, int total) {

                }

                @Override
                public void onSuccess(ImageView view, Bitmap bitmap, String path, Object... obj) {
                    // A null or recycled bitmap is ignored, because drawing a recycled bitmap
                    // would throw.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        iv_mode_change.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onFail(String path, Object... obj) {

                }

                @Override
                public void onExtend(Object... args) {

                }
            });
        } else {
            iv_mode_change.setImageResource(resId);
        }
        // Button text comes from the helper for the same index, independent of the branch above.
        tv_mode_change.setText(ModeChangeHelper.getInstance().getModeInfoButton(index));
    }

    public abstract void onChangeMode();

    /**
     * Any exception thrown by dismiss is printed and swallowed, so the click listeners that call
     * this never propagate it.
     */
    public void dismissDialogEx() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initDatas(Object... args) {
    }

    @Override
    public void initUI(Object... args) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_layout_mode_change;
    }

    @Override
    public View getRootView() {
        // rootView comes from this lookup, and initListener depends on it being set.
        rootView = (View) findViewById(R.id.rootView);
        return rootView;
    }
}
