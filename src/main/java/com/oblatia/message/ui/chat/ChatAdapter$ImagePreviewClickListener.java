/*
 * Opens the full-screen image preview when an image in a chat row is tapped. Only the adapter and
 * the row position are stored, so the preview is built from the adapter's chatList as it stands at
 * tap time. Clicks pass through AspectJFix.handleClick as a closure, using the join point static
 * part built once at class load.
 */
package com.oblatia.message.ui.chat;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

// 点击查看图片
class ImagePreviewClickListener implements
        View.OnClickListener {
    /**
     * Shared by all instances and set once in the static initializer.
     */
    private static JoinPoint.StaticPart staticPart;
    final ChatAdapter adapter;
    final int position;

    ImagePreviewClickListener(ChatAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    static final void onClickBody(ImagePreviewClickListener listener, View v, JoinPoint
            joinPoint) {
        // The position is the tapped row's index in chatList, not an index among the images;
        // openImagePreview converts it.
        listener.adapter.openImagePreview(listener.adapter.chatList, listener.position);
    }

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory aspectJWeaving = new Factory("ChatAdapter.java", ImagePreviewClickListener.class);
        staticPart = aspectJWeaving.makeSJP("method-execution", aspectJWeaving.makeMethodSig("1", "onClick", "com.oblatia.message.ui.chat.ChatAdapter$1", "android.view.View", "view", "", "void"), 336);
    }

    public void onClick(View view) {
        try {
            JoinPoint join_point = Factory.makeJP(staticPart, this, this, view);
            AspectJFix curInstance = AspectJFix.getInstance();
            Object[] objArr = new Object[]{this, view, join_point};
            curInstance.handleClick(new ChatSetFirstClickClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
