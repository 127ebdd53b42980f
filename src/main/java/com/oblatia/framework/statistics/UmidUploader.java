/*
 * Reads a JSON file from app-private storage on a background task and reports its umid value as an
 * event on a fixed path. uploadUmid queues the work through submitLocalTask from
 * FrameworkController; readFile returns the file's whole contents, or an empty string on any
 * error, and an empty result sends nothing. The holder class builds the single instance on the
 * first getInstance call.
 */
package com.oblatia.framework.statistics;

import android.content.Context;

import com.oblatia.framework.base.FrameworkController;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.HashMap;

import org.json.JSONObject;

public class UmidUploader extends FrameworkController {

    private UmidUploader() {

    }

    /**
     * Class initialization of the holder makes the lazy creation thread-safe without locking.
     */
    private static class InstanceHolder {
        public static final UmidUploader INSTANCE = new UmidUploader();
    }

    public static UmidUploader getInstance() {
        return UmidUploader.InstanceHolder.INSTANCE;
    }

    public void uploadUmid(final Context context) {

        submitLocalTask("postUmidGa", new NetworkRunnable() {
            @Override
            public void run() {
                try {
                    String fileName = FILE_NAME;
                    String value = readFile(context, fileName);
                    if (StringUtils.isNotEmpty(value)) {
                        // Invalid JSON throws here and the event is skipped.
                        JSONObject jsonObject = new JSONObject(value);
                        // optString gives an empty string when the key is missing, and the event
                        // is still sent with that empty umid.
                        String umid = jsonObject.optString("umid");
                        HashMap<String, Object> concat = new HashMap();

                        concat.put("umid", umid);
                        GaIntlController.INSTANCE.onEvent("/umeng_umid", concat);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private static final String FILE_NAME = "exid.dat";

    public static String readFile(Context context, String fileName) {
        try {
            // openFileInput reads from the app's private files directory; a missing file throws
            // and readFile returns an empty string.
            FileInputStream fin = context.openFileInput(fileName);
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = fin.read(buffer)) != -1) { // 开始读取(将文件读入data， 返回读取长度)
                arrayOutputStream.write(buffer, 0, len); // 写入data输出到arrayOutputStream (将文件的内容从data输出)
            }
            fin.close();
            // The bytes are decoded with the platform default charset.
            byte[] data = arrayOutputStream.toByteArray(); // 将文件内容赋值给字节数组
            //文件内容为的字符串
            return new String(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
