/*
 * Creates a shortcut, through ShortcutHelper, that opens a URL in one fixed activity, then tells
 * the user about it. It also shows a bottom menu of entries the caller supplies. The three open
 * methods check ShortcutHelper, build a VIEW intent, and create the shortcut with either a
 * resource icon or a loaded bitmap, then call showTip. showTip either shows a prompt dialog or
 * queues the bottom popup on a background thread that is started once. That thread posts show and
 * dismiss messages to the main-thread handler and sleeps between them. The handlers, durations and
 * URLs are static, so every caller shares them.
 */
package com.oblatia.framework.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import app.AppContextHolder;

import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.http.HostConfig;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.widgets.dialog.PromptAlertDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialogItem;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MiniToolUtil2 {

    public Activity activity;

    /**
     * Equal to Integer.MAX_VALUE. showBottomMenu uses it as the index of the extra entry it
     * appends, so that index is larger than any 0-based index assigned in the constructor.
     */
    public static final int MAX_ORDER = 2147483647;

    /**
     * Starts empty for every instance. The constructor fills it with indices 0..n-1,
     * showBottomMenu may append to it, and onItemClick checks indices against its size.
     */
    public List<BottomDialogItem> items = new ArrayList<>();

    public BottomActionListener listener = null;

    /**
     * Resolved through the dynamic language lookup when the instance is built. It is used only as
     * the title of the extra menu entry.
     */
    private final String title = DynamicLangController.getPluginString(R.string.UIKit_MiniToolUtil_string_1);

    /**
     * Outside production, showTip and ShortcutTipClickListener open this URL after HostConfig
     * rewrites its host. In production they open PRIMARY_URL unchanged. Both fields are public and
     * non-final, so any code can replace them before a tap.
     */
    public static String FALLBACK_URL = "https://pages.example/we/view?page_id=d9a54ab2-9633-467d-a7b0-9d9d8304b450&is_formal=1";
    public static String PRIMARY_URL = "https://pages.example/we/view?page_id=9ca415a4-d9e6-43aa-b994-095fecdd295e&is_formal=1";

    private static final int WHAT_SHOW = 0;
    private static final int WHAT_DISMISS = 1;

    /**
     * How long, in milliseconds, the popup stays shown before the background thread sends the
     * dismiss message. dismissDurationMs is the pause after dismissing before that thread handles
     * its next queued popup.
     */
    private static long showDurationMs = 3000L;
    private static long dismissDurationMs = 250L;

    /**
     * Bound to the main looper, so show and dismiss always run on the UI thread. Messages whose
     * obj is null, or is not a MiniToolPopupWindowUtil, are ignored.
     */
    private static Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            Object obj = msg.obj;
            if (null == obj || !(obj instanceof MiniToolPopupWindowUtil))
                return;
            if (msg.what == WHAT_SHOW) {
                ((MiniToolPopupWindowUtil) obj).show();
            } else if (msg.what == WHAT_DISMISS) {
                ((MiniToolPopupWindowUtil) obj).dismiss();
            }
        }
    };

    static long getShowDuration() {
        return showDurationMs;
    }

    static long getDismissDuration() {
        return dismissDurationMs;
    }

    static Handler getUiHandler() {
        return uiHandler;
    }

    /**
     * Created by the first showTip call that skips the dialog, then reused. Its single
     * HandlerThread handles popup requests one at a time, in the order they were sent.
     */
    private static Handler backgroundHandler = null;

    /**
     * Items are built only when data is non-null. Each string becomes an entry whose index is its
     * list position, so ["Share", "Copy"] gives indices 0 and 1.
     */
    public MiniToolUtil2(Activity activity, BottomActionListener listener, ArrayList<String> data) {
        this.activity = activity;
        this.listener = listener;
        if (items.isEmpty() && null != data) {
            int size = data.size();
            for (int i = 0; i < size; i++) {
                BottomDialogItem item = new BottomDialogItem();
                item.title = data.get(i);
                item.index = i;
                items.add(item);
            }
        }
    }

    public MiniToolUtil2() {
    }

    /**
     * Returns silently if ShortcutHelper refuses or the URL is empty. Otherwise it creates the
     * shortcut and then shows the tip for the given activity. Any exception, including one from
     * showTip, is printed and swallowed, so the caller never sees a failure.
     */
    public static void openUrlInSeeyou(Activity context, String url, String title, int imageResId, String webTitle) {
        try {
            if (!ShortcutHelper.canCreateShortcut(AppContextHolder.getContext())) {
                return;
            }
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // The URL travels as the intent data. setClassName makes the intent explicit, so the
            // named activity receives it rather than whatever the system would choose for a VIEW
            // action. NEW_TASK lets it start from the application context.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClassName(AppContextHolder.getContext(), "com.velmefen.seeyou.ui.activity.main.SeeyouActivity");
            ShortcutHelper.createShortcut(AppContextHolder.getContext(), intent, title, imageResId, webTitle, null);
            showTip(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as openUrlInSeeyou, except that the caller's bitmap is the icon and it goes to
     * createShortcutWithBitmap.
     */
    public static void openUrlWithBitmap(Activity context, String url, String title, Bitmap bitmap, String webTitle) {
        try {
            if (!ShortcutHelper.canCreateShortcut(AppContextHolder.getContext())) {
                return;
            }
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClassName(AppContextHolder.getContext(), "com.velmefen.seeyou.ui.activity.main.SeeyouActivity");
            ShortcutHelper.createShortcutWithBitmap(AppContextHolder.getContext(), intent, title, bitmap, webTitle, null);
            showTip(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty imageUrl uses the bundled icon straight away. Otherwise the image is requested at
     * 128x128 with FIT_XY, and the shortcut is created from the callback: with the loaded bitmap
     * on success, or with the bundled icon on failure.
     */
    public static void openUrlWithImage(final Activity context, final String url, final String title, final String imageUrl, final String webTitle) {
        if (TextUtils.isEmpty(imageUrl)) {
            openUrlInSeeyou(context, url, title, R.drawable.icon_uikit_quavolix, webTitle);
            return;
        }
        ImageOptions options = new ImageOptions();
        options.scaleType = ImageView.ScaleType.FIT_XY;
        options.width = 128;
        options.height = 128;
        ImageLoader.getInstance().loadImageFile(AppContextHolder.getContext(), imageUrl, options, new AbstractImageLoader.LoadCallback() {
            @Override
            public void onSuccess(ImageView imageView, Bitmap bitmap, String url1, Object... objects) {
                openUrlWithBitmap(context, url, title, bitmap, webTitle);
            }

            @Override
            public void onFail(String url1, Object... objects) {
                openUrlInSeeyou(context, url, title, R.drawable.icon_uikit_quavolix, webTitle);
            }

            @Override
            public void onProgress(int i, int i1) {

            }

            @Override
            public void onExtend(Object... objects) {

            }
        });
    }


    /**
     * Reports the shortcut action to GaController under the /event path. The action and event
     * values are fixed, and the caller's tag is sent as id.
     */
    public static void trackEvent(String tag) {
        String event = "/event";
        HashMap<String, String> maps = new HashMap<>();
        maps.put("action", "2");
        maps.put("event", "xgj_tjdzm");
        maps.put("id", tag);
        GaController.getInstance(AppContextHolder.getContext()).onEvent(event, maps);
    }

    /**
     * A null or finishing activity gets nothing. The stored is_allow_tip flag, true by default,
     * decides between the dialog branch and the timed-popup branch.
     */
    public static void showTip(final Activity activity) {
        if (null == activity || activity.isFinishing())
            return;
        boolean isShowTip = FileStorage.getBoolean(activity.getApplicationContext(), "is_allow_tip", true);
        if (isShowTip) {
            final PromptAlertDialog dialog = new PromptAlertDialog(activity,
                    DynamicLangController.getPluginString(R.string.UIKit_MiniToolUtil_string_2),
                    DynamicLangController.getPluginString(R.string.UIKit_MiniToolUtil_string_3));
            dialog.setOkText(DynamicLangController.getPluginString(R.string.UIKit_MiniToolUtil_string_4))
                    .setCancelText(DynamicLangController.getPluginString(R.string.UIKit_MiniToolUtil_string_5))
                    .setListener(new PromptAlertDialog.PromptListener() {
                        @Override
                        public void onCheckChanged(boolean taptadType) {
                            // Saves the inverse of the checkbox state. Ticking the box sets
                            // is_allow_tip to false, so later calls take the popup branch instead
                            // of showing the dialog.
                            FileStorage.saveBoolean(AppContextHolder.getContext(), "is_allow_tip", !taptadType);
                        }

                        @Override
                        public void onCancel() {
                            dialog.dismissDialogEx();
                        }

                        @Override
                        public void onOk() {
                            dialog.dismissDialogEx();
                            String url = MiniToolUtil2.PRIMARY_URL;
                            ConfigManager c = ConfigManager.getInstance(AppContextHolder.getContext());
                            // Same URL choice as the popup's detail link: production uses
                            // PRIMARY_URL, and other builds use FALLBACK_URL with its host
                            // rewritten by HostConfig.
                            if(!c.isProduct()){
                                url = HostConfig.applyEnvironmentHost(MiniToolUtil2.FALLBACK_URL);

                            }
                            WebViewParams params = WebViewParams.newBuilder().withUrl(url).
                                    withTitle(DynamicLangController.getPluginString(R.string.UIKit_MiniToolUtil_string_6)).build();
                            WebViewActivity.enterActivity(AppContextHolder.getContext(), params);
                        }
                    }).show();
        } else {
            if (null == backgroundHandler) {
                HandlerThread handlerThread = new HandlerThread("update_popupwindow");
                handlerThread.start();
                // Each WHAT_SHOW message runs a full cycle on this thread: post show to the UI
                // handler, sleep showDurationMs, post dismiss, then sleep dismissDurationMs. With
                // the defaults, a popup stays up for about 3000 ms, and the next queued popup
                // starts at least 3250 ms after the previous one.
                backgroundHandler = new Handler(handlerThread.getLooper()) {
                    @Override
                    public void dispatchMessage(Message msg) {
                        super.dispatchMessage(msg);
                        if (msg.what == WHAT_SHOW) {
                            Message uiMessage = Message.obtain();
                            uiMessage.what = WHAT_SHOW;
                            uiMessage.obj = msg.obj;
                            getUiHandler().sendMessage(uiMessage);
                            try {
                                Thread.sleep(getShowDuration());
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Message uiMessage1 = Message.obtain();
                            uiMessage1.what = WHAT_DISMISS;
                            uiMessage1.obj = msg.obj;
                            getUiHandler().sendMessage(uiMessage1);
                            try {
                                Thread.sleep(getDismissDuration());
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
            }
            // Each call makes a new popup object, so each queued message shows and dismisses its
            // own window.
            final MiniToolPopupWindowUtil popup = new MiniToolPopupWindowUtil(activity);
            Message message = new Message();
            message.obj = popup;
            message.what = WHAT_SHOW;
            backgroundHandler.sendMessage(message);
        }
    }

    public void showBottomMenu(boolean needSeeyou) {
        // With needSeeyou set and shortcuts supported, every call appends one more extra entry, so
        // calling twice lists it twice. Otherwise an empty list means no dialog is shown.
        if (needSeeyou && ShortcutHelper.canCreateShortcut(activity)) {
            BottomDialogItem item = new BottomDialogItem();
            item.title = title;
            item.index = MAX_ORDER;
            items.add(item);
        } else if (items.isEmpty()) {
            return;
        }

        BottomDialog dialog = new BottomDialog(activity, items);
        dialog.setItemListener(new BottomDialog.BottomDialogItemListener() {
            @Override
            public void onItemClick(int index, String name) {
                // Only indices above items.size() are dropped. Any other index is passed unchanged
                // to doBottomActionByIndex, provided a listener was supplied.
                if (index > items.size()) {
                    return;
                }
                if (null != listener) {
                    listener.doBottomActionByIndex(index);
                }
            }

        });
        dialog.show();
    }

    /**
     * Implemented by callers to act on the index of the chosen menu entry.
     */
    public interface BottomActionListener {

        void doBottomActionByIndex(int index);
    }

}
