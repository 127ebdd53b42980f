/*
 * Forwards each call of the com.velmefen.seeyou.protocol.MineMainControllerProtocol interface to
 * an implementation found at run time, and does no work of its own. Each method asks
 * ProtocolInterpreter.getDefault() for the BaseMethod registered under
 * com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub. It then passes that
 * BaseMethod the interface method's name, a fixed integer and the caller's arguments in declared
 * order. Methods with a result use invoke and cast what comes back, while void methods use
 * invokeNoResult. When nothing is registered, the call logs under the tag "summer" and falls back
 * to null, false or a plain return.
 */
package com.oblatia.framework.summer.data.impl;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.period.base.model.ToolsTipModel;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.List;

import app.callback2.LocationListener;

import org.json.JSONObject;

/**
 * Extends BaseImpl and implements an interface with the same simple name from another package, so
 * the interface has to be written out in full here to avoid a name clash. The class declares no
 * fields and caches nothing. The implementation is looked up again on every call, so one
 * registered after this object was made is still found.
 */
public class MineMainControllerProtocol extends BaseImpl implements com.velmefen.seeyou.protocol.MineMainControllerProtocol
{

    /**
     * Void forward whose int and long go straight into the invokeNoResult call. There they are
     * autoboxed to Integer and Long, with the same effect as the explicit valueOf calls used
     * elsewhere. The HttpResult parameter is an object argument, so the caller's own instance is
     * what gets handed on.
     */
    @Override
    public void cancelPersonalAttention(int i, HttpResult httpresult, long l)
    {
        // The lookup goes by this exact string. If the name is registered differently, the null
        // branch below runs on every call, and the failure shows up only as a log line.
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        // A null BaseMethod means nothing is registered under the name; any non-null value is
        // taken as the implementation.
        if(basemethod != null)
        {
            // Arguments go across by position only, in the order i, httpresult, l. Reordering them
            // here would change what the implementation reads for each slot without any
            // compile-time error.
            basemethod.invokeNoResult("cancelPersonalAttention", 1965365446, i, httpresult, l);
            return;
        } else
        {
            // The message names the interface, not the class name that was looked up. Nothing is
            // thrown, so a caller sees an ordinary return with no effect.
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return;
        }
    }

