/*
 * Click listener for an item's "more" text that opens the news item the reply belongs to. onClick
 * packs itself, the view and a join point built from the static part into a NewsClickClosure and
 * hands it to AspectJFix.aroundOnClick; the closure's run is what calls performClick. The static
 * part is filled by the static block when the class loads, before any instance can be clicked.
 */
package com.oblatia.message.ui.news;

import android.text.TextUtils;
import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.dilutions.Router;
import com.oblatia.message.db.ReplyNewsDetailsDo;
import com.oblatia.message.util.GaHelper;
import com.oblatia.period.base.util.DeepLinkUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReplyNewsDetailsAdapter$NewsClickListener implements View.OnClickListener {

    final ReplyNewsDetailsAdapter adapter;
    final ReplyNewsDetailsDo rndd;

    ReplyNewsDetailsAdapter$NewsClickListener(ReplyNewsDetailsAdapter adapter, ReplyNewsDetailsDo rndd){
        this.adapter = adapter;
        this.rndd = rndd;
    }

    @Override
    public void onClick(View v) {
        // Any Throwable from building the join point or from the around call is rethrown unchanged
        // rather than wrapped.
        try {
            JoinPoint jp = Factory.makeJP(joinPoint, this, this, v);
            AspectJFix capsule = AspectJFix.getInstance();
            capsule.aroundOnClick(new NewsClickClosure(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Asks the adapter's listener to refresh with false first, then opens news_uri only if it is
     * not blank after trimming.
     */
    static final void performClick(final ReplyNewsDetailsAdapter$NewsClickListener proxy, View v, JoinPoint jp) {
        if(proxy.adapter.listener != null){
            proxy.adapter.listener.onRefresh(false);
        }
        if(!TextUtils.isEmpty(proxy.rndd.getNews_uri().trim())){
            String newsUri = proxy.rndd.getNews_uri();
            // Short-video links gain show_comment=true: a URI whose path is /news/short_video gets
            // the parameter, and any other path opens as stored.
            if(proxy.adapter.isShortVideoUri(newsUri)){
                newsUri = DeepLinkUtil.addParam(newsUri, "show_comment", Boolean.TRUE);
            }
            // The analytics call gets the sn parsed from the row's Base64 JSON and the final URI,
            // and it runs before Router opens that URI.
            GaHelper.getInstance().resolveUriGa(proxy.adapter.parseSn(proxy.rndd.getJsonStringBase64()), newsUri);
            Router.getInstance().open(newsUri);
        }
    }

    /**
     * Describes the adapter's onClick method for the static join point; only the static block
     * calls this.
     */
    private static void initJoinPoint() {
        Factory factory = new Factory("ReplyNewsDetailsAdapter.java", ReplyNewsDetailsAdapter$NewsClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.news.ReplyNewsDetailsAdapter$3", "android.view.View", "v", "", "void"), 173);
    }

    // Passes exceptions from the aspect on without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoint();
    }
}
