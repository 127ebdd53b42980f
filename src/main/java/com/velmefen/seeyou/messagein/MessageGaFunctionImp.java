/*
 * Records message and push statistics under the protocol name "MessageGaFunction". Each call wraps
 * the uri in a MessageGaModel. Clicks send the gid event when one is given, report a tip exposure
 * with key 2 and post an AB-test exposure; visibility reports the tip with key 1 only. The private
 * helpers parse the url query into a map, from which tips_id is read.
 */
package com.velmefen.seeyou.messagein;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.model.MessageGaModel;
import com.velmefen.seeyou.protocol.Seeyou2ToolStub;
import com.quavolix.calendar.util.HomeHeadBannerManager;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.Map;

import app.AppContextHolder;

/**
 * 消息相关统计
 *
 */
@Protocol("MessageGaFunction")
public class MessageGaFunctionImp {
    private void tipsBi(int key, MessageGaModel gam) {
        // Only urls that contain one of the two tips paths followed by tips_id are reported; e.g.
        // "…tips/client?tips_id=42&a=1" gives id 42.
        if (gam != null && StringUtils.isNotEmpty(gam.getUrl())
                && (gam.getUrl().contains("tips/client?tips_id") || gam.getUrl().contains("tips_client?tips_id"))) {
            Map<String, String> m = urlRequest(gam.getUrl());
            int id = 0;
            // A missing or non-numeric tips_id makes parseInt throw; the error is caught and the
            // exposure is still sent with id 0.
            try {
                id = Integer.parseInt(m.get("tips_id"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            ProtocolInterpreter.getDefault().create(Seeyou2ToolStub.class).exposureForTip(AppContextHolder.getContext(), key, id, 0, DynamicLangController.getPluginString(R.string.app_MessageGaFunctionImp_string_1));
        }
    }

    private String truncateUrlPage(String strURL) {
        strURL = strURL.trim();
        // Splits on every '?', so this returns only the text between the first and second '?':
        // "a?b=1" gives "b=1", while "a" or "a?" gives null.
        String[] arrSplit = strURL.split("[?]");
        if (strURL.length() > 1 && arrSplit.length > 1) {
            if (arrSplit[1] != null) {
                return arrSplit[1];
            }
        }
        return null;
    }

    private Map<String, String> urlRequest(String url) {
        Map<String, String> mapRequest = new HashMap<String, String>();
        String strUrlParam = truncateUrlPage(url);
        if (strUrlParam == null) {
            return mapRequest;
        }
        //每个键值为一组
        String[] arrSplit = strUrlParam.split("[&]");
        for (String strSplit : arrSplit) {
            String[] arrSplitEqual = strSplit.split("[=]");
            //解析出键值
            if (arrSplitEqual.length > 1) {
                //正确解析
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);

            } else {
                if (!"".equals(arrSplitEqual[0])) {
                    //只有参数没有值，值记为空
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        return mapRequest;
    }

    /**
     * 推送日志统计
     */

    public void onGaPushClick(String push_gaid, String tministrQueryParameter) {
        // A push click is recorded as a jump click with isPush true.
        onGaJumpClick(push_gaid, tministrQueryParameter, true);
    }

    public void onGaVisibility(String uri) {
        tipsBi(1, new MessageGaModel(uri));
    }

    public void onGaJumpClick(String gid, String uri, boolean isPush) {
        // 这里进行数据分析
        MessageGaModel gam = new MessageGaModel(uri);
        // The named event is sent only for a non-empty gid.
        if (StringUtils.isNotEmpty(gid)) {
            StatisticsManager.onEvent(AppContextHolder.getContext(), gid);
        }
        tipsBi(2, gam);
        // The AB-test exposure is posted on every click, even when there is no gid or the url is
        // not a tip link.
        HomeHeadBannerManager.getInstance().postAbTestExposure(gam.getUri());
    }
}
