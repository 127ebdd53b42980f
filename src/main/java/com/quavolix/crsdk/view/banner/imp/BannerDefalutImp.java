/*
 * A BannerLifeCycle whose methods do nothing except keep listeners: setBannerListener adds
 * non-null listeners and onDestory empties the list. onCreateView returns null, so callers get no
 * view from it.
 */
package com.quavolix.crsdk.view.banner.imp;

import android.content.Context;
import android.view.View;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.banner.BannerLifeCycle;
import com.quavolix.crsdk.view.banner.BannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BannerDefalutImp implements BannerLifeCycle {
   private List<BannerListener> mBannerListenerList = new ArrayList();
   private View view = null;

   public void dispatchAction(int mode, Object object) {
   }

   public void loadImageView() {
   }

   public void onComplete(HashMap<Integer, List<CRModel>> map) {
   }

   public View onCreateView(Context context) {
      return null;
   }

   public void onDestory() {
      for (BannerListener listener : this.mBannerListenerList) {
      }
      // Clearing the list drops the references to every registered listener.
      this.mBannerListenerList.clear();
   }

   public void onFail(String code) {
   }

   /**
    * Null is ignored; the same listener added twice is stored twice.
    */
   public void setBannerListener(BannerListener listener) {
      if(listener != null) {
         this.mBannerListenerList.add(listener);
      }
   }

   public void setCRModel(CRModel crModel) {
   }

   public void setTagDirect(int mode) {
   }
}
