/*
 * Static lookup table that tells EventBus which methods on nine subscriber classes receive which
 * event types, so it need not scan those classes by reflection. The static block fills the map
 * once when the class loads, and getSubscriberInfo then answers lookups by exact class. Every
 * entry asks for delivery on the main thread and sets the superclass-check flag, so EventBus also
 * consults the superclasses of a registered subscriber.
 */
package tornevia;

import com.quavolix.intl.view.SubscribeBottomView;
import com.quavolix.intl.view.SubscribeLockView;
import com.oblatia.app.common.event.EmptyNotice;
import com.oblatia.framework.skin.SkinUpdateEvent;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.period.base.activity.TorneViaFragment;
import com.oblatia.community.views.previewimage.PreviewImageWithDragCloseActivity;
import com.oblatia.period.base.dislike.DislikeRequestCache;
import com.oblatia.period.base.event.SmallTopicChangeEvent;
import com.oblatia.period.base.widget.vote.VoteView;
import com.oblatia.dratevio.base.net.RequestHandler;
import com.oblatia.dratevio.base.video.NetCheckHelper;

import app.locale.PayResultEvent;
import app.state.IntValueHolder;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class PeriodEventBusIndex implements SubscriberInfoIndex {
  private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

  static {
    // The map must exist before the puts below, because putSubscriberInfo writes into it.
    SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

    // Each entry pairs a method name with its event type. Names and types must match methods on
    // the class, or EventBus fails to resolve them when that subscriber registers. Three classes
    // listen for IntValueHolder through onNetChangeEvent.
    putSubscriberInfo(new SimpleSubscriberInfo(DislikeRequestCache.class, true, new SubscriberMethodInfo[] {
      new SubscriberMethodInfo("onNetChangeEvent", IntValueHolder.class, ThreadMode.MAIN),
    }));

    // TorneViaActivity and TorneViaFragment subscribe to the same two events, WebViewEvent and
    // EmptyNotice.
    putSubscriberInfo(new SimpleSubscriberInfo(TorneViaActivity.class, true, new SubscriberMethodInfo[] {
      new SubscriberMethodInfo("onWebViewEvent", WebViewEvent.class, ThreadMode.MAIN),
      new SubscriberMethodInfo("onUIUpdateEvent", EmptyNotice.class, ThreadMode.MAIN),
    }));

    putSubscriberInfo(new SimpleSubscriberInfo(VoteView.class, true, new SubscriberMethodInfo[] {
      new SubscriberMethodInfo("onSkinUpdateEvent", SkinUpdateEvent.class, ThreadMode.MAIN),
    }));

    putSubscriberInfo(new SimpleSubscriberInfo(PreviewImageWithDragCloseActivity.class, true, new SubscriberMethodInfo[] {
      new SubscriberMethodInfo("onSmallTopicChangeEvent", SmallTopicChangeEvent.class, ThreadMode.MAIN),
    }));

    putSubscriberInfo(new SimpleSubscriberInfo(NetCheckHelper.class, true, new SubscriberMethodInfo[] {
      new SubscriberMethodInfo("onNetChangeEvent", IntValueHolder.class, ThreadMode.MAIN),
    }));

    putSubscriberInfo(new SimpleSubscriberInfo(RequestHandler.class, true, new SubscriberMethodInfo[] {
      new SubscriberMethodInfo("onNetChangeEvent", IntValueHolder.class, ThreadMode.MAIN),
    }));

    putSubscriberInfo(new SimpleSubscriberInfo(SubscribeBottomView.class, true, new SubscriberMethodInfo[] {
      new SubscriberMethodInfo("onPayResultEvent", PayResultEvent.class, ThreadMode.MAIN),
    }));

    putSubscriberInfo(new SimpleSubscriberInfo(TorneViaFragment.class, true, new SubscriberMethodInfo[] {
      new SubscriberMethodInfo("onUIUpdateEvent", EmptyNotice.class, ThreadMode.MAIN),
      new SubscriberMethodInfo("onWebViewEvent", WebViewEvent.class, ThreadMode.MAIN),
    }));

    putSubscriberInfo(new SimpleSubscriberInfo(SubscribeLockView.class, true, new SubscriberMethodInfo[] {
      new SubscriberMethodInfo("onPayResultEvent", PayResultEvent.class, ThreadMode.MAIN),
    }));

  }

  private static void putSubscriberInfo(SubscriberInfo subscriberInfo) {
    // Keyed by subscriber class; a second entry for the same class would replace the first.
    SUBSCRIBER_INDEX.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
  }

  @Override
  public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
    SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
    if (info != null) {
      return info;
    } else {
      return null;
    }
  }
}
