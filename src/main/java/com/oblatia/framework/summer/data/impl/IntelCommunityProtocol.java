/*
 * Connects the community protocol interface to an implementation that is looked up at call time,
 * by a string key, through ProtocolInterpreter's default instance. Each method fetches a
 * BaseMethod. Void methods then call invokeNoResult, and methods with results call invoke and cast
 * the returned Object to the declared type. When the lookup gives null, the method logs an error
 * under the tag "summer" instead. Methods with results then return 0, false or null, so callers
 * keep running when no implementation is registered.
 */
package com.oblatia.framework.summer.data.impl;

import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

/**
 * Forwards every IntelCommunityProtocol call to the implementation registered under
 * "com.oblatia.framework.summer.data.method.IntelCommunity". Each call passes the method name, a
 * fixed int and the arguments unchanged. The lookup runs again on every call and nothing is cached
 * in a field.
 */
public class IntelCommunityProtocol extends BaseImpl implements com.oblatia.community.protocol.IntelCommunityProtocol
{
    
    /**
     * When no implementation is found, the caller gets no signal that nothing happened. The only
     * trace is the error log, which names the protocol interface rather than the lookup key.
     */
    public void clearMessageRedPointAll()
    {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IntelCommunity");
        if (implMethod != null)
        {
            // The int after the method name goes to the implementation along with it. Each method
            // in this class passes a value that no other method here uses, so keep each name and
            // number together when copying or renaming methods.
            implMethod.invokeNoResult("clearMessageRedPointAll", 445678664);
        }
        else
        {
            Log.e("summer", "not found com.oblatia.community.protocol.IntelCommunityProtocol implements !!!!!!!!!!");
        }
    }
    
    
    public void clearRedPointByType(int type)
    {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IntelCommunity");
        if (implMethod != null)
        {
            // Varargs boxes type to Integer and passes it unchanged. No range check happens on
            // this side.
            implMethod.invokeNoResult("clearRedPointByType", 856228616, type);
        }
        else
        {
            Log.e("summer", "not found com.oblatia.community.protocol.IntelCommunityProtocol implements !!!!!!!!!!");
        }
    }
    
    
    public void endDetailLog(java.lang.String pageName, boolean isLoadCache)
    {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IntelCommunity");
        if (implMethod != null)
        {
            // The arguments follow the method name in the same order as the parameters, and
            // isLoadCache is boxed to Boolean.
            implMethod.invokeNoResult("endDetailLog", 2127423861, pageName, isLoadCache);
        }
        else
        {
            Log.e("summer", "not found com.oblatia.community.protocol.IntelCommunityProtocol implements !!!!!!!!!!");
        }
    }
    
    
    public int getAllMessageRedPoint()
    {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IntelCommunity");
        if (implMethod != null)
        {
            // The cast unboxes the Object returned by invoke, so the implementation must return an
            // Integer. A null result throws NullPointerException here, and a result of another
            // type throws ClassCastException.
            return (Integer)implMethod.invoke("getAllMessageRedPoint", -2073504069);
        }
        Log.e("summer", "not found com.oblatia.community.protocol.IntelCommunityProtocol implements !!!!!!!!!!");
        // This fallback of 0 cannot be told apart from a real count of zero returned by the
        // implementation.
        return 0;
    }
    
    
    public int getRedPointByType(int type)
    {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IntelCommunity");
        if (implMethod != null)
        {
            // The same Integer cast rule applies: a null or non-Integer result throws instead of
            // returning.
            return (Integer)implMethod.invoke("getRedPointByType", 343804881, type);
        }
        Log.e("summer", "not found com.oblatia.community.protocol.IntelCommunityProtocol implements !!!!!!!!!!");
        return 0;
    }
    
    
    public java.lang.String getRoleType()
    {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IntelCommunity");
        if (implMethod != null)
        {
            // Casting null to String is allowed, so callers get null both when the implementation
            // is missing and when it returns null.
            return (java.lang.String)implMethod.invoke("getRoleType", 1811322438);
        }
        Log.e("summer", "not found com.oblatia.community.protocol.IntelCommunityProtocol implements !!!!!!!!!!");
        return null;
    }
    
    
    public int getSeeyouBottomClickPosition()
    {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IntelCommunity");
        if (implMethod != null)
        {
            // Unboxing cast: the implementation must return a non-null Integer, or this line
            // throws.
            return (Integer)implMethod.invoke("getSeeyouBottomClickPosition", 1378804004);
        }
        Log.e("summer", "not found com.oblatia.community.protocol.IntelCommunityProtocol implements !!!!!!!!!!");
        return 0;
    }
    
    
    public java.lang.String getUserEmail()
    {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IntelCommunity");
        if (implMethod != null)
        {
            // A String cast lets a null result through unchanged, unlike the int and boolean
            // methods.
            return (java.lang.String)implMethod.invoke("getUserEmail", 305694683);
        }
        Log.e("summer", "not found com.oblatia.community.protocol.IntelCommunityProtocol implements !!!!!!!!!!");
        return null;
    }
    
    
    public java.lang.String getUserHeadUrl()
    {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IntelCommunity");
        if (implMethod != null)
        {
            return (java.lang.String)implMethod.invoke("getUserHeadUrl", -146842642);
        }
        Log.e("summer", "not found com.oblatia.community.protocol.IntelCommunityProtocol implements !!!!!!!!!!");
        return null;
    }
    
    
    public java.lang.String getUserNickName()
    {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IntelCommunity");
        if (implMethod != null)
        {
            return (java.lang.String)implMethod.invoke("getUserNickName", 928318447);
        }
        Log.e("summer", "not found com.oblatia.community.protocol.IntelCommunityProtocol implements !!!!!!!!!!");
        return null;
    }
    
