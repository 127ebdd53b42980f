/*
 * Binds the grow section's nested list, which has two item types. Type 2 is a height card with
 * girl and boy height/weight rows, and type 3 is a text card whose body is rendered as HTML.
 * Either type may also show a health-check view. hideHints hides the height help icon and skips
 * wiring the health-check listener, so in that mode the health-check view shows data but sends no
 * analytics from here. Analytics events go through BiHelper with maps from getCommonParams. The
 * "1" events for key selection and dismissal are sent only when clickLimiter accepts a key built
 * from the item and the button.
 */
package com.oblatia.yunyu.weekchange.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.yunyu.babyweek.dratevio.utils.BiHelper;
import com.oblatia.yunyu.weekchange.R;
import com.oblatia.yunyu.weekchange.manager.DuplicateFilter;
import com.oblatia.yunyu.weekchange.model.BabyWeekHeightModel;
import com.oblatia.yunyu.weekchange.model.BabyWeekHeightPersionModel;
import com.oblatia.yunyu.weekchange.model.BabyWeekTextModel;
import com.oblatia.yunyu.weekchange.widget.HealthCheckView;
import com.oblatia.yunyu.weekchange.widget.TitleActionListener;

import org.aspectj.lang.JoinPoint;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import weekdata.BabyWeekDataAdapter;
import app.AppContextHolder;
import app.html.HtmlTextHelper;

/**
 * 宝宝成长
 *
 */
