/*
 * Handles taps in the country-code list by routing each click through AspectJFix's
 * around-item-click advice before the real handling runs. onItemClick packs the listener, the
 * click arguments and a JoinPoint, built from the static part created in the static block, into an
 * ItemClickClosure. The advice decides when to proceed. Proceeding reaches handleItemClick, which
 * reports a type-2 entry to the activity's static listener and closes the screen.
 */
package com.velmefen.seeyou.ui.activity.user.countrycode;

import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final CountryCodeActivity activity;

    ItemClickListener(CountryCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        try {
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] state = {this, parent, view, Conversions.intObject(position), Conversions.longObject(id), clickJoinPoint};
            aspect.aroundItemClick(new ItemClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * 不声明受检异常直接重新抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the original throwable is thrown unchanged without
        // being declared; the RuntimeException return type only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart joinPoint;

    static {
        Factory factory = new Factory("CountryCodeActivity.java", ItemClickListener.class);
        // Built once when the class loads and shared by the JoinPoint of every click.
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeActivity$1", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 96);
    }

    static final void handleItemClick(ItemClickListener itemClickListener, AdapterView parent, View view, int position, long id, JoinPoint joinPoint) {
        MyCountryCodeModel model = (MyCountryCodeModel) parent.getItemAtPosition(position);
        // 类型 2 为国家区号条目
        if (model.country_code_type == 2) {
            // Header rows (type 1) are ignored and the screen stays open; an entry closes the
            // screen even when no listener is registered.
            if (CountryCodeActivity.sListener != null) {
                CountryCodeActivity.sListener.onCountryCodeSelected(model.country_code_zh_name, model.country_code);
            }
            itemClickListener.activity.finish();
        }
    }

}
