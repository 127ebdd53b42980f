/*
 * Binds the rows of a weekly points list: text items (type 3) and video items (type 4) each get a
 * bold title, an HTML body whose links are replaced by UrlClickSpan, and an optional health-check
 * view. Video rows also get a video card that opens its uri through the Router, and they are
 * registered for exposure tracking with MotherHomeBiManager. Analytics parameters come from two
 * places. parentAdapter supplies them to reportBi, but only when it is a BabyWeekDataAdapter.
 * biParamProvider supplies them to getBiParams for the health-check events. One exposureFilter
 * instance is shared by all rows of the adapter and gates the health-check events that are sent
 * once per key.
 */
package com.oblatia.yunyu.weekchange.adapter;

import weekdata.BabyWeekDataAdapter;
import app.htmltext.UrlClickSpan;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.AppContextHolder;
import app.html.HtmlTextHelper;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velmefen.seeyou.util_seeyou.FontUtil;
import com.oblatia.dilutions.Router;
import com.quavolix.frescopainter.PainterView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.yunyu.babyweek.dratevio.utils.BiHelper;
import com.oblatia.yunyu.weekchange.R;
import com.oblatia.yunyu.weekchange.manager.DuplicateFilter;
import com.oblatia.yunyu.weekchange.manager.MotherHomeBiManager;
import com.oblatia.yunyu.weekchange.model.BabyWeekFeedContentDetailModel;
import com.oblatia.yunyu.weekchange.model.BabyWeekFeedModel;
import com.oblatia.yunyu.weekchange.model.BabyWeekTextModel;
import com.oblatia.yunyu.weekchange.widget.HealthCheckView;
import com.oblatia.yunyu.weekchange.widget.TitleActionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only item types 3 and 4 are registered. Items of any other type fall through the switch in
 * convert and bind nothing.
 */
