/*
 * Click listener for a help row that sends each click through AspectJFix.aroundOnClick as an
 * around-advice join point built from a static part created once, when the class loads. The toggle
 * itself sits in handleClick and runs only when the advice proceeds into the closure.
 */
package com.oblatia.monitor.viewholder;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class InstructionClickListener implements View.OnClickListener {

    final InstructionViewHolder holder;

    static {
        initJoinPoints();
    }

    InstructionClickListener(InstructionViewHolder holder) {
        this.holder = holder;
    }

    // Click body, invoked through the AspectJ closure
    static final void handleClick(InstructionClickListener listener, View view, JoinPoint joinPoint) {
        InstructionViewHolder holder = listener.holder;
        // Toggles: an opened row closes and a closed one opens, and setExpanded also shows or
        // hides the details text.
        holder.setExpanded(!holder.moreView.isOpened());
    }

    private static JoinPoint.StaticPart ajc_tjp_1;

    private static void initJoinPoints() {
        Factory factory = new Factory("InstructionViewHolder.java", InstructionClickListener.class);
        ajc_tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.oblatia.monitor.viewholder.InstructionViewHolder$1",
                        "android.view.View", "v", "", "void"), 34);
    }

    @Override
    public void onClick(View v) {
        try {

            JoinPoint joinPoint = Factory.makeJP(ajc_tjp_1, this, this, v);
            AspectJFix.getInstance().aroundOnClick(
                    new InstructionClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648)
            );
        } catch (Throwable throwable) {
            // Rethrows any Throwable unchanged, checked ones included, through an unchecked cast.
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
