/*
 * Handles taps on the province list. onItemClick builds a JoinPoint, packs its arguments into a
 * state array and hands a ProvinceItemClickClosure to AspectJFix.aroundItemClick. When that advice
 * proceeds, the closure calls openCity, which opens HospitalCityActivity for the tapped province's
 * id.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final HospitalProvinceActivity activity;

    ItemClickListener(HospitalProvinceActivity activity) {
        this.activity = activity;
    }

    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    static final void openCity(ItemClickListener itemClickListener, AdapterView<?> parent, View view, int pos, long id, JoinPoint joinPoint) {
        // pos indexes activity.regions directly, so this depends on that list being loaded and
        // matching the adapter's rows.
        HospitalCityActivity.enterActivity(itemClickListener.activity, itemClickListener.activity.regions.get(pos).id);
    }


    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int pos, final long id) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{parent, view, Conversions.intObject(pos), Conversions.longObject(id)});
            AspectJFix aspect = AspectJFix.getInstance();
            // The order, listener, parent, view, boxed pos, boxed id, joinPoint, must match the
            // slots ProvinceItemClickClosure reads.
            Object[] state = {this, parent, view, Conversions.intObject(pos), Conversions.longObject(id), joinPoint};
            aspect.aroundItemClick(new ProvinceItemClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("HospitalProvinceActivity.java", ItemClickListener.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onItemClick", "com.velmefen.seeyou.ui.activity.my.myprofile.myhospital.HospitalProvinceActivity$1", "android.widget.AdapterView:android.view.View:int:long", "adapterView:view:i:l", "", "void"), 76);
    }

    /**
     * Rethrows the advice's Throwable unchecked; it never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
