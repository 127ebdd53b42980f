/*
 * Text span that, when tapped, posts an ItemState carrying its text and event id on the default
 * EventBus. It draws the span in a chosen color with no underline and no background highlight.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.state.ItemState;

import com.oblatia.framework.ui.R;

import org.greenrobot.eventbus.EventBus;

/**
 * TextView内点击相应事件的span
 */
public class EventClickableSpan extends ClickableSpan {
    private String text;
    private int eventId;
    private int colorRes;
    private Context context;

    public EventClickableSpan(Context context, String text, int eventId, int colorRes) {
        this.context = context;
        this.text = text;
        this.eventId = eventId;
        this.colorRes = colorRes;
    }


    @Override
    public void onClick(View widget) {
        try {
            // Any exception from posting is printed and not thrown back into the touch handling
            // that called onClick.
            EventBus.getDefault().post(new ItemState(text, eventId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // A colorRes of 0 or below falls back to R.color.red_a, so 0 can be passed for the default
        // color.
        if(colorRes > 0){
            ds.setColor(context.getResources().getColor(colorRes));
        }else {
            ds.setColor(context.getResources().getColor(R.color.red_a));
        }
        // Background color 0 is fully transparent, so no highlight is drawn behind the span.
        ds.bgColor = 0;
        ds.setUnderlineText(false);
    }
}
