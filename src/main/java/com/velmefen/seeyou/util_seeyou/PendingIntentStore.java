/*
 * Holds at most one Intent in a shared singleton. setPendingIntent replaces any stored one and
 * ignores null, and pollIntent hands the stored one back a single time, returning null when
 * nothing is stored.
 */
package com.velmefen.seeyou.util_seeyou;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 暂存待跳转的Intent，取出后即清空
 */

public class PendingIntentStore {

    private List<Intent> pendingIntents = new ArrayList<>();

    public static PendingIntentStore getInstance(){
        return PendingIntentStoreHolder.INSTANCE;
    }

    public Intent pollIntent(){
        Intent pendingIntent = null;
        if(!pendingIntents.isEmpty()){
            // The list never holds more than one entry, so index 0 is the stored intent.
            pendingIntent = pendingIntents.get(0);
            pendingIntents.clear();
        }
        return pendingIntent;
    }

    public void setPendingIntent(Intent pendingIntent){
        if(pendingIntent != null){
            pendingIntents.clear();
            pendingIntents.add(pendingIntent);
        }
    }

    private PendingIntentStore(){}

    private static class PendingIntentStoreHolder{
        static PendingIntentStore INSTANCE = new PendingIntentStore();
    }
}
