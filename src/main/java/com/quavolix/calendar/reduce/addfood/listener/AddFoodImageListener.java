/*
 * Adapts the image loader's callback to two overridable hooks: onSuccess and onFail forward to
 * handleSuccess and handleFailure and drop the extra arguments, while progress and extend events
 * are ignored.
 */
package com.quavolix.calendar.reduce.addfood.listener;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;

public class AddFoodImageListener implements AbstractImageLoader.LoadCallback {

    @Override
    public void onExtend(Object... objects) {

    }

    @Override
    public void onFail(String url, Object... objects) {
        // An exception thrown by a subclass hook is printed here and never reaches the loader.
        try {
            handleFailure(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgress(int i, int total) {

    }

    @Override
    public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... objects) {
        try {
            handleSuccess(imageView,bitmap,url);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    protected void handleSuccess(final ImageView imageView, final Bitmap bitmap, final String url){

    }

    protected void handleFailure(final String url){

    }
}
