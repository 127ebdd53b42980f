/*
 * Inserts ads into an immersive video feed and supplies patch ads to video containers. loadMoney
 * resets a shared request config and fetches the first batch. loadMoreMoney reuses that config
 * with long-tail append data and only fetches once enough items have loaded; both pass the list
 * for the feed position to the adapter. Through callWallet, a start-play event prefetches one
 * patch ad per item position into mPatchMap, and a show-complete event consumes it, completes the
 * container and queues a position record in KucunQueue. The instance hash code ties the config,
 * inventory entries and page registration to this screen.
 */
package com.quavolix.crsdk.wallet.news;

import android.app.Activity;
import android.os.Bundle;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.adapter.VideoFeedsWalletAdapter;
import com.quavolix.crsdk.http.NetCallBack;
import com.quavolix.crsdk.http.Response;
import com.quavolix.crsdk.kucun.KucunQueue;
import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.CRConverUtil;
import com.quavolix.crsdk.video.CRVideoContainer;
import com.quavolix.crsdk.wallet.library.core.ActivityWallet;
import com.quavolix.crsdk.wallet.library.core.WalletCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wallet.adapter.WalletAdapterProvider;
import wallet.adapter.WalletAdapterUtils;
import wallet.adapter.WalletQuickAdapter;

public class VideoFeedsActivityWallet extends ActivityWallet implements WalletAdapterProvider {

    /**
     * Event codes passed to callWallet; videoPatch acts only on VIDEO_ON_START_PLAY and
     * VIDEO_ON_SHOW_COMPLETE.
     */
    public static final int VIDEO_START_PLAY = 1;

    public static final int VIDEO_ON_START_PLAY = 2;

    public static final int VIDEO_ON_SHOW_COMPLETE = 3;

    public static final String FROM_TYPE_NAME = "from_type";
    public static final String AUTO_PLAYER_NAME = "autoPlayerName";

    /**
     * 传递视频流的数据总量
     */
    public static final String IMMSERSIVE_VIDEO_DATA_SIZE = "dataSize";
    /**
     * Defaults to -1; any value above 0 adds an offset of 1 to the long-tail counts.
     */
    public static final String IMMSERSIVE_LAST_RECORD_POSITION = "lastRecordPosition";
    public static final String IMMSERSIVE_VIDEO_LOAD_DATA_SIZE = "loadDataSize";

    public static final String IMMSERSIVE_VIDEO_FLOW_STYLE = "video_flow_style";// 视频流的样式


    /**
     * Where the feed was opened from; only FROM_COMMUNITY changes the ad position picked in
     * getFeedsPos.
     */
    enum ComeFrom {
        FORM_HOME(0),
        FROM_COMMUNITY(1);


        private int comeForm;

        ComeFrom(int comeForm) {
            this.comeForm = comeForm;

        }

        /**
         * Linear lookup by the stored int; an unmatched value such as 5 falls back to FORM_HOME.
         */
        public static ComeFrom getComeFrom(int comForm) {
            ComeFrom[] values = values();
            for (ComeFrom form : values) {
                if (form.comeForm == comForm) {
                    return form;
                }
            }
            return FORM_HOME;
        }

        public int value() {
            return comeForm;
        }
    }

    /**
     * Built once by the first buildConfig and then changed on every load, so its cr_id is fixed by
     * the ComeFrom of that first call.
     */
    private CRRequestConfig mCRRequestConfig;

    private VideoFeedsWalletAdapter mVideoFeedsWalletAdapter;

    /**
     * Prefetched patch ads keyed by item position: filled by start-play responses, removed by
     * show-complete events, and cleared on refresh and destroy.
     */
    private Map<Integer, CRModel> mPatchMap = new ArrayMap<>();


