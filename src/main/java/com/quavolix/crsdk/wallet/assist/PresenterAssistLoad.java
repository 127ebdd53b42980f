package com.quavolix.crsdk.wallet.assist;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.wallet.assist.presenter.BesidePresenter;

/**
 * Shared steps of the wallets that load their ads through presenters.
 */
public class PresenterAssistLoad {

    /**
     * Fills builder with the beside ad of page crId at posId (its container, the list it follows,
     * the request type) and adds the presenter to presenterManager; nothing without a manager.
     */
    public static void loadBeside(BesidePresenter.Builder builder, PresenterManager presenterManager, CR_ID crId,
                                  CR_ID posId, Bundle bundle, RelativeLayout container, int hashCode,
                                  BesidePresenter.RequestType requestType, RecyclerView recyclerView,
                                  ListView listView, boolean needLoadAd) {
        if (builder == null || presenterManager == null) {
            return;
        }
        builder.withCrId(crId)
                .withPosId(posId)
                .withBundle(bundle)
                .withContainer(container)
                .withHashCode(hashCode)
                .withRequestType(requestType)
                .withNeedLoadAd(needLoadAd);
        if (recyclerView != null) {
            builder.withRecyclerView(recyclerView);
        }
        if (listView != null) {
            builder.withListView(listView);
        }
        presenterManager.addPresenter(builder.Build());
    }
}
