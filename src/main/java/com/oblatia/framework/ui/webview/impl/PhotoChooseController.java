/*
 * Connects a web page's photo request to the native picker and the image uploader. Construct it
 * with the page's reply path, set the optional answer fields, then call handleChooseImage. The
 * picker's compressed-path callback feeds upload, which builds one answer entry per path and
 * counts the uploads still running in a shared one-element array. Whichever upload callback
 * finishes last, success or failure, sends the single reply. Every reply starts from baseAnswer,
 * which reads the setter fields at reply time.
 */
package com.oblatia.framework.ui.webview.impl;

import android.app.Activity;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.oblatia.framework.imageuploader.OssImageUploader;
import com.oblatia.framework.imageuploader.UploadCallback;
import com.oblatia.framework.imageuploader.UploadOptions;
import com.oblatia.framework.imageuploader.result.ImageUploaderResult;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.photo.model.PhotoPickConfig;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import photocallback.PhotoSelectCallback;

/**
 * A web page's "choose photos" request: opens the app's photo picker (up to limit photos), uploads
 * each chosen (compressed) photo with the page's upload type, and answers the page on path with
 * the photos in pick order: {"images":[{"path":..,"url":..[,"base64":..]}], "callback":..,
 * "identifys":.., "babyInfo":..}; a photo whose upload failed has an empty url. A cancelled pick
 * answers {"cancel":1, ...} with no images.
 */
public class PhotoChooseController {
    private final Activity activity;
    private final CustomWebView webView;
    private final String path;
    private final int limit;
    private final int uploadType;
    /**
     * Sent to the page as "style" in every answer; 0 unless set.
     */
    private int style;
    private String chooseText;
    /**
     * Sent back as "callback" so the page can match the answer to its request; 0 unless set.
     */
    private int callbackInt;
    /**
     * Both identifys and babyInfo are sent as empty strings while null.
     */
    private String identifys;
    private String babyInfo;

    public PhotoChooseController(Activity activity, CustomWebView webView, String path, int limit, int uploadType) {
        this.activity = activity;
        this.webView = webView;
        this.path = path;
        this.limit = limit;
        this.uploadType = uploadType;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setChooseText(String chooseText) {
        this.chooseText = chooseText;
    }

    public void setCallbackInt(int callbackInt) {
        this.callbackInt = callbackInt;
    }

    public void setIdentifys(String identifys) {
        this.identifys = identifys;
    }

    public void setBabyInfo(String babyInfo) {
        this.babyInfo = babyInfo;
    }

    /**
     * Opens the picker. base64 adds each photo's content to the answer; comefrom, crop, babyId and
     * category travel with the page's request but change nothing in the pick.
     */
    public void handleChooseImage(String comefrom, final boolean base64, int crop, int babyId, int category, String photoContent, String cameraContent) {
        // Without an activity nothing opens and the page gets no answer at all, not even a cancel.
        if (activity == null) {
            return;
        }
        // A limit of 0 or less still allows one photo, e.g. limit -0 or -3 gives 1. The upload
        // type goes in as its decimal text.
        PhotoPickConfig config = new PhotoPickConfig(limit > 0 ? limit : 1, true, 0, String.valueOf(uploadType));
        // Only a non-empty chooseText replaces the config's title; null or "" leaves it as the
        // config set it.
        if (!StringUtils.isEmpty(chooseText)) {
            config.setTitle(chooseText);
        }
        PhotoActivity.enterActivity(activity, photoContent, cameraContent, new ArrayList<PhotoModel>(), config, new PhotoSelectCallback() {
            @Override
            public void onCancel() {
                Map<String, Object> answer = baseAnswer();
                answer.put("cancel", 1);
                answer.put("images", new ArrayList<>());
                reply(answer);
            }

            // Left empty, so only the compressed-path callback leads to uploads and a reply.
            @Override
            public void onResultSelect(List<PhotoModel> photos) {
            }

            @Override
            public void onResultSelectCompressPath(List<String> paths) {
                // A null list is treated as empty, which replies at once with no images.
                upload(paths == null ? new ArrayList<String>() : paths, base64);
            }
        });
    }

    /**
     * Every entry is built before any upload starts, so the answer keeps pick order whichever
     * upload finishes first. Each callback writes only into its own entry map.
     */
    private void upload(final List<String> paths, final boolean base64) {
        final List<Map<String, Object>> images = new ArrayList<>();
        for (String filePath : paths) {
            Map<String, Object> image = new HashMap<>();
            image.put("path", filePath);
            image.put("url", "");
            // Reads each whole file here, on the calling thread, before the uploads begin.
            if (base64) {
                image.put("base64", base64Of(filePath));
            }
            images.add(image);
        }
        // With no paths no upload callback would ever fire, so the reply is sent now instead of
        // waiting on a counter that starts at 0.
        if (paths.isEmpty()) {
            replyImages(images);
            return;
        }
        // One-element array so the anonymous callbacks can decrement a shared count. For example,
        // 3 paths start it at 3, and the reply goes out when the third callback brings it to 0.
        final int[] left = {paths.size()};
        UploadOptions options = UploadOptions.newBuilder().withUploadType(uploadType).withFlag(true).build();
        for (int i = 0; i < paths.size(); i++) {
            final Map<String, Object> image = images.get(i);
            OssImageUploader.getInstance().uploadFile(paths.get(i), options, new UploadCallback() {
                @Override
                public void onSuccess(ImageUploaderResult result) {
                    // Takes the result's tag as the url and falls back to the remote url when the
                    // tag is empty. A null result, or both values empty, leaves the entry's url as
                    // "".
                    String url = result == null ? null : result.getTag();
                    if (StringUtils.isEmpty(url) && result != null) {
                        url = result.getRemoteUrl();
                    }
                    image.put("url", url == null ? "" : url);
                    done();
                }

                @Override
                public void onFail(ImageUploaderResult result) {
                    // A failed upload keeps the empty url set earlier but still counts down, so
                    // one failure does not hold back the reply.
                    done();
                }

                private void done() {
                    left[0]--;
                    if (left[0] == 0) {
                        replyImages(images);
                    }
                }
            });
        }
    }

    private void replyImages(List<Map<String, Object>> images) {
        Map<String, Object> answer = baseAnswer();
        answer.put("images", images);
        reply(answer);
    }

    /**
     * A fresh map for each reply, holding the setter fields as they are at reply time; null
     * strings become "".
     */
    private Map<String, Object> baseAnswer() {
        Map<String, Object> answer = new HashMap<>();
        answer.put("callback", callbackInt);
        answer.put("style", style);
        answer.put("identifys", identifys == null ? "" : identifys);
        answer.put("babyInfo", babyInfo == null ? "" : babyInfo);
        return answer;
    }

    private void reply(Map<String, Object> answer) {
        // Serialises the map with fastjson and hands the text to the JS bridge under the page's
        // path.
        OblaTiaJSBridgeUtil.getInstance().dispatchWait(webView, path, JSON.toJSONString(answer));
    }

    /**
     * Returns "" for a missing file or on any read error. NO_WRAP keeps the text free of line
     * breaks inside its JSON string.
     */
    private static String base64Of(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return "";
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            // One read may return fewer bytes than asked, so it loops until the buffer is full or
            // the stream ends.
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                // End of stream before the buffer is full: only the bytes actually read are
                // encoded.
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return Base64.encodeToString(bytes, 0, read, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
