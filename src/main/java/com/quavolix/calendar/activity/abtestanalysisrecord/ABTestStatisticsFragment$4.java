/*
 * Handles clicks on the knowledge image that ABTestStatisticsFragment.initListeners registers it
 * on, opening PeriodKnowlegeActivity and reporting the action. onClick first asks
 * AnnaReceiver.onMethodEnter whether to intercept the call. If it does not intercept, onClick
 * builds a join point from the static part created once in the static initializer, hands a closure
 * to AspectJFix.aroundClick, and then reports onMethodExit. Any throwable is rethrown unchanged.
 */
package com.quavolix.calendar.activity.abtestanalysisrecord;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.anna.client.impl.AnnaReceiver;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.abtestanalysisrecord.controller.AnalysisTracker;
import com.quavolix.calendar.activity.knowledge.PeriodKnowlegeActivity;
import com.oblatia.framework.base.FrameworkApplication;
import app.AppContextHolder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ABTestStatisticsFragment$4 implements View.OnClickListener
{
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final ABTestStatisticsFragment this$0;

    static
    {
        initStaticParts();
    }

    // Join point description of onClick, used by the click aspect
    private static void initStaticParts()
    {
        Factory factory = new Factory( "ABTestStatisticsFragment.java", ABTestStatisticsFragment$4.class );
        onClickStaticPart = factory.makeSJP( "method-execution",
                factory.makeMethodSig( "1", "onClick", "com.quavolix.calendar.activity.abtestanalysisrecord.ABTestStatisticsFragment$4",
                        "android.view.View", "v", "", "void" ), 568 );
    }

    ABTestStatisticsFragment$4( ABTestStatisticsFragment fragment )
    {
        this.this$0 = fragment;
    }

    /**
     * Opens PeriodKnowlegeActivity from the application context, then reports the action with code
     * 2; the fragment's exposure callback reports the same string resource with code 1.
     */
    static final void onClickBody( ABTestStatisticsFragment$4 listener, View view, JoinPoint joinPoint )
    {
        PeriodKnowlegeActivity.enter( AppContextHolder.getContext() );
        AnalysisTracker.getInstance().trackAction( FrameworkApplication.getApplication().getString( R.string.calendar_ABTestStatisticsFragment_string_1 ), 2 );
    }

    @Override
    public void onClick( View view )
    {
        try
        {
            // A true result sends the call to onIntercept and skips the body, the aspect and
            // onMethodExit.
            if ( AnnaReceiver.onMethodEnter( "com.quavolix.calendar.activity.abtestanalysisrecord.ABTestStatisticsFragment$4",
                    this, "onClick", new Object[]{ view }, "V" ) )
            {
                AnnaReceiver.onIntercept( "com.quavolix.calendar.activity.abtestanalysisrecord.ABTestStatisticsFragment$4",
                        this, "onClick", new Object[]{ view }, "V" );
                return;
            }
            // The click body runs through the aspect's around advice
            JoinPoint joinPoint = Factory.makeJP( onClickStaticPart, this, this, view );
            AspectJFix aspect = AspectJFix.aspectOf();
            // Packed in the same order as onClickBody's parameters: listener, view, join point.
            Object[] args = { this, view, joinPoint };
            aspect.aroundClick( new KnowledgeClickClosure( args ).linkClosureAndJoinPoint( 69648 ) );
            // Reached only when the advice returns normally; a throwable skips it and goes to the
            // catch block.
            AnnaReceiver.onMethodExit( "com.quavolix.calendar.activity.abtestanalysisrecord.ABTestStatisticsFragment$4",
                    this, "onClick", new Object[]{ view }, "V" );
        }
        catch ( Throwable throwable )
        {
            throw rethrow( throwable );
        }
    }

    /**
     * The unchecked cast to T lets any Throwable, checked or not, leave onClick without wrapping,
     * even though onClick declares no exceptions.
     */
    private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T
    {
        throw ( T ) thrown;
    }
}
