/*
 * Fills a container with a single ad banner. handleBannerAD empties the container, inflates
 * cr_banner_base into it, sizes the CRBannerView found there from the screen width, then reports
 * the show, binds the model and sets the click and remove handlers. The order matters because
 * resetSize and addBannerToContainer look up cr_banner inside the container, which exists only
 * after addHeader. Removing the banner empties the container and marks the model closed.
 */
package com.quavolix.crsdk.manager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnRemoveCRListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.banner.CRBannerView;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.DeviceUtils2;

public class CRBannerManager {

    private static void addBannerToContainer(final CRModel crModel, final ViewGroup container) {
        if (null == crModel) {
            return;
        }
        ViewUtil.showReport(crModel);
        CRBannerView crBannerView = container.findViewById(R.id.cr_banner);
        crBannerView.setData(crModel);
        // The click goes through CRBannerManager$1, which hands ViewUtil.clickAd to AspectJFix as
        // a closure.
        crBannerView.setOnClickListener(new CRBannerManager$1(container, crModel));
        crBannerView.setOnRemoveCRListener(new OnRemoveCRListener() {
            @Override
            public void onRemove(String value) {
                removeHeader(container);
                // The model instance itself is changed, so any holder of it sees content_type 0
                // and isClosed true after removal.
                crModel.content_type = 0;
                crModel.isClosed = true;
            }
        });

    }

    private static void addHeader(ViewGroup container) {
        if (container != null) {
            // Inflating with a null root leaves the layout's own root layout_ attributes
            // unapplied; addView gives the view default parameters.
            View view = ViewFactory.from(container.getContext()).getLayoutInflater().inflate(R.layout.cr_banner_base, null);
            container.addView(view);
        }
    }

    public static void handleBannerAD(CRModel crModel, ViewGroup parentView) {
        removeHeader(parentView);
        addHeader(parentView);
        resetSize(parentView);
        addBannerToContainer(crModel, parentView);
    }

    private static void removeHeader(ViewGroup container) {
        if (container != null) {
            container.removeAllViews();
        }

    }

    private static void resetSize(View parent) {
        if (parent == null) {
            return;
        }
        CRBannerView crBannerView = parent.findViewById(R.id.cr_banner);
        CardView card_container = parent.findViewById(R.id.card_container);
        int displayWidth = DeviceUtils2.getDisplayWidth(parent.getContext());//屏幕宽度
        float boxlit_per = 0.31195337F; //高 宽百分比
        float width_per = 0.91466665F;// 控件宽 占 屏幕宽百分比
        // Example: on a 1080-pixel-wide screen, w is (int) 987.84 = 987, and the height is (int)
        // (987 × 0.31195337) = 307.
        int w = (int) (displayWidth * width_per);  //图片宽 = 屏幕宽 * 百分比
        ViewGroup.LayoutParams layoutParams = crBannerView.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = (int) (w * boxlit_per);
        crBannerView.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) card_container.getLayoutParams();
        card_container.setLayoutParams(params);
    }
}
