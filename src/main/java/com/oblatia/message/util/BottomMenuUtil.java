/*
 * Loads the cached bottom-menu JSON through MessagePrefUtil, takes the "menus" array of the first
 * entry whose "type" matches, gives that text to a BottomMenuLayout, and then runs the optional
 * callback.
 */
package com.oblatia.message.util;

import com.oblatia.app.common.util.FeedsItemBinder;
import com.oblatia.framework.ui.common.VoidCallback;
import com.oblatia.message.db.MessagePrefUtil;
import com.oblatia.message.view.BottomMenuLayout;

import org.json.JSONArray;
import org.json.JSONObject;

public class BottomMenuUtil {
    /**
     * 通过数据，跟据类型返回二级菜单的数据
     */
    private static String findMenusByType(int type, String dataInString) {
        // Stays "" when no entry matches or the JSON fails to parse. For example,
        // {"data":[{"type":2,"menus":[…]}]} with type 2 yields the text of that menus array.
        String menus = "";
        try {
            JSONObject data = new JSONObject(dataInString);
            JSONArray array = data.getJSONArray("data"); //全部数据
            final int size = array.length();
            for (int i = 0; i < size; i++) {
                JSONObject obj = array.getJSONObject(i);
                // optInt returns 0 when "type" is missing, so a request for type 0 also matches
                // entries that have no type.
                int menuType = obj.optInt("type");
                if (type == menuType) {
                    // A matching entry without "menus" throws here. The catch then ends the search
                    // and the result stays "".
                    JSONArray subMenusArray = obj.getJSONArray("menus");
                    menus = subMenusArray.toString();
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return menus;
    }

    public static void loadBottomMenu(final BottomMenuLayout layout, final int type,final VoidCallback callback) {
        MessagePrefUtil.getBottomMenuDatas(new FeedsItemBinder.BottomMenuDataCallback() {
            @Override
            public void onDataLoaded(String data) {
                // setDatas runs even when no menu was found, and it receives "". The callback
                // fires after it in both cases.
                String menus = findMenusByType(type, data);
                layout.setDatas(menus);
                if (callback!= null) {
                    callback.call();
                }
            }
        });
    }
}
