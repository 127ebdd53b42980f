/*
 * Updates the download state of one DecorationModel in a shared list when a broadcast with the
 * configured action arrives, then refreshes the adapter showing that list. The list and adapter
 * are held by reference, so the caller's items are edited in place.
 */
package com.velmefen.seeyou.skin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.period.base.model.DecorationModel;

import java.util.List;

public class DecorationUpdateReceiver extends BroadcastReceiver {

    private List items;
    private BaseAdapter adapter;
    private String action;

    public DecorationUpdateReceiver(List items, BaseAdapter adapter, String action){
        this.items = items;
        this.adapter = adapter;
        this.action = action;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(action)){
            // Missing extras fall back to 0 or false, so a broadcast without skinId targets a
            // model whose skinId is 0.
            int skinId = intent.getIntExtra("skinId", 0);
            boolean isAllDown = intent.getBooleanExtra("flag", false);
            int completeSize = intent.getIntExtra("completeSize", 0);
            boolean isNetworkDown = intent.getBooleanExtra("pause", false);
            boolean isInitPackageDown = intent.getBooleanExtra("int_pause", false);

            int size = items.size();
            for(int i = 0 ;i < size ;i++){
                Object object = items.get(i);
                if(object instanceof DecorationModel){
                    DecorationModel model = (DecorationModel)object;
                    if(model.skinId == skinId){
                        // Flags are checked in the order flag, pause, int_pause. For example, flag
                        // false and pause true sets status 6, shows the network toast and leaves
                        // completeSize unchanged.
                        if(isAllDown){
                            model.updateStastus = 3;
                            model.completeSize = completeSize;
                        } else if(isNetworkDown){
                            model.updateStastus = 6;
                            ToastUtils2.showToastSafe(context, "咦？网络不见了，请检查网络连接");
                        } else if (isInitPackageDown){
                            model.updateStastus = 7;
                            ToastUtils2.showToastSafe(context, "初始化网络文件大小失败，请检查网络连接~");
                        } else {
                            model.updateStastus = 1;
                            model.completeSize = completeSize;
                        }

                        // Only the first model with a matching skinId is updated, and entries that
                        // are not DecorationModel are skipped.
                        break;
                    }
                }
            }

            // The adapter is notified on every broadcast with the matching action, even when no
            // item matched.
            if(adapter != null) adapter.notifyDataSetChanged();
        }

    }
}
