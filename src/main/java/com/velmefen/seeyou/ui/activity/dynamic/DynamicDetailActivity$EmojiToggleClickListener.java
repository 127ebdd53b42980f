/*
 * Toggles the emoji panel under the comment box and swaps the soft keyboard with it. onClick wraps
 * itself, the view and a method-execution JoinPoint in a closure for AspectJFix.aroundOnClick.
 * toggleEmojiPanel takes those same three values and works through the owner's watchLayout,
 * buttons and comment field. Opening the panel logs a statistics event and hides the soft input;
 * closing it shows the keyboard again.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.view.View;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.sdk.core.DeviceUtils2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

class DynamicDetailActivity$EmojiToggleClickListener implements android.view.View.OnClickListener
{
    final DynamicDetailActivity owner;

    DynamicDetailActivity$EmojiToggleClickListener(DynamicDetailActivity activity)
    {
        owner = activity;
    }

    private static void createJoinPoints()
    {
        Factory createJoinPoints_ajc_tjp_joinPointFactory = new Factory("DynamicDetailActivity.java", DynamicDetailActivity$EmojiToggleClickListener.class);
        ajc_tjp_0 = createJoinPoints_ajc_tjp_joinPointFactory.makeSJP("method-execution", createJoinPoints_ajc_tjp_joinPointFactory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.dynamic.DynamicDetailActivity$34", "android.view.View", "v", "", "void"), 2026);
    }

    static final void toggleEmojiPanel(DynamicDetailActivity$EmojiToggleClickListener dynamicdetailactivity_emojitoggleclicklistener, View view, JoinPoint joinpoint)
    {
        // When the keyboard is not shown, the photo and emoji buttons get their photo and keyboard
        // drawables. This runs before the panel state is checked, so it applies both when opening
        // and when closing.
        if (!dynamicdetailactivity_emojitoggleclicklistener.owner.watchLayout.isKeyboardShown())
        {
            SkinManager.getInstance().setDrawable(dynamicdetailactivity_emojitoggleclicklistener.owner.photoButton, com.quavolix.circle.R.drawable.selector_btn_photo);
            SkinManager.getInstance().setDrawable(dynamicdetailactivity_emojitoggleclicklistener.owner.emojiButton, com.quavolix.circle.R.drawable.selector_btn_keyboard);
        }
        // isShowEmojiPanel picks the direction: false opens the panel, true closes it.
        if (!dynamicdetailactivity_emojitoggleclicklistener.owner.watchLayout.isShowEmojiPanel())
        {
            // Sent only on opening, using the application context of the owner's activity field.
            StatisticsManager.onEvent(dynamicdetailactivity_emojitoggleclicklistener.owner.activity.getApplicationContext(), "hf-bq");
            // The second argument is true when the keyboard is hidden at tap time. It is read
            // before the next line hides the soft input, so it reflects the state when the user
            // tapped.
            dynamicdetailactivity_emojitoggleclicklistener.owner.setEmojiPanelVisible(true, !dynamicdetailactivity_emojitoggleclicklistener.owner.watchLayout.isKeyboardShown());
            DeviceUtils2.hideSoftInputFromView(dynamicdetailactivity_emojitoggleclicklistener.owner, dynamicdetailactivity_emojitoggleclicklistener.owner.commentEditText);
        } else
        {
            // Closing passes the same keyboard-state flag as opening, read before the keyboard is
            // shown again.
            dynamicdetailactivity_emojitoggleclicklistener.owner.setEmojiPanelVisible(false, !dynamicdetailactivity_emojitoggleclicklistener.owner.watchLayout.isKeyboardShown());
            // Shows the keyboard on the comment field through the owner's activity field rather
            // than the owner itself.
            DeviceUtils2.showSoftKeyboard(dynamicdetailactivity_emojitoggleclicklistener.owner.activity, dynamicdetailactivity_emojitoggleclicklistener.owner.commentEditText);
        }
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            JoinPoint joinpoint = Factory.makeJP(ajc_tjp_0, this, this, view);
            AspectJFix aspectjfix = AspectJFix.getInstance();
            Object aobj$[] = {
                this, view, joinpoint
            };
            aspectjfix.aroundOnClick((new DynamicDetailEmojiToggleClosure(aobj$)).linkClosureAndJoinPoint(69648));
        }
        catch (Throwable throwable)
        {
            throw rethrow(throwable);
        }
    }

    // Passes any throwable from the aspect through without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T
    {
        // Erased cast: the throwable passes out of onClick unchanged and undeclared.
        throw (T) throwable;
    }

    /**
     * Shared by all instances; assigned once by createJoinPoints during class initialization.
     */
    private static JoinPoint.StaticPart ajc_tjp_0;

    static 
    {
        createJoinPoints();
    }
}
