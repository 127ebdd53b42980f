/*
 * Builds styled text for push-card views. buildTagsText joins a model's non-empty tags and its
 * title into one string and records each tag's start offset on the tag itself. A second pass then
 * paints each tag with a rounded background at 10dp and the title at 15dp. setHighlightedText does
 * the same for a single badge placed before a content string. Both methods append all text before
 * setting any span, because spans need final offsets.
 */
package com.oblatia.message.ui.chat.cosmetology.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import com.oblatia.framework.ui.views.CustomUrlTextView;
import com.oblatia.message.R;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiPushCardModel;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiPushCardTagModel;
import com.oblatia.sdk.core.DisplayUtils;

public class PushCardTextUtils {

    public static void buildTagsText(Context context, CustomUrlTextView protocolTv, YiMeiPushCardModel messageModel) {
        // A null model leaves the view untouched; with no tags and an empty title the view is also
        // left as it was.
        if (messageModel == null) {
            return;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder();
        int startTagPos;

        int titlePos = sb.length();
        if (messageModel.tags != null && messageModel.tags.size() > 0) {
            for (int i = 0; i < messageModel.tags.size(); i++) {
                YiMeiPushCardTagModel tag = messageModel.tags.get(i);
                if (tag == null || TextUtils.isEmpty(tag.content)) {
                    continue;
                }
                // The separator goes before every tag whose index is above zero, so offsets follow
                // the text exactly: for tags "A" and "BC" the text is "A BC" with starts 0 and 2.
                if (i > 0) {
                    sb.append(" ");
                }
                startTagPos = sb.length();
                sb.append(tag.content);
                // The start offset is written into the tag model so the second loop can place
                // spans; each call overwrites any earlier value.
                tag.span_position = startTagPos;
            }

            titlePos = sb.length();
            if (!TextUtils.isEmpty(messageModel.title)) {
                if (sb.length() > 0) {
                    sb.append(" ");
                }
                // titlePos is taken after the separator, so with title "T" the example text
                // becomes "A BC T" and the 15dp title span covers 5 to 6.
                titlePos = sb.length();
                sb.append(messageModel.title);
            }


            for (int j = 0; j < messageModel.tags.size(); j++) {
                YiMeiPushCardTagModel tag = messageModel.tags.get(j);
                if (tag == null || TextUtils.isEmpty(tag.content)) {
                    continue;
                }
                // Tag colour strings must be ones Color.parseColor accepts, or it throws. The skip
                // rule matches the first loop, so span_position is only read on tags that were
                // given one on this call.
                RoundBackgroundSpan span = new RoundBackgroundSpan(Color.parseColor(tag.background_color), Color.parseColor(tag.color), DisplayUtils.dpToPx(context, 3), DisplayUtils.dpToPx(context, 15));
                sb.setSpan(span, tag.span_position, tag.span_position + tag.content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // AbsoluteSizeSpan takes pixels here, hence the dpToPx conversion.
                AbsoluteSizeSpan sizeSpanitle = new AbsoluteSizeSpan(DisplayUtils.dpToPx(context, 10));
                sb.setSpan(sizeSpanitle, tag.span_position, tag.span_position + tag.content.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }

            if (!TextUtils.isEmpty(messageModel.title)) {
                AbsoluteSizeSpan sizeSpanitle = new AbsoluteSizeSpan(DisplayUtils.dpToPx(context, 15));
                sb.setSpan(sizeSpanitle, titlePos, sb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }

            SpannableStringBuilder tips = new SpannableStringBuilder();
            tips.append(sb);
            SpannableString spannableString = SpannableString.valueOf(tips);
            protocolTv.setText(spannableString);
        } else if (!TextUtils.isEmpty(messageModel.title)) {
            protocolTv.setText(messageModel.title);
        }

    }

    public static void setHighlightedText(Context context, CustomUrlTextView tv, String highlightedText,
                                          String content, float highlightedTextSize, int hegith, int padingTop) {
        // For highlightedText "VIP" and content "abc" the text is "VIP abc"; the badge spans cover
        // 0 to 3 and the content size span covers 3 to 7, separator space included.
        SpannableStringBuilder spannableInfo = new SpannableStringBuilder(highlightedText + " " + content);
        // hegith serves twice: converted from sp as the badge span's last argument, and as the
        // content text size; padingTop is passed without conversion.
        spannableInfo.setSpan(new RoundBackgroundSpan(context.getResources().getColor(R.color.colorAccent), context.getResources().getColor(R.color.colorPrimary), padingTop, DisplayUtils.spToPx(context, hegith)), 0, highlightedText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(DisplayUtils.spToPx(context, highlightedTextSize));
        spannableInfo.setSpan(sizeSpan1, 0, highlightedText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(DisplayUtils.spToPx(context, hegith));
        spannableInfo.setSpan(sizeSpan2, highlightedText.length(), spannableInfo.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        SpannableStringBuilder tips = new SpannableStringBuilder();
        tips.append(spannableInfo);
        tips.append(content);

        tv.setText(tips);
    }

}
