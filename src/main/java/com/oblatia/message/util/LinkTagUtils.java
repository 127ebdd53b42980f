/*
 * Removes or rewrites the a and em tags in message text, and extracts the first link's visible
 * range and href into ContentValues. The strip and highlight methods return empty or null input
 * unchanged, while buildLinkContentValues returns null for it.
 */
package com.oblatia.message.util;

import android.content.ContentValues;
import android.text.TextUtils;

import com.oblatia.sdk.core.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkTagUtils {

    /**
     * 去掉所有 link 标签 , a , em
     */
    public static String stripAllTags(String content) {
        return stripAnchorTags(stripEmTags(content));
    }

    /**
     * 去掉 内容中 <a></a> 标签
     */
    public static String stripAnchorTags(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        // The open-tag pattern is non-greedy, so each tag is cut only up to its own closing
        // bracket and the link text between the tags is kept.
        return content.replaceAll("<a.*?>", "").replace("</a>", "");
    }

    /**
     * 去掉 内容中 <em></em> 标签
     */
    public static String stripEmTags(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        return content.replaceAll("<em>", "").replaceAll("</em>", "");
    }

    /**
     * build contentValues with link tag
     */
    public static ContentValues buildLinkContentValues(String text) {
        // Returns null for empty text and for text with no complete a element.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String patternStr = "<a[^>]{0,2000}?>.{0,2000}?<\\/a>";
        Pattern p = Pattern.compile(patternStr);
        Matcher m = p.matcher(text);
        if (!m.find()) {
            return null;
        }

        ContentValues values = new ContentValues();
        String text2 = stripAnchorTags(text); //去除 a标签
        values.put("content", text2);

        int start = 0;
        int end = 0;
        // Positions are measured after every open tag is rewritten to "<a>", so subtracting that
        // tag's length from the close-tag index gives the end of the link text in the stripped
        // content. E.g. "hi <a href="x">go</a>" becomes "hi <a>go</a>", giving start 3 and end 8 -
        // 3 = 5, and "hi go" has "go" at 3..5.
        text2 = text.replaceAll("<a.*?>", "<a>"); //统一 a标签

        // Both keys default to 0, so they are present even when the text lacks either tag.
        values.put("start", start);
        values.put("end", end);
        if (text2.contains("<a>") && text2.contains("</a>")) {
            start = text2.indexOf("<a>");
            end = text2.indexOf("</a>") - "<a>".length();
            values.put("start", start);
            values.put("end", end);
        }

        // 取得 Uri
        String hrefTag = "href=\".*?\"";
        Pattern p2 = Pattern.compile(hrefTag);
        m = p2.matcher(text);
        String uri = "";
        // Takes the first href value by removing the prefix and dropping the trailing quote, so
        // href="x" yields x. Without an href, uri stays "".
        if (m.find()) {
            hrefTag = m.group();
            hrefTag = hrefTag.replace("href=\"", "");
            if (!StringUtils.isNull(hrefTag)) {
                hrefTag = hrefTag.substring(0, hrefTag.length() - 1);
                uri = hrefTag;
            }
        }
        values.put("uri", uri);

        return values;
    }


    /**
     * 高亮 em 标签 , 显示成 #F07BB5
     */
    public static String highlightEmTags(String contentValues) {
        if (TextUtils.isEmpty(contentValues)) {
            return contentValues;
        }
        return contentValues.replaceAll("<em>", "<font color=\'#F07BB5\'>").replaceAll("</em>", "</font>");
    }

}
