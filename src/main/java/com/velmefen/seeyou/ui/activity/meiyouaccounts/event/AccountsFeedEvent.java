/*
 * Carries one page of feed data, together with its paging state, from a loader to its listeners.
 * The constructor copies the raw list into exactly one of three typed lists, chosen by kind. Kind
 * TYPE_NONE fills dynamicList, TYPE_CIRCLE fills recommendList, and any other kind fills opusList.
 * The other two lists stay null, and all three are null when the list passed in is null, so
 * readers must null-check the list that matches kind before using it.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.event;

import com.velmefen.seeyou.ui.activity.dynamic.model.HomeDynamicModel;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.bean.OblatiaAccountsOpusModel;
import community.topic.TopicUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流列表事件 通用
 */
public class AccountsFeedEvent extends AccountsEvent {
    public static final int STATE_10 = 10;
    public static final int STATE_11 = 11;
    public static final int STATE_12 = 12;
    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    public static final int STATE_3 = 3;
    public static final int STATE_4 = 4;
    public static final int STATE_5 = 5;
    public static final int STATE_6 = 6;

    public boolean loaded = false;

    //列表数据类型
    public static final int TYPE_OPUS = 1;
    public static final int TYPE_DYNAMIC = 2;
    public static final int TYPE_QUESTION = 3;
    public static final int TYPE_NONE = -1;
    public static final int TYPE_UNKNOWN = -3;
    public static final int TYPE_8 = 8;
    public static final int TYPE_7 = 7;
    public static final int TYPE_CIRCLE = 9;

    public final int type;
    public int kind;

    public static final int NO_ID = -1;

    public static final int ID_0 = 0;

    /**
     * Delegates to the five-argument constructor and then records position, because the this(...)
     * call must come first.
     */
    public AccountsFeedEvent(int id,int type,int kind,List list,boolean hasMore,int position){
        this(id, type, kind, list, hasMore);
        this.position = position;
    }

    public AccountsFeedEvent(int id,int type,int kind,List list,boolean hasMore){
        super(id);
        this.type = type;
        this.kind = kind;
        this.hasMore = hasMore;
        //按 kind 将数据放入对应的列表
        if(list == null){
            opusList = null;
            dynamicList = null;
            recommendList = null;
        }else{
            // The raw List is added without element checks, so its items must already be of the
            // target list's element type; a mismatch shows up only when a reader casts an element.
            if(kind == TYPE_NONE){
                dynamicList = new ArrayList<>();
                dynamicList.addAll(list);
                opusList = null;
                recommendList = null;
            }else if(kind == TYPE_CIRCLE){
                recommendList = new ArrayList<>();
                recommendList.addAll(list);
                dynamicList = null;
                opusList = null;
            }else{
                opusList = new ArrayList<>();
                opusList.addAll(list);
                dynamicList = null;
                recommendList = null;
            }
        }
    }

    /**
     * Although declared after the constructor, this initializer runs before the constructor body,
     * so the hasMore value passed in is not overwritten by false.
     */
    public boolean hasMore = false;

    public int position ;

    public final List<OblatiaAccountsOpusModel> opusList;
    public final List<HomeDynamicModel> dynamicList;
    public final List<TopicUser> recommendList;
}
