/*
 * Click handler for a photo cell in PhotoAlbumAdapter. onClick builds a join point from a static
 * part made once when the class loads, then hands a closure that holds this listener, the view and
 * the join point to the aspect's aroundClick instead of calling onClickBody directly. onClickBody
 * does the toggle: it adds or removes this cell's position in the adapter's selectedMap, updates
 * the checkbox, shows a toast when the maxSelect limit is reached, and reports the result to
 * checkListener.
 */
package com.quavolix.calendar.activity.pregnant.photo.adapter;

import android.view.View;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.pregnant.photo.model.PhotoAlbumModel;
import com.oblatia.framework.ui.utils.ToastUtils2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

/**
 * 单击事件监听
 */
class PhotoAlbumItemClickListener implements View.OnClickListener {

    /**
     * Built once in the static initializer and shared by every instance. makeJP in onClick reads
     * it.
     */
    private static JoinPoint.StaticPart clickStaticPart;

    final int position;
    final PhotoAlbumAdapter.ViewHold hold;
    final PhotoAlbumModel model;
    final PhotoAlbumAdapter adapter;

    static {
        initStaticPart();
    }

    PhotoAlbumItemClickListener(PhotoAlbumAdapter adapter, int position, PhotoAlbumAdapter.ViewHold hold, PhotoAlbumModel model) {
        this.adapter = adapter;
        this.position = position;
        this.hold = hold;
        this.model = model;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("PhotoAlbumAdapter.java", PhotoAlbumItemClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.pregnant.photo.adapter.PhotoAlbumAdapter$2",
                        "android.view.View", "v", "", "void"), 162);
    }

    static final void onClickBody(PhotoAlbumItemClickListener clickListener, View v, JoinPoint joinPoint) {
        PhotoAlbumAdapter adapter = clickListener.adapter;
        if (adapter.selectedMap.containsKey(clickListener.position)) {
            adapter.selectedMap.remove(clickListener.position);
            clickListener.hold.checkBox.setChecked(false);
        } else {
            // For example, with maxSelect at 1 and one cell already selected, tapping a second
            // cell only shows the toast and returns, so checkListener is not called.
            if (adapter.selectedMap.size() >= adapter.maxSelect) {
                ToastUtils2.showToastSafe(adapter.activity,
                        adapter.activity.getString(R.string.photo_max_select, "" + adapter.maxSelect));
                return;
            }
            adapter.selectedMap.put(clickListener.position, clickListener.model);
            clickListener.hold.checkBox.setChecked(true);
        }
        if (adapter.checkListener != null) {
            adapter.checkListener.onCheckChange(adapter.selectedMap.size() > 0);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] state = {this, v, joinPoint};
            // The closure's return value is discarded. Any throwable raised on the way is rethrown
            // through sneakyThrow.
            aspect.aroundClick(new PhotoAlbumItemClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The cast to T is erased at runtime, so a checked throwable is rethrown unchanged without
     * being declared or wrapped.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
