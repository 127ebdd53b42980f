/*
 * Shows a red-packet popup for the first model of a list once its zip resource has downloaded,
 * started either directly on load or by scrolling far enough. loadRedPacketData resets the shared
 * request counter and downloads when the first model asks to show a red packet. onScrollRedPacket
 * downloads when the model does not ask, no download has been counted since the last reset, and
 * the list has scrolled into the bottom margin of the screen. Both send the downloaded URL through
 * mHandler, whose callback calls showRedPacket, and both share the RedRecord singleton's counter
 * and scroll helper.
 */
package com.quavolix.crsdk.protocol;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.crsdk.helper.TableDistanceHelper;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.CRLogUtils;
import com.quavolix.crsdk.util.DownLoadUtils;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.redpacket.SCWebViewContainer;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.sdk.core.DeviceUtils2;

import java.lang.ref.WeakReference;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@Protocol("IRedPacketFunction")
public class RedPacketFactoryFunction {
    private String TAG = RedPacketFactoryFunction.class.getName();

    /**
     * Carries the model and the downloaded URL from the download callback to mHandler inside
     * Message.obj.
     */
    public static class HBuild{
        CRModel model;
        String url;
    }

    /**
     * Built with only a callback, this Handler takes the Looper of the thread that constructs this
     * object, so showRedPacket runs on that thread rather than on the download callback's thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NotNull Message msg) {
            HBuild build = (HBuild) msg.obj;
            showRedPacket(build.model, build.url);
            return true;
        }
    });

    private int mStatusHeight;
    private int mRangEnd;

    private boolean isRedPacket(CRModel crModel) {
        if (crModel != null && crModel.isShowRedPacket()) {
            return true;
        }
        return false;
    }

    /**
     * Registers the given list views with the shared scroll helper and compares its scroll
     * distance with the screen; if both views are passed, the RecyclerView's context is the one
     * used. Example: a 1920 px display at 3 px per dp gives mRangEnd 1920 - 150 = 1770 and
     * mStatusHeight 75, so a scrollY of 1695 or more passes, provided the model's show flag is
     * false and no download is counted.
     */
    private boolean isScrollRedPacket(CRModel crModel, ListView listView, RecyclerView recyclerView) {
        if (listView == null && recyclerView == null) {
            return false;
        }

        Context context = null;
        if (listView != null) {
            context = listView.getContext();
            RedRecord.getInstance().helper.setLv(new WeakReference<>(listView));
        }

        if (recyclerView != null) {
            context = recyclerView.getContext();
            RedRecord.getInstance().helper.setRv(new WeakReference<>(recyclerView));
        }

        int scrollY = RedRecord.getInstance().helper.getScorllDistance();
        mStatusHeight = DeviceUtils2.dpToPx(context, 25f);
        mRangEnd = DeviceUtils2.getDisplayHeight(context) - DeviceUtils2.dpToPx(context, 50f);
        CRLogUtils.e(TAG, "scrollY = " + scrollY + ",mRangEnd = " + mRangEnd + ",count = " + RedRecord.getInstance().count);
        if (crModel != null && !crModel.isShowRedPacket() && RedRecord.getInstance().hasRequestCount() && (scrollY + mStatusHeight) >= mRangEnd && mRangEnd > 0) {
            return true;
        }
        return false;
    }

    /**
     * Only the first model is checked, and it must be non-null with a non-empty zip_file.
     */
    private boolean verifyArgs(List<CRModel> dataList) {
        if (dataList == null || dataList.size() == 0) {
            return false;
        }

        CRModel crModel = dataList.get(0);
        if (crModel == null) {
            return false;
        }

        if (TextUtils.isEmpty(crModel.zip_file)) {
            return false;
        }
        return true;
    }

    /**
     * Process-wide state shared by every instance: count records downloads started since the last
     * loadRedPacketData, and helper holds the weak list references used to measure scrolling.
     */
    private static class RedRecord{
        private static RedRecord Instance;
        private int count = 0;
        public TableDistanceHelper helper = new TableDistanceHelper();

        /**
         * Lazily creates the single instance, checking again under a class lock.
         */
        public static RedRecord getInstance(){
             if (Instance == null) {
                 synchronized(RedRecord.class){
                     if (Instance == null) {
                         Instance = new RedRecord();
                     }
                 }
             }
             return Instance;
        }

        void addCount(){
            count ++;
        }

        void clearCount(){
            count = 0;
        }

        /**
         * True only when no download has started since the last clearCount, so the scroll path
         * fires at most once per loadRedPacketData call.
         */
        boolean hasRequestCount(){
            return count == 0;
        }

    }

    public void loadRedPacketData(List<CRModel> dataList) {
        // The reset comes before validation, so every call re-enables the scroll trigger even when
        // dataList is rejected.
        RedRecord.getInstance().clearCount();

        if (!verifyArgs(dataList)) {
            return;
        }

        CRModel crModel = dataList.get(0);
        String zip_file = crModel.zip_file;
        if (isRedPacket(crModel)) {
            RedRecord.getInstance().addCount();
            DownLoadUtils.downLoadResource(zip_file, null, true, new DownLoadUtils.DownLoadListener() {
                @Override
                public void complete(String url) {
                    HBuild build = new HBuild();
                    build.model = crModel;
                    build.url = url;
                    Message msg = mHandler.obtainMessage();
                    msg.obj = build;
                    msg.sendToTarget();
                }

                @Override
                public void onDenied(String dialogString) {

                }
            });
        }
    }

    public void onScrollRedPacket(List<CRModel> dataList, ListView listView, RecyclerView recyclerView) {

        if (!verifyArgs(dataList)) {
            return;
        }

        CRModel crModel = dataList.get(0);
        String zip_file = crModel.zip_file;
        // The counter is raised before the asynchronous download, so later scroll events fail
        // hasRequestCount while this one is pending.
        if (isScrollRedPacket(crModel, listView, recyclerView)) {
            RedRecord.getInstance().addCount();
            DownLoadUtils.downLoadResource(zip_file, null, true, new DownLoadUtils.DownLoadListener() {
                @Override
                public void complete(String url) {
                    HBuild build = new HBuild();
                    build.model = crModel;
                    build.url = url;
                    Message msg = mHandler.obtainMessage();
                    msg.obj = build;
                    msg.sendToTarget();
                }

                @Override
                public void onDenied(String dialogString) {

                }
            });
        }
    }
    /**
     * Reports the model through ViewUtil, then opens the popup container on the downloaded URL;
     * mHandler calls it after either download path completes.
     */
    public void showRedPacket(CRModel crModel, String url) {
        ViewUtil.showReport(crModel);
        SCWebViewContainer.startPopWindowsByUrl(crModel,url);
    }
}
