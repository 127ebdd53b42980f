/*
 * Builds a static lookup from keys made of "** " plus a callback method name to lists of fully
 * qualified receiver class names, filled once by the static initializer when the class loads.
 * Every key here holds a one-element list. getMap returns that same shared map from any instance,
 * so the initializer and every caller work on one object, and a change made through it is seen by
 * all callers.
 */
package com.quavolix.anna.inject.support;

import java.util.ArrayList;
import java.util.HashMap;

public class AnnaInjectMetas {
  /**
   * Public, static and mutable, this is the single table behind getMap. Lookups match the whole
   * key exactly and are case-sensitive, including the "** " prefix.
   */
  public static HashMap<String, ArrayList<String>> map = new HashMap<>();
  static {
    // Each entry gets its own fresh list, so adding a second receiver to one key leaves the lists
    // of the other keys untouched.
    ArrayList<String> list0 = new ArrayList<>();
    list0.add("com.velmefen.seeyou.ui.application.usopp.UsoppOperationReceiver");
    map.put("** excuteExtendOperation", list0);
    ArrayList<String> list1 = new ArrayList<>();
    list1.add("com.velmefen.seeyou.ui.application.usopp.UsoppRunReceiver");
    map.put("** run", list1);
    ArrayList<String> list2 = new ArrayList<>();
    list2.add("com.velmefen.seeyou.ui.application.usopp.UsoppServiceReceiver");
    map.put("** onCreate", list2);
    ArrayList<String> list3 = new ArrayList<>();
    list3.add("com.quavolix.wukong.receiver.OnItemLongClickReceiver");
    map.put("** onItemLongClick", list3);
    ArrayList<String> list4 = new ArrayList<>();
    list4.add("com.velmefen.seeyou.ui.application.usopp.UsoppReceiver");
    map.put("** onReceive", list4);
    ArrayList<String> list5 = new ArrayList<>();
    list5.add("com.quavolix.wukong.receiver.OnItemClickReceiver");
    map.put("** onItemClick", list5);
    ArrayList<String> list6 = new ArrayList<>();
    list6.add("com.oblatia.framework.ui.trace.OnSwitchButtonCheckReceiver");
    map.put("** onSwitchButtonCheck", list6);
    ArrayList<String> list7 = new ArrayList<>();
    list7.add("com.oblatia.framework.ui.trace.OnPullRrefreshReceiver");
    map.put("** onPullRefresh", list7);
    ArrayList<String> list8 = new ArrayList<>();
    list8.add("com.velmefen.seeyou.ui.application.usopp.UsoppThreadUtilReceiver");
    map.put("** onFinish", list8);
    ArrayList<String> list9 = new ArrayList<>();
    list9.add("com.quavolix.wukong.receiver.OnTabSelectedReceiver");
    map.put("** onTabSelected", list9);
    ArrayList<String> list10 = new ArrayList<>();
    list10.add("com.velmefen.seeyou.ui.application.usopp.UsoppEventBusReceiver");
    map.put("** onEventMainThread", list10);
    ArrayList<String> list11 = new ArrayList<>();
    list11.add("com.quavolix.wukong.receiver.OnCheckedChangedReceiver");
    map.put("** onCheckedChanged", list11);
    ArrayList<String> list12 = new ArrayList<>();
    list12.add("com.quavolix.wukong.receiver.OnLongClickReceiver");
    map.put("** onLongClick", list12);
    ArrayList<String> list13 = new ArrayList<>();
    list13.add("com.quavolix.wukong.receiver.OnItemSelectedReceiver");
    map.put("** onItemSelected", list13);
    ArrayList<String> list14 = new ArrayList<>();
    list14.add("com.quavolix.wukong.receiver.OnClickReceiver");
    map.put("** onClick", list14);
    ArrayList<String> list15 = new ArrayList<>();
    list15.add("com.velmefen.seeyou.ui.activity.new_home.wukong_receiver.NewsWukongReceiver");
    // This key starts with a capital O, so a lookup of "** onRefresh" would not find it. It is
    // also a separate key from "** onPullRefresh" above.
    map.put("** OnRefresh", list15);
  }

  public HashMap<String, ArrayList<String>> getMap() {
    return map;
  }
}