    /**
     * Six values are boxed into one Object array in declared order: context, i as Integer, l as
     * Long, then j, k and i1 as Integer.
     */
    @Override
    public HttpResult complainDeleteDetail(Context context, int i, long l, int j, int k, int i1)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        // The cast requires the implementation to return an HttpResult or null; any other type
        // throws ClassCastException at this line.
        if(basemethod != null)
            return (HttpResult)basemethod.invoke("complainDeleteDetail", -364973510, new Object[] {
                context, Integer.valueOf(i), Long.valueOf(l), Integer.valueOf(j), Integer.valueOf(k), Integer.valueOf(i1)
            });
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            // This null looks the same as a null returned by the implementation itself, so from
            // the value alone a caller cannot tell a missing implementation from an empty result.
            return null;
        }
    }

    /**
     * Both ints are boxed as Integer in the order i, j; since nothing is passed by name, swapping
     * them swaps their meaning for the implementation.
     */
    @Override
    public HttpResult deleteDynamic(Context context, int i, int j)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return (HttpResult)basemethod.invoke("deleteDynamic", -1230907103, new Object[] {
                context, Integer.valueOf(i), Integer.valueOf(j)
            });
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return null;
        }
    }

    /**
     * Has the same parameters and array shape as dynamicDeleteCollection further down. Only the
     * name string and the integer differ between the two forwarding calls.
     */
    @Override
    public HttpResult dynamicAddCollection(Context context, int i)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return (HttpResult)basemethod.invoke("dynamicAddCollection", 610206946, new Object[] {
                context, Integer.valueOf(i)
            });
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return null;
        }
    }

    /**
     * Takes the same (Context, int, int) arguments as dynamicPraise; the two forwards differ only
     * in their name string and integer.
     */
    @Override
    public HttpResult dynamicCancelPraise(Context context, int i, int j)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return (HttpResult)basemethod.invoke("dynamicCancelPraise", -1807328382, new Object[] {
                context, Integer.valueOf(i), Integer.valueOf(j)
            });
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return null;
        }
    }

    /**
     * The widest forward with a result, at ten parameters. The array keeps declared order with i,
     * j and k boxed as Integer, l as Long, flag as Boolean, and s, s1, s2 and s3 passed unchanged,
     * null included.
     */
    @Override
    public HttpResult dynamicComment(Context context, String s, int i, long l, int j, String s1, String s2, 
            boolean flag, int k, String s3)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return (HttpResult)basemethod.invoke("dynamicComment", 906664908, new Object[] {
                context, s, Integer.valueOf(i), Long.valueOf(l), Integer.valueOf(j), s1, s2, Boolean.valueOf(flag), Integer.valueOf(k), s3
            });
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return null;
        }
    }

    /**
     * Both parameters are Strings, so no boxing is needed and the array is just context, s, s1.
     */
    @Override
    public HttpResult dynamicCommunityDynamic(Context context, String s, String s1)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return (HttpResult)basemethod.invoke("dynamicCommunityDynamic", -2095819124, new Object[] {
                context, s, s1
            });
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return null;
        }
    }

    /**
     * Same shape as dynamicAddCollection: context plus one int boxed as Integer.
     */
    @Override
    public HttpResult dynamicDeleteCollection(Context context, int i)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return (HttpResult)basemethod.invoke("dynamicDeleteCollection", 1793767882, new Object[] {
                context, Integer.valueOf(i)
            });
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return null;
        }
    }

    /**
     * context, i, j as in deleteDynamic, with a different name string and integer.
     */
    @Override
    public HttpResult dynamicDeleteComment(Context context, int i, int j)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return (HttpResult)basemethod.invoke("dynamicDeleteComment", -2067001022, new Object[] {
                context, Integer.valueOf(i), Integer.valueOf(j)
            });
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return null;
        }
    }

    /**
     * Returns whatever HttpResult the implementation produces, or null when nothing is registered,
     * so callers must check for null before reading it.
     */
    @Override
    public HttpResult dynamicDetail(Context context, int i, int j)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return (HttpResult)basemethod.invoke("dynamicDetail", -581331331, new Object[] {
                context, Integer.valueOf(i), Integer.valueOf(j)
            });
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return null;
        }
    }

    /**
     * The two ints pass as Integer in order i, j, as in the other (Context, int, int) forwards
     * above.
     */
    @Override
    public HttpResult dynamicMoreComment(Context context, int i, int j)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return (HttpResult)basemethod.invoke("dynamicMoreComment", 1099185304, new Object[] {
                context, Integer.valueOf(i), Integer.valueOf(j)
            });
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return null;
        }
    }

    /**
     * Counterpart of dynamicCancelPraise, with identical arguments.
     */
    @Override
    public HttpResult dynamicPraise(Context context, int i, int j)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return (HttpResult)basemethod.invoke("dynamicPraise", -181731416, new Object[] {
                context, Integer.valueOf(i), Integer.valueOf(j)
            });
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return null;
        }
    }

    /**
     * Here the long comes before the int. It is boxed as Long in the second slot, and the int as
     * Integer in the third.
     */
    @Override
    public HttpResult getAddFriendFollow(Context context, long l, int i)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return (HttpResult)basemethod.invoke("getAddFriendFollow", 538195738, new Object[] {
                context, Long.valueOf(l), Integer.valueOf(i)
            });
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return null;
        }
    }

    /**
     * First of three methods with the identical (Context, long, int) signature; the three forwards
     * differ only in name string and integer.
     */
    @Override
    public HttpResult getCancleAndAddBlacklistFriendID(Context context, long l, int i)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return (HttpResult)basemethod.invoke("getCancleAndAddBlacklistFriendID", 2119994474, new Object[] {
                context, Long.valueOf(l), Integer.valueOf(i)
            });
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return null;
        }
    }

    /**
     * Same arguments as getCancleAndAddBlacklistFriendID above, sent under its own name and
     * integer.
     */
    @Override
    public HttpResult getCancleAndAddBlacklistFriendIDWithoutToast(Context context, long l, int i)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return (HttpResult)basemethod.invoke("getCancleAndAddBlacklistFriendIDWithoutToast", 132918507, new Object[] {
                context, Long.valueOf(l), Integer.valueOf(i)
            });
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return null;
        }
    }

    /**
     * Third (Context, long, int) forward in this group.
     */
    @Override
    public HttpResult getCancleBlacklistFriendID(Context context, long l, int i)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return (HttpResult)basemethod.invoke("getCancleBlacklistFriendID", -220904192, new Object[] {
                context, Long.valueOf(l), Integer.valueOf(i)
            });
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return null;
        }
    }

    /**
     * Void, so whatever the implementation produces cannot reach the caller through this method.
     */
    @Override
    public void getDailyRecommend(Context context, int i)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
        {
            basemethod.invokeNoResult("getDailyRecommend", -1968532261, context, Integer.valueOf(i));
            return;
        } else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return;
        }
    }

    /**
     * context and the long boxed as Long; a two-element array.
     */
    @Override
    public HttpResult getDeleteFriendFollow(Context context, long l)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return (HttpResult)basemethod.invoke("getDeleteFriendFollow", -1364191527, new Object[] {
                context, Long.valueOf(l)
            });
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return null;
        }
    }

    /**
     * Takes no arguments, so invokeNoResult gets only the name and integer. The matching setter is
     * setDynamicSettings, which forwards two ints.
     */
    @Override
    public void getDynamicSettings()
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
        {
            basemethod.invokeNoResult("getDynamicSettings", 1843110732);
            return;
        } else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return;
        }
    }

    /**
     * One long, boxed as Long after context.
     */
    @Override
    public HttpResult getFriendFollowStastus(Context context, long l)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return (HttpResult)basemethod.invoke("getFriendFollowStastus", -475814513, new Object[] {
                context, Long.valueOf(l)
            });
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return null;
        }
    }

    /**
     * context and one int boxed as Integer.
     */
    @Override
    public HttpResult getFriendsNotice(Context context, int i)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return (HttpResult)basemethod.invoke("getFriendsNotice", 2093213017, new Object[] {
                context, Integer.valueOf(i)
            });
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return null;
        }
    }

    /**
     * The array holds only context; an empty array is used only where there is no parameter at
     * all, as in isMuteUser.
     */
    @Override
    public HttpResult getLoadBlackList(Context context)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return (HttpResult)basemethod.invoke("getLoadBlackList", -1268884680, new Object[] {
                context
            });
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return null;
        }
    }

    /**
     * Same (Context, int) shape as getLoadFollowRecommendFriend and getLoadInterestFriend; only
     * the name string and integer tell them apart.
     */
    @Override
    public HttpResult getLoadFamousPersonFriend(Context context, int i)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return (HttpResult)basemethod.invoke("getLoadFamousPersonFriend", -1014323924, new Object[] {
                context, Integer.valueOf(i)
            });
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return null;
        }
    }

    /**
     * context and i as Integer.
     */
    @Override
    public HttpResult getLoadFollowRecommendFriend(Context context, int i)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return (HttpResult)basemethod.invoke("getLoadFollowRecommendFriend", -1744579121, new Object[] {
                context, Integer.valueOf(i)
            });
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return null;
        }
    }

    /**
     * First of two overloads named getLoadFollowerData, sending four values: context, l as Long, i
     * and j as Integer. Both overloads pass the same name string, so only the integer and the
     * argument count differ between their forwards.
     */
    @Override
    public HttpResult getLoadFollowerData(Context context, long l, int i, int j)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return (HttpResult)basemethod.invoke("getLoadFollowerData", -1698290117, new Object[] {
                context, Long.valueOf(l), Integer.valueOf(i), Integer.valueOf(j)
            });
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return null;
        }
    }

    /**
     * Five-value overload: the same as the four-value one plus k as a third Integer, sent with a
     * different integer.
     */
    @Override
    public HttpResult getLoadFollowerData(Context context, long l, int i, int j, int k)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return (HttpResult)basemethod.invoke("getLoadFollowerData", -493582842, new Object[] {
                context, Long.valueOf(l), Integer.valueOf(i), Integer.valueOf(j), Integer.valueOf(k)
            });
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return null;
        }
    }

    /**
     * context and i as Integer, like the other single-int loaders.
     */
    @Override
    public HttpResult getLoadInterestFriend(Context context, int i)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return (HttpResult)basemethod.invoke("getLoadInterestFriend", -153577050, new Object[] {
                context, Integer.valueOf(i)
            });
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return null;
        }
    }

    /**
     * Three Strings follow context unchanged, in order s, s1, s2.
     */
    @Override
    public HttpResult getLoadNeardyFriendData(Context context, String s, String s1, String s2)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return (HttpResult)basemethod.invoke("getLoadNeardyFriendData", -1258397455, new Object[] {
                context, s, s1, s2
            });
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return null;
        }
    }

    /**
     * Three ints follow context, each boxed as Integer in order i, j, k.
     */
    @Override
    public HttpResult getLoadSkinConverCoinId(Context context, int i, int j, int k)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return (HttpResult)basemethod.invoke("getLoadSkinConverCoinId", 1566211646, new Object[] {
                context, Integer.valueOf(i), Integer.valueOf(j), Integer.valueOf(k)
            });
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return null;
        }
    }

    /**
     * context and i as Integer; null comes back when nothing is registered.
     */
    @Override
    public HttpResult getMineModel(Context context, int i)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return (HttpResult)basemethod.invoke("getMineModel", 861150370, new Object[] {
                context, Integer.valueOf(i)
            });
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return null;
        }
    }

    /**
     * Only context is passed.
     */
    @Override
    public HttpResult getMyUCoinCountresult(Context context)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return (HttpResult)basemethod.invoke("getMyUCoinCountresult", 429109279, new Object[] {
                context
            });
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return null;
        }
    }

    /**
     * Two Strings then a long: the array is context, s, s1, and l boxed as Long.
     */
    @Override
    public HttpResult getPersonalDynamic(Context context, String s, String s1, long l)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return (HttpResult)basemethod.invoke("getPersonalDynamic", -1971254816, new Object[] {
                context, s, s1, Long.valueOf(l)
            });
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return null;
        }
    }

    /**
     * context and l boxed as Long.
     */
    @Override
    public HttpResult getPersonalInfo(Context context, long l)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return (HttpResult)basemethod.invoke("getPersonalInfo", -1425437435, new Object[] {
                context, Long.valueOf(l)
            });
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return null;
        }
    }

    /**
     * Only context is passed.
     */
    @Override
    public HttpResult getToolRecommend(Context context)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return (HttpResult)basemethod.invoke("getToolRecommend", 1553152837, new Object[] {
                context
            });
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return null;
        }
    }

    /**
     * Only context is passed; the result is cast to HttpResult as in the other forwards.
     */
    @Override
    public HttpResult getUCoinNewAcitonTip(Context context)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return (HttpResult)basemethod.invoke("getUCoinNewAcitonTip", 80912598, new Object[] {
                context
            });
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return null;
        }
    }

    /**
     * Reading counterpart of putUserSet, forwarding only context.
     */
    @Override
    public HttpResult getUserSet(Context context)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return (HttpResult)basemethod.invoke("getUserSet", 146022488, new Object[] {
                context
            });
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return null;
        }
    }

    /**
     * Returns the last segment of the class name used in every lookup here, without the package
     * prefix. It does no lookup, logs nothing and always returns the same non-null string.
     */
    @Override
    public String getValue()
    {
        return "MineMainControllerProtocolStub";
    }

    /**
     * Has no parameters, so an empty Object array is passed rather than null.
     */
    @Override
    public HttpResult isMuteUser()
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return (HttpResult)basemethod.invoke("isMuteUser", 75146446, new Object[0]);
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return null;
        }
    }

    /**
     * The result is cast to Boolean and unboxed, so the implementation must return a non-null
     * Boolean. When nothing is registered, this answers false.
     */
    @Override
    public boolean isNeedPhoneBindAll(Context context)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return ((Boolean)basemethod.invoke("isNeedPhoneBindAll", 930601165, new Object[] {
                context
            })).booleanValue();
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return false;
        }
    }

    /**
     * Same Boolean cast and unboxing as isNeedPhoneBindAll; false when nothing is registered.
     */
    @Override
    public boolean isNeedPhoneBindEmail(Context context)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return ((Boolean)basemethod.invoke("isNeedPhoneBindEmail", 937373832, new Object[] {
                context
            })).booleanValue();
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return false;
        }
    }

    /**
     * Same pattern again: a non-null Boolean is required from the implementation, and false is the
     * fallback.
     */
    @Override
    public boolean isNeedPhoneBindPlatform(Context context)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return ((Boolean)basemethod.invoke("isNeedPhoneBindPlatform", -668814251, new Object[] {
                context
            })).booleanValue();
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return false;
        }
    }

    /**
     * Two ints, boxed as Integer in order i, j.
     */
    @Override
    public HttpResult postCancleMsgItemCount(Context context, int i, int j)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return (HttpResult)basemethod.invoke("postCancleMsgItemCount", 1977455220, new Object[] {
                context, Integer.valueOf(i), Integer.valueOf(j)
            });
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return null;
        }
    }

    /**
     * Mixed parameters: l boxed as Long, s passed as is, then three booleans boxed as Boolean in
     * order flag, flag1, flag2.
     */
    @Override
    public HttpResult postClientInfo(Context context, long l, String s, boolean flag, boolean flag1, boolean flag2)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return (HttpResult)basemethod.invoke("postClientInfo", 1130714437, new Object[] {
                context, Long.valueOf(l), s, Boolean.valueOf(flag), Boolean.valueOf(flag1), Boolean.valueOf(flag2)
            });
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return null;
        }
    }

    /**
     * Takes an Activity rather than a plain Context. The ten arguments go straight into the
     * invokeNoResult call in declared order, with i, j and k boxed as Integer.
     */
    @Override
    public void postShareBookDetail(Activity activity, String s, int i, int j, int k, String s1, String s2, String s3, String s4, 
            String s5)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
        {
            basemethod.invokeNoResult("postShareBookDetail", 1525523653, activity, s, Integer.valueOf(i), Integer.valueOf(j), Integer.valueOf(k), s1, s2, s3, s4, s5);
            return;
        } else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return;
        }
    }

    /**
     * One of the forwards with no Context parameter: eight Strings, then i as Integer and flag as
     * Boolean.
     */
    @Override
    public void postShareMyTalk(String s, String s1, String s2, String s3, String s4, String s5, String s6, String s7, int i, boolean flag)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
        {
            basemethod.invokeNoResult("postShareMyTalk", -98335418, s, s1, s2, s3, s4, s5, s6, s7, Integer.valueOf(i), Boolean.valueOf(flag));
            return;
        } else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return;
        }
    }

    /**
     * context plus three ints, boxed as Integer in order i, j, k.
     */
    @Override
    public HttpResult postShareSuccess(Context context, int i, int j, int k)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return (HttpResult)basemethod.invoke("postShareSuccess", 81239484, new Object[] {
                context, Integer.valueOf(i), Integer.valueOf(j), Integer.valueOf(k)
            });
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return null;
        }
    }

    /**
     * The ToolsTipModel is passed as the same object reference, after the Activity, three Strings
     * and i as Integer.
     */
    @Override
    public void postShareToolTip(Activity activity, String s, String s1, String s2, int i, ToolsTipModel toolstipmodel)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
        {
            basemethod.invokeNoResult("postShareToolTip", -1937964308, activity, s, s1, s2, Integer.valueOf(i), toolstipmodel);
            return;
        } else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return;
        }
    }

    /**
     * The List argument is placed in the array as the caller's own reference, between s1 and s2.
     */
    @Override
    public HttpResult publishShuoshuo(Context context, String s, String s1, List<String> list, String s2)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return (HttpResult)basemethod.invoke("publishShuoshuo", -2110063922, new Object[] {
                context, s, s1, list, s2
            });
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return null;
        }
    }

    /**
     * Unlike every other method here, context comes second: the array is jsonobject first, then
     * context, matching the parameter order.
     */
    @Override
    public HttpResult putUserSet(JSONObject jsonobject, Context context)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return (HttpResult)basemethod.invoke("putUserSet", -1001789986, new Object[] {
                jsonobject, context
            });
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return null;
        }
    }

    /**
     * Void forward of context and two Strings.
     */
    @Override
    public void queryNewsReplyMiddlePageList(Context context, String s, String s1)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
        {
            basemethod.invokeNoResult("queryNewsReplyMiddlePageList", -859992216, context, s, s1);
            return;
        } else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return;
        }
    }

    /**
     * Same arguments as queryNewsReplyMiddlePageList, under its own name and integer.
     */
    @Override
    public void queryTopicReplyMiddlePageList(Context context, String s, String s1)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
        {
            basemethod.invokeNoResult("queryTopicReplyMiddlePageList", 798541148, context, s, s1);
            return;
        } else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return;
        }
    }

    /**
     * The two ints are autoboxed to Integer by the varargs invokeNoResult call instead of by
     * explicit valueOf.
     */
    @Override
    public void setDynamicSettings(int i, int j)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
        {
            basemethod.invokeNoResult("setDynamicSettings", 541837782, i, j);
            return;
        } else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return;
        }
    }

    /**
     * context and s; a null s is passed through as is.
     */
    @Override
    public HttpResult setPersonalSignature(Context context, String s)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return (HttpResult)basemethod.invoke("setPersonalSignature", -155089124, new Object[] {
                context, s
            });
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return null;
        }
    }

    /**
     * Passes the LocationListener as the same object. The lookup and the call are separate from
     * stopLocation's, so no start-before-stop order is enforced here.
     */
    @Override
    public void startLocation(Context context, LocationListener locationlistener)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
        {
            basemethod.invokeNoResult("startLocation", 1883253541, context, locationlistener);
            return;
        } else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return;
        }
    }

    /**
     * Takes no arguments and forwards only the name and integer. It does nothing beyond logging
     * when no implementation is registered.
     */
    @Override
    public void stopLocation()
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
        {
            basemethod.invokeNoResult("stopLocation", 727771607);
            return;
        } else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return;
        }
    }

    /**
     * Void forward of context and three ints boxed as Integer in order i, j, k.
     */
    @Override
    public void submitMineAdStatisticsInfo(Context context, int i, int j, int k)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
        {
            basemethod.invokeNoResult("submitMineAdStatisticsInfo", 998185591, context, Integer.valueOf(i), Integer.valueOf(j), Integer.valueOf(k));
            return;
        } else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return;
        }
    }

    /**
     * context and s; returns the implementation's HttpResult, or null when nothing is registered.
     */
    @Override
    public HttpResult uploadBanner(Context context, String s)
    {
        BaseMethod basemethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MineMainControllerProtocolStub");
        if(basemethod != null)
            return (HttpResult)basemethod.invoke("uploadBanner", -548343163, new Object[] {
                context, s
            });
        else
        {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.MineMainControllerProtocol implements !!!!!!!!!!");
            return null;
        }
    }
}
