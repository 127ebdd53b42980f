/*
 * List adapter for weight records. Each row shows the record date, the weight formatted to one
 * decimal followed by a plugin string, and the BMI value. No DecimalFormat is built directly. Each
 * one comes from AspectJFix.aroundDecimalFormatCreate, given a closure that carries the pattern
 * and a join point made from static parts. Those static parts are created once in the class
 * initializer, before the constructor or formatWeight can use them.
 */
package com.quavolix.calendar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.model.WeightRecordModel;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.Logger2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.text.DecimalFormat;
import java.util.List;

public class WeightRecordAdapter2 extends BaseAdapter {
    /**
     * Static join-point parts, filled once by ajc$preClinit from the static block.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    Context context;
    DecimalFormat formatter;
    List<WeightRecordModel> records;

    public class WeightRecordHolder {
        public TextView circleView;
        public TextView durationView;
        public TextView startTimeView;
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("WeightRecordAdapter.java", WeightRecordAdapter2.class);
        // Both parts describe a public DecimalFormat(String pattern) constructor call. tjp_0
        // serves the constructor's formatter and tjp_1 serves formatWeight.
        ajc$tjp_0 = factory.makeSJP("constructor-call", factory.makeConstructorSig("1", "java.text.DecimalFormat", "java.lang.String", "pattern", ""), 23);
        ajc$tjp_1 = factory.makeSJP("constructor-call", factory.makeConstructorSig("1", "java.text.DecimalFormat", "java.lang.String", "pattern", ""), 92);
    }

    public WeightRecordAdapter2(Context context, List<WeightRecordModel> records) {
        try {
            // Pattern "0.0" always shows one decimal with at least one integer digit, so for
            // example 21.456 gives 21.5 and 0.04 gives 0.0.
            this.formatter = (DecimalFormat) AspectJFix.getInstance().aroundDecimalFormatCreate(new StringResultClosure(new Object[]{this, "0.0", Factory.makeJP(ajc$tjp_0, this, null, "0.0")}).linkClosureAndJoinPoint(4096));
            this.context = context;
            this.records = records;
        } catch (Throwable th) {
            // Any throwable from the woven creation is rethrown unchecked rather than wrapped.
            throw sneakyThrow(th);
        }
    }

    /**
     * Parses the weight text and reformats it with pattern "##.0". A new DecimalFormat is obtained
     * through AspectJFix on every call.
     */
    public static String formatWeight(String weight) {
        try {
            try {
                // Null input throws NullPointerException and non-numeric input throws
                // NumberFormatException; both land in the catch below.
                Double k = Double.valueOf(Double.parseDouble(weight));
                // "##.0" keeps exactly one decimal and drops a lone zero integer part. With the
                // default HALF_EVEN rounding, 60.25 gives 60.2 and 0.5 gives .5.
                return ((DecimalFormat) AspectJFix.getInstance().aroundDecimalFormatCreate(new StaticStringClosure(new Object[]{"##.0", Factory.makeJP(ajc$tjp_1, null, null, "##.0")}).linkClosureAndJoinPoint(0))).format(k);
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the raw text is logged and returned unchanged, so the row still shows
                // the input as given.
                Logger2.debugLegacy(">>" + weight);
                return weight;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Bodies of the woven DecimalFormat constructor calls, run by the closures.
    static final DecimalFormat newDecimalFormat(WeightRecordAdapter2 adapter, String pattern, JoinPoint joinPoint) {
        return new DecimalFormat(pattern);
    }

    static final DecimalFormat newStaticDecimalFormat(String pattern, JoinPoint joinPoint) {
        return new DecimalFormat(pattern);
    }

    @Override
    public int getCount() {
        return this.records.size();
    }

    @Override
    public Object getItem(int position) {
        return this.records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View convertView2;
        WeightRecordHolder holder;
        // A new row is inflated and its three text views are cached in a holder set as the tag. A
        // recycled row reuses the tag's holder.
        if (convertView == null) {
            WeightRecordHolder holder2 = new WeightRecordHolder();
            convertView2 = ViewFactory.getInstance(this.context).getLayoutInflater().inflate(R.layout.mydatalist_item, parent, false);
            holder2.startTimeView = (TextView) convertView2.findViewById(R.id.startime_id);
            holder2.circleView = (TextView) convertView2.findViewById(R.id.circle_id);
            holder2.durationView = (TextView) convertView2.findViewById(R.id.duration_id);
            convertView2.setTag(holder2);
            holder = holder2;
        } else {
            convertView2 = convertView;
            holder = (WeightRecordHolder) convertView.getTag();
        }
        // The holder is null only when a recycled view carries no tag, and then null is returned
        // instead of a row.
        if (holder != null) {
            WeightRecordModel m = (WeightRecordModel) this.records.get(position);
            // The record date is shown as year-month-day without zero padding.
            holder.startTimeView.setText(DateFormatUtil.getFormatter().formatDate("yyyy-M-d", m.mStartCalendar.getTime()));
            holder.circleView.setText(formatWeight(m.mDuration) + DynamicLangController.getPluginString(R.string.calendar_WeightDialog_string_2));
            // BMI uses the shared "0.0" formatter, so 22.04 shows as 22.0.
            holder.durationView.setText(this.formatter.format(m.BmiValue));
        } else {
            convertView2 = null;
        }
        return convertView2;
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked throwable escape without a throws clause. The
        // method never returns normally, and callers write "throw sneakyThrow(th)" so the compiler
        // sees the path end.
        throw (T) thrown;
    }
}
