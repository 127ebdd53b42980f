/*
 * Handles the Youma message category: it routes a tapped message to where it should go, sizes and
 * loads a message's banner image, and reads stored Youma messages from the local database on an IO
 * task. A click first records statistics. It then either hands the model to
 * MessageController.handleItemClick or, for a few uri types, builds its own route, and several
 * types also post FinishMessageActivityEvent. Both load methods query the database for the current
 * user, wrap each MessageDO in a MessageAdapterModel and sort by calendar. They deliver the result
 * as a YoumaListEvent on EventBus, not as a return value.
 */
package com.oblatia.message.ui.msg.youma;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.otherstatistics.StatisticsModel;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.ImageSizeUtils;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.util.Base64Util2;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.ui.msg.bi.BiTracker;
import com.oblatia.message.util.GaHelper;
import com.oblatia.message.util.MessageGaClickHelper;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import constants.MessageType;
import events.FinishMessageActivityEvent;
import events.MessageTypeEvent;

/**
 * Lazily created singleton whose YoumaManager is built from the context held by AnnaSupport when
 * the instance is constructed.
 */
public class YoumaController extends SeeyouController {
    private static final String TAG = "YoumaController";
    private YoumaManager youmaManager;
    private static YoumaController instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards; the public
     * constructor still allows separate instances, each with its own YoumaManager.
     */
    public static YoumaController getInstance() {
        if (instance == null) {
            instance = new YoumaController();
        }
        return instance;

    }

    public YoumaManager getYoumaManager() {
        return youmaManager;
    }

    public YoumaController() {
        youmaManager = new YoumaManager(AnnaSupport.getInstance().getContext());
    }

