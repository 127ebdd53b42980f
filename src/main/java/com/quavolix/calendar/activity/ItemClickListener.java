/*
 * Item click listener for the records list. onItemClick packages parent, view, boxed position and
 * id with an AspectJ join point and passes an ItemClickClosure to AspectJFix.aroundOnItemClick.
 * The static itemClickAdvice holds the action: it reads the activity's shared records list by
 * position and opens that record's mood diary.
 */
package com.quavolix.calendar.activity;

import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.statistics.StatisticsManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Describes onItemClick's execution; built once when the class initializes and reused for
     * every click.
     */
    private static JoinPoint.StaticPart joinPoint;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MyRecordsActivity.java", ItemClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.quavolix.calendar.activity.MyRecordsActivity$1", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 126);
    }
    final MyRecordsActivity activity;

    ItemClickListener(MyRecordsActivity activity) {
        this.activity = activity;
    }

    static final void itemClickAdvice(ItemClickListener $this, AdapterView parent, View view, int position, long id, JoinPoint joinPoint) {
        try {
            // The statistic is sent before the diary is opened, so it is reported even if opening
            // then fails.
            StatisticsManager.onEvent($this.activity.getApplicationContext(), "wdjl-ck");
            // position indexes the activity's records list directly, so tapping the third row
            // opens records.get(2). Any exception, such as a position outside the list, is printed
            // and swallowed.
            MooddiaryActivity.enterActivityFromMyRecord(
                    $this.activity.getApplicationContext(),
                    $this.activity.records.get(position).getmCalendar());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Position and id are boxed through Conversions because join point arguments must be
            // objects.
            JoinPoint point = Factory.makeJP(joinPoint, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] args = new Object[]{this, parent, view, Conversions.intObject(position), Conversions.longObject(id), point};
            aspect.aroundOnItemClick(new ItemClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Whatever the aspect throws is passed on without wrapping.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
