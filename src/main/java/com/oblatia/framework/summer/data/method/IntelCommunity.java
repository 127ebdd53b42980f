/*
 * Connects int keys to the IntelCommunityImpl kept in the impl field. invoke returns the result of
 * one of ten calls, most of which take no argument. invokeNoResult runs one of eight void calls,
 * covering red-point clearing, navigation with a Context and detail logging. invokeT dispatches
 * nothing. Keys with no case log an error with methodName and return null where a value is
 * expected.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.velmefen.seeyou.protocol.IntelCommunityImpl;
import com.oblatia.framework.summer.BaseMethod;

public class IntelCommunity extends BaseMethod {
    private IntelCommunityImpl impl = new IntelCommunityImpl();
    @Override
    public Class getImplClass() {
        return IntelCommunityImpl.class;
    }


    @Override
    public Object invoke(String methodName, int parameterTypeCount, Object... objects) {
        switch (parameterTypeCount){
            case 1378804004:
                return impl.getSeeyouBottomClickPosition();
            case 928318447:
                return impl.getUserNickName();
            case 305694683:
                return impl.getUserEmail();
            case -1720358728:
                return impl.isHomeBannerAd();
            case -2073504069:
                return impl.getAllMessageRedPoint();
            case 1811322438:
                return impl.getRoleType();
            case 343804881:
                // The only invoke case that reads an argument: an Integer at position 0.
                return impl.getRedPointByType((java.lang.Integer) objects[0]);
            case -146842642:
                return impl.getUserHeadUrl();
            case -2085362661:
                return impl.isShowContentManager();
            case 1315539837:
                return impl.isShowDoubleFeeds();
        }
        String[] splitClassName = methodName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.IntelCommunityImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void invokeNoResult(String methodName, int parameterTypeCount, Object... objects) {
        switch (parameterTypeCount){
            case 856228616:
                // Takes the same Integer argument as the red-point getter, but through
                // invokeNoResult. Keys are matched separately in each method, so sending a key to
                // the wrong method ends in the error log.
                impl.clearRedPointByType((java.lang.Integer) objects[0]);
                return;
            case -1161248312:
                impl.jumpToMainActivity((android.content.Context) objects[0]);
                return;
            case 179694278:
                impl.jumpToLoginActivity((android.content.Context) objects[0]);
                return;
            case -1911766309:
                impl.setHomeIsPiner((java.lang.Boolean) objects[0]);
                return;
            case -1504772168:
                // The startDetailLog and endDetailLog keys both take a String as the first
                // argument; endDetailLog also needs a Boolean at position 1.
                impl.startDetailLog((java.lang.String) objects[0]);
                return;
            case 2127423861:
                impl.endDetailLog((java.lang.String) objects[0],(java.lang.Boolean) objects[1]);
                return;
            case 760556936:
                // These two keys read no arguments.
                impl.updateHomeTabNoramlSatus();
                return;
            case 445678664:
                impl.clearMessageRedPointAll();
                return;
        }
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.IntelCommunityImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
    }

    @Override
    public <T> T invokeT(String methodName, int parameterTypeCount, Object... objects) {
        String[] splitClassName = methodName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.IntelCommunityImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object obj) {
        if(obj instanceof IntelCommunityImpl) {
            // A rejected object leaves the earlier target in use, without writing any log.
            impl = (IntelCommunityImpl) obj;
        }
    }
}
