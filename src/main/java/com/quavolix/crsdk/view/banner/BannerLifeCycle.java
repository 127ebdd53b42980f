package com.quavolix.crsdk.view.banner;

import android.content.Context;
import android.view.View;

import com.quavolix.crsdk.model.CRModel;

import java.util.HashMap;
import java.util.List;

/**
 * One style of banner ad: builds its view, takes the ad (or the loaded ads by position, or the
 * failure), draws its picture and tag, and tells its listeners what the user does with it.
 */
public interface BannerLifeCycle {
    View onCreateView(Context context);

    void setTagDirect(int mode);

    void loadImageView();

    void setBannerListener(BannerListener listener);

    void setCRModel(CRModel crModel);

    void dispatchAction(int mode, Object object);

    void onComplete(HashMap<Integer, List<CRModel>> map);

    void onFail(String code);

    void onDestory();
}
