/*
 * Starts the APM agent so that its start call runs inside an AspectJ around advice, without
 * relying on weaving. The static initializer builds the static part of the join point. startApm
 * configures the agent, packs the agent, context and join point into an ApmStartClosure, and hands
 * the linked proceeding join point to the AspectjUtil advice. startAgent runs only when that
 * advice proceeds.
 */
package com.oblatia.common.apm;

import android.content.Context;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.common.apm.controller.ApmAgent;
import com.oblatia.common.apm.core.Proguard;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.ui.biz.BizHelper;
import app.AppContextHolder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Description
 * <br/>
 * 支持TCP通道和Http通道。
 */
@Proguard
public class ApmProxyImpl {

    static {
        // startJoinPoint must be set here before any startApm call, because startApm builds its
        // join point from it.
        preClinit();
    }

    static final void startAgent(ApmAgent agent, Context context, JoinPoint joinPoint) {

        agent.start(context);
    }

    public static void startApm() {
        Context context = AppContextHolder.getContext();
        // Debug is true whenever the config is not a product build, and debug mode turns TCP off,
        // so only product builds send over TCP.
        boolean isDebug = !ConfigManager.getInstance(AppContextHolder.getContext()).isProduct();
        ApmAgent agent = ApmAgent.setAppId("" + BizHelper.getInstance().getVersionCode())
                .setDebug(isDebug)// 修改debug模式，或release模式。
                .useTcp(!isDebug);

        // The join point has no "this", the agent as target and the context as its single
        // argument, matching the signature built in preClinit.
        JoinPoint joinPoint = Factory.makeJP(startJoinPoint, null, agent, context);

        // The slot order (agent, context, join point) must match the casts in ApmStartClosure.run,
        // or the closure fails with a ClassCastException.
        final Object[] methodArgs = new Object[3];
        methodArgs[0] = agent;
        methodArgs[1] = context;
        methodArgs[2] = joinPoint;
        ApmStartClosure aroundClosure = new ApmStartClosure(methodArgs);
        ProceedingJoinPoint linkClosureAndJoinPoint = aroundClosure.linkClosureAndJoinPoint(16);
        AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(linkClosureAndJoinPoint);
    }
    private static org.aspectj.lang.JoinPoint.StaticPart startJoinPoint;

    /**
     * Creates the static join point for the ApmAgent.start(Context) call
     */
    private static void preClinit() {
        Factory factory = new Factory("ApmProxyImpl.java",  ApmProxyImpl.class);
        // Describes ApmAgent.start(Context) returning void, the call that startAgent performs.
        startJoinPoint = factory.makeSJP("method-call",  factory.makeMethodSig("1", "start", "com.oblatia.common.apm.controller.ApmAgent", "android.content.Context", "context", "", "void"), 30);

    }
}
