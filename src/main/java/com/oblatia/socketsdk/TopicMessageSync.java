/*
 * Translates message topics between two per-app property files in assets so that a read state can
 * be shared across apps. syncTopic converts a local update time to UTC, maps the topic to the
 * primary file's id and sends it through MessageSyncHandler.sync. filter does the reverse for
 * incoming records: it converts the UTC time back and requires a mapped topic. initMessages picks
 * the file by platform app id: app 1 uses the primary file and needs no translation, 2 and 8 load
 * both files once, and any other id throws, which makes translation yield null.
 */
package com.oblatia.socketsdk;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.core.StringUtils;

import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;

public class TopicMessageSync extends MessageSyncHandler {

    public static final String SEEYOU_FILE = "seeyou_msg_syn.properties";
    public static final String PREGNANCY_FILE = "pregnancy_msg_syn.properties";


    public Map<String, String> seeyouMessages = new HashMap<>();
    public Map<String, String> pregnancyMessages = new HashMap<>();

    public static final String UPDATED_DATE_KEY = "updated_date";

    public static final String TOPIC_ID_KEY = "topic_id";

    /**
     * Parses in the source zone and formats in the target zone with the same pattern; 08:00:00 in
     * UTC becomes 16:00:00 in a UTC+8 zone. Empty or unparsable input returns "", which callers
     * treat as missing.
     */
    public static String convertTimeZone(TimeZone sourceTimeZone, TimeZone targetTimeZone, String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            String pattern = "yyyy-M-d HH:mm:ss";
            DateFormat df = new SimpleDateFormat(pattern);
            df.setTimeZone(sourceTimeZone);
            Date date = df.parse(time);
            SimpleDateFormat df2 = new SimpleDateFormat(pattern);
            df2.setTimeZone(targetTimeZone);
            return df2.format(date.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * 获取当前应用对应的消息映射文件
     */
    private String getFileName(int appId){
        // Returns null for ids other than 1, 2 and 8, which initMessages turns into an exception.
        String fileName = null;
        switch (appId){
            case 1:{
                fileName = SEEYOU_FILE;
                break;
            }
            case 2:
            case 8:{
                fileName = PREGNANCY_FILE;
                break;
            }
            default:
                break;
        }
        return fileName;
    }

    public static TopicMessageSync getInstance(){

        return  TopicMessageSyncHolder.INSTANCE;
    }

    static class TopicMessageSyncHolder{
        static TopicMessageSync INSTANCE = new TopicMessageSync();
    }

    private TopicMessageSync(){
    }


    @Override
    public int getType() {
        return MessageSyncManager.SYNC_TYPE_DEFAULT;
    }

    /**
     * Any exception in the checks is caught and the method falls through to true.
     */
    @Cost
    @Override
    public boolean filter(Context context , String topic, Map<String, String> content) {
        try{
            TimeZone sourceTimeZone = TimeZone.getTimeZone("UTC");
            TimeZone targetTimeZone = TimeZone.getDefault();
            String upD = content.get(UPDATED_DATE_KEY);
            // Incoming dates are stored in UTC and shown in the device zone.
            String updatedDate = convertTimeZone(sourceTimeZone,targetTimeZone,upD);
            if(TextUtils.isEmpty(updatedDate))
                return false;
            String seeyouTopic = translateFromSeeyou(context,topic);
            // 缺失的时候不展示
            if(TextUtils.isEmpty(seeyouTopic))
                return false;
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    public int getAppId(){
        return StringUtils.parseInt(AnnaSupport.getInstance().getPlatFormAppId());
    }

    /**
     * Copies every property entry into a new map; returns null only when loadProperties returns
     * null.
     */
    public Map<String, String> loadMessages(Context context, String messageFile) throws Exception {
        Properties properties = loadProperties(context,messageFile);
        if(properties!=null){
            Map<String, String> messages = new HashMap<>();
            Set<Map.Entry<Object, Object>> set = properties.entrySet();
            for (Map.Entry<Object, Object> entry : set) {
                String key = (String)entry.getKey();
                String value = (String)entry.getValue();
                messages.put(key , value);
            }
            return messages;
        }
        return null;
    }

    public Properties loadProperties(Context context , String messageFile) throws Exception {
        // An empty name is rejected before opening the asset.
        if(TextUtils.isEmpty(messageFile)) throw  new Exception("文件名有问题");
        Properties properties = new Properties();
        InputStream is = context.getAssets().open(messageFile);
        properties.load(is);
        return properties;
    }

    /**
     * Returns true only for app 1, telling callers to keep the topic unchanged. Otherwise each map
     * loads only while empty, so the first successful load is kept for later calls.
     */
    public boolean initMessages(Context context) throws Exception {
        String localFile = getFileName(getAppId());
        if(TextUtils.isEmpty(localFile)){
            throw  new Exception("找不到对应应用的消息文件");
        }
        if(SEEYOU_FILE.equals(localFile)){
            //hy文件是主
            return true;
        }
        if(seeyouMessages == null || seeyouMessages.size() == 0){
            seeyouMessages = loadMessages(context,SEEYOU_FILE);
        }
        if(pregnancyMessages==null || pregnancyMessages.size() == 0){
            pregnancyMessages = loadMessages(context,localFile);
        }
        return false;
    }

    /**
     * 消息同步接口
     */
    public void syncTopic(Context context , int topic, String lastUpdateTime , String topicId){
        // The time goes from the device zone to UTC, the reverse of what filter does.
        Map<String, String> content = new HashMap<>();
        TimeZone sourceTimeZone = TimeZone.getDefault();
        TimeZone targetTimeZone = TimeZone.getTimeZone("UTC");
        String updatedDate = convertTimeZone(sourceTimeZone,targetTimeZone,lastUpdateTime);
        if(TextUtils.isEmpty(updatedDate))
            return;
        content.put(UPDATED_DATE_KEY , "" +updatedDate);
        if(!TextUtils.isEmpty(topicId)){
            content.put(TOPIC_ID_KEY , topicId);
        }
        // The int topic becomes a string and is looked up by value in the local file.
        String seeyouTopic = translateFromPregnancy(context, "" + topic);
        if (TextUtils.isEmpty(seeyouTopic)) return;
        sync(seeyouTopic , content);
    }

    /**
     * 孕期转hy
     */
    public String translateFromPregnancy(Context context , String topic){
        // Reverse lookup: find a key whose value in the local file equals the topic and return the
        // primary file's value for that key. If the local file has x=12 and the primary has x=34,
        // "12" maps to "34"; with several matches the last one iterated wins.
        String seeyouTopic = null;
        try{
            if (initMessages(context)) return topic;
            if(seeyouMessages == null || seeyouMessages.size() == 0 || pregnancyMessages==null || pregnancyMessages.size() == 0){
                return null;
            }
            //hy文件是主
            for (Map.Entry<String,String> entry : pregnancyMessages.entrySet()) {
                if(entry.getValue()!=null && entry.getValue().equals(topic)){
                    seeyouTopic = seeyouMessages.get(entry.getKey());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return seeyouTopic;
    }

    /**
     * hy转孕期
     */
    public String translateFromSeeyou(Context context , String topic){
        // Same lookup in the other direction: match the value in the primary file and return the
        // local file's value for the shared key.
        String pregnancyTopic = null;
        try{
            if (initMessages(context)) return topic;
            if(seeyouMessages == null || seeyouMessages.size() == 0 || pregnancyMessages==null || pregnancyMessages.size() == 0){
                return null;
            }
            for (Map.Entry<String,String> entry : seeyouMessages.entrySet()) {
                if(entry.getValue()!=null && entry.getValue().equals(topic)){
                    pregnancyTopic = pregnancyMessages.get(entry.getKey());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return pregnancyTopic;
    }
}
