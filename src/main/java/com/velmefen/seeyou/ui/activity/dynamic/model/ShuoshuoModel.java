package com.velmefen.seeyou.ui.activity.dynamic.model;

import android.content.Context;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * A shuoshuo (short post) written on the phone: its text, its local pictures and the key that
 * follows it from the draft table through publishing. The picture lists are stored in the draft
 * table as comma-separated text.
 */
public class ShuoshuoModel implements Serializable {
    /** Id given by the server once the post is published; 0 before. */
    public long id;
    /** Local key of the post; the server echoes it back as verify_str. */
    public String uuid;
    public String content;
    /** Time the post was written, yyyy-MM-dd HH:mm:ss. */
    public String time;
    /** Whether the pictures have been uploaded, so a retry only sends the text. */
    public boolean isImageUploaded;
    /** Paths of the pictures to publish. */
    public List<String> listPictures = new ArrayList<>();

    private List<String> listSrc = new ArrayList<>();
    private List<String> listThumb = new ArrayList<>();
    private List<String> listIds = new ArrayList<>();
    private List<String> listFrom = new ArrayList<>();

    public ShuoshuoModel(Context context) {
        this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    /** The post's key; made once, on first use, when the post has none yet. */
    public String getOnlyKey() {
        if (uuid == null || uuid.length() == 0) {
            uuid = UUID.randomUUID().toString();
        }
        return uuid;
    }

    /** True when there is neither text nor a picture. */
    public boolean isEmpty() {
        return getContent().trim().length() == 0 && listPictures.isEmpty();
    }

    public String getImageList() {
        return join(listPictures);
    }

    public void setImageList(String text) {
        listPictures = split(text);
    }

    public String getImageSrcList() {
        return join(listSrc);
    }

    public void setImageSrcList(String text) {
        listSrc = split(text);
    }

    public String getImageThumbList() {
        return join(listThumb);
    }

    public void setImageThumbList(String text) {
        listThumb = split(text);
    }

    public String getImageIDList() {
        return join(listIds);
    }

    public void setImageIDList(String text) {
        listIds = split(text);
    }

    public String getImageFromList() {
        return join(listFrom);
    }

    public void setImageFromList(String text) {
        listFrom = split(text);
    }

    private static String join(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (String s : list) {
                if (s == null || s.length() == 0) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(s);
            }
        }
        return sb.toString();
    }

    private static List<String> split(String text) {
        List<String> list = new ArrayList<>();
        if (text != null) {
            for (String s : text.split(",")) {
                if (s.trim().length() > 0) {
                    list.add(s.trim());
                }
            }
        }
        return list;
    }
}
