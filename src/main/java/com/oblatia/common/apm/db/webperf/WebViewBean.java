/*
 * Room entity for one page-load timing record. Gson fills the fields whose names match the
 * script's entry keys, and the bridge sets resource as raw JSON array text and sets netType.
 * getData flattens the record into a positional array for the ApmBean base type.
 */
package com.oblatia.common.apm.db.webperf;

import androidx.room.Entity;

import com.oblatia.common.apm.core.Proguard;
import com.oblatia.common.apm.db.ApmBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

@Entity
@Proguard
public class WebViewBean extends ApmBean {
    public String url = "";
    public long startTime = 0;
    public long endTime = 0;
    public long totalMills = 0;
    public long firstPkg = 0;
    public long dns = 0;
    public long tcp = 0;
    public long ssl = 0;
    public int httpCode = 0;
    public int errorCode = 0;
    public String contentType = "";
    public long blankTime = 0;
    public int netType = 0;
    public String resource = "";
    public long redirect = 0;
    public long dom = 0;
    public long resourceTime = 0;

    @Override
    protected void clearData() {

    }

    /**
     * Order matters to consumers of this array. If resource is not valid JSON, the exception is
     * printed and no element is added for it. Redirect, dom and resourceTime then sit one index
     * earlier.
     */
    @Override
    public Object[] getData() {
        ArrayList<Object> temp = new ArrayList<>();
        clearData();
        temp.add(url);
        temp.add(startTime);
        temp.add(totalMills);
        temp.add(firstPkg);
        temp.add(dns);
        temp.add(tcp);
        temp.add(ssl);
        temp.add(blankTime);
        temp.add(netType);
        try{
            // Parsing turns the stored text back into an array, so the output nests it instead of
            // holding a quoted string.
            temp.add(new JSONArray(resource));
        }catch (JSONException e){
            e.printStackTrace();
        }
        temp.add(redirect);
        temp.add(dom);
        temp.add(resourceTime);

        Object[] objects = new Object[temp.size()];
        temp.toArray(objects);
        return objects;
    }

    @Override
    public String toString() {
        return String.format("网页请求时间：%sms, 白屏时间：%sms, DNS: %s, TCP: %s; SSL: %s, redirect: %s, dom: %s, resourceTime: %s, url: %s",
                totalMills,blankTime, dns, tcp, ssl, redirect, dom, resourceTime, url);
    }
}