public class BabyWeekItemGrowAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Set in the constructor and also read by HeightAskClickListener through getAdapter.
     */
    boolean hideHints = false;
    private final Context context;
    /**
     * May be null. getCommonParams then starts from an empty map.
     */
    private BabyWeekDataAdapter parameterProvider;
    /**
     * One instance for the whole adapter, so the keys the listeners add are tracked across every
     * item it binds.
     */
    private DuplicateFilter clickLimiter = new DuplicateFilter();
    private ImageOptions imageOptions = new ImageOptions();

    private Map getCommonParams() {
        // The empty map is kept only when parameterProvider is null. Otherwise the provider's map
        // replaces it and is edited directly, without a copy. For example, {baby_id, public_type}
        // becomes {public_type, public_info "2"}.
        Map<String, String> map = new HashMap<>();
        if (parameterProvider != null) {
            map = parameterProvider.getPublicParams();
        }
        map.remove("baby_id");
        map.put("public_info", "2");
        return map;
    }

    public BabyWeekItemGrowAdapter(Context context, List data, boolean hideHints, BabyWeekDataAdapter parameterProvider) {
        // Only types 2 and 3 get layouts. convert has no branch for any other type, so such items
        // bind nothing.
        super(data);
        this.hideHints = hideHints;
        this.parameterProvider = parameterProvider;
        this.context = context;
        imageOptions.retryHolder = R.color.black_f;
        imageOptions.failHolder = R.color.black_f;
        imageOptions.defaultHolder = R.color.black_f;
        imageOptions.radius = 8;
        addItemType(2, R.layout.layout_item_week_grow_height);
        addItemType(3, R.layout.layout_item_week_points_text);
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Any exception while binding is printed and swallowed, which can leave a holder partly
        // filled from an earlier bind.
        try {
            switch (item.getItemType()) {
                case 2: {
                    // If a type-2 item is not a BabyWeekHeightModel, or its content is null,
                    // nothing in the holder is set, not even the title.
                    if (item instanceof BabyWeekHeightModel) {
                        BabyWeekHeightModel model = (BabyWeekHeightModel) item;
                        if (model.getContent() != null) {
                            helper.setVisible(R.id.rlGrowthHeightTitle, true);
                            helper.setText(R.id.tvGrowthHeightTitle, model.title);
                            ((TextView) helper.getView(R.id.tvGrowthHeightTitle)).getPaint().setFakeBoldText(true);
                            View ivGrowthHeightTitleAsk = helper.getView(R.id.ivGrowthHeightTitleAsk);
                            // setVisible keeps the icon's space when hidden. The click listener is
                            // still attached, and handleClick checks hideHints again.
                            helper.setVisible(R.id.ivGrowthHeightTitleAsk, !hideHints);
                            ivGrowthHeightTitleAsk.setOnClickListener(new HeightAskClickListener());
                            boolean girlEmpty = true;
                            BabyWeekHeightPersionModel girl = model.getContent().getGirl();
                            if (girl != null) {
                                // girlEmpty stays true when girl is null, or when either height or
                                // weight is empty. Both values must be present for the row to
                                // count as filled.
                                girlEmpty = !(!StringUtils.isEmpty(girl.getHeight()) && !StringUtils.isEmpty(girl.getWeight()));
                            }
                            // setGone shows the row when its flag is true and removes it from the
                            // layout when false, so the girl row appears only when girlEmpty is
                            // false.
                            helper.setGone(R.id.grow_girl_ll, !girlEmpty);
                            if (girl != null) {
                                // The texts are written even when the row is hidden, as long as
                                // girl is non-null.
                                helper.setText(R.id.girl_height_tv, girl.getHeight());
                                helper.setText(R.id.girl_weight_tv, girl.getWeight());
                            }
                            boolean boyEmpty = true;
                            BabyWeekHeightPersionModel boy = model.getContent().getBoy();
                            if (boy != null) {
                                // boyEmpty follows the same rule as girlEmpty.
                                boyEmpty = !(!StringUtils.isEmpty(boy.getHeight()) && !StringUtils.isEmpty(boy.getWeight()));
                            }
                            helper.setGone(R.id.grow_boy_ll, !boyEmpty);
                            if (boy != null) {
                                helper.setText(R.id.boy_height_tv, boy.getHeight());
                                helper.setText(R.id.boy_weight_tv, boy.getWeight());
                            }
                            // Shows the divider only when both rows are filled. Girl only, boy
                            // only, or neither each make one of the three negated terms false,
                            // which removes the divider. For example, with both filled all three
                            // terms are true.
                            helper.setGone(R.id.diriver, !(!girlEmpty && boyEmpty) && !(girlEmpty && !boyEmpty) && !(girlEmpty && boyEmpty));
                            // The view is made visible only here. Nothing in this method sets it
                            // back to hidden when health_check is null.
                            if (model.getContent().getHealth_check() != null) {
                                HealthCheckView healthCheckView = (HealthCheckView) helper.getView(R.id.healthCheckView);
                                healthCheckView.setVisibility(View.VISIBLE);
                                // When hints are hidden, no listener is set here, so this bind
                                // sends no events from the view.
                                if (!hideHints) {
                                    healthCheckView.setListener(new TitleActionListener() {
                                        @Override
                                        public void onKeySelected(String btnText) {
                                            // The key joins item type, model hashCode and button
                                            // text. For example, type 2, hash 123 and text "A"
                                            // give "yy_csbbbh_jkzcfkwa_2123A". The "1" event is
                                            // sent only when addIfAbsent returns true for that
                                            // key.
                                            if (clickLimiter.addIfAbsent(
                                                    "yy_csbbbh_jkzcfkwa_"
                                                            + item.getItemType()
                                                            + model.hashCode()
                                                            + btnText)) {
                                                BiHelper.sendEventWithParams(
                                                        "1",
                                                        "yy_csbbbh_jkzcfkwa",
                                                        getCommonParams());
                                            }
                                        }

                                        @Override
                                        public void onShow() {
                                            // Not gated, so it is sent on every onShow call.
                                            BiHelper.sendEventWithParams(
                                                    "2", "yy_csbbbh_jkzcfkwa", getCommonParams());
                                        }

                                        @Override
                                        public void onDismiss() {
                                            // This key has no button text, only one per item type
                                            // and model hashCode, so it gates every dismissal of
                                            // the same model alike.
                                            if (clickLimiter.addIfAbsent("yy_csbbbh_jkzc_" + item.getItemType() + model.hashCode())) {
                                                BiHelper.sendEventWithParams(
                                                        "1", "yy_csbbbh_jkzc", getCommonParams());
                                            }
                                        }

                                        @Override
                                        public void onClick() {
                                            // Not gated, so it is sent on every click.
                                            BiHelper.sendEventWithParams(
                                                    "2", "yy_csbbbh_jkzc", getCommonParams());
                                        }
                                    });
                                }
                                // Called after the listener is wired, and whether or not hints are
                                // hidden.
                                healthCheckView.setData(model.getContent().getHealth_check());
                            }
                        }
                    }
                    break;
                }
                case 3: {
                    // The type-3 path follows the same null checks as type 2. Here the title sits
                    // above an HTML body instead of the height rows.
                    if (item instanceof BabyWeekTextModel) {
                        BabyWeekTextModel model = (BabyWeekTextModel) item;
                        if (model.getContent() != null) {
                            helper.setText(R.id.title, model.title);
                            ((TextView) helper.getView(R.id.title)).getPaint().setFakeBoldText(true);
                            TextView textView = (TextView) helper.getView(R.id.content);
                            // HtmlTextHelper renders the content string as HTML into the TextView.
                            HtmlTextHelper.setHtmlText(model.getContent().getContent(), textView);
                            if (model.getContent().getHealth_check() != null) {
                                HealthCheckView healthCheckView = (HealthCheckView) helper.getView(R.id.healthCheckView);
                                healthCheckView.setVisibility(View.VISIBLE);
                                if (!hideHints) {
                                    // Same event names, keys and gating as the type-2 listener.
                                    // Only the layout the view sits in differs.
                                    healthCheckView.setListener(new TitleActionListener() {
                                        @Override
                                        public void onKeySelected(String btnText) {
                                            if (clickLimiter.addIfAbsent(
                                                    "yy_csbbbh_jkzcfkwa_"
                                                            + item.getItemType()
                                                            + model.hashCode()
                                                            + btnText)) {
                                                BiHelper.sendEventWithParams(
                                                        "1",
                                                        "yy_csbbbh_jkzcfkwa",
                                                        getCommonParams());
                                            }
                                        }

                                        @Override
                                        public void onShow() {
                                            BiHelper.sendEventWithParams(
                                                    "2", "yy_csbbbh_jkzcfkwa", getCommonParams());
                                        }

                                        @Override
                                        public void onDismiss() {
                                            if (clickLimiter.addIfAbsent("yy_csbbbh_jkzc_" + item.getItemType() + model.hashCode())) {
                                                BiHelper.sendEventWithParams(
                                                        "1", "yy_csbbbh_jkzc", getCommonParams());
                                            }
                                        }

                                        @Override
                                        public void onClick() {
                                            BiHelper.sendEventWithParams(
                                                    "2", "yy_csbbbh_jkzc", getCommonParams());
                                        }
                                    });
                                }
                                healthCheckView.setData(model.getContent().getHealth_check());
                            }
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // Errors are printed only. The list keeps scrolling, but this item may show stale or
            // missing views.
            e.printStackTrace();
        }
    }

    /**
     * Click on the height title's help icon. The hideHints check is kept as well as hiding the
     * icon, so the dialog never opens while hints are off.
     */
    public class HeightAskClickListener implements View.OnClickListener {
        /**
         * Passes null for the JoinPoint argument, which handleClick never reads.
         */
        @Override
        public void onClick(View v) {
            handleClick(this, v, null);
        }

        static void handleClick(HeightAskClickListener listener, View v, JoinPoint joinPoint) {
            // Reads the adapter's current hideHints at click time, not the value it had when the
            // listener was attached.
            if (listener.getAdapter().hideHints) {
                return;
            }
            listener.getAdapter().showHealthDialog();
        }

        private BabyWeekItemGrowAdapter getAdapter() {
            // The outer adapter instance that created this listener.
            return BabyWeekItemGrowAdapter.this;
        }
    }

    final void showHealthDialog() {
        // Uses the context from AppContextHolder, not the adapter's context field. The dialog has
        // no title, cannot be closed by touching outside, and shows a single confirm button.
        ConfirmDialog dialog = new ConfirmDialog(AppContextHolder.getContext(), null, "每个宝宝的发育规律都不相同，差异化很大，发育数据仅供参考哦~");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButtonOkText("我知道了");
        dialog.showOneButton();
    }
}
