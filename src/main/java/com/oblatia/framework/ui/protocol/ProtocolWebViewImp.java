package com.oblatia.framework.ui.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.AppContextHolder;
import app.FrameworkClient;
import app.statinfo.StatInfoAesManager;
import callback.ResultCallback;
import com.oblatia.framework.common.TaggedValueHolder;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.normal.NormalManager;
import com.oblatia.framework.statistics.apm.controller.SessionCreator;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.configlist.ConfigHelper;
import com.oblatia.framework.ui.utils.DensityUtilsKt;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.NotchUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.UniqueIdUtils;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolWebViewImp extends ProtocolWebBaseImp {
    private static final String TAG = "ProtocolWebViewImp";

    public final static String PATH_PAY_GO_BACK = "pay/goback";

    private Context mContext = AppContextHolder.getContext();

    private int isZfbPaying = 0;

    private int isWechatPaying;

    boolean hasSelectd = false;

    private void doAppInfoGet(String params, Object reqContent, CustomWebView webView) {
        try {
            if (!StringUtils.isNotEmpty(params)) {
                if (reqContent instanceof ResultCallback) {
                    ((ResultCallback) reqContent).onResult(getAllParams().toString());
                    return;
                }
                OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(webView), "/appInfo/get", getAllParams().toString());
                return;
            }
            JSONArray array = new JSONArray(params);
            int length = array.length();
            JSONObject params_obj = new JSONObject();
            for (int i = 0; i < length; i++) {
                String key = array.optString(i);
                if (key.equals("device_id")) {
                    params_obj.put("device_id", DeviceUtils2.getImeiFromMap(mContext));
                }
                if (key.equals("openudid")) {
                    params_obj.put("openudid", DeviceUtils2.getIdentity(mContext));
                }
                if (key.equals("mac_real")) {
                    params_obj.put("mac_real", UniqueIdUtils.getDeviceInfo(mContext, UniqueIdUtils.DEVICES_INFO.MAC));
                }
                if (key.equals("statinfo") && !StatInfoAesManager.INSTANCE.isIgnoredHost("data.analytics.example")) {
                    params_obj.put("statinfo", ChannelUtil.getStatisticInfo(mContext, "data.analytics.example"));
                }
                if (key.equals("myclient")) {
                    params_obj.put("myclient", ChannelUtil.getChannel(mContext));
                }
                if (key.equals("ua")) {
                    params_obj.put("ua", DeviceUtils2.getUserAgent(mContext));
                }
                if (key.equals("sdkversion")) {
                    params_obj.put("sdkversion", Build.VERSION.SDK_INT);
                }
                if (key.equals("resolution")) {
                    params_obj.put("resolution", DeviceUtils2.getDisplayWidth(mContext) + "," + DeviceUtils2.getDisplayHeight(mContext));
                }
                if (key.equals("themeid")) {
                    params_obj.put("themeid", 0);
                }
                if (key.equals("auth")) {
                    params_obj.put("auth", FrameworkClient.getInstance().getRealToken());
                }
                if (key.equals("v_auth")) {
                    params_obj.put("v_auth", FrameworkClient.getInstance().getVirtualToken());
                }
                if (key.equals("source")) {
                    params_obj.put("source", ChannelUtil.getSource());
                }
                if (key.equals("platform")) {
                    params_obj.put("platform", DeviceUtils2.getDeviceModel());
                }
                if (key.equals("isnotch")) {
                    Activity activity = WatcherManager2.getInstance().getActivityWatcher().getActivity(0);
                    if (activity != null) {
                        params_obj.put("isnotch", NotchUtils.hasNotch(activity));
                    } else {
                        params_obj.put("isnotch", NotchUtils.hasNotch(mContext));
                    }
                }
                if (key.equals("session_id")) {
                    params_obj.put("session_id", SessionCreator.getInstance().getId());
                }
                if (key.equals("is-em")) {
                    TaggedValueHolder<String> taggedValueHolder = NormalManager.getInstance().fetchVersionInfo(mContext);
                    if (taggedValueHolder != null && taggedValueHolder.isSelected()) {
                        params_obj.put("is-em", taggedValueHolder.getValue());
                    }
                }
                if (key.equals("lang")) {
                    params_obj.put("lang", "" + ProtocolInterpreter.getDefault().create(IUI.class).getLang());
                }
            }

            Map<String, Object> maps = null;
            try {
                maps = ProtocolInterpreter.getDefault().create(IUI.class).getAppInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (maps != null) {
                for (Map.Entry<String, Object> entry : maps.entrySet()) {
                    String mapKey = entry.getKey();
                    Object value = entry.getValue();
                    try {
                        params_obj.put(mapKey, value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (reqContent instanceof ResultCallback) {
                ((ResultCallback) reqContent).onResult(params_obj.toString());
                return;
            }
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(webView), "/appInfo/get", params_obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
            if (reqContent instanceof ResultCallback) {
                ((ResultCallback) reqContent).onResult(getAllParams().toString());
            } else {
                OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(webView), "/appInfo/get", getAllParams().toString());
            }
        }
    }

    private void doGetConfig(String params, Object reqContent, CustomWebView webView) {
        if (mContext == null) {
            return;
        }
        try {
            if (StringUtils.isEmpty(params)) {
                return;
            }
            String result = new JSONObject().toString();
            JSONObject config = ConfigHelper.INSTANCE.getConfig(AppContextHolder.getContext(), params);
            if (config != null) {
                JSONObject list = config.optJSONObject("list");
                if (list != null) {
                    result = list.toString();
                }
            }
            if (reqContent instanceof ResultCallback) {
                ((ResultCallback) reqContent).onResult(result);
            } else {
                OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(webView), "common/config", result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doGetUserInfo(String params, Object reqContent, CustomWebView webView) {
        Context context = mContext;
        if (context == null) {
            return;
        }
        try {
            JSONObject userInfo = getUserInfo(context);
            JSONObject filtered = null;
            Map<String, Object> maps = null;
            try {
                maps = ProtocolInterpreter.getDefault().create(IUI.class).getUserInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (maps != null) {
                for (Map.Entry<String, Object> entry : maps.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    try {
                        userInfo.put(key, value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // 只返回请求的字段
            if (params != null) {
                try {
                    JSONArray array = new JSONArray(params);
                    int length = array.length();
                    JSONObject selected = new JSONObject();
                    for (int i = 0; i < length; i++) {
                        String key = array.optString(i);
                        if (!StringUtils.isEmpty(key) && userInfo.opt(key) != null) {
                            selected.put(key, userInfo.opt(key));
                        }
                    }
                    if (selected.length() > 0) {
                        filtered = selected;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (filtered != null) {
                userInfo = filtered;
            }
            if (reqContent instanceof ResultCallback) {
                ((ResultCallback) reqContent).onResult(userInfo.toString());
            } else {
                OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(webView), "userInfo/get", userInfo.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String formatResult(int type, Object data, String message) {
        try {
            JSONObject object = new JSONObject();
            object.put("code", type);
            if (data == null)
                data = "";
            object.put("data", data);
            if (message == null)
                message = "";
            object.put("message", message);
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private JSONObject getAllParams() {
        JSONObject params_obj = new JSONObject();
        try {
            params_obj.put("device_id", DeviceUtils2.getImeiFromMap(mContext));
            if (!StatInfoAesManager.INSTANCE.isIgnoredHost("data.analytics.example")) {
                params_obj.put("statinfo", ChannelUtil.getStatisticInfo(mContext, "data.analytics.example"));
            }
            params_obj.put("myclient", ChannelUtil.getChannel(mContext));
            params_obj.put("ua", DeviceUtils2.getUserAgent(mContext));
            params_obj.put("sdkversion", Build.VERSION.SDK_INT);
            params_obj.put("platform", DeviceUtils2.getDeviceModel());
            params_obj.put("session_id", SessionCreator.getInstance().getId());
            params_obj.put("resolution", DeviceUtils2.getDisplayWidth(mContext) + "," + DeviceUtils2.getDisplayHeight(mContext));

            // 刘海屏
            Activity activity = WatcherManager2.getInstance().getActivityWatcher().getActivity(0);
            if (activity != null) {
                params_obj.put("isnotch", NotchUtils.hasNotch(activity));
            } else {
                params_obj.put("isnotch", NotchUtils.hasNotch(mContext));
            }


            Map<String, Object> maps = null;
            try {
                maps = ProtocolInterpreter.getDefault().create(IUI.class).getAppInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (maps != null) {
                Iterator<Map.Entry<String, Object>> iterator = maps.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    try {
                        params_obj.put(key, value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            TaggedValueHolder<String> taggedValueHolder = NormalManager.getInstance().fetchVersionInfo(mContext);
            if(taggedValueHolder != null && taggedValueHolder.isSelected()) {
                params_obj.put("is-em", taggedValueHolder.getValue());
            }

            // 语言相关
            params_obj.put("lang", "" + ProtocolInterpreter.getDefault().create(IUI.class).getLang());

            //openudid
            params_obj.put("openudid", DeviceUtils2.getIdentity(mContext));

            //mac地址
            params_obj.put("mac_real", UniqueIdUtils.getDeviceInfo(mContext, UniqueIdUtils.DEVICES_INFO.MAC));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return params_obj;
    }

    private boolean canOpenIntent(Context context, Intent intentOfSinaShare) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intentOfSinaShare,
                0);
        return resolveInfo.size() > 0;
    }


    public static int getEnableByNet(Context context) {
        boolean isEnable = NetworkUtils.isNetworkAvailable(context);
        return isEnable ? 1 : 0;

    }

    public static int getStatusByNet(Context context) {
        int netType = NetworkUtils.getNetworkType(context);
        int state = 0;
        // 将网络类型转换为状态值
        switch (netType) {
            case 1:
                state = 2;
                break;
            case 2:
                state = 3;
                break;
            case 3:
                state = 4;
                break;
            case 4:
                state = 1;
                break;
            default:
                state = 0;
                break;
        }

        return state;
    }

    private ViewGroup getLayoutTitle(RelativeLayout topView) {
        if (topView == null)
            return null;
        return topView.findViewById(R.id.web_title_layout);
    }

    private TextView getTvTitle(RelativeLayout topView) {
        if (topView == null)
            return null;
        TextView textview = topView.findViewById(R.id.web_tv_title);
        if (textview == null)
            textview = topView.findViewById(R.id.baselayout_tv_title);
        return textview;
    }

    private LoaderImageView getIvTitle(RelativeLayout topView) {
        if (topView == null)
            return null;
        LoaderImageView imageView = topView.findViewById(R.id.web_img_title);
        return imageView;
    }

    private TextView getTvRight(RelativeLayout topView) {
        if (topView == null)
            return null;
        TextView textview = topView.findViewById(R.id.web_tv_right);
        if (textview == null) {
            textview = topView.findViewById(R.id.baselayout_tv_right_dratevio);
        }
        return textview;
    }

    private ImageView getIvRight(RelativeLayout topView) {
        if (topView == null)
            return null;
        ImageView imageView = topView.findViewById(R.id.web_iv_right);
        if (imageView == null) {
            imageView = topView.findViewById(R.id.baselayout_iv_right);
        }
        return imageView;
    }

    private ImageView getIvLeft(RelativeLayout topView) {
        if (topView == null)
            return null;
        ImageView imageView = topView.findViewById(R.id.web_iv_left);
        return imageView;
    }

    private View getTopbarTvCloseButton(RelativeLayout topView) {
        if (topView == null)
            return null;

        return topView.findViewById(R.id.web_tv_close);
    }


    private LinearLayout getTopbarLeftButtonLayout(RelativeLayout topView) {
        if (topView == null)
            return null;

        LinearLayout layout = topView.findViewById(R.id.web_leftbutton_layout);
        return layout;
    }


    private LinearLayout getTopbarRightButtonLayout(RelativeLayout topView) {
        if (topView == null)
            return null;
        LinearLayout layout = topView.findViewById(R.id.web_rightbutton_layout);
        return layout;
    }

    private View getLineView(RelativeLayout topView) {
        if (topView == null)
            return null;

        View imageView = topView.findViewById(R.id.line);
        if (imageView == null) {
            imageView = topView.findViewById(R.id.baselayout_bottom_line);
        }
        return imageView;
    }


    private TextView addTopbarTvButton(ViewGroup viewGroup) {
        if (viewGroup == null)
            return null;

        TextView textView = new TextView(viewGroup.getContext());
        textView.setTextSize(16);
        textView.setTextColor(viewGroup.getContext().getResources().getColor(R.color.black_at));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View rightView = viewGroup.getChildAt(viewGroup.getChildCount() - 1);
        if (!(rightView instanceof ImageView)) {
            layoutParams.setMargins(45, 0, 0, 0);
        }
        layoutParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(layoutParams);
        viewGroup.addView(textView);
        return textView;
    }

    private ImageView addTopbarIvButton(ViewGroup viewGroup, int size) {
        if (viewGroup == null)
            return null;

        ImageView imageView = new ImageView(viewGroup.getContext());
        int topbarHegiht = (int) mContext.getResources().getDimension(R.dimen.title_height);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        if (size != 0) {
            layoutParams.height = topbarHegiht;
            layoutParams.width = DensityUtilsKt.dp2px(size);
        } else {
            layoutParams.height = topbarHegiht;
            layoutParams.width = topbarHegiht;
        }
        imageView.setLayoutParams(layoutParams);
        imageView.setBackgroundResource(R.drawable.selector_trans_grey_bg);
        viewGroup.addView(imageView);
        return imageView;
    }


    private HashMap<String, Object> getMap(String param) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        JSONObject json = null;
        JSONObject paramObject = null;
        Iterator ite = null;
        Object obj = null;
        try {
            if (StringUtils.isNull(param)) {
                return hashMap;
            }
            json = new JSONObject(param);
            paramObject = json.optJSONObject("params");
            ite = paramObject.keys();
            while (ite.hasNext()) {
                String key = (String) ite.next();
                obj = paramObject.get(key);
                hashMap.put(key, obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    private CustomWebView getWebView(CustomWebView webViewByFunId) {
        try {
            if (ConfigHelper.INSTANCE.getBoolean(AppContextHolder.getContext(), "disableWebViewProtocolOpt")) {
                // always use getWebView()
                return getWebView();
            }

            if (webViewByFunId == null) {
                return getWebView();
            } else {
                return webViewByFunId;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return getWebView();
        }
    }

    private CustomWebView getReallyWebView(Object reqContent, CustomWebView webViewByFunId) {
        try {
            if (ConfigHelper.INSTANCE.getBoolean(AppContextHolder.getContext(), "disableWebViewProtocolOpt")) {
                // always use getReallyWebView(reqContent)
                return getReallyWebView(reqContent);
            }

            if (webViewByFunId == null) {
                return getReallyWebView(reqContent);
            } else {
                return webViewByFunId;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return getReallyWebView(reqContent);
        }
    }


}
