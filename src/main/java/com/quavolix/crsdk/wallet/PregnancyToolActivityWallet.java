/*
 * Loads ads for the pregnancy tool list and reports their display. loadMoney marks the TOOL_P_TAB
 * / TOOL_P_PREGNANCY_TOOL_ITEM page in KucunQueue under this wallet's hashCode, requests ads, and
 * returns the list or null through the callback. callWallet reports stock for a shown item, and
 * onDestroy removes the mark using the same key.
 */
package com.quavolix.crsdk.wallet;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.crsdk.http.NetCallBack;
import com.quavolix.crsdk.http.Response;
import com.quavolix.crsdk.kucun.KucunQueue;
import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.wallet.library.core.ActivityWallet;
import com.quavolix.crsdk.wallet.library.core.WalletCallBack;

import java.util.List;

public class PregnancyToolActivityWallet extends ActivityWallet {

    /**
     * Only AD_PREGNANCY_TOOL_STOCK is handled in this class; the other identifiers reach only the
     * base implementation.
     */
    public static final int AD_PREGNANCY_TOOL_CLOSE = 1;
    public static final int AD_PREGNANCY_TOOL_CLICK = 2;
    public static final int AD_PREGNANCY_TOOL_STOCK = 3;


    /**
     * Payload for AD_PREGNANCY_TOOL_STOCK: the item's list position and its model, which may be
     * null.
     */
    public static class StockParams{
        public int position;
        public CRModel crModel;
    }

    /**
     * @param identifier     标识
     * @param value          参数
     * @param walletCallBack 回调
     */
    @Override
    public void callWallet(int identifier, Object value, WalletCallBack walletCallBack) {
        super.callWallet(identifier, value, walletCallBack);
        if (identifier == AD_PREGNANCY_TOOL_STOCK) {
            // Values of other types are ignored; the show report needs a model, but the stock
            // report is sent with the position either way.
            if (value instanceof StockParams) {
                StockParams params = (StockParams) value;
                if (params.crModel != null) {
                    ViewUtil.showReport(params.crModel);
                }
                // hashCode matches the key used in loadMoney and onDestroy, so the reports refer
                // to the same page entry.
                ViewUtil.stockReport(CR_ID.TOOL_P_TAB, CR_ID.TOOL_P_PREGNANCY_TOOL_ITEM, this.hashCode(), params.position);
            }
        }
    }

    /**
     * 返回自定义的RecyclerView.Adapter
     *
     * @param listView
     * @param oldAdapter 传过来的参数，可直接使用
     * @return
     */
    @Override
    public RecyclerView.Adapter initAdapter(RecyclerView listView, RecyclerView.Adapter oldAdapter) {
        return super.initAdapter(listView, oldAdapter);
    }

    /**
     * 加载数据，拉取到的广告通过回调返回给调用处
     *
     * @param bundle
     * @param commomCallBack
     */
    @Override
    public void loadMoney(Bundle bundle, final WalletCallBack commomCallBack) {
        super.loadMoney(bundle, commomCallBack);
        CR_ID crTabId = CR_ID.TOOL_P_TAB;
        CR_ID crPosId = CR_ID.TOOL_P_PREGNANCY_TOOL_ITEM;
        // The page is marked before the request, keyed by this instance's hash.
        KucunQueue.Instance().addPageAndPosRefresh(crTabId.value(), crPosId.value(), hashCode());
        // The tab id serves as the CR id and the item id as the position, with withAddPosId set
        // and the local kucun key set to the same hash.
        CRRequestConfig requestConfig = new CRRequestConfig(CRBaseReqInfo.newBuilder().withCr_id(crTabId).withAd_pos(crPosId).withAddPosId(true).withLocalKucunKey(hashCode()).build());
        CommonManager.getAdNews(requestConfig, new NetCallBack<List<CRModel>>() {

            @Override
            public void onFailure(int httpStatusCode, String requestUrl) {
                if (commomCallBack != null) {
                    // Failure is reported as null, so callers must handle a null list.
                    commomCallBack.onResult(null);
                }
            }

            @Override
            public void onSuccess(Response<List<CRModel>> response) {
                if (commomCallBack != null) {
                    commomCallBack.onResult(response.data);
                }
            }

        });
    }

    /**
     * 在onDestroy方法中调用
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same three values as loadMoney, which removes exactly the entry it added.
        KucunQueue.Instance().removeMarkADPageIfExist(CR_ID.TOOL_P_TAB.value(), CR_ID.TOOL_P_PREGNANCY_TOOL_ITEM.value(), this.hashCode());
    }
}
