/*
 * Places ads into a RecyclerView feed adapter, with one group of candidate LoadCRModels per
 * TreeMap key. Carousel groups and image_style 7 groups go straight to the adapter. Every other
 * group runs through handleLoadSDKCR, which fills in a result for each candidate through
 * loadSDKCRData and picks the first usable one in list order. It then reports each SDK-loaded
 * candidate to the server, marking whether it ranks at or above the chosen one, and hands the
 * chosen CRDataModel back. Ads added at two home positions also trigger a delayed display-area
 * check on the list.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.crsdk.adapter.model.RecyclerAdapterModel;
import com.quavolix.crsdk.listener.OnEachSDKLoadListener;
import com.quavolix.crsdk.listener.OnSDKLoadOverListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRSource;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.model.LoadCRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.model.CRDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * RecycleAdapter的处理SDK广告加载
 */
public class LoadRecycleSDKManager extends BaseLoadSDKManager {

    public LoadRecycleSDKManager(Context context) {
        super(context);
    }

    /**
     * Acts only when the first item's model sits at PREGNANCY_HOME or PREGNANCY_HOME_TOPIC_ITEM.
     * It posts the check on the list after ViewUtil.ADD_DELAY_MILLIS, so the check runs on the UI
     * thread.
     */
    private static void checkReportDisplayArea(final List<CRDataModel> datas, final RecyclerAdapterModel adapterModel, final boolean minusBottomHeight) {
        if (datas == null || datas.isEmpty()) return;
        CRModel crModel = datas.get(0).getCRModel();
        if (crModel == null) return;
        if (crModel.position != CR_ID.PREGNANCY_HOME.value()
                && crModel.position != CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value()) {
            return;
        }
        // adapterModel itself is not null-checked here; both callers only pass one they have
        // already checked.
        final RecyclerView recyclerView = adapterModel.getListView();
        if (recyclerView == null) return;
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtil.checkReportDisplayArea(recyclerView, minusBottomHeight);
            }
        }, ViewUtil.ADD_DELAY_MILLIS);
    }

    /**
     * 处理Load方法加载SDK数据case
     */
    private void handleLoadSDKCR(List<LoadCRModel> loadCRModelList, final CRRequestConfig crInfo, final RecyclerAdapterModel adapterModel,
                                 final OnSDKLoadOverListener onSDKLoadOverListener) {
        try {
            // A group whose first candidate has already finished is not loaded again. Its data is
            // handed over if present and not flagged by isCheckValidate; otherwise nothing is
            // delivered.
            if (loadCRModelList.size() >= 1 && loadCRModelList.get(0).isHadGetOver()) {
                if (loadCRModelList.get(0).getCRDataModel() != null && !loadCRModelList.get(0).isCheckValidate()) {
                    onSDKLoadOverListener.onSDKLoadOver(loadCRModelList.get(0).getCRDataModel());
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadSDKCRData(loadCRModelList, crInfo, adapterModel, new OnEachSDKLoadListener() {
            // These fields live in the single listener created per call, so they carry the chosen
            // source and its index across every callback for this group.
            String showSource; // 优先显示的source
            boolean isHighSDKGet = false; // 最后证实了头高SDK可用
            int showPos;

            @Override
            public void onEachSDKLoadFinish(String adSource, boolean isHadGetSdk, boolean isCheckValidate, CRDataModel crDataModel) {
                // Callbacks for one group are serialized on the list, which also guards the result
                // fields above.
                synchronized (loadCRModelList) {
                    try {
                        // 广告加载结束了，保存结果和状态
                        for (LoadCRModel loadCRModel : loadCRModelList) {
                            if (loadCRModel.getCRModel().source.equals(adSource)) {
                                // Existing data is kept when a later callback brings null, so the
                                // null-only pass from loadSDKCRData never erases an ad that is
                                // already loaded.
                                if (loadCRModel.getCRDataModel() == null || crDataModel != null) {
                                    loadCRModel.setCRDataModel(crDataModel);
                                }
                                loadCRModel.setHadGetOver(true);
                                loadCRModel.setLoadSDK(isHadGetSdk);
                                loadCRModel.setCheckValidate(isCheckValidate);
                                break;
                            }
                        }
                        // Once a candidate has been chosen, each later callback reports only its
                        // own source, and may deliver it once more if it is the chosen source.
                        if (isHighSDKGet) { // 头高SDK可用
                            for (LoadCRModel loadCRModel : loadCRModelList) {
                                if (loadCRModel.getCRModel().source.equals(adSource)) {
                                    if (loadCRModel.isLoadSDK()) {
                                        if (loadCRModel.getCRDataModel() != null) {
                                            loadCRModel.getCRDataModel().reportToServer(crInfo, loadCRModel.isCheckValidate(), adSource.equals(showSource));
                                            // Reports happen only for candidates loaded through an
                                            // SDK; the last argument marks whether this source is
                                            // the chosen one.
                                            if (adSource.equals(showSource) && !loadCRModel.isCheckValidate()) {
                                                onSDKLoadOverListener.onSDKLoadOver(loadCRModel.getCRDataModel());
                                            }
                                        } else {
                                            reportNullToServer(loadCRModel.getCRModel(), adSource.equals(showSource));
                                        }
                                    }
                                    break;
                                }
                            }
                        } else {
                            // 1. 判断是否所有SDK结果返回了，如果没全部返回不做接下来处理
                            boolean allBack = true;
                            // allBack becomes false as soon as any candidate is still unfinished.
                            for (LoadCRModel loadCRModel : loadCRModelList) {
                                if (!loadCRModel.isHadGetOver()) {
                                    allBack = false;
                                    break;
                                }
                            }

                            // 2. 进行有结果最高的SDK拉取
                            for (int i = 0; i < loadCRModelList.size(); i++) {
                                // Scans in list order and stops at the first unfinished candidate,
                                // so a lower candidate is never chosen while a higher one may
                                // still return. For example, with A finished empty, B finished
                                // with data and C pending, B at index 1 is chosen.
                                LoadCRModel loadCRModel = loadCRModelList.get(i);
                                if (!loadCRModel.isHadGetOver()) {
                                    break;
                                }
                                if (loadCRModel.getCRDataModel() != null && !loadCRModel.isCheckValidate()) {
                                    showSource = loadCRModel.getCRModel().source;
                                    isHighSDKGet = true;
                                    showPos = i;
                                    break;
                                }
                            }

                            // 3. 未全部返回 && 没有找到合适SDK，不做接下来处理
                            if (allBack == false && !isHighSDKGet) return;

                            // 4. 校验并且上报
                            if (allBack == true && !isHighSDKGet) { // 全部加载失败了
                                // With nothing chosen, showPos keeps its initial 0, so only the
                                // first SDK-loaded candidate is reported as shown.
                                for (int i = 0; i < loadCRModelList.size(); i++) {
                                    LoadCRModel loadCRModel = loadCRModelList.get(i);
                                    if (loadCRModel.isLoadSDK()) {
                                        boolean isShow = false;
                                        if (i <= showPos) {
                                            isShow = true;
                                        } else {
                                            isShow = false;
                                        }
                                        if (loadCRModel.getCRDataModel() != null) {
                                            loadCRModel.getCRDataModel().reportToServer(crInfo, loadCRModel.isCheckValidate(), isShow);
                                        } else {
                                            reportNullToServer(loadCRModel.getCRModel(), isShow);
                                        }
                                    }
                                }
                            } else if (isHighSDKGet) {
                                // Candidates at index 0 to showPos are reported as shown and later
                                // ones as not shown; for example, showPos 1 over three loaded
                                // candidates gives true, true, false.
                                for (int i = 0; i < loadCRModelList.size(); i++) {
                                    LoadCRModel loadCRModel = loadCRModelList.get(i);
                                    if (loadCRModel.isLoadSDK()) {
                                        boolean isShow = false;
                                        if (i <= showPos) {
                                            isShow = true;
                                        } else {
                                            isShow = false;
                                        }
                                        if (loadCRModel.getCRDataModel() != null) {
                                            loadCRModel.getCRDataModel().reportToServer(crInfo, loadCRModel.isCheckValidate(), isShow);
                                        } else {
                                            reportNullToServer(loadCRModel.getCRModel(), isShow);
                                        }
                                    }
                                    // Delivery does not depend on isLoadSDK, so the chosen
                                    // candidate is handed over even if its data did not come from
                                    // an SDK load.
                                    if (i == showPos && !loadCRModel.isCheckValidate()) {
                                        onSDKLoadOverListener.onSDKLoadOver(loadCRModel.getCRDataModel());
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 处理带SDK的广告的CR
     */
    private void loadSDKCRData(List<LoadCRModel> loadCRModelList, final CRRequestConfig crInfo, final RecyclerAdapterModel adapterModel,
                               final OnEachSDKLoadListener onEachSDKLoadListener) {
        // Starts no SDK request: each unfinished candidate is immediately marked done with no SDK,
        // no validation flag and null data, synchronously and in list order.
        try {
            // 预先保存值，先把没加载的结果填充
            for (LoadCRModel loadCRModel : loadCRModelList) {
                if (!loadCRModel.isHadGetOver()) {
                    onEachSDKLoadListener.onEachSDKLoadFinish(loadCRModel.getCRModel().source, false, false, null);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Item广告处理
     */
    public void handlePregnancyHomeItemCR(TreeMap<Integer, List<LoadCRModel>> linshi, final CRRequestConfig crInfo, final RecyclerAdapterModel adapterModel) {
        // TreeMap iteration follows ascending key order, so groups are handled in key order; empty
        // groups are skipped.
        for (Map.Entry<Integer, List<LoadCRModel>> entry : linshi.entrySet()) {
            final List<LoadCRModel> loadCRModelList = entry.getValue();
            if (loadCRModelList.size() <= 0) continue;
            CRModel model = loadCRModelList.get(0).getCRModel();
            // Only the first candidate's model decides whether the group bypasses the SDK path.
            if (model.isCarousel() || model.image_style == 7) {
                /* 轮播广告或 image_style 为 7 的广告在本地处理 */
                if (adapterModel != null && adapterModel.getFeedsAdapter() != null) {
                    List<CRDataModel> crDataModels = new ArrayList<>();
                    for (LoadCRModel loadCRModel : loadCRModelList) {
                        // Only API-source candidates are added, with whatever CRDataModel they
                        // already hold.
                        if (CRSource.isAPISource(loadCRModel.getCRModel())) {
                            crDataModels.add(loadCRModel.getCRDataModel());
                        }
                    }
                    if (crDataModels.size() > 0) {
                        // These ads bypass handleLoadSDKCR, so no server report is sent for them
                        // here.
                        adapterModel.getFeedsAdapter().addObjectAd(crDataModels);
                        checkReportDisplayArea(crDataModels, adapterModel, false);
                    }
                }
                continue;
            }
            // Each group gets its own listener and therefore its own chosen-source state.
            handleLoadSDKCR(loadCRModelList, crInfo, adapterModel, new OnSDKLoadOverListener() {
                @Override
                public void onSDKLoadOver(CRDataModel amongAFeedModel) {
                    // A null result adds nothing and triggers no display check.
                    if (amongAFeedModel == null) return;
                    List<CRDataModel> crDataModels = new ArrayList<>();
                    crDataModels.add(amongAFeedModel);
                    for (CRDataModel crDataModel : crDataModels) {
                        if (crDataModel.getCRModel().getPosition() == CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value()) {
                            // Topic-item ads get their position mapped to a negative value before
                            // being added; for example, 3 becomes -4 and 0 becomes -1.
                            crDataModel.mPosition = -crDataModel.mPosition - 1;
                        }
                    }
                    if (adapterModel != null && adapterModel.getFeedsAdapter() != null) {
                        adapterModel.getFeedsAdapter().addObjectAd(crDataModels);
                        checkReportDisplayArea(crDataModels, adapterModel, false);
                    }
                }
            });
        }
    }
}
