/*
 * Handles clicks on the recent-period text that ABTestStatisticsFragment.initListeners registers
 * it on, opening the period date picker route. onClick first asks AnnaReceiver.onMethodEnter
 * whether to intercept the call. If it does not intercept, onClick builds a join point from the
 * static part created once in the static initializer, passes a closure to AspectJFix.aroundClick,
 * and then reports onMethodExit. Throwables from any of these steps are rethrown unchanged.
 */
package com.quavolix.calendar.activity.abtestanalysisrecord;

import android.net.Uri;
import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.anna.client.impl.AnnaReceiver;
import com.oblatia.dilutions.UriRouter;
import protocol.UriBuilderUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ABTestStatisticsFragment$5 implements View.OnClickListener
{
    /**
     * Built once by the static initializer and reused for every click; Factory.makeJP pairs it
     * with this listener and the clicked view.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final ABTestStatisticsFragment this$0;

    static
    {
        initStaticParts();
    }

    // Join point description of onClick, used by the click aspect
    private static void initStaticParts()
    {
        Factory factory = new Factory( "ABTestStatisticsFragment.java", ABTestStatisticsFragment$5.class );
        onClickStaticPart = factory.makeSJP( "method-execution",
                factory.makeMethodSig( "1", "onClick", "com.quavolix.calendar.activity.abtestanalysisrecord.ABTestStatisticsFragment$5",
                        "android.view.View", "view", "", "void" ), 576 );
    }

    ABTestStatisticsFragment$5( ABTestStatisticsFragment fragment )
    {
        this.this$0 = fragment;
    }

    /**
     * The target is built from the "oblatia" scheme and a fixed path with no parameters, then
     * handed to UriRouter.
     */
    static final void onClickBody( ABTestStatisticsFragment$5 listener, View view, JoinPoint joinPoint )
    {
        String urlBase = "/statistics/period/date/picker";
        String targetUrl = UriBuilderUtil.buildUri( "oblatia", urlBase, "" );
        // The parsed Uri is turned back into a string, so the router receives text rather than a
        // Uri object.
        Uri uri = Uri.parse( targetUrl );
        UriRouter.getInstance().open( uri.toString() );
    }

    @Override
    public void onClick( View view )
    {
        try
        {
            // A true result sends the call to onIntercept and skips the body, the aspect and
            // onMethodExit.
            if ( AnnaReceiver.onMethodEnter( "com.quavolix.calendar.activity.abtestanalysisrecord.ABTestStatisticsFragment$5",
                    this, "onClick", new Object[]{ view }, "V" ) )
            {
                AnnaReceiver.onIntercept( "com.quavolix.calendar.activity.abtestanalysisrecord.ABTestStatisticsFragment$5",
                        this, "onClick", new Object[]{ view }, "V" );
                return;
            }
            // The click body runs through the aspect's around advice
            JoinPoint joinPoint = Factory.makeJP( onClickStaticPart, this, this, view );
            AspectJFix aspect = AspectJFix.aspectOf();
            // Packed in the same order as onClickBody's parameters: listener, view, join point.
            Object[] args = { this, view, joinPoint };
            aspect.aroundClick( new RecentPeriodClickClosure( args ).linkClosureAndJoinPoint( 69648 ) );
            AnnaReceiver.onMethodExit( "com.quavolix.calendar.activity.abtestanalysisrecord.ABTestStatisticsFragment$5",
                    this, "onClick", new Object[]{ view }, "V" );
        }
        catch ( Throwable throwable )
        {
            throw rethrow( throwable );
        }
    }

    /**
     * The unchecked cast to T lets any Throwable, checked or not, leave onClick unwrapped, even
     * though onClick declares no exceptions.
     */
    private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T
    {
        throw ( T ) thrown;
    }
}
