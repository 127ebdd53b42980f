/*
 * Binds an ad-type tool entry. The item view itself is the CRPregnancyToolIconLayout that receives
 * the entry's crModel. When the host is a PregnancyToolActivity, the holder asks it to refresh
 * this position once the layout reports a result. It also passes the crModel and position to the
 * activity's wallet.
 */
package com.quavolix.calendar.adapter.factory;

import android.app.Activity;
import android.view.View;

import com.quavolix.calendar.activity.tool.PregnancyToolActivity;
import com.quavolix.calendar.model.ToolModel;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.pregnancy.tool.CRPregnancyToolIconLayout;
import com.quavolix.crsdk.wallet.PregnancyToolActivityWallet;

/**
 * This class represents the customized holder pattern for data item. <br>
 * It declares the hook methods for binding the data: <br>
 * {@link #bind(ToolModel, int)} bind the data and the UI views together.
 *
 */
public class ToolAdItemViewHolder extends BaseViewHolder<ToolModel> {

    private Activity activity;
    private CRPregnancyToolIconLayout adLayout;

    public ToolAdItemViewHolder(final View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
        // The item view must be a CRPregnancyToolIconLayout; any other view fails this cast in the
        // constructor.
        adLayout = (CRPregnancyToolIconLayout) itemView;
    }

    @Override
    public void bind(ToolModel data, int position) {
        try {
            adLayout.setData(data.crModel, new com.quavolix.crsdk.wallet.library.core.WalletCallBack<CRModel>() {
                @Override
                public void onResult(CRModel crModel) {
                    // Only a PregnancyToolActivity host is refreshed; other hosts ignore the
                    // result.
                    if (activity instanceof PregnancyToolActivity) {
                        ((PregnancyToolActivity) activity).doRefreshWhenAdClose(position);
                    }
                }
            });
            if (activity instanceof PregnancyToolActivity) {
                PregnancyToolActivityWallet.StockParams stockParams = new PregnancyToolActivityWallet.StockParams();
                stockParams.crModel = data.crModel;
                stockParams.position = position;
                ((PregnancyToolActivity) activity).getWallet().callWallet(3, stockParams, null);
            }
        } catch (Exception e) {
            // Exceptions from the layout or the wallet are printed and not rethrown, so bind
            // returns normally.
            e.printStackTrace();
        }
    }

}
