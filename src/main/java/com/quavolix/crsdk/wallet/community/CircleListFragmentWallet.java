/*
 * Shows one banner ad as a header above a community list and reports the header's height back to
 * the caller. initAdapter must run first: it keeps the list if it is a ListView and inflates the
 * banner layout. Without both, loadMoney stops after the superclass call. loadMoney clears any old
 * header and requests ads. When a successful response has models for the header position, it adds
 * the header, sizes it, binds the first model and passes the measured height to the callback. When
 * the banner is removed, the header comes off and the request's remove listener is told.
 */
package com.quavolix.crsdk.wallet.community;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import app.AppContextHolder;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.http.NetCallBack;
import com.quavolix.crsdk.http.Response;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.listener.OnRemoveCRListener;
import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.CRConverUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.banner.CRBannerView;
import com.quavolix.crsdk.wallet.library.core.FragmentWallet;
import com.quavolix.crsdk.wallet.library.core.WalletCallBack;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.List;
import java.util.Map;

public class CircleListFragmentWallet extends FragmentWallet {
    private static final String TAG = "CircleListFragmentWallet";

    private RelativeLayout container;//显示banner的容器
    CRBannerView crBannerView;
    private CardView cardCcontainer;//显示banner的容器
    private ListView originListView;
    private CRRequestConfig mCRRequestConfig;

    /**
     * Binds the model to the banner and sends clicks to ClickAdListener. On removal it takes the
     * header off and passes the model's position to the remove listener held by the current
     * request config.
     */
    private void addBannerToContainer(final CRModel crModel) {
        if (container == null || crModel == null) {
            return;
        }
        ViewUtil.showReport(crModel);
        crBannerView.setData(crModel);
        crBannerView.setOnClickListener(new ClickAdListener(this, crModel));
        crBannerView.setOnRemoveCRListener(new OnRemoveCRListener() {
            @Override
            public void onRemove(String hashCode) {
                removeHeader();
                if (mCRRequestConfig != null) {
                    mCRRequestConfig.getOnCRRemoveListener().onRemoveAD(crModel.position);
                }
            }
        });
    }

    private void addHeader() {
        if (container == null || originListView == null) {
            return;
        }
        // The banner is resized each time the header is added, so it always matches the current
        // display width.
        originListView.addHeaderView(container);
        resetSize();
    }

    private void removeHeader() {
        if (container == null || originListView == null) {
            return;
        }
        originListView.removeHeaderView(container);
    }

    /**
     * Width is a fixed fraction of the display width minus a 16dp margin on each side, and height
     * is a fixed fraction of that width. For example, a 1080px display at 3x density gives a
     * margin of 48, a width of 876 - 96 = 780 and a height of 249.
     */
    private void resetSize() {
        if (null == container) return;
        int margin = DeviceUtils2.dpToPx(container.getContext(), 16.0F);//两边距16dp
        // The int cast covers only the product, so both margins are subtracted after truncation.
        int imageWidth = (int) (DeviceUtils2.getDisplayWidth(container.getContext()) * 0.8111702F) - 2 * margin;
        int imageHeight = (int) (imageWidth * 0.31985295F);
        ViewGroup.LayoutParams layoutParams = crBannerView.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        crBannerView.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) cardCcontainer.getLayoutParams();
        layoutParams1.topMargin = DeviceUtils2.dpToPx(container.getContext(), 16.0F);
        cardCcontainer.setLayoutParams(layoutParams1);
    }

    @Override
    public BaseAdapter initAdapter(AbsListView absListView, BaseAdapter oroindAdapter) {
        // Any other AbsListView leaves originListView null, which makes loadMoney skip the banner.
        if (absListView instanceof ListView) {
            originListView = (ListView) absListView;
        }
        // The layout is inflated without a parent. The root and its two child views are kept in
        // fields for every later load.
        container = (RelativeLayout) ViewFactory.getInstance(getActivity()).getLayoutInflater().inflate(R.layout.cr_banner_base, null);
        crBannerView = container.findViewById(R.id.cr_banner);
        cardCcontainer = container.findViewById(R.id.card_container);
        return super.initAdapter(absListView, oroindAdapter);
    }

    @Override
    public void loadMoney(Bundle extras, final WalletCallBack commomCallBack) {
        super.loadMoney(extras, commomCallBack);
        if (originListView == null || container == null) {
            return;
        }
        // Clears the header from a previous load so that a reload never stacks two banners.
        removeHeader();
        // This wallet's hash code is the page key here and also the local stock key in the request
        // below.
        CRController.getInstance().addPageRefresh(CR_ID.COMMUNITY_LIST.value(), hashCode());
        //广告
        CRBaseReqInfo crBaseReqInfo = CRBaseReqInfo.newBuilder()
                .withCr_id(CR_ID.COMMUNITY_LIST)
                .withAd_pos(CR_ID.COMMUNITY_LIST_HEADER)
                .withMode(AnnaSupport.getInstance().getUserIdentify(AppContextHolder.getContext()))
                .withLocalKucunKey(hashCode())
                .withOnCRRemoveListener(new OnCRRemoveListener() {
                    // Reports a height of 0 so the caller knows the header space is gone.
                    @Override
                    public void onRemoveAD(int size) {
                        if (null != commomCallBack) {
                            commomCallBack.onResult(0);
                        }
                    }
                })
                .build();
        mCRRequestConfig = new CRRequestConfig(crBaseReqInfo);
        mCRRequestConfig.setLayoutInflater(getActivity(), ViewFactory.getInstance(originListView.getContext()).getLayoutInflater());
        CommonManager.getAdNews(mCRRequestConfig, new NetCallBack<List<CRModel>>() {
            @Override
            public void onSuccess(Response<List<CRModel>> response) {
                // Only a successful response with models under the header position shows a banner.
                // Otherwise, and in onFailure, the list stays without a header and the callback is
                // not called.
                if (response.isSuccess()) {
                    ViewUtil.stockReport(mCRRequestConfig, 0);
                    Map map = CRConverUtil.adMergeMap(response.data);
                    List<CRModel> crModels = (List<CRModel>) map.get(CR_ID.COMMUNITY_LIST_HEADER.value());
                    if (crModels != null && crModels.size() > 0) {
                        // The header is added first so resetSize runs before binding. Any models
                        // after the first are ignored.
                        addHeader();
                        CRModel crModel = crModels.get(0);
                        addBannerToContainer(crModel);
                        if (null != commomCallBack && container != null) {
                            // UNSPECIFIED specs let the container report its natural height, which
                            // is clamped at 0 before it goes to the callback.
                            int w = View.MeasureSpec.makeMeasureSpec(0,
                                    View.MeasureSpec.UNSPECIFIED);
                            int h = View.MeasureSpec.makeMeasureSpec(0,
                                    View.MeasureSpec.UNSPECIFIED);
                            container.measure(w, h);
                            int height =
                                    container.getMeasuredHeight();
                            if (height < 0) {
                                height = 0;
                            }
                            commomCallBack.onResult(height);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
            }
        });
    }
}
