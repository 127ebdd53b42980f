/*
 * Serves the "my tab" page's evaluation list and its ads: it requests ads and feed pages through
 * CRController, then helps a list adapter map positions (one header row, then items) to models,
 * view types and views. Feed responses refresh static settings (title, float-view link, tip flag,
 * batch mode) that later calls read. Stat events are either sent at once or held in a static queue
 * until background() flushes them, depending on batch mode. getView records which item view
 * anchors the guide dialog, so showGuidDialog only finds an anchor after the list has been bound.
 */
package com.quavolix.crsdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.dialog.EvaluationGuideDialog;
import com.quavolix.crsdk.listener.FetchCRListener;
import com.quavolix.crsdk.listener.FetchEvaluationListener;
import com.quavolix.crsdk.listener.OnRemoveCRListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.model.EvaluationCoreModel;
import com.quavolix.crsdk.model.EvaluationData;
import com.quavolix.crsdk.model.EvaluationItemModel;
import com.quavolix.crsdk.model.StatRequestParams;
import com.quavolix.crsdk.model.TryRequestParams;
import com.quavolix.crsdk.view.EvaluationView;
import com.quavolix.crsdk.view.MineCRView;
import com.oblatia.app.common.support.CommonSupport;
import com.oblatia.dilutions.Router;
import com.oblatia.sdk.core.DeviceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EvaluationADTool {
    /**
     * Copy of the last my-tab request config, retargeted to the evaluation position; set by
     * loadMyTabAd and passed to stock reports in getView, null until that load has run.
     */
    private static CRRequestConfig mAdConfig;
    private static boolean sShowTip;
    /**
     * Taken from the latest feed response; true queues stats in sToReportList, false sends each
     * one at once.
     */
    private static boolean sBatchReport;
    private static String sFloatViewJumpUri;
    private static String sTitle;
    /**
     * Weak reference to the first non-header item view that shows a tip, so the guide dialog can
     * find its anchor without keeping the view alive.
     */
    private static WeakReference<View> mRefView;
    /**
     * Local key from the last loadMyTabAd call, reused by checkReportKucun.
     */
    private static int sLocalKucunKey;

    private EvaluationADTool() {

    }

    public static String getTitle() {
        return sTitle;
    }

    public static boolean showTip() {
        return sShowTip;
    }

    /**
     * 后台触发
     */
    public static void background() {
        // Flushes queued stats in one batch call, only in batch mode; a copy is passed so that
        // clearing the shared queue next does not empty what was handed over.
        if (sBatchReport) {
            if (!sToReportList.isEmpty()) {
                CRController.getInstance().postBatchStat(new ArrayList<>(sToReportList));
                sToReportList.clear();
            }
        }
    }

    /**
     * Sends the given stat now together with anything still queued, queued items first; the queue
     * can still hold items if a later feed response switched batch mode off.
     */
    private static void singleReport(StatRequestParams params) {
        ArrayList<StatRequestParams> tempList = new ArrayList<>();
        if (sToReportList != null && !sToReportList.isEmpty()) {
            tempList.addAll(sToReportList);
            sToReportList.clear();
        }
        tempList.add(params);
        CRController.getInstance().postBatchStat(tempList);
    }

    /**
     * 添加上报数据
     */
    public static void addReportItem(StatRequestParams params) {
        // Queues the stat in batch mode, otherwise sends it at once through singleReport.
        if (sBatchReport) {
            sToReportList.add(params);
        } else {
            singleReport(params);
        }
    }

    /**
     * Always records a float-view stat; it navigates only when asked and when the last feed
     * supplied a jump URI, and only then turns the tip off.
     */
    public static void clickFloatView(boolean isJump) {
        addFloatViewReportEvent();
        if (isJump && !TextUtils.isEmpty(sFloatViewJumpUri)) {
            Router.getInstance().navigate(sFloatViewJumpUri);
            sShowTip = false;
        }
    }


    private static void addFloatViewReportEvent() {
        StatRequestParams params = StatRequestParams.getFloatViewStatParams();
        if (sBatchReport) {
            sToReportList.add(params);
        } else {
            singleReport(params);
        }
    }


    /**
     * Adjusted item indexes whose show stat was already recorded; cleared when a first page
     * (offset 0) arrives, so reloaded items report again.
     */
    private static Set<Integer> sShowReportFlag = new HashSet<>();

    /**
     * Matches the two extra types getViewType can add above baseViewType.
     */
    public static int getViewTypeCount() {
        return 2;
    }

    /**
     * Example: with baseViewType 3, an evaluation item gives 4, an ad gives 5 and anything else
     * gives 3.
     */
    public static int getViewType(Object object, int baseViewType) {
        if (object instanceof EvaluationItemModel) {
            return baseViewType + 1;
        } else if (object instanceof CRModel) {
            return baseViewType + 2;
        }
        return baseViewType;
    }

    public static EvaluationItemModel getItem(List<EvaluationItemModel> data, int position) {
        // Null data is treated as an empty list.
        if (data == null) {
            data = new ArrayList<>();
        }
        int dataCont = data.size();
        // Row 0 is the header, so position p maps to data[p - 1] for p from 1 to size; with 3
        // items, position 3 returns data[2], while positions 0 and 4 fall through to a
        // placeholder.
        if (position >= HEADER_COUNT && position - HEADER_COUNT <= dataCont - 1) {
            return data.get(position - HEADER_COUNT);
        }
        // The placeholder gets an empty EvaluationData and, when data is not empty, takes its
        // forced tip flag from the first item's showTip.
        EvaluationItemModel placeHolderModel = new EvaluationItemModel();
        EvaluationData placeHolderData = new EvaluationData();
        placeHolderModel.mEvaluationData = placeHolderData;
        if (data.size() > 0) {
            placeHolderModel.setForceShowTip(data.get(0).showTip());
        }
        return placeHolderModel;
    }

    /**
     * 请求“我的”页广告
     */
    public static void loadMyTabAd(Activity activity, final int localKey, String cityId, final FetchCRListener listener) {
        // When ads are disabled this returns at once and the listener is never called.
        if (CRController.getInstance().isDisableAD()) {
            return;
        }
        // Stored before the request so checkReportKucun later uses the same key.
        EvaluationADTool.sLocalKucunKey = localKey;
        CRController.getInstance().addPageRefresh(CR_ID.MY_TAB.value(), localKey);
        try {
            Context context = activity.getApplicationContext();
            CRBaseReqInfo baseReqInfo = CRBaseReqInfo.newBuilder()
                    .withCr_id(CR_ID.MY_TAB)
                    .withMode(CommonSupport.getInstance().getUserIdentify(context))
                    .withLocalKucunKey(localKey)
                    .build();
            CRRequestConfig adConfig = new CRRequestConfig(baseReqInfo);
            CRController.getInstance().setCityID(cityId);
            CRController.getInstance().requestQuavolixAD(adConfig, new OnCrListener() {
                @Override
                public void onComplete(HashMap<Integer, List<CRModel>> adResults) {
                    if (listener == null) {
                        return;
                    }
                    // Results are keyed by position id; the item and evaluation lists are merged,
                    // and the listener gets an empty list when both are absent or empty.
                    List<CRModel> headerAds = adResults.get(CR_ID.MY_TAB_ITEM.value());
                    List<CRModel> evaluationAds = adResults.get(CR_ID.MY_TAB_EVALUATION.value());
                    List<CRModel> resultAds = new ArrayList<>();
                    if (headerAds != null) {
                        resultAds.addAll(headerAds);
                    }
                    if (evaluationAds != null) {
                        resultAds.addAll(evaluationAds);
                    }
                    if (resultAds.isEmpty()) {
                        listener.onFetch(Collections.<CRModel>emptyList());
                    } else {
                        // Orders the merged ads by ordinal, smaller first.
                        Collections.sort(resultAds, new Comparator<CRModel>() {
                            @Override
                            public int compare(CRModel crModel, CRModel crModel2) {
                                return crModel.ordinal == crModel2.ordinal ? 0
                                        : crModel.ordinal > crModel2.ordinal ? 1 : -1;
                            }
                        });
                        listener.onFetch(resultAds);
                    }
                }

                @Override
                public void onFail(String reason) {
                    // Failure is reported as an empty result, so the listener sees the same
                    // callback for both outcomes.
                    if (listener != null) {
                        listener.onFetch(Collections.<CRModel>emptyList());
                    }
                }
            });
            // Only reached if requestQuavolixAD returns without throwing.
            mAdConfig = new CRRequestConfig(adConfig);
            // Retargeted to the evaluation position; getView passes this config to
            // ViewUtil.stockReport.
            mAdConfig.setAd_pos(CR_ID.MY_TAB_EVALUATION);

        } catch (Exception e) {
        }

    }

    /**
     * First page: 20 items from offset 0, which also resets the show-stat flags in loadAdHelper.
     */
    public static void loadAd(final FetchEvaluationListener listener) {
        TryRequestParams input = new TryRequestParams();
        input.page_id = 1;
        input.page_size = 20;
        input.offset = 0;
        loadAdHelper(input, listener);
    }

    /**
     * Next page: 10 items from the given offset; the show-stat flags are kept unless offset is 0.
     */
    public static void loadMoreAd(int offset, final FetchEvaluationListener listener) {
        TryRequestParams input = new TryRequestParams();
        input.page_id = 1;
        input.page_size = 10;
        input.offset = offset;
        loadAdHelper(input, listener);
    }

    private static void loadAdHelper(final TryRequestParams input, final FetchEvaluationListener listener) {
        // When ads are disabled, neither callback of the listener fires.
        if (CRController.getInstance().isDisableAD()) {
            return;
        }
        CRController.getInstance().requestTryFeeds(input, new FetchEvaluationListener() {
            @Override
            public void onFetch(EvaluationCoreModel result, boolean hasError) {
                // Every response, including one with hasError set, overwrites the shared title,
                // jump URI, tip and batch flags before the caller is told.
                sTitle = result.getTitle();
                sFloatViewJumpUri = result.getFloatViewJumpUri();
                sShowTip = result.showTip();
                sBatchReport = result.batchReport();
                // A first-page load clears the show flags, so items shown again after a refresh
                // report once more.
                if (input.offset == 0) {
                    sShowReportFlag.clear();
                }
                if (listener != null) {
                    listener.onFetch(result, hasError);
                }
            }

            @Override
            public void onFailure() {
                // Failure leaves the settings from the previous response in place.
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }


    /**
     * Reads the platform's status_bar_height dimension and returns 0 when that resource id is not
     * found.
     */
    private static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static void showGuidDialog(Activity ctx, DialogInterface.OnDismissListener listener) {
        // Relies on getView having stored mRefView; it returns without showing anything, and
        // without calling the dismiss listener, when there is no such view, the view was
        // collected, or its tag child has no size yet.
        if (mRefView == null) {
            return;
        }
        View refView = mRefView.get();
        if (refView == null) {
            return;
        }
        View targetView = refView.findViewById(R.id.tag);
        if (targetView == null || targetView.getWidth() == 0 || targetView.getHeight() == 0) {
            return;
        }
        Rect targetRect = new Rect();

        // Padding in pixels around the highlighted area: 5dp left and right, 2dp top and bottom.
        int hPadding = DeviceUtils.dpToPx(ctx, 5.0F);
        int vPadding = DeviceUtils.dpToPx(ctx, 2.0F);

        int[] location = new int[2];
        targetView.getLocationInWindow(location);

        // The top moves up by the status bar height plus padding; example: location (100, 300),
        // 10px and 4px padding, 60px status bar and a 50x20 view give left 90, top 236, right 160,
        // bottom 264.
        targetRect.left = location[0] - hPadding;
        targetRect.top = location[1];
        targetRect.top -= getStatusBarHeight(ctx) + vPadding;
        targetRect.right = targetRect.left + targetView.getWidth() + 2 * hPadding;
        targetRect.bottom = targetRect.top + targetView.getHeight() + 2 * vPadding;
        // The dialog is given the rect and a snapshot of the target view.
        EvaluationGuideDialog dialog = new EvaluationGuideDialog(ctx, targetRect, loadBitmapFromView(targetView));
        dialog.setOnDismissListener(listener);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowAttr = window.getAttributes();
        // Set before show() so the window uses this animation style when it appears.
        windowAttr.windowAnimations = R.style.DialogTheme;
        dialog.show();
    }

    private static Bitmap loadBitmapFromView(View v) {
        // Draws the view into a new ARGB_8888 bitmap of its current size; the size must be
        // non-zero for createBitmap, which showGuidDialog checks first.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // Re-applies the view's current bounds before drawing it onto the canvas.
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        v.draw(c);
        return b;
    }


    private static List<CRModel> getAds(List<CRModel> data, int adPosition) {
        // Keeps models whose position equals adPosition; null data yields an empty list.
        List<CRModel> ads = new ArrayList<>();
        if (data != null) {
            for (CRModel crModel : data) {
                if (crModel.position == adPosition) {
                    ads.add(crModel);
                }
            }
        }
        return ads;
    }


    public static int getPosition(CRModel crModel) {
        // Ordinal is 1-based, so ordinal 3 gives index 2; a null model or null ordinal gives 0.
        return crModel != null && crModel.ordinal != null ? crModel.ordinal - 1 : 0;
    }

    public static List<CRModel> getItemAds(List<CRModel> data) {
        return getAds(data, CR_ID.MY_TAB_ITEM.value());
    }


    public static List<CRModel> getEvaluationAds(List<CRModel> data) {
        return getAds(data, CR_ID.MY_TAB_EVALUATION.value());
    }

    public static List<EvaluationItemModel> getEvaluationAdList(List<EvaluationItemModel> data) {
        List<EvaluationItemModel> dataList = getEvaluationList(data, true);

        if (dataList != null) {
            // Ads are ordered by their ad data's ordinal; the 0 returned for non-ads does not come
            // into play, because getEvaluationList(data, true) keeps only ads.
            Collections.sort(dataList, new Comparator<EvaluationItemModel>() {
                @Override
                public int compare(EvaluationItemModel evaluationItemModel, EvaluationItemModel evaluationItemModel2) {
                    if (evaluationItemModel.isAd() && evaluationItemModel2.isAd()) {
                        return evaluationItemModel.mAdData.ordinal == evaluationItemModel2.mAdData.ordinal ? 0
                                : evaluationItemModel.mAdData.ordinal > evaluationItemModel2.mAdData.ordinal ? 1 : -1;
                    }
                    return 0;
                }
            });
        }
        return dataList;
    }

    public static List<EvaluationItemModel> getEvaluationDataList(List<EvaluationItemModel> data) {
        return getEvaluationList(data, false);
    }

    private static List<EvaluationItemModel> getEvaluationList(List<EvaluationItemModel> data, boolean isAd) {
        // Null or empty input returns the immutable Collections.emptyList(), so callers must not
        // add to the result in that case.
        List<EvaluationItemModel> dataList = Collections.emptyList();
        if (data != null && !data.isEmpty()) {
            dataList = new ArrayList<>();
            for (EvaluationItemModel evaluationItemData : data) {
                // isAd selects which kind to keep: ad items when true, plain evaluation items when
                // false.
                if (isAd) {
                    if (evaluationItemData.isAd()) {
                        dataList.add(evaluationItemData);
                    }
                } else if (!evaluationItemData.isAd()) {
                    dataList.add(evaluationItemData);
                }
            }
        }
        return dataList;
    }

    public static int getEvaluationDataCount(List<EvaluationItemModel> data) {
        // Counts only non-ad items; 0 for null or empty input.
        int count = 0;
        if (data != null && !data.isEmpty()) {
            for (EvaluationItemModel evaluationItemData : data) {
                if (!evaluationItemData.isAd()) {
                    count++;
                }
            }
        }

        return count;
    }

    public static int getItemCount(List<EvaluationItemModel> data) {
        // Adds the single header row only when there is data, so 4 items give 5 rows and an empty
        // list gives 0.
        if (data != null && !data.isEmpty()) {
            return data.size() + HEADER_COUNT;
        }
        return 0;
    }

    public static int getItemCount(List<CRModel> data, List<EvaluationItemModel> evalution) {
        // Ad rows plus evaluation rows; with 2 ads and 3 items the total is 2 + (3 + 1) = 6.
        int resultSize = 0;
        if (data != null && !data.isEmpty()) {
            resultSize += data.size();
        }
        resultSize += getItemCount(evalution);
        return resultSize;
    }


    public static View getAdView(Context ctx, int position, View convertView, final CRModel crModel) {
        MineCRView mineCRView;
        // Reuses a recycled MineCRView when one is passed in.
        if (convertView instanceof MineCRView) {
            mineCRView = (MineCRView) convertView;
        } else {
            mineCRView = new MineCRView(ctx);
        }
        // The divider flag is set before setData so the bound view sees it.
        crModel.showBottomDivider = true;
        mineCRView.setData(crModel);
        // A new listener is attached on each bind so the click acts on this row's crModel and
        // context, not on those of an earlier row.
        mineCRView.setOnClickListener(new EvaluationADTool$3(crModel, ctx));
        // isHadShow on the model limits the SHOW stat to one post per model, however often the row
        // is rebound.
        if (!crModel.isHadShow) {
            CRController.getInstance().postStatics(crModel, ACTION.SHOW);
            crModel.isHadShow = true;
        }
        return mineCRView;
    }

    public static View getView(Context ctx, int position, View convertView, EvaluationItemModel item, OnRemoveCRListener removeListener) {
        EvaluationView evaluationView = null;
        if (convertView instanceof EvaluationView) {
            evaluationView = (EvaluationView) convertView;
        } else {
            evaluationView = new EvaluationView(ctx);
        }
        // Adapter position minus the header; the header row gets -1, which the show report skips.
        int index = getFixPosition(position);
        evaluationView.setData(item, index, removeListener);
        // A show stat is queued or sent once per index until the next first-page load clears the
        // flags.
        if (index >= 0 && !sShowReportFlag.contains(index)) {
            StatRequestParams params = StatRequestParams.getShowStatParams(item, index);
            addReportItem(params);
            sShowReportFlag.add(index);
        }
        // Binding row 0 resets the guide anchor so it is chosen afresh on a pass from the top.
        if (position == 0) {
            mRefView = null;
        }

        // The first bound non-header item with a tip becomes the anchor until the next reset.
        if (mRefView == null && !item.isHeader() && item.showTip()) {
            mRefView = new WeakReference<View>(evaluationView);
        }


        // Stock reports use the header-adjusted index, and the header row itself is skipped.
        if (position > 0) {
            ViewUtil.stockReport(mAdConfig, position - 1);
        }
        // Ad items also get an ad show report for their ad data.
        if (item.isAd()) {
            ViewUtil.showReport(item.mAdData);
        }
        return evaluationView;
    }

    /**
     * Number of header rows before the data; each position conversion in this class adds or
     * subtracts it.
     */
    private static int HEADER_COUNT = 1;

    public static int getFixPosition(int position) {
        // Example: position 1 maps to data index 0, and the header at position 0 maps to -1.
        return position - HEADER_COUNT;
    }


    /**
     * Stats waiting for background() while batch mode is on; singleReport also drains it.
     */
    private static List<StatRequestParams> sToReportList = new ArrayList<>();

    public static void checkReportKucun(int position) {
        // Takes a 0-based position and reports ordinal position + 1 for the my-tab item slot, with
        // the local key saved by loadMyTabAd.
        CRPositionModel model = CRPositionModel.newBuilder()
                .withPage_id(CR_ID.MY_TAB.value())
                .withPos_id(CR_ID.MY_TAB_ITEM.value())
                .withOrdinal(String.valueOf(position + 1))
                .withlocalKey(sLocalKucunKey)
                .build();
        CRController.getInstance().handleCheckNeedToPostKucunStatics(model);
    }

}
