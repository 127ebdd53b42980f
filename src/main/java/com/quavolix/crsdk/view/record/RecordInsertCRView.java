package com.quavolix.crsdk.view.record;

import android.app.Activity;

import com.quavolix.crsdk.OnInsertCRListener;
import com.quavolix.crsdk.TranscultInsertCRActivity;
import com.quavolix.crsdk.model.CRModel;

/**
 * The insert (interstitial) ad of the record page. Shown through the shared insert-ad screen,
 * which reports click, close and cancel to the registered listener.
 */
public class RecordInsertCRView {

    public static class Builder {
        private final Activity mActivity;
        private CRModel mCRModel;
        private OnInsertCRListener mListener;

        public Builder(Activity activity) {
            this.mActivity = activity;
        }

        public Builder initData(CRModel crModel) {
            this.mCRModel = crModel;
            return this;
        }

        public Builder registerListener(OnInsertCRListener listener) {
            this.mListener = listener;
            return this;
        }

        public void show() {
            if (mActivity == null || mActivity.isFinishing() || mCRModel == null) {
                return;
            }
            TranscultInsertCRActivity.enterActivity(mActivity, mCRModel, mListener);
        }
    }
}