    @Override
    protected void onCreate(@NonNull Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        mVideoFeedsWalletAdapter = new VideoFeedsWalletAdapter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCRRequestConfig != null) {
            // Attempted only once buildConfig has built the config, using the same hash-code key
            // the config was built with.
            KucunQueue.Instance().removeMarkADPageIfExist(mCRRequestConfig.getCr_id(), 0, this.hashCode());
        }
        mPatchMap.clear();
    }


    /**
     * 生命周期函数暂停，主要用于，控制是否暂停播放器
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoFeedsWalletAdapter != null) {
            mVideoFeedsWalletAdapter.lifeCircle(false);
        }
    }

    /**
     * 生命周期恢复，主要用于，是否继续播放器
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoFeedsWalletAdapter != null) {
            mVideoFeedsWalletAdapter.lifeCircle(true);
        }
    }

    @Override
    public WalletQuickAdapter getQuickAdapterFor(RecyclerView recyclerView) {
        return WalletAdapterUtils.getAdapterFor(this, recyclerView);
    }

    @Override
    public WalletQuickAdapter getWalletQuickAdapter() {
        return mVideoFeedsWalletAdapter;
    }

    @Override
    public void loadMoney(Bundle bundle, final WalletCallBack commomCallBack) {
        super.loadMoney(bundle, commomCallBack);
        if (bundle == null) {
            return;
        }

        if (mVideoFeedsWalletAdapter.getAdapter() == null) {
            return;
        }

        //当前item是处于播放器状态还是itemview的状态
        mVideoFeedsWalletAdapter.setVideoFlowStyle(bundle.getInt(IMMSERSIVE_VIDEO_FLOW_STYLE, 1));
        // buildConfig must run before loadAd so that the request carries the reset long-tail
        // values.
        buildConfig(bundle, true);
        loadAd(bundle, commomCallBack, true);
        // Patches stored before this refresh are discarded.
        mPatchMap.clear();
    }

    @Override
    public void loadMoreMoney(Bundle bundle, WalletCallBack commomCallBack) {
        super.loadMoreMoney(bundle, commomCallBack);
        // buildConfig clears the append flag, so it must come before buildLongTailConfig, which
        // sets the flag again.
        buildConfig(bundle, false);
        int ltadCount = buildLongTailConfig(bundle);
        // No request is made until the count from buildLongTailConfig reaches the configured
        // threshold; for example, a threshold of 40 with a count of 35 returns here.
        if (CRController.getInstance().getCRCacheManager().getADConfig().getImmersion_lt_begin() > ltadCount) {
            return;
        }
        loadAd(bundle, commomCallBack, false);
    }

    /**
     * Returns the home page id for every ComeFrom, so the page id never depends on the source.
     */
    public CR_ID getPageId(ComeFrom comeFrom) {
        return CR_ID.AUTO_PLAY_NEXT_VIDEO_HOME;
    }

    public CR_ID getFeedsPos(ComeFrom comeFrom) {
        if (comeFrom == ComeFrom.FROM_COMMUNITY) {
            return CR_ID.AUTO_PLAY_NEXT_VIDEO_COMMUNITY;
        }
        return CR_ID.AUTO_PLAY_NEXT_VIDEO_HOME;
    }

    private void buildConfig(Bundle bundle, boolean isReset) {
        ComeFrom comeFrom = ComeFrom.getComeFrom(bundle.getInt(FROM_TYPE_NAME, ComeFrom.FORM_HOME.value()));
        CR_ID pageId = getPageId(comeFrom);
        CR_ID adPos = getFeedsPos(comeFrom);

        // Only the first call builds the config and registers the page refresh under this
        // instance's hash code; later calls just update it.
        if (this.mCRRequestConfig == null) {
            CRBaseReqInfo.Builder builder = CRBaseReqInfo
                    .newBuilder()
                    .withCr_id(pageId)
                    .withAd_pos(adPos)
                    .withLocalKucunKey(this.hashCode());
            this.mCRRequestConfig = new CRRequestConfig(builder.build());
            this.mCRRequestConfig.setAddPosId(true);
            KucunQueue.Instance().addPageRefresh(pageId.value(), this.hashCode());
        }


        int dataSize = bundle.getInt(IMMSERSIVE_VIDEO_DATA_SIZE, 0);
        int lastRecordPosition = bundle.getInt(IMMSERSIVE_LAST_RECORD_POSITION, -1);
        // Example: dataSize 10 with lastRecordPosition 3 gives long_tail 9; with -1 or 0 it gives
        // 10.
        int offset = lastRecordPosition > 0 ? 1 : 0;

        this.mCRRequestConfig.setAppendAD(false, "");
        // A refresh resets all three long-tail counters, while load-more zeroes only long_tail and
        // leaves the topic and video counters as they were.
        if (isReset) {
            this.mCRRequestConfig.setLong_tail(dataSize - offset);
            mCRRequestConfig.setLong_tail_topic(0);
            mCRRequestConfig.setVideo_long_tail(0);
        } else {
            mCRRequestConfig.setLong_tail(0);
        }

        String autoPlayerName = bundle.getString(AUTO_PLAYER_NAME, "");
        mVideoFeedsWalletAdapter.setAutoPlayerName(autoPlayerName);
    }


    private void loadAd(final Bundle bundle, final WalletCallBack commomCallBack, final boolean isRefresh) {
        ComeFrom comeFrom = ComeFrom.getComeFrom(bundle.getInt(FROM_TYPE_NAME, ComeFrom.FORM_HOME.value()));
        final CR_ID pageId = getPageId(comeFrom);
        final CR_ID feedsPos = getFeedsPos(comeFrom);
        // Sends the shared config, so the values just set by buildConfig and buildLongTailConfig
        // are what the request carries.
        CommonManager.getAdNews(mCRRequestConfig, new NetCallBack<List<CRModel>>() {
            @Override
            public void onFailure(int i, String s) {
                // The callback gets an empty string whether the request fails, returns nothing or
                // returns ads.
                if (commomCallBack != null) {
                    commomCallBack.onResult("");
                }
            }

            @Override
            public void onSuccess(Response<List<CRModel>> response) {
                if (response.data != null && response.data.size() != 0) {
                    HashMap<Integer, List<CRModel>> crAdMap = CRConverUtil.adMergeMap(response.data);
                    // Only the list under the feed position id is inserted; isRefresh is passed on
                    // unchanged to the adapter.
                    List<CRModel> crModelList = crAdMap.get(feedsPos.value());
                    mVideoFeedsWalletAdapter.setInsertData(crModelList, isRefresh);
                    if (commomCallBack != null) {
                        commomCallBack.onResult("");
                    }
                    //这里相当于手动触发滑动
                    mVideoFeedsWalletAdapter.onScrollStateChanged(0);
                } else {
                    if (commomCallBack != null) {
                        commomCallBack.onResult("");
                    }
                }
            }
        });
        // Runs right after the request is issued; the adapter receives the same config object that
        // buildConfig changes.
        mVideoFeedsWalletAdapter.setConfig(mCRRequestConfig);
    }

    /**
     * 处理patch相关配置的功能
     */
    private void videoPatch(int action, Object data, final WalletCallBack commomCallBack) {
        // Events whose data is not VideoFeedsParams, or that carry no container, are ignored,
        // which lets callWallet forward every event here.
        if (!(data instanceof VideoFeedsParams)) {
            return;
        }
        if (mVideoFeedsWalletAdapter == null) {
            return;
        }
        VideoFeedsParams params = (VideoFeedsParams) data;
        final int realPostion = params.position;
        CRVideoContainer mCRVideoContainer = params.mCRVideoContainer;
        if (mCRVideoContainer == null) {
            return;
        }

        if (VIDEO_ON_START_PLAY == action) {
            CRBaseReqInfo.Builder builder = CRBaseReqInfo.newBuilder();
            // A separate config for the patch page and position leaves mCRRequestConfig untouched.
            // The feed position is sent 1-based, so item 4 is sent as 5.
            builder = builder.withCr_id(CR_ID.VIDEO_PATCH).withAd_pos(CR_ID.VIDEO_PATCH).withLocalKucunKey(this.hashCode());
            CRRequestConfig crRequestConfig = new CRRequestConfig(builder.build());
            crRequestConfig.setFeedsPostion(realPostion + 1);
            /**
             *不修改原本的配置
             */
            CommonManager.getAdNews(crRequestConfig, new NetCallBack<List<CRModel>>() {
                @Override
                public void onFailure(int i, String s) {
                }

                @Override
                public void onSuccess(Response<List<CRModel>> response) {
                    // Only the first returned model is kept, and a later response for the same
                    // position replaces an earlier one.
                    if (response.isSuccess() && response.data.size() > 0) {
                        CRModel crModel = response.data.get(0);
                        mPatchMap.put(realPostion, crModel);
                    }
                }
            });

        } else if (VIDEO_ON_SHOW_COMPLETE == action) {
            // Both closing and finishing the patch report back with an empty string.
            mCRVideoContainer.setOnFinishListener(new CRVideoContainer.OnFinishListener() {
                @Override
                public void onClose(CRModel model) {
                    if (commomCallBack != null) {
                        commomCallBack.onResult("");
                    }
                }

                @Override
                public void onFinish(CRModel model) {
                    if (commomCallBack != null) {
                        commomCallBack.onResult("");
                    }
                }
            });
            // A prefetched patch is removed as it is used, so each one is set on a container at
            // most once.
            if (mPatchMap.containsKey(realPostion)) {
                CRModel remove = mPatchMap.remove(realPostion);
                params.mCRVideoContainer.setData(remove);
            }
            params.mCRVideoContainer.onComplete(0);
            CRPositionModel.Builder builder = CRPositionModel.newBuilder();
            CR_ID cr_id = CR_ID.VIDEO_PATCH;
            // Records the patch in the inventory queue under the same 1-based ordinal (position 4
            // gives "5"), keyed to this instance's hash code and marked to skip the cache.
            CRPositionModel crPositionModel = builder.withPage_id(cr_id.value()).withPos_id(cr_id.value()).withlocalKey(hashCode()).withOrdinal(realPostion + 1 + "").build();
            crPositionModel.setSkipCache(true);
            KucunQueue.Instance().add(crPositionModel);
        }

    }

    @Override
    public void callWallet(int event, Object data, WalletCallBack commomCallBack) {
        super.callWallet(event, data, commomCallBack);
        // Every event reaches videoPatch after the superclass, and videoPatch filters by action
        // and payload type itself.
        videoPatch(event, data, commomCallBack);
    }

    /**
     * 根据追加的数据，动态指定长尾的配置数据
     */
    protected int buildLongTailConfig(Bundle bundle) {
        // Example: dataSize 30, 5 adapter items and loadDataSize 10 give a base of 35 and an
        // itemCount of 25; with the -1 default, itemCount is 36.
        int dataSize = bundle.getInt(IMMSERSIVE_VIDEO_DATA_SIZE, 0);
        int loadDatasize = bundle.getInt(IMMSERSIVE_VIDEO_LOAD_DATA_SIZE, -1);
        int lastRecordPosition = bundle.getInt(IMMSERSIVE_LAST_RECORD_POSITION, -1);

        int base = dataSize + this.mVideoFeedsWalletAdapter.getItemCount();
        int itemCount = base - loadDatasize;

        int offset = lastRecordPosition > 0 ? 1 : 0;

        // The fix-ad count is requested for a window of 20 items, plus 1 when lastRecordPosition
        // is above 0.
        int fixAddCount = mVideoFeedsWalletAdapter.getFixAdCount(offset + 20);
        // The append value takes the form itemCount_fixAdCount_loadDataSize, for example
        // "25_2_10".
        String sb = itemCount + "" +
                "_" +
                fixAddCount +
                "_" +
                loadDatasize;

        mCRRequestConfig.setAppendAD(true, sb);
        // Returns the same base total that loadMoreMoney compares against its threshold;
        // mCRRequestConfig must already exist, which the preceding buildConfig call ensures.
        return dataSize + this.mVideoFeedsWalletAdapter.getItemCount();

    }
}