    /**
     * 用户点击了柚妈通知消息，处理消息跳转
     *
     * @param context
     * @param messageAdapterModel
     * @param isCurrentType       true:点击的是当前通知类型, 如果是从通常消息跳转，都为false
     */
    public void handleModelClick(Context context, MessageAdapterModel messageAdapterModel, boolean isCurrentType) {
        // Both statistics are recorded before the null check, so they are counted even when the
        // model is null.
        EventReporter.getInstance().recordStatistic(context.getApplicationContext(), "youma", -334, null);
        EventReporter.getInstance().recordStatistic(context.getApplicationContext(), "xx-ckxx", -323, "柚妈");//ckxx
        if (messageAdapterModel == null) {
            return;
        }
        // JSONObject.put below throws a checked JSONException; it and any other exception are
        // caught and printed, so a failing click stops where it failed and never reaches the
        // caller.
        try {
            BiTracker.INSTANCE.trackMessageClick("2", messageAdapterModel);
            // The GA message event is sent only when the stored message has a non-null sn.
            if (!StringUtils.isNull(messageAdapterModel.getMessageDO().getSn())) {//FBI点击消息
                GaHelper.getInstance().sendMessageGa(messageAdapterModel);
            }
            MessageGaClickHelper.onJumpGaClick(MessageController.getInstance().parseGaJump(messageAdapterModel.getUri()),
                messageAdapterModel.getMessageDO().getOriginalData(), false);
            //统计消息点击
            MessageController.getInstance().clickYoumaItem(messageAdapterModel.getMessageDO().getSn());
            // A message with an empty uri goes only to the generic item click, and none of the
            // type-specific handling below runs.
            if (StringUtils.isEmpty(messageAdapterModel.getUri())) {
                MessageController.getInstance().handleItemClick(context.getApplicationContext(), messageAdapterModel);
                return;
            }
            String url = messageAdapterModel.getUrl();
            // Every uri type except 4, 48, 77, 79, 80 and 92 goes through the generic item click
            // plus the 001001 statistics, while those six are routed only by the switch below. For
            // example, uri_type 16 gets handleItemClick here and then, in the switch, only the
            // finish event.
            if (messageAdapterModel.getUri_type() != 4
                    && messageAdapterModel.getUri_type() != 48//商品反馈
                    && messageAdapterModel.getUri_type() != 77
                    && messageAdapterModel.getUri_type() != 80
                    && messageAdapterModel.getUri_type() != 79//淘宝消息h5
                    && messageAdapterModel.getUri_type() != 92//我的订单
            ) {
                MessageController.getInstance().handleItemClick(context.getApplicationContext(), messageAdapterModel);
                // The pending model with source id 001 is popped and a 001001 model added before
                // the statistics are sent with source 001001.
                AppStatisticsController.getInstance().popModelBySourceId("001");//取出
                AppStatisticsController.getInstance().addModel(new StatisticsModel("001001"));
                AppStatisticsController.getInstance().sendStatisticsToServer(context.getApplicationContext(),
                        messageAdapterModel.getUri_type(),
                        "001001", -1, messageAdapterModel.getAttr_id(), messageAdapterModel.getAttr_text(),
                        messageAdapterModel.getAttr_id());
            }
            // For types already routed above, the cases add only side effects, mostly posting the
            // finish event when the click came from the Youma list itself (isCurrentType true).
            // Types 4, 48, 77, 79, 80 and 92 do their own navigation.
            switch (messageAdapterModel.getUri_type()) {
                case 16:
                    if (isCurrentType) {
                        EventBus.getDefault().post(new FinishMessageActivityEvent());
                    }
                    break;
                case 17:
                    if (isCurrentType) {
                        EventBus.getDefault().post(new FinishMessageActivityEvent());
                    }
                    break;
                case 18:
                    if (isCurrentType) {
                        EventBus.getDefault().post(new FinishMessageActivityEvent());
                    }
                    break;
                // Type 1 only records a ckzt event with its source label and does not post the
                // finish event.
                case 1:
                    HashMap<String, String> map = new HashMap<>();
                    map.put("来源", "消息");
                    StatisticsManager.onEventWithParams(context.getApplicationContext(), "ckzt", map);
                    break;
                case 5:
                    if (isCurrentType) {
                        EventBus.getDefault().post(new FinishMessageActivityEvent());
                    }
                    break;
                case 6:
                    if (isCurrentType) {
                        EventBus.getDefault().post(new FinishMessageActivityEvent());
                    }
                    break;
                case 48:
                    // The check matches the activity by its simple class name, so any other
                    // activity class, or isCurrentType false, falls to the else branch.
                    if (context instanceof Activity && context.getClass().getSimpleName().equals("YoumaActivity") && isCurrentType) {//过滤商品反馈
                        ((Activity) context).finish();
                    } else {
                        // With isCurrentType false, an Activity context and the app not paused,
                        // the message activity is opened; with isCurrentType true only the finish
                        // event is posted.
                        if (context instanceof Activity && !MessageController.getInstance().isPaused() && !isCurrentType) {//判断app是否在前台
                            MessageController.getInstance().openMessageActivity(context.getApplicationContext(), null);
                        }
                        if (isCurrentType) {
                            EventBus.getDefault().post(new FinishMessageActivityEvent());
                        }
                    }
                    break;
                case 8:
                    if (isCurrentType) {
                        EventBus.getDefault().post(new FinishMessageActivityEvent());
                    }
                    break;
                case 21:
                    if (isCurrentType) {
                        EventBus.getDefault().post(new FinishMessageActivityEvent());
                    }
                    break;
                case 33:
                    EventReporter.getInstance().recordStatistic(context.getApplicationContext(), "gxzt", -323, "柚妈通知");
                    break;
                case 67:
                    EventReporter.getInstance().recordStatistic(context.getApplicationContext(), "ym-ybsc", -334, "");
                    break;
                case 4:
                    // Type 4 prefers the model's url. With a url it records ym-ss, then shows a
                    // toast if is_shensu is true, or otherwise opens the url in a web view that
                    // takes its title from the page. Without a url the raw uri is routed instead.
                    if (!(StringUtils.isNull(url))) {
                        StatisticsManager.onEvent(context.getApplicationContext(), "ym-ss");
                        if (messageAdapterModel.is_shensu()) {
                            ToastUtils2.showToastSafe(context.getApplicationContext(), "你已经申诉过啦，管理员处理结果会以消息通知你~");
                        } else {
                            WebViewParams params = WebViewParams.newBuilder().withUrl(url)
                                .withTitle("").withUseWebTitle(true).withIgnoreNight(false).withRefresh(false).build();
                            WebViewActivity.enterActivity(context.getApplicationContext(), params);
                        }
                    } else {
                        Router.getInstance().openUri(messageAdapterModel.getUri());
                    }
                    break;
                case 77:
                    // Builds {"item_id": attr_text, "shop_type": 1}, Base64-encodes its JSON text
                    // and appends it as the params query of the item-detail route; type 80 does
                    // the same with shop_type 2.
                    JSONObject itemParams = new JSONObject();
                    itemParams.put("item_id", messageAdapterModel.getAttr_text());
                    itemParams.put("shop_type", 1);
                    String url1 = "quavolix.linggan:///tae/item/detail?params="
                            + new String(Base64Util2.encode(itemParams.toString().getBytes()));
                    // The route is opened only from an Activity context; an application context
                    // just logs an error.
                    if (context instanceof Activity) {
                        Router.getInstance().openUri(url1);
                    } else {
                        Logger2.error(TAG, "跳转商品详情页失败");
                    }
                    break;
                case 80:
                    JSONObject params = new JSONObject();
                    params.put("item_id", messageAdapterModel.getAttr_text());
                    params.put("shop_type", 2);
                    String url2 = "quavolix.linggan:///tae/item/detail?params="
                            + new String(Base64Util2.encode(params.toString().getBytes()));
                    if (context instanceof Activity) {
                        Router.getInstance().openUri(url2);
                    } else {
                        Logger2.error(TAG, "跳转商品详情页失败");
                    }
                    break;
                case 79:
                    // Type 79 wraps attr_text in a url field and sends it to the tae web route in
                    // the same Base64 form.
                    JSONObject url_params = new JSONObject();
                    url_params.put("url", messageAdapterModel.getAttr_text());
                    String url3 = "quavolix.linggan:///tae/web?params="
                            + new String(Base64Util2.encode(url_params.toString().getBytes()));
                    if (context instanceof Activity) {
                        Router.getInstance().openUri(url3);
                    } else {
                        Logger2.error(TAG, "跳转商品详情页失败");
                    }
                    break;
                case 92:
                    String routeUrl = "quavolix.linggan:///tae/my/order";
                    // Dratevio host and Dratevio apps use the non-tae order route.
                    if (AppPackageChecker.isDratevioVelmefenApp() || AppPackageChecker.isDratevioApp()) {
                        routeUrl = "quavolix.linggan:///my/order";
                    }

                    // As with the other shop routes, navigation happens only from an Activity
                    // context.
                    if (context instanceof Activity) {
                        Router.getInstance().openUri(routeUrl);
                    } else {
                        Logger2.error(TAG, "跳转我的订单失败");
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the view for a null url. Otherwise it fixes the view's width to itemWidth, derives a
     * height, and asks the loader for exactly that box.
     */
    public void loadImage(Context context, String url, LoaderImageView iv, int itemWidth) {
        try {
            if (StringUtils.isNull(url)) {
                iv.setVisibility(View.GONE);
            } else {
                iv.setVisibility(View.VISIBLE);
                // The cast requires the view to sit in a LinearLayout. Any other params type
                // throws, and the catch leaves the view visible but unsized and unloaded.
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) iv.getLayoutParams();
                llp.width = itemWidth;
                // GIF height keeps the real image's aspect ratio. For itemWidth 600 and a 400x300
                // image, 600*300/400 = 225. If the size lookup gives null or not exactly two
                // values, the existing height stays.
                if (url.contains(".gif")) {
                    int[] imgSize = ImageSizeUtils.getImageSize(url);
                    if (imgSize != null && imgSize.length == 2) {
                        llp.height = itemWidth * imgSize[1] / imgSize[0];
                    }
                } else {
                    // Non-GIF images get a fixed 2.2:1 box, so itemWidth 600 gives a height of
                    // 272.
                    llp.height = (int) (itemWidth / 2.2);
                }
                // The default, fail and retry holders are set to 0 with a black_f background, and
                // the image is center-cropped to the computed width and height.
                ImageOptions mOptions = new ImageOptions();
                mOptions.defaultHolder = 0;
                mOptions.failHolder = 0;
                mOptions.retryHolder = 0;
                mOptions.bgHolder = R.color.black_f;
                mOptions.isCircle = false;
                mOptions.width = llp.width;
                mOptions.height = llp.height;
                mOptions.scaleType = ImageView.ScaleType.CENTER_CROP;
                if (url.contains(".gif")) {
                    mOptions.playAnimation = true;
                }
                ImageLoader.getInstance().loadImageWithUrl(context, iv, url, mOptions,
                        new AbstractImageLoader.LoadCallback() {

                            @Override
                            public void onProgress(int current, int total) {
                            }

                            @Override
                            public void onFail(String uri, Object... params) {
                            }

                            @Override
                            public void onSuccess(ImageView view, Bitmap bitmap,
                                                  String url, Object... params) {
                                //设置图片加载成功后的占位图
                                GenericDraweeHierarchy hierarchy = (GenericDraweeHierarchy) iv.getHierarchy();
                                // After a successful load the placeholder becomes transparent; the
                                // cast assumes the view's hierarchy is a Fresco
                                // GenericDraweeHierarchy.
                                hierarchy.setPlaceholderImage(R.color.transparent);
                            }

                            @Override
                            public void onExtend(Object... params) {
                            }
                        });
                // requestLayout makes the view pick up the width and height written into its
                // layout params.
                iv.requestLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on an IO task, keeps only Youma messages strictly older than before, and posts them
     * with loadMore true. If nothing is stored at all, a null list is posted instead.
     */
    public void loadOlderMessages(Context context, final String before) {
        TaskGroupHelper.addTaskForIOMsg(context, "",
            new TaskGroupHelper.TaskCallback() {

                @Override
                public Object onExcute() {
                    // The query fetches every Youma message for the user; the cut at before is
                    // applied in memory below.
                    List<MessageDO> messageList = MessageController.getInstance().getDbManager().getMessageListByType(MessageController.getInstance().getUserId(), MessageType.MSG_TYPE_YOUMA);
                    if (messageList != null && messageList.size() > 0) {
                        List<MessageAdapterModel> listResult = new ArrayList<MessageAdapterModel>();
                        for (MessageDO messageDO : messageList) {
                            listResult.add(new MessageAdapterModel(messageDO));
                        }
                        //设置图片高度和app背景状态
                        MessageController.getInstance().getMessageManager().sortByCalendar(listResult, true);
                        // Removes messages timed at or after before. With before at 10:00,
                        // messages at 10:00 and 11:00 are dropped and one at 09:00 is kept. If all
                        // are dropped, an empty list (not null) is posted.
                        Iterator<MessageAdapterModel> iterator = listResult.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().getCalendar().getTimeInMillis() >= (CalendarUtil.toTimeMillis(before))) {
                                iterator.remove();
                            }
                        }
                        Logger2.debug(TAG, "loadMoreYouma listResult.size():" + listResult.size());
                        // The event is posted from the background task; onFinish is empty, so
                        // subscribers are the only consumers of the result.
                        EventBus.getDefault().post(new YoumaListEvent(listResult, true));
                    } else {
                        Logger2.debug(TAG, "loadMoreYouma no data");
                        EventBus.getDefault().post(new YoumaListEvent(null, true));
                    }
                    return null;
                }

                @Override
                public void onFinish(Object result) {
                }
            });
    }

    /**
     * Loads unread Youma messages, falling back to every stored Youma message when there are none.
     * It posts them sorted with loadMore false and then a MessageTypeEvent for the Youma type.
     */
    public void loadUnreadMessages(Context context) {
        TaskGroupHelper.addTaskForIOMsg(context, "",
            new TaskGroupHelper.TaskCallback() {

                @Override
                public Object onExcute() {
                    List<MessageDO> messageList = MessageController.getInstance().getDbManager().getMessageListByTypeUnread(MessageController.getInstance().getUserId(), MessageType.MSG_TYPE_YOUMA);
                    // Null and empty are treated alike, so an empty unread list still triggers the
                    // full query.
                    if (messageList == null || messageList.size() == 0) {
                        messageList = MessageController.getInstance().getDbManager().getMessageListByType(MessageController.getInstance().getUserId(), MessageType.MSG_TYPE_YOUMA);
                    }
                    if (messageList != null && messageList.size() > 0) {
                        List<MessageAdapterModel> listResult = new ArrayList<MessageAdapterModel>();
                        for (MessageDO messageDO : messageList) {
                            listResult.add(new MessageAdapterModel(messageDO));
                        }
                        //设置图片高度和app背景状态
                        MessageController.getInstance().getMessageManager().sortByCalendar(listResult, true);
                        EventBus.getDefault().post(new YoumaListEvent(listResult, false));
                        EventBus.getDefault().post(new MessageTypeEvent(MessageType.MSG_TYPE_YOUMA));
                    } else {
                        // When both queries come back empty, only a null-list event is posted and
                        // no MessageTypeEvent follows.
                        EventBus.getDefault().post(new YoumaListEvent(null, false));
                    }
                    return null;
                }

                @Override
                public void onFinish(Object result) {
                }
            });
    }
}
