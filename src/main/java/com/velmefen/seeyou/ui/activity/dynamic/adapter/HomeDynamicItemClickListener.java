/*
 * Handles a tap on one item of the home dynamics list. onClick does not act directly. It builds an
 * AspectJ join point for the click, packs the listener, view and join point into a
 * HomeDynamicItemClickClosure, and passes it to AspectJFix.aroundOnClick. When that advice
 * proceeds, the closure calls onClickBody. onClickBody picks a target by the model's type: a web
 * page for 6 and 7, an image preview for 1 and 4, a topic for 3 and a circle for 8.
 */
package com.velmefen.seeyou.ui.activity.dynamic.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.dynamic.model.HomeDynamicModel;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.circle.R;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.PreviewUiConfig;
import com.oblatia.framework.ui.photo.model.PhotoItem;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.community.views.previewimage.PreviewImageWithDragCloseActivity;
import com.oblatia.period.base.drag.DragCloseConfig;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.AppContextHolder;

class HomeDynamicItemClickListener
  implements View.OnClickListener
{
  /**
   * Static description of the onClick execution. It is built once in the static initializer and
   * reused for every click's join point.
   */
  private static JoinPoint.StaticPart clickPointcut;
  final HomeDynamicAdapter adapter;
  final HomeDynamicModel model;

  static
  {
    initPointcut();
  }

  HomeDynamicItemClickListener(HomeDynamicAdapter adapter, HomeDynamicModel model)
  {
    this.adapter = adapter;
    this.model = model;
  }

  private static void initPointcut()
  {
    // The join point reports this signature, with the adapter's inner class name as the declaring
    // type.
    Factory factory = new Factory("HomeDynamicAdapter.java", HomeDynamicItemClickListener.class);
    clickPointcut = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.dynamic.adapter.HomeDynamicAdapter$3",
            "android.view.View", "view", "", "void"), 742);
  }

  static final void onClickBody(HomeDynamicItemClickListener object, View view, JoinPoint joinPoint)
  {
    try {
      // Any type not listed matches no case, so the tap does nothing.
      switch (object.model.type) {
        case 6: {
          // Type 6 opens idUrl in the in-app web view with an empty title, so the page's own title
          // is used.
          WebViewActivity.enterActivity(object.adapter.activity.getApplicationContext(),
              WebViewParams.newBuilder().withUrl(object.model.idUrl).withTitle("")
                  .withUseWebTitle(true).withIgnoreNight(false).withRefresh(false).build());
          break;
        }
        case 7: {
          WebViewActivity.enterActivityOutside(object.adapter.activity.getApplicationContext(),
              object.model.idUrl);
          break;
        }
        case 4:
          // 圈子里图片点击
        case 1: {
          List<PhotoItem> imgs = new ArrayList<>();
          PhotoItem item = new PhotoItem();
          item.isLocal = false;
          // Only the first picture is previewed. An empty imagesList throws here, the catch below
          // swallows it, and the tap does nothing.
          item.url = object.model.imagesList.get(0);
          imgs.add(item);
          // Without drag-to-close the plain preview activity opens. Otherwise the tapped view is
          // passed as thumbView.
          if (!DragCloseConfig.getInstance().isDragCloseEnabled()) {
            PreviewImageActivity.enterActivity(object.adapter.activity, true, true, 1, imgs, 0, null);
          } else {
            PreviewUiConfig previewUiConfig = new PreviewUiConfig(imgs, 0);
            previewUiConfig.thumbView = view;
            previewUiConfig.showTitle = true;
            previewUiConfig.showIndex = true;
            previewUiConfig.mode = 1;
            PreviewImageWithDragCloseActivity.enterActivity(AppContextHolder.getApplication(), previewUiConfig);
          }
          break;
        }
        case 3: {
          // A click event with a localized attribute is recorded before routing to the topic by
          // originalId.
          Map<String, String> map = new HashMap<>();
          map.put(DynamicLangController.getString(R.string.Seeyou_Mine_HomeDynamicAdapter_string_2), DynamicLangController.getString(R.string.Seeyou_Mine_HomeDynamicAdapter_string_3));
          StatisticsManager.onEventWithAttributes(object.adapter.activity, "ckzt", map);
          Map<String, Object> maps = new HashMap<>();
          maps.put("topicID", object.model.originalId);
          Router.getDefault().openPath("oblatia", "/circles/group/topic", maps);
          // 打开对应话题
          break;
        }
        case 8: {
          Map<String, Object> map = new HashMap<>();
          // For type 8, idUrl holds the circle's block id, converted to an int.
          map.put("block_id", StringUtils.toInt(object.model.idUrl));
          Router.getDefault().openPath("oblatia", "/circles/group", map);
          break;
        }
      }
    } catch (Exception e) {
      // Any failure only prints a stack trace, so bad item data never escapes the click.
      e.printStackTrace();
    }
  }

  @Override
  public void onClick(View view) {
    try {
      // A new join point is made for each click and carries this listener and the clicked view.
      JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, view);
      AspectJFix aspect = AspectJFix.getInstance();
      // This array becomes the closure's state. Its order must match the casts in
      // HomeDynamicItemClickClosure.run.
      Object[] args = {this, view, joinPoint};
      aspect.aroundOnClick(new HomeDynamicItemClickClosure(args).linkClosureAndJoinPoint(69648));
    } catch (Throwable undeclared) {
      // Throwables from the advice are rethrown unchanged, including checked ones that onClick
      // cannot declare.
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * The cast to the type parameter makes the throw unchecked. The returned type exists only so
   * callers can write throw.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
