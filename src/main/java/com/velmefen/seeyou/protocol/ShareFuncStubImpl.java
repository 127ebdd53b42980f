/*
 * Opens the feedback screen for the ShareFunction protocol after turning feedId into an int type.
 * Null or empty gives -1, "12" gives 12, and text that does not parse keeps -1 once the exception
 * is printed.
 */
package com.velmefen.seeyou.protocol;

import android.text.TextUtils;

import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackActivity;
import com.oblatia.framework.summer.Protocol;

import app.AppContextHolder;

@Protocol("ShareFunction")
public class ShareFuncStubImpl {

    public void openFeedBackActivity(String feedId,String from) {
        int type = -1;
        try {
            if(TextUtils.isEmpty(feedId)){
                type= -1;
            }else{
                type= Integer.parseInt(feedId);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        FeedBackActivity.start(AppContextHolder.getContext(), type,from);
    }
}
