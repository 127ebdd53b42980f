/*
 * AspectJ aspect that wraps calls to the weight chart code. The static initializer creates the
 * single instance and keeps any failure in initError, and getInstance wraps that failure in
 * NoAspectBoundException when no instance exists. The around advice runs the intercepted method
 * and discards anything it throws.
 */
package dratevio.aspect;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class DratevioAspect {

    private final static String aspectName = "AspectDratevio";
    private static Throwable initError;
    public static DratevioAspect instance;
    static {
        try {
            // A failure here is caught so that class loading still completes; instance then stays
            // null and hasInstance returns false.
            init();
        } catch (Throwable e) {
            initError = e;
        }
    }

    private static void init() {
        instance = new DratevioAspect();
    }

    public static DratevioAspect getInstance() {
        if (instance == null) {
            throw new NoAspectBoundException("com.oblatia.home.dratevio.AspectDratevio", initError);
        }
        return instance;
    }

    public static boolean hasInstance(){
        return instance != null;
    }

    /**
     * Matches the execution of every void method on the weight chart renderer and builder classes.
     */
    @Pointcut("execution(void com.oblatia.dratevio.home.card.module.weight.renderer.HomeWeightChartRenderer.*(..)) || execution(void com.oblatia.dratevio.home.card.module.weight.builder.HomeWeightChartBuilder.*(..))"
    )
    public void weightChartPointcut() {}

    // Runs the chart code and swallows anything it throws
    @Around("chartClass()")
    public void onWeightChart(ProceedingJoinPoint joinPoint) {
        // Because the advice is void and catches Throwable, a failing chart call returns normally
        // and stops at the point where it threw.
        try {
            joinPoint.proceed();
        } catch (Throwable e) {
        }
    }
}
