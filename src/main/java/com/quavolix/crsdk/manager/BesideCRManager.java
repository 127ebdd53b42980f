/*
 * Shows the side-sliding wall ad inside the container held by a CRRequestConfig, and hides or
 * restores it as the host list scrolls. handleAD builds a single BesideWallCRView, and
 * handlePHomeAD chooses between that view and a DoubleGuideBesideCrView by padding_type. Both
 * paths first pass checkBesideShowTimes, which caps daily requests per position using counters and
 * timestamps kept in FileStorage. Each path then clears the container, adds the new view, reports
 * an impression unless the config suppresses it, and registers a scroll listener on the config.
 * The listeners compare the scroll offset with mShowY, which is fixed at construction from the ad
 * config, and record the result in isOverShowRange so the scroll-finish callback knows whether to
 * restore the view.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.BesideWallCRView;
import com.quavolix.crsdk.view.DoubleGuideBesideCrView;
import com.oblatia.framework.common.AppIdResolver;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.sdk.core.DeviceUtils2;

public class BesideCRManager extends BaseManager {
    private static final String TAG = "BesideCRManager";
    public static final int BESIDE_TAG = 1000;       //左右滑动广告
    public static final int BESIDE_TAG_NEW = 1001;   //左右滑动广告
    private int mShowY;// 当滚动Y超过此距离之后则不显示
    /**
     * One flag per manager instance, written by every scroll listener this manager registers, so
     * the most recent onScrolling result decides what onScrollFinish does for either view type.
     */
    private boolean isOverShowRange;// 滑动是否超过指定范围

    public BesideCRManager(Context context) {
        super(context);
        // A padding_disappear of 0 falls back to two screen heights; any other value multiplies
        // the screen height. For example, a 1920-pixel display gives 3840 for 0 and 5760 for 3.
        if (CRController.getInstance().getCRCacheManager().getADConfig().getPadding_disappear() == 0) {
            mShowY = 2 * DeviceUtils2.getDisplayHeight(mContext);
        } else {
            mShowY = DeviceUtils2.getDisplayHeight(mContext) * CRController.getInstance().getCRCacheManager().getADConfig().getPadding_disappear();
        }
    }

    /**
     * 检查是否左右滑动墙时间频次
     */
    private boolean checkBesideShowTimes(final CRModel model, CRRequestConfig crRequestConfig) {
        // Returns false once today's request count for a list or detail position has reached its
        // configured limit, after clearing the container; otherwise it counts this request and
        // returns true. Positions other than the three list ones and the topic-detail one are
        // never counted and always pass.
        long current_time = System.currentTimeMillis();
        if (model.position == CR_ID.BLOCK_BESIDE.value() || model.position == CR_ID.HOME_BESIDE.value() || model.position == CR_ID.COMUNITY_HOME_BESIDE.value()) {// 列表页
            // 跨天判断是否清0
            if (!DateUtils.isSameDay(DateUtils.getCalendar(current_time), DateUtils.getCalendar(getPaddingListRequestTime(mContext, model)))) {
                // If the stored time falls on another calendar day, the counter restarts at 0
                // before the limit test. When no time is stored, the getter returns now, so the
                // first call never resets.
                savePaddingListRequestCount(mContext, model, 0);
            }
            // The timestamp is refreshed on every call, including one that is then rejected, so
            // the day check always compares against the latest attempt.
            savePaddingListRequestTime(mContext, model, current_time);
            if (CRController.getInstance().getCRCacheManager().getADConfig().getPadding_list_limits() != 0) {// 忽略0值
                // Example with a limit of 5: a stored count of 5 clears the ad and refuses the
                // request, while a count of 4 is raised to 5 and the ad may show.
                if (CRController.getInstance().getCRCacheManager().getADConfig().getPadding_list_limits() <= getPaddingListRequestCount(mContext, model)) {
                    // handleClearAD does not read its model argument, so passing null here loses
                    // nothing.
                    handleClearAD(null, crRequestConfig);
                    return false;
                } else {
                    savePaddingListRequestCount(mContext, model, getPaddingListRequestCount(mContext, model) + 1);
                }
            }
        } else if (model.position == CR_ID.TOPIC_DETAIL_BESIDE.value()) {//帖子详情
            // 跨天判断是否清0
            if (!DateUtils.isSameDay(DateUtils.getCalendar(current_time), DateUtils.getCalendar(getPaddingDetailRequestTime(mContext, model)))) {
                savePaddingDetailRequestCount(mContext, model, 0);
            }
            // Detail positions keep their own counter and time under separate keys, so list and
            // detail limits never share a count.
            savePaddingDetailRequestTime(mContext, model, current_time);
            if (CRController.getInstance().getCRCacheManager().getADConfig().getPadding_detail_limits() != 0) {// 忽略0值
                if (CRController.getInstance().getCRCacheManager().getADConfig().getPadding_detail_limits() <= getPaddingDetailRequestCount(mContext, model)) {
                    handleClearAD(null, crRequestConfig);
                    return false;
                } else {
                    savePaddingDetailRequestCount(mContext, model, getPaddingDetailRequestCount(mContext, model) + 1);
                }
            }
        }
        return true;
    }

    /**
     * Every key ends with the model's position, so each ad position keeps its own time and count
     * values in FileStorage.
     */
    public void savePaddingDetailRequestTime(Context context, CRModel crModel, long value) {
        String key = "PaddingDetailRequestTime_" + crModel.position;
        FileStorage.saveLong(key, context, value);
    }

    public long getPaddingDetailRequestTime(Context context, CRModel crModel) {
        String key = "PaddingDetailRequestTime_" + crModel.position;
        // A missing time reads as the current moment, which the day check treats as today, so the
        // counter is left as it is.
        return FileStorage.getLong(key, context, System.currentTimeMillis());
    }

    public void savePaddingListRequestCount(Context context, CRModel crModel, int value) {
        String key = "PaddingListRequestCount_" + crModel.position;
        FileStorage.saveInt(key, value, context);
    }

    public int getPaddingListRequestCount(Context context, CRModel crModel) {
        String key = "PaddingListRequestCount_" + crModel.position;
        // A missing count reads as 0, so a position with no history starts below any positive
        // limit.
        return FileStorage.getInt(key, context, 0);
    }

    public void savePaddingListRequestTime(Context context, CRModel crModel, long value) {
        String key = "PaddingListRequestTime_" + crModel.position;
        FileStorage.saveLong(key, context, value);
    }

    public long getPaddingListRequestTime(Context context, CRModel crModel) {
        String key = "PaddingListRequestTime_" + crModel.position;
        return FileStorage.getLong(key, context, System.currentTimeMillis());
    }

    public void savePaddingDetailRequestCount(Context context, CRModel crModel, int value) {
        String key = "PaddingDetailRequestCount_" + crModel.position;
        FileStorage.saveInt(key, value, context);
    }

    public int getPaddingDetailRequestCount(Context context, CRModel crModel) {
        String key = "PaddingDetailRequestCount_" + crModel.position;
        return FileStorage.getInt(key, context, 0);
    }

    /**
     * @param model           广告数据
     * @param crRequestConfig ADRequestConfig 广告请求数据
     */
    public void handleAD(final CRModel model, final CRRequestConfig crRequestConfig, final boolean isNotShowedCache) {
        // The frequency check runs first. A rejected request has already emptied the container and
        // changes nothing more.
        if (!checkBesideShowTimes(model, crRequestConfig)) { // 不符合频次要求
            return;
        }
        try {
            if (null == crRequestConfig.getBesideADViewGroup()) {
                return;
            }
            // Clearing the container first leaves at most this one beside view in it, which is the
            // child 0 that checkPregnancyBesideAD looks for.
            crRequestConfig.getBesideADViewGroup().removeAllViews();
            if (model == null) {
                return;
            }
            final BesideWallCRView besideWallCRView = new BesideWallCRView(mContext);
            besideWallCRView.show(model, model.getTitle(), new BesideWallCRView.OnBesideWallClickListener() {
                @Override
                public void onContentViewClick() {
                }

                @Override
                public void onGuideViewClick() {
                    // scheme_uri is saved before the click report so that the finally block can
                    // put it back, whatever the report and request-id steps changed and whether or
                    // not the click threw.
                    String scheme_uri = model.scheme_uri;
                    try {
                        String requestId = ViewUtil.clickReport(model, null);
                        ViewUtil.addMiaozhenRequestIDToSchemeUri(model, requestId);
                        // When interceptJump returns true nothing else happens; otherwise a host
                        // click listener takes precedence over ViewUtil.clickAd.
                        if (!ViewUtil.interceptJump(crRequestConfig.getActivity(), model)) {
                            if (crRequestConfig.getOnCRClickListener() != null) {
                                crRequestConfig.getOnCRClickListener().onClick(model);
                            } else {
                                ViewUtil.clickAd(crRequestConfig.getActivity(), model, false);
                            }
                        }
                    } catch (Exception e) {
                    } finally {
                        model.scheme_uri = scheme_uri;
                    }
                }

                @Override
                public void onClose() {
                    // The ad is marked closed through CRController before its view is taken out of
                    // the container.
                    CRController.getInstance().closeAD(model);
                    if (crRequestConfig.getBesideADViewGroup() != null) {
                        crRequestConfig.getBesideADViewGroup().removeView(besideWallCRView);
                    }
                }
            });
            // The listener is registered before the view is attached; both beside paths pass the
            // same -10000 first argument.
            crRequestConfig.setListViewStatusListener(-10000, new OnListViewStatusListener() {
                @Override
                public void onScrollStart() {

                }

                // Scroll events are dropped for PREGNANCY_HOME and PREGNANCY_HOME_PLAN_B when
                // AppIdResolver.getAppId2() is 1, 2 or 8. Every other ID or app id gets normal
                // scroll handling.
                private boolean ignore() {
                    if (crRequestConfig == null) return true;
                    CR_ID crID = crRequestConfig.getCrID();
                    if (
                            (crID == CR_ID.PREGNANCY_HOME
                                    || crID == CR_ID.PREGNANCY_HOME_PLAN_B)) {
                        int appId = AppIdResolver.getAppId2();
                        return appId == 1
                                || appId == 2
                                || appId == 8;
                    }
                    return false;
                }

                @Override
                public void onScrolling() {
                    if (ignore()) return;
                    // The config's current offset is passed with isClear false, so only the mShowY
                    // threshold decides whether the view hides.
                    int scrollY = crRequestConfig.getScrollY();
                    scrollingCheckBesideAD(scrollY, besideWallCRView, false);
                }

                @Override
                public void onScrollFinish() {
                    if (ignore()) return;
                    scrollFinishCheckBesideAD(besideWallCRView);
                }
            });
            // The view is attached only after both listeners are set, and the impression is
            // reported only after attachment.
            crRequestConfig.getBesideADViewGroup().addView(besideWallCRView);
            //广告展示上报
            if (!crRequestConfig.ismIsNotShowImpression()) {
                showImpression(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param model           广告数据
     * @param crRequestConfig 广告请求数据
     */
    public void handleAD(CRModel model, CRRequestConfig crRequestConfig) {
        handleAD(model, crRequestConfig, false);
    }

    public void handlePHomeAD(CRModel model, CRRequestConfig crRequestConfig) {
        try {
            // A padding_type of 1 selects the single wall view; any other value, including 0,
            // selects the double-guide view.
            if (model.getPadding_type() == 1) {
                handleAD(model, crRequestConfig);
            } else {
                showDoubleGuideBesideAD(model, crRequestConfig);
            }
        } catch (Exception e) {
            // Exceptions from either path are printed and swallowed, so the caller never sees a
            // failure.
            e.printStackTrace();
        }
    }

    /**
     * 清除所有的广告View
     */
    public void handleClearAD(final CRModel model, final CRRequestConfig crRequestConfig) {
        // A null config is ignored. A failure while clearing, such as a missing container, is
        // printed rather than thrown.
        if (null != crRequestConfig) {
            try {
                crRequestConfig.getBesideADViewGroup().removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 双链接墙左右滑动广告
     */
    private void showDoubleGuideBesideAD(final CRModel crModel, final CRRequestConfig crRequestConfig) {
        // Uses the same daily cap as handleAD, so list and detail counters advance whichever view
        // type is shown.
        if (!checkBesideShowTimes(crModel, crRequestConfig)) {
            return;
        }
        try {
            if (null == crRequestConfig.getBesideADViewGroup()) {
                return;
            }
            crRequestConfig.getBesideADViewGroup().removeAllViews();
            final DoubleGuideBesideCrView besideWallADView = new DoubleGuideBesideCrView(mContext);
            besideWallADView.setData(crModel);
            besideWallADView.show(crModel, crModel.getFloat_img().getBig_img(), crModel.getFloat_img().getSmall_img(),
                    crModel.stay_seconds, new DoubleGuideBesideCrView.OnBesideWallClickListener() {
                        @Override
                        public void onGuideViewClick() {
                            try {
                                // The click statistic is posted before any interception or host
                                // callback. With no host listener there is no ViewUtil.clickAd
                                // fallback here, and isClicked is set even when the jump is
                                // intercepted.
                                CRController.getInstance().postStatics(crModel, ACTION.CLICK);
                                // 优先回调点击监听
                                if (!ViewUtil.interceptJump(crRequestConfig.getActivity(), crModel)) {
                                    if (crRequestConfig.getOnCRClickListener() != null) {
                                        crRequestConfig.getOnCRClickListener().onClick(crModel);
                                    }
                                }
                                crModel.isClicked = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onClose() {
                            CRController.getInstance().closeAD(crModel);
                            if (null != crRequestConfig.getBesideADViewGroup()) {
                                crRequestConfig.getBesideADViewGroup().removeView(besideWallADView);
                            }
                        }

                        @Override
                        public void onBesideExpand() {
                            try {
                                // Expanding the view is reported as its own statistic, separate
                                // from the click.
                                CRController.getInstance().postStatics(crModel, ACTION.BESIDE_EXPEND);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
            crRequestConfig.getBesideADViewGroup().addView(besideWallADView);
            //广告展示上报
            if (!crRequestConfig.ismIsNotShowImpression()) {
                // Here the impression is reported before the scroll listener is registered, the
                // reverse of handleAD's order.
                showImpression(crModel);
            }
            crRequestConfig.setListViewStatusListener(-10000, new OnListViewStatusListener() {
                @Override
                public void onScrollStart() {

                }

                @Override
                public void onScrolling() {
                    int scrollY = crRequestConfig.getScrollY();
                    // Uses the same threshold rule as scrollingCheckBesideAD, but this view type
                    // gets no initHideAll call and has no isClear override.
                    if (scrollY >= mShowY && mShowY > 0) {
                        isOverShowRange = true;
                        if (null != besideWallADView) {
                            besideWallADView.hideAll();
                        }
                    } else {
                        isOverShowRange = false;
                        if (null != besideWallADView) {
                            besideWallADView.reset();
                        }
                    }
                }

                @Override
                public void onScrollFinish() {
                    // A scroll that ended past mShowY leaves the view hidden; only a stop inside
                    // the range restores it.
                    if (null != besideWallADView && !isOverShowRange) {
                        besideWallADView.reset();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drives the wall view from the offset that config.getPregnancyScrollY measures on the given
     * ListView. It does nothing unless view is a ViewGroup whose first child is a
     * BesideWallCRView, which is how handleAD leaves the container. An isClear of true hides the
     * view whatever the offset.
     */
    public void checkPregnancyBesideAD(View view, ListView listView, CRRequestConfig config, boolean isClear) {
        if (listView == null || config == null) {
            return;
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        if (viewGroup.getChildCount() < 1) {
            return;
        }
        View child = viewGroup.getChildAt(0);
        if (!(child instanceof BesideWallCRView)) {
            return;
        }
        BesideWallCRView view1 = (BesideWallCRView) child;
        int yScroll = config.getPregnancyScrollY(listView);
        scrollingCheckBesideAD(yScroll, view1, isClear);
    }

    private void scrollingCheckBesideAD(int yScroll, BesideWallCRView besideWallCRView, boolean isClear) {
        // isClear forces the hidden state; otherwise the view hides once yScroll reaches mShowY,
        // and a non-positive mShowY disables hiding. For example, with mShowY 3840, yScroll 4000
        // hides the view and 1000 restores it. initHideAll is set to match the chosen state before
        // hideAll or reset runs.
        if (isClear || yScroll >= mShowY && mShowY > 0) {
            isOverShowRange = true;
            if (null != besideWallCRView) {
                besideWallCRView.initHideAll(true);
                besideWallCRView.hideAll();
            }
        } else {
            isOverShowRange = false;
            if (null != besideWallCRView) {
                besideWallCRView.initHideAll(false);
                besideWallCRView.reset();
            }
        }
    }

    private void scrollFinishCheckBesideAD(BesideWallCRView besideWallCRView) {
        // Only restores the view when the last scrolling check left it inside range; a view hidden
        // past mShowY stays hidden when scrolling stops.
        if (null != besideWallCRView && !isOverShowRange) {
            besideWallCRView.initHideAll(false);
            besideWallCRView.reset();
        }
    }
}