public class BabyWeekItemPointsAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private final Context context;
    /**
     * Keys combine an event name, the item type, the model's hashCode and, for key selections, the
     * selected key, so filtering is per model and per choice.
     */
    private DuplicateFilter exposureFilter = new DuplicateFilter();
    /**
     * When true, health-check views are still shown and filled, but they get no listener, so none
     * of the four health-check events is sent from them.
     */
    private boolean disableHealthListener = false;
    /**
     * Source of the public params read by getBiParams. When it is null, those events carry only
     * public_info.
     */
    private BabyWeekDataAdapter biParamProvider;
    /**
     * The host adapter. reportBi reads its public params only when it also implements
     * BabyWeekDataAdapter.
     */
    private RecyclerView.Adapter parentAdapter;

    /**
     * Field initializers, including imageOptions declared further down, run before this body, so
     * imageOptions is already non-null here. data goes to the base adapter, which picks each
     * item's layout by its item type.
     */
    public BabyWeekItemPointsAdapter(Context context, RecyclerView.Adapter adapter, List data, boolean disableHealthListener, BabyWeekDataAdapter provider) {
        super(data);
        this.disableHealthListener = disableHealthListener;
        biParamProvider = provider;
        parentAdapter = adapter;
        this.context = context;
        // The fail and placeholder images both use the same colour resource, and the corner radius
        // of 8 rounds the video covers loaded in convert.
        imageOptions.failHolder = imageOptions.placeholder = imageOptions.placeholder = R.color.black_f;
        imageOptions.cornerRadius = 8;
        // Type 4 uses the video layout and type 3 the text layout. Every id looked up in the
        // matching branch of convert must exist in that layout.
        addItemType(4, R.layout.layout_item_week_points_video);
        addItemType(3, R.layout.layout_item_week_points_text);
    }

    /**
     * Sends p under the video event name with the parent's public params. The exposure callback
     * passes "1" and a video click passes "2". Nothing is sent when parentAdapter is null or is
     * not a BabyWeekDataAdapter.
     */
    private void reportBi(String p) {
        if (parentAdapter != null) {
            if (parentAdapter instanceof BabyWeekDataAdapter) {
                BabyWeekDataAdapter adapter = (BabyWeekDataAdapter) parentAdapter;
                MotherHomeBiManager.INSTANCE.reportWithParams(p, "yy_bbbhxqy_sp", adapter.getPublicParams());
            }
        }
    }

    /**
     * Shared by every video cover this adapter loads, and configured once in the constructor.
     */
    private ImageOptions imageOptions = new ImageOptions();

    /**
     * The whole bind runs in one try block. An exception from a model getter, a view lookup or a
     * listener setup is printed, and the row keeps whatever was bound before the failure.
     */
    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        try {
            switch (item.getItemType()) {
                case 3: {
                    if (item instanceof BabyWeekTextModel) {
                        BabyWeekTextModel model = (BabyWeekTextModel) item;
                        // When content is null nothing in this branch is set, so a recycled row
                        // keeps the views of the item it showed before.
                        if (model.getContent() != null) {
                            helper.setText(R.id.title, model.title);
                            ((TextView) helper.getView(R.id.title)).getPaint().setFakeBoldText(true);
                            Spanned spanned;
                            // From API 24 the two-argument fromHtml with legacy mode is used;
                            // older releases have only the single-argument form.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                spanned = Html.fromHtml(model.getContent().getContent(), Html.FROM_HTML_MODE_LEGACY);
                            } else {
                                spanned = Html.fromHtml(model.getContent().getContent());
                            }
                            TextView textView = helper.getView(R.id.content);
                            // The typeface is set before getLineHeight is read, so the height
                            // handed to addImageSpans follows the chosen font. A null typeface
                            // leaves the view's current one.
                            Typeface regularTypeface = FontUtil.getInstance().getRegularTypeface();
                            if (regularTypeface != null) {
                                textView.setTypeface(regularTypeface);
                            }

                            helper.setText(R.id.content, HtmlTextHelper.addImageSpans(spanned, textView.getLineHeight(), 12, 5));

                            // LinkMovementMethod lets spans receive taps. Once a movement method
                            // is set, TextView holds its text as a Spannable, which the check
                            // below relies on.
                            textView.setMovementMethod(LinkMovementMethod.getInstance());
                            //将链接替换为可点击的自定义span
                            CharSequence text = textView.getText();
                            // Each URLSpan is removed from a copy of the text and replaced by a
                            // UrlClickSpan over the same start and end, read from the original, so
                            // taps go through UrlClickSpan instead of the default URL handling.
                            // With no links the loop does nothing and the copy is set back
                            // unchanged.
                            if (text instanceof Spannable) {
                                int end = text.length();
                                Spannable sp = (Spannable) textView.getText();
                                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                                SpannableStringBuilder style = new SpannableStringBuilder(text);
                                for (URLSpan url : urls) {
                                    style.removeSpan(url);
                                    style.setSpan(new UrlClickSpan(mContext, url.getURL()), sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                                textView.setText(style);
                            }

                            // The view is only made visible and filled here. disableHealthListener
                            // decides only whether its events are reported.
                            if (model.getContent().getHealth_check() != null) {
                                HealthCheckView healthView = (HealthCheckView) helper.getView(R.id.healthCheckView);
                                healthView.setVisibility(View.VISIBLE);
                                if (!disableHealthListener) {
                                    healthView.setListener(new TitleActionListener() {
                                        @Override
                                        public void onKeySelected(String s) {
                                            // Filtered per model and selected key: picking the
                                            // same key again on the same model sends nothing,
                                            // while a different key sends again.
                                            if (exposureFilter.addIfAbsent("yy_csbbbh_jkzcfkwa_" + item.getItemType() + model.hashCode() + s)) {
                                                BiHelper.sendEventWithParams("1", "yy_csbbbh_jkzcfkwa", getBiParams());
                                            }
                                        }

                                        @Override
                                        public void onShow() {
                                            // Sent on every show, with no filter.
                                            BiHelper.sendEventWithParams("2", "yy_csbbbh_jkzcfkwa", getBiParams());
                                        }

                                        @Override
                                        public void onDismiss() {
                                            // Filtered per model only, so dismissing again for the
                                            // same model sends nothing.
                                            if (exposureFilter.addIfAbsent("yy_csbbbh_jkzc_" + item.getItemType() + model.hashCode())) {
                                                BiHelper.sendEventWithParams("1", "yy_csbbbh_jkzc", getBiParams());
                                            }
                                        }

                                        @Override
                                        public void onClick() {
                                            // Sent on every click, with no filter.
                                            BiHelper.sendEventWithParams("2", "yy_csbbbh_jkzc", getBiParams());
                                        }
                                    });
                                }
                                // The data is set whether or not a listener was attached.
                                healthView.setData(model.getContent().getHealth_check());
                            }
                        }
                    }
                }
                break;
                case 4: {
                    if (item instanceof BabyWeekFeedModel) {
                        BabyWeekFeedModel model = (BabyWeekFeedModel) item;
                        // Same title, HTML, link and health-check handling as type 3, but against
                        // the video layout's ids, plus the video card.
                        if (model.getContent() != null) {
                            helper.setText(R.id.points_title_tv, model.title);
                            ((TextView) helper.getView(R.id.points_title_tv)).getPaint().setFakeBoldText(true);
                            Spanned spanned;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                spanned = Html.fromHtml(model.getContent().getContent(), Html.FROM_HTML_MODE_LEGACY);
                            } else {
                                spanned = Html.fromHtml(model.getContent().getContent());
                            }
                            TextView textView = helper.getView(R.id.points_content_tv);
                            Typeface regularTypeface = FontUtil.getInstance().getRegularTypeface();
                            if (regularTypeface != null) {
                                textView.setTypeface(regularTypeface);
                            }
                            helper.setText(R.id.points_content_tv, HtmlTextHelper.addImageSpans(spanned, textView.getLineHeight(), 12, 5));

                            textView.setMovementMethod(LinkMovementMethod.getInstance());
                            //将链接替换为可点击的自定义span
                            CharSequence text = textView.getText();
                            if (text instanceof Spannable) {
                                int end = text.length();
                                Spannable sp = (Spannable) textView.getText();
                                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                                SpannableStringBuilder style = new SpannableStringBuilder(text);
                                for (URLSpan url : urls) {
                                    style.removeSpan(url);
                                    style.setSpan(new UrlClickSpan(mContext, url.getURL()), sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                                textView.setText(style);
                            }

                            // Title, duration and cover are set only when video_info exists. The
                            // click listener captures this bind's videoInfo, so a tap opens the
                            // uri of the item the row was last bound to.
                            if (model.getContent().getVideo_info() != null) {
                                BabyWeekFeedContentDetailModel videoInfo = model.getContent().getVideo_info();
                                helper.setText(R.id.points_video_title_tv, videoInfo.getTitle());
                                helper.setText(R.id.points_video_time_tv, videoInfo.getVideo_time());
                                ImageLoader.getInstance().loadImageIntoView(AppContextHolder.getContext(), (PainterView) helper.getView(R.id.points_video_avtar_iv), videoInfo.getCover_url(), imageOptions, null);
                                helper.getView(R.id.points_video_rl).setOnClickListener(v -> openVideoUri(videoInfo, v));
                            }
                            // Visibility is set on every bind, so a recycled view that showed a
                            // video card hides it for an item without video_info.
                            helper.getView(R.id.points_video_rl).setVisibility(model.getContent().getVideo_info() == null ? View.GONE : View.VISIBLE);

                            if (model.getContent().getHealth_check() != null) {
                                HealthCheckView healthView = (HealthCheckView) helper.getView(R.id.healthCheckView);
                                healthView.setVisibility(View.VISIBLE);
                                if (!disableHealthListener) {
                                    healthView.setListener(new TitleActionListener() {
                                        @Override
                                        public void onKeySelected(String s) {
                                            if (exposureFilter.addIfAbsent("yy_csbbbh_jkzcfkwa_" + item.getItemType() + model.hashCode() + s)) {
                                                BiHelper.sendEventWithParams("1", "yy_csbbbh_jkzcfkwa", getBiParams());
                                            }
                                        }

                                        @Override
                                        public void onShow() {
                                            BiHelper.sendEventWithParams("2", "yy_csbbbh_jkzcfkwa", getBiParams());
                                        }

                                        @Override
                                        public void onDismiss() {
                                            if (exposureFilter.addIfAbsent("yy_csbbbh_jkzc_" + item.getItemType() + model.hashCode())) {
                                                BiHelper.sendEventWithParams("1", "yy_csbbbh_jkzc", getBiParams());
                                            }
                                        }

                                        @Override
                                        public void onClick() {
                                            BiHelper.sendEventWithParams("2", "yy_csbbbh_jkzc", getBiParams());
                                        }
                                    });
                                }
                                healthView.setData(model.getContent().getHealth_check());
                            }
                        }
                        // videoPosition holds this adapter's hashCode, not an item's. Every type 4
                        // row from one adapter therefore passes the same exposure key and differs
                        // only in adapter position. This call runs even when content is null, and
                        // the callback it passes reports "1".
                        int videoPosition = hashCode();
                        MotherHomeBiManager.INSTANCE.trackExposure(mContext, helper.getView(R.id.points_video_rl),
                                "baby_week_points_video_" + videoPosition,
                                helper.getAdapterPosition(),
                                () -> reportBi("1"));
                    }

                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts from an empty map, or from the provider's public params when a provider exists, then
     * removes baby_id and sets public_info to "3". The removal and put act on the map the provider
     * returned. For example, {public_type: X} becomes {public_type: X, public_info: "3"}.
     */
    private Map getBiParams() {
        Map map = new HashMap();
        if (biParamProvider != null) {
            map = biParamProvider.getPublicParams();
        }
        map.remove("baby_id");
        map.put("public_info", "3");
        return map;
    }

    /**
     * Opens the video's uri through the Router, then reports "2" through reportBi.
     */
    private void openVideoUri(BabyWeekFeedContentDetailModel videoInfo, View v) {
        Router.getInstance().openUri(videoInfo.getUri());
        reportBi("2");
    }


}
