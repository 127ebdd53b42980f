package com.quavolix.crsdk.view.banner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavolix.crsdk.model.CRModel;

/**
 * The banner ad of a page header: the ad's picture with its tag and close button.
 */
public class CRBannerView extends CRBannerBaseView {

    public CRBannerView(@NonNull Context context) {
        super(context);
    }

    public CRBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(CRModel crModel) {
        if (crModel == null) {
            return;
        }
        setImage(crModel);
        setTag(crModel);
        setClose(crModel);
    }

    /**
     * Data of an ad whose picture the caller has already drawn on the image view (as its
     * background): only the tag and close button are set, the image is left as it is.
     */
    public void setNotImageData(CRModel crModel) {
        if (crModel == null) {
            return;
        }
        setTag(crModel);
        setClose(crModel);
    }
}
