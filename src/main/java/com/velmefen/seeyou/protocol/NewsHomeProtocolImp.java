/*
 * Handles the "/newsAgeCard/birthday" method route. When a birthday arrives, it is saved to
 * DataSaverPrefs, then posted with the age as a StringPair on EventBus, and finally -404 is
 * dispatched with an empty string.
 */
package com.velmefen.seeyou.protocol;

import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.dilutions.annotations.MethodParam;
import com.oblatia.dilutions.annotations.MethodProtocol;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import org.greenrobot.eventbus.EventBus;

import app.AppContextHolder;
import app.event3.StringPair;

public class NewsHomeProtocolImp {

    private final String TAG = "NewsHomeProtocolImp";

    @MethodProtocol("/newsAgeCard/birthday")
    public void handleNewsAgeCardBirthday(@MethodParam("birthday") String birthday, @MethodParam("age") String age) {
        try {
            Logger2.debug(TAG, "handleUserBirthday:" + birthday + ",age:" + age);
            // An empty birthday skips all three steps even if age is set; age itself is never
            // stored, only forwarded. An exception in one step is printed and skips the steps
            // after it.
            if (!StringUtils.isEmpty(birthday)) {
                DataSaverPrefs.getInstance(AppContextHolder.getContext()).saveBirthday(birthday);
                EventBus.getDefault().post(new StringPair(birthday, age));
                ExtendOperationDispatcher.getInstance().dispatch(-404, "");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