    /**
     * Unlike the other methods, this one does no lookup. It always returns the same constant,
     * which differs from the key passed to getImplMethod.
     */
    public java.lang.String getValue()
    {
        return "IntelCommunity";
    }
    
    
    public boolean isHomeBannerAd()
    {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IntelCommunity");
        if (implMethod != null)
        {
            // Unboxing to boolean means a null result throws NullPointerException rather than
            // reading as false.
            return (Boolean)implMethod.invoke("isHomeBannerAd", -1720358728);
        }
        Log.e("summer", "not found com.oblatia.community.protocol.IntelCommunityProtocol implements !!!!!!!!!!");
        // A missing implementation reads as false, the same as an implementation that answers
        // false.
        return false;
    }
    
    
    public boolean isShowContentManager()
    {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IntelCommunity");
        if (implMethod != null)
        {
            return (Boolean)implMethod.invoke("isShowContentManager", -2085362661);
        }
        Log.e("summer", "not found com.oblatia.community.protocol.IntelCommunityProtocol implements !!!!!!!!!!");
        return false;
    }
    
    
    public boolean isShowDoubleFeeds()
    {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IntelCommunity");
        if (implMethod != null)
        {
            // The same Boolean cast rule applies: only a non-null Boolean result returns normally.
            return (Boolean)implMethod.invoke("isShowDoubleFeeds", 1315539837);
        }
        Log.e("summer", "not found com.oblatia.community.protocol.IntelCommunityProtocol implements !!!!!!!!!!");
        return false;
    }
    
    
    public void jumpToLoginActivity(android.content.Context context)
    {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IntelCommunity");
        if (implMethod != null)
        {
            // The context is forwarded as given, so a null context reaches the implementation
            // without any check here.
            implMethod.invokeNoResult("jumpToLoginActivity", 179694278, context);
        }
        else
        {
            Log.e("summer", "not found com.oblatia.community.protocol.IntelCommunityProtocol implements !!!!!!!!!!");
        }
    }
    
    
    public void jumpToMainActivity(android.content.Context context)
    {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IntelCommunity");
        if (implMethod != null)
        {
            // This method differs from jumpToLoginActivity only in the method name and the int it
            // forwards. The context handling is the same.
            implMethod.invokeNoResult("jumpToMainActivity", -1161248312, context);
        }
        else
        {
            Log.e("summer", "not found com.oblatia.community.protocol.IntelCommunityProtocol implements !!!!!!!!!!");
        }
    }
    
    
    public void setHomeIsPiner(boolean flag)
    {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IntelCommunity");
        if (implMethod != null)
        {
            // flag is boxed to Boolean before it is forwarded.
            implMethod.invokeNoResult("setHomeIsPiner", -1911766309, flag);
        }
        else
        {
            Log.e("summer", "not found com.oblatia.community.protocol.IntelCommunityProtocol implements !!!!!!!!!!");
        }
    }
    
    
    public void startDetailLog(java.lang.String pageName)
    {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IntelCommunity");
        if (implMethod != null)
        {
            // startDetailLog forwards only pageName, while endDetailLog also forwards isLoadCache.
            // Nothing in this class checks that the two are called in pairs or with the same
            // pageName.
            implMethod.invokeNoResult("startDetailLog", -1504772168, pageName);
        }
        else
        {
            Log.e("summer", "not found com.oblatia.community.protocol.IntelCommunityProtocol implements !!!!!!!!!!");
        }
    }
    
    
    public void updateHomeTabNoramlSatus()
    {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IntelCommunity");
        if (implMethod != null)
        {
            // The method name string is forwarded exactly as spelled, so it must match the name
            // the implementation expects character for character.
            implMethod.invokeNoResult("updateHomeTabNoramlSatus", 760556936);
        }
        else
        {
            Log.e("summer", "not found com.oblatia.community.protocol.IntelCommunityProtocol implements !!!!!!!!!!");
        }
    }
    
}
